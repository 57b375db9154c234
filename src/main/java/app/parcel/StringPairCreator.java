/*
 * Rebuilds a StringPairParcelable from a safe-parcel encoded Parcel and gives the Parcelable
 * framework typed arrays of it. createFromParcel reads one field header after another up to the
 * object's end position, keeps field 1 as the key and field 2 as the value, and skips any other
 * field.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringPairCreator implements Parcelable.Creator<StringPairParcelable> {
    @Override
    public final StringPairParcelable createFromParcel(Parcel parcel) {
        // end is the position just past this object's fields, and the loop below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel stays null in the result, and a repeated id keeps its
        // last value.
        String key = null;
        String value = null;
        // Field ids match StringPairParcelable: 1 is the key and 2 the value; others are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                key = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                value = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails with a parse error when reading did not finish exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringPairParcelable(key, value);
    }

    @Override
    public final StringPairParcelable[] newArray(int size) {
        return new StringPairParcelable[size];
    }
}
