/*
 * Holds a list of channel tabs, each a banner, title and deep link, with equality defined by
 * content, so two parsed models with the same tabs compare equal.
 */
package com.miui.home.feed.model.bean.fiction;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;
import java.util.List;

public class FictionChannelModel extends HomeBaseModel {
    private List<ChannelItemModel> tabVoList;

    /**
     * Compares only tabVoList and ignores anything in HomeBaseModel; two null lists are equal, and
     * List.equals checks size, order and each element through ChannelItemModel.equals, so [A, B]
     * and [B, A] differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FictionChannelModel) {
            FictionChannelModel otherModel = (FictionChannelModel) obj;
            return tabVoList == null ? otherModel.tabVoList == null : tabVoList.equals(otherModel.tabVoList);
        } else {
            return false;
        }

    }

    public static class ChannelItemModel implements Serializable {
        private String banner;
        private String title;
        private String deepLink;

        public ChannelItemModel(String banner, String title, String deepLink) {
            this.banner = banner;
            this.title = title;
            this.deepLink = deepLink;
        }

        /**
         * Field-by-field comparison with TextUtils.equals, which treats two nulls as equal: an
         * item (null, "News", "x") equals another (null, "News", "x") but not (null, "news", "x").
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ChannelItemModel) {
                ChannelItemModel other = (ChannelItemModel) obj;
                return TextUtils.equals(other.banner, banner)
                        && TextUtils.equals(other.title, title)
                        && TextUtils.equals(other.deepLink, deepLink);
            } else {
                return false;
            }
        }

        public String getBanner() {
            return banner;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public String getTitle() {
            return title;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints all three fields, each quoted, for logging; null fields print as null.
         */
        @Override
        public String toString() {
            return "ChannelItemModel{" +
                    "banner='" + banner + '\'' +
                    ", title='" + title + '\'' +
                    ", deepLink='" + deepLink + '\'' +
                    '}';
        }
    }

    public List<ChannelItemModel> getTabVoList() {
        return tabVoList;
    }

    public void setTabVoList(List<ChannelItemModel> tabVoList) {
        this.tabVoList = tabVoList;
    }
}
