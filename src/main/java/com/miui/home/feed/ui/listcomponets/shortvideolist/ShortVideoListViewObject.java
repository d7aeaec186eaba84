/*
 * Shows a horizontal row of short videos in the feed and wraps each item model in a child view
 * object. Dragging the row past its end pulls it left, and releasing it springs the row back. The
 * constructor builds the child list from the card model. onBindViewHolder stores the holder and
 * wires two listeners: the title click and the list's drag callbacks. Drag deltas go to
 * onTranslationX and to the last child. On release, resetStatus runs an animation that may open
 * the immersive player. mViewHolder is assigned only on bind, so onTranslationX and resetStatus
 * must not run before the first bind.
 */
package com.miui.home.feed.ui.listcomponets.shortvideolist;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoItemPgcModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListPgcModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.GsonUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.SelectTopRecyclerView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListViewObject extends ShortVideoListBaseViewObject<ShortVideoListViewObject.ViewHolder> {
    private static final String TAG = "ShortVideoListViewObject";
    private static final String TITLE = "title";
    private static final String ACTION_NAME = "actionName";
    private ViewHolder mViewHolder;
    /**
     * Stays null when the data is not a ShortVideoListPgcModel. In that case getLayoutId falls
     * back to the standard layout and this constructor builds no child list.
     */
    private ShortVideoListPgcModel mModel;
    private JsonParams staticParamsProvider;
    /**
     * Cleared when a spring-back animation starts and set again in onAnimationEnd. Any release
     * that arrives during the 200 ms animation is therefore ignored.
     */
    private boolean mAnimaFinish = true;

    public ShortVideoListViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory mViewObjectFactory) {
        super(context, data, actionDelegateFactory, mViewObjectFactory);
        if (data instanceof ShortVideoListPgcModel) {
            mModel = (ShortVideoListPgcModel) data;
        }
        // The child list is built only for a non-empty item list. With a null or empty list, this
        // constructor leaves mShortVideoList unassigned.
        if (mModel != null && mModel.miniVideoList != null && mModel.miniVideoList.size() > 0) {
            mShortVideoList = convoToVo(context, mModel.miniVideoList);
        }
    }

    /**
     * Wraps each item in a ShortVideoItemViewObject and stamps it with its index as item order and
     * with this card's item position. Only the final item gets isShowMoreView, so with 4 items
     * only index 3 is marked. Each child also copies this card's path extras and channel name and
     * gets the module "feed_minivideo_recommend". Because it reads mModel, it needs the model to
     * be set first.
     */
    private List<BaseViewObject> convoToVo(Context context, List<ShortVideoItemPgcModel> list) {
        List<BaseViewObject> resultList = new ArrayList<>();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            HotsoonModel model = list.get(i);
            model.setItemOrder(i);
            model.setItemPosition(mModel.getItemPosition());
            model.isShowMoreView = i == length - 1;
            ShortVideoItemViewObject viewObject = new ShortVideoItemViewObject(context, model, getActionDelegateFactory(), null);
            viewObject.addExtraValue("nh_path", getStringExtraValue("nh_path"));
            viewObject.addExtraValue("nh_oneTrackPath", getStringExtraValue("nh_oneTrackPath"));
            viewObject.setChannelName(mChannelName);
            viewObject.addExtraValue("nh_module", "feed_minivideo_recommend");
            resultList.add(viewObject);
        }
        return resultList;
    }

    /**
     * Returns the final child only when it is a ShortVideoItemViewObject, otherwise null. It
     * indexes size() - 1, so callers rely on the child list being non-empty.
     */
    private ShortVideoItemViewObject getLastViewObject() {
        BaseViewObject viewObject = mShortVideoList.get(mShortVideoList.size() - 1);
        if (viewObject instanceof ShortVideoItemViewObject) {
            return (ShortVideoItemViewObject) viewObject;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        // The large layout is used only when the model's viewType is exactly
        // "mini_video_feed_large". A null model or any other type gets the regular row layout.
        return mModel != null && TextUtils.equals(mModel.viewType, "mini_video_feed_large") ? R.layout.item_shortvideo_list_large : R.layout.item_shortvideo_list;
    }

    /**
     * Only leftward drags move the row, and it moves a third of the drag distance, so -300 shifts
     * it by -100. Drags of 700 or more return early and keep the last translation, which caps the
     * shift just short of -233.3. Rightward drags are ignored.
     */
    public void onTranslationX(float dealX) {
        if (dealX < 0) {
            if (Math.abs(dealX) >= 700.0F) {
                return;
            }
            mViewHolder.videoList.setTranslationX(dealX / 3.0F);
        }
    }

    @Override
    protected void reportShow() {
        super.reportShow();
    }

    @Override
    public void onBindViewHolder(ShortVideoListViewObject.ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        mViewHolder = viewHolder;
        // A new params object is created on every bind and holds the title text as it is at bind
        // time.
        staticParamsProvider = new JsonParams();
        staticParamsProvider.putParam(TITLE, mViewHolder.tv_title.getText().toString());
        mViewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists come from the local channel cache for index 0. If no selected channel
                // has type "hotsoon_video", the first matching channel from the full list is
                // appended. The new list is then saved locally, marked unsynced, pushed to the
                // remote side and announced with a channel-changed broadcast. The break limits
                // this to one added channel. The show-tab broadcast that follows is sent in every
                // case.
                List<Channel> myChannels = ChannelHelper.getLocalCacheAllChannels(0);
                List<Channel> mySelectChannels = ChannelHelper.getLocalCacheChannels(0);
                boolean containHotson = false;
                for (Channel channel : mySelectChannels) {
                    if (TextUtils.equals(channel.channelType, "hotsoon_video")) {
                        containHotson = true;
                        break;
                    }
                }
                if (!containHotson) {
                    for (Channel channel : myChannels) {
                        if (TextUtils.equals(channel.channelType, "hotsoon_video")) {
                            mySelectChannels.add(channel);
                            ChannelHelper.saveMyChannelsToLocal(mySelectChannels, 0);
                            // The sync flag is cleared before the remote save starts.
                            PreferenceUtil.getLocalInstance().setBoolean("tabs_local_cache_synced_0", false);
                            ChannelHelper.saveSelectChannelToRemote(mySelectChannels, 0);
                            Intent channelsChangedIntent = new Intent("com.miui.newhome_my_channel_changed");
                            channelsChangedIntent.putExtra("isChanged", true);
                            getContext().sendBroadcast(channelsChangedIntent);
                            break;
                        }
                    }
                }
                Intent showTabIntent = new Intent("action_show_newhomeview");
                showTabIntent.putExtra("bottomIndex", 0);
                showTabIntent.putExtra("topTabId", "hotsoon_video");
                getContext().sendBroadcast(showTabIntent);
            }
        });

        // Every drag delta moves the row and is also forwarded to the last child. A release is
        // handled only when no spring-back is running. It then starts resetStatus and restores the
        // last child's hint text through setTextScroll.
        mViewHolder.videoList.setSpringBackListener(new SelectTopRecyclerView.onScrollSpringBackListener() {
            @Override
            public void onScroll(float DealX) {
                onTranslationX(DealX);
                if (getLastViewObject() != null) {
                    getLastViewObject().onScroll(DealX);
                }
            }

            @Override
            public void onSpringBack(float DealX) {
                if (mAnimaFinish) {
                    resetStatus(DealX);
                    if (getLastViewObject() != null) {
                        getLastViewObject().setTextScroll();
                    }
                }
            }
        });
    }

    /**
     * Slides the row back to 0 over 200 ms. If the released drag was leftward and longer than
     * 300 px, it then opens the immersive list. For example, -450 opens it and -250 does not.
     */
    private void resetStatus(float DealX) {
        // Cleared before the animation starts so that onSpringBack skips further releases until
        // onAnimationEnd sets it again.
        mAnimaFinish = false;
        mViewHolder.videoList.animate().translationX(0).setDuration(200).setInterpolator(new LinearInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        LogUtil.i(TAG, "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mAnimaFinish = true;
                        // The navigation check uses the drag value captured at release, not the
                        // row's current translation, which is already back at 0 here.
                        mViewHolder.videoList.clearAnimation();
                        if (DealX < -300.0F) {
                            // Up to two models are read from the "video_cache" and "video_cache2"
                            // entries, in that order. Empty entries are skipped. If both are
                            // empty, null is passed instead of an empty list.
                            ArrayList<HomeBaseModel> videoModels = new ArrayList<>();
                            String text = PreferenceUtil.getMMKVInstance().getString("video_cache");
                            if (!TextUtils.isEmpty(text)) {
                                videoModels.add(GsonUtils.getGson().fromJson(text, HotsoonModel.class));
                            }
                            text = PreferenceUtil.getMMKVInstance().getString("video_cache2");
                            if (!TextUtils.isEmpty(text)) {
                                videoModels.add(GsonUtils.getGson().fromJson(text, HotsoonModel.class));
                            }
                            LogUtil.v("ShortVideo", TAG, "onAnimationEnd() called, start ShortVideoActivity");
                            ShortVideoActivity.launchImmersiveList(getContext(), videoModels.size() > 0 ? videoModels : null);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        LogUtil.i(TAG, "onAnimationCancel");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        LogUtil.i(TAG, "onAnimationRepeat");
                    }
                });
    }

    /**
     * Matches the module extra that convoToVo puts on every child.
     */
    public String getModule() {
        return "feed_minivideo_recommend";
    }

    public static class ViewHolder extends ShortVideoListBaseViewObject.ViewHolder {
        protected TextView tv_more;
        protected TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
