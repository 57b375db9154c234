package chaplet

import android.app.Activity
import com.zalvedex.divinemercy.ChapletTextActivity
import com.zalvedex.divinemercy.HistoryActivity
import com.zalvedex.divinemercy.NovenaListActivity
import com.zalvedex.divinemercy.NovenaTextActivity
import com.zalvedex.divinemercy.PrayerAudioActivity
import com.zalvedex.divinemercy.R

/**
 * One row of the chaplet tab: its title and the screen it opens. A row without a screen switches
 * to the novena tab instead.
 */
class ChapletItem(val title: Int, val screen: Class<out Activity>?)

/**
 * The rows of the chaplet tab, in the order shown.
 */
object ChapletData {
    val items = listOf(
        ChapletItem(R.string.chaplet_row_text, ChapletTextActivity::class.java),
        ChapletItem(R.string.chaplet_row_audio, PrayerAudioActivity::class.java),
        ChapletItem(R.string.chaplet_row_novena_text, NovenaTextActivity::class.java),
        ChapletItem(R.string.chaplet_row_novena_audio, NovenaListActivity::class.java),
        ChapletItem(R.string.chaplet_row_novena_days, null),
        ChapletItem(R.string.chaplet_row_about, HistoryActivity::class.java),
    )
}
