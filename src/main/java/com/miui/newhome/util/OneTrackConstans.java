/*
 * Holds the string names used for analytics reporting: event names, property keys, and the fixed
 * values those properties take, such as page paths, module names, refresh and launch types, share
 * targets and ad styles. The outer class holds general feed, page, video and content names, while
 * the nested Value, CommonConst and AdConst classes group popup values, app open and duration
 * reporting, and ad reporting. There is no behavior or runtime state; every field is a
 * compile-time constant that callers copy into their own compiled code, so a changed value only
 * reaches classes recompiled against it. Several constants share the same text, and an equals test
 * cannot tell those apart.
 */
package com.miui.newhome.util;

/**
 * Every field is public and static with a literal initializer, so callers read them through the
 * class name and nothing is computed when the class loads.
 */
public class OneTrackConstans {

    public static final String FAIL_TYPE = "fail_type";

    /**
     * The two exception keys are followed by VALUE_EXCEPTION_ strings, which are values rather
     * than keys; they mix snake case with camel case text such as saveAdsToFile, so any match
     * against them must use the exact characters shown.
     */
    public static final String KEY_EXCEPTION_TYPE = "catch_exception_type";
    public static final String KEY_EXCEPTION_DETAIL = "catch_exception_detail";
    public static final String VALUE_EXCEPTION_TYPE_MMKV_INIT = "mmkv_init";
    public static final String VALUE_EXCEPTION_TYPE_AD_SAVE = "saveAdsToFile";
    public static final String VALUE_EXCEPTION_TYPE_AD_GET = "getAdsFromFile";
    public static final String VALUE_EXCEPTION_SQLITE_INSERT_MSG = "sqlite_insert_msg";
    public static final String VALUE_EXCEPTION_SQLITE_GET_RED_DOT = "sqlite_get_red_dot_count";
    public static final String VALUE_EXCEPTION_HTTP_DNS_INIT = "http_dns_init";
    public static final String VALUE_EXCEPTION_VIDEO_PLAY_FAIL = "video_play_fail";


    /**
     * KEY_VIDEO_ERROR_MSG sends the plain text error_msg, with no video prefix, unlike the key
     * just above it.
     */
    public static final String KEY_VIDEO_FAIL_STOCKID = "video_fail_stockid";
    public static final String KEY_VIDEO_ERROR_MSG = "error_msg";

    public static final String EVENT_CATCH_EXCEPTION = "catch_exception";
    public static final String EVENT_DEVICE_MODEL = "device_model";
    public static final String KEY_NEW_EID = "new_eid";

    /**
     * KEY_MODEL sends the text module, the same stem as KEY_FROM_MODEL's from_module further down,
     * while KEY_MODEL_NAME on the next line is the separate key model_name.
     */
    public static final String KEY_MODEL = "module";
    public static final String KEY_MODEL_NAME = "model_name";
    public static final String KEY_FROM_PAGE = "from_page";
    public static final String KEY_PAGE = "page";
    public static final String KEY_PAGE_DURATION = "page_duration";
    public static final String KEY_DP_EXT = "dp_ext";

    public static final String KEY_APP_TYPE = "app_type";
    public static final String KEY_REFRESH_TYPE = "refresh_type";
    public static final String KEY_SETTING_REFRESH_TYPE = "refresh_way";
    public static final String KEY_REQ_ID = "req_id";

    /**
     * The key text is app_launch_type rather than cold_start; VALUE_COLD_START and VALUE_HOT_START
     * further down are the two launch-type strings defined in this class.
     */
    public static final String KEY_COLD_START = "app_launch_type";
    public static final String KEY_IS_ALL_SCREEN = "is_all_screen";

    public static final String KEY_ITEM_COUNT = "item_count";
    public static final String KEY_ITEM_PERCENT = "item_percent";
    public static final String KEY_ITEM_FROM_POSITION = "item_from_position";
    public static final String KEY_ITEM_EXPOSE_POSITION = "expose_position";
    public static final String KEY_ITEM_RETURN_TYPE = "item_return_type";
    public static final String ITEM_FROM_ID = "item_from_id";
    public static final String KEY_LOGIN_MIACCOUN = "login_miaccount";
    public static final String KEY_LOGIN_TT_ACCOUNT = "login_douyin_account";

    public static final String KEY_SERVER_USER_ID = "server_user_id";/*服务器返回的账号id*/
    public static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_DEFAULT_CHANNEL = "default_channel";
    public static final String KEY_FEED_CHANNEL = "feed_channel";

    public static final String KEY_TT_INIT_PROCESS = "tt_init_process";
    public static final String KEY_CARRIER = "carrier";

    public static final String KEY_AD_FROM_PAGE = "ad_from_page";
    public static final String KEY_TOP_STYLE = "top_style";
    /**
     * From here some fields are written final static instead of static final; modifier order has
     * no effect in Java, so both groups behave the same.
     */
    public final static String KEY_TRACK_EXT = "trackext";
    public final static String KEY_DECOUPLED = "is_decouple";
    public final static String KEY_PERSONNAL_RECOMMEND = "personnal_recommend";
    public final static String KEY_ROAID = "roaid";
    public final static String KEY_IMEI2 = "imei2";
    public final static String KEY_SESSION_ID = "session";
    public final static String KEY_FOLLOW_SOURCE = "follow_source";
    public final static String KEY_HARD_DISK_INFO = "hard_disk_info";
    public final static String KEY_RAM_INFO = "ram_info";
    public final static String KEY_COMMENT_DETAIL = "comment_detail";
    public final static String KEY_COMMENT_TYPE = "comment_type";
    public final static String KEY_EXPORT_TYPE = "export_type";
    public final static String KEY_FEEDBACK_TYPE = "feedback_type";
    public final static String KEY_SLIDE_TYPE = "slide_type";
    public final static String KEY_SHARE_TYPE = "share_type";
    public final static String KEY_RESOLUTION = "resolution";
    public final static String KEY_VIDEO_LOADING_TIME = "loading_time";
    public final static String KEY_VIDEO_LENGTH = "item_video_length";
    public final static String KEY_PULL_DOWN_TO_DESKTOP = "pull_down_to_desktop";
    public final static String KEY_EXT = "ext";
    /**
     * EVENT_FOLLOW, EVENT_UN_FOLLOW and EVENT_PRICE_LEVEL are event names placed among property
     * keys; the prefix, not the position in the file, tells which kind a constant is.
     */
    public final static String EVENT_FOLLOW = "content_follow";
    public final static String EVENT_UN_FOLLOW = "content_unfollow";
    public final static String EVENT_PRICE_LEVEL = "price_level";

    public final static String KEY_VIEW_TYPE = "view_type";
    public final static String KEY_VIDEO_PLAY_LOCATION = "play_location";
    public final static String KEY_ITEM_AUTO_PLAY = "item_auto_play";
    public final static String KEY_EID = "eid";

    public final static String KEY_DEVICE_ID = "device_id";

    public static final String KEY_PAGE_NUMBER = "page_number";
    /**
     * KEY_TOUTIAO_REQID sends camel case text and is a different key from KEY_REQ_ID, which sends
     * req_id.
     */
    public static final String KEY_TOUTIAO_REQID = "toutiaoReqId";
    public static final String KEY_TOUTIAO_USER_ID = "toutiao_user_id";
    public static final String KEY_BACK_INFO = "backinfo";
    public static final String KEY_REPORT_TYPE = "report_type";
    public static final String KEY_IS_AD = "is_ad";
    public static final String KEY_ITEM_AUTHOR = "item_author";
    public static final String KEY_ITEM_CP_AUTHOR_ID = "item_cpauthorid";

    public static final String KEY_IS_FIRST_TODAY_AGREE_CTA = "is_first_today_agree_cta";
    public static final String KEY_IS_FIRST_TODAY_IMEI = "is_first_today_imei";
    public static final String KEY_IS_FIRST_TODAY_IMEI_EXPOSE = "is_first_today_imei_expose";
    public static final String TODAY_FIRST_ENTER_WAY = "today_first_enter_way";
    public static final String KEY_APP_VERSION_CODE = "version_code";
    /**
     * The text puts the words in the order personal_ad_recommend, not the order of the constant's
     * name, and the system-level key below adds a sys_ prefix to the same text.
     */
    public static final String KEY_APP_PERSONAL_RECOMMEND_AD ="personal_ad_recommend";
    public static final String KEY_SYSTEM_PERSONAL_RECOMMEND_AD ="sys_personal_ad_recommend";
    public static final String KEY_APP_LAUNCH_WAY = "app_launch_way";
    public static final String KEY_FIRST_APP_LAUNCH_WAY = "first_app_launch_way";
    /**
     * APP_LAUNCH_WAY_SCREEN_ON sends lock_screen, so the text does not mirror the constant's name.
     */
    public static final String APP_LAUNCH_WAY_SCREEN_ON = "lock_screen";
    public static final String APP_LAUNCH_WAY_ASSISTANT = "assistant";
    public static final String APP_LAUNCH_WAY_PUSH = "push";

    /**
     * The three widget values contain a literal asterisk, as in widget_4*2hot; if they are ever
     * used in a regular expression or file pattern, that character has special meaning there.
     */
    public static final String APP_LAUNCH_WAY_WIDGET_4X2_HOT = "widget_4*2hot";
    public static final String APP_LAUNCH_WAY_WIDGET_4X2_RECOMMEND = "widget_4*2recommend";
    public static final String APP_LAUNCH_WAY_WIDGET_4X4_HOT = "widget_4*4hot";
    public static final String APP_LAUNCH_WAY_ICON = "icon";
    public static final String APP_LAUNCH_WAY_SHORTCUT = "shortcut";
    public static final String APP_LAUNCH_WAY_LAUNCH_SWIPE  = "launch_swipe";
    /**
     * APP_DEEPLINK_SOURCE_ORIGIN_USER holds the same text as APP_LAUNCH_WAY_LAUNCH_SWIPE, so a
     * received value of launch_swipe equals both constants.
     */
    public static final String APP_DEEPLINK_SOURCE_ORIGIN_USER = "launch_swipe";


    public static final String KEY_IS_SUCCESS = "is_success";

    /**
     * Only these two return-type values are defined in this class, normal and flexible.
     */
    public static final String VALUE_ITEM_RETURN_TYPE_NORMAL = "normal";
    public static final String VALUE_ITEM_RETURN_TYPE_FLEXIBLE = "flexible";

    public static final String KEY_BUTTON_TYPE = "button_type";
    /**
     * KEY_BUTTON_CLICK_SPEED sends button_click; nothing in the text refers to speed.
     */
    public static final String KEY_BUTTON_CLICK_SPEED = "button_click";


    /*事件名*/
    public static final String EVENT_TAB_TOP_CLICK = "tab_top_click";
    public static final String EVENT_TAB_BOTTOM_CLICK = "tab_bottom_click";
    public static final String EVENT_SEARCH_CLICK = "search_click";
    public static final String EVENT_NOTICE_BELL_CLICK = "notice_bell_click";
    public static final String EVENT_CONTENT_REFRESH = "content_refresh";
    public static final String EVENT_CONTENT_REFRESH_LOAD = "content_refresh_load";
    public static final String EVENT_CONTENT_ITEM_REQUEST = "content_item_request";
    /**
     * KEY_SLIDE_ORIENTATIOM is a property key, not an event, even though it sits among the EVENT_
     * names; its identifier spelling stands as written, and its text is slide_orientation.
     */
    public static final String KEY_SLIDE_ORIENTATIOM = "slide_orientation";
    public static final String EVENT_CONTENT_ITEM_VIEW_EXCEPTION = "content_item_view_exception";
    public static final String EVENT_CONTENT_ITEM_LIKE = "content_item_like";
    public static final String EVENT_CONTENT_ITEM_UNLIKE = "content_item_unlike";
    public static final String EVENT_CONTENT_ITEM_NOT_INTERESTING = "content_item_notinteresting";
    public static final String EVENT_CONTENT_ITEM_COLLECT = "content_item_collect";
    public static final String EVENT_CONTENT_ITEM_COMMENT = "content_item_comment";
    public static final String EVENT_CONTENT_ITEM_SHARE = "content_item_share";
    public static final String EVENT_CONTENT_ITEM_REPORT = "content_item_report";
    public final static String EVENT_ME_PAGE_EXPOSE = "me_page_expose";
    public static final String EVENT_CONTENT_ITEM_VIDEO_OVER_EXCEPTION = "content_item_video_over_exception";
    public static final String EVENT_CONTENT_ITEM_FOLD_BUTTON_EXPOSE = "content_item_fold_button_expose";
    public static final String EVENT_CONTENT_ITEM_FOLD_BUTTON_CLICK = "content_item_fold_button_click";
    /**
     * The EVENT_TT_LIVE_ names send short text such as enter_room and room_order, without the TT
     * or live part of the identifier.
     */
    public static final String EVENT_TT_LIVE_ENTER_ROOM = "enter_room";
    public static final String EVENT_TT_LIVE_EXIT_ROOM = "exit_room";
    public static final String EVENT_TT_LIVE_ROOM_COMMENT = "room_comment";
    public static final String EVENT_TT_LIVE_ROOM_ORDER = "room_order";
    public static final String EVENT_TT_LIVE_FOLLOW_ROOM = "follow_room";
    public static final String EVENT_TT_LIVE_SDK_LOAD = "douyin_sdk_load";
    public static final String EVENT_APP_GUIDE_CLICK = "app_guide_click";
    public static final String EVENT_APP_GUIDE_EXPOSE = "app_guide_expose";


    /**
     * Constants with the EVENT_KEY_ prefix are event names, like the EVENT_ group above them.
     */
    public static final String EVENT_KEY_APP_TOP_SLIDE = "app_top_slide";
    public static final String EVENT_KEY_APP_TOP_SLIDE_CLICK = "app_top_slide_click";
    public static final String EVENT_KEY_APP_TOP_SLIDE_EXPOSE = "app_top_slide_expose";
    public static final String EVENT_KEY_APP_HOT_MORE = "app_hot_more";
    public static final String EVENT_KEY_NOVEL_SEARCH_CLICK = "novel_search_click";


    /*模块*/
    public static final String MODULE_FEED_SUBJECT = "feed_subject";
    public static final String MODULE_FEED_MINIVIDEO_RECOMMEND = "feed_minivideo_recommend";
    public static final String MODULE_FEED_SUBJECT_CARD = "feed_subject_card";

    /**
     * Every PATH_MAIN_ value begins with the PATH_PREFIX_MAIN text followed by an underscore, so a
     * prefix test on main picks out that whole group.
     */
    public static final String PATH_PREFIX_MAIN = "main";
    public static final String PATH_PREFIX_VIDEO = "video";
    public static final String PATH_MAIN_FOLLOW = "main_follownew";
    public static final String PATH_MAIN_RECOMMEND = "main_recommend";
    /**
     * main_hot is itself a prefix of PATH_MAIN_HOT_LIST's main_hotlist, so a startsWith test with
     * PATH_MAIN_HOT also matches the hot list page; only equals separates them.
     */
    public static final String PATH_MAIN_HOT = "main_hot";
    public static final String PATH_MAIN_BILIBILI = "main_bilibili";
    public static final String PATH_MAIN_MINIVIDEO = "main_minivideo";
    public static final String PATH_MAIN_HOT_LIST = "main_hotlist";
    public static final String PATH_MINIVIDEO_AUTHOR = "minivideo_author";
    public static final String PATH_MAIN_FOLLOW_AUTHOR = "main_follow_author";
    public static final String PATH_MAIN_FOLLOW_AUTHOR_DETAIL = "main_follow_author_detail";
    public static final String PATH_MAIN_FOLLOW_AUTHOR_SEARCH = "main_follow_author_search";


    /**
     * PATH_VIDEO_IMMERSION and PATH_VIDEO_MINIVIDEO_IMMERSION begin with the PATH_PREFIX_VIDEO
     * text.
     */
    public static final String PATH_VIDEO_IMMERSION = "video_immersion";
    /**
     * shortvideo_immersion does not begin with video followed by an underscore, so a prefix test
     * on video_ leaves this path out, although plain startsWith with PATH_PREFIX_VIDEO's video
     * still matches it.
     */
    public static final String PATH_SHORT_VIDEO_IMMERSION = "shortvideo_immersion";
    public static final String PATH_VIDEO_MINIVIDEO_IMMERSION = "video_minivideo_immersion";
    /**
     * The text detail is shared with VALUE_VIDEO_PLAY_LOCATION_DETAIL and
     * CommonConst.VALUE_TYPE_DETAIL; once sent, the three cannot be told apart by value.
     */
    public static final String PATH_DETAIL = "detail";
    public static final String PATH_TOPIC_DETAIL = "topic_detail";
    public static final String PATH_CIRCLE_DETAIL = "circle_detail";
    public static final String PATH_DYNAMIC_DETAIL = "dynamic_detail";
    public static final String PATH_USER_DETAIL = "user_detail";
    public static final String PATH_WHOLE_NET = "whole_net";
    public static final String PATH_FOLLOW_CARD = "follow_card";
    public static final String PATH_ME = "me";
    public static final String PATH_ME_FOLLOW_USER = "me_follow_user";
    public static final String PATH_ME_LIKE = "me_like";
    public static final String PATH_ME_FAVORITE = "me_favorite";
    public static final String PATH_ME_HISTORY = "me_history";
    public static final String PATH_ME_COMMENT = "me_comment";
    public static final String PATH_ME_INFO = "me_info";
    public static final String PATH_ME_SETTING = "me_setting";


    public static final String PATH_HOT_ZHIHU = "hot_zhihu";
    public static final String PATH_HOT_WEIBO = "hot_weibo";
    public static final String PATH_HOT_VIDEO = "hot_video";
    public static final String PATH_HOT_NEWS = "hot_news";
    public static final String PATH_HOT_RECOMMEND = "hot_recommend";
    public static final String PATH_MCCPUSH = "mccpush";
    public static final String PATH_MCCASSISTANT = "mccassistant";
    /*新闻和视频详情页面*/
    public static final String PATH_CONTENT_DETAIL_NEWS = "content_detail_news";
    public static final String PATH_CONTENT_DETAIL_VIDEO = "content_detail_video";

    public static final String PATH_SUBJECT_PAGE = "subject_page";


    public static final String KEY_SCREEN_ROTATION = "screen_rotation";

    public static final String MODULE_FEED_NORMAL = "feed_normal";

    public static final String MODULE_FEED_TOP = "feed_top";
    /**
     * MODULE_DETAIL_CONTENT sends detail_main, reversing the word order of its name, while the
     * other detail modules keep the detail_ prefix.
     */
    public static final String MODULE_DETAIL_CONTENT = "detail_main";
    public static final String MODULE_DETAIL_RECOMMEND = "detail_recommend";
    public static final String MODULE_DETAIL_BOTTOM_INTERECT = "detail_bottom_interect";
    public static final String MODULE_DETAIL_COMMENT = "detail_comment";
    public static final String MODULE_DETAIL_VIDEOFINISH_RECOMMEND = "detail_videofinish_recommend";

    public static final String KEY_BACK_RECONFIRM = "back_reconfirm";

    public static final String GUIDE_TYPE = "guide_type";
    public static final String GUIDE_CLICK_TYPE = "guide_click_type";

    /**
     * VALUE_SETTING_ON and VALUE_ON share the text on, and VALUE_SETTING_OFF and VALUE_OFF share
     * off, so either pair compares equal.
     */
    public static final String VALUE_SETTING_ON = "on";
    public static final String VALUE_SETTING_OFF = "off";

    public static final String VALUE_ON = "on";
    public static final String VALUE_OFF = "off";

    public static final String VALUE_COLD_START = "cold_start";/*app启动方式*/

    public static final String VALUE_HOT_START = "hot_start";
    public static final String VALUE_TYPE_MCC = "mcc";
    public static final String VALUE_TYPE_MCC_BREAKING = "mcc_Breaking";
    /**
     * The six refresh values are all lowercase snake case, and each differs from the others, so an
     * equals test picks out exactly one.
     */
    public static final String REFRESH_TYPE_BUTTON_REFRESH = "button_refresh";/*手动刷新*/
    public static final String REFRESH_TYPE_AUTO_REFRESH = "auto_refresh";/*自动刷新*/
    public static final String REFRESH_TYPE_SWIPE_DOWN = "swipe_down";/*下拉刷新*/
    public static final String REFRESH_TYPE_BACK_REFRESH = "back_refresh";/*返回刷新*/
    public static final String REFRESH_TYPE_LOAD_MORE = "load_more";/*点击加载更多*/
    public static final String REFRESH_TYPE_BOTTOM_TAB_CLICK = "bottom_tab_click";/*底部tab刷新*/

    /**
     * KEY_UID sends user_id, distinct from KEY_SERVER_USER_ID and KEY_TOUTIAO_USER_ID, so the
     * three ids travel under three separate keys.
     */
    public final static String KEY_UID = "user_id";
    /**
     * The share type values are Chinese-language labels, so reports carry non-ASCII text and
     * comparisons must match these exact characters; SHARE_TYPE_MORE is the label meaning more.
     */
    public static final String SHARE_TYPE_WEI_BO = "微博";
    public static final String SHARE_TYPE_WE_CHAT = "微信";
    public static final String SHARE_TYPE_FRIEND_CIRCLE = "朋友圈";
    public static final String SHARE_TYPE_MORE = "更多";
    /**
     * KEY_DURATION holds the same text as CommonConst.PROPERTY_APP_DURATION.
     */
    public static final String KEY_DURATION = "duration";
    public static final String KEY_FROM_MODEL = "from_module";

    public static final String POPUP_TYPE_LAST_VIEW = "last_view";

    public static final String PLAY_START = "play_start";
    public static final String PLAY_MIDDLE = "play_middle";
    /**
     * CONTENT_ITEM_VIDEO_PLAY_FAIL and VALUE_EXCEPTION_VIDEO_PLAY_FAIL are different strings, the
     * first with a content_item_ prefix, so they do not compare equal.
     */
    public static final String CONTENT_ITEM_VIDEO_PLAY_FAIL = "content_item_video_play_fail";

    /**
     * The Chinese label here marks a comment the user starts on their own, set against
     * COMMENT_TYPE_REPLY below.
     */
    public static final String COMMENT_TYPE_ACTIVE = "主动";
    public static final String COMMENT_TYPE_REPLY = "回复"; //回复别人的评论

    /**
     * The text video equals PATH_PREFIX_VIDEO, and minivideo below appears inside several path
     * values such as main_minivideo.
     */
    public final static String VALUE_ITEM_ROOT_TYPE_VIDEO = "video";
    public final static String VALUE_ITEM_ROOT_TYPE_MINIVIDEO = "minivideo";
    public final static String VALUE_VIDEO_PLAY_LOCATION_DETAIL = "detail";

    public static final String GUIDE_TYPE_ACTIVE = "active";

    /**
     * Being a static nested class, Value needs no instance of the outer class; it holds popup
     * type, popup click and entry mode values.
     */
    public static class Value {
        public static final String POPUP_TYPE_PRIVACY_UPDATE = "privacy_update";//收集隐私内容弹窗
        public static final String POPUP_TYPE_INSTALL_SHORTCUT = "accept_shortcut";//安装桌面快捷方式弹窗
        public static final String POPUP_CLICK_TYPE_AGREE = "agree";//同意
        public static final String POPUP_CLICK_TYPE_CANCEL = "cancel";//取消

        //配置隐私协议界面，是否是拒绝授权的场景
        public static final String POPUP_TYPE_PRIVACY_DENY = "privacy_deny";//拒绝进入基本模式首页
        /**
         * FROM_TYPE_BASIC_MODE sends only_view_mode, so the text does not mirror the constant's
         * name.
         */
        public static final String FROM_TYPE_NORMAL_MODE = "normal_mode";//正常模式
        public static final String FROM_TYPE_BASIC_MODE = "only_view_mode";//基本模式
    }

    /**
     * Static nested class grouping the app open, app duration, popup window and consent dialog
     * names.
     */
    public static class CommonConst {

        /**
         * The only non-string constant in the class; as a compile-time long it is copied into each
         * caller's comparison, so changing it only takes effect where callers are recompiled.
         */
        public static final long MIN_DURATION = 500;	//单次使用超过此时长，才允许上报
        /**
         * Same text as the outer KEY_DURATION, so both constants name one property.
         */
        public static final String PROPERTY_APP_DURATION = "duration";
        public static final String PROPERTY_APP_DURATION_TYPE = "duration_type";
        public static final String PROPERTY_FROM_TYPE = "from_type";//从正常模式还是基本模式进入
        /**
         * TAG_DURATION_V2 uses camel case text, unlike the snake case property and event names
         * around it.
         */
        public static final String TAG_DURATION_V2 = "oneTrackV2";



        public static final String PROPERTY_CTA_EXPOSE_CNT = "expose_cnt";
        public static final String WINDOW_POPUP_TYPE = "popup_type";
        public static final String WINDOW_POPUP_STYLE = "popup_style";
        public static final String PROPERTY_APP_OPEN_TYPE = "open_type";
        public static final String WINDOW_CLICK_TYPE = "popup_click_type";

        /**
         * The V2 events are separate names from EVENT_APP_OPEN and EVENT_APP_DURATION below; the
         * two pairs differ only by the _v2 suffix.
         */
        public static final String EVENT_APP_OPEN_V2 = "app_open_v2";
        public static final String EVENT_APP_DURATION_V2 = "app_duration_v2";
        public static final String EVENT_APP_POPUP_WINDOW_CLICK = "app_popup_window_click";
        public static final String EVENT_APP_POPUP_WINDOW_EXPOSE = "app_popup_window_expose";
        public static final String EVENT_APP_OPEN = "app_open";
        public static final String EVENT_APP_DURATION = "app_duration";

        /**
         * The identifier is spelled CAT while the text it sends is app_cta_click, matching the cta
         * spelling of EVENT_APP_CTA_EXPOSE.
         */
        public static final String EVENT_APP_CAT_CLICK = "app_cta_click";
        public static final String EVENT_APP_CTA_EXPOSE = "app_cta_expose";


        //duration上报时标识行为触发类型：value中如下
        public static final String VALUE_TYPE_DETAIL/*详情*/  = "detail";
        public static final String VALUE_TYPE_FEED/*信息流*/  = "feed";
        public static final String VALUE_TYPE_LIVE_STREAM/*直播流*/ = "livestream";

    }

    /**
     * Static nested class grouping ad event names, the common ad properties, and the fixed values
     * those properties take.
     */
    public static class AdConst {

        public static final String EVENT_AD_REQUEST = "ad_request";//广告请求上报
        public static final String EVENT_AD_RETURN = "ad_return";//广告返回上报

        public static final String EVENT_AD_EXPOSE = "ad_expose";//广告曝光上报
        public static final String EVENT_AD_CLICK = "ad_click";//广告点击上报
        public static final String EVENT_AD_NEGATIVE = "ad_negative";//广告负反馈上报

        public static final String EVENT_AD_VIDEO_OVER = "ad_video_over";//广告视频播放上报
        public static final String EVENT_AD_LANDING_PAGE_EXPOSE = "ad_landing_page_expose";//落地页曝光上报
        public static final String EVENT_AD_LANDING_BUTTON_CLICK = "ad_landing_button_click";//落地页底部按钮点击

        public static final String EVENT_LAUNCH_APP_START = "ad_deeplink_start";//Deeplink 跳转APP：拉起事件开始
        public static final String EVENT_LAUNCH_APP_RESULT = "ad_deeplink_result";//Deeplink 跳转APP：拉起事件结束

        public static final String EVENT_WECHAT_AD_OPEN = "ad_wechat_mini";//检测广告的微信小程序跳转事件

        //AD公共字段:数据类型:string
        public static final String PROPERTY_AD_REQ_ID = "ad_req_id";//广告请求数据
        /**
         * Following the existing comments, the request status and error info properties each sit
         * in a different event, return and request respectively.
         */
        public static final String PROPERTY_REQUEST_STATUS = "request_status";//广告请求状态(成功,失败,无广告),在EVENT_AD_RETURN 中有此字段
        public static final String PROPERTY_REQUEST_ERROR_INFO = "request_error_info";//广告请求数据错误原因,在EVENT_AD_REQUEST中有此字段
        public static final String PROPERTY_AD_ID = "ad_id";//广告id
        public static final String PROPERTY_TAG_ID = "tag_id";//广告代码位id
        public static final String PROPERTY_AD_POSITION = "ad_position";//广告在流,详情页中第几条
        public static final String PROPERTY_AD_EXP_ID = "ad_exp_id";//广告实验id,EVENT_AD_RETURN中存在此字段
        public static final String PROPERTY_AD_EXP_ID_LIST = "ad_exp_id_list";//广告实验id列表,EVENT_AD_EXPOSE中存在此字段;示例：4,6,7,8
        public static final String PROPERTY_AD_CLICK_AREA = "ad_click_area";//广告点击区域; 点击～～广告区,点击二次了解按钮
        public static final String PROPERTY_AD_FEEDBACK_TYPE = "ad_feedback_type";//广告负反馈类型;太频繁,其他类型
        public static final String PROPERTY_AD_IMG_COUNT = "ad_img_count";//广告图片个数
        public static final String PROPERTY_AD_BRAND = "ad_brand";//广告品牌名
        public static final String PROPERTY_AD_URL = "ad_url";//打开落地页的URL//广告中返回的url

        public static final String PROPERTY_AD_SOURCE = "ad_source";//广告来源:小米,聚合穿山甲
        public static final String PROPERTY_AD_RETURN_TYPE = "ad_return_type";//广告返回类型
        public static final String PROPERTY_AD_STYLE = "ad_style";//广告样式
        public static final String PROPERTY_FEED_ALG_SOURCE = "feed_alg_source";//文章流推荐算法来源:穿山甲还是小米算法
        public static final String PROPERTY_MINI_VIDEO_ALG_SOURCE = "minivideo_alg_source";
        public static final String PROPERTY_LAUNCH_APP_TYPE = "ad_deeplink_type";//唤醒类型:包名 or DeepLink
        public static final String PROPERTY_LANDING_STATUS = "landing_status";//用户是否到达落地页(成功,失败)
        public static final String PROPERTY_WECHAT_AD_OPEN = "to_mini";//检测广告的微信小程序到哪:可能出现ID和动作
        public static final String PROPERTY_WECHAT_AD_H5 = "h5_url";

        /**
         * Both source values are Chinese-language labels; VALUE_AD_SOURCE_POLYMERIC_PANGOLIN has
         * two more leading characters than the label that starts the related style values further
         * down.
         */
        public static final String VALUE_AD_SOURCE_MI = "小米";
        public static final String VALUE_AD_SOURCE_POLYMERIC_PANGOLIN = "聚合穿山甲";

        /**
         * Lowercase values for PROPERTY_LAUNCH_APP_TYPE, packagename and deeplink, matched
         * exactly.
         */
        public static final String VALUE_LAUNCH_APP_TYPE_PACKAGE_NAME = "packagename";//通过包名
        public static final String VALUE_LAUNCH_APP_TYPE_DP = "deeplink";//通过DeepLink

        //广告，所有广告样式，都用此常量
        public static final String VALUE_AD_STYLE_MI_BIG_PIC = "小米大图";
        /**
         * Each of the first seven style values begins with the full VALUE_AD_SOURCE_MI text, so a
         * startsWith test with that source value matches all seven.
         */
        public static final String VALUE_AD_STYLE_MI_SMALL_PIC = "小米小图";
        public static final String VALUE_AD_STYLE_MI_GROUPED_PIC = "小米组图";
        public static final String VALUE_AD_STYLE_MI_DOWNLOAD_BIG_PIC = "小米应用下载大图";
        public static final String VALUE_AD_STYLE_MI_DOWNLOAD_SMALL_PIC = "小米应用下载小图";
        public static final String VALUE_AD_STYLE_MI_DOWNLOAD_GROUPED_PIC = "小米应用下载组图";
        public static final String VALUE_AD_STYLE_MI_VIDEO = "小米视频广告";
        /**
         * VALUE_AD_STYLE_VERTICAL_VIDEO does not begin with any source label, so a prefix test on
         * a source value leaves it out.
         */
        public static final String VALUE_AD_STYLE_VERTICAL_VIDEO = "竖版视频广告";

        /**
         * The five styles starting here begin with only the last three characters of
         * VALUE_AD_SOURCE_POLYMERIC_PANGOLIN, so a startsWith test with that full source value
         * matches none of them.
         */
        public static final String VALUE_AD_STYLE_PANGOLIN_LIVE_LARGE = "穿山甲千川大图";//聚合穿山甲展示类型
        public static final String VALUE_AD_STYLE_PANGOLIN_LIVE = "穿山甲千川直播流";//广告聚合穿山甲展示类型
        public static final String VALUE_AD_STYLE_PANGOLIN_LIVE_VIDEO = "穿山甲千川视频";//聚合穿山甲展示类型
        public static final String VALUE_AD_STYLE_PANGOLIN_PIC = "穿山甲图片";
        public static final String VALUE_AD_STYLE_PANGOLIN_VIDEO = "穿山甲视频";

        /**
         * Chinese labels meaning ad area and button, the two click areas named in
         * PROPERTY_AD_CLICK_AREA's comment.
         */
        public static final String VALUE_AD_CLICK_TYPE_AREA = "广告区";
        public static final String VALUE_AD_CLICK_TYPE_BUTTON = "按钮";

        /**
         * Chinese labels meaning too frequent, not interested, and poor content quality, the
         * negative feedback reasons sent under PROPERTY_AD_FEEDBACK_TYPE.
         */
        public static final String VALUE_AD_FEEDBACK_TOO_FREQUENTLY = "过于频繁";
        public static final String VALUE_AD_FEEDBACK_NOT_INTEREST = "不感兴趣";
        public static final String VALUE_AD_FEEDBACK_POOR_CONTENT_QUALITY = "内容质量差";
    }

}
