/*
 * Feed card model carrying the height and URL of an H5 page, both held in one serializable nested
 * value that callers get and set as a whole.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;

public class WebViewModel extends HomeBaseModel {

    /**
     * Null until set; the getter returns this same reference.
     */
    protected NativeAndH5PageTypeVo nativeAndH5PageTypeVo;

    public NativeAndH5PageTypeVo getNativeAndH5PageTypeVo() {
        return nativeAndH5PageTypeVo;
    }

    public void setNativeAndH5PageTypeVo(NativeAndH5PageTypeVo nativeAndH5PageTypeVo) {
        this.nativeAndH5PageTypeVo = nativeAndH5PageTypeVo;
    }

    /**
     * Implements Serializable, so both fields take part in default Java serialization.
     */
    public static class NativeAndH5PageTypeVo implements Serializable {

        /**
         * Defaults to 0 when never set, and no range is checked.
         */
        private int h5Height;

        private String h5Url;

        public int getH5Height() {
            return h5Height;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Height(int h5Height) {
            this.h5Height = h5Height;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }
    }
}
