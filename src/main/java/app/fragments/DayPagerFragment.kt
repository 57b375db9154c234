/*
 * Shows a nine-page swipeable day view. The layout's ViewPager2 gets a DayPagerAdapter, a
 * TabLayoutMediator links the tab strip to the pager, and a page-change callback and two
 * arrow-button listeners are registered. Each of these helpers receives this fragment itself
 * rather than a view. The adapter builds one SolmeliaListFragment per page and hands it the page
 * position as mysteryIndex.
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
import app.ui.listeners.DialogOrPagerClickListener
import com.zalvedex.divinemercy.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class DayPagerFragment : Fragment() {

    lateinit var pager: ViewPager2
    var pagerAdapter: DayPagerAdapter? = null

    private lateinit var indicator: TabLayout

    lateinit var btnImgLeft: ImageView

    lateinit var btnImgRight: ImageView

    /**
     * Nine titles, the same count as DayPagerAdapter.getItemCount, so page position p lines up
     * with dayTitles[p].
     */
    @JvmField
    val dayTitles = arrayOf(
        "Day - 1", "Day - 2", "Day - 3",
        "Day - 4", "Day - 5", "Day - 6",
        "Day - 7", "Day - 8", "Day - 9",
    )

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_prayer_text, container,
            false
        )

        pager = view.findViewById(R.id.pager)
        indicator = view.findViewById(R.id.tabs)

        btnImgLeft = view.findViewById(R.id.btnImgLeft)
        btnImgRight = view.findViewById(R.id.btnImgRight)

        // If no activity is attached, the adapter stays null and the pager shows no pages.
        pagerAdapter = activity?.let { DayPagerAdapter(it) }
        pager.adapter = pagerAdapter

        // attach() needs the pager's adapter to be set already, so this call must stay after the
        // adapter assignment.
        TabLayoutMediator(indicator, pager, MainTabConfigurator(this)).attach()

        pager.registerOnPageChangeCallback(MainPageChangeCallback(this))

        btnImgLeft.setOnClickListener( DialogOrPagerClickListener(1, this))
        btnImgRight.setOnClickListener( NextPageClickListener(this))


        return view

    }


    class DayPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            return 9
        }

        /**
         * Position runs from 0 to 8. Page 3, for example, gets a SolmeliaListFragment whose
         * mysteryIndex is 3.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment: Fragment = SolmeliaListFragment()
            (fragment as? SolmeliaListFragment)?.mysteryIndex = position
            return fragment
        }
    }

    companion object {
        const val defaultTab = 0
    }

}
