/*
 * Turns one feed-item JSON object into a concrete HomeBaseModel subtype, chosen by the string in
 * its "viewType" member. When this deserializer is registered for HomeBaseModel, Gson calls
 * deserialize for each such item. The method reads viewType and walks an if/else chain of exact
 * string comparisons. It then hands the whole object to a brand-new default Gson bound to the
 * matched class. A viewType with no match yields a plain HomeBaseModel, and no state is kept
 * between calls, so one instance can serve every item.
 */
package com.galterex.pro.gsonconverter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miui.home.feed.model.bean.SpringFestivalModel;
import com.miui.home.feed.model.bean.VirusJumpListModel;
import com.miui.home.feed.model.bean.VirusStatisticsModel;
import com.miui.home.feed.model.bean.WeiBoChannelModel;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.GameFeedAdModel;
import com.miui.home.feed.model.bean.base.FollowHeaderBean;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.bili.BiliVideoModel;
import com.miui.home.feed.model.bean.bili.BiliVideoRightModel;
import com.miui.home.feed.model.bean.circle.CircleRecommendListModel;
import com.miui.home.feed.model.bean.fiction.FictionChannelModel;
import com.miui.home.feed.model.bean.fiction.NovelBookShelf;
import com.miui.home.feed.model.bean.fiction.NovelBookTag;
import com.miui.home.feed.model.bean.fiction.NovelBottom;
import com.miui.home.feed.model.bean.fiction.NovelHeader;
import com.miui.home.feed.model.bean.fiction.NovelHotBook;
import com.miui.home.feed.model.bean.fiction.NovelReadTodayItem;
import com.miui.home.feed.model.bean.fiction.NovelTitleToday;
import com.miui.home.feed.model.bean.follow.FeedAuthorsModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsUpdateModel;
import com.miui.home.feed.model.bean.follow.FollowDiscoverModel;
import com.miui.home.feed.model.bean.follow.FollowNinePicModel;
import com.miui.home.feed.model.bean.follow.FollowOnePicLargeModel;
import com.miui.home.feed.model.bean.follow.FollowOnePicRightModel;
import com.miui.home.feed.model.bean.follow.FollowTextModel;
import com.miui.home.feed.model.bean.follow.FollowThreePicModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.follow.FollowVideoModel;
import com.miui.home.feed.model.bean.follow.FollowVideoRightModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoBannerModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoColumnModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoThreeModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoTwoModel;
import com.miui.home.feed.model.bean.questionnaire.QuestionnaireModel;
import com.miui.home.feed.model.bean.recommend.GameRecommendList;
import com.miui.home.feed.model.bean.recommend.HomeOnePicLargeModel;
import com.miui.home.feed.model.bean.recommend.HomeOnePicRightModel;
import com.miui.home.feed.model.bean.recommend.HomeOnePicTitleLargeModel;
import com.miui.home.feed.model.bean.recommend.HomePicNoTitleModel;
import com.miui.home.feed.model.bean.recommend.HomeRecommendFeedVideoRightModel;
import com.miui.home.feed.model.bean.recommend.HomeRecommendNewsRightModel;
import com.miui.home.feed.model.bean.recommend.HomeRecommendVideoRightModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectCardModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.model.bean.recommend.HomeTextModel;
import com.miui.home.feed.model.bean.recommend.HomeThreePicModel;
import com.miui.home.feed.model.bean.recommend.HomeTopTextModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoRightModel;
import com.miui.home.feed.model.bean.recommend.HomeWeiboModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListPgcModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListUgcModel;
import com.miui.home.feed.model.bean.recommend.WebViewCardModel;
import com.miui.home.feed.model.bean.recommend.WebViewFullPageModel;
import com.miui.home.feed.model.bean.ttlive.TTLiveHorizontalModel;
import com.miui.home.feed.model.bean.ttlive.TTLiveVerticalModel;
import com.miui.home.feed.model.bean.vertical.GameCardVo;
import com.miui.home.feed.model.bean.vertical.GameForumVo;
import com.miui.home.feed.model.bean.vertical.GameHotNewsVo;
import com.miui.home.feed.model.bean.vertical.GameHotVideoVo;
import com.miui.home.feed.model.bean.vertical.GameTopicVo;
import com.miui.home.feed.model.bean.vertical.VerticalViewModel;
import com.miui.home.feed.model.bean.video.DiversionVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.model.bean.video.ShortMiniVideoModel;
import com.miui.home.feed.model.bean.video.ShortVideoInFeedModel;
import com.miui.home.feed.model.bean.video.VideoFeedModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuLargePicModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuRightPicModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuTextModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuThreePicModel;
import com.miui.newhome.business.model.bean.favourite.FavouriteRightPicModel;
import com.miui.newhome.business.model.bean.favourite.FavouriteRightVideoModel;
import com.miui.newhome.business.model.bean.settings.MiniVideoLargeModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.model.bean.settings.VideoLargeModel;

import java.lang.reflect.Type;

/**
 * Picks the concrete model class for a feed item from its "viewType" field.
 */
public class HomeBaseModelDeserializer implements JsonDeserializer<HomeBaseModel> {

    /**
     * Reads viewType once, then parses the untouched object a single time with the chosen class,
     * so the viewType member is also offered to that class. Branches are tried top to bottom and
     * the first match returns. Every key in the chain is distinct, so the order only changes how
     * many comparisons run, not which class is picked.
     */
    @Override
    public HomeBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only a JSON object is accepted; for an array or a primitive, getAsJsonObject throws
        // IllegalStateException, which propagates out of this method.
        JsonObject jobj = json.getAsJsonObject();
        // viewType is required. When the member is absent, get returns null and getAsString throws
        // NullPointerException. When it is JSON null or an object, getAsString throws
        // UnsupportedOperationException. A number is read as its text, so 5 becomes "5" and falls
        // through to the final else.
        String viewType = jobj.get("viewType").getAsString();
        // TextUtils.equals is an exact, case-sensitive comparison. "Item_Ad" or a value with
        // trailing spaces matches nothing and ends in the fallback at the bottom. Because this is
        // not a prefix test, keys such as item_video and item_video_right can sit in separate
        // branches without one swallowing the other.
        if (TextUtils.equals(viewType, "follow_author_recommend_list")) {
            // Each branch builds a fresh default Gson instead of using the context. As a result,
            // adapters, naming policies and other settings registered on the outer Gson do not
            // apply to the item's fields, including any nested field typed HomeBaseModel, which is
            // bound by reflection rather than by this method.
            return new Gson().fromJson(json, FollowAuthorsModel.class);
        } else if (TextUtils.equals(viewType, "item_video_large")) {
            return new Gson().fromJson(json, VideoLargeModel.class);
        } else if (TextUtils.equals(viewType, "item_mini_video_large")) {
            // Example: {"viewType":"item_mini_video_large"} fails the two comparisons above,
            // matches here, and returns a MiniVideoLargeModel filled from whatever members of the
            // object that class declares.
            return new Gson().fromJson(json, MiniVideoLargeModel.class);
        } else if (TextUtils.equals(viewType, "item_author_recommend_list")) {
            return new Gson().fromJson(json, FeedAuthorsModel.class);
        } else if (TextUtils.equals(viewType, "follow_circle_recommend_list")) {
            return new Gson().fromJson(json, CircleRecommendListModel.class);
        } else if (TextUtils.equals(viewType, "follow_news_one_pic_large")) {
            return new Gson().fromJson(json, FollowOnePicLargeModel.class);
        } else if (TextUtils.equals(viewType, "follow_news_text")) {
            // Keys that differ only by prefix, such as follow_news_text and item_news_text,
            // produce different classes. The prefix is part of the exact match, not a namespace
            // that gets stripped.
            return new Gson().fromJson(json, FollowTextModel.class);
        } else if (TextUtils.equals(viewType, "follow_news_one_pic_right")) {
            return new Gson().fromJson(json, FollowOnePicRightModel.class);
        } else if (TextUtils.equals(viewType, "follow_news_three_pics")) {
            return new Gson().fromJson(json, FollowThreePicModel.class);
        } else if (TextUtils.equals(viewType, "follow_view_weibo_pics")) {
            return new Gson().fromJson(json, FollowNinePicModel.class);
        } else if (TextUtils.equals(viewType, "follow_video")) {
            return new Gson().fromJson(json, FollowVideoModel.class);
        } else if (TextUtils.equals(viewType, "follow_video_right")) {
            return new Gson().fromJson(json, FollowVideoRightModel.class);
        } else if (TextUtils.equals(viewType, "follow_author_update_list")) {
            return new Gson().fromJson(json, FollowAuthorsUpdateModel.class);
        } else if (TextUtils.equals(viewType, "follow_empty_result")) {
            return new Gson().fromJson(json, FollowDiscoverModel.class);
        } else if (TextUtils.equals(viewType, "item_news_three_pics")) {
            return new Gson().fromJson(json, HomeThreePicModel.class);
        } else if (TextUtils.equals(viewType, "item_news_one_pic_large")) {
            // This branch matches item_news_one_pic_large alone. The longer keys ending in
            // _no_title and _title_in have their own branches further down, so lengthening a key
            // creates a new case rather than a variant of this one.
            return new Gson().fromJson(json, HomeOnePicLargeModel.class);
        } else if (TextUtils.equals(viewType, "item_news_one_pic_right")) {
            return new Gson().fromJson(json, HomeOnePicRightModel.class);
        } else if (TextUtils.equals(viewType, "item_video_right_bilibili")) {
            return new Gson().fromJson(json, BiliVideoRightModel.class);
        } else if (TextUtils.equals(viewType, "item_video_bilibili")) {
            return new Gson().fromJson(json, BiliVideoModel.class);
        } else if (TextUtils.equals(viewType, "video_feed")) {
            return new Gson().fromJson(json, VideoFeedModel.class);
        } else if (TextUtils.equals(viewType, "item_view_weibo_pics")) {
            return new Gson().fromJson(json, HomeWeiboModel.class);
        } else if (TextUtils.equals(viewType, "item_news_text")) {
            return new Gson().fromJson(json, HomeTextModel.class);
        } else if (TextUtils.equals(viewType, "item_news_text_left_top")) {
            return new Gson().fromJson(json, HomeTopTextModel.class);
        } else if (TextUtils.equals(viewType, "item_video_right")) {
            return new Gson().fromJson(json, HomeVideoRightModel.class);
        } else if (TextUtils.equals(viewType, "mini_video_feed")
                || TextUtils.equals(viewType, "mini_video_feed_horizontal")
                || TextUtils.equals(viewType, "mini_video_feed_large")) {
            // Three viewType values share ShortVideoListPgcModel. The returned object alone
            // therefore no longer tells which of the three arrived, unless that class keeps
            // viewType itself.
            return new Gson().fromJson(json, ShortVideoListPgcModel.class);
        } else if (TextUtils.equals(viewType, "mini_video_feed_ugc")) {
            // mini_video_feed_ugc shares the prefix of the three keys above, but exact matching
            // keeps it out of that branch, so it gets its own class.
            return new Gson().fromJson(json, ShortVideoListUgcModel.class);
        } else if (TextUtils.equals(viewType, "item_video_reco_right")) {
            return new Gson().fromJson(json, HomeRecommendVideoRightModel.class);
        } else if (TextUtils.equals(viewType, "item_news_reco_right")) {
            return new Gson().fromJson(json, HomeRecommendNewsRightModel.class);
        } else if (TextUtils.equals(viewType, "favor_right_picture")) {
            return new Gson().fromJson(json, FavouriteRightPicModel.class);
        } else if (TextUtils.equals(viewType, "favor_right_video")) {
            return new Gson().fromJson(json, FavouriteRightVideoModel.class);
        } else if (TextUtils.equals(viewType, "item_cms_subject_card")) {
            return new Gson().fromJson(json, HomeSubjectModel.class);
        } else if (TextUtils.equals(viewType, "item_subject_slide_card")) {
            return new Gson().fromJson(json, HomeSubjectCardModel.class);
        } else if (TextUtils.equals(viewType, "item_festival_activity")) {
            return new Gson().fromJson(json, SpringFestivalModel.class);
        } else if (TextUtils.equals(viewType, "item_news_one_pic_large_no_title")) {
            // Example: "item_news_one_pic_large_no_title" fails the earlier
            // item_news_one_pic_large test because the strings differ in length. It then matches
            // here and yields HomePicNoTitleModel.
            return new Gson().fromJson(json, HomePicNoTitleModel.class);
        } else if (TextUtils.equals(viewType, "item_news_one_pic_large_title_in")) {
            return new Gson().fromJson(json, HomeOnePicTitleLargeModel.class);
        } else if (TextUtils.equals(viewType, "item_zhihu_text")) {
            return new Gson().fromJson(json, ZhihuTextModel.class);
        } else if (TextUtils.equals(viewType, "item_zhihu_one_pic_right")) {
            return new Gson().fromJson(json, ZhihuRightPicModel.class);
        } else if (TextUtils.equals(viewType, "item_zhihu_one_pic_large")) {
            return new Gson().fromJson(json, ZhihuLargePicModel.class);
        } else if (TextUtils.equals(viewType, "item_zhihu_three_pics")) {
            return new Gson().fromJson(json, ZhihuThreePicModel.class);
        } else if (TextUtils.equals(viewType, "follow_item_user")
                || TextUtils.equals(viewType, "follow_item_circle")
                || TextUtils.equals(viewType, "follow_item_circle_video")
                || TextUtils.equals(viewType, "follow_item_user_video")
                || TextUtils.equals(viewType, "item_ugc_news")
                || TextUtils.equals(viewType, "item_ugc_video")) {
            // Six viewType values from two naming families all map to FollowUserModel. There is no
            // lookup table, so adding another key to this group means adding another || clause to
            // the condition above.
            return new Gson().fromJson(json, FollowUserModel.class);
        } else if (TextUtils.equals(viewType, "follow_header")) {
            return new Gson().fromJson(json, FollowHeaderBean.class);
        } else if (TextUtils.equals(viewType, "item_ad")) {
            // An item_ad object becomes AdFeedModel, while item_ad_game, tested further down,
            // becomes GameFeedAdModel; neither key can reach the other's branch.
            return new Gson().fromJson(json, AdFeedModel.class);
        } else if (TextUtils.equals(viewType, "mivideo_column")) {
            return new Gson().fromJson(json, MiVideoColumnModel.class);
        } else if (TextUtils.equals(viewType, "mivideo_banner")) {
            return new Gson().fromJson(json, MiVideoBannerModel.class);
        } else if (TextUtils.equals(viewType, "mivideo_video_2")) {
            return new Gson().fromJson(json, MiVideoTwoModel.class);
        } else if (TextUtils.equals(viewType, "mivideo_video_3")) {
            return new Gson().fromJson(json, MiVideoThreeModel.class);
        } else if (TextUtils.equals(viewType, "hotsoon_video_feed")
                || TextUtils.equals(viewType, "hotsoon_video_immersion")
                || TextUtils.equals(viewType, "mini_video_rec_right")) {
            // Three keys, including mini_video_rec_right, share one model class here. Any of them
            // produces an identical result type.
            return new Gson().fromJson(json, HotsoonModel.class);
        } else if (TextUtils.equals(viewType, "item_video_immersion")) {
            return new Gson().fromJson(json, ShortMiniVideoModel.class);
        } else if (TextUtils.equals(viewType, "item_app_direct_traffic")) {
            return new Gson().fromJson(json, DiversionVideoModel.class);
        } else if (TextUtils.equals(viewType, "item_jump_list")) {
            return new Gson().fromJson(json, VirusJumpListModel.class);
        } else if (TextUtils.equals(viewType, "item_table_five_column")) {
            return new Gson().fromJson(json, VirusStatisticsModel.class);
        } else if (TextUtils.equals(viewType, "item_tab_banner")) {
            return new Gson().fromJson(json, VerticalViewModel.class);
        } else if (TextUtils.equals(viewType, "item_news_right")) {
            // item_news_right maps to ModelRecord and is unrelated to item_news_one_pic_right
            // above. The two keys look alike but produce different classes.
            return new Gson().fromJson(json, ModelRecord.class);
        } else if (TextUtils.equals(viewType, "item_game_recommend_list")) {
            return new Gson().fromJson(json, GameRecommendList.class);
        } else if (TextUtils.equals(viewType, "novel_module_title_today")) {
            // novel_module_title_today is tested before novel_module_title. Because equality is
            // used, the longer key can never land in the NovelHeader branch, and swapping the two
            // tests would change nothing.
            return new Gson().fromJson(json, NovelTitleToday.class);
        } else if (TextUtils.equals(viewType, "novel_module_title")) {
            return new Gson().fromJson(json, NovelHeader.class);
        } else if (TextUtils.equals(viewType, "novel_book_list_3")) {
            return new Gson().fromJson(json, NovelReadTodayItem.class);
        } else if (TextUtils.equals(viewType, "novel_hot_book_list_2")) {
            return new Gson().fromJson(json, NovelHotBook.class);
        } else if (TextUtils.equals(viewType, "novel_book_detail")) {
            return new Gson().fromJson(json, NovelBookTag.class);
        } else if (TextUtils.equals(viewType, "novel_module_bottom")) {
            return new Gson().fromJson(json, NovelBottom.class);
        } else if (TextUtils.equals(viewType, "novel_tab")) {
            return new Gson().fromJson(json, FictionChannelModel.class);
        } else if (TextUtils.equals(viewType, "novel_module_title_shelf")) {
            return new Gson().fromJson(json, NovelBookShelf.class);
        } else if (TextUtils.equals(viewType, "hotsoon_mini_video_feed")) {
            // This mini-video key maps to ShortVideoInFeedModel, not to the ShortVideoListPgcModel
            // used by mini_video_feed, so similar names do not imply a shared class.
            return new Gson().fromJson(json, ShortVideoInFeedModel.class);
        } else if (TextUtils.equals(viewType, "item_ad_game")) {
            return new Gson().fromJson(json, GameFeedAdModel.class);
        } else if (TextUtils.equals(viewType, "item_game_hot_announce_relate_news")) {
            return new Gson().fromJson(json, GameHotNewsVo.class);
        } else if (TextUtils.equals(viewType, "item_game_hot_announce_relate_video")) {
            return new Gson().fromJson(json, GameHotVideoVo.class);
        } else if (TextUtils.equals(viewType, "item_game_topic_card_single")) {
            return new Gson().fromJson(json, GameCardVo.class);
        } else if (TextUtils.equals(viewType, "item_game_topic_card_list")) {
            // item_game_topic_card_single and item_game_topic_card_list map to two different
            // classes, so a single card and a list are never bound to the same type.
            return new Gson().fromJson(json, GameTopicVo.class);
        } else if (TextUtils.equals(viewType, "item_game_top_announce")) {
            return new Gson().fromJson(json, GameForumVo.class);
        } else if (TextUtils.equals(viewType, "item_native_h5_card")) {
            return new Gson().fromJson(json, WebViewCardModel.class);
        } else if (TextUtils.equals(viewType, "item_h5_card")) {
            // item_h5_card and item_native_h5_card are separate keys with separate classes; the
            // shorter key is not treated as a suffix match of the longer one.
            return new Gson().fromJson(json, WebViewFullPageModel.class);
        } else if (TextUtils.equals(viewType, "item_hot_top")) {
            return new Gson().fromJson(json, WeiBoChannelModel.class);
        } else if (TextUtils.equals(viewType, "item_cms_survey_card")) {
            return new Gson().fromJson(json, QuestionnaireModel.class);
        } else if (TextUtils.equals(viewType, "item_video_one_pic_right")) {
            return new Gson().fromJson(json, HomeRecommendFeedVideoRightModel.class);
        } else if (TextUtils.equals(viewType, "item_video")) {
            // item_video is tested after most longer item_video_ keys, yet exact comparison means
            // none of them could have absorbed it earlier.
            return new Gson().fromJson(json, HomeVideoModel.class);
        } else if (TextUtils.equals(viewType, "live_stream_horizontal")) {
            return new Gson().fromJson(json, TTLiveHorizontalModel.class);
        } else if (TextUtils.equals(viewType, "live_stream_vertical")) {
            // A key with no branch of its own falls to the final else and silently becomes the
            // base class, so a new viewType needs its own else-if placed before that else.
            return new Gson().fromJson(json, TTLiveVerticalModel.class);
        } else {
            // Fallback for any unmatched viewType. The object is bound to the base class itself,
            // so members declared only by subclasses are ignored rather than raising an error. If
            // this deserializer is registered for HomeBaseModel, parsing that class through the
            // context would call deserialize again on the same object without end; the fresh Gson
            // does not consult this deserializer.
            return new Gson().fromJson(json, HomeBaseModel.class);
        }

    }
}
