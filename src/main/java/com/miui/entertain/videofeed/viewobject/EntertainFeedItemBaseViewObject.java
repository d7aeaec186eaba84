/*
 * Base view object for entertainment video feed cards: it wraps a HomeBaseModel and tags itself
 * with a module extra when it is built. On bind it copies the tracking path and module extras into
 * the model, and it restyles the title only when the bold or size setting has changed. onExpose
 * records when the item became visible and reports the show event once per instance, and onHide
 * measures how long it stayed visible. prefetch preloads web links on its first call. The nested
 * ViewHolder reads the title view and font settings when created, sends clicks and long clicks
 * back to the bound view object as actions, and treats the item as exposed once a third of it is
 * visible.
 */
package com.miui.entertain.videofeed.viewobject;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.utils.EntertainVoicePreference;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.StateQueryUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewholder.FolmeViewHolder;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed5.PreloadUtil;
import com.galterex.pro.feed5.Prefetchable;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses choose the holder type T, and it must extend the nested ViewHolder so that binding
 * can reach its title and cached font fields.
 */
public abstract class EntertainFeedItemBaseViewObject<T extends EntertainFeedItemBaseViewObject.ViewHolder>
        extends ViewObject<T> implements ExposureScrollListener.ExposeAble, Prefetchable {

    /**
     * Style 0 and style 1 are Typeface.NORMAL and Typeface.BOLD, so these two shared title
     * typefaces differ only in weight.
     */
    public static final Typeface TYPE_FACE_NORMAL = Typeface.create("miui", 0);
    public static final Typeface TYPE_FACE_BLOD = Typeface.create("miui", 1);

    /**
     * Set only when the constructor's data is a HomeBaseModel, and otherwise null; methods here
     * check it against null or with instanceof before they use it.
     */
    protected HomeBaseModel mData;
    protected String mPageName;
    protected String mBottomTabname;
    protected String mEntryFromStockId;
    protected String mTopicName;
    protected String mChannelName;
    protected String mCustomReportShowEventName;
    /**
     * Stops the show event from being reported more than once per view object; volatile makes a
     * write on one thread visible to readers on other threads.
     */
    protected volatile boolean mHasOneTrackReportedShow = false;
    private boolean isSelectData = false;
    private boolean prefetched = false;

    /**
     * Milliseconds on the uptime clock between the latest onExpose and the following onHide; for
     * example, exposed at 10000 and hidden at 12500 gives 2500.
     */
    public long exposeLength = 0;
    public long mExposeTime = 0;

    public boolean isSelectData() {
        return isSelectData;
    }

    public void setSelectData(boolean isSelectData) {
        this.isSelectData = isSelectData;
    }

    /**
     * The nh_module extra is chosen in this order: subject card when the model has both a subject
     * id and a subject name, then top news, otherwise the normal feed; onBindViewHolder later
     * copies this extra into the model's module field.
     */
    public EntertainFeedItemBaseViewObject(Context context, Object data,
                                           ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        if (data instanceof HomeBaseModel) {
            mData = (HomeBaseModel) data;
        }
        // 为ViewObject类型增加默认的模块值
        if (mData != null && !TextUtils.isEmpty(mData.getSubjectId()) && !TextUtils.isEmpty(mData.getSubjectName())) {
            addExtraValue("nh_module", "feed_subject");
        } else if (StateQueryUtil.isTopNews(getContext(), mData)) {
            addExtraValue("nh_module", "feed_top");
        } else {
            addExtraValue("nh_module", "feed_normal");
        }
    }

    protected void displayTextview(TextView v, String title) {
        ViewUtil.displayTextview(v, title);
    }

    /**
     * Never returns null, because a missing model and a missing id both give an empty string, so
     * callers can compare or concatenate the result directly.
     */
    public String getDataId() {
        if (mData == null) {
            return "";
        }
        String dataId = mData.getId();
        return dataId == null ? "" : dataId;
    }

    @Override
    public void onExpose() {
        // The start time is reset on every exposure, but the report runs only on the first, so
        // exposeLength covers only the latest visible span.
        mExposeTime = SystemClock.uptimeMillis();
        if (!mHasOneTrackReportedShow) {
            reportOneTrackShow();
            mHasOneTrackReportedShow = true;
        }
    }

    @Override
    public void onHide() {
        // Uses uptimeMillis like onExpose, so time spent in deep sleep is not counted; if onHide
        // comes with no earlier onExpose, mExposeTime is 0 and the result is the whole uptime.
        exposeLength = SystemClock.uptimeMillis() - mExposeTime;
    }

    /**
     * Only video models add their duration to these show parameters; any other model, or a null
     * one, gives an empty map.
     */
    protected Map<String, Object> oneTrackShow() {
        Map<String, Object> params = new HashMap<>();
        if (mData instanceof HomeVideoModel) {
            params.put("item_video_length", ((HomeVideoModel) mData).getDuration());
        }
        return params;
    }

    @Override
    public void prefetch() {
        // Only web-action items with a non-empty url, whose top-tab interface is not the excluded
        // value, are preloaded; CSR items are prerendered and all others are only prefetched. The
        // flag is set after the first call whatever happened, so later calls do nothing even when
        // nothing was loaded.
        if (!prefetched) {
            if (mData != null && "web".equals(mData.getActionType()) && !"toutiao".equals(mData.getTopTabInterface())) {
                String url = mData.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (mData.isLoadCSR()){
                        PreloadUtil.prerenderUrl(url);
                    } else {
                        PreloadUtil.prefetchUrl(url);
                    }
                }
            }
        }
        prefetched = true;
    }

    // 统一上报曝光events
    protected void reportOneTrackShow() {
        // Skips the report once onExpose has marked this item as reported.
        if (mHasOneTrackReportedShow) {
            return;
        }
        // Checks the parent's raw data field rather than mData. The page is me_like_video only
        // when the nh_path extra equals that value, and homepage otherwise; the current sound
        // state is sent with it.
        if (data instanceof HomeBaseModel) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("page", !"me_like_video".equals(getStringExtraValue("nh_path"))?"homepage":"me_like_video");
            extra.put("sound_state", EntertainVoicePreference.getVoiceState(getContext()));
            EntertainVideoFeedOneTrackUtils.trackItemExpose(extra, (HomeBaseModel) data);
        }
    }

    public void setBottomTabname(String bottomTabname) {
        mBottomTabname = bottomTabname;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setCustomReportShowEventName(String eventName) {
        mCustomReportShowEventName = eventName;
    }

    public void setEntryFromStockId(String entryFromStockId) {
        mEntryFromStockId = entryFromStockId;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public void setTopicName(String topicName) {
        this.mTopicName = topicName;
    }

    /**
     * Handles clicks and long clicks on itemView itself and answers exposure queries through
     * bindedViewObject, which stays null until onBindViewHolder runs.
     */
    public static class ViewHolder extends FolmeViewHolder implements ExposureReportable, View.OnClickListener,
            View.OnLongClickListener, ExposureScrollListener.ExposeHolder {
        public EntertainFeedItemBaseViewObject bindedViewObject;
        public TextView title;
        /**
         * isFontBold and isFontBigger cache the settings last applied to the title, so a bind can
         * notice a settings change and restyle only then.
         */
        public boolean isFontBold;
        public boolean isFontBigger;
        public int textBigger;
        public int textNormal;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_feed_title);
            if (title != null) {
                title.setLineSpacing(0, 1.1f);
            }
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            isFontBold = Settings.isUseBoldFont();
            isFontBigger = Settings.isFontSizeBigger();

            // Both sizes are turned into pixels once here, so later setTextSize calls use
            // COMPLEX_UNIT_PX and the sizes are not scaled a second time.
            Resources resources = itemView.getContext().getResources();
            textBigger = resources.getDimensionPixelSize(R.dimen.sp_16);
            textNormal = resources.getDimensionPixelSize(R.dimen.sp_15);

            updateTitleStatus(title);
            updateTitleStatus(title);
        }

        @Override
        public void reportShow() {

        }

        @Override
        public ExposureScrollListener.ExposeAble getExposeAbleItem() {
            // Returns null until a view object has been bound to this holder.
            return bindedViewObject;
        }

        @Override
        public boolean inExposing() {
            return isShowEnough();
        }

        @Override
        public boolean isShowEnough() {
            // The item counts as exposing while at least 33% of itemView is shown, as ViewUtil
            // measures it.
            return ViewUtil.isViewShowByPercent(itemView, 0.33f);
        }

        @Override
        public void onClick(View v) {
            // Only clicks on the whole card count. The item-clicked action goes to the bound
            // object, a content_item_click event is reported for HomeBaseModel data, and subject
            // cards also store card as the entry value.
            if (v == itemView && bindedViewObject != null) {
                bindedViewObject.raiseAction(R.id.view_object_item_clicked, bindedViewObject.getData());
                if ((bindedViewObject.getData() != null && bindedViewObject.getData() instanceof HomeBaseModel)) {
                    final HomeBaseModel data = (HomeBaseModel) bindedViewObject.getData();
                    OneTrackEvents.reportEvent("content_item_click", data, oneTrackClick());
                    if (!TextUtils.isEmpty(data.getSubjectId()) && !TextUtils.isEmpty(data.getSubjectName())) {
                        PreferenceUtil.getLocalInstance().setString("entry", "card");
                    }
                }
            }
        }

        protected Map<String, Object> oneTrackClick() {
            Map<String, Object> params = new HashMap<>();
            if (bindedViewObject != null && bindedViewObject.getData() instanceof HomeVideoModel) {
                params.put("item_video_length", ((HomeVideoModel) bindedViewObject.getData()).getDuration());
            }
            return params;
        }

        @Override
        public boolean onLongClick(View v) {
            if (v == itemView && bindedViewObject != null) {
                // Turns haptic feedback off on the first long click, and nothing here turns it
                // back on; the method returns true in every case, so the long click is consumed
                // even when nothing is bound.
                if (itemView.isHapticFeedbackEnabled()) {
                    itemView.setHapticFeedbackEnabled(false);
                }
                bindedViewObject.raiseAction(R.id.view_object_item_long_clicked, bindedViewObject.getData());
            }
            return true;
        }

        protected void updateTitleStatus(TextView title) {
            if (title != null) {
                // Uses the cached flags rather than the current settings, so the title shows the
                // values read at construction or applied at the last bind.
                title.setTypeface(isFontBold ? TYPE_FACE_BLOD : TYPE_FACE_NORMAL);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, isFontBigger ? textBigger : textNormal);
            }
        }
    }

    /**
     * Unlike the holder's own method, this reads Settings again on each call, and it runs for the
     * title payload in the partial bind. It does not update the holder's cached flags.
     */
    protected void updateTitleStatus(T viewHolder) {
        if (viewHolder.title == null) {
            return;
        }

        if (Settings.isUseBoldFont()) {
            viewHolder.title.setTypeface(TYPE_FACE_BLOD);
        } else {
            viewHolder.title.setTypeface(TYPE_FACE_NORMAL);
        }

        if (Settings.isFontSizeBigger()) {
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textBigger);
        } else {
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textNormal);
        }
    }

    @Override
    public void onBindViewHolder(T viewholder) {
        // Links the holder to this object first, so its click and exposure callbacks reach the
        // item now shown.
        viewholder.bindedViewObject = this;
        if (mData != null) {
            // On every bind, the tracking path and module extras are copied into the model's
            // matching fields.
            mData.path = getStringExtraValue("nh_oneTrackPath");
            mData.fromPath = getStringExtraValue("nh_oneTrackPrePath");
            mData.module = getStringExtraValue("nh_module");
            mData.fromModule = getStringExtraValue("nh_preNodule");
        }
        // 字体设置变化时更新标题
        if (viewholder.title != null && viewholder.isFontBold != Settings.isUseBoldFont()) {
            viewholder.isFontBold = Settings.isUseBoldFont();
            viewholder.title.setTypeface(viewholder.isFontBold ? TYPE_FACE_BLOD : TYPE_FACE_NORMAL);
        }

        // Same change check for text size, choosing between the two pixel sizes read in the
        // holder's constructor.
        if (viewholder.title != null && viewholder.isFontBigger != Settings.isFontSizeBigger()) {
            viewholder.isFontBigger = Settings.isFontSizeBigger();
            viewholder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewholder.isFontBigger ? viewholder.textBigger : viewholder.textNormal);
        }
    }

    /**
     * Same result as oneTrackShow() but for the given model instead of mData.
     */
    protected Map<String, Object> oneTrackShow(HomeBaseModel model) {
        Map<String, Object> params = new HashMap<>();
        if (model instanceof HomeVideoModel) {
            params.put("item_video_length", ((HomeVideoModel) model).getDuration());
        }
        return params;
    }

    @Override
    public void onBindViewHolder(T viewholder, List<Object> payLoad) {
        // Only the first payload is read, and only an Integer equal to the title view id restyles
        // the title.
        super.onBindViewHolder(viewholder, payLoad);
        if (viewholder.title == null) {
            return;
        }
        Object object = payLoad.get(0);
        if ((object instanceof Integer) && ((Integer) object) == R.id.tv_feed_title) {
            updateTitleStatus(viewholder);
        }
    }
}
