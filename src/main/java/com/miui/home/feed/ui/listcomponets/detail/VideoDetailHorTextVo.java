/*
 * A list entry that shows the fixed text layout of the horizontal recommendation section. The
 * video model goes to the base class, and binding fills no views.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

public class VideoDetailHorTextVo extends ViewObject<BaseViewHolder> {

    private static final String TAG = "VideoDetailHorTextVo";

    public VideoDetailHorTextVo(Context context, HomeVideoModel data, ActionDelegateFactory actionFactory) {
        super(context, data, actionFactory, null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder) {
        // Nothing is bound here beyond a debug log, so the layout's static content is shown as
        // inflated.
        LogUtil.d(TAG, "VideoDetailHorTextVo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_detail_horizontal_recommend_txt;
    }
}
