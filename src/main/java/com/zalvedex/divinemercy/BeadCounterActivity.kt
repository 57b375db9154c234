/*
 * Runs a bead counter as a ViewPager of eleven pages: ten bead pages followed by one completion
 * page. onCreate reads the font size preference into the shared companion field before any page
 * view is built. It then wires the adapter, the stepper indicator and a page listener that keeps
 * the toolbar title, the button labels and currentPage in step with the selected page.
 * SectionsPagerAdapter creates a CounterFragment per position and sets its beadCount to position +
 * 1. Each fragment keeps that number across state saves and renders either the repeating text or
 * the completion view.
 */
package com.zalvedex.divinemercy

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import app.ui.listeners.NextBeadClickListener
import app.ui.listeners.PasswordToggleClickListener
import app.ui.listeners.PreviousBeadClickListener
import com.zalvedex.divinemercy.utils.StepperIndicator

class BeadCounterActivity : AppCompatActivity() {

    var pagerAdapter: SectionsPagerAdapter? = null
    /**
     * The [ViewPager] that will host the section contents.
     */
    @JvmField
    var pager: ViewPager? = null
    /**
     * The buttons used for the bead count navigation.
     */
    lateinit var btnNext: Button
    lateinit var btnPrevious: Button

    /**
     * Changed only by the page listener below. It starts at 0 to match the pager's initial page.
     */
    @JvmField
    var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bead_counter)

        // Stored in the companion so that CounterFragment can read it without a reference to the
        // activity; with the default of 18, the page text is drawn at 19sp.
        fontSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("fontSize", 18)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Create the adapter that will return a fragment for each of the
        // bead sections of the activity.
        pagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        // Set up the ViewPager with the sections adapter.
        pager = findViewById(R.id.container)
        pager?.adapter = pagerAdapter
        btnPrevious = findViewById(R.id.btnPrevious)
        btnNext = findViewById(R.id.btnNext)

        val indicator: StepperIndicator = findViewById(R.id.indicator)
        // Throws IllegalStateException when the pager has no adapter, so the null branch below
        // cannot run and max always ends up as 10.
        check(pager!!.adapter != null) { "ViewPager does not have adapter instance." }
        var max = 0
        val pagerAdapter = pager!!.adapter
        if (pagerAdapter != null) {
            // This calls the adapter's own override, which does nothing.
            pagerAdapter.notifyDataSetChanged()
            max = 10
        }
        indicator.setViewPager(pager, max)

        // The listener added below only runs on later page selections, so the first page's title
        // is set here.
        supportActionBar?.title = "Bead Count : 1"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // Position 10 is the completion page; the title is left unchanged there, so it
                // still reads "Bead Count : 10".
                if (position < 10) {
                    supportActionBar?.title = "Bead Count : ${position + 1}"
                    btnNext.text = "NEXT"
                } else {
                    btnNext.text = "FINISH"
                }
                // There is no earlier page to go back to from the first one.
                btnPrevious.visibility = if (position == 0) View.GONE else View.VISIBLE
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        btnNext.setOnClickListener(NextBeadClickListener(this))
        btnPrevious.setOnClickListener(PreviousBeadClickListener(this))
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * A new fragment is built on each call; the saved-state handling in CounterFragment
         * restores the number for pages that are recreated without this method.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = CounterFragment()
            fragment.beadCount = position + 1
            return fragment
        }

        /**
         * Ten bead pages plus the completion page.
         */
        override fun getCount(): Int = 11

        /**
         * Overridden to do nothing, so calling it never asks the pager to refresh its pages.
         */
        override fun notifyDataSetChanged() {}

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "SECTION 1"
                1 -> "SECTION 2"
                2 -> "SECTION 3"
                3 -> "SECTION 4"
                4 -> "SECTION 5"
                5 -> "SECTION 6"
                6 -> "SECTION 7"
                7 -> "SECTION 8"
                8 -> "SECTION 9"
                9 -> "SECTION 10"
                10 -> "DONE!"
                else -> null
            }
        }
    }

    class CounterFragment : Fragment() {
        var beadCount = 0

        // Pages that the pager restores by itself, after rotation or process restore, get their
        // bead number back here.
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A saved value replaces the number set by getItem; without one, the current value is
            // kept as the fallback.
            savedInstanceState?.let { beadCount = it.getInt(KEY_BEAD_COUNT, beadCount) }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putInt(KEY_BEAD_COUNT, beadCount)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val rootView = inflater.inflate(R.layout.fragment_bead_counter, container, false)
            val tvSection = rootView.findViewById<TextView>(R.id.section_label)
            val closeButton = rootView.findViewById<Button>(R.id.closeCounter)

            closeButton.setOnClickListener(PasswordToggleClickListener(0, this))
            // Uses the activity's shared fontSize, so the page is one sp larger than the stored
            // preference.
            tvSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize + 1).toFloat())
            // The page after the last bead shows the completion message.
            if (beadCount == 11) {
                tvSection.text = "\n\n Completed!"
                closeButton.visibility = View.VISIBLE
            } else {
                tvSection.text = getString(R.string.desc_decade_repeating)
                closeButton.visibility = View.GONE
            }
            return rootView
        }

        companion object {
            const val DEFAULT_COUNT = 0
            private const val KEY_BEAD_COUNT = "beadCount"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow is handled the same way as the system back action.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Shared by all instances and written in each onCreate; it stays 0 until the activity's
         * onCreate runs.
         */
        var fontSize = 0
    }
}
