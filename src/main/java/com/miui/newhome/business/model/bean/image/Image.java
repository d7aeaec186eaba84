/*
 * Describes one picture by its display URL and size, its original URL and size, a scaled URL, a
 * type code and a few local and upload fields. isLongImage compares the height-to-width ratio with
 * a threshold derived from the screen ratio, using the original size when it is known. The class
 * can travel as a Parcelable or through Java serialization. The Parcel form carries only eight of
 * the fields.
 */
package com.miui.newhome.business.model.bean.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.newhome.util.DisplayUtil;

import java.io.Serializable;

public class Image implements Parcelable, Serializable {
    public String url;
    public int width;
    public int height;
    public String localPath;
    public String fileName;
    public int imageType;

    public String originUrl;
    public int originWidth;
    public int originHeight;

    public String scaleUrl;
    public String mimeType;
    public String forwardUrl;

    /**
     * Instance field, so each Image computes it once from DisplayUtil.getScreenRatio() when the
     * object is built. For example, a screen ratio of 2.0 gives a threshold of 3.0.
     */
    public final float LONG_PIC_RATION = 1.5f * DisplayUtil.getScreenRatio();

    /**
     * Values stored in imageType; isGif and isUndefined test against them.
     */
    public static final int IMAGE_TYPE_STATIC = 0;
    public static final int IMAGE_TYPE_GIF = 1;
    public static final int IMAGE_TYPE_UNDEFINED = 2;

    public boolean isGif() {
        return imageType == IMAGE_TYPE_GIF;
    }

    /**
     * Uses originWidth and originHeight when both are positive, otherwise falls back to width and
     * height. A zero or negative display size yields false. With a threshold of 3.0, an origin
     * size of 1000x3500 gives 3.5, so the image is long; 1000x2800 gives 2.8, so it is not.
     */
    public boolean isLongImage() {
        if (originWidth > 0 && originHeight > 0) {
            return originWidth < originHeight && ((float) originHeight / (float) originWidth) > LONG_PIC_RATION;
        }
        return width > 0 && height > 0 && width < height && ((float) height / (float) width) > LONG_PIC_RATION;
    }

    public boolean isUndefined() {
        return imageType == IMAGE_TYPE_UNDEFINED;
    }

    public Image() {
    }

    /**
     * Prints only the URL and size fields. imageType, scaleUrl and the local and upload fields are
     * left out.
     */
    @Override
    public String toString() {
        return "Image{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", originUrl='" + originUrl + '\'' +
                ", originWidth='" + originWidth + '\'' +
                ", originHeight='" + originHeight + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only url, width, height, originUrl, originWidth, originHeight, imageType and
     * scaleUrl. localPath, fileName, mimeType and forwardUrl are not written, so they come back as
     * null after a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(originUrl);
        parcel.writeInt(originWidth);
        parcel.writeInt(originHeight);
        parcel.writeInt(imageType);
        parcel.writeString(scaleUrl);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>(){
        public Image createFromParcel(Parcel source){
            return new Image(source);
        }

        public Image[] newArray(int size){
            return new Image[size];
        }
    };

    /**
     * Reads the eight fields in the same order writeToParcel wrote them.
     */
    protected Image(Parcel parcel){
        url = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        originUrl = parcel.readString();
        originWidth = parcel.readInt();
        originHeight = parcel.readInt();
        imageType = parcel.readInt();
        scaleUrl = parcel.readString();
    }

}
