/*
 * Shows a six-page swipeable decade view, built the same way as the day pager. The ViewPager2 gets
 * a DecadePagerAdapter, and TabLayoutMediator ties the tab strip to it through
 * OtherTabConfigurator. An OtherPageChangeCallback and two arrow-button listeners are also
 * registered, each given this fragment. Each page is a MysteryListFragment whose mysteryIndex is
 * its position.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.listeners.NextPageOrAppLinkListener
import app.ui.listeners.PrevPageOrAppLinkListener
import com.zalvedex.divinemercy.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class DecadePagerFragment : Fragment() {

    lateinit var pager: ViewPager2

    var pagerAdapter: DecadePagerAdapter? = null

    lateinit var indicator: TabLayout

    lateinit var btnImgLeft: ImageView

    lateinit var btnImgRight: ImageView

    /**
     * Six titles, one per page, matching DecadePagerAdapter.getItemCount. Index 0 is the
     * introduction page, so decade n sits at position n.
     */
    @JvmField
    val decadeTitles = arrayOf("Introduction", "Decade - 1", "Decade - 2",
        "Decade - 3", "Decade - 4", "Decade - 5",
    )

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {


        val view = inflater.inflate(R.layout.fragment_prayer_text, container,
            false)


        pager = view.findViewById(R.id.pager)
        indicator = view.findViewById(R.id.tabs)

        btnImgLeft = view.findViewById(R.id.btnImgLeft)
        btnImgRight = view.findViewById(R.id.btnImgRight)

        pagerAdapter = activity?.let { DecadePagerAdapter(it) }
        pager.adapter = pagerAdapter

        // The mediator must be attached after the adapter is set on the pager, because attach()
        // reads that adapter to create one tab per page.
        TabLayoutMediator(indicator, pager, OtherTabConfigurator(this)).attach()

        pager.registerOnPageChangeCallback(OtherPageChangeCallback(this))

        btnImgLeft.setOnClickListener(PrevPageOrAppLinkListener(1, this))
        btnImgRight.setOnClickListener(NextPageOrAppLinkListener(1, this))

        return view

    }


    class DecadePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            return 6
        }

        /**
         * Position 0 is the introduction, so page 2 gets a MysteryListFragment with mysteryIndex
         * 2, titled Decade - 2.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment: Fragment = MysteryListFragment()
            (fragment as? MysteryListFragment)?.mysteryIndex = position
            return fragment
        }
    }

    companion object {
        const val defaultTab = 0
    }
}
