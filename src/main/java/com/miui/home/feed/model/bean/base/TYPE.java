/*
 * Declares the string keys that name each kind of feed item, grouped by source, plus a set
 * collecting some of the video keys. Matching is by exact string value, so two constants with the
 * same value cannot be told apart, and a key that differs by one suffix is a different kind.
 */
package com.miui.home.feed.model.bean.base;

import java.util.HashSet;
import java.util.Set;

public class TYPE {
    public static final String FESTIVAL_ACTIVITY = "item_festival_activity";

    /**
     * Each value here starts with item_news_; NEWS_ONE_PIC_TITLE_LARGE and NEWS_ONE_PIC_NO_TITLE
     * both extend the value of NEWS_ONE_PIC_LARGE_STRING, so only whole-string equality tells the
     * three apart.
     */
    public static final String NEWS_ONE_PIC_LARGE_STRING = "item_news_one_pic_large";
    public static final String NEWS_RIGHT = "item_news_right";
    public static final String NEWS_ONE_PIC_TITLE_LARGE = "item_news_one_pic_large_title_in";
    public static final String NEWS_ONE_PIC_NO_TITLE = "item_news_one_pic_large_no_title";
    public static final String NEWS_ONE_PIC_RIGHT_STRING = "item_news_one_pic_right";
    public static final String NEWS_RECOMMEND_RIGHT_STRING = "item_news_reco_right";
    public static final String NEWS_TEXT_LEFT_TOP_STRING = "item_news_text_left_top";
    public static final String THREE_PIC_STRING = "item_news_three_pics";
    public static final String NEWS_TEXT_STRING = "item_news_text";

    /**
     * Of these video kinds, only VIDEO_STRING, VIDEO_RIGHT_STRING and VIDEO_RECOMMEND_RIGHT_STRING
     * go into VIDEO_SET below, so the large, one-pic-right and bilibili values are not members.
     */
    public static final String VIDEO_LARGE = "item_video_large";
    public static final String VIDEO_STRING = "item_video";
    public static final String VIDEO_RIGHT_STRING = "item_video_right";
    public static final String VIDEO_RECOMMEND_RIGHT_STRING = "item_video_reco_right";
    public static final String ITEM_VIDEO_ONE_PIC_RIGHT = "item_video_one_pic_right";
    public static final String VIDEO_BILI = "item_video_bilibili";
    public static final String VIDEO_BILI_RIGHT = "item_video_right_bilibili";
    public static final String LOADMORE_STRING = "item_view_loadmore";

    public static final String TITLE_STRING = "item_view_title";
    public static final String VERTICAL_TABS = "item_tab_banner";

    public static final String WEIBO_HOT_TYPE = "item_hot_top";
    public static final String WEIBO_PICS_STRING = "item_view_weibo_pics";

    public static final String ZHIHU_ONE_PIC_LARGE = "item_zhihu_one_pic_large";
    public static final String ZHIHU_ONE_PIC_RIGHT = "item_zhihu_one_pic_right";
    public static final String ZHIHU_THREE_PIC_STRING = "item_zhihu_three_pics";
    public static final String ZHIHU_TEXT = "item_zhihu_text";

    /**
     * The one VIDEO_SET member whose value lacks the item_ prefix.
     */
    public static final String VIDEO_FEED_STRING = "video_feed";

    public static final String FORWARD_CP_NEWS = "forward_cp_news";
    public static final String FORWARD_CP_VIDEO = "forward_cp_video";
    public static final String FORWARD_CP_HOTSOON = "forward_cp_hotsoon_video";
    public static final String VIDEO_IMMERSION = "item_video_immersion";

    /**
     * Follow-tab kinds use the follow_ prefix; FOLLOW_AUTHORS and FEED_AUTHORS below differ only
     * in that prefix, follow_author_recommend_list versus item_author_recommend_list.
     */
    public static final String FOLLOW_AUTHORS = "follow_author_recommend_list";
    public static final String FOLLOW_AUTHORS_UPDATE = "follow_author_update_list";
    public static final String FOLLOW_HEADER = "follow_header";
    public static final String FOLLOW_USER = "follow_item_user";
    public static final String FOLLOW_USER_VIDEO = "follow_item_user_video";
    public static final String FOLLOW_NEWS_TEXT_STRING = "follow_news_text";
    public static final String FOLLOW_THREE_PIC_STRING = "follow_news_three_pics";
    public static final String FOLLOW_ONE_PIC_LARGE_STRING = "follow_news_one_pic_large";
    public static final String FOLLOW_ONE_PIC_RIGHT_STRING = "follow_news_one_pic_right";
    public static final String FOLLOW_CIRCLE = "follow_item_circle";
    public static final String FOLLOW_CIRCLE_VIDEO = "follow_item_circle_video";
    public static final String FOLLOW_CIRCLE_ACTIVITY = "follow_item_circle_activity";
    public static final String FOLLOW_CIRCLE_RECOMMEND_LIST = "follow_circle_recommend_list";
    public static final String FOLLOW_EMPTY_STRING = "follow_empty_result";
    public static final String FOLLOW_WEIBO_PICS_STRING = "follow_view_weibo_pics";

    public static final String ITEM_APP_DIRECT_TRAFFIC = "item_app_direct_traffic";

    /**
     * HOTSOON_VIDEO_RECOMMEND holds a value with the mini_video_ prefix rather than hotsoon_, and
     * MINI_VIDEO_FEED_UGC has the same value as subject_ at the end of this class.
     */
    public static final String MINI_VIDEO_FEED = "mini_video_feed";
    public static final String HOTSOON_VIDEO_FEED = "hotsoon_video_feed";
    public static final String HOTSOON_MINI_VIDEO_FEED = "hotsoon_mini_video_feed";
    public static final String MINI_VIDEO_FEED_LARGE = "mini_video_feed_large";
    public static final String MINI_VIDEO_FEED_UGC = "mini_video_feed_ugc";
    public static final String MINI_VIDEO_LARGE = "item_mini_video_large";
    public static final String HOTSOON_VIDEO_IMMERSION = "hotsoon_video_immersion";
    public static final String HOTSOON_VIDEO_RECOMMEND = "mini_video_rec_right";
    public static final String MINI_VIDEO_FEED_HORIZONTAL = "mini_video_feed_horizontal";

    public static final String ITEM_AD = "item_ad";
    public static final String ITEM_AD_GAME = "item_ad_game";
    public static final String ITEM_NATIVE_H5_CARD = "item_native_h5_card";
    public static final String ITEM_H5_CARD = "item_h5_card";
    public static final String ITEM_SUBJECT_SLIDE_CARD = "item_subject_slide_card";
    public static final String ITEM_CMS_SUBVERY_CARD = "item_cms_survey_card";

    public static final String RECOMMEND_CIRCLE = "item_ugc_news";
    public static final String RECOMMEND_CIRCLE_VIDEO = "item_ugc_video";
    public static final String FEED_AUTHORS = "item_author_recommend_list";
    public static final String CMS_SUBJECT_CARD = "item_cms_subject_card";

    public static final String GAME_TAB_CARD = "item_game_topic_card_single";
    public static final String GAME_TAB_TOPIC = "item_game_topic_card_list";
    public static final String GAME_TAB_FORUM = "item_game_top_announce";
    public static final String GAME_RECOMMED_LIST = "item_game_recommend_list";
    public static final String GME_HOT_VIDEO = "item_game_hot_announce_relate_video";
    public static final String GAME_HOT_NEWS = "item_game_hot_announce_relate_news";

    public static final String VIRUS_STATISTICS = "item_table_five_column";
    public static final String VIRUS_JUMP_LIST = "item_jump_list";

    /**
     * Built by double-brace initialization: an anonymous HashSet subclass whose instance
     * initializer adds four keys. The field is neither final nor generic, so it holds raw Objects
     * and can be reassigned or added to at runtime; contains("item_video_right") is true, while
     * contains("item_video_large") is false.
     */
    public static Set VIDEO_SET = new HashSet() {{
        add(TYPE.VIDEO_STRING);
        add(TYPE.VIDEO_RIGHT_STRING);
        add(TYPE.VIDEO_RECOMMEND_RIGHT_STRING);
        add(TYPE.VIDEO_FEED_STRING);
    }};

    /**
     * These are declared after VIDEO_SET and never added to it, so the follow video values are not
     * members.
     */
    public static final String FOLLOW_VIDEO_RIGHT_STRING = "follow_video_right";
    public static final String FOLLOW_VIDEO_STRING = "follow_video";
    public static final String ITEM_TT_LIVE_VERTICAL = "live_stream_vertical";
    public static final String ITEM_TT_LIVE_HORIZONTAL = "live_stream_horizontal";

    public static final String FAVOR_RIGHT_PICTURE = "favor_right_picture";
    public static final String FAVOR_RIGHT_VIDEO = "favor_right_video";

    /**
     * NOVEL_BOOK_LIST_HOT and NOVEL_BOOK_LIST_TODAY_READ carry numeric suffixes in their values
     * that their names lack, and NOVEL_BOOKSHELF shares the novel_module_title prefix with two
     * other keys, so match on the values exactly as written.
     */
    public static final String NOVEL_TAB = "novel_tab";
    public static final String NOVEL_MODULE_TITLE = "novel_module_title";
    public static final String NOVEL_BOOK_LIST_HOT = "novel_hot_book_list_2";
    public static final String NOVEL_BOOK_LIST_TODAY_READ = "novel_book_list_3";
    public static final String NOVEL_MODULE_TITLE_TODAY = "novel_module_title_today";
    public static final String NOVEL_BOOKSHELF = "novel_module_title_shelf";
    public static final String NOVEL_BOTTOM = "novel_module_bottom";
    public static final String NOVEL_BOOK_TAG = "novel_book_detail";

    public static final String MIVIDEO_BANNER = "mivideo_banner";
    public static final String MIVIDEO_COLUMN = "mivideo_column";
    public static final String MIVIDEO_VIDEO_2 = "mivideo_video_2";
    public static final String MIVIDEO_VIDEO_3 = "mivideo_video_3";
    /**
     * Same value as MINI_VIDEO_FEED_UGC, so a key equal to it matches both constants; using both
     * as case labels in one String switch would not compile.
     */
    public static final String subject_ = "mini_video_feed_ugc";
}
