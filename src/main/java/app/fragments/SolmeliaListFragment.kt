/*
 * Shows one page of day text as a vertical list: a RecyclerView with a LinearLayoutManager and a
 * NovenaAdapter built from the host activity and mysteryIndex. onCreate runs before onCreateView,
 * so a restored index is set before the adapter reads it. Title and index travel through saved
 * state under the two private keys.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.solmelia.NovenaAdapter
import com.zalvedex.divinemercy.R
import androidx.preference.PreferenceManager

/**
 * One page of the day pager. DayPagerAdapter sets mysteryIndex right after construction, and title
 * and mysteryIndex go into saved state.
 */
class SolmeliaListFragment : Fragment() {
    var title: String? = ""
    var mysteryIndex = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = activity
        val myPreferences = activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        myPreferences?.getInt("fontSize", 18)
        val view = inflater.inflate(R.layout.fragment_recycler_view, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)


        // If no activity is attached, the list gets no adapter and stays empty.
        recyclerView.adapter = activity?.let { NovenaAdapter(it, mysteryIndex) }
        // Tags the root with its index, for example "view4" for mysteryIndex 4.
        view.tag = "view$mysteryIndex"


        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(ARG_TITLE, title)
        outState.putInt(ARG_INDEX, mysteryIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is only replaced when its key was saved; otherwise the empty default stays.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_TITLE)) {
            title = savedInstanceState.getString(ARG_TITLE)
        }
        // A page the pager restores by itself gets its index back here.
        savedInstanceState?.let { mysteryIndex = it.getInt(ARG_INDEX, mysteryIndex) }
    }

    companion object {
        /**
         * These key strings are the same as MysteryListFragment's. Each fragment instance saves
         * into its own Bundle, so each class reads back only its own values.
         */
        private const val ARG_TITLE = "MysteryListFragment:Title"
        private const val ARG_INDEX = "MysteryListFragment:Index"
        private const val defaultPage = 0
    }
}
