/*
 * Builds one entry in the horizontal row of recommended videos, using either a compact or a
 * full-screen layout. Binding fills the title and hands the whole model to the square progress
 * view. It then keeps the holder for getHolder and runs an optional callback so the owner can act
 * once the views exist. A click raises the recommendation action with the video model and sends a
 * content_item_click OneTrack event with the video length and source id.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.view.SquareProgressView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.Map;

public class VideoDetailHorRecommSoonPlayVo extends FeedItemBaseViewObject<VideoDetailHorRecommSoonPlayVo.ViewHolder> {

    public static final String PATH = "mcc-detail-videofinish-recommend";
    public static final String PAGE_AUTO_PLAY_VIDEO = "auto_play_video";

    private boolean isFullScreen;
    public HomeVideoModel mData;
    private int mIndex;
    private VideoDetailHorRecommSoonPlayVo.ViewHolder mHolder;
    BindViewHolderCallBack mBindViewHolderCallBack;

    /**
     * The action is raised before the OneTrack report, and both use the same mData.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            raiseAction(R.id.video_detail_tail_recommend_click, mData);
            oneTrackClick();
        }
    };

    public VideoDetailHorRecommSoonPlayVo(Context context, HomeVideoModel data, ActionDelegateFactory actionFactory, int index, boolean isFullScreen) {
        super(context, data, actionFactory, null);
        this.isFullScreen = isFullScreen;
        mData = data;
        mIndex = index;
        // Reports from this item are tagged with PATH under the nh_path key.
        addExtraValue("nh_path", PATH);
    }

    @Override
    protected void reportSenShow() {

    }

    /**
     * Returns null until the first bind with non-null data, and the most recently bound holder
     * after that.
     */
    public ViewHolder getHolder() {
        return mHolder;
    }

    @Override
    public int getLayoutId() {
        return isFullScreen ? R.layout.video_detail_horizontal_recommend_soonplay_fullscreen : R.layout.video_detail_horizontal_recommend_soonplay;
    }

    @Override
    public void onBindViewHolder(VideoDetailHorRecommSoonPlayVo.ViewHolder holder) {
        if (mData == null) {
            return;
        }
        holder.bindedViewObject = this;
        holder.vo = this;
        // The holder is stored before the callback runs, so a callback that calls getHolder
        // already sees it.
        mHolder = holder;
        holder.title.setText(mData.getTitle());
        holder.progressView.setData(mData);
        holder.itemView.setOnClickListener(mOnClickListener);
        // The callback fires at the end of every bind that has data, not only the first one; the
        // early return for null data skips it.
        if (mBindViewHolderCallBack != null) {
            mBindViewHolderCallBack.callBack();
        }
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        public SquareProgressView progressView;
        private TextView title;
        private VideoDetailHorRecommSoonPlayVo vo;

        public ViewHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progress_view);
            title = itemView.findViewById(com.kwad.sdk.R.id.title);
        }

        /**
         * Exposure reporting is forwarded to the bound view object, so a holder that was never
         * bound reports nothing.
         */
        @Override
        public void reportShow() {
            if (vo != null) {
                vo.reportShow();
            }
        }
    }

    public interface BindViewHolderCallBack {
        void callBack();
    }

    /**
     * The length is sent in milliseconds under item_video_length. The click listener that calls
     * this is attached only after binding has checked that mData is not null.
     */
    public void oneTrackClick() {
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("item_video_length", mData.getDurationMillisecond());
        extraParams.put("item_from_id", mData.getItemFromId());
        OneTrackEvents.reportEvent("content_item_click", mData, extraParams);
    }

    public void setBindViewHolderCallBack(BindViewHolderCallBack listener) {
        mBindViewHolderCallBack = listener;
    }

}
