/*
 * Binds the section title row: the title from NovelTitleToday.titleVo goes into the header text,
 * and the header is tagged with titleVo and wired to a listener that opens its deep link. The
 * arrow icon is shown only when that deep link is non-empty.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.fiction.NovelTitleToday;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

/**
 * 小说 板块标题
 */
public class FictionReadTodayHeaderViewObject extends AbstractFictionBaseViewObject<FictionReadTodayHeaderViewObject.ViewHolder> {
    private boolean mHasO2oClick;
    private NovelTitleToday.TitleTodayHeader titleVo;

    public FictionReadTodayHeaderViewObject(Context context, NovelTitleToday data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    protected void reportSenShow() {

    }

    @Override
    public void onBindViewHolder(FictionReadTodayHeaderViewObject.ViewHolder vh) {
        super.onBindViewHolder(vh);
        NovelTitleToday data = (NovelTitleToday) getData();
        if (data == null) {
            return;
        }

        // A missing titleVo or an empty title returns early, which leaves the text, tag, listener
        // and arrow as an earlier bind set them.
        if(data.titleVo == null || TextUtils.isEmpty(data.titleVo.title)){
            return;
        }

        vh.headerText.setText(data.titleVo.title);

        // The listener is attached even when deepLink is empty. Only the arrow reflects whether a
        // link exists.
        vh.header.setTag(data.titleVo);
        vh.header.setOnClickListener(onClickListener);

        titleVo = data.titleVo;
        // A null or "" deepLink hides the arrow with GONE, so it takes up no space. Any non-empty
        // link shows the arrow.
        if(TextUtils.isEmpty(titleVo.deepLink)){
            vh.arrow.setVisibility(View.GONE);
        }else{
            vh.arrow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fiction_read_today_header;
    }

    /**
     * Reads the TitleTodayHeader back from the clicked view's tag, and a view without a tag does
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NovelTitleToday.TitleTodayHeader titleVo = (NovelTitleToday.TitleTodayHeader)view.getTag();
            if(titleVo != null){
                openBookDeepLink(titleVo.deepLink);
            }
        }
    };

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private LinearLayout header;
        private TextView headerText;
        private ImageView arrow;

        public ViewHolder(View itemView) {
            super(itemView);

            header = itemView.findViewById(R.id.ll_read_today_header);
            headerText = itemView.findViewById(R.id.tv_header_text);
            arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

}
