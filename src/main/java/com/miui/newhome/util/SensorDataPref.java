/*
 * Holds the fixed strings, plus one integer, that other code refers to by name when recording user
 * actions: event names such as button_click, property keys such as button_name, and a few preset
 * property values. It has no methods, fields that change, or instance state. Each field is a
 * static final constant set from a literal, so Java copies its value into each caller at compile
 * time, and changing a value means rebuilding the callers too. Several fields share the same
 * string, so code setting a property through either name writes to the same key.
 */
package com.miui.newhome.util;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but nothing here uses an
 * instance; read the fields through the class name.
 */
public class SensorDataPref {
    /**
     * Values ending in click, show, shown or expose read as event names, while values like
     * button_name read as property keys. Java string comparison is case-sensitive, so each value
     * must be matched exactly as written.
     */
    public static final String KEY_BUTTON_CLICK = "button_click";
    public static final String KEY_BUTTON_NAME = "button_name";
    public static final String KEY_BUTTON_SLIDE = "button_slide";
    public static final String KEY_GESTURE_BACK = "gesture_back";
    //详情页面曝光埋点
    public static final String KEY_DETAIL_VIEW = "detail_view";
    /**
     * Each of these is a separate lowercase key; none of them repeats another value in this class.
     */
    public static final String KEY_CONTENT_VIEW = "content_view";
    public static final String KEY_HOT_COMMENT = "hot_comment";
    public static final String KEY_AFTER_CLICK = "after_click";

    public static final String KEY_CP_NAME = "cp_name";

    /**
     * KEY_PUSH_CLICK and the two system push constants hold distinct strings, so the two kinds of
     * push click are never counted under one name.
     */
    public static final String KEY_PUSH_CLICK = "push_click";
    public static final String KEY_PUSH_TYPE = "push_type";
    //系统通知栏点击
    public static final String KEY_SYSTEM_PUSH_SHOWN = "system_push_shown";
    public static final String KEY_SYSTEM_PUSH_CLICK = "system_push_click";
    /**
     * The value reverses the word order of the field name; code that matches on the raw string
     * must use act_search.
     */
    public static final String KEY_SEARCH_ACT = "act_search";
    public static final String KEY_SHARE = "share";
    public static final String KEY_RATING_DETAIL = "star_rating_detail";
    public static final String KEY_COMMENT_SENT = "comment_sent";

    //内容管理
    public static final String KEY_INTEREST_GUIDECARD_SHOWN = "guidecard_shown";
    public static final String KEY_INTEREST_GUIDECARD_FINISH_CLICK = "guidecard_finish_click";
    public static final String KEY_INTEREST_CHOOSECHANNEL_SHOWN = "choosechannel_shown";
    public static final String KEY_INTEREST_CHOOSESTYLE_SHOWN = "choosestyle_shown";
    public static final String KEY_INTEREST_CHOOSEINTEREST_SHOWN = "chooseinterest_shown";

    /**
     * The value drops the video prefix the field name carries, so it is the plain key is_counted.
     */
    public static final String KEY_VIDEO_DURATION = "video_duration";
    public static final String KEY_VIDEO_IS_COUNTED = "is_counted";
    /**
     * The bottom tab group pairs one property key with a show event and an exit event; the top tab
     * group further down follows the same pattern with top_tab values.
     */
    public static final String KEY_BOTTOM_TAB = "bottom_tab_name";
    public static final String KEY_BOTTOM_TAB_SHOW = "bottom_tab_shown";
    public static final String KEY_BOTTOM_TAB_EXIT = "bottom_tab_exit";

    public static final String KEY_TAB_MINI_SHOW = "minivideo_shown";
    public static final String KEY_TAB_MINI_CLICK = "minivideo_cilck";
    public static final String KEY_NEWS_MINIVIDEOBLOCK_CLICK = "news_minvideoblock_click";

    /**
     * KEY_DURATION, KEY_POSITION, KEY_TAB_NAME and KEY_CATEGORY are bare generic words, shared by
     * any event that sets them.
     */
    public static final String KEY_DETAIL_HOTLIST_ENTRY = "hotlist_entry";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TAB_NAME = "tab_name";
    public static final String KEY_CATEGORY = "category";
    /**
     * The only int constant in the class. Like the strings it is inlined into any code that uses
     * it, so changing it requires rebuilding that code.
     */
    public static final int KEY_GAME_CENTER_VERSION = 96010000;
    /**
     * The prefix is the exact text of KEY_GAME_CENTER_PACKAGENAME with an underscore appended, so
     * a string built as prefix plus suffix still begins with that package name.
     */
    public static final String KEY_GAME_CENTER_PREFIX = "com.xiaomi.gamecenter_";
    public static final String KEY_GAME_CENTER_PACKAGENAME = "com.xiaomi.gamecenter";
    /**
     * KEY_GAME_NAME and KEY_DETAIL_GAME_NAME hold the same text, as do KEY_GAME_ID and
     * KEY_DETAIL_GAME_PACKAGE_NAME, so each pair writes to one property.
     */
    public static final String KEY_GAME_NAME = "game_name";
    /**
     * The value is game_PackageName with a capital P and N; a lowercase variant would be a
     * different key.
     */
    public static final String KEY_GAME_ID = "game_PackageName";
    /**
     * KEY_GAME_ORIGINALSTATUS and KEY_DETAIL_GAME_STATUS are two distinct keys, not aliases of
     * each other.
     */
    public static final String KEY_GAME_ORIGINALSTATUS = "game_originalstatus";
    public static final String KEY_GAME_TYPE = "game_type";
    public static final String KEY_GAME_BANNER_SHOW = "game_banner_show";
    public static final String KEY_GAME_BANNER_CLICK = "game_banner_click";

    /**
     * The detail game values use a game_btn prefix, unlike the game_button_click value held by
     * GAME_BUTTON_CLICK, so the two are different events.
     */
    public static final String KEY_DETAIL_GAME_SHOW = "game_btn_show";
    public static final String KEY_DETAIL_GAME_BTN_CLICK = "game_btn_click";
    public static final String KEY_DETAIL_GAME_NAME = "game_name";
    public static final String KEY_DETAIL_GAME_PACKAGE_NAME = "game_PackageName";
    public static final String KEY_DETAIL_GAME_STATUS = "game_status";
    public static final String KEY_DETAIL_GAME_RECOMMEND_SHOW = "game_recommend_show";
    public static final String KEY_DETAIL_GAME_RECOMMEND_CLICK = "game_recommend_click";

    public static final String KEY_NEWS_SHOWN = "news_shown";
    public static final String KEY_NOTICE_SHOW = "notice_show";
    public static final String KEY_NOTICE_CLICK = "notice_click";
    /**
     * Go by the values: all six VERTICAL fields produce activity_ prefixed strings, in banner, tag
     * and icon pairs of show and click.
     */
    public static final String KEY_VERTICAL_BANNER_SHOW = "activity_banner_show";
    public static final String KEY_VERTICAL_BANNER_CLIICK = "activity_banner_click";
    public static final String KEY_VERTICAL_LABEL_SHOW = "activity_tag_show";
    public static final String KEY_VERTICAL_LABEL_CLICK = "activity_tag_click";
    public static final String KEY_VERTICAL_ICONS_SHOW = "activity_icon_show";
    public static final String KEY_VERTICAL_ICONS_CLICK = "activity_icon_click";
    public static final String KEY_NEWS_CLICK = "news_click";
    /**
     * These six event values and the four content and topic keys after them share one prefix and
     * differ only in their suffix.
     */
    public static final String KEY_EVENT_GAME_FORUM_SHOW = "xiaomibbs_recommendation_show";
    public static final String KEY_EVENT_GAME_FORUM_CLICK = "xiaomibbs_recommendation_click";
    public static final String KEY_EVENT_GAME_CARD_SHOW = "xiaomibbs_card_show";
    public static final String KEY_EVENT_GAME_CARD_CLICK = "xiaomibbs_card_click";
    public static final String KEY_EVENT_GAME_CONTENT_SHOW = "xiaomibbs_content_show";
    public static final String KEY_EVENT_GAME_CONTENT_CLICK = "xiaomibbs_content_click";
    public static final String KEY_MI_BBS_CONTENT_ID = "xiaomibbs_content_id";
    public static final String KEY_MI_BBS_CONTENT_TITLE = "xiaomibbs_content_title";
    public static final String KEY_MI_BBS_TOPIC_ID = "xiaomibbs_topic_id";
    public static final String KEY_MI_BBS_TOPIC_TITLE = "xiaomibbs_topic_title";

    /**
     * This group has no KEY_ prefix on the field names; the values are ordinary lowercase event
     * and property strings like the rest.
     */
    public static final String GAME_BUTTON_CLICK = "game_button_click";
    public static final String GAME_CLOSE_CLICK = "game_close_click";
    public static final String GAME_CARD_SHOWN = "game_card_shown";
    public static final String GAME_ITEM_CLICK = "game_item_click";
    public static final String GAME_ITEM_SHOWN = "game_item_shown";
    /**
     * INSTALL, OPEN, STATUS and GAMEID carry bare words with no prefix, so any other constant
     * given the same word would write to the same key.
     */
    public static final String INSTALL = "install";
    public static final String OPEN = "open";
    public static final String STATUS = "status";
    public static final String GAMEID = "gameid";

    public static final String KEY_MESSAGE_CLICK = "message_click";
    /**
     * Both names end in time, but nothing in this class fixes a unit; the unit depends on whoever
     * fills in the value.
     */
    public static final String KEY_FIRSTSHOWN_TIME = "firstshown_time";
    public static final String KEY_LOAD_TIME = "load_time";
    public static final String KEY_WEATHER_SHOWN = "weather_shown";
    public static final String KEY_WEATHER_CLICK = "weather_click";

    //首页频道切换
    public static final String KEY_TAB_EDIT_CLICK = "tab_edit_click";

    //充值广告点击
    public static final String KEY_AD_CLICK = "ad_game_click";
    /**
     * KEY_PAGE_NAME and PAGE_NAME both hold page_name, so either name sets the same property.
     */
    public static final String KEY_PAGE_NAME = "page_name";
    public static final String PAGE_NAME = "page_name";
    public static final String KEY_TITLE = "title";
    public static final String KEY_REFINEMENT_LEVEL = "refinement_level";
    public static final String KEY_MODULE = "module";
    public static final String KEY_DYNAMIC_CLICK = "dynamic_click";

    //动态页面
    public static final String KEY_DYNAMIC_SHOWN = "dynamic_shown";
    public static final String KEY_DYNAMIC_PUBLISH_CLICK = "dynamic_publish_click";
    /**
     * The three RECOMMENT fields and KEY_FEED_RECOMMEND_AUTHOR all produce card_recommend_
     * prefixed values.
     */
    public static final String KEY_RECOMMENT_SHOWN = "card_recommend_shown";
    public static final String KEY_RECOMMENT_CLOSE = "card_recommend_close";
    public static final String KEY_RECOMMENT_ADD = "card_recommend_add";
    public static final String KEY_FEED_RECOMMEND_AUTHOR = "card_recommend_author";
    public static final String KEY_FEED_TOUCH_EXPOSE = "feed_touch_expose";

    public static final String KEY_DYNAMIC_NAME = "dynamic_name";
    //动态页面点击事件，属性：用户身份
    public static final String KEY_AUTHOR_TYPE = "author_type";
    public static final String KEY_AUTHOR = "author";
    //属性：文章类型
    public static final String KEY_CONTENT_TYPE = "content_type";
    /**
     * click_area is kept apart from KEY_LOCATION, so the two can be set on the same event without
     * overwriting each other.
     */
    public static final String KEY_CLICK_AREA = "click_area";
    //属性：内容ID
    public static final String KEY_CONTENT_ID = "content_id";
    //属性：内容标题
    public static final String KEY_CONTENT_TITLE = "content_title";
    //属性：收藏
    public static final String KEY_FAVORITE = "favorite";
    //属性：点赞
    public static final String KEY_LIKE = "like";
    //属性：分享
    public static final String KEY_SHARE_TO = "share_to";
    //属性：分享频道标签
    public static final String KEY_SHARE_CHANNEL_NAME = "share_channel_name";
    /**
     * share_detail is separate from KEY_SHARE and KEY_SHARE_TO; all three strings differ.
     */
    public static final String KEY_SHARE_DETAIL = "share_detail";
    /**
     * These four share the dynamic_ prefix with KEY_DYNAMIC_SHOWN and KEY_DYNAMIC_CLICK.
     */
    public static final String KEY_DYNAMIC_GO_BACK = "dynamic_go_back";
    public static final String KEY_DYNAMIC_EDIT_VIEW = "dynamic_edit_view";
    public static final String KEY_DYNAMIC_INTEREST_SELECT = "dynamic_interest_select";
    public static final String KEY_DYNAMIC_PHOTO_ADD = "dynamic_photo_add";

    /**
     * KEY_REFRESH is an event value, KEY_REFRESH_TYPE the key beside it, and the five constants
     * after them are preset values for that key.
     */
    public static final String KEY_REFRESH = "refresh";
    public static final String KEY_REFRESH_TYPE = "refresh_type";
    /**
     * These five are the only all-uppercase values in the class, so a lowercase pull or click
     * would not match them.
     */
    public static final String KEY_REFRESH_TYPE_PULL = "PULL";
    public static final String KEY_REFRESH_TYPE_AUTO_REFRESH = "AUTO_REFRESH";
    public static final String KEY_REFRESH_TYPE_LOAD_MORE = "LOAD_MORE";
    public static final String KEY_REFRESH_TYPE_CLICK = "CLICK";
    public static final String KEY_REFRESH_TYPE_BACK = "BACK";
    /**
     * KEY_LOCATION has three preset values: menu, bottom and content. KEY_VERTICAL_LOCATION holds
     * the same location text, and VALUE_ENTRY_CONTENT holds the same content text.
     */
    public static final String KEY_LOCATION = "location";
    public static final String KEY_LOCATION_MENU = "menu";
    public static final String KEY_LOCATION_BOTTOM = "bottom";
    public static final String KEY_LOCATION_CONTENT = "content";
    public static final String KEY_RECOMMEND = "recommend";
    /**
     * Use the field name as it stands; its value is ram_info.
     */
    public static final String KEY_TOTAO_RAM = "ram_info";

    public static final String KEY_HOTLIST_SOURCE = "hotlist_source";
    public static final String KEY_HOTLIST_EXPAND = "hotlist_expand";

    public static final String KEY_NEW_DYNAMIC_SHOWN = "new_dynamic_shown";
    public static final String KEY_NEW_DYNAMIC_CLICK = "new_dynamic_click";
    public static final String KEY_NEW_DYNAMIC_MORE_CLICK = "new_dynamic_more_click";
    /**
     * The field names say NEW_DYNAMIC_BANNER, but the values start with activity_dynamic_, not
     * new_dynamic_.
     */
    public static final String KEY_NEW_DYNAMIC_BANNER_SHOWN = "activity_dynamic_show";
    public static final String KEY_NEW_DYNAMIC_BANNER_CLICK = "activity_dynamic_click";
    /**
     * Written in camelCase, like the review, stock and topic keys, unlike the underscore style of
     * most values.
     */
    public static final String KEY_STRAGER_ID = "stragerId";
    public static final String KEY_NEW_DYNAMIC_PUBLISH_CLICK = "new_dynamic_publish_click";
    /**
     * The field is named KEY_DETAIL_SENT, but its value is dynamic_sent.
     */
    public static final String KEY_DETAIL_SENT = "dynamic_sent";
    /**
     * KEY_DYNAMIC_PHOTO_COUNT holds photo_account; use that exact text.
     */
    public static final String KEY_DYNAMIC_PHOTO_COUNT = "photo_account";
    public static final String KEY_DYNAMIC_SENT_DATE = "sent_date";
    /**
     * KEY_DYNAMIC_SOURCE and KEY_SOURCE both hold source, so they set one shared property.
     */
    public static final String KEY_DYNAMIC_SOURCE = "source";
    public static final String KEY_SOURCE = "source";
    /**
     * The star rating click and expose values are distinct from star_rating_detail held by
     * KEY_RATING_DETAIL.
     */
    public static final String KEY_STAR_RATING_CLICK = "star_rating_click";
    public static final String KEY_STAR_RATING_EXPOSE = "star_rating_expose";

    public static final String KEY_IS_FINISHED = "is_finished";
    //自媒体进入样式
    public static final String KEY_PATTERN = "pattern";
    public static final String KEY_CONTENT_CLIP_DATE = "content_clip_date";
    /**
     * favorite_cancel is its own key, separate from favorite in KEY_FAVORITE.
     */
    public static final String KEY_FAVORITE_CANCEL = "favorite_cancel";
    public static final String KEY_FOLLOW = "follow";
    public static final String KEY_IS_FIRST_TIME = "is_first_time";
    public static final String KEY_IS_FORWARD = "is_forward";
    /**
     * The camelCase value here matches the style of KEY_STOCK_ID and KEY_FROM_REVIEW_ID further
     * down.
     */
    public static final String KEY_ENTRY_FROM_STOCK_ID = "entryFromStockId";

    /**
     * Most comment values here use underscores, while KEY_COMMENT_DEGREE is camelCase; the
     * VALUE_COMMENT_ constants further down hold Chinese text for first and second level.
     */
    public static final String KEY_COMMENT_TYPE = "comment_type";
    public static final String KEY_COMMENT_ACT = "comment_act";
    public static final String KEY_COMMENT_SHOWN = "comment_shown";
    public static final String KEY_COMMENT_REPLY_SENT = "comment_reply_sent";
    public static final String KEY_COMMENT_REPLY_ACT = "comment_reply_act";
    public static final String KEY_COMMENT_DEGREE = "commentDegree";
    public static final String KEY_FEEDBACK_TYPE = "feedback_type";
    public static final String KEY_REPORT_TYPE = "report_type";
    public static final String KEY_REPORT_CLICK = "report_click";

    /**
     * The topic keys use camelCase; KEY_TOPIC_MODULE_POSITION keeps a lowercase p in
     * topicModuleposition, which must be copied exactly.
     */
    public static final String KEY_TOPIC_TYPE = "topicType";
    public static final String KEY_TOPIC_NAME = "topicName";
    public static final String KEY_TOPIC_ID = "topicId";
    public static final String KEY_TOPIC_MODULE = "topicModule";
    public static final String KEY_TOPIC_MODULE_POSITION = "topicModuleposition";
    /**
     * The VALUE_ENTRY_ constants further down hold preset strings such as push, card and rs.
     */
    public static final String KEY_ENTRY = "entry";

    public static final String KEY_RELATED_SEARCH_SHOW = "related_search_show";
    public static final String KEY_RELATED_SEARCH_CLICK = "related_search_click";

    /**
     * The progress key holds rate_of_progress, not a video-prefixed string.
     */
    public static final String KEY_VIDEO_LENGTH = "video_length";
    public static final String KEY_VIDEO_PROGRESS = "rate_of_progress";
    public static final String KEY_VIDEO_CLICK_TYPE = "video_click_type";
    public static final String KEY_VIDEO_BROADCAST = "video_broadcast";
    /**
     * These three have no KEY_ prefix but share the video_recommend_ stem.
     */
    public static final String VIDEO_RECOMMEND_SHOWN = "video_recommend_shown";
    public static final String VIDEO_RECOMMEND_CLICK = "video_recommend_click";
    public static final String VIDEO_RECOMMEND_AUTOPLAY = "video_recommend_autoplay";

    public static final String KEY_ACTIVITY_NAME = "activity_name";
    public static final String KEY_CALENDAR_CLICK = "calendar_click";
    public static final String KEY_CALENDAR_TAG = "calendar_tag";
    /**
     * ACTIVITY_ID holds festival_id, a different key from activity_id in KEY_ACTIVITY_ID.
     */
    public static final String ACTIVITY_ID = "festival_id";
    public static final String KEY_GRADE = "grade";
    public static final String KEY_CALENDAR_EXPOSE = "calendar_expose";
    public static final String KEY_FOLD_PAGES = "fold_pages";
    public static final String KEY_ORDER = "order";
    public static final String KEY_LOCALCITY_PAGE_END = "localcity_page_end";
    public static final String KEY_IS_LOCALCITY_PAGE = "is_localcity_page";
    public static final String KEY_LOCALCITY_BTN_CLICK = "localcity_btn_click";
    public static final String KEY_SET_DESKSLIDE_CLICK = "set_deskslide_click";
    public static final String KEY_CTA_CLICK = "cta_click";
    /**
     * app_start and app_end are two separate events, not one event carrying a start or end
     * property.
     */
    public static final String KEY_APP_START = "app_start";
    public static final String KEY_APP_END = "app_end";
    public static final String KEY_LOCALCITY_PAGE_SHOWN = "localcity_page_shown";

    public static final String KEY_ACTIVITY_ID = "activity_id";
    public static final String KEY_ACTIVITY_SHOW = "activity_notice_show";
    public static final String KEY_ACTIVITY_CLICK = "activity_notice_click";
    /**
     * The value is the generic click_type, so any event using it shares that key name.
     */
    public static final String KEY_ACTIVITY_CLICK_TYPE = "click_type";
    public static final String KEY_ACTIVITY_DETAIL_SHOW = "activity_detail_show";
    public static final String KEY_ACTIVITY_DETAIL_CLICK = "activity_detail_click";
    /**
     * The value starts with btntab, unlike the bottom_tab values near the top.
     */
    public static final String KEY_ACTIVITY_TABBOTTOM = "btntab_activity_click";
    public static final String ACTIVITY_RELATED_SHOW = "activity_related_show";
    public static final String ACTIVITY_RELATED_CLICK = "activity_related_click";

    public static final String KEY_SPRINGFESTIVAL_SHOW = "springfestival_show";
    public static final String KEY_SPRINGFESTIVAL_CLICK = "springfestival_click";
    public static final String KEY_SPRINGFESTIVAL_ACTIVITY = "springfestival_activity";

    /**
     * The two negative item events are paired with negative_source as their property key.
     */
    public static final String KEY_NEGATIVE_ITEM_SHOWN = "negative_item_shown";
    public static final String KEY_NEGATIVE_ITEM_CLICK = "negative_item_click";
    public static final String KEY_NEGATIVE_SOURCE = "negative_source";


    //广告定向标签
    public static final String KEY_AD_PATTERN = "ad_pattern";
    /**
     * ad_location and ad_show are distinct from the ad_game_click value held by KEY_AD_CLICK.
     */
    public static final String KEY_AD_LOCATION = "ad_location";
    public static final String KEY_AD_SHOW = "ad_show";
    //H5 sdk
    public static final String KEY_H5_BUTTON_CLICK = "h5_button_click";

    /**
     * The circle click field carries a TOPIC name, but its value is circle_click.
     */
    public static final String KEY_H5_PAGE_SHOWN = "h5_page_shown";
    public static final String KEY_TOPIC_CIRCLE_CLICK = "circle_click";


    //话题
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_TOPIC_MODULE_EXPOSE = "topic_module_expose";
    /**
     * The field is named KEY_TOPIC_PUBLISH, but the value uses the subject_ prefix.
     */
    public static final String KEY_TOPIC_PUBLISH = "subject_publish";

    //活动
    public static final String KEY_BILI_BANNER_SHOW = "bilibili_banner_show";//活动中心-banner曝光
    public static final String KEY_BILI_BANNER_CLICK = "bilibili_banner_click";//活动中心-banner点击
    /**
     * VALUE_ constants hold preset property values rather than keys; these two share the go_to_
     * prefix and differ only in their last word.
     */
    public static final String VALUE_BILI_AFTER_CLICK_APP = "go_to_bilibili";
    public static final String VALUE_BILI_AFTER_CLICK_MIMARKET = "go_to_mimarket";


    public static final String KEY_SUBJECT_SHOWN = "subject_shown";
    public static final String KEY_SUBJECT_NAME = "subject_name";
    public static final String KEY_SUBJECT_ID = "subject_id";
    public static final String KEY_SUBJECT_POSITION = "subject_position";
    public static final String KEY_SUBJECT_PATTERN = "subject_pattern";
    public static final String KEY_SUBJECT_TITLE = "subject_title";
    /**
     * KEY_CONTENT_SUBJECT_NAME and KEY_NAME both hold name, so they address the same property.
     */
    public static final String KEY_CONTENT_SUBJECT_SHOWN = "content_subject_shown";
    public static final String KEY_CONTENT_SUBJECT_CLICK = "content_subject_click";
    public static final String KEY_CONTENT_SUBJECT_NAME = "name";
    public static final String KEY_CONTENT_FOLD_SHOWN = "content_fold_shown";
    public static final String KEY_CONTENT_FOLD_CLICK = "content_fold_click";
    /**
     * These hotlist values are separate from hotlist_source and hotlist_expand held earlier.
     */
    public static final String KEY_HOTLIST_CONTENT_SHOW = "hotlist_content_show";
    public static final String KEY_HOTLIST_CONTENT_CLICK = "hotlist_content_click";
    public static final String KEY_HOTLIST_CONTENTENTRY_CLICK = "hotlist_contententry_click";
    public static final String KEY_HOTLIST_CONTENT_NAME = "hotlist_content_name";
    public static final String KEY_HOTLIST_MODULE_SHOW = "hotlist_module_show";
    //公共属性

    public static final String KEY_ACTIVITY_LABEL = "activity_label";
    public static final String KEY_CIRCLE_NAME = "circle_name";
    public static final String KEY_CIRCLE_TYPE = "circle_type";

    public static final String KEY_TOPIC_NAV_CLICK = "topic_nav_click";
    public static final String KEY_NAV_NAME = "nav_name";
    public static final String KEY_NAME = "name";
    /**
     * recall_queue and recall_type are two distinct keys.
     */
    public static final String KEY_RECALL_QUEUE = "recall_queue";
    public static final String KEY_RECALL_TYPE = "recall_type";
    public static final String KEY_PUBLISH_TIME = "publish_time";
    /**
     * Channel keys mix styles: channelName and channelCategory are camelCase, while the show and
     * strategy values use underscores.
     */
    public static final String KEY_CHANNEL_NAME = "channelName";
    public static final String KEY_CHANNEL_CATEGORY = "channelCategory";
    public static final String KEY_CHANNEL_SHOW = "channel_show";
    public static final String KEY_CHANNEL_STRATEGY = "channel_strategy";
    public static final String KEY_CHANNEL_STRATEGY_ID = "channel_strategy_id";
    /**
     * These values are non-ASCII text, so the source must be compiled with an encoding that keeps
     * them intact.
     */
    public static final String VALUE_COMMENT_FIRST_DEGREE = "一级";
    public static final String VALUE_COMMENT_SECOND_DEGREE = "二级";

    /**
     * Use the field name as it stands; its value is cardDescType.
     */
    public static final String KEY_CARDDESCTYPEE = "cardDescType";
    public static final String KEY_REVIEW_ID = "reviewId";
    public static final String KEY_FROM_REVIEW_ID = "fromReviewId";
    public static final String KEY_FROM_PATH = "fromPath";
    public static final String KEY_STOCK_ID = "stockId";
    public static final String KEY_TOP_TAB = "top_tab_name";
    public static final String KEY_TOP_TAB_INTERFACE = "top_tab_interface";
    public static final String KEY_TOP_TAB_SHOW = "top_tab_shown";
    public static final String KEY_TOP_TAB_EXIT = "top_tab_exit";
    public static final String KEY_SUB_CATEGORY = "sub_category";
    /**
     * VALUE_ENTRY_CONTENT holds content, the same text as KEY_LOCATION_CONTENT.
     */
    public static final String VALUE_ENTRY_PUSH = "push";
    public static final String VALUE_ENTRY_CARD = "card";
    public static final String VALUE_ENTRY_DEFAULT = "defaultentry";
    public static final String VALUE_ENTRY_TAB_EDIT = "tabedit";
    public static final String VALUE_ENTRY_RS = "rs";
    public static final String VALUE_ENTRY_ACTIVITY = "activity";
    public static final String VALUE_ENTRY_CONTENT = "content";


    /**
     * These six values join words with hyphens and share one camelCase stem, unlike the
     * underscores used almost everywhere else.
     */
    public static final String VALUE_ENTRY_LITE_VIDEO = "mccBreaking-detail-video";
    public static final String VALUE_ENTRY_LITE_WEB = "mccBreaking-detail-news";
    public static final String VALUE_ENTRY_MCC_BREAKING_CALENDAR = "mccBreaking-calendar";
    public static final String VALUE_ENTRY_MCC_BREAKING_CHANNEL = "mccBreaking-channel";
    public static final String VALUE_ENTRY_MCC_BREAKING_HOME = "mccBreaking-home";
    public static final String VALUE_ENTRY_MCC_BREAKING_TOPIC = "mccBreaking-topic";

    public static final String KEY_ITEM_TYPE = "itemType";
    /**
     * These values carry a key_ prefix inside the string itself.
     */
    public static final String KEY_PATH = "key_path";
    public static final String KEY_BUNDLE_SENSOR = "key_bundle_sensor";
    /**
     * The setting keys share the setting_ prefix and each names one setting, while
     * trackUserSettingEvent is camelCase.
     */
    public static final String KEY_TRACK_USER_SETTING = "trackUserSettingEvent";
    public static final String KEY_SETTING_GOBACK_TYPE = "setting_go_back_type";
    public static final String KEY_SETTING_HOME_TYPE = "setting_home_type";
    public static final String KEY_SETTING_EXPLORE_TAB = "setting_explore_tab";
    public static final String KEY_SETTING_VIDEO_TAB = "setting_video_tab";
    public static final String KEY_SETTING_RECOMMEND = "setting_recommend";
    public static final String KEY_SETTING_SLIP_TYPE = "setting_slip_type";
    public static final String KEY_SETTING_REFRESH_TYPE = "setting_refresh_type";
    public static final String KEY_SETTING_SIZE_TYPE = "setting_size_type";
    public static final String KEY_SETTING_BOLD_TYPE = "setting_bold_type";

    public static final String KEY_EID = "eid";
    /**
     * new_eid is a key separate from eid, so the two can be recorded side by side.
     */
    public static final String KEY_NEW_EID = "new_eid";
    public static final String KEY_MIUI_VERSION = "miui_version";

    //搜索词
    public static final String KEY_SEARCH_WORD = "search_word";
    //列表来源
    public static final String KEY_SEARCH_LOCATION = "search_location";
    //搜索频道
    public static final String KEY_CHANNEL = "channel";

    /**
     * VALUE_SEARCH_LOCATION_LIST and VALUE_SEARCH_LOCATION_DETAIL are the two preset values shown
     * here for search_location.
     */
    public static final String VALUE_SEARCH_LOCATION_LIST = "list";
    //详情页
    public static final String VALUE_SEARCH_LOCATION_DETAIL = "detail";

    // 小说入口
    public static final String KEY_FICTION_CHANNEL_SHOW = "novel_icon_show"; // 推荐页小说图标曝光
    public static final String KEY_FICTION_CHANNEL_CLICK = "novel_icon_click"; // 推荐页小说图标点击
    public static final String NOVEL_NAME = "novel_name"; // 入口名称
    public static final String NOVEL_BLOCK_SHOW = "novel_block_show"; // 首页小说模块曝光
    public static final String NOVEL_BLOCK_CLICK = "novel_block_click"; // 首页小说模块点击
    /**
     * NOVEL_BLOCK_NAME holds the generic block_name, with no novel prefix in the value.
     */
    public static final String NOVEL_BLOCK_NAME = "block_name"; // 首页小说模块名
    public static final String NOVEL_ID = "novel_id"; // 小说id
    public static final String NOVEL_SHOW = "novel_show"; // 小说曝光
    public static final String NOVEL_CLICK = "novel_click"; // 小说点击


    //用户行为
    public static final String TASK_ID = "task_id";
    /**
     * The value is the single word jobkey, with no underscore.
     */
    public static final String KEY_JOB_KEY = "jobkey";
    public static final String TASK_FINISH = "task_finish";
    public static final String TASK_BACK_BUTTON_CLICK = "task_back_button_click";

    /**
     * Same text as KEY_LOCATION, so a vertical location and a general location write to one key.
     */
    public static final String KEY_VERTICAL_LOCATION = "location";
    public static final String KEY_VERTICAL_ICON_NAME = "icon_name";
    public static final String KEY_VERTICAL_LABEL_NAME = "label_name";
    /**
     * Despite the VALUE_ prefix, this holds notice_id, a snake-case identifier like the keys
     * around it.
     */
    public static final String VALUE_NOTICE_ID = "notice_id";

    //推荐点
    public static final String KEY_RECOMMENDITION_SHOWN = "recommendition_shown";
    public static final String KEY_RECOMMENDITION_CLICK = "recommendition_click";

    /**
     * more_btn_click is distinct from the button_click value held by KEY_BUTTON_CLICK.
     */
    public static final String KEY_MORE_BTN_CLICK = "more_btn_click";
}
