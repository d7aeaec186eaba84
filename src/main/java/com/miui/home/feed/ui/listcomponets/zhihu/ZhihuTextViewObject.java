/*
 * Plain-text card for a feed item: it adds nothing to the shared ZhihuViewObject holder and
 * binding, and only supplies the text-only layout.
 */
package com.miui.home.feed.ui.listcomponets.zhihu;

import android.content.Context;

import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class ZhihuTextViewObject extends ZhihuViewObject<ZhihuViewObject.ViewHolder> {

    public ZhihuTextViewObject(Context c, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(c, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhihu_text;
    }
}
