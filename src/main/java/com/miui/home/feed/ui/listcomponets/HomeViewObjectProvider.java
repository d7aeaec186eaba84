/*
 * Turns feed data models into list ViewObjects: Model2ViewObject checks the runtime class of each
 * model and builds the matching ViewObject, passing the Context, the ActionDelegateFactory and
 * usually this provider. Ad models take a longer path through createAdViewObject, which splits
 * direct ads, keyed by a template string, from mediation ads, keyed by the MMFeedAd they carry.
 * The large picture and video helpers then pick a styled variant from the marketing label and
 * label view type. Game ad models are split by reservation state and template inside
 * Model2ViewObject itself. Any model, template or view type the code does not recognise yields
 * null, so callers must cope with a missing ViewObject.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.SpringFestivalModel;
import com.miui.home.feed.model.bean.VirusJumpListModel;
import com.miui.home.feed.model.bean.VirusStatisticsModel;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.ad.GameAdModel;
import com.miui.home.feed.model.bean.ad.GameFeedAdModel;
import com.miui.home.feed.model.bean.bili.BiliVideoModel;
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
import com.miui.home.feed.model.bean.follow.FollowNinePicModel;
import com.miui.home.feed.model.bean.follow.FollowOnePicLargeModel;
import com.miui.home.feed.model.bean.follow.FollowOnePicRightModel;
import com.miui.home.feed.model.bean.follow.FollowTextModel;
import com.miui.home.feed.model.bean.follow.FollowThreePicModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.follow.FollowVideoModel;
import com.miui.home.feed.model.bean.follow.FollowVideoRightModel;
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
import com.miui.home.feed.model.bean.vertical.GameCardVo;
import com.miui.home.feed.model.bean.vertical.GameForumVo;
import com.miui.home.feed.model.bean.vertical.GameHotNewsVo;
import com.miui.home.feed.model.bean.vertical.GameHotVideoVo;
import com.miui.home.feed.model.bean.vertical.GameTopicVo;
import com.miui.home.feed.model.bean.vertical.VerticalViewModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.model.bean.video.ShortVideoInFeedModel;
import com.miui.home.feed.model.bean.video.VideoFeedModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuLargePicModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuRightPicModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuTextModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuThreePicModel;
import com.miui.home.feed.ui.listcomponets.ad.AbsVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.FeedMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.LargePicAdStyleFiveViewObject;
import com.miui.home.feed.ui.listcomponets.ad.LargePicAdStyleFourViewObject;
import com.miui.home.feed.ui.listcomponets.ad.LargePicAdStyleThreeViewObject;
import com.miui.home.feed.ui.listcomponets.ad.LargePicAdStyleTwoViewObject;
import com.miui.home.feed.ui.listcomponets.ad.LargePicAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.MedLiveLargeRecViewObject;
import com.miui.home.feed.ui.listcomponets.ad.MedLiveVideoRecViewObject;
import com.miui.home.feed.ui.listcomponets.ad.RightPicAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.ThreePicAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.VerticalVideoSimpleAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.VideoAdStyleThreeViewObject;
import com.miui.home.feed.ui.listcomponets.ad.VideoAdStyleTwoViewObject;
import com.miui.home.feed.ui.listcomponets.ad.VideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.adgame.GameAdViewObject;
import com.miui.home.feed.ui.listcomponets.adgame.GameVideoAdOrderViewObject;
import com.miui.home.feed.ui.listcomponets.adgame.GameVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.adgame.LargePicGameAdViewObject;
import com.miui.home.feed.ui.listcomponets.bili.BiliVideoViewObject;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpNewsObject;
import com.miui.home.feed.ui.listcomponets.circle.ForwardCpVideoObject;
import com.miui.home.feed.ui.listcomponets.circle.UserVideoViewObject;
import com.miui.home.feed.ui.listcomponets.favourite.FavouriteRightPicObject;
import com.miui.home.feed.ui.listcomponets.favourite.FavouriteRightVideoObject;
import com.miui.home.feed.ui.listcomponets.fiction.FictionBookshelfViewObject;
import com.miui.home.feed.ui.listcomponets.fiction.FictionBottomViewObject;
import com.miui.home.feed.ui.listcomponets.fiction.FictionChannelObject;
import com.miui.home.feed.ui.listcomponets.fiction.FictionHeaderViewObject;
import com.miui.home.feed.ui.listcomponets.fiction.FictionHotListViewObject;
import com.miui.home.feed.ui.listcomponets.fiction.FictionReadTodayHeaderViewObject;
import com.miui.home.feed.ui.listcomponets.fiction.FictionTagListViewObject;
import com.miui.home.feed.ui.listcomponets.fiction.TodayReadGroupViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FeedAuthorsRecommendObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowAuthorsRecommendObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowNinePicObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowOnePicLargeObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowOnePicRightObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowTextObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowThreePicObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUpdateObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUserViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowVideoObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowVideoRightObject;
import com.miui.home.feed.ui.listcomponets.game.GameCardViewObject;
import com.miui.home.feed.ui.listcomponets.game.GameForumViewObject;
import com.miui.home.feed.ui.listcomponets.game.GameHotViewObject;
import com.miui.home.feed.ui.listcomponets.game.GameRecommendViewObject;
import com.miui.home.feed.ui.listcomponets.game.GameTopicViewObject;
import com.miui.home.feed.ui.listcomponets.h5.WebViewCardViewObject;
import com.miui.home.feed.ui.listcomponets.h5.WebViewFullPageViewObject;
import com.miui.home.feed.ui.listcomponets.news.NewsOnePicLargeViewObject;
import com.miui.home.feed.ui.listcomponets.news.NewsOnePicRightViewObject;
import com.miui.home.feed.ui.listcomponets.news.NewsOnePicTitleLargeObject;
import com.miui.home.feed.ui.listcomponets.news.NewsTextObject;
import com.miui.home.feed.ui.listcomponets.news.NewsThreePicViewObject;
import com.miui.home.feed.ui.listcomponets.news.TopNewsTextObject;
import com.miui.home.feed.ui.listcomponets.news.WeiboViewObject;
import com.miui.home.feed.ui.listcomponets.questionnaire.QuestionnaireViewObject;
import com.miui.home.feed.ui.listcomponets.recommend.RecommendNewsRightObject;
import com.miui.home.feed.ui.listcomponets.shortvideolist.ShortVideoListUgcViewObject;
import com.miui.home.feed.ui.listcomponets.subject.SubjectCardListViewObject;
import com.miui.home.feed.ui.listcomponets.subject.SubjectCardObject;
import com.miui.home.feed.ui.listcomponets.ttlive.TTLiveViewObject;
import com.miui.home.feed.ui.listcomponets.vertical.VerticalOperationViewObject;
import com.miui.home.feed.ui.listcomponets.video.HotSoonVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.RecommendFeedVideoRightObject;
import com.miui.home.feed.ui.listcomponets.video.RecommendVideoRightObject;
import com.miui.home.feed.ui.listcomponets.video.ShortVideoInFeedViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoFeedViewObject;
import com.miui.home.feed.ui.listcomponets.zhihu.ZhihuLargePicViewObject;
import com.miui.home.feed.ui.listcomponets.zhihu.ZhihuRightPicViewObject;
import com.miui.home.feed.ui.listcomponets.zhihu.ZhihuTextViewObject;
import com.miui.home.feed.ui.listcomponets.zhihu.ZhihuThreePicViewObject;
import com.miui.newhome.business.model.bean.favourite.FavouriteRightPicModel;
import com.miui.newhome.business.model.bean.favourite.FavouriteRightVideoModel;
import com.miui.newhome.business.model.bean.settings.MiniVideoLargeModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.model.bean.settings.VideoLargeModel;
import com.miui.newhome.business.ui.settings.listcomponent.MiniVideoLargeViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.ModelRecordViewObject;
import com.miui.newhome.business.ui.settings.listcomponent.VideoLargeViewObject;
import com.miui.newhome.statistics.StaticParamsHolder;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

/**
 * Subclass of StaticParamsHolder whose override of Model2ViewObject supplies the feed's
 * model-to-view mapping; it declares no fields of its own, and its private helpers are reached
 * only through that override.
 */
public class HomeViewObjectProvider extends StaticParamsHolder {

    /**
     * Decides whether a large picture ad may use one of the app-info layouts chosen in
     * createLargePicDownLoadViewObject. It returns true only when the ad lists ad view types, at
     * least one of the five app-info text fields is non-empty, and AppUtil does not report the
     * advertised package as installed. For example, an ad with view types ["11"], only appVersion
     * set and an uninstalled package returns true; the same ad with all five fields empty returns
     * false.
     */
    private boolean checkShowInfoExperiment(Context context, AdFeedModel model) {
        // A null model, a null adInfoVO or a view type list that ListUtil does not accept as
        // non-empty all answer false, so the caller only iterates the view types after this check
        // has passed.
        if (model == null || model.adInfoVO == null || !ListUtil.checkListNotEmpty(model.adInfoVO.getAdViewTypes())) {
            return false;
        }

        // TextUtils.isEmpty treats null and "" alike, so this returns false only when every one of
        // the five fields is null or empty; one filled field is enough to continue.
        if (TextUtils.isEmpty(model.adInfoVO.appName)
                && TextUtils.isEmpty(model.adInfoVO.appDeveloper)
                && TextUtils.isEmpty(model.adInfoVO.appVersion)
                && TextUtils.isEmpty(model.adInfoVO.appPermission)
                && TextUtils.isEmpty(model.adInfoVO.appPrivacy)) {
            return false;
        }

        // An installed app gets false here, so its ad falls back to the label-based or plain large
        // picture layouts.
        if (AppUtil.isAppInstalled(context, model.adInfoVO.packageName)) {
            return false;
        }
        return true;
    }

    /**
     * Dispatches an AdFeedModel by its adInfoVO: mediation 0 means a direct ad chosen by template
     * string, mediation 1 a mediation ad built from its MMFeedAd, and any other mediation value
     * gives null.
     */
    private ViewObject createAdViewObject(AdFeedModel model, Context context,
                                          ActionDelegateFactory actionDelegateFactory,
                                          HomeViewObjectProvider viewObjectProvider) {
        // createMediationAdViewObject relies on this check, because it reads model.adInfoVO.feedAd
        // without guarding adInfoVO itself.
        if (model == null || model.adInfoVO == null) {
            return null;
        }
        // At this level a direct ad's layout family comes from the template alone; variants inside
        // a family are chosen by the helpers from the marketing label and label view type.
        if (model.adInfoVO.mediation == 0) {
            // A null or empty template returns early; switching on a null String would throw
            // NullPointerException, so this check must stay before the switch.
            if (TextUtils.isEmpty(model.adInfoVO.template)) {
                return null;
            }
            // Templates pair up on shared layouts: "2.1" or "2.4" give a right picture ad, "2.3"
            // or "2.6" a three picture ad, "2.7" or "2.14" a video ad, and "2.25" or "2.26" a
            // vertical video ad, while "2.2" and "2.5" get separate large picture builders. An
            // unlisted template such as "2.9" leaves the switch, fails the mediation test below
            // because mediation is 0, and ends at null.
            switch (model.adInfoVO.template) {
                case "2.1":
                case "2.4":
                    return new RightPicAdViewObject(context, model, actionDelegateFactory, this);
                case "2.3":
                case "2.6":
                    return new ThreePicAdViewObject(context, model, actionDelegateFactory, this);
                case "2.2":
                    return createLargePicViewObject(model, context, actionDelegateFactory);
                case "2.5":
                    return createLargePicDownLoadViewObject(model,context,actionDelegateFactory);
                case "2.7":
                case "2.14":
                    return createVideoViewObject(model, context, actionDelegateFactory);
                case "2.25":
                case "2.26":
                    return createVerticalAdViewObject(model, context, actionDelegateFactory);
            }
        }
        // Mediation ads never look at the template; their layout comes from the MMFeedAd object
        // carried in adInfoVO.feedAd.
        if (model.adInfoVO.mediation == 1) {
            return createMediationAdViewObject(model, context, actionDelegateFactory);
        }
        // Reached for mediation values other than 0 and 1, and for direct ads whose template
        // matched no case.
        return null;
    }


    /**
     * Large picture builder for template "2.5". When checkShowInfoExperiment passes, the ad view
     * types are scanned and the first "11" or "10" decides the layout (StyleFour or StyleFive);
     * other entries are skipped. If none match or the check fails, it falls back to the same
     * marketing label choice as createLargePicViewObject. Example: view types ["7", "10", "11"]
     * for an uninstalled app with appName set yield LargePicAdStyleFiveViewObject, because "10" is
     * met first.
     */
    private BaseAdViewObject createLargePicDownLoadViewObject(AdFeedModel model,
                                                              Context context, ActionDelegateFactory actionDelegateFactory) {
        if (checkShowInfoExperiment(context, model)) {
            // Iteration runs in list order and returns at the first recognised entry, so with
            // ["11", "10"] StyleFour wins and "10" is never reached.
            for (String viewType : model.adInfoVO.getAdViewTypes()) {
                switch (viewType) {
                    case "11":
                        return new LargePicAdStyleFourViewObject(context, model, actionDelegateFactory, this);
                    case "10":
                        return new LargePicAdStyleFiveViewObject(context, model, actionDelegateFactory, this);
                }
            }
        }
        // Label fallback: a non-empty marketingLabel with labelViewType 1 gives StyleTwo and with
        // 2 gives StyleThree; any other labelViewType, or an empty label, falls through to the
        // plain layout.
        if (model != null && model.adInfoVO != null && !TextUtils.isEmpty(model.adInfoVO.marketingLabel)) {
            if (model.adInfoVO.labelViewType == 1) {
                return new LargePicAdStyleTwoViewObject(context, model, actionDelegateFactory, this);
            } else if (model.adInfoVO.labelViewType == 2) {
                return new LargePicAdStyleThreeViewObject(context, model, actionDelegateFactory, this);
            }
        }
        // Default layout, reached also when model or adInfoVO is null, so this method never
        // returns null.
        return new LargePicAdViewObject(context, model, actionDelegateFactory, this);
    }

    /**
     * Large picture builder for template "2.2": the same label-driven choice as the "2.5" builder
     * but without the app-info layouts. For instance marketingLabel "hot" with labelViewType 1
     * returns LargePicAdStyleTwoViewObject, while the same label with labelViewType 0 returns the
     * plain LargePicAdViewObject.
     */
    private BaseAdViewObject createLargePicViewObject(AdFeedModel model, Context context,
                                                      ActionDelegateFactory actionDelegateFactory) {
        if (model != null && model.adInfoVO != null && !TextUtils.isEmpty(model.adInfoVO.marketingLabel)) {
            if (model.adInfoVO.labelViewType == 1) {
                return new LargePicAdStyleTwoViewObject(context, model, actionDelegateFactory, this);
            } else if (model.adInfoVO.labelViewType == 2) {
                return new LargePicAdStyleThreeViewObject(context, model, actionDelegateFactory, this);
            }
        }
        return new LargePicAdViewObject(context, model, actionDelegateFactory, this);
    }

    /**
     * Builds a mediation ad from adInfoVO.feedAd. A feedAd that is not an MMFeedAd gives null. A
     * non-live ad uses FeedMediationAdViewObject whatever its pattern type; a live ad maps pattern
     * type 1 to the large live layout and 5 or 6 to the live video layout, so a live ad with
     * pattern type 2 returns null.
     */
    private BaseMediationAdViewObject createMediationAdViewObject(AdFeedModel model, Context context,
                                                                  ActionDelegateFactory actionDelegateFactory) {
        Object feedAd = model.adInfoVO.feedAd;
        // instanceof is false for null, so a missing feedAd ends here before the cast below.
        if (!(feedAd instanceof MMFeedAd)) {
            return null;
        }
        MMFeedAd mmFeedAd = (MMFeedAd) feedAd;
        // The pattern type is consulted only for live ads.
        if (!mmFeedAd.isLiveAd()) {
            return new FeedMediationAdViewObject(context, model, actionDelegateFactory, this);
        }
        int patternType = mmFeedAd.getPatternType();
        switch (patternType) {
            case 1:
                return new MedLiveLargeRecViewObject(context, model, actionDelegateFactory, this);
            case 5:
            case 6:
                return new MedLiveVideoRecViewObject(context, model, actionDelegateFactory, this);
            default:
                break;
        }
        // Live ads whose pattern type has no case get no ViewObject.
        return null;
    }

    /**
     * Templates "2.25" and "2.26" have a single vertical layout; neither the marketing label nor
     * the label view type is read.
     */
    private BaseAdViewObject createVerticalAdViewObject(AdFeedModel model, Context context, ActionDelegateFactory actionDelegateFactory) {
        return new VerticalVideoSimpleAdViewObject(context, model, actionDelegateFactory, this);
    }

    /**
     * Video builder for templates "2.7" and "2.14". A non-empty marketingLabel with labelViewType
     * 1 or 2 selects StyleTwo or StyleThree; otherwise videoViewObject stays null and the plain
     * VideoAdViewObject is created, so the result is never null. Example: an empty marketingLabel
     * with labelViewType 2 still yields VideoAdViewObject, because the label test fails first.
     */
    private AbsVideoAdViewObject createVideoViewObject(AdFeedModel model, Context context,
                                                       ActionDelegateFactory actionDelegateFactory) {
        AbsVideoAdViewObject videoViewObject = null;
        // A null model or adInfoVO skips the styling test and leads to the plain video object
        // instead of throwing here.
        if (model != null && model.adInfoVO != null
                && !TextUtils.isEmpty(model.adInfoVO.marketingLabel)) {
            if (model.adInfoVO.labelViewType == 1) {
                videoViewObject = new VideoAdStyleTwoViewObject(context, model, actionDelegateFactory, this);
            } else if (model.adInfoVO.labelViewType == 2) {
                videoViewObject = new VideoAdStyleThreeViewObject(context, model, actionDelegateFactory, this);
            }
        }
        if (null == videoViewObject) {
            videoViewObject = new VideoAdViewObject<>(context, model, actionDelegateFactory, this);
        }
        // setSelectData(true) runs after the variant is chosen, so every video ad object leaves
        // this method with it set, whichever class was built.
        videoViewObject.setSelectData(true);
        return videoViewObject;
    }

    /**
     * Entry point for the feed list: the first matching instanceof branch wins, so if one model
     * class extends another, the earlier test decides the ViewObject. A null model matches no
     * branch and returns null, as do unrecognised classes. Most branches pass this provider as the
     * last constructor argument; the favourite, Weibo, text and top text branches pass null
     * instead.
     */
    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory){
        // Without a Context nothing is built, whatever the model; this check runs before any type
        // test.
        if(context == null){
            return null;
        }

        if(model instanceof HomeRecommendFeedVideoRightModel){
            return new RecommendFeedVideoRightObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowAuthorsModel){
            return new FollowAuthorsRecommendObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof HomePicNoTitleModel){
            // HomePicNoTitleModel shares NewsOnePicTitleLargeObject with HomeOnePicTitleLargeModel
            // further down.
            return new NewsOnePicTitleLargeObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof BiliVideoModel){
            return new BiliVideoViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof ShortVideoInFeedModel){
            return new ShortVideoInFeedViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof VideoLargeModel){
            return new VideoLargeViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof MiniVideoLargeModel){
            return new MiniVideoLargeViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof ModelRecord){
            return new ModelRecordViewObject(context, (ModelRecord) model, actionDelegateFactory, this);
        }else if(model instanceof FeedAuthorsModel){
            return new FeedAuthorsRecommendObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof HotsoonModel){
            return new HotSoonVideoViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowThreePicModel){
            return new FollowThreePicObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowOnePicLargeModel){
            return new FollowOnePicLargeObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowOnePicRightModel){
            return new FollowOnePicRightObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowVideoModel){
            return new FollowVideoObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowVideoRightModel){
            return new FollowVideoRightObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowNinePicModel){
            return new FollowNinePicObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowTextModel){
            return new FollowTextObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FollowAuthorsUpdateModel){
            return new FollowUpdateObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof FavouriteRightPicModel){
            // Both favourite objects receive null where most branches pass this provider.
            return new FavouriteRightPicObject(context, model, actionDelegateFactory, null);
        }else if (model instanceof FavouriteRightVideoModel) {
            return new FavouriteRightVideoObject(context, model, actionDelegateFactory, null);
        }else if (model instanceof HomeRecommendVideoRightModel) {
            return new RecommendVideoRightObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof HomeRecommendNewsRightModel) {
            return new RecommendNewsRightObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof VideoFeedModel) {
            return new VideoFeedViewObject(context, model, actionDelegateFactory,this);
        }else if (model instanceof HomeVideoRightModel) {
            return new HomeVideoRightObject(context, model, actionDelegateFactory,this);
        }else if(model instanceof HomeVideoModel){
            return new HeadVideoViewObject(context, model, actionDelegateFactory,this);
        }else if(model instanceof WebViewCardModel){
            return new WebViewCardViewObject(context, model, actionDelegateFactory,this);
        }else if(model instanceof WebViewFullPageModel){
            return new WebViewFullPageViewObject(context, model, actionDelegateFactory,this);
        }else if(model instanceof HomeThreePicModel){
            return new NewsThreePicViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof HomeOnePicLargeModel){
            return new NewsOnePicLargeViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof HomeOnePicRightModel){
            return new NewsOnePicRightViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof HomeWeiboModel){
            // The Weibo, plain text and top text objects are likewise constructed with a null
            // provider.
            return new WeiboViewObject(context, model, actionDelegateFactory, null);
        }else if(model instanceof HomeTextModel){
            return new NewsTextObject(context, model, actionDelegateFactory, null);
        }else if(model instanceof HomeTopTextModel){
            return new TopNewsTextObject(context, model, actionDelegateFactory, null);
        }else if(model instanceof HomeSubjectModel){
            return new SubjectCardObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof HomeSubjectCardModel){
            return new SubjectCardListViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof SpringFestivalModel){
            return new SpringFestivalObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof HomeOnePicTitleLargeModel){
            return new NewsOnePicTitleLargeObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof ShortVideoListPgcModel) {
            // The PGC short video model goes through ShortVideoViewObjectWraper, and the list
            // receives whatever getRealShortVideoVO returns rather than the wrapper itself.
            return new ShortVideoViewObjectWraper(context, model, actionDelegateFactory, this).getRealShortVideoVO();
        }else if (model instanceof ShortVideoListUgcModel) {
            return new ShortVideoListUgcViewObject(context, model, actionDelegateFactory, this);
        } else if (model instanceof FollowUserModel) {
            FollowUserModel userModel = (FollowUserModel) model;
            // The viewType string decides the layout; equals is called on the literals, so a null
            // viewType causes no exception and, like any unlisted viewType, leaves this branch and
            // reaches the final return null.
            final String viewType = userModel.viewType;
            if ("follow_item_user".equals(viewType)) {
                return new FollowUserViewObject(context, userModel, actionDelegateFactory, this);
            } else if ("follow_item_user_video".equals(viewType)) {
                return new UserVideoViewObject(context, userModel, actionDelegateFactory, this);
            } else if ("forward_cp_news".equals(viewType)) {
                return new ForwardCpNewsObject(context, userModel, actionDelegateFactory, this);
            } else if ("forward_cp_video".equals(viewType)
                    || "forward_cp_hotsoon_video".equals(viewType)) {
                // Both forward video view types share ForwardCpVideoObject.
                return new ForwardCpVideoObject(context, userModel, actionDelegateFactory, this);
            }
        }else if (model instanceof ZhihuTextModel) {
            return new ZhihuTextViewObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof ZhihuLargePicModel) {
            return new ZhihuLargePicViewObject(context, model, actionDelegateFactory, this);
        } else if (model instanceof ZhihuRightPicModel) {
            return new ZhihuRightPicViewObject(context, model, actionDelegateFactory, this);
        } else if (model instanceof ZhihuThreePicModel) {
            return new ZhihuThreePicViewObject(context, model, actionDelegateFactory, this);
        } else if (model instanceof AdFeedModel) {
            // All AdFeedModel handling, including mediation ads, is delegated, and a null result
            // from the helpers is passed straight back.
            return createAdViewObject((AdFeedModel) model, context, actionDelegateFactory, this);
        } else if (model instanceof GameFeedAdModel) {
            // Game ads choose in two stages: a reserved game uses the order layouts, where
            // template "2.14" gives GameVideoAdOrderViewObject and any other template, even an
            // empty one, gives GameAdViewObject; otherwise the template alone picks the layout.
            GameFeedAdModel gameFeedAdModel = ((GameFeedAdModel) model);
            GameAdModel game = gameFeedAdModel.adGameVo;
            // The null test guards the isReserve call; a null adGameVo moves on to the next check
            // and returns null there.
            if ((null != game) && game.isReserve()) {
                if (TextUtils.equals("2.14", game.template)) {
                    return new GameVideoAdOrderViewObject(context, gameFeedAdModel, actionDelegateFactory, this);
                }
                return new GameAdViewObject(context, gameFeedAdModel, actionDelegateFactory, this);
            }
            // This early return keeps the string switch below from ever receiving a null template.
            if (game == null || TextUtils.isEmpty(game.template)) {
                return null;
            }
            // Non-reserved games: "2.5" gives the large picture game ad and "2.14" the game video
            // ad, so a reserved "2.14" game and a non-reserved one get different objects.
            switch (game.template) {
                case "2.5":
                    return new LargePicGameAdViewObject(context, gameFeedAdModel, actionDelegateFactory,
                            this);
                case "2.14":
                    return new GameVideoAdViewObject(context, gameFeedAdModel, actionDelegateFactory, this);
                // Any other template, such as "2.7", breaks out of the switch, skips the remaining
                // branches of the chain and ends at the final return null.
                default:
            }
        }else if (model instanceof VirusJumpListModel) {
            return new VirusJumpListViewObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof VirusStatisticsModel) {
            return new VirusStatisticsViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof VerticalViewModel){
            return new VerticalOperationViewObject(context,(VerticalViewModel)model,actionDelegateFactory,this);
        }else if (model instanceof GameRecommendList) {
            return new GameRecommendViewObject(context, (GameRecommendList) model, actionDelegateFactory, this);
        }else if (model instanceof FictionChannelModel) {
            return new FictionChannelObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof NovelTitleToday) {
            return new FictionReadTodayHeaderViewObject(context, (NovelTitleToday)model, actionDelegateFactory, this);
        }else if (model instanceof NovelHeader) {
            return new FictionHeaderViewObject(context, (NovelHeader) model, actionDelegateFactory, this);
        }else if (model instanceof NovelReadTodayItem) {
            return new TodayReadGroupViewObject(context, (NovelReadTodayItem)model, actionDelegateFactory, this);
        }else if (model instanceof NovelHotBook) {
            return new FictionHotListViewObject(context, (NovelHotBook) model, actionDelegateFactory, this);
        }else if (model instanceof NovelBookTag) {
            return new FictionTagListViewObject(context, (NovelBookTag) model, actionDelegateFactory, this);
        }else if(model instanceof NovelBottom){
            return new FictionBottomViewObject(context, (NovelBottom) model, actionDelegateFactory, this);
        }else if(model instanceof NovelBookShelf){
            return new FictionBookshelfViewObject(context, (NovelBookShelf)model, actionDelegateFactory, this);
        }else if (model instanceof GameHotNewsVo) {
            // GameHotNewsVo and GameHotVideoVo share GameHotViewObject, which receives the model
            // without a cast.
            return new GameHotViewObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof GameHotVideoVo) {
            return new GameHotViewObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof GameCardVo) {
            return new GameCardViewObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof GameTopicVo) {
            return new GameTopicViewObject(context, model, actionDelegateFactory, this);
        }else if (model instanceof GameForumVo) {
            return new GameForumViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof QuestionnaireModel){
            return new QuestionnaireViewObject(context, model, actionDelegateFactory, this);
        }else if(model instanceof TTLiveHorizontalModel){
            return new TTLiveViewObject(context, model, actionDelegateFactory, this);
        }

        // Reached for null or unrecognised models, for a FollowUserModel with an unlisted viewType
        // and for game ads whose template has no layout.
        return null;
    }
}
