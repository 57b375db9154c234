/*
 * Shows the chaplet as a vertical list: the inflated root is expected to be a RecyclerView, which
 * gets a linear layout manager and an adapter built from the static chaplet items, the host
 * activity's novena selector and the activity itself.
 */
package com.zalvedex.divinemercy.ui.chaplet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chaplet.ChapletAdapter
import chaplet.ChapletData
import com.zalvedex.divinemercy.MainActivity
import com.zalvedex.divinemercy.R

class ChapletFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_recycler_view, group, false)

        // Set the adapter
        if(view is RecyclerView){
            // When activity is null, no adapter is built and the list stays empty.
            val adapter: ChapletAdapter? = activity?.let {
                val items = ChapletData.items
                // The cast only succeeds when the host is a MainActivity, whose novenaSelector
                // goes to the adapter with the items.
                val npSelector = (activity as MainActivity).novenaSelector
                ChapletAdapter(items, npSelector, it)
            }

            view.layoutManager = LinearLayoutManager(view.context)
            view.adapter = adapter
        }

        // A root that is not a RecyclerView is returned with no layout manager or adapter.
        return view
    }

    override fun onCreate(bundle: Bundle?){
        super.onCreate(bundle)
    }
}
