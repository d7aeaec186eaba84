/*
 * Wraps a list of AdFeedModel so it can cross a Parcel. writeToParcel writes the list, and the
 * Parcel constructor, reached through CREATOR, reads it back in the same order.
 */
package com.miui.home.feed.model.bean.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AdCacheWrapper implements Parcelable {

    private List<AdFeedModel> cacheData;

    public AdCacheWrapper(List<AdFeedModel> cacheData) {
        this.cacheData = cacheData;
    }

    public List<AdFeedModel> getCacheData() {
        return cacheData;
    }

    public void setCacheData(List<AdFeedModel> cacheData) {
        this.cacheData = cacheData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element must be of a kind Parcel.writeList supports, such as Parcelable or
        // Serializable.
        dest.writeList(cacheData);
    }

    protected AdCacheWrapper(Parcel in) {
        // The restored list is always a new ArrayList filled in place, never null. Its elements
        // are resolved with this class's class loader.
        this.cacheData = new ArrayList<>();
        in.readList(cacheData, AdCacheWrapper.class.getClassLoader());
    }

    public static final Creator<AdCacheWrapper> CREATOR = new Creator<AdCacheWrapper>() {
        @Override
        public AdCacheWrapper createFromParcel(Parcel source) {
            return new AdCacheWrapper(source);
        }

        @Override
        public AdCacheWrapper[] newArray(int size) {
            return new AdCacheWrapper[size];
        }
    };
}
