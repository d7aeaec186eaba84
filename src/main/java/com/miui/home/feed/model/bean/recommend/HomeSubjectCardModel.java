/*
 * Holds a list of subject entries that Gson reads from the JSON key subjectCard2List, not from the
 * field name.
 */
package com.miui.home.feed.model.bean.recommend;

import com.google.gson.annotations.SerializedName;
import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class HomeSubjectCardModel extends HomeBaseModel {
    @SerializedName(value = "subjectCard2List")
    public List<HomeSubjectModel.SubjectInfo> SubjectInfoList;
}
