/*
 * Builds a parameter map for each stage of an ad's life (request, return, exposure, clicks,
 * negative feedback, landing page, deeplink, mini-program and video end) and passes it to
 * OneTrackHelper.trackOneTrack2 under a fixed event name. Most events start from buildBaseParams,
 * which picks source, style, id, brand and URL by whether mediation is 1, then adds page context
 * through putPageParams. Click-like events go through buildClickParams, which also merges install
 * status and an image count. bindOneTrackedItem copies a feed's tracked-item object onto its ad
 * model; the algorithm-source keys appear only when that field is non-null.
 */
package com.miui.newhome.ad;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.statistics.OneTrackHelper;
import com.xiaomi.ad.mediation.drawad.MMDrawAd;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdTracker2 {
    /**
     * A null model sends nothing; success and error text are recorded only for mediation ads.
     */
    public static void trackAdReturn(AdModel adModel, boolean success, String errorMessage) {
        if (adModel == null) {
            return;
        }
        Map<String, Object> data = buildBaseParams(adModel);
        // mediation 1 marks an ad delivered through the aggregated mediation SDK
        if (adModel.mediation == 1) {
            data.put("request_status", success);
            data.put("request_error_info", errorMessage);
        }
        // The request id is added for both sources, after the base keys.
        data.put("ad_req_id", adModel.getAdReqId());
        OneTrackHelper.trackOneTrack2("ad_return", data);
    }

    /**
     * Unlike trackAdReturn, a null model is not rejected: the event is still sent, holding only
     * what getInstallStatusParams returns.
     */
    public static void trackAdExpose(AdModel adModel) {
        Map<String, String> params = AdTracker.getInstallStatusParams(adModel, true);
        Map<String, Object> data = buildBaseParams(adModel);
        // Install params are merged after the base keys, so any key they share replaces the base
        // value.
        if (params != null) {
            data.putAll(params);
        }
        if (adModel != null) {
            data.put("ad_return_type", adModel.adReturnType);
            data.put("ad_position", adModel.getAdFeedPosition());
            // Only templates 2.2 and 2.5 report an image count, and mediation ads never do.
            boolean isImgAd = "2.2".equals(adModel.template) || "2.5".equals(adModel.template);
            if (adModel.mediation != 1 && isImgAd) {
                if (adModel.imgUrls != null) {
                    // drop empty image urls before counting them
                    for (Iterator<String> iterator = adModel.imgUrls.iterator(); iterator.hasNext();) {
                        // Iterator.remove edits adModel.imgUrls itself, so the list stays pruned
                        // for every later reader and must support removal.
                        if (TextUtils.isEmpty(iterator.next())) {
                            iterator.remove();
                        }
                    }
                    // Example: urls ["a", "", null] shrink to one entry, so ad_img_count is 1.
                    data.put("ad_img_count", adModel.imgUrls.size());
                }
            }
        }

        OneTrackHelper.trackOneTrack2("ad_expose", data);
    }

    /**
     * A null model sends nothing; feedback type and feed position are added to the base keys.
     */
    public static void trackAdNegative(AdModel adModel, String negativeType) {
        if (adModel == null) {
            return;
        }

        Map<String, Object> data = buildBaseParams(adModel);
        data.put("ad_feedback_type", negativeType);
        data.put("ad_position", adModel.getAdFeedPosition());
        OneTrackHelper.trackOneTrack2("ad_negative", data);
    }

    /**
     * Builds a smaller map than buildBaseParams: tag, algorithm sources, source label and page
     * params, but no id, style, brand or URL; a null model sends an empty map.
     */
    public static void trackAdRequest(AdModel adModel) {
        Map<String, Object> data = new HashMap<>(4);
        if (adModel != null) {
            data.put("tag_id", adModel.tagId);
            if (adModel.oneTrackedItemVO != null) {
                data.put("feed_alg_source", adModel.oneTrackedItemVO.getFeedAlgSource());
                data.put("minivideo_alg_source", adModel.oneTrackedItemVO.getMiniVideoAlgSource());
            }
            // Same source labels as buildBaseParams, chosen by the same mediation test.
            if (adModel.mediation == 1) {
                data.put("ad_source", "聚合穿山甲");
            } else {
                data.put("ad_source", "小米");
            }
            putPageParams(data, adModel);
        }
        OneTrackHelper.trackOneTrack2("ad_request", data);
    }

    public static void trackLandingButtonClick(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        OneTrackHelper.trackOneTrack2("ad_landing_button_click", buildBaseParams(adModel));
    }

    public static void trackWechatMini(AdModel adModel, String clickArea, boolean success, boolean isH5Url) {
        Map<String, Object> data = buildClickParams(adModel, clickArea);
        data.put("to_mini", success);
        // The H5 flag is recorded only when opening the mini program failed.
        if (!success) {
            data.put("h5_url", isH5Url);
        }

        OneTrackHelper.trackOneTrack2("ad_wechat_mini", data);
    }

    public static void trackVideoOver(AdModel adModel, long playTime, long duration, long percentage) {
        // An empty click area means no ad_click_area key; the map names differ from the
        // parameters, so playTime is stored as duration and duration as item_video_length.
        Map<String, Object> data = buildClickParams(adModel, "");
        data.put("duration", playTime);
        data.put("item_video_length", duration);
        data.put("item_percent", percentage);
        OneTrackHelper.trackOneTrack2("ad_video_over", data);
    }

    public static void trackAdClick(AdModel adModel, String clickArea) {
        OneTrackHelper.trackOneTrack2("ad_click", buildClickParams(adModel, clickArea));
    }

    /**
     * Shared by click, mini-program and video-end events; repeats trackAdExpose's install and
     * image-count logic and adds the click area only when it is non-empty. A null model yields a
     * map holding just those extras.
     */
    private static Map<String, Object> buildClickParams(AdModel adModel, String clickArea) {
        Map<String, String> installParams = AdTracker.getInstallStatusParams(adModel, true);
        Map<String, Object> data = buildBaseParams(adModel);
        if (!TextUtils.isEmpty(clickArea)) {
            data.put("ad_click_area", clickArea);
        }
        if (installParams != null) {
            data.putAll(installParams);
        }
        if (adModel != null) {
            data.put("ad_return_type", adModel.adReturnType);
            data.put("ad_position", adModel.getAdFeedPosition());
            boolean isImgAd = "2.2".equals(adModel.template) || "2.5".equals(adModel.template);
            if (adModel.mediation != 1 && isImgAd) {
                if (adModel.imgUrls != null) {
                    for (Iterator<String> iterator = adModel.imgUrls.iterator(); iterator.hasNext();) {
                        if (TextUtils.isEmpty(iterator.next())) {
                            iterator.remove();
                        }
                    }
                    data.put("ad_img_count", adModel.imgUrls.size());
                }
            }
        }

        return data;
    }

    public static void trackLandingPageExpose(AdModel adModel, boolean exposeSuccess) {
        if (adModel == null) {
            return;
        }
        Map<String, Object> data = buildBaseParams(adModel);
        data.put("landing_status", exposeSuccess);
        OneTrackHelper.trackOneTrack2("ad_landing_page_expose", data);
    }

    public static void trackDeeplinkStart(AdContentInterface adContentInterface, String type) {
        // instanceof is false for null and for other AdContentInterface implementations, so only
        // AdModel instances produce an event.
        if (adContentInterface instanceof AdModel) {
            Map<String, Object> data = buildBaseParams((AdModel)adContentInterface);
            data.put("ad_deeplink_type", type);
            OneTrackHelper.trackOneTrack2("ad_deeplink_start", data);
        }
    }

    public static void trackDeeplinkResult(AdContentInterface adContentInterface, String type, boolean success) {
        if (adContentInterface instanceof AdModel) {
            Map<String, Object> data = buildBaseParams((AdModel)adContentInterface);
            data.put("ad_deeplink_type", type);
            data.put("is_success", success);
            OneTrackHelper.trackOneTrack2("ad_deeplink_result", data);
        }
    }

    /**
     * Copies the feed's tracked item onto its ad so that buildBaseParams and trackAdRequest can
     * read the algorithm sources.
     */
    public static void bindOneTrackedItem(AdFeedModel feedModel) {
        if (feedModel != null && feedModel.adInfoVO != null) {
            feedModel.adInfoVO.oneTrackedItemVO = feedModel.getOneTrackedItemVO();
        }
    }

    /**
     * Never returns null: a null model gives an empty map.
     */
    private static Map<String, Object> buildBaseParams(AdModel adModel) {
        Map<String, Object> baseParams = new HashMap<>(20);
        if (adModel != null) {
            baseParams.put("tag_id", adModel.tagId);
            if (adModel.oneTrackedItemVO != null) {
                baseParams.put("feed_alg_source", adModel.oneTrackedItemVO.getFeedAlgSource());
                baseParams.put("minivideo_alg_source", adModel.oneTrackedItemVO.getMiniVideoAlgSource());
            }
            // The mediation path always sets ad_url to an empty string; style, id and brand are
            // added only when feedAd is an MMDrawAd or MMFeedAd, and the draw type is tested
            // first.
            if (adModel.mediation == 1) {
                baseParams.put("ad_source", "聚合穿山甲");
                baseParams.put("ad_url", "");
                Object feedAd = adModel.feedAd;
                if (feedAd != null) {
                    if (feedAd instanceof MMDrawAd) {
                        MMDrawAd drawAd = (MMDrawAd) feedAd;
                        baseParams.put("ad_style", "穿山甲视频");
                        baseParams.put("ad_id", drawAd.getAdId());
                        baseParams.put("ad_brand", drawAd.getBrand());
                    } else if (feedAd instanceof MMFeedAd) {
                        MMFeedAd feedAd1 = (MMFeedAd) feedAd;
                        baseParams.put("ad_style", getFeedAdStyleName(feedAd1));
                        baseParams.put("ad_id", feedAd1.getAdId());
                        baseParams.put("ad_brand", feedAd1.getBrand());
                    }
                }
            } else {
                baseParams.put("ad_source", "小米");
                baseParams.put("ad_style", getTemplateStyleName(adModel.template));
                baseParams.put("ad_id", String.valueOf(adModel.id));
                baseParams.put("ad_url", TextUtils.isEmpty(adModel.getLandingPageUrl()) ?
                        adModel.getDeeplink() : adModel.getLandingPageUrl());
                baseParams.put("ad_brand", adModel.brand);
            }

            putPageParams(baseParams, adModel);
        }

        return baseParams;
    }

    /**
     * Callers ensure adModel is non-null. The page and module keys are put even when their values
     * are null, but ad_from_page only when non-empty and page_number only when positive.
     */
    private static void putPageParams(Map<String, Object> data, AdModel adModel) {
        data.put("page", adModel.path);
        data.put("from_page", adModel.fromPath);
        data.put("module",adModel.module);
        data.put("from_module",adModel.fromModule);
        if (!TextUtils.isEmpty(adModel.adFromPath)) {
            data.put("ad_from_page", adModel.adFromPath);
        }
        if (adModel.pageNumber > 0) {
            data.put("page_number", adModel.pageNumber);
        }
        // Experiment ids need mediation exactly 0, so a value other than 0 or 1 gets neither the
        // mediation fields nor the experiment ids.
        if (adModel.mediation == 0 && adModel.adExpVO != null) {
            data.put("ad_exp_id", adModel.adExpVO.getExperimentId());
            data.put("ad_exp_id_list", adModel.adExpVO.getAdExpIdList());
        }
    }

    /**
     * Null, empty or unlisted templates give an empty string; for example "2.14" shares the label
     * of "2.7", and "2.9" gives "".
     */
    private static String getTemplateStyleName(String adViewType) {
        if (!TextUtils.isEmpty(adViewType)) {
            switch (adViewType) {
                case "2.1":
                    return "小米小图";
                case "2.2":
                    return "小米大图";
                case "2.3":
                    return "小米组图";
                case "2.4":
                    return "小米应用下载小图";
                case "2.5":
                    return "小米应用下载大图";
                case "2.6":
                    return "小米应用下载组图";
                case "2.7":
                case "2.14":
                    return "小米视频广告";
                case "2.25":
                case "2.26":
                    return "竖版视频广告";
                default:
                    return "";
            }
        }

        return "";
    }

    /**
     * feedAd must be non-null; the caller's instanceof check ensures it. Live ads accept pattern
     * types 1, 5 and 6, other ads 1 to 5, so a live ad with pattern 2 yields "".
     */
    private static String getFeedAdStyleName(MMFeedAd feedAd) {
        if (feedAd.isLiveAd()) {
            int style = feedAd.getPatternType();
            if (style == 1) {
                return "穿山甲千川大图";
            }else if (style == 5){
                return "穿山甲千川视频";
            }else if (style == 6) {
                return "穿山甲千川直播流";
            }
        }else {
            int style = feedAd.getPatternType();
            if (style == 1
                    || style == 2
                    || style == 3
                    || style == 4) {
                return "穿山甲图片";
            }else if (style == 5){
                return "穿山甲视频";
            }

        }
        return "";
    }

}
