/*
 * Builds analytics payloads for feed content, app sessions, popups, settings and operation items,
 * and passes each one to OneTrackHelper.trackOneTrack2 (app open uses trackOneTrackFinally2).
 * Content events go through reportEvent, which picks buildContentParams or buildCardParams. Both
 * builders layer putCommonFields onto the caller's map, and also putItemFields when the item's
 * addOneTrackContentKey flag is set. The result then passes through adjustDuration, which rescales
 * some whole-thousand durations and reports exception events for them. Session timing lives in
 * local preferences: reportAppOpen stores a start time, getAppDuration measures from it, and the
 * app-duration reporters clear it. An exposure count and an open-style string are also kept there.
 */
package com.miui.newhome.statistics;

import android.app.Application;
import android.text.TextUtils;

import com.miui.entertain.feed.utils.GsonProvider;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.model.bean.questionnaire.QuestionnaireModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.recommend.HomeWeiboModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.MapUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.activities.ActivityModel;
import com.galterex.pro.feed5.FeedExposeManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static report methods and keeps no fields; all persistent state it reads or writes is
 * in PreferenceUtil's local instance.
 */
public class OneTrackEvents {
    /**
     * A null item drops the event. An event name not listed in the switch is still reported, but
     * with null extras: extras stays null and adjustDuration returns null for null input. A
     * non-null maps argument is filled in place and becomes the payload.
     */
    public static void reportEvent(String eventName, HomeBaseModel item, Map<String, Object> maps) {
        if (item == null) {
            return;
        }
        Map<String, Object> extras = null;
        switch (eventName) {
            case "content_item_fold_button_expose":
            case "content_item_click":
            case "content_item_fold_button_click":
            case "content_item_view":
            case "content_item_video_play":
            case "content_item_video_over":
            case "operation_icon_click":
            case "operation_icon_expose":
            case "content_export_show":
            case "content_export_click":
            case "content_slide":
            case "content_item_video_play_fail":
            case "enter_room":
            case "exit_room":
            case "follow_room":
            case "room_comment":
            case "room_order": {
                extras = buildContentParams(item, maps);
                break;
            }
            case "content_duration":
                extras = buildCardParams(item, maps);
                break;
            case "content_item_expose":
                // Exposure is reported once per key. The key is the id, or the url when the id is
                // empty; if both are empty nothing is reported. The key is recorded before the
                // payload is built, so a repeat call with the same key returns here.
                if (TextUtils.isEmpty(item.getId())) {//id为空时以url为key去重
                    if (TextUtils.isEmpty(item.getUrl())) {
                        return;
                    }
                    if (FeedExposeManager.getInstance(ApplicationUtil.getApplication()).isExposed(item.getUrl())) {
                        return;
                    }
                    FeedExposeManager.getInstance(ApplicationUtil.getApplication()).addExpose(item.getUrl());
                } else {
                    if (FeedExposeManager.getInstance(ApplicationUtil.getApplication()).isExposed(item.getId())) {
                        return;
                    }
                    FeedExposeManager.getInstance(ApplicationUtil.getApplication()).addExpose(item.getId());
                }
                // Only non-ad items count, and only in the feed process. The stored count is read,
                // incremented and written back, so a stored 7 becomes 8.
                if (!(item instanceof AdFeedModel)) {//非广告
                    if (AppUtil.isFeedProcess()) {
                        setExposeCount(getExposeCount() + 1);
                    }
                }
                extras = buildContentParams(item, maps);
                break;
        }
        // Runs for every event that reaches this point, including unlisted names whose extras are
        // null.
        GidSequenceTracker.trackContentGid(eventName, item.getId());
        OneTrackHelper.trackOneTrack2(eventName, adjustDuration(eventName, extras));
    }

    /**
     * adjustDuration passes its own param map here before it rescales the duration, so this event
     * receives the same map object that adjustDuration then keeps editing.
     */
    public static void reportVideoOverException(Map<String, Object> maps) {
        OneTrackHelper.trackOneTrack2("content_item_video_over_exception", maps);
    }

    public static void reportOperationContentView(Map<String, Object> map) {
        OneTrackHelper.trackOneTrack2("operation_content_view", map);
    }

    public static void reportOperationIconView(Map<String, Object> map) {
        OneTrackHelper.trackOneTrack2("operation_icon_view", map);
    }

    public static void reportAppCtaExpose() {
        OneTrackHelper.trackOneTrack2("app_cta_expose", new HashMap());
    }

    public static void reportH5ButtonClick() {
        OneTrackHelper.trackOneTrack2("h5_button_click", new HashMap(1));
    }

    public static void reportH5PageShown() {
        OneTrackHelper.trackOneTrack2("h5_page_shown", new HashMap(1));
    }

    public static void reportAppOpen(String openType) {
        // The page falls back to main_recommend when no page preference has been stored.
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(2));
        extras.put("open_type", openType);
        extras.put("page", PreferenceUtil.getLocalInstance().getString("page", "main_recommend"));
        // getAppDuration returns 0 when no start time is stored, as after reportAppDuration clears
        // it. The open is reported only when no session is recorded or more than 800 ms have
        // passed since the stored start. Example: a start stored 500 ms ago gives duration 500, so
        // nothing is reported and the old start time is kept.
        long duration = getAppDuration();
        if (duration == 0 || duration > 800) {
            // The new start time is saved first, and the event is sent only if that save
            // succeeded, which needs a non-null application.
            if (saveAppStartTime(System.currentTimeMillis())) {
                OneTrackHelper.trackOneTrackFinally2("app_open", extras, 0);
            }
        }
    }

    public static void reportAppOpenV2(String openType) {
        LogUtil.d("oneTrackV2", "trackAppOpenV2 (" + openType + ")");
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        extras.put("open_type", openType);
        OneTrackHelper.trackOneTrack2("app_open_v2", extras);
    }

    public static void reportMePageExpose(String pageType) {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        extras.put("page", pageType);
        OneTrackHelper.trackOneTrack2("me_page_expose", extras);
    }

    public static void reportAppPopupExpose(String popuptype) {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        extras.put("popup_type", popuptype);
        OneTrackHelper.trackOneTrack2("app_popup_window_expose", extras);
    }

    public static void reportTabBottomClick(String tabType) {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        extras.put("page", tabType);
        OneTrackHelper.trackOneTrack2("tab_bottom_click", extras);
    }

    public static void reportTabTopClick(String tabType) {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        extras.put("page", tabType);
        OneTrackHelper.trackOneTrack2("tab_top_click", extras);
    }

    /**
     * Returns 0 without touching preferences when no application is available; otherwise it
     * returns the stored count, which defaults to 0.
     */
    public static int getExposeCount() {
        if (ApplicationUtil.getApplication() != null) {
            return PreferenceUtil.getLocalInstance().getInt("one_track_expose_count", 0);
        }
        return 0;
    }

    /**
     * Reads the value written by setOpenStyle from local preferences.
     */
    public static String getOpenStyle() {
        return PreferenceUtil.getLocalInstance().getString("key_open_style");
    }

    public static void reportAppHotMore() {
        Map<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        extras.put("page", "main_hotlist");
        OneTrackHelper.trackOneTrack2("app_hot_more", extras);

    }

    /**
     * The video length is added before the build, so it lands in the same map and survives. The
     * three source keys are removed afterwards. The like or unlike event name follows
     * item.isLike() at the moment of reporting.
     */
    public static void reportContentLike(HomeBaseModel item) {
        if (item == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        if (item instanceof HomeVideoModel) {
            extras.put("item_video_length", ((HomeVideoModel) item).getDurationMillisecond());
        }
        Map<String, Object> contentParams = buildContentParams(item, extras);
        if (contentParams != null && contentParams.size() > 0) {
            contentParams.remove("from_page");
            contentParams.remove("module");
            contentParams.remove("from_module");
        }
        OneTrackHelper.trackOneTrack2(item.isLike() ? "content_item_like" : "content_item_unlike", contentParams);
    }

    public static void reportAppTopSlide(String direction) {
        Map<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(2));
        extras.put("slide_type", direction);
        extras.put("page", "main_recommend");
        OneTrackHelper.trackOneTrack2("app_top_slide", extras);
    }

    public static void reportPageEvent(String eventType) {
        Map<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        extras.put("page", "main_recommend");
        OneTrackHelper.trackOneTrack2(eventType, extras);
    }

    /**
     * Pairs with getOpenStyle; the key is shared between the two.
     */
    public static void setOpenStyle(String style) {
        PreferenceUtil.getLocalInstance().setString("key_open_style", style);
    }

    /**
     * Silently does nothing when no application is available, so the count is not updated in that
     * state.
     */
    public static void setExposeCount(int count) {
        if (ApplicationUtil.getApplication() != null) {
            PreferenceUtil.getLocalInstance().setInt("one_track_expose_count", count);
        }
    }

    /**
     * Used only for content_duration. It writes the same card and item fields as
     * buildContentParams onto the caller's map, creating a map only when none is given. Callers
     * must use the returned map, since a new one is made for null input.
     */
    private static Map<String, Object> buildCardParams(HomeBaseModel item, Map<String, Object> maps) {
        if (maps == null) {
            maps = new HashMap<>();
        }
        putCommonFields(maps, item);
        // A subject card takes precedence over a banner card. For example, an item with both a
        // subject id and a banner style reports card_type from getCardType(), not topic_banner,
        // and no card keys are written when both are empty.
        if (!TextUtils.isEmpty(item.getSubjectId())) {
            maps.put("card_id", item.getSubjectId());//内容卡片里的id
            maps.put("card_style", getCardStyle(item));//内容卡片类型
            maps.put("card_type", item.getCardType());//卡片类型
            maps.put("card_item_position", item.getSubjectPosition());//卡片的位置
        } else if (!TextUtils.isEmpty(item.getBannerCardStyle())) {
            maps.put("card_id", item.getBannerCardId());//内容卡片里的id
            maps.put("card_style", item.getBannerCardStyle());//内容卡片类型
            maps.put("card_type", "topic_banner");//卡片类型
            maps.put("card_item_position", item.getBannerCardItemPosition());

        }
        // -1 acts as the "not in a card" value, so item_order is left out for it and written for 0
        // or any other value.
        if (item.getItemOrder() != -1) {
            maps.put("item_order", item.getItemOrder());//内容在卡片中的位置
        }
        if (!TextUtils.isEmpty(item.getItemFromId())) {
            maps.put("item_from_id", item.getItemFromId());//内容来源id
        }
        if (!TextUtils.isEmpty(item.getItemRootId())) {
            maps.put("item_root_id", item.getItemRootId());//母体内容id
        }
        return maps;
    }

    /**
     * The preference read and the tracking call both run on a background thread from
     * ThreadDispatcher; settingType is captured by the lambda.
     */
    public static void reportMeSettingExpose(String settingType) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            Map<String, Object> extras = new HashMap<>();
            extras.put("page", PreferenceUtil.getLocalInstance().getString("page", "main_recommend"));
            extras.put("function", settingType);
            OneTrackHelper.trackOneTrack2("me_setting_expose", extras);
        });
    }

    public static void reportSearchClick() {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        OneTrackHelper.trackOneTrack2("search_click", extras);
    }

    /**
     * saveAppStartTime(0) comes first in the condition, so the stored start is cleared on every
     * call that has an application, even when the duration is then rejected. The duration must be
     * between 0 and 86,400,000 ms, both exclusive. Example: a start stored 90,000 ms ago reports
     * duration 90000 as a channel duration and as app_duration.
     */
    public static void reportAppDuration() {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(2));
        // The duration must be read before the clear below, because after saveAppStartTime(0)
        // getAppDuration returns 0.
        long duration = getAppDuration();
        if (saveAppStartTime(0) && duration > 0 && duration < 86400000L) {
            extras.put("duration", duration);//ms
            extras.put("page", PreferenceUtil.getLocalInstance().getString("page", "main_recommend"));
            reportChannelDuration(duration);
            OneTrackHelper.trackOneTrack2("app_duration", extras);
        }
    }

    public static void reportMeSettingClick(String settingType) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            Map<String, Object> extras = new HashMap<>();
            extras.put("page", PreferenceUtil.getLocalInstance().getString("page", "main_recommend"));
            extras.put("function", settingType);
            OneTrackHelper.trackOneTrack2("me_setting_click", extras);
        });
    }

    /**
     * Changes only maps that contain duration, editing the map in place and returning it. Each
     * check requires a duration that is an exact multiple of 1000. Later checks see the duration
     * as already divided by earlier ones.
     */
    private static Map<String, Object> adjustDuration(String type, Map<String, Object> param) {
        if (param == null) {
            return null;
        }
        if (param.containsKey("duration")) {
            try {
                long duration = toLong(param.get("duration"));
                if (param.containsKey("item_video_length")) {
                    long item_video_length = toLong(param.get("item_video_length"));
                    // This check runs when the duration is at least 100 times the video length.
                    // Example: length 40000 and duration 5,000,000 give a threshold of 4,000,000,
                    // so an exception is reported and the duration becomes 5000. A result of 0 is
                    // raised to 1.
                    if ((duration % 1000) == 0 && duration >= item_video_length * 100) {
                        OneTrackEvents.reportVideoOverException(param);
                        duration = duration / 1000;
                        if (duration == 0) {
                            duration = 1;
                        }
                        param.put("duration", duration);
                    }
                    if (param.containsKey("item_percent")) {
                        long percent = toLong(param.get("item_percent"));
                        // This check applies only to percents from 1 to 10. Integer math is used:
                        // percent 5 with length 40000 gives 5*40000/100*500 = 1,000,000, so a
                        // duration of 2,000,000 is reported and divided to 2000.
                        if ((duration % 1000) == 0 && percent > 0 && percent <= 10 && duration > percent * item_video_length / 100 * 500) {
                            OneTrackEvents.reportVideoOverException(param);
                            duration = duration / 1000;
                            if (duration == 0) {
                                duration = 1;
                            }
                            param.put("duration", duration);
                        }
                        // This branch only reports; it does not rescale. Example: a duration of
                        // 2000 left after the step above still matches, so a second exception
                        // event is sent.
                        if ((duration % 1000) == 0 && duration > 1000) {
                            OneTrackEvents.reportVideoOverException(param);
                        }
                    }

                }
                // For content_duration, 1000*60*5*60 = 18,000,000 ms. A whole-thousand duration
                // above that is reported as a view exception and rewritten in seconds, so
                // 20,000,000 becomes 20000.
                if (!TextUtils.isEmpty(type) && TextUtils.equals("content_duration", type)) {
                    if ((duration % 1000) == 0 && duration > 1000 * 60 * 5 * 60) {
                        OneTrackEvents.reportContentViewException(param);
                        long durationSeconds = duration / 1000;
                        if (durationSeconds == 0) {
                            durationSeconds = 1;
                        }
                        param.put("duration", durationSeconds);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return param;
    }


    /**
     * The builders ignore this return value and rely on in-place changes, so they must pass a
     * non-null map, which they do. word_count and img_count are written only when 0 or more. page
     * is overwritten only when path is non-empty. from_page, module and from_module are always
     * written, even as null, replacing any caller values.
     */
    private static Map<String, Object> putCommonFields(Map<String, Object> extras, HomeBaseModel item) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        if (item.addOneTrackContentKey) {
            extras = putItemFields(extras, item);
        }
        if (item.getOneTrackedItemVO() != null) {
            extras.put("keywords", item.getOneTrackedItemVO().getKeywords());//标签
            if (item.getOneTrackedItemVO().getWordCount() >= 0) {
                extras.put("word_count", item.getOneTrackedItemVO().getWordCount());//文字个数
            }
            if (item.getOneTrackedItemVO().getImgCount() >= 0) {
                extras.put("img_count", item.getOneTrackedItemVO().getImgCount());//图片个数
            }
        }
        if (!TextUtils.isEmpty(item.path)) {
            extras.put("page", item.path);//一级页面 path
        }
        extras.put("from_page", item.fromPath);
        extras.put("module", item.module);
        extras.put("from_module", item.fromModule);
        if (!TextUtils.isEmpty(item.viewType)) {
            extras.put("view_type", item.viewType);//内容样式
        }
        return extras;
    }

    /**
     * Float and Double are truncated toward zero, for example 2.9 becomes 2. A String is parsed
     * and throws for non-numeric text. null and any other type give 0.
     */
    public static long toLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Float) {
            return ((Float) value).longValue();
        } else if (value instanceof Double) {
            return ((Double) value).longValue();
        } else if (value instanceof String) {
            return Long.parseLong((String) value);
        } else {
            return 0;
        }
    }

    public static void reportOperationContentExpose(HashMap contentProperties) {
        OneTrackHelper.trackOneTrack2("operation_content_expose", contentProperties);
    }

    /**
     * The basic-mode flag is read before it is reset. After a report, the flag is false, so later
     * clicks report normal_mode until something sets it again.
     */
    public static void reportAppCtaClick(int time) {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(2));
        extras.put("expose_cnt", time);
        extras.put("from_type", BasicModeSettings.INSTANCE.isFromBasicMode() ? "only_view_mode" : "normal_mode");
        BasicModeSettings.INSTANCE.setFromBasicMode(false);
        OneTrackHelper.trackOneTrack2("app_cta_click", extras);
    }

    public static void reportContentRefreshLoad(String page, String type, boolean isSuccess, long duration) {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(4));
        extras.put("page", page);
        extras.put("refresh_type", type);
        extras.put("is_success", isSuccess);
        extras.put("duration", duration);
        OneTrackHelper.trackOneTrack2("content_refresh_load", extras);
    }

    /**
     * Like reportVideoOverException, it receives the map adjustDuration is still editing, before
     * the duration is converted to seconds.
     */
    public static void reportContentViewException(Map<String, Object> extras) {
        OneTrackHelper.trackOneTrack2("content_item_view_exception", extras);
    }

    /**
     * Used for most content events. It fills the caller's map, or a new one for null, with common,
     * card and item fields. The rules match buildCardParams, including subject-over-banner
     * precedence and the -1 item_order value.
     */
    private static Map<String, Object> buildContentParams(HomeBaseModel item, Map<String, Object> maps) {
        if (maps == null) {
            maps = new HashMap<>();
        }
        putCommonFields(maps, item);
        if (!TextUtils.isEmpty(item.getSubjectId())) {
            maps.put("card_id", item.getSubjectId());//内容卡片里的id
            maps.put("card_style", getCardStyle(item));//内容卡片类型
            maps.put("card_type", item.getCardType());//卡片类型
            maps.put("card_item_position", item.getSubjectPosition());//卡片的位置
        } else if (!TextUtils.isEmpty(item.getBannerCardStyle())) {
            maps.put("card_id", item.getBannerCardId());//内容卡片里的id
            maps.put("card_style", item.getBannerCardStyle());//内容卡片类型
            maps.put("card_type", "topic_banner");//卡片类型
            maps.put("card_item_position", item.getBannerCardItemPosition());

        }
        if (item.getItemOrder() != -1) {
            maps.put("item_order", item.getItemOrder());//内容在卡片中的位置
        }
        if (!TextUtils.isEmpty(item.getItemFromId())) {
            maps.put("item_from_id", item.getItemFromId());//内容来源id
        }
        if (!TextUtils.isEmpty(item.getItemRootId())) {
            maps.put("item_root_id", item.getItemRootId());//母体内容id
        }
        return maps;
    }

    /**
     * Feedback type, back info and video length are put first so that the build adds to them. The
     * three source keys are removed before sending, as in the other per-item interaction reports.
     */
    public static void reportContentNotInteresting(HomeBaseModel item, String type, String remark) {
        if (item == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(4));
        extras.put("feedback_type", type);
        extras.put("backinfo", remark);
        if (item instanceof HomeVideoModel) {
            extras.put("item_video_length", ((HomeVideoModel) item).getDurationMillisecond());//时长
        }
        Map<String, Object> contentParams = buildContentParams(item, extras);
        if (contentParams != null && contentParams.size() > 0) {
            contentParams.remove("from_page");
            contentParams.remove("module");
            contentParams.remove("from_module");
        }
        OneTrackHelper.trackOneTrack2("content_item_notinteresting", contentParams);
    }

    /**
     * Unlike the other interaction reports, the video length is put after the build, directly into
     * the returned map, which is the same object as extras here.
     */
    public static void reportContentCollect(HomeBaseModel item) {
        if (item == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>(1);
        Map<String, Object> contentParams = buildContentParams(item, extras);
        if (item instanceof HomeVideoModel) {
            contentParams.put("item_video_length", ((HomeVideoModel) item).getDurationMillisecond());//时长
        }
        if (contentParams != null && contentParams.size() > 0) {
            contentParams.remove("from_page");
            contentParams.remove("module");
            contentParams.remove("from_module");
        }
        OneTrackHelper.trackOneTrack2("content_item_collect", contentParams);
    }

    /**
     * Maps the item's view type to a card style. An empty viewType gives "", and an unlisted one
     * gives no_card_style. For example, item_video_right gives video and
     * item_news_one_pic_large_title_in gives news_largepic.
     */
    private static String getCardStyle(HomeBaseModel item) {
        String type = "no_card_style";
        if (TextUtils.isEmpty(item.viewType)) {
            return "";
        }
        switch (item.viewType) {
            case "item_news_one_pic_right":
                type = "news_littlepic";
                break;
            case "item_news_three_pics":
                type = "news_threepic";
                break;
            case "item_video":
            case "item_video_large":
            case "item_video_right":
                type = "video";
                break;
            case "item_news_text":
                type = "news_nopic";
                break;
            case "item_news_one_pic_large_title_in":
            case "item_news_one_pic_large":
                type = "news_largepic";
                break;
        }
        return type;
    }


    /**
     * Returns early without adding item fields when duration_type holds the escaped literal that
     * reportChannelDuration writes, so channel duration events carry no item fields.
     */
    private static Map<String, Object> putItemFields(Map<String, Object> fields, HomeBaseModel item) {
        if (fields == null) {
            fields = new HashMap<>();
        }
        if (TextUtils.equals((CharSequence) fields.get("duration_type"), "\u9891\u9053")) {
            return fields;
        }

        FollowAbleModel followAbleModel = item.getFollowableRole();
        // Weibo items take the author from getUserName() and the title from getText(), and carry
        // no author ids. Other items take the author from the followable role, and when that role
        // is null no author keys are written.
        boolean isWeiBo = item instanceof HomeWeiboModel;
        if (isWeiBo) {
            fields.put("item_author", item.getUserName());//         用户名
        } else if (followAbleModel != null) {
            fields.put("item_author", followAbleModel.getName());
            fields.put("item_cpauthorid", followAbleModel.getCpAuthorId());//         作者id
            fields.put("item_authorid", followAbleModel.getId());//         作者id
        }
        fields.put("item_docid", item.getId());//         内容 contentId 数据源的唯一标识
        fields.put("item_url", item.getUrl());//         文章链接
        // Position and publish time are written only when 0 or more; negative values are left out.
        if (item.getItemPosition() >= 0) {
            fields.put("item_position", item.getItemPosition());//在卡片中的位置
        }
        if (isWeiBo) {
            fields.put("item_title", ((HomeWeiboModel) item).getText());
        } else {
            fields.put("item_title", item.title);// 标题
        }
        fields.put("item_cp_name", item.getCp());//cp名称
        if (item.getPublishTime() >= 0) {
            fields.put("item_publish_time", item.getPublishTime());
        }
        if (item.getOneTrackedItemVO() != null) {
            if (!TextUtils.isEmpty(item.getOneTrackedItemVO().getFeedChannel())) {
                fields.put("feed_channel", item.getOneTrackedItemVO().getFeedChannel());//频道id
            }
            fields.put("item_type", item.getOneTrackedItemVO().getItemType());//内容的类型
            if (!TextUtils.isEmpty(item.getOneTrackedItemVO().getItemStyle())) {
                fields.put("item_style", item.getOneTrackedItemVO().getItemStyle());//内容的样式
            }
            if (!TextUtils.isEmpty(item.getOneTrackedItemVO().getFeedAlgSource())) {
                fields.put("feed_alg_source", item.getOneTrackedItemVO().getFeedAlgSource());//内容的投放来源
            }
            fields.put("minivideo_alg_source", item.getOneTrackedItemVO().getMiniVideoAlgSource());//小视频内容的投放来源
            if (!TextUtils.isEmpty(item.getOneTrackedItemVO().getCategory())) {
                fields.put("item_category", item.getOneTrackedItemVO().getCategory());//ItemCategory
            }
            if (!TextUtils.isEmpty(item.getOneTrackedItemVO().getSubCategory())) {
                fields.put("item_subcategory", item.getOneTrackedItemVO().getSubCategory());//ItemSubCategory
            }
            // trackExt is serialized with Gson and parsed as JSON. fillTrackExt then puts an empty
            // request id when the key is absent or empty. Without that step, getString below would
            // throw for a missing key, and the exception would leave both trackext and req_id
            // unset.
            if (item.getOneTrackedItemVO().getTrackExt() != null) {
                try {
                    Object trackExt = item.getOneTrackedItemVO().getTrackExt();
                    String jsonLook = GsonProvider.getGson().toJson(item.getOneTrackedItemVO().getTrackExt());
                    JSONObject datas = new JSONObject(jsonLook);
                    fillTrackExt(trackExt, datas);
                    fields.put("trackext", datas.toString());
                    String req_id_json = datas.getString("toutiaoReqId");
                    fields.put("req_id", req_id_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                fields.put("trackext", "");//trackext字段
                fields.put("req_id", "");//req_id
            }
            if (item.getOneTrackedItemVO().getToutiaoCategoryName() != null) {
                fields.put("category_name", item.getOneTrackedItemVO().getToutiaoCategoryName());//内容类目
            } else {
                fields.put("category_name", "");//内容类目
            }
            // The anonymous user id is added only for items that carry a tracked VO.
            fields.put("toutiao_user_id", AccountUtil.getUserAnonymousId());
        }
        if (item.getPageNumber() > 0) {
            fields.put("page_number", item.getPageNumber());//下滑到第几屏
        }
        // An empty return type is reported as normal.
        if (TextUtils.isEmpty(item.getItemReturnType())) {
            fields.put("item_return_type", "normal");//默认为normal
        } else {
            fields.put("item_return_type", item.getItemReturnType());
        }
        // expose_position is always written, whatever its value.
        fields.put("expose_position", item.getExposePosition());//内容被曝光时的位置
        return fields;
    }

    /**
     * Delegates with null extras, so a fresh map holds only the two popup keys.
     */
    public static void reportPopupClick(String popupType, String popupClickType) {
        reportPopupClickWithExtras(popupType, popupClickType, null);
    }

    /**
     * Passing 0 clears the session start, which makes getAppDuration return 0. Returns false when
     * no application is available or the write throws, and callers then skip their reports.
     */
    public static boolean saveAppStartTime(long startTime) {
        try {
            if (ApplicationUtil.getApplication() != null) {
                PreferenceUtil.getLocalInstance().setLong("nh_app_duration", startTime);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * page is included only when the activity model supplies a non-empty one; the event name comes
     * from the caller.
     */
    public static void reportActivityIconClick(String eventName, ActivityModel activityModel) {
        HashMap<String, Object> map = new HashMap<>(MapUtils.getHashMapWithExpectedSize(4));
        map.put("icon_id", activityModel.getId());
        map.put("icon_name", activityModel.getTitle());
        map.put("icon_type", activityModel.getOperationBannerName());
        if (!TextUtils.isEmpty(activityModel.getPage())) {
            map.put("page", activityModel.getPage());
        }
        OneTrackHelper.trackOneTrack2(eventName, map);
    }

    public static void reportOperationContentClick(HashMap contentProperties) {
        OneTrackHelper.trackOneTrack2("operation_content_click", contentProperties);
    }

    /**
     * Reports session time as a content_duration event on a blank HomeBaseModel. It routes through
     * reportEvent, buildCardParams and adjustDuration, so a whole-thousand duration over
     * 18,000,000 ms is sent in seconds. The duration_type value makes putItemFields skip item
     * fields.
     */
    private static void reportChannelDuration(long duration) {
        Map<String, Object> extra = new HashMap<>(MapUtils.getHashMapWithExpectedSize(3));
        extra.put("duration_type", "\u9891\u9053");
        extra.put("duration", duration);
        HomeBaseModel item = new HomeBaseModel();
        extra.put("page", PreferenceUtil.getLocalInstance().getString("page", "main_recommend"));
        reportEvent("content_duration", item, extra);
    }

    /**
     * Skipped entirely for the entertain feed style. Otherwise it clears the stored start and
     * applies the same range rule as reportAppDuration. It adds the channel duration only when the
     * caller passes true and AppUtil reports the main process as not foreground.
     */
    public static void reportAppDurationIfForeground(boolean mainProcessForeground) {
        if (Settings.isEntertainFeedStyle()) {//娱乐feed样式不上报
            return;
        }
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        long duration = getAppDuration();
        if (saveAppStartTime(0) && duration > 0 && duration < 86400000L) {
            extras.put("duration", duration);//ms
            extras.put("page", PreferenceUtil.getLocalInstance().getString("page", "main_recommend"));
            if (mainProcessForeground && !AppUtil.isMainProcessForeground(ApplicationUtil.getApplication())) {
                reportChannelDuration(duration);
            }
            OneTrackHelper.trackOneTrack2("app_duration", extras);
        }
    }

    /**
     * Accepts durations strictly between 500 and 86,400,000 ms. For example, 500 is logged as an
     * error and not sent, while 501 is reported.
     */
    public static void reportAppDurationV2(String category, long duration) {
        LogUtil.d("oneTrackV2", "trackAppDurationV2 (" + category + ", " + duration + ")");
        if (duration > 500 && duration < 86400000L) {
            HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
            extras.put("duration_type", category);
            extras.put("duration", duration);//ms
            OneTrackHelper.trackOneTrack2("app_duration_v2", extras);
        } else {
            LogUtil.d("oneTrackV2", "error duration=" + duration);
        }
    }

    /**
     * The item's content fields are merged into extras in place, so they can replace the
     * arguments. A non-empty item path overwrites page. A followable role overwrites item_author
     * and item_cpauthorid.
     */
    public static void reportFollowState(boolean isFollow, String page, String type, String title, String id, HomeBaseModel item) {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(2));
        extras.put("page", page);
        extras.put("item_author", title);
        extras.put("follow_source", type);
        extras.put("item_cpauthorid", id);
        if (item != null) {
            buildContentParams(item, extras);
        }
        OneTrackHelper.trackOneTrack2(isFollow ? "content_follow" : "content_unfollow", extras);
    }

    /**
     * duration is included only when strictly between 0 and 600,000 ms; the other keys are always
     * sent.
     */
    public static void reportContentRefresh(String page, String refresh_type, boolean isSuccess, long duration) {
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(4));
        extras.put("page", page);
        extras.put("refresh_type", refresh_type);
        extras.put("is_success", isSuccess);
        if (duration > 0 && duration < 600000L) {//只上报范围内的时长
            extras.put("duration", duration);
        }
        OneTrackHelper.trackOneTrack2("content_refresh", extras);
    }

    public static void reportContentReport(HomeBaseModel item, String report_type, String backInfo) {
        if (item == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(3));
        extras.put("report_type", report_type);
        extras.put("backinfo", backInfo);
        if (item instanceof HomeVideoModel) {
            extras.put("item_video_length", ((HomeVideoModel) item).getDurationMillisecond());//时长
        }
        Map<String, Object> contentParams = buildContentParams(item, extras);
        if (contentParams != null && contentParams.size() > 0) {
            contentParams.remove("from_page");
            contentParams.remove("module");
            contentParams.remove("from_module");
        }
        OneTrackHelper.trackOneTrack2("content_item_report", contentParams);
    }

    public static void reportContentShare(HomeBaseModel item, String type) {
        if (item == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(3));
        extras.put("share_type", type);
        if (item instanceof HomeVideoModel) {
            extras.put("item_video_length", ((HomeVideoModel) item).getDurationMillisecond());//时长
        }
        Map<String, Object> contentParams = buildContentParams(item, extras);
        if (contentParams != null && contentParams.size() > 0) {
            contentParams.remove("from_page");
            contentParams.remove("module");
            contentParams.remove("from_module");
        }
        OneTrackHelper.trackOneTrack2("content_item_share", contentParams);
    }

    /**
     * comment_type is one of two escaped literals, chosen by isActive.
     */
    public static void reportContentComment(HomeBaseModel item, String detail, boolean isActive) {
        if (item == null) {
            return;
        }
        HashMap<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(4));
        extras.put("comment_detail", detail);
        extras.put("comment_type", isActive ? "\u4e3b\u52a8" : "\u56de\u590d");
        if (item instanceof HomeVideoModel) {
            extras.put("item_video_length", ((HomeVideoModel) item).getDurationMillisecond());//时长
        }
        Map<String, Object> contentParams = buildContentParams(item, extras);
        if (contentParams != null && contentParams.size() > 0) {
            contentParams.remove("from_page");
            contentParams.remove("module");
            contentParams.remove("from_module");
        }
        OneTrackHelper.trackOneTrack2("content_item_comment", contentParams);
    }

    /**
     * A non-null extras map from the caller is changed in place by adding the two popup keys.
     */
    public static void reportPopupClickWithExtras(String popupType, String popupClickType, Map<String, Object> extras) {
        if (extras == null) {
            extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(2));
        }
        extras.put("popup_type", popupType);
        extras.put("popup_click_type", popupClickType);
        OneTrackHelper.trackOneTrack2("app_popup_window_click", extras);
    }

    /**
     * Returns 0 when no application is available or no start is stored. Otherwise it returns the
     * elapsed milliseconds, so a start stored at 1,000,000 read at 1,090,000 gives 90000.
     */
    public static long getAppDuration() {
        long duration = 0;
        Application application = ApplicationUtil.getApplication();
        if (application != null) {
            duration = PreferenceUtil.getLocalInstance().getLong("nh_app_duration", 0);
            if (duration > 0) {
                duration = System.currentTimeMillis() - duration;
            }
        }
        return duration;
    }

    /**
     * Serializes trackExt again and checks its request-id key. When that key is absent or empty,
     * it writes an empty string into fromJson. fromJson is returned changed or unchanged; a
     * serialization or parse failure leaves it as it was.
     */
    public static JSONObject fillTrackExt(Object trackExt, JSONObject fromJson) {
        try {
            String jsonLook = GsonProvider.getGson().toJson(trackExt);

            JSONObject datas = new JSONObject(jsonLook);
            String req_id_json = datas.optString("toutiaoReqId");
            if (TextUtils.isEmpty(req_id_json)) {
                fromJson.put("toutiaoReqId", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fromJson;
    }

    /**
     * Both the item and its survey info must be present. After reporting, the stored question-card
     * info is set to an empty string.
     */
    public static void reportQuestionnaireClick(QuestionnaireModel item) {
        if (item == null || item.surveyCardInfoVO == null) return;
        Map<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(3));
        extras.put("question_id", item.surveyCardInfoVO.questionId);
        extras.put("question_name", item.surveyCardInfoVO.questionName);
        extras.put("question_option", item.selectCard);
        OneTrackHelper.trackOneTrack2("operation_question_click", extras);
        PreferenceUtil.getLocalInstance().setString("key_question_card_info","");
    }
    /**
     * Adapts a hot-tab search model into a throwaway HomeBaseModel and sends it through
     * reportEvent, so exposure dedupe and content params apply. An empty docId makes the id url
     * plus channel. Channel and module stay "" when the model has no tracked VO, and an empty
     * module falls back to the channel.
     */
    public static void reportHotTabSearchClick(String eventName, Object object) {
        if (!(object instanceof HotTabSearchModel)) {
            return;
        }
        HotTabSearchModel model = (HotTabSearchModel) object;

        String channel = "";
        String module = "";

        if (model.oneTrackedItemVO != null) {
            channel = model.oneTrackedItemVO.getFeedChannel();
            module = model.oneTrackedItemVO.getModule();
        }

        HomeBaseModel item = new HomeBaseModel();
        if (TextUtils.isEmpty(model.docId)) {
            item.setId(model.url + channel);
        } else {
            item.setId(model.docId);
        }
        item.setUrl(model.url);
        item.setTitle(model.text);
        item.setOneTrackedItemVO(model.oneTrackedItemVO);
        item.path = channel;
        item.module = TextUtils.isEmpty(module) ? channel : module;
        // localIndex is one higher than the position, so a localIndex of 3 gives item position 2.
        item.setItemPosition(model.localIndex - 1);//本地index比position大1
        try {
            // A null or non-numeric publish time throws. The exception is caught, and the publish
            // time keeps the model's default.
            item.setPublishTime(Long.parseLong(model.publishTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportEvent(eventName, item, null);
    }

    /**
     * A positive startTime means playback had begun, giving play_middle; 0 or negative gives
     * play_start. A null item is dropped by reportEvent.
     */
    public static void reportVideoPlayFail(long startTime, String error, HomeBaseModel item) {
        Map<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        extras.put("fail_type", startTime > 0 ? "play_middle" : "play_start");
        extras.put("error_msg", error);
        reportEvent("content_item_video_play_fail", item, extras);
    }

    public static void reportCatchException(String exceptionType, String exceptionDetail){
        Map<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(2));
        extras.put("catch_exception_type", exceptionType);
        extras.put("catch_exception_detail", exceptionDetail);
        OneTrackHelper.trackOneTrack2("catch_exception", extras);
    }

    /**
     * item_count is left out only when it is exactly 0; negative counts are still sent.
     */
    public static void reportContentRequest(String feedChannel, int itemCount){
        Map<String, Object> extras = new HashMap<>(MapUtils.getHashMapWithExpectedSize(2));
        extras.put("feed_channel", feedChannel);
        if (itemCount != 0) { // 返回条数为0才不放这个字段
            extras.put("item_count", itemCount);
        }
        OneTrackHelper.trackOneTrack2("content_item_request", extras);
    }
}
