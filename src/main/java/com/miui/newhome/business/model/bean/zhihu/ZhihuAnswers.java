package com.miui.newhome.business.model.bean.zhihu;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

/**
 * One answer card, with the feed fields it inherits from HomeBaseModel.
 */
public class ZhihuAnswers extends HomeBaseModel{

    public Author author;
    public List<String> images; // picture
    public int likeCount; // number of likes
    public String summary;
    public int commentCount; // number of comments

}
