/*
 * Carries a country code and a phone number across Android Parcel boundaries. writeToParcel and
 * the Parcel constructor must handle the two fields in the same order, the int first and then the
 * string, or reading misaligns.
 */
package com.xiaomi.phonenum.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PlainPhoneNumber implements Parcelable {
    public final int countryCode;
    public final String phoneNumber;
    
    protected PlainPhoneNumber(Parcel in) {
        countryCode = in.readInt();
        phoneNumber = in.readString();
    }

    public static final Creator<PlainPhoneNumber> CREATOR = new Creator<PlainPhoneNumber>() {
        @Override
        public PlainPhoneNumber createFromParcel(Parcel in) {
            return new PlainPhoneNumber(in);
        }

        @Override
        public PlainPhoneNumber[] newArray(int size) {
            return new PlainPhoneNumber[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(countryCode);
        dest.writeString(phoneNumber);
    }
}
