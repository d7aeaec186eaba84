/*
 * Base model for Zhihu cards, holding text, summary and abstract strings as public fields.
 */
package com.miui.home.feed.model.bean.zhihu;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class ZhihuBaseModel extends HomeBaseModel {

    public String text;
    public String summary;
    public String itemAbstract;
}
