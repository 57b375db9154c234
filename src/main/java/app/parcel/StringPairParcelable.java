package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.n_2;

public final class StringPairParcelable extends u3.a_2 {
    public static final Parcelable.Creator<StringPairParcelable> CREATOR = new StringPairCreator();
    public final String key;
    public final String value;

    public StringPairParcelable(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field ids 1 and 2 tag key and value. A reader must use the same ids.
        int start = n_2.o(dest, 20293);
        n_2.j(dest, 1, this.key);
        n_2.j(dest, 2, this.value);
        n_2.r(dest, start);
    }
}
