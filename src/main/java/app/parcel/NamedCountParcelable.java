/*
 * An immutable name-and-count value that writes itself as a SafeParcel object, with the name as
 * field 1 and the count as field 2. NamedCountCreator reads it back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NamedCountParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedCountParcelable> CREATOR = new NamedCountCreator();
    public final int count;
    public final String name;

    public NamedCountParcelable(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // finishObjectHeader later fills in the object's total size at this start position. With
        // false, a null name writes no field and reads back as null.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.name, false);
        SafeParcelWriter.writeInt(dest, 2, this.count);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
