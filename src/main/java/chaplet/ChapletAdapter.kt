/*
 * Binds the chaplet tab's rows to a RecyclerView. Each row shows its title, and a tap either
 * starts the row's screen through InterstitialAdManager.showAdThenStart or, for a row without a
 * screen, calls the novena selector. Rows are read by position from the list passed in at
 * construction.
 */
package chaplet

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAdManager
import com.zalvedex.divinemercy.MainActivity
import com.zalvedex.divinemercy.R

/**
 * The chaplet tab's list. A row with a screen opens it through the interstitial ad manager; the
 * row without one hands over to the novena tab.
 */
class ChapletAdapter(
    val items: List<ChapletItem>,
    val novenaSelector: MainActivity.NovenaSelector,
    val activity: Activity
) : RecyclerView.Adapter<ChapletAdapter.RowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        // The view is not attached to parent here, because RecyclerView adds it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_chaplet, parent, false)
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        // title is a string resource id, so setText looks up the text.
        holder.title.setText(item.title)
        // The listener is set again on every bind, so a recycled holder always acts for the item
        // now at its position.
        holder.itemView.setOnClickListener {
            val screen = item.screen
            // In ChapletData only the novena-days row has a null screen, so that row switches tabs
            // instead of opening an activity.
            if (screen == null) {
                novenaSelector.select()
            } else {
                InterstitialAdManager.showAdThenStart(activity, Intent(activity, screen))
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
    }
}
