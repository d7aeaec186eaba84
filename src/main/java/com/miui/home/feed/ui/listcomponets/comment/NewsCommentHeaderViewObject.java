/*
 * Header row above the comment list that shows either a large or a small header variant.
 * showSmallHeader flips a flag that the next bind reads, and no code here sets it back. Binding
 * also hides the divider line and records this object in the holder through two fields.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.content.Context;
import android.view.View;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NewsCommentHeaderViewObject extends FeedItemBaseViewObject<NewsCommentHeaderViewObject.ViewHolder>{

    private static final String TAG = "NewsCommentHeaderViewObject";
    private String entry;
    private HomeBaseModel mData;
    private boolean mShowSmallHeader;

    public NewsCommentHeaderViewObject(Context context, HomeBaseModel iviewobjectData, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, iviewobjectData, actionFactory, viewObjectFactory);
        mData = iviewobjectData;
    }

    /**
     * Both exposure hooks only delegate to FeedItemBaseViewObject.
     */
    @Override
    public void onExpose() {
        super.onExpose();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    /**
     * One-way switch: after this call, every later bind shows the small header. A row that is
     * already bound changes only when it is bound again.
     */
    public void showSmallHeader() {
        mShowSmallHeader = true;
    }

    /**
     * Exactly one of the two header views is visible after a bind, and liteLine is always hidden.
     * The inherited bindedViewObject field and the typed bindedView field are both set to this
     * object.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.bindedViewObject = this;
        holder.liteLine.setVisibility(View.GONE);
        holder.largeHeader.setVisibility(mShowSmallHeader? View.GONE : View.VISIBLE);
        holder.smallHeader.setVisibility(mShowSmallHeader? View.VISIBLE : View.GONE);

        holder.bindedView = this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_news_comment_header;
    }

    /**
     * Adds three layout views to the base feed holder and is marked ExposureReportable. bindedView
     * is set on each bind.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder implements ExposureReportable {
        private View largeHeader;
        private View smallHeader;
        private View liteLine;
        public NewsCommentHeaderViewObject bindedView;

        public ViewHolder(View itemView) {
            super(itemView);
            largeHeader = itemView.findViewById(R.id.v_large_header);
            smallHeader = itemView.findViewById(R.id.v_small_header);
            liteLine = itemView.findViewById(R.id.lite_line);
        }

    }
}
