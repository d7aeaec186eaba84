/*
 * Gathers the intent action names, Bundle and extra keys, package and process names, delays and
 * numeric codes that other classes refer to, so each literal is written in one place. Most members
 * are compile-time constants, which the compiler copies into every class that reads them.
 * TOTAL_RAM is the main exception: it is filled once, when the class is first initialized, by
 * getTotalPhysicalRam. That method probes two platform classes by reflection and returns -1 if
 * both probes fail. The flavor flags are also set during initialization, because they come from a
 * TextUtils.equals call and not from a constant expression.
 */
package com.miui.newhome.config;

import android.text.TextUtils;
import android.util.Log;

import com.miui.newhome.util.ReflectUtil;

/**
 * Has only static members, and its single method is private and runs only while TOTAL_RAM is being
 * initialized.
 */
public class Constants {
    public static final int DEFAULT_ZERO = 0;
    /**
     * Every action string below starts with this same text, but each one is written out as its own
     * literal, so changing this value leaves all of them unchanged.
     */
    public static final String PACKAGE_NAME = "com.qxr.feed";
    public static final String SEARCH_PACKAGE = "com.android.quicksearchbox";
    public static final String HOME_PACKAGE = "com.miui.home";
    public static final String PACKAGE_BROWSER = "com.android.browser";


    /**
     * Holds the same text as HOME_PACKAGE but is a separate constant, so editing one does not
     * change the other.
     */
    public static final String PROCESS_HOME = "com.miui.home";
    public static final String PROCESS_NEWHOME = "com.miui.newhome";
    /**
     * Written in the form Android gives a process declared with a leading colon: the process name,
     * then a colon and a suffix, all as one literal.
     */
    public static final String PROCESS_NEWHOME_LAUNCHER = "com.miui.newhome:launcher";
    public static final String PACKAGE_MIVIDEO = "com.miui.video";


    /**
     * These are plain Intent action strings, and a receiver or intent filter matches only the
     * exact text, character for character, so a change here must be made in the same way wherever
     * the action is declared.
     */
    public static final String ACTION_ALERT_DIALOG = "com.qxr.feed.action.ALERT_DIALOG";
    public static final String ACTION_AD_DIALOG = "com.qxr.feed.action.AD_DIALOG";
    public static final String ACTION_MORE_DIALOG = "com.qxr.feed.action.MORE_DIALOG";
    public static final String ACTION_SECONDARY_DIALOG = "com.qxr.feed.action.SECONDARY_DIALOG";
    public static final String ACTION_CTA_AGREE_CHANGE = "com.qxr.feed.action.CTA_AGREE_CHANGE";
    public static final String ACTION_SHOW_CTA = "com.qxr.feed.action.SHOW_CTA";
    public static final String ACTION_SHOW_CTA_DIALOG = "com.qxr.feed.action.SHOW_CTA_DIALOG";
    public static final String ACTION_START_MAIN_ACTIVITY = "com.qxr.feed.action.MAIN";
    public static final String ACTION_SETTING_UNREGISTER_ACCOUNT_ACTIVITY = "com.qxr.feed.about_unregister_account";
    public static final String EXTRA_TO_TAB_FROM_UNREGISTER = "extra_to_tab_from_unregister";
    public static final String EXTRA_TO_TAB_TOAST_MSG = "extra_to_tab_toast_msg";
    public static final String EXTRA_TO_TAB_NEED_REFRESH = "extra_to_tab_need_refresh";
    public static final String ACTION_START_BRIDGE_ACTIVITY = "com.qxr.feed.action.START_BRIDGE";
    public static final String ACTION_START_KS_ACTIVITY = "com.qxr.feed.action.KS";
    /**
     * These are short type tags, not full action strings like the ones around them, and are
     * compared as plain values.
     */
    public static final String ACTION_TYPE_VIDEO = "video";
    public static final String ACTION_TYPE_WEB = "web";
    public static final String ACTION_TYPE_H5 = "h5";
    public static final String ACTION_TYPE_APP = "app";
    public static final String ACTION_TYPE_HAP = "hap";
    public static final String ACTION_ENTERTAIN_GUIDE_DIALOG = "com.qxr.feed.entertain.action.ENTERTAIN_GUIDE_ALERT_DIALOG";
    public static final String ACTION_ENTERTAIN_APP_EDIT = "com.qxr.feed.entertain.action.ENTERTAIN_APP_EDIT";
    public static final String ACTION_ENTERTAIN_DISPATCH_DIALOG_ACTIVITY = "com.qxr.feed.entertain.action.ENTERTAIN_DISPATCH_DIALOG";
    public static final String ACTION_REVERT_PRIVACY = "com.qxr.feed.action.REVERT_PRIVACY";
    public static final String ACTION_SHOW_PRIVACY_UPDATE = "com.qxr.feed.action.ACTION_SHOW_PRIVACY_UPDATE";

    public static final String ACTION_CHANGE_MODE = "com.qxr.feed.action.CHANGE_MODE";
    public static final String ACTION_CHANGE_STATE_HIDE = "com.qxr.feed.action.CHANGE_STATE_HIDE";
    public static final String ACTION_CHANGE_STATE_HIDE_IMMEDIATELY = "com.qxr.feed.action.CHANGE_STATE_HIDE_IMMEDIATELY";
    public static final String ACTION_DETAIL_ACTIVITY = "com.qxr.feed.action.WEBVIEW";
    public static final String ACTION_SETTING_ACTIVITY = "com.qxr.feed.action.SETTING";
    public static final String ACTION_VIDEO_DETAIL = "com.qxr.feed.action.VIDEO_NEWS_DETAIL";
    public static final String ACTION_VIDEO_ACTIVITY = "com.qxr.feed.action.VIDEO";
    public static final String ACTION_VIDEO_TRANSLUCENT = "com.qxr.feed.action.VIDEO_TRANSLUCENT_STATUS";
    public static final String ACTION_ADWEBVIEW_ACTIVITY = "com.qxr.feed.action.AD_WEBVIEW";
    public static final String ACTION_PHOTO = "com.qxr.feed.action.PHOTO";
    public static final String ACTION_BILI_DETAIL = "com.qxr.feed.action.BILI_DETAIL";
    public static final String ACTION_SHORT_VIDEO_COMMENTS = "com.qxr.feed.action.SHORT_VIDEO_COMMENTS";
    public static final String ACTION_HOT_ACTIVITY = "com.qxr.feed.action.HOT_ACTIVITY";
    public static final String ACTION_DEFAULT_CHANNEL = "com.qxr.feed.action.DEFAULT_CHANNEL";
    public static final String ACTION_DEFAULT_CHANNEL_LIST = "com.qxr.feed.action.DEFAULT_CHANNEL_LIST";
    public static final String ACTION_ZHIHU_ANWSERS = "com.qxr.feed.action.ZHIHU_QUESTIONS";
    public static final String ACTION_LOAD_CONTENT = "com.qxr.feed.action.LOAD_CONTENT";
    public static final String ACTION_BASIC_MODE_ABOUT_ACTIVITY = "com.qxr.feed.action.BASIC_MODE_ABOUT";
    public static final String ACTION_BASIC_MODE_SETTINGS_ACTIVITY = "com.qxr.feed.action.BASIC_MODE_SETTINGS";
    public static final String ACTION_FEED_TRANSITION = "com.qxr.feed.action.transition.ForFeed";
    public static final String ACTION_BLACKMODE_CHANGED = "com.qxr.feed.BLACK_MODE_CHANGED";
    public static final String ACTION_TT_LIVE_RESULT = "com.qxr.feed.action.TT_LIVE_INIT_RESULT";
    public static final String ACTION_TT_LIVE_ROOM_EVENT = "com.qxr.feed.action.TT_LIVE_ROOM_EVENT";
    public static final String ACTION_PAUSE_SHARE_VIDEO = "com.qxr.feedaction_pause_share_video";
    public static final String ACTION_RESUME_SHARE_VIDEO = "com.qxr.feedaction_resume_share_video";

    public static final String ACTION_CIRCLE_SEND_DONW = "com.qxr.feedaction_circle_send_donw";
    public static final String ACTION_NEWS_STATUS_SYNC = "com.qxr.feed_news_status_sync";
    public static final String ACTION_NEWHOME_SEARCH_STATUS_SYNC = "com.qxr.feed_search_status_sync";

    public static final String ACTION_SHOW_NEWHOMEVIEW = "action_show_newhomeview";

    public static final String ACTION_CTA_STATUS_CHANGED = "com.qxr.feed_action_cta_status_changed";

    public static final String ACTION_REMOVE_ITEM = "com.qxr.feedaction_remove_item_data";
    public static final String ACTION_REMOVE_ITEMS_BY_AUTHOR = "com.qxr.feedaction_remove_items_by_author";
    public static final String ACTION_SHORT_VIDEO_COMMENT_DISMISS = "com.qxr.feedaction_short_video_comment_dismiss";
    public static final String ACTION_CONTROLLER_MENU_CLICK = "com.qxr.feedaction_controller_menu_click";
    public static final String ACTION_SHORT_VIDEO_SCREEN_TV_STATUS = "com.qxr.feedaction_short_video_screem_tv_status";
    public static final String ACTION_MAIN_TAB_CHANNEL_CHANGE = "com.qxr.feed.action.MAIN_TAB_CHANNEL_CHANGE";
    public static final String ACTION_OPEN_NOVEL = "com.qxr.feed.open_novel";
    public static final String ACTION_401_RETRY = "com.qxr.feedaction_401_retry";

    public static final String ACTION_LAST_READ_NEWS = "com.qxr.feedaction_last_read_news";

    /**
     * A fixed page address, kept here as a constant.
     */
    public static final String PRE_URL_FOR_CACHE_JS = "http://static.feed.example/preview.html";
    public static final String BROWSER_SEARCH_RESULT_ACTIVITY = "com.android.browser.fullsearch.FullSearchActivity";
    /**
     * The standard URL of an empty page.
     */
    public static final String BLANK = "about:blank";
    public static final String NEITHER = "neither";
    /**
     * Not a compile-time constant, so reading it forces Constants to initialize and run the
     * reflective RAM probe. It holds -1 when neither probe works, so callers comparing it to a
     * threshold must allow for that value.
     */
    public static final int TOTAL_RAM = getTotalPhysicalRam();
    /**
     * Keys for Bundle and Intent extras. A sender and a receiver must use the same constant, or at
     * least the same text.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_COMMENT_COUNT = "key_comment_count";
    public static final String KEY_REFRESH_LIST = "key_refresh_list";
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_NEWS_ID = "key_news_id";
    /**
     * Has the same text as SOURCE, so both names refer to the same extra in one Bundle.
     */
    public static final String KEY_OPEN_TYPE_SOURCE = "source";
    public static final String KEY_PLAY_ANIMATION = "play_animation";


    public static final String EXTRA_FAV_MODEL = "fav_model";
    /**
     * Has the same text as KEY_AUTHOR_ID, so putting both into one Bundle stores only the value
     * written last.
     */
    public static final String EXTRA_FAV_ID = "id";
    public static final String EXTRA_FAV_STATE = "fav";
    public static final String EXTRA_TRACK_MODEL = "trackModel";

    public static final String RECOMMEND_TYPE_ASSISTANT_VIDEO = "assistant_video";
    public static final String RECOMMEND_TYPE_ASSISTANT_VIDEO_MINI = "assistant_video_mini";


    public static final String NOTIFICATION_TYPE_COMMENT = "comment";
    public static final String NOTIFICATION_TYPE_LIKE = "like";
    public static final String NOTIFICATION_TYPE_FORWARD = "forward";

    public static final String NOTIFICATION_TYPE_FOLLOW = "follow";

    public static final String NOTIFICATION_TYPE_MAIL = "mail";
    /**
     * Key named with the newhome package prefix, unlike the short keys around it.
     */
    public static final String KEY_USER_LEVEL = "com.miui.newhome.USER_LEVEL";

    public static final String PAGE_TYPE_AUTHOR_DETAIL = "page_author_detail";
    public static final String PAGE_TYPE_CIRCLE_DETAIL = "page_circle_detail";
    public static final String PAGE_TYPE_CIRCLE_LATEST = "page_circle_latest";
    public static final String PAGE_TYPE_FAVOR = "page_favor";
    public static final String PAGE_TYPE_FOLLOW = "page_follow";
    public static final String PAGE_TYPE_MY_POST = "page_my_post";
    public static final String PAGE_TYPE_POST_DETAIL = "page_post_detail";
    public static final String PAGE_TYPE_SHORT_VIDEO = "page_type_short_video";
    public static final String PAGE_TYPE_SUBJECT = "page_type_subject";
    public static final String PAGE_TYPE_USER_DETAIL = "page_user_detail";

    public static final String KEY_TAB_SELECT_ENTRY = "key_tab_select_entry";
    public static final String KEY_LITE_CHANNEL_QUERY_DATE = "key_lite_channel_query_date";
    public static final String KEY_LITE_FEED_DATE = "key_lite_feed_date";
    public static final String KEY_LITE_CHANNEL_CATEGORY = "key_lite_channel_category";
    public static final String KEY_LITE_CHANNEL_BIZ_DOC_ID_LIST = "key_lite_channel_biz_doc_id_list";
    public static final String KEY_IS_LIKE = "key_is_like";
    public static final String KEY_IS_FAV = "key_is_fav";
    public static final String KEY_FOLLOW_STATUS = "followStatus";
    public static final String KEY_FOLLOW_STATUS_CHANGED = "key_follow_status_changed";
    public static final String KEY_FOLLOWER_COUNT = "followerCount";
    public static final String KEY_LIKE_COUNT = "key_like_count";
    public static final String KEY_BASEMODEL = "key_basemodel";
    public static final String KEY_IS_SHOW_IMMERSION_SHORT_VIDEO = "key_is_show_immersion_video";
    public static final String KEY_SHARE_HOME_BASE_MODEL = "key_share_home_base_model";
    public static final String KEY_SHARE_VIEW_OBJECT_PATH = "key_share_view_object_path";
    public static final String KEY_SHARE_VIDEO_TRACK_ITEM = "key_share_video_track_item";
    public static final String KEY_IMMERSION_VIEW_PAGER_INDEX = "key_immersion_pager_index";
    public static final String EXTRA_NAME_FROM_LAUNCHER_OVERLAY = "from_launcher_overlay";
    /**
     * Address of a web page.
     */
    public static final String H5_UNREGISTER_ACCOUNT_RIGHT = "https://static.feed.example/newhome/static/html/logout.html";
    /**
     * Same page as H5_UNREGISTER_ACCOUNT_RIGHT with one query parameter added.
     */
    public static final String H5_UNREGISTER_ACCOUNT_RIGHT_XINRE = "https://static.feed.example/newhome/static/html/logout.html?f=xr";
    public static final String INTENT_EXTRA_MODE = "mode";
    public static final String INTENT_EXTRA_DELETE_COLLECT = "intent_extra_delete_collect";
    public static final String KEY_CIRCLE_FORWARD_ID = "forward_id";
    public static final String KEY_NEWHOME_PAGE_INDEX = "key_newhome_page_index";
    public static final String KEY_CIRCLE_MODLE = "key_circle_modle";
    public static final String KEY_AUTHOR_MODLE = "key_author_modle";
    /**
     * Shares the text "id" with EXTRA_FAV_ID, so the two keys cannot carry different values in the
     * same Bundle.
     */
    public static final String KEY_AUTHOR_ID = "id";
    public static final String KEY_SMALL_BELL_COUNT = "key_small_bell_count";
    public static final String KEY_ONETRACK_MODEL = "key_onerack_model";
    public static final String FROM_SEARCH = "search";
    public static final String FROM_NEWHOME_DETAIL = "newhomeDetail";
    public static final String FROM_NEWHOME_LIST = "newhomeList";
    /**
     * Keys for cross-process calls. The matching handler has to use the same strings, since only
     * the text is compared.
     */
    public static final String REMOTE_CALL_URL_KEY = "remote_call_url_key";
    public static final String REMOTE_CALL_SMALL_BELL_COUNT = "remote_call_small_bell_count";
    public static final String REMOTE_CALL_LOGIN_SUCCESS = "remote_call_login_success";
    public static final String REMOTE_CALL_PRIVACY_UPDATE = "remote_call_privacy_update";
    public static final String REMOTE_CALL_INSTALL_SHORTCUT = "remote_call_install_shortcut";
    public static final String REMOTE_CALL_SYNC_EXPOSE_CONTENT = "remote_call_sync_expose_content";
    public static final String REMOTE_CALL_KEY_PACKAGE_NAME = "remote_call_key_package_name";
    public static final String REMOTE_CALL_KEY_CLASS_NAME = "remote_call_key_class_name";
    public static final String REMOTE_CALL_KEY_CONTENT_ID = "remote_call_key_content_id";
    public static final String REMOTE_CALL_NOTIFY_ACTION = "remote_call_notify_action";
    public static final String REMOTE_CALL_FEED_SHOW = "remote_call_feed_show";
    public static final String REMOTE_CALL_FEED_SHOW_KEY_SHOW = "remote_call_feed_show_key_show";
    public static final String REMOTE_CALL_FEED_SHOW_KEY_HIDEBYBACK = "remote_call_feed_show_key_hidebyback";
    public static final String REMOTE_CALL_PRE_RENDER_URL = "remote_call_pre_render_url";
    public static final String REMOTE_CALL_PRE_LOAD = "remote_call_pre_load";
    public static final String REMOTE_CALL_PREFETCH_CONTENT = "remote_call_prefetch_content";
    public static final String KEY_IS_CTA_AGREE = "isCtaAgree";
    public static final String KEY_AGREED = "key_agreed";
    public static final String PARAMETER_REQUEST_ID = "requestId";
    public static final String KEY_PUSH_CATEGORY = "push_category";
    public static final String KEY_SHOW_RIGHT_NOW = "key_show_right_now";
    public static final String CP_TYPE_SOURCE_TOUTIAO = "toutiao";

    public static final String DEFAULT_PRIVACY_VERSION = "v20210915";

    public static final String VALUE_TAB_SELECT_WORK = "value_tab_select_work";
    public static final String VALUE_TAB_SELECT_PUSH = "value_tab_select_push";

    /**
     * Custom-scheme URI whose url query parameter carries a full web address.
     */
    public static final String URI_GUIDE_WEB = "newhome://com.miui.newhome/event?url=https://static.feed.example/homeFeeds/static/html/codeStart.html";
    public static final int USER_LEVEL_INACTIVITY = 0;
    public static final int USER_LEVEL_ACTIVE = 1;
    /**
     * Three minutes: 3 * 60 * 1000 = 180000 ms. The L suffix makes the arithmetic use long.
     */
    public static final long CLEAN_MEMORY_TIMER_BY_HIDE = 3 * 60 * 1000L;
    /**
     * Codes for a transaction-numbered interface. The values overlap between the CALLBACK_ names
     * and the others, so a number by itself does not say which constant was meant.
     */
    public static final int CALLBACK_WINDOW_ATTACHED_TRANSACTION = 0;
    public static final int START_SCROLL_TRANSACTION = 1;
    public static final int ON_SCROLL_TRANSACTION = 2;
    public static final int END_SCROLL_TRANSACTION = 3;
    /**
     * Shares the value 3 with END_SCROLL_TRANSACTION. Likewise 4 is used by both
     * CALLBACK_ON_SCROLL and WINDOW_ATTACHED, and 5 by both WINDOW_DETACHED and
     * CALLBACK_END_SCROLL.
     */
    public static final int CALLBACK_START_SCROLL_TRANSACTION = 3;
    public static final int CALLBACK_ON_SCROLL_TRANSACTION = 4;
    public static final int WINDOW_ATTACHED_TRANSACTION = 4;
    public static final int WINDOW_DETACHED_TRANSACTION = 5;
    /**
     * Shares the value 8 with ON_RESUME_TRANSACTION, and the two 6 codes are shared in the same
     * way.
     */
    public static final int CALLBACK_WINDOW_ATTACHED_NEW_TRANSACTION = 8;
    public static final int CALLBACK_END_SCROLL_TRANSACTION = 5;
    public static final int CALLBACK_CLOSE_OVERLAY_TRANSACTION = 6;
    /**
     * Shares the value 6 with CALLBACK_CLOSE_OVERLAY_TRANSACTION.
     */
    public static final int CLOSE_OVERLAY_TRANSACTION = 6;
    public static final int ON_PAUSE_TRANSACTION = 7;
    public static final int ON_RESUME_TRANSACTION = 8;
    public static final int OPEN_OVERLAY_TRANSACTION = 9;
    public static final int REQUEST_VOICE_DETECTION_TRANSACTION = 10;
    public static final int GET_VOICE_SEARCH_LANGUAGE_TRANSACTION = 11;
    public static final int IS_VOICE_DETECTION_RUNNING_TRANSACTION = 12;
    public static final int HAS_OVERLAY_CONTENT_TRANSACTION = 13;
    public static final int WINDOW_ATTACHED2_TRANSACTION = 14;
    public static final int SET_ACTIVITY_STATE_TRANSACTION = 16;
    public static final int START_SEARCH_TRANSACTION = 17;
    /**
     * Computed as an int, 3 * 60 * 1000 = 180000, then widened to long. The value fits easily in
     * an int.
     */
    public static final long KILL_NEWHOME_DELAYED_MILLIS = 3 * 60 * 1000;
    /**
     * 2.5 * 60 * 1000 is the double 150000.0, which the cast turns into exactly 150000 ms, 30
     * seconds shorter than KILL_NEWHOME_DELAYED_MILLIS.
     */
    public static final long KILL_NEWHOME_LAUNCHER_DELAYED_MILLIS = (long) (2.5 * 60 * 1000);
    public static final int TEST_NO_CTA = 2;
    public static final String SP_PUSH_MESSAGE_BELL = "push_message_bell";
    public static final String FAV_BROADCAST = "com.miui.newhome_fav";
    /**
     * 30 * 1000 = 30000 ms, evaluated in int and widened to long.
     */
    public static final long CLEAN_DELAY_TIME = 30 * 1000;
    public static final String SOURCE = "source";
    public static final String PATH_MAIN_RECOMMEND = "mccMain-recommend";

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SCHEME_FROM_SERVICE = "xinre://";
    public static final String LITE_NEW_HOME = "LiteNewHome";
    public static final String ENTER_BROWSER_SOURCE = "fullsearch";

    public static final int POS_DETAIL_ACTIVE_VIEW = 4;


    /**软件版本*/
    private static final String FLAVOR_XINRE = "xinre";
    /**是否新热版本*/
    public static final boolean IS_XINRE = TextUtils.equals("xinre", FLAVOR_XINRE);
    /**不展示去话话入口*/
    public static final boolean HIDE_QUHUAHUA = IS_XINRE;

    /**
     * Thirty minutes: 30 * 60 * 1000 = 1800000 ms, computed in long because of the L suffix.
     */
    public static final long TIPS_SHOW_TIME_GAP = 30 * 60 * 1000L;

    //高安卓版本号
    public static final int VERSION_CODE_S = 31;

    //search - package 及 进程版本号
    public static final int SEARCH_PACKAGE_VERSION = 20190708;
    /**
     * Version number of the search package, compared as an int.
     */
    public static final int SEARCH_PACKAGE_HINT_VERSION = 20191121;

    /*
     * 通过反射获取内存大小
     */
    private static final int getTotalPhysicalRam() {
        // Starts at -1 and keeps that value unless one of the probes finishes. Callers see -1 as
        // the result when no size was found.
        int freeMemoryGB = -1;
        try {
            // First probe: read a static TOTAL_RAM field by name from a platform class. This fails
            // with ClassNotFoundException where that class does not exist.
            Class homeBuild = Class.forName("miui.os.Build");
            // The result is cast to Integer and unboxed. If the field is missing, has another type
            // or comes back null, an exception is thrown before the assignment, and control moves
            // to the fallback with freeMemoryGB still at -1.
            freeMemoryGB = (Integer) ReflectUtil.getStaticObjectField(homeBuild, "TOTAL_RAM");
        } catch (Exception e) {
            // Fallback runs only when the first probe threw an Exception. Errors are not caught
            // and would make class initialization fail.
            try {
                long freeMemory = 0;
                Class homeBuild = Class.forName("miui.util.HardwareInfo");
                // Calls a static no-argument method by name and expects a Long. A missing method,
                // a different return type or a null result throws and lands in the inner catch.
                freeMemory = (Long) ReflectUtil.callStaticObjectMethod(homeBuild, "getTotalPhysicalMemory", new Class[0]);
                // Treats the returned value as bytes: two divisions by 1024 give megabytes.
                long value = freeMemory / 1024 / 1024;
                // A third division gives whole gigabytes, truncated. For example, 6442450944 bytes
                // gives 6144 MB and then 6, while 5905580032 bytes gives 5632 MB and then 5, not
                // 5.5.
                freeMemoryGB = (int) (value / 1024); //GB
            } catch (Exception exception) {
                // Logs the fallback failure under a fixed tag. The first probe's exception is
                // dropped without being logged.
                Log.e("lowmemvalue", exception.getMessage());
                // On this path freeMemoryGB was never assigned, so the method returns -1.
                return freeMemoryGB;
            }
        }
        // Returns the gigabyte count from whichever probe finished first.
        return freeMemoryGB;
    }

}
