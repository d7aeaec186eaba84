/*
 * Turns models shown on a content detail page into list view objects, picking a concrete ad,
 * video, activity or recommendation class for each model. Model2ViewObject dispatches on the
 * model's runtime type. Ad models then split by the mediation flag into
 * createMediationAdViewObject or createAdViewObject, and the latter picks a helper by template
 * string. The three banner helpers and the mediation path each read the same local preference key
 * "key_banner_ad_ui_exp" to choose a layout variant, and several variants also depend on the ad's
 * path. Non-mediation ads, video objects and inherited feed objects get an "nh_path" extra;
 * mediation ads and DetailActiveViewObject do not.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;

import com.miui.home.feed.model.bean.DetailActiveModel;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.bili.BiliVideoRightModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.ad.BannerAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BannerMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BannerVerticalVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BannerVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.MedLiveLargeBannerViewObject;
import com.miui.home.feed.ui.listcomponets.ad.MedLiveVideoBannerViewObject;
import com.miui.home.feed.ui.listcomponets.ad.NativeNewsDetailBannerAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.NativeNewsDetailBannerMedAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.NativeNewsDetailBannerVerticalAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.NativeNewsDetailBannerVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.NativeVideoDetailBannerAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.NativeVideoDetailBannerMedAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.NativeVideoDetailBannerVerticalAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.NativeVideoDetailBannerVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.RecommendAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.RightPicMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.SpecialBannerAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.SpecialBannerMedAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.SpecialBannerVideoAdViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailActiveViewObject;
import com.miui.home.feed.ui.listcomponets.video.HotSoonVideoViewObject;
import com.miui.home.feed.ui.listcomponets.video.RecommendBiliVideoRightObject;
import com.miui.home.feed.ui.listcomponets.video.RecommendShortVideoRightObject;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailViewObjectProvider extends HomeViewObjectProvider {
    /**
     * Tag ids of the default build. Only one of the two sets ever lands in sBannerTagIdList.
     */
    private static final String NH_TAG_ID_4_3 = "1.132.4.3";
    private static final String NH_TAG_ID_2_4 = "1.132.2.4";
    private static final String NH_TAG_ID_2_2 = "1.132.2.2";

    private static final String XR_TAG_ID_4_3 = "1.153.4.3";
    private static final String XR_TAG_ID_2_4 = "1.153.2.4";
    private static final String XR_TAG_ID_2_2 = "1.153.2.2";

    /**
     * Banner tag ids for the mediation path. They are filled once by the static block below, from
     * the set chosen by Constants.IS_XINRE, and afterwards only read through contains().
     */
    private static List<String> sBannerTagIdList = new ArrayList<>();

    static {
        if (Constants.IS_XINRE) {
            sBannerTagIdList.add(XR_TAG_ID_4_3);
            sBannerTagIdList.add(XR_TAG_ID_2_2);
            sBannerTagIdList.add(XR_TAG_ID_2_4);
        } else {
            sBannerTagIdList.add(NH_TAG_ID_4_3);
            sBannerTagIdList.add(NH_TAG_ID_2_2);
            sBannerTagIdList.add(NH_TAG_ID_2_4);
        }
    }


    /**
     * Dispatch order matters: the specific model types are tested first, and only a model that
     * matches none of them reaches the parent provider. For an AdFeedModel, mediation 1 goes to
     * the mediation builder and 0 to the plain builder. Any other value, or a missing adInfoVO,
     * returns null without falling back to the parent.
     */
    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory delegateFactory) {
        if (model instanceof AdFeedModel) {
            AdFeedModel adFeedModel = (AdFeedModel) model;
            if (adFeedModel != null && adFeedModel.adInfoVO != null) {
                if (adFeedModel.adInfoVO.mediation == 1) {
                    return createMediationAdViewObject(adFeedModel, context, delegateFactory);
                } else if (adFeedModel.adInfoVO.mediation == 0) {
                    return createAdViewObject(adFeedModel, context, delegateFactory);
                }
            }
            return null;
        } else if (model instanceof HotsoonModel) {
            HotsoonModel hotsoonModel = (HotsoonModel) model;
            // A HotsoonModel whose viewType is "mini_video_rec_right" gets the right-aligned
            // recommendation object. Every other view type gets the generic HotSoon video object
            // with a different nh_path value.
            if ("mini_video_rec_right".equals(hotsoonModel.viewType)) {
                // The flag is written onto the model itself and nothing here resets it.
                hotsoonModel.isFirstItem = true;
                RecommendShortVideoRightObject shortVideoRightObject = new RecommendShortVideoRightObject(context, hotsoonModel, delegateFactory, this);
                shortVideoRightObject.addExtraValue("nh_path", "mcc-detail-recommend");
                return shortVideoRightObject;
            } else {
                HotSoonVideoViewObject hotSoonVideoViewObject = new HotSoonVideoViewObject(context, hotsoonModel,
                        delegateFactory, this);
                hotSoonVideoViewObject.addExtraValue("nh_path", "mcc-detail-hotsoon_video");
                return hotSoonVideoViewObject;
            }
        } else if (model instanceof DetailActiveModel) {
            return new DetailActiveViewObject(context, model, delegateFactory, this);
        } else if (model instanceof BiliVideoRightModel) {
            BiliVideoRightModel biliVideoModel = (BiliVideoRightModel) model;
            RecommendBiliVideoRightObject recommendBiliVideoRightObject = new RecommendBiliVideoRightObject(context, biliVideoModel, delegateFactory, this);
            recommendBiliVideoRightObject.addExtraValue("nh_path", "mcc-detail-recommend");
            return recommendBiliVideoRightObject;
        }

        // Any remaining model is built by the parent provider. Only a FeedItemBaseViewObject
        // result gets the recommendation show event, the detail nh_path and the page name; other
        // results pass through unchanged.
        ViewObject targetFeedViewObject = super.Model2ViewObject(model, context, delegateFactory);
        if (targetFeedViewObject instanceof FeedItemBaseViewObject) {
            FeedItemBaseViewObject baseViewObject = (FeedItemBaseViewObject) targetFeedViewObject;
            baseViewObject.setCustomReportShowEventName("recommendition_shown");
            baseViewObject.addExtraValue("nh_path", "mcc-detail-recommend");
            baseViewObject.setPageName("文章详情页");
        }
        return targetFeedViewObject;
    }


    /**
     * Routes plain ads by template string. 2.2 and 2.5 become large-picture banners, 2.1 and 2.4 a
     * recommend card, 2.25 and 2.26 vertical video, and 2.7 and 2.14 horizontal video. A null or
     * unlisted template returns null. The caller has already checked that adInfoVO is non-null.
     */
    private ViewObject createAdViewObject(AdFeedModel adFeedModel, Context context, ActionDelegateFactory delegateFactory) {
        String template = adFeedModel.adInfoVO.template;
        if (null == template) {
            return null;
        }
        switch (template) {
            case "2.2":
            case "2.5":
                return createLargePicAdViewObject(adFeedModel, context, delegateFactory);
            case "2.1":
            case "2.4":
                // Unlike the banner helpers, this card ignores the preference key. It is always
                // the same class, gets setSelectData(true) and carries the detail path.
                RecommendAdViewObject recommendAdViewObject = new RecommendAdViewObject(context, adFeedModel, delegateFactory, this);
                recommendAdViewObject.setSelectData(true);
                recommendAdViewObject.addExtraValue("nh_path", "mcc-detail-recommend");
                return recommendAdViewObject;
            case "2.25":
            case "2.26":
                return createVerticalVideoAdViewObject(adFeedModel, context, delegateFactory);
            case "2.7":
            case "2.14":
                return createHorizonVideoAdViewObject(adFeedModel, context, delegateFactory);
            default:
                return null;
        }
    }

    /**
     * Key 1 picks a native class by path, key 2 a special banner, and any other value (0 when
     * unset) the plain banner. With key 1 and a path that is neither "content_detail_video" nor
     * "content_detail_news", the result stays null; for example, key 1 with path "feed" returns
     * null.
     */
    private ViewObject createHorizonVideoAdViewObject(AdFeedModel adFeedModel, Context context,
                                                      ActionDelegateFactory delegateFactory) {
        BannerVideoAdViewObject bannerVideoAdViewObject = null;
        if (adFeedModel != null && adFeedModel.adInfoVO != null && context != null) {
            // The key is read on every call, so a change to the stored value affects the next
            // object created.
            int key = PreferenceUtil.getLocalInstance().getInt("key_banner_ad_ui_exp", 0);
            switch (key) {
                case 1:
                    if ("content_detail_video".equals(adFeedModel.path)) {
                        bannerVideoAdViewObject = new NativeVideoDetailBannerVideoAdViewObject(context, adFeedModel, delegateFactory, this);
                    } else if ("content_detail_news".equals(adFeedModel.path)) {
                        bannerVideoAdViewObject = new NativeNewsDetailBannerVideoAdViewObject(context, adFeedModel, delegateFactory, this);
                    }
                    break;
                case 2:
                    bannerVideoAdViewObject = new SpecialBannerVideoAdViewObject(context, adFeedModel, delegateFactory, this);
                    break;
                default:
                    bannerVideoAdViewObject = new BannerVideoAdViewObject(context, adFeedModel, delegateFactory, this);
                    break;
            }

            // Guards the key-1 case where no class matched the path. Only an object that was
            // actually created is tagged.
            if (bannerVideoAdViewObject != null) {
                bannerVideoAdViewObject.addExtraValue("nh_path", "mcc-detail-recommend");
                bannerVideoAdViewObject.setSelectData(true);
            }
        }

        return bannerVideoAdViewObject;
    }

    /**
     * Uses the same selection as the horizontal helper, except there is no key-2 variant: a stored
     * 2 falls to default and yields the plain vertical banner.
     */
    private ViewObject createVerticalVideoAdViewObject(AdFeedModel adFeedModel, Context context,
                                                       ActionDelegateFactory delegateFactory) {
        BannerVideoAdViewObject bannerVideoAdViewObject = null;
        if (adFeedModel != null && adFeedModel.adInfoVO != null && context != null) {
            int key = PreferenceUtil.getLocalInstance().getInt("key_banner_ad_ui_exp", 0);
            switch (key) {
                case 1:
                    if ("content_detail_video".equals(adFeedModel.path)) {
                        bannerVideoAdViewObject = new NativeVideoDetailBannerVerticalAdViewObject(context, adFeedModel, delegateFactory, this);
                    } else if ("content_detail_news".equals(adFeedModel.path)) {
                        bannerVideoAdViewObject = new NativeNewsDetailBannerVerticalAdViewObject(context, adFeedModel, delegateFactory, this);
                    }
                    break;
                default:
                    bannerVideoAdViewObject = new BannerVerticalVideoAdViewObject(context, adFeedModel, delegateFactory, this);
                    break;
            }
            if (bannerVideoAdViewObject != null) {
                bannerVideoAdViewObject.addExtraValue("nh_path", "mcc-detail-recommend");
                bannerVideoAdViewObject.setSelectData(true);
            }
        }
        return bannerVideoAdViewObject;
    }


    /**
     * Large-picture banner with the same three-way key choice as the horizontal video helper,
     * including the null result for key 1 with an unmatched path.
     */
    private ViewObject createLargePicAdViewObject(AdFeedModel adFeedModel, Context context,
                                                  ActionDelegateFactory delegateFactory) {
        BaseAdViewObject bannerAdViewObject = null;
        if (adFeedModel != null && adFeedModel.adInfoVO != null && context != null) {
            int key = PreferenceUtil.getLocalInstance().getInt("key_banner_ad_ui_exp", 0);
            switch (key) {
                case 1:
                    if ("content_detail_video".equals(adFeedModel.path)) {
                        bannerAdViewObject = new NativeVideoDetailBannerAdViewObject(context, adFeedModel, delegateFactory, this);
                    } else if ("content_detail_news".equals(adFeedModel.path)) {
                        bannerAdViewObject = new NativeNewsDetailBannerAdViewObject(context, adFeedModel, delegateFactory, this);
                    }
                    break;
                case 2:
                    bannerAdViewObject = new SpecialBannerAdViewObject(context, adFeedModel, delegateFactory, this);
                    break;
                default:
                    bannerAdViewObject = new BannerAdViewObject(context, adFeedModel, delegateFactory, this);
                    break;
            }
            if (bannerAdViewObject != null) {
                bannerAdViewObject.addExtraValue("nh_path", "mcc-detail-recommend");
                bannerAdViewObject.setSelectData(true);
            }
        }
        return bannerAdViewObject;
    }


    /**
     * A missing adInfoVO or feedAd returns null, and tag ids outside sBannerTagIdList get the
     * right-picture object. For banner tag ids, live ads are chosen by pattern type alone and
     * never read the preference; other ads use the key. Unlike the plain helpers, key 1 with an
     * unmatched path does not return null: like key 2, it ends in the special banner object.
     */
    private ViewObject createMediationAdViewObject(AdFeedModel adFeedModel, Context context,
                                                   ActionDelegateFactory delegateFactory) {
        BaseMediationAdViewObject baseAdViewObject = null;
        if (adFeedModel.adInfoVO != null && adFeedModel.adInfoVO.feedAd != null) {
            if (sBannerTagIdList.contains(adFeedModel.adInfoVO.tagId)) {
                // The cast treats the stored feedAd as an MMFeedAd, the mediation SDK's feed ad
                // type.
                MMFeedAd feedAd = (MMFeedAd) adFeedModel.adInfoVO.feedAd;
                if (feedAd.isLiveAd()) {
                    // Pattern 1 maps to the large live banner and patterns 5 and 6 to the video
                    // live banner. Any other live pattern returns null rather than falling through
                    // to the non-live variants.
                    switch (feedAd.getPatternType()) {
                        case 1:
                            return new MedLiveLargeBannerViewObject(context, adFeedModel, delegateFactory, this);
                        case 5:
                        case 6:
                            return new MedLiveVideoBannerViewObject(context, adFeedModel, delegateFactory, this);
                        default:
                            break;
                    }
                    return null;
                }
                int key = PreferenceUtil.getLocalInstance().getInt("key_banner_ad_ui_exp", 0);
                switch (key) {
                    case 1:
                        if ("content_detail_video".equals(adFeedModel.path)) {
                            baseAdViewObject = new NativeVideoDetailBannerMedAdViewObject(context, adFeedModel, delegateFactory, this);
                        } else if ("content_detail_news".equals(adFeedModel.path)) {
                            baseAdViewObject = new NativeNewsDetailBannerMedAdViewObject(context, adFeedModel, delegateFactory, this);
                        }
                        break;
                    case 2:
                        // falls back to the special banner below
                        break;
                    default:
                        // The default branch, which includes an unset key read as 0, returns at
                        // once and skips the special-banner fallback below.
                        return new BannerMediationAdViewObject(context, adFeedModel, delegateFactory, this);
                }
                // Reached for key 2, and for key 1 when the path matched neither detail page, so
                // both cases end in the special banner.
                if (null == baseAdViewObject) {
                    baseAdViewObject = new SpecialBannerMedAdViewObject(context, adFeedModel, delegateFactory, this);
                }
            } else {
                return new RightPicMediationAdViewObject(context, adFeedModel, delegateFactory, this);
            }
        }
        return baseAdViewObject;
    }
}
