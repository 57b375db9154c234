/*
 * Binds a list of NovenaDays.HomeItem to rows that show each item's image and title. It attaches a
 * DayClickListener carrying the row's position, so a tap opens that day. Every row uses the same
 * layout whatever its view type, but the view type is still reported from the item so a grid's
 * span lookup can size rows by it.
 */
package app.novena.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedex.divinemercy.R;

import java.util.ArrayList;
import java.util.List;

public final class NovenaAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<NovenaDays.HomeItem> values;

    @Override()
    public int getItemViewType(int position) {
        // Returns the item's own viewType field; NovenaListFragment's span lookup reads it, and
        // every item in NovenaDays has 2.
        return ((NovenaDays.HomeItem)this.values.get(position)).viewType;
    }

    @Override()
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The viewType argument is ignored, so all rows inflate list_days_item; attachToRoot is
        // false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_days_item, parent, false);
        return (RecyclerView.ViewHolder)(new NovenaAdapter.DayViewHolder(view));
    }

    @Override()
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NovenaAdapter.DayViewHolder dayViewHolder = (NovenaAdapter.DayViewHolder)holder;

        NovenaDays.HomeItem item = (NovenaDays.HomeItem)this.values.get(position);
        dayViewHolder.thumbnail.setImageResource(item.image);
        dayViewHolder.titleView.setText((CharSequence)item.title);
        // A new listener is created on each bind and captures this position; rebinding a recycled
        // holder replaces the old listener.
        dayViewHolder.itemView.setOnClickListener((View.OnClickListener)(new DayClickListener(this, position)));
    }

    @Override()
    public int getItemCount() {
        return this.values.size();
    }

    public NovenaAdapter(FragmentActivity context,
                         ArrayList values) {
        super();
        this.context = context;
        this.values = values;
    }

    public final class DayViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView titleView;


        public DayViewHolder(View view) {
            super(view);
            // Both ids must exist in list_days_item for the casts and later binds to work.
            View thumbnailView = view.findViewById(R.id.thumbnail);
            this.thumbnail = (ImageView)thumbnailView;
            View titleTextView = view.findViewById(R.id.title);
            this.titleView = (TextView)titleTextView;
        }
    }
}
