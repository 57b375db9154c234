/*
 * Rebuilds a NamedCountParcelable from a SafeParcel-encoded parcel. It reads field headers until
 * the object's end position, using the same ids as NamedCountParcelable.writeToParcel: 1 for the
 * name and 2 for the count.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NamedCountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int count = 0;
        // A field missing from the parcel keeps null or 0. An unknown id is skipped by its encoded
        // size, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // lower 16 bits of the header hold the field id
            char fieldId = (char) header;
            if (fieldId == 1) {
                name = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                count = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NamedCountParcelable(name, count);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NamedCountParcelable[size];
    }
}
