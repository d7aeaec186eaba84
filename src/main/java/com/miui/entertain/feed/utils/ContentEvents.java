/*
 * Turns player and page actions on KsContentPage items into OneTrackHelper.trackOneTrack2 events,
 * one static method per event name. Item events share the fields built by buildItemParams: doc id,
 * video duration, a type label and position. Some methods add extra keys to that map before
 * sending, while the app-level ones send null or a small map of their own.
 */
package com.miui.entertain.feed.utils;

import com.kwad.sdk.api.KsContentPage;
import com.miui.newhome.statistics.OneTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class ContentEvents {

    /**
     * cta 点击事件
     */
    public static void reportCtaClick(int count) {
        Map<String, Object> params = new HashMap<>();
        // The caller's count goes out unchanged under expose_cnt.
        params.put("expose_cnt", count);
        OneTrackHelper.trackOneTrack2("app_cta_click", params);
    }

    /**
     * app_open
     */
    public static void reportAppOpen() {
        // Null params: the event carries no fields of its own.
        OneTrackHelper.trackOneTrack2("app_open", null);
    }

    /**
     * 作者头像点击
     */
    public static void reportAuthorProfileClick(KsContentPage.ContentItem current) {
        OneTrackHelper.trackOneTrack2("content_item_author_profile_pic_click", buildItemParams(current));
    }

    /**
     * 评论点击
     */
    public static void reportCommentClick(KsContentPage.ContentItem current) {
        OneTrackHelper.trackOneTrack2("content_item_comment_click", buildItemParams(current));
    }

    /**
     * item 曝光
     */
    public static void reportItemExpose(KsContentPage.ContentItem current) {
        OneTrackHelper.trackOneTrack2("content_item_expose", buildItemParams(current));
    }

    /**
     * 视频播放失败
     */
    public static void reportVideoFailed(KsContentPage.ContentItem current) {
        OneTrackHelper.trackOneTrack2("content_item_video_failed", buildItemParams(current));
    }

    public static void reportVideoPause(KsContentPage.ContentItem current) {
        // Same item fields as play and resume; no playback position is sent.
        OneTrackHelper.trackOneTrack2("content_item_video_pause", buildItemParams(current));
    }

    /**
     * 开始播放视频
     */
    public static void reportVideoPlay(KsContentPage.ContentItem current) {
        OneTrackHelper.trackOneTrack2("content_item_video_play", buildItemParams(current));
    }

    /**
     * 视频恢复播放
     */
    public static void reportVideoResume(KsContentPage.ContentItem current) {
        OneTrackHelper.trackOneTrack2("content_item_video_resume", buildItemParams(current));
    }

    /**
     * 广告曝光
     */
    public static void reportAdItemExpose(KsContentPage.ContentItem current) {
        OneTrackHelper.trackOneTrack2("ad_item_expose", buildItemParams(current));
    }

    /**
     * 点击设置按钮
     */
    public static void reportSettingClick() {
        OneTrackHelper.trackOneTrack2("app_setting_click", null);
    }

    /**
     * 停留时长
     */
    public static void reportAppDuration() {
        Map<String, Object> params = new HashMap<>();
        // Milliseconds elapsed since KsVideoTracker's recorded enter time, so that time must be
        // set when the session starts for the value to mean anything.
        long time = System.currentTimeMillis() - KsVideoTracker.getInstance().getLastEnterTime();
        params.put("duration", time);
        OneTrackHelper.trackOneTrack2("app_duration", params);
    }

    /**
     * 视频播放完成
     */
    public static void reportVideoOver(KsContentPage.ContentItem current, long duration) {
        // Unlike the other item events, current must be non-null here, because its videoDuration
        // is read below.
        Map<String, Object> params = buildItemParams(current);
        params.put("duration", duration);
        // Float division, so there is no integer truncation before scaling: 4500 watched of 9000
        // gives 0.5 × 100 = 50. With a zero videoDuration, a positive duration becomes Infinity
        // and casts to Integer.MAX_VALUE, while 0/0 gives NaN, which casts to 0.
        int percent = (int) ((duration * 1f / current.videoDuration) * 100);
        // Clamps to 0..100: 12000 watched of 10000 gives 120, which is stored as 100.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        params.put("item_percent", percent);
        OneTrackHelper.trackOneTrack2("content_item_video_over", params);
    }

    public static void reportLikeClick(KsContentPage.ContentItem current, boolean like) {
        Map<String, Object> params = buildItemParams(current);
        // True is sent as "like" and false as "dislike".
        params.put("click_type", like ? "like" : "dislike");
        OneTrackHelper.trackOneTrack2("content_item_like", params);
    }

    /**
     * Returns a new mutable map each time so callers can add keys; a null item yields an empty map
     * with no item fields.
     */
    public static Map<String, Object> buildItemParams(KsContentPage.ContentItem current) {
        if (current == null) return new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("item_docid", current.id);
        params.put("item_duration", current.videoDuration);
        String type;
        // materialType codes 1 to 4 map to fixed labels; any other code is reported as "unknown".
        switch (current.materialType) {
            case 1:
                type = "content";
                break;
            case 2:
                type = "ad";
                break;
            case 3:
                type = "third ad";
                break;
            case 4:
                type = "live";
                break;
            default:
                type = "unknown";
        }
        params.put("item_type", type);
        params.put("item_position", current.position);
        return params;
    }
}
