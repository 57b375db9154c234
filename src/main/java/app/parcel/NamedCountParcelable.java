package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.n_2;

public final class NamedCountParcelable extends u3.a_2 {
    public static final Parcelable.Creator<NamedCountParcelable> CREATOR = new NamedCountCreator();
    public final int count;
    public final String name;

    public NamedCountParcelable(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field ids must match NamedCountCreator: 1 is the name and 2 is the count.
        int start = n_2.o(dest, 20293);
        n_2.j(dest, 1, this.name);
        n_2.g(dest, 2, this.count);
        n_2.r(dest, start);
    }
}
