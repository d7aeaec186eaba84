/*
 * Holds a user-home block with an id and a list of banners, and each banner exposes its links and
 * image through the auto-scroll pager model interface. Equality is nested: the outer object
 * compares its UserHome, UserHome compares its id and banner list, and the list compares Banner
 * elements in order through Banner.equals.
 */
package com.miui.newhome.business.model.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.miui.home.feed.ui.listcomponets.autoscrollbanner.INhAutoScrollPagerModel;

import java.io.Serializable;
import java.util.List;

public class MyPageBanner implements Serializable {

    public UserHome userHome;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof MyPageBanner) {
            MyPageBanner banner = (MyPageBanner) obj;
            // Two wrappers with no userHome are equal; if only one has one, neither branch matches
            // and the method returns false.
            if (this.userHome == null && banner.userHome == null) {
                return true;
            } else if (this.userHome != null && banner.userHome != null) {
                return userHome.equals(banner.userHome);
            }
        }
        return false;
    }

    public class UserHome implements Serializable {

        public int id;

        public List<Banner> banners;

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof UserHome) {
                UserHome userHome = (UserHome) obj;
                if (id == userHome.id) {
                    // The XOR is true when exactly one list is null, which makes the two unequal;
                    // past this check, both lists are null or both are set.
                    if (banners == null ^ userHome.banners == null) {
                        return false;
                    } else {
                        // List.equals compares element by element in order, so for the same id,
                        // banners [A, B] and [B, A] are not equal.
                        return banners == null || banners.equals(userHome.banners);
                    }
                }
            }
            return false;
        }
    }

    public class Banner implements INhAutoScrollPagerModel {

        private String id;
        private String title;
        private String imageUrl;
        private String deepLink;
        private String h5Link;
        private String packageName;
        private String clickLink;
        private String exposureLink;
        private boolean macroSwitch;

        /**
         * The four constructor arguments are the fields that equals compares; the link, package
         * and macroSwitch fields stay null or false here.
         */
        public Banner(String id, String title, String imageUrl, String deepLink) {
            this.id = id;
            this.title = title;
            this.imageUrl = imageUrl;
            this.deepLink = deepLink;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // TextUtils.equals treats two nulls as equal; clickLink, exposureLink, h5Link,
            // packageName and macroSwitch play no part in equality.
            return obj instanceof Banner && TextUtils.equals(id, ((Banner) obj).id)
                    && TextUtils.equals(title, ((Banner) obj).title) && TextUtils.equals(imageUrl, ((Banner) obj).imageUrl)
                    && TextUtils.equals(deepLink, ((Banner) obj).deepLink);
        }

        @Override
        public String getBackground() {
            return imageUrl;
        }

        @Override
        public String getClickLink() {
            return clickLink;
        }

        @Override
        public String getDeeplink() {
            return deepLink;
        }

        @Override
        public String getExposureLink() {
            return exposureLink;
        }

        @Override
        public int getIntervalInMillis() {
            return 0;
        }

        @Override
        public String getH5Link() {
            return h5Link;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTargetPackageName() {
            return packageName;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isMacroSwitch() {
            return macroSwitch;
        }
    }

}
