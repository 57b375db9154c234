/*
 * Checks the reading screens: the chaplet list rows, the paged chaplet and novena texts with their
 * tabs and arrows, the bead counter, the novena day grid, our apps and the about screen. launch()
 * builds an activity and drains the main looper so its first pages exist. texts() collects every
 * TextView's text depth first, hidden views included. page() finds a pager page by its fragment
 * tag, and jumpByTab() reports the arrows' visibility after a tab is selected. sp() converts a
 * size to pixels for comparison with textSize. With mdpi qualifiers one dp is one pixel.
 */
package com.zalvedex.divinemercy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.zalvedex.divinemercy.utils.StepperIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chaplet list, the chaplet and novena texts, the bead counter, the novena days, our apps and about. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class ReadingScreensTest {

    /**
     * Runs only tasks that are already due. It does not advance the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A null intent lets Robolectric use a default intent.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /**
     * TextView is checked first, so Buttons count as text and are not searched for children.
     */
    private fun texts(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString())
        else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    private fun next(a: Activity) = shadowOf(a).nextStartedActivity

    /**
     * Looks the page up by the tag "f<i>". The !! fails the test if that page has not been
     * created.
     */
    private fun page(a: FragmentActivity, i: Int) = a.supportFragmentManager.findFragmentByTag("f$i")!!.requireView()

    /** Selects a tab and gives the left and right arrows' visibility. */
    private fun jumpByTab(a: Activity, tab: Int): List<Int> {
        a.findViewById<TabLayout>(R.id.tabs).getTabAt(tab)!!.select(); idle()
        return listOf(a.findViewById<View>(R.id.btnImgLeft).visibility, a.findViewById<View>(R.id.btnImgRight).visibility)
    }

    private fun sp(size: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), RuntimeEnvironment.getApplication().resources.displayMetrics)

    @Test
    fun chapletListRowsOpenTheirScreensAndTheNovenaRowSwitchesTab() {
        val main = launch(MainActivity::class.java)
        val list = main.findViewById<RecyclerView>(R.id.list)
        assertEquals(listOf("Divine Mercy Chaplet", "Chaplet - Audio Version", "Divine Mercy Novena",
            "Novena - Audio Version", "Novena Days", "About Divine Mercy"), texts(list))
        // Rows 0, 1, 2, 3 and 5 each start their own activity. Row 3, the novena audio row, opens
        // the day list.
        val screens = mapOf(0 to ChapletTextActivity::class.java, 1 to PrayerAudioActivity::class.java,
            2 to NovenaTextActivity::class.java, 3 to NovenaListActivity::class.java, 5 to HistoryActivity::class.java)
        for ((row, cls) in screens) {
            list.getChildAt(row).performClick()
            idle()
            assertEquals(cls.name, next(main).component!!.className)
        }
        // Row 4 starts nothing. It selects the novena tab, and the novena list becomes the host's
        // primary fragment.
        list.getChildAt(4).performClick()
        idle()
        assertEquals(R.id.nav_novena, main.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is app.novena.ui.NovenaListFragment)
    }

    @Test
    fun chapletTextPagesTabsArrowsFontAndBeadRow() {
        // A stored size of 20 shows the intro at 21 sp, as checked below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("fontSize", 20).commit()
        val a = launch(ChapletTextActivity::class.java)
        val tabs = a.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Introduction", "Decade - 1", "Decade - 2", "Decade - 3", "Decade - 4", "Decade - 5"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = a.findViewById<ViewPager2>(R.id.pager)
        val left = a.findViewById<View>(R.id.btnImgLeft)
        val right = a.findViewById<View>(R.id.btnImgRight)
        // The first page has no left arrow.
        assertEquals(View.GONE, left.visibility)
        assertEquals(listOf(View.VISIBLE, View.GONE), jumpByTab(a, 5))
        assertEquals(listOf(View.GONE, View.VISIBLE), jumpByTab(a, 0))
        val intro = page(a, 0).findViewById<RecyclerView>(R.id.list).getChildAt(0) as TextView
        assertEquals(a.getString(R.string.title1_intro), intro.text.toString())
        assertEquals(sp(21), intro.textSize, 0.01f)
        right.performClick(); idle()
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, left.visibility)
        assertTrue(texts(page(a, 1)).contains("Set : 1/5"))
        page(a, 1).findViewById<Button>(R.id.btnBead).performClick()
        assertEquals(BeadCounterActivity::class.java.name, next(a).component!!.className)
        // Four more taps from page 1 reach page 5, the last, where the right arrow is hidden.
        repeat(4) { right.performClick(); idle() }
        assertEquals(5, pager.currentItem)
        assertEquals(View.GONE, right.visibility)
        left.performClick(); idle()
        assertEquals(4, pager.currentItem)
        assertEquals(View.VISIBLE, right.visibility)
        // Back on this screen finishes it.
        a.onBackPressed(); idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun beadCounterFollowsPagesAndCompletesOnPageEleven() {
        // The title shows "Bead Count : n" with n one more than the page index, and the indicator
        // step equals the page index.
        val a = launch(BeadCounterActivity::class.java)
        val next = a.findViewById<Button>(R.id.btnNext)
        val previous = a.findViewById<Button>(R.id.btnPrevious)
        val indicator = a.findViewById<StepperIndicator>(R.id.indicator)
        assertEquals("Bead Count : 1", a.supportActionBar!!.title)
        assertEquals(View.GONE, previous.visibility)
        next.performClick(); idle()
        assertEquals("Bead Count : 2", a.supportActionBar!!.title)
        assertEquals(View.VISIBLE, previous.visibility)
        assertEquals(1, indicator.currentStep)
        previous.performClick(); idle()
        assertEquals("Bead Count : 1", a.supportActionBar!!.title)
        assertEquals(0, indicator.currentStep)
        // Ten taps from page 0 reach page 10, the eleventh page. The button then reads FINISH, yet
        // the title stops at 10.
        repeat(10) { next.performClick(); idle() }
        assertEquals(10, a.findViewById<ViewPager>(R.id.container).currentItem)
        assertEquals("FINISH", next.text.toString())
        assertEquals("Bead Count : 10", a.supportActionBar!!.title)
        // The completion page is the fragment whose beadCount is 11. Every fragment is cast to
        // CounterFragment.
        val done = a.supportFragmentManager.fragments.first { (it as BeadCounterActivity.CounterFragment).beadCount == 11 }.requireView()
        assertEquals("\n\n Completed!", done.findViewById<TextView>(R.id.section_label).text.toString())
        val close = done.findViewById<Button>(R.id.closeCounter)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun pagesKeepTheirContentWhenTheScreenIsRecreated() {
        // Pairs each pager screen with its last index: six chaplet pages end at 5 and nine novena
        // days at 8.
        for ((cls, last) in listOf(ChapletTextActivity::class.java to 5, NovenaTextActivity::class.java to 8)) {
            val c = Robolectric.buildActivity(cls).setup()
            c.get().findViewById<ViewPager2>(R.id.pager).currentItem = last; idle()
            c.recreate(); idle()
            // The recreated page must carry the tag "view<index>" again.
            assertEquals("view$last", page(c.get(), last).tag)
        }
        val c = Robolectric.buildActivity(BeadCounterActivity::class.java).setup()
        repeat(10) { c.get().findViewById<Button>(R.id.btnNext).performClick(); idle() }
        c.recreate(); idle()
        // The "android:switcher:<container id>:<position>" tag finds the counter's page 10 after
        // recreation.
        val done = c.get().supportFragmentManager.findFragmentByTag("android:switcher:${R.id.container}:10")!!.requireView()
        assertEquals("\n\n Completed!", done.findViewById<TextView>(R.id.section_label).text.toString())
        assertEquals(View.VISIBLE, done.findViewById<Button>(R.id.closeCounter).visibility)
    }

    @Test
    fun novenaTextShowsNineDaysWithHeaderImageAndText() {
        val a = launch(NovenaTextActivity::class.java)
        assertEquals("Divine Mercy Novena", a.supportActionBar!!.title)
        val tabs = a.findViewById<TabLayout>(R.id.tabs)
        assertEquals((1..9).map { "Day - $it" }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The first day's page holds exactly its header and the day's text.
        assertEquals(listOf("Day : 1 of 9", a.getString(R.string.novena_day1)), texts(page(a, 0)))
        val right = a.findViewById<View>(R.id.btnImgRight)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnImgLeft).visibility)
        // Eight taps reach page 8, the ninth day, where the right arrow is hidden.
        repeat(8) { right.performClick(); idle() }
        assertEquals(8, a.findViewById<ViewPager2>(R.id.pager).currentItem)
        assertEquals(View.GONE, right.visibility)
        assertEquals(listOf("Day : 9 of 9", a.getString(R.string.novena_day9)), texts(page(a, 8)))
        assertEquals(listOf(View.GONE, View.VISIBLE), jumpByTab(a, 0))
        assertEquals(listOf(View.VISIBLE, View.GONE), jumpByTab(a, 8))
    }

    @Test
    fun novenaDaysGridOpensTheAudioForTheTappedDay() {
        val a = launch(NovenaListActivity::class.java)
        // The day grid is the first child of the novena container.
        val list = a.findViewById<ViewGroup>(R.id.container_novena).getChildAt(0) as RecyclerView
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals("Novena Day - 3", (list.getChildAt(2).findViewById<TextView>(R.id.title)).text.toString())
        list.getChildAt(2).performClick()
        val started = next(a)
        assertEquals(NovenaAudioActivity::class.java.name, started.component!!.className)
        // Child 2, "Novena Day - 3", starts the audio screen with day_pos 2, a zero-based index.
        assertEquals(2, started.getIntExtra("day_pos", -1))
        // One column lays the days out in a list.
        val one = app.novena.ui.NovenaListFragment().apply { arguments = Bundle().apply { putInt("column-count", 1) } }
        a.supportFragmentManager.beginTransaction().replace(R.id.container_novena, one).commitNow(); idle()
        val days = one.requireView() as RecyclerView
        assertEquals("Novena Day - 1", days.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun ourAppsOpenStoreLinksAndAboutUsesTheFontSize() {
        val a = launch(OurAppsActivity::class.java)
        // Store ids in the same order as the four buttons.
        val ids = listOf("holyrosarywithaudiooffline", "audiosantorosario", "sanjudasnovena", "audiodivinamisericordia")
        for ((i, id) in listOf(R.id.btnApp1, R.id.btnApp2, R.id.btnApp3, R.id.btnApp4).zip(ids)) {
            a.findViewById<Button>(i).performClick()
            val intent = next(a)
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://play.google.com/store/apps/details?id=example.apps.$id", intent.dataString)
        }
        // The about texts use the stored size exactly: 24 gives 24 sp.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("fontSize", 24).commit()
        val about = launch(HistoryActivity::class.java)
        assertEquals("About Divine Mercy", about.supportActionBar!!.title)
        assertEquals(sp(24), about.findViewById<TextView>(R.id.txtHistory).textSize, 0.01f)
        assertEquals(sp(24), about.findViewById<TextView>(R.id.txtHowto).textSize, 0.01f)
    }
}
