/*
 * Builds the fixed list of nine novena days once, when the class loads, for the list screen. Each
 * day is a HomeItem with an id, view type, image and title. The items go into an ordered list for
 * the adapter and into a map keyed by the id as a string.
 */
package app.novena.ui;

import com.zalvedex.divinemercy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class NovenaDays {
    public static final int[] viewTypes;
    public static final int[] imageResources;
    public static final ArrayList items;
    public static final HashMap itemsById;

    static {
        // Index i holds the value for day i+1, so both arrays need at least nine entries for the
        // loop below. All view types are 2, which makes each item span two grid columns.
        viewTypes = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2};
        imageResources = new int[]{R.drawable.ic_fg_divine512, R.drawable.ic_fg_divine512, R.drawable.ic_fg_divine512,
                R.drawable.ic_fg_divine512, R.drawable.ic_fg_divine512, R.drawable.ic_fg_divine512,
                R.drawable.ic_fg_divine512, R.drawable.ic_fg_divine512, R.drawable.ic_fg_divine512};
        items = new ArrayList();
        itemsById = new HashMap();
        // One entry per novena day, also indexed by its id as a string.
        int day = 1;
        // Runs for day 1 through 9, giving ids 0 to 8: day 3 gets id 2, map key "2" and title
        // "Novena Day - 3".
        do {
            HomeItem i = new HomeItem(day - 1, viewTypes[day - 1], imageResources[day - 1], "Novena" + ' ' + "Day" + " - " + day);
            items.add(i);
            itemsById.put(String.valueOf(i.id), i);
            if (day == 9) break;
            ++day;
        } while (true);

    }

    public static final class HomeItem {
        public final int id;
        public final int viewType;
        public final int image;
        public final java.lang.String title;

        @Override()
        public java.lang.String toString() {
            return ((((((("HomeItem(id=" + this.id) + ", viewType=") + this.viewType) + ", image=") + this.image) + ", title=") + this.title) + ")";
        }

        public HomeItem(int id, int viewType, int image, java.lang.String title) {
            this.id = id;
            this.viewType = viewType;
            this.image = image;
            this.title = title;
        }

        /**
         * Combines the fields with the multiplier 31 in the same order equals compares them, so
         * equal items hash alike.
         */
        @Override()
        public int hashCode() {
            int result = this.id;
            result = result * 31 + this.viewType;
            result = result * 31 + this.image;
            result = result * 31 + this.title.hashCode();
            return result;
        }

        @Override()
        public boolean equals(java.lang.Object o) {
            if ((this == o))         return true;

            if ((o instanceof NovenaDays.HomeItem) == false)         return false;

            NovenaDays.HomeItem other = (NovenaDays.HomeItem)o;
            if (this.id != other.id)         return false;

            if (this.viewType != other.viewType)         return false;

            if (this.image != other.image)         return false;

            if (Objects.equals(this.title, other.title) == false)         return false;

            return true;
        }

    }

}
