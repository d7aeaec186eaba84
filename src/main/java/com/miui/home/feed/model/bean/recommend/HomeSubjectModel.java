/*
 * HomeBaseModel holding the nested SubjectInfo type, a static HomeVideoModel subclass. SubjectInfo
 * adds a subject icon and its size, a background image, title, card size and several display
 * flags, and it can be created without an outer instance.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;

public class HomeSubjectModel extends HomeBaseModel {

    public static class SubjectInfo extends HomeVideoModel implements Serializable {
        public boolean fixed;
        public int iconHeight;
        public int iconWidth;
        public String subjectBgImage;
        public String subjectIcon;
        public String subjectTitle;
        public int subjectCardSize;
        public boolean hasTop;
        public boolean isShowMoreView;
        public boolean outerChain;
    }
}
