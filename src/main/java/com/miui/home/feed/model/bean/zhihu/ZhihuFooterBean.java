/*
 * Zhihu card footer that copies the model's comment count into answerCount once, at construction,
 * so later changes are not seen.
 */
package com.miui.home.feed.model.bean.zhihu;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class ZhihuFooterBean extends FooterBean {

    public int answerCount;
    public ZhihuFooterBean(HomeBaseModel model) {
        super(model);
        answerCount = model.getCommentCnt();
    }

}
