/*
 * Card holding a list of ShortVideoItemPgcModel entries in miniVideoList.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class ShortVideoListPgcModel extends HomeBaseModel {

    public List<ShortVideoItemPgcModel> miniVideoList;
}
