/*
 * Builds event property maps for video feed items and sends them under fixed event names through
 * OneTrackHelper. Most item events pass the caller's context map through addContentKey, which
 * writes the item fields into that same map and returns it. Page and app events send the context
 * map as given. trackVideoOver, trackSwitch, trackAppDuration and trackPageView use
 * trackOneTrackFinally2, which takes the duration as a separate argument. The only shared mutable
 * state is the static date formatter, which is locked on each use; getFromModel and
 * getFirstActiveLaunchWay turn an int source code into the string values defined here.
 */
package com.miui.entertain.videofeed.utils;

import android.text.TextUtils;

import com.miui.entertain.videofeed.model.EntertainNewsTopModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.recommend.HomeWeiboModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EntertainVideoFeedOneTrackUtils {
    /**
     * Also serves as a preference key prefix: resetLaunchWay appends the appId to it.
     */
    public static final String KEY_FROM_MODEL = "from_model";
    public static final String VALUE_FROM_MODEL_MINIVIDEO = "minivideo";
    public static final String VALUE_FROM_MODEL_CARD = "card";
    public static final String VALUE_FROM_MODEL_MCC_BREAKING = "mcc_breaking";
    public static final String VALUE_FROM_MODEL_NEWHOME = "newhome";
    public static final String VALUE_FROM_MODEL_NEWS_MINIVIDEO = "news_minivideo";

    public static final String KEY_ENTERTAIN_TARGET_USER_GROUP_TYPE = "key_entertain_target_user_group_type";
    public static final String KEY_ENTERTAIN_FORCE_USER_GROUP_TYPE = "key_entertain_force_user_group_type";
    public static final String KEY_ENTERTAIN_LAST_TYPE = "key_entertain_last_type";
    public static final String KEY_POPUP_LAST_TYPE = "key_popup_last_type";
    public static final String KEY_SETTING_LAST_TYPE = "key_setting_last_type";
    public static final String KEY_ENTERTAIN_FORCE_USER_CHANGE_STYLE = "key_entertain_force_user_change_style";
    public static final String KEY_ENTERTAIN_SETTING_CHANGE_STYLE = "key_entertain_setting_change_style";
    public static final String KEY_ENTERTAIN_POPUP_CHANGE_STYLE = "key_entertain_popup_change_style";

    public static final String KEY_ENTERTAIN_POPUP_NEWHOME = "popup_newhome";
    public static final String KEY_ENTERTAIN_QIANGQIE_NEWHOME = "qiangqie_newhome";
    public static final String KEY_ENTERTAIN_POPUP_CARD = "popup_card";
    public static final String KEY_ENTERTAIN_QIANGQIE_CARD = "qiangqie_card";
    public static final String KEY_ENTERTAIN_POPUP_MCC_BREAKING = "popup_mcc_breaking";
    public static final String KEY_ENTERTAIN_QIANGQIE_MCC_BREAKING = "qiangqie_mcc_breaking";
    public static final String KEY_ENTERTAIN_POPUP_MINIVIDEO = "popup_minivideo";
    public static final String KEY_ENTERTAIN_QIANGQIE_MINIVIDEO = "qiangqie_minivideo";
    public static final String KEY_ENTERTAIN_FIRST_ACTIVE_LAUNCH_WAY = "first_active_launch_way";

    public static final String KEY_ENTERTAIN_POPUP_NEWS_MINIVIDEO = "popup_news_minivideo";
    public static final String KEY_ENTERTAIN_QIANGQIE_NEWS_MINIVIDEO = "qiangqie_news_minivideo";

    public static final String KEY_ENTERTAIN_START_PLAY_LOAD_TYPE = "start_play";
    public static final String KEY_ENTERTAIN_START_LEAVE_LOAD_TYPE = "start_leave";
    public static final String KEY_ENTERTAIN_MIDDLE_PLAY_LOAD_TYPE = "middle_play";
    public static final String KEY_ENTERTAIN_MIDDLE_LEAVE_LOAD_TYPE = "middle_leave";

    /**
     * SimpleDateFormat is not thread-safe, so parsePublishTime synchronizes on this shared
     * instance. The pattern gives minute precision in the form year/month/day hour:minute.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    public static final String KEY_ROOT_ID = "item_root_id";

    public static final String APP_ENTER_TIMESTAMP = "entertain_app_enter_timestamp";
    public static final String APP_ENTER_INDEX = "entertain_app_enter_index";

    public static final String APP_LAUNCH_WAY_POPUP = "popup";
    public static final String APP_LAUNCH_WAY_DPLINK = "dplink";
    public static final String APP_LAUNCH_WAY_LAUNCH_SWIPE = "launch_swipe";
    public static final String APP_LAUNCH_WAY_SETTING = "setting";
    public static final String APP_LAUNCH_WAY_QIANGQIE = "qiangqie";

    public static final String KEY_DURATION = "duration";
    public static final String KEY_PAGE = "page";
    public static final String VALUE_PAGE_HOMEPAGE = "homepage";
    public static final String VALUE_PAGE_HOMEPAGE_MINI_VIDEO = "mini_video";
    public static final String VALUE_PAGE_COMMENT = "comment";
    public static final String VALUE_PAGE_COMMENT_DETAIL = "comment_detail";
    public static final String VALUE_PAGE_ME_LIKE_VIDEO = "me_like_video";
    public static final String VALUE_PAGE_SETTING = "setting";

    public static final String KEY_ENTERTAIN_VIDEO_APP_DURATION = "key_entertain_video_app_duration";
    public static final String KEY_ENTERTAIN_VIDEO_NEWS_APP_DURATION = "key_entertain_video_news_app_duration";
    public static final String KEY_ENTERTAIN_VIDEO_HOME_VIEW_DURATION = "key_entertain_video_home_view_duration";
    public static final String KEY_ENTERTAIN_VIDEO_NEWS_HOME_VIEW_DURATION = "key_entertain_video_news_home_view_duration";
    public static final String KEY_VIDEO_VIEW_SHOW_MOBILE_TIPS = "key_video_view_show_mobile_tips";
    public static final String KEY_ENTERTAIN_VIDEO_OPEN = "key_entertain_video_open";
    public static final String KEY_ENTERTAIN_VIDEO_NEWS_OPEN = "key_entertain_video_news_open";
    public static final String KEY_ENTERTAIN_VIDEO_ON = "on";
    public static final String KEY_ENTERTAIN_VIDEO_OFF = "off";

    public static final String KEY_SOUND_TYPE = "sound_type";
    public static final String KEY_SOUND_STATE = "sound_state";
    public static final String VALUE_NORMAL = "normal";
    public static final String VALUE_FIRST = "first";

    public static final String KEY_PERCENT = "item_percent";

    public static final String SHARE_TYPE = "share_type";
    public static final String SHARE_KEY_WEIBO = "微博";
    public static final String SHARE_KEY_WECHAT = "微信";
    public static final String SHARE_KEY_WECHAT_TIMELINE = "朋友圈";
    public static final String SHARE_KEY_MORE = "更多";
    public static final String VALUE_MASK = "mask";
    public static final String KEY_SCREEN_LAUNCH_TYPE = "launch_screen_type";

    public static final String TYPE_MINIVIDEO = "minivideo";
    public static final String TYPE_NEWS_MINIVIDEO = "news_minivideo";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_CLICK = "clcik_type";
    public static final String VALUE_PICTURE = "picture";

    /**
     * Writes into and returns the map it is given, so the caller's context map is changed in
     * place; a new map is made only when map is null. A null model returns the map untouched.
     * Several keys are written only under a condition, so a map reused across items keeps the
     * earlier item's value for a key the current item skips.
     */
    public static Map<String, Object> addContentKey(HomeBaseModel homeFollowBaseModel, Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (homeFollowBaseModel == null) {
            return map;
        }
        FollowAbleModel followableRole = homeFollowBaseModel.getFollowableRole();
        // Weibo models take the author from getUserName. Other models take it from the followable
        // role, and the key is not written when that role is null.
        if (homeFollowBaseModel instanceof HomeWeiboModel) {
            map.put("item_author", homeFollowBaseModel.getUserName());
        } else {
            if (followableRole != null) {
                map.put("item_author", followableRole.getName());
            }
        }
        map.put("item_docid", homeFollowBaseModel.getId());
        map.put("item_url", homeFollowBaseModel.getUrl());
        // Weibo items use their text as the title; other items use the title field.
        if (homeFollowBaseModel instanceof HomeWeiboModel) {
            map.put("item_title", ((HomeWeiboModel) homeFollowBaseModel).getText());
        } else {
            map.put("item_title", homeFollowBaseModel.title);
        }
        // A negative position means no position is set, so the key is left out.
        if (homeFollowBaseModel.getItemPosition() >= 0) {
            map.put("item_position", homeFollowBaseModel.getItemPosition());
        }
        map.put("item_cp_name", homeFollowBaseModel.getCp());
        // The category, subcategory and trackext keys depend on the tracked item object. trackext
        // is written as "" when the algorithm extension is null, so the key is still present. When
        // the object itself is null, none of the three keys is written.
        if(homeFollowBaseModel.getOneTrackedItemVO() != null) {
            if (!TextUtils.isEmpty(homeFollowBaseModel.getOneTrackedItemVO().getCategory())) {
                map.put("item_category", homeFollowBaseModel.getOneTrackedItemVO().getCategory());
            }
            if (!TextUtils.isEmpty(homeFollowBaseModel.getOneTrackedItemVO().getSubCategory())) {
                map.put("item_subcategory", homeFollowBaseModel.getOneTrackedItemVO().getSubCategory());
            }
            if (homeFollowBaseModel.getOneTrackedItemVO().getAlgoTrackExt() != null) {
                map.put("trackext", homeFollowBaseModel.getOneTrackedItemVO().getAlgoTrackExt());
            } else {
                map.put("trackext", "");
            }
        }
        map.put("item_published_time", parsePublishTime(homeFollowBaseModel.getPublishTime()));
        // HotsoonModel is a HomeVideoModel subtype, as the cast shows. Its duration is multiplied
        // by 1000 as a long, so 15 becomes 15000 without int overflow.
        if (homeFollowBaseModel instanceof HotsoonModel) {
            HomeVideoModel videoModel = (HotsoonModel) homeFollowBaseModel;
            map.put("item_duration", videoModel.getDuration() * 1000L);
            map.put("cacheType", videoModel.isLaunchVideoCache ? "algorithm" : "normal");
        }
        // item_type is always minivideo, whatever the model's class; trackClickItem removes this
        // key again.
        map.put("item_type", TYPE_MINIVIDEO);
        map.put("root_id", homeFollowBaseModel.getItemRootId());
        map.put("request_item_position", homeFollowBaseModel.getItemFromPosition());
        map.put("request_item_cnt", homeFollowBaseModel.getPageNumber());
        return map;
    }

    /**
     * The item event methods below all follow this shape: a null model sends no event; otherwise
     * the item fields are merged into appContext and sent.
     */
    public static void trackVideoPlay(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_video_play", addContentKey(homeFollowBaseModel, appContext));
    }

    /**
     * The duration travels as its own argument to trackOneTrackFinally2, not as a map entry.
     */
    public static void trackVideoOver(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel, int duration) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrackFinally2("content_item_video_over", addContentKey(homeFollowBaseModel, appContext), duration);
    }

    public static void trackVideoPause(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_video_pause", addContentKey(homeFollowBaseModel, appContext));
    }

    public static void trackVideoResume(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_video_resume", addContentKey(homeFollowBaseModel, appContext));
    }

    public static void trackVideoPlayError(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_video_failed", addContentKey(homeFollowBaseModel, appContext));

    }

    public static void trackVideoLoadDuration(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_video_load", addContentKey(homeFollowBaseModel, appContext));
    }

    /**
     * Context-only events like this one forward appContext exactly as the caller built it, with no
     * null check.
     */
    public static void trackSlide(Map<String, Object> appContext) {
        OneTrackHelper.trackOneTrack2("content_item_slide", appContext);
    }

    public static void trackAppOpen(Map<String, Object> appContext) {
        OneTrackHelper.trackOneTrack2("app_open", appContext);

    }

    public static void trackItemExpose(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_expose", addContentKey(homeFollowBaseModel, appContext));
    }

    public static void trackShare(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_share", addContentKey(homeFollowBaseModel, appContext));
    }

    public static void trackLike(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_like", addContentKey(homeFollowBaseModel, appContext));
    }

    public static void trackCommentButton(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_item_comment_click", addContentKey(homeFollowBaseModel, appContext));
    }

    /**
     * There is no null check here, unlike the other item events. With a null model, the bare
     * context map is sent, or an empty one if appContext is also null.
     */
    public static void trackClickItem(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        Map<String, Object> contentKey = addContentKey(homeFollowBaseModel, appContext);
        // The map is the caller's own object, so removing item_type also removes it from
        // appContext.
        contentKey.remove("item_type");
        OneTrackHelper.trackOneTrack2("content_item_click", contentKey);
    }

    public static void trackSound(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("content_sound_open", addContentKey(homeFollowBaseModel, appContext));
    }

    public static void trackVideoListLoadingExpose(Map<String, Object> appContext) {
        OneTrackHelper.trackOneTrack2("video_list_load_expose", appContext);
    }

    public static void trackSwitch(Map<String, Object> appContext, int duration) {
        OneTrackHelper.trackOneTrackFinally2("app_setting_switch", appContext, duration);

    }

    public static void trackRefresh(Map<String, Object> appContext) {
        OneTrackHelper.trackOneTrack2("content_refresh", appContext);

    }

    public static void trackAntiLinkLoadingExpose(Map<String, Object> appContext, HomeBaseModel homeFollowBaseModel) {
        if (homeFollowBaseModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("anti_stealing_link_load_expose", addContentKey(homeFollowBaseModel, appContext));
    }

    public static void trackSoundGuide(Map<String, Object> appContext) {
        OneTrackHelper.trackOneTrack2("video_sound_guide_expose", appContext);

    }

    /**
     * A homepage page value is supplied only when no map is given. A non-null map is sent as is,
     * even if it has no page key.
     */
    public static void trackAppGuide(Map<String, Object> page) {
        if (page == null) {
            page = new HashMap<>();
            page.put(KEY_PAGE, VALUE_PAGE_HOMEPAGE);

        }
        OneTrackHelper.trackOneTrack2("app_guide_page_click", page);
    }

    public static void trackAppDuration(Map<String, Object> appContext, int duration) {
        OneTrackHelper.trackOneTrackFinally2("app_duration", appContext, duration);
    }

    /**
     * Launch-state preference keys are per app, formed by appending appId. The launch way goes
     * back to launch_swipe and the stored from_model is cleared to "".
     */
    public static void resetLaunchWay(String appId) {
        PreferenceUtil.getLocalInstance().setString("app_launch_way" + appId, APP_LAUNCH_WAY_LAUNCH_SWIPE);
        PreferenceUtil.getLocalInstance().setString(KEY_FROM_MODEL + appId, "");
    }

    public static void trackWelcomePage(Map<String, Object> stringObjectMap) {
        OneTrackHelper.trackOneTrack2("launch_screen_expose", stringObjectMap);
    }

    public static void trackLaunchScreenOver(Map<String, Object> appContext) {
        // appContext must not be null, because the page key is written into it before sending.
        appContext.put(KEY_PAGE, VALUE_PAGE_HOMEPAGE);
        OneTrackHelper.trackOneTrack2("launch_screen_over", appContext);
    }

    public static void trackPageView(Map<String, Object> appContext, int duration) {
        OneTrackHelper.trackOneTrackFinally2("page_view", appContext, duration);
    }

    /**
     * Passing null makes addContentKey start a new map, so no context is carried. A null model
     * still sends the event, with an empty map.
     */
    public static void trackAuthorProfilePicClick(HomeBaseModel model) {
        OneTrackHelper.trackOneTrack2("content_item_author_profile_pic_click", addContentKey(model, null));
    }

    /**
     * The Date constructor reads the value as milliseconds since the epoch. The string conversion
     * gives back the same long. The lock keeps concurrent callers from sharing the formatter's
     * internal state.
     */
    public static String parsePublishTime(long publishTime) {
        synchronized (sdf) {
            return sdf.format(new Date(Long.parseLong(String.valueOf(publishTime))));
        }
    }

    /**
     * id is used directly as the event name. news must not be null, and only the title, the fixed
     * type news, the position and the homepage page are sent.
     */
    public static void trackNewsItem(String id, EntertainNewsTopModel news) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_title", news.getTitle());
        map.put("item_type", "news");
        map.put("item_position", news.getPosition());
        map.put(KEY_PAGE, VALUE_PAGE_HOMEPAGE);
        OneTrackHelper.trackOneTrack2(id, map);
    }

    /**
     * Source codes map as follows: 1 to mcc_breaking, 2 to card, 3 to minivideo and 4 to
     * news_minivideo. Any other value, such as 0 or 5, falls back to newhome.
     */
    public static String getFromModel(int i) {
        switch (i) {
            case 1:
                return VALUE_FROM_MODEL_MCC_BREAKING;
            case 2:
                return VALUE_FROM_MODEL_CARD;
            case 3:
                return TYPE_MINIVIDEO;
            case 4:
                return TYPE_NEWS_MINIVIDEO;
            default:
                return VALUE_FROM_MODEL_NEWHOME;
        }
    }

    /**
     * Uses the same source codes as getFromModel, and isPopup chooses between the popup_ and
     * qiangqie_ keys. For example, (true, 2) gives popup_card and (false, 9) gives
     * qiangqie_newhome.
     */
    public static String getFirstActiveLaunchWay(boolean isPopup, int i) {
        switch (i) {
            case 1:
                return isPopup ? KEY_ENTERTAIN_POPUP_MCC_BREAKING : KEY_ENTERTAIN_QIANGQIE_MCC_BREAKING;
            case 2:
                return isPopup ? KEY_ENTERTAIN_POPUP_CARD : KEY_ENTERTAIN_QIANGQIE_CARD;
            case 3:
                return isPopup ? KEY_ENTERTAIN_POPUP_MINIVIDEO : KEY_ENTERTAIN_QIANGQIE_MINIVIDEO;
            case 4:
                return isPopup ? KEY_ENTERTAIN_POPUP_NEWS_MINIVIDEO : KEY_ENTERTAIN_QIANGQIE_NEWS_MINIVIDEO;
            default:
                return isPopup ? KEY_ENTERTAIN_POPUP_NEWHOME : KEY_ENTERTAIN_QIANGQIE_NEWHOME;
        }
    }
}
