/*
 * Base for feed list rows. It wraps a model, tags each row with a tracking module label, keeps the
 * title's typeface and size in step with the global bold and large-font settings, and reports
 * clicks and exposure. The nested holder routes taps, long presses and show reports back to
 * whichever row object last bound it, through the back-reference set in onBindViewHolder. Exposure
 * runs in two steps: onExpose stamps a start time and sends a one-time expose event, and onHide
 * measures the visible span and queues a single background show report. Rows with a web action can
 * also prefetch or prerender their URL, at most once.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.StateQueryUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewholder.FolmeViewHolder;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed5.Prefetchable;
import com.galterex.pro.feed5.PreloadUtil;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 抽象的feed流的ViewObject
 */
public abstract class FeedItemBaseViewObject<T extends FeedItemBaseViewObject.ViewHolder> extends ViewObject<T>
        implements ExposureScrollListener.ExposeAble, Prefetchable {
    /**
     * Both typefaces are built once from the same family name, and title styling only switches
     * between these two instances.
     */
    public static final Typeface TYPE_FACE_NORMAL = Typeface.create("miui", Typeface.NORMAL);
    public static final Typeface TYPE_FACE_BLOD = Typeface.create("miui", Typeface.BOLD);

    protected HomeBaseModel mData;
    /**
     * Set on the background thread after reportSenShow finishes; volatile so other threads read
     * the current value.
     */
    protected volatile boolean mHasReportedShow = false;
    /**
     * Private and never cleared, so one row object queues at most one show report in its lifetime.
     */
    private boolean mShowReportQueued = false;
    /**
     * Guards the one-time expose event; onExpose sets it and nothing in this class resets it.
     */
    protected volatile boolean mHasOneTrackReportedShow = false;
    protected String mBottomTabname;
    protected String mPageName;
    protected String mTopicName;
    protected String mChannelName;

    private boolean isSelectData = false;

    protected String mCustomReportShowEventName;

    /**
     * Milliseconds on the uptime clock between the last onExpose and onHide; stays 0 until the
     * first onHide.
     */
    public long exposeLength = 0L;
    public long mExposeTime = 0L; // 曝光时的系统时间

    protected String mEntryFromStockId;
    /**
     * Set at the end of every prefetch call whatever the outcome, so a row that fails a check is
     * never tried again.
     */
    private boolean prefetched = false; //判断是否已经prefetched

    private boolean isReportClick = false;


    public FeedItemBaseViewObject(Context context, Object data, ActionDelegateFactory factory, ViewObjectFactory viewObjectFactory) {
        super(context, data, factory, viewObjectFactory);
        // Non-model data leaves mData null, which getDataId, binding and prefetch all handle.
        if (data instanceof HomeBaseModel) {
            mData = (HomeBaseModel) data;
        }
        // The module label is chosen in priority order: subject id and name both present make a
        // subject card, else a top-news item, else normal. Each bind copies the label into the
        // model.
        if (mData != null && !TextUtils.isEmpty(mData.getSubjectId()) &&
                !TextUtils.isEmpty(mData.getSubjectName())){
            addExtraValue("nh_module", "feed_subject");
        } else if (StateQueryUtil.isTopNews(getContext(), mData)){
            addExtraValue("nh_module", "feed_top");
        } else {
            addExtraValue("nh_module", "feed_normal");
        }
    }

    /**
     * Adds entryFromStockId only when one was set, and returns the same object either way; a
     * failed put is printed and leaves the field as it was.
     */
    protected JSONObject addExtraFeild(JSONObject extraField) {
        if (TextUtils.isEmpty(mEntryFromStockId)) {
            return extraField;
        }
        try {
            extraField.put("entryFromStockId", mEntryFromStockId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraField;
    }

    /**
     * Never returns null: no model, or a model without an id, both give an empty string, so
     * callers can compare ids directly.
     */
    public String getDataId() {
        if(mData == null){
            return "";
        }
        String dataId = mData.getId();
        if(dataId == null){
            dataId = "";
        }
        return dataId;
    }

    public void setTopicName(String topicName) {
        mTopicName = topicName;
    }

    protected void displayTextview(TextView textView, String text) {
        ViewUtil.displayTextview(textView, text);
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public void setBottomTabname(String bottomTabname) {
        mBottomTabname = bottomTabname;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }
    public void setEntryFromStockId(String entryFromStockId) {
        mEntryFromStockId = entryFromStockId;
    }

    public void setSelectData(boolean selectData) {
        isSelectData = selectData;
    }

    public boolean isSelectData() {
        return isSelectData;
    }

    protected void reportSenShow() {}

    public void setCustomReportShowEventName(String customEventName) {
        mCustomReportShowEventName = customEventName;
    }

    /**
     * Touches the TextView only when a setting differs from what the holder last applied, so a
     * recycled holder that already matches is left alone. Example: the holder applied normal size,
     * the user switches to bigger, and the next bind sets textBigger and records isFontBigger as
     * true.
     */
    protected void onBindTitleStatus(T holder) {
        if (holder.title == null) {
            return;
        }

        if (holder.isFontBold != Settings.isUseBoldFont()) {
            holder.isFontBold = Settings.isUseBoldFont();
            holder.title.setTypeface(holder.isFontBold ? TYPE_FACE_BLOD : TYPE_FACE_NORMAL);
        }

        if (holder.isFontBigger != Settings.isFontSizeBigger()) {
            holder.isFontBigger = Settings.isFontSizeBigger();
            holder.title.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    holder.isFontBigger ? holder.textBigger : holder.textNormal);
        }
    }


    /**
     * Unlike onBindTitleStatus, applies both settings every time and leaves the holder's cached
     * flags unchanged, so a later bind may apply them again.
     */
    protected void updateTitleStatus(T holder) {
        if (holder.title == null) {
            return;
        }
        if (Settings.isUseBoldFont()) {
            holder.title.setTypeface(TYPE_FACE_BLOD);
        } else {
            holder.title.setTypeface(TYPE_FACE_NORMAL);
        }
        if (Settings.isFontSizeBigger()) {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textBigger);
        } else {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textNormal);
        }
    }


    @Override
    public void onBindViewHolder(T holder) {
        // Must come before any click or exposure callback: the holder finds its current row only
        // through this back-reference, which moves to the new row when the holder is recycled.
        holder.bindedViewObject = this;
        if (mData != null) {
            // Copies tracking path and module extras into the model at bind time, so events sent
            // later from the model carry the page this row was shown on.
            mData.path = getStringExtraValue("nh_oneTrackPath");
            mData.fromPath = getStringExtraValue("nh_oneTrackPrePath");
            mData.module = getStringExtraValue("nh_module");
            mData.fromModule = getStringExtraValue("nh_preNodule");
        }
        onBindTitleStatus(holder);
    }

    /**
     * 绑定payload逻辑，首个payload为标题id时更新标题状态
     */
    @Override
    public void onBindViewHolder(T holder, List<Object> payloads) {
        // Only the first payload is inspected; a payload equal to the title view id means reapply
        // font settings without a full bind.
        super.onBindViewHolder(holder, payloads);
        if (holder.title == null) {
            return;
        }
        Object first = payloads.get(0);
        if (first instanceof Integer && ((Integer) first).intValue() == R.id.tv_feed_title) {
            updateTitleStatus(holder);
        }
    }


    public static class ViewHolder extends FolmeViewHolder implements ExposureScrollListener.ExposeHolder,
            View.OnClickListener, ExposureReportable, View.OnLongClickListener {
        public TextView title;
        public FeedItemBaseViewObject bindedViewObject;

        public boolean isFontBold;
        public boolean isFontBigger;
        public int textBigger;
        public int textNormal;

        public ViewHolder(View rootView) {
            super(rootView);
            // The title is optional; layouts without a view of this id skip every title styling
            // step.
            title = rootView.findViewById(R.id.tv_feed_title);
            if (title != null) {
                title.setLineSpacing(0.0f, 1.1f);
            }
            // The whole row is the click target; onClick and onLongClick ignore any other view
            // passed to them.
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            // Caches the settings at creation and applies them at once, so onBindTitleStatus later
            // acts only on a change.
            isFontBold = Settings.isUseBoldFont();
            isFontBigger = Settings.isFontSizeBigger();
            Resources resources = rootView.getContext().getResources();
            // Sizes are read in pixels so they match the pixel unit passed to setTextSize.
            textBigger = resources.getDimensionPixelSize(R.dimen.sp_16);
            textNormal = resources.getDimensionPixelSize(R.dimen.sp_15);
            updateTitleStatus(title);
        }

        @Override
        public ExposureScrollListener.ExposeAble getExposeAbleItem() {
            return bindedViewObject;
        }

        @Override
        public boolean isShowEnough() {
            // Uses a 0.33 share of the item view as the threshold; inExposing reuses the same
            // test.
            return ViewUtil.isViewShowByPercent(itemView, 0.33f);
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                if (bindedViewObject != null) {
                    // The click action is raised before tracking. onExpose is also called here,
                    // which sends the expose event if scrolling has not already done so, and the
                    // entry preference is set to card only for subject cards.
                    bindedViewObject.raiseAction(R.id.view_object_item_clicked, bindedViewObject.getData());
                    if (bindedViewObject.getData() != null && bindedViewObject.getData() instanceof HomeBaseModel) {
                        HomeBaseModel model = (HomeBaseModel) bindedViewObject.getData();
                        OneTrackEvents.reportEvent("content_item_click", model, oneTrackClick());
                        bindedViewObject.onExpose();
                        if (!TextUtils.isEmpty(model.getSubjectId()) && !TextUtils.isEmpty(model.getSubjectName())){
                            PreferenceUtil.getLocalInstance().setString("entry", "card");
                        }
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v){
            if (v == itemView){
                if (bindedViewObject != null){
                    // Haptic feedback is turned off on the first long press and never turned back
                    // on here. The method returns true even when no row is bound, so the long
                    // press is consumed.
                    if (itemView.isHapticFeedbackEnabled()){
                        itemView.setHapticFeedbackEnabled(false);
                    }
                    bindedViewObject.raiseAction(R.id.view_object_item_long_clicked,bindedViewObject.getData());
                }
            }
            return true;
        }


        /**
         * Adds the video duration for video models; other models get an empty map, which
         * subclasses can extend.
         */
        protected Map<String, Object> oneTrackClick() {
            Map<String, Object> map = new HashMap<>();
            if (bindedViewObject != null && bindedViewObject.getData() instanceof HomeVideoModel) {
                map.put("item_video_length",
                        ((HomeVideoModel)bindedViewObject.getData()).getDurationMillisecond());
            }
            return map;
        }

        @Override
        public void reportShow() {
            // Delegates to the row's reportShow, which queues at most one report per row object.
            if (bindedViewObject != null) {
                bindedViewObject.reportShow();
            }
        }

        @Override
        public boolean inExposing() {
            return isShowEnough();
        }


        protected void updateTitleStatus(TextView textView) {
            if (textView != null) {
                textView.setTypeface(isFontBold ? TYPE_FACE_BLOD : TYPE_FACE_NORMAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        isFontBigger ? textBigger : textNormal);
            }
        }
    }

    @Override
    public void onExpose() {
        // The start time is refreshed on every exposure, while the expose event is sent only on
        // the first.
        mExposeTime = SystemClock.uptimeMillis();
        if (!mHasOneTrackReportedShow) {
            reportOneTrackShow();
            mHasOneTrackReportedShow = true;
        }
    }

    protected void reportOneTrackShow() {
        // The early return keeps direct calls from subclasses from sending a second event;
        // non-model data sends nothing.
        if (mHasOneTrackReportedShow) {
            return;
        }
        if(data instanceof HomeBaseModel) {
            HomeBaseModel model = (HomeBaseModel)data;
            OneTrackEvents.reportEvent("content_item_expose", model, oneTrackShow());
        }
    }

    protected Map<String, Object> oneTrackShow() {
        Map<String, Object> map = new HashMap<>();
        if (mData instanceof HomeVideoModel) {
            map.put("item_video_length",
                    ((HomeVideoModel)mData).getDurationMillisecond());
        }
        return map;
    }

    /**
     * Builds the same map as the no-argument form, but from the passed model instead of mData.
     */
    protected Map<String, Object> oneTrackShow(HomeBaseModel baseModel) {
        Map<String, Object> map = new HashMap<>();
        if (baseModel instanceof HomeVideoModel) {
            map.put("item_video_length",
                    ((HomeVideoModel)baseModel).getDurationMillisecond());
        }
        return map;
    }

    @Override
    public void onHide() {
        // Measured from the last onExpose: exposed at 10,000 ms uptime and hidden at 12,500 ms
        // gives 2,500. Without an earlier onExpose the start is 0, so the length is the whole
        // uptime.
        exposeLength = SystemClock.uptimeMillis() - mExposeTime;
        reportShow();
    }

    protected void reportShow() {
        if (!mShowReportQueued) {
            // The report runs on a background thread, and the flag is set there after
            // reportSenShow returns, so an override still reads it as false. The queued flag,
            // set here, keeps a second call before then from reporting again.
            mShowReportQueued = true;
            ThreadDispatcher.getInstance().runInBackground(() -> {
                reportSenShow();
                mHasReportedShow = true;
            });
        }
    }

    @Override
    public void prefetch() {
        // do-while(false) lets each failed check break straight to the line that marks the row as
        // prefetched.
        do {
            if (prefetched) {
                break;
            }
            if (mData == null) {
                break;
            }
            // Only rows with a web action, a top tab interface other than the one excluded here,
            // and a non-empty URL are preloaded.
            if (!"web".equals(mData.getActionType())) {
                break;
            }
            if ("toutiao".equals(mData.getTopTabInterface())) {
                break;
            }
            String url = mData.getUrl();
            if (TextUtils.isEmpty(url)) {
                break;
            }
            // Pages flagged for client-side rendering are prerendered; the rest only have their
            // URL prefetched.
            if(mData.isLoadCSR()) {
                PreloadUtil.prerenderUrl(url);
            } else {
                PreloadUtil.prefetchUrl(url);
            }
        } while (false);
        prefetched = true;
    }
}
