/*
 * Shows the novena days in a RecyclerView: a single vertical list when the column count is one or
 * less, or a grid with that many columns otherwise. The column count defaults to 2 and is replaced
 * from the column-count argument when arguments exist. In grid mode a span lookup gives
 * view-type-2 items two spans, so with the default two columns each day fills a full row.
 */
package app.novena.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedex.divinemercy.R;

public final class NovenaListFragment extends Fragment {
    public int columnCount = 2;

    @Override()
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if ((arguments != null)) {
            // getInt returns 0 when the key is absent, which leads to the linear layout.
            this.columnCount = arguments.getInt("column-count");
        }

    }

    @Override()
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_novena_list, container, false);
        // Only a RecyclerView root is set up; any other inflated root is returned untouched.
        if ((view instanceof RecyclerView)) {
            Context context = ((RecyclerView)view).getContext();
            RecyclerView.LayoutManager layoutManager = this.columnCount <= 1 ? (RecyclerView.LayoutManager)(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)) : (RecyclerView.LayoutManager)(new GridLayoutManager(context, this.columnCount));
            ((RecyclerView)view).setLayoutManager(layoutManager);

            NovenaAdapter adapter = null;
            FragmentActivity activity = this.getActivity();
            // Without an activity the adapter stays null, the span lookup falls back to one span,
            // and the list is left without an adapter.
            if (activity != null) {
                adapter = new NovenaAdapter(activity, NovenaDays.items);
            }

            Context gridContext = ((RecyclerView)view).getContext();
            int spanCount = this.columnCount;
            GridLayoutManager templateView = new GridLayoutManager(gridContext, spanCount);
            templateView.setSpanSizeLookup((GridLayoutManager.SpanSizeLookup)(new ColumnSpanSizeLookup(adapter)));
            // One column keeps the linear manager set above.
            if (this.columnCount > 1) {
                ((RecyclerView)view).setLayoutManager((RecyclerView.LayoutManager)templateView);
            }
            ((RecyclerView)view).setAdapter((RecyclerView.Adapter)adapter);
        }

        return view;
    }

    // Items whose view type is 2 take two spans, all others one.
    public static final class ColumnSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public final NovenaAdapter adapter;

        @Override()
        public int getSpanSize(int position) {
            NovenaAdapter novenaAdapter = this.adapter;
            Integer viewType;
            if ((novenaAdapter != null)) {
                viewType = novenaAdapter.getItemViewType(position);
            } else {
                viewType = null;
            }
            // Example: an item of view type 2 returns 2, filling both columns of the default grid;
            // in a three-column grid each such item takes two of the three spans.
            return (viewType != null) && (viewType.intValue() == 2) ? 2 : 1;
        }

        public ColumnSpanSizeLookup(NovenaAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
