/*
 * Parcelable holder for a position, a list of Rect and a list of Image, so the three can be passed
 * between Android components as one object. Writing and reading run in the same fixed order: the
 * int first, then the Rect list, then the Image list. Any change to one side must be mirrored on
 * the other, or later values are read from the wrong offsets.
 */
package com.miui.newhome.business.model.bean.image;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GallaryData implements Parcelable {
    public int position;
    /**
     * Starts as an empty list. The parcel constructor replaces it with whatever list was read,
     * which is null if null was written.
     */
    public List<Rect> mRectList = new ArrayList<>();
    /**
     * Has no initializer, so it stays null unless assigned. writeTypedList writes a null list as a
     * marker, and createTypedArrayList turns that marker back into null.
     */
    public List<Image> imageList;

    public GallaryData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must match the read order in the Parcel constructor below: position, then mRectList,
        // then imageList.
        parcel.writeInt(position);
        parcel.writeTypedList(mRectList);
        parcel.writeTypedList(imageList);
    }

    public static final Parcelable.Creator<GallaryData> CREATOR = new Parcelable.Creator<GallaryData>(){
        public GallaryData createFromParcel(Parcel source){
            return new GallaryData(source);
        }

        public GallaryData[] newArray(int size){
            return new GallaryData[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Rect.CREATOR and Image.CREATOR
     * rebuild each list element.
     */
    protected GallaryData(Parcel parcel){
        position = parcel.readInt();
        mRectList = parcel.createTypedArrayList(Rect.CREATOR);
        imageList = parcel.createTypedArrayList(Image.CREATOR);
    }
}
