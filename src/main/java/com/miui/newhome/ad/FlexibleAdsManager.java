/*
 * Keeps a local cache of flexible feed ads and hands one out when a feed slot needs it. The cache
 * lives in MMKV when PreferenceUtilMMKVImpl initialized, or else in a serialized file in the app
 * files directory. Callers check hasSupportedAd2 for a cached ad whose template fits the current
 * ad's flexibleTemplateIds, then call getAdFromLocal2, which takes a matching ad whose id is not
 * in uniques, removes it from the cache and copies the slot's placement fields onto it. Each pick
 * starts a background refill check that requests remote ads, the template list and count depending
 * on how many cached ads of each kind remain. The log messages call these kinds small ("2.1;2.4")
 * and large ("2.2;2.5"). The singleton also tracks a 15-second check window through
 * recordCheckTime and isCacheExpired.
 */
package com.miui.newhome.ad;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.miui.home.feed.model.bean.ad.AdCacheWrapper;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.ui.fragment.main.MainMultiTabFragment;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtilMMKVImpl;
import com.miui.newhome.util.ThreadDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FlexibleAdsManager {

    /**
     * Built in the constructor from the files directory and the cache key with a ".txt" suffix; it
     * stays null when the application or its files directory is unavailable.
     */
    private String cacheFilePath;
    /**
     * Epoch millis of the last recordCheckTime call; it is 0 until then, so isCacheExpired returns
     * true before the first call.
     */
    private long lastCheckTime;

    /**
     * Gets the picked ad, or null when the remote request fails or no cached ad fits.
     */
    public interface AdCallback {
        void onResult(AdModel adModel);
    }

    /**
     * Reads back the single AdFeedModel array written by saveAdsToLocalFile2. Any exception, such
     * as a missing file or a bad cast, is reported and yields an empty list, so the result is
     * never null.
     */
    private List<AdFeedModel> readAdsFromLocalFile() {
        long startTime = System.currentTimeMillis();
        List<AdFeedModel> adFeedModels = new ArrayList<>();
        File file = new File(cacheFilePath);
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            AdFeedModel[] result = (AdFeedModel[]) ois.readObject();
            // The result is copied into an ArrayList because Arrays.asList is fixed-size and
            // callers remove entries through iterators.
            adFeedModels = new ArrayList<>(Arrays.asList(result));
        } catch (Exception e) {
            e.printStackTrace();
            OneTrackEvents.reportCatchException("getAdsFromFile", e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                OneTrackEvents.reportCatchException("getAdsFromFile", e.getMessage());
            }
        }
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "getAdsFromLocalFile() called,adFeedModels size is  " + adFeedModels.size() + ",duration:" + (System.currentTimeMillis() - startTime));
        return adFeedModels;
    }

    /**
     * Picks the store by the same isInitSuccess flag as saveAdsToCache, so reads and writes go to
     * the same place. If MMKV holds no wrapper, the result is an empty list.
     */
    private List<AdFeedModel> getCachedAds() {
        List<AdFeedModel> adFeedModels = new ArrayList<>();
        if (PreferenceUtilMMKVImpl.isInitSuccess) {
            AdCacheWrapper adCacheWrapper = PreferenceUtilMMKVImpl.getInstance().getParcelable(PreferenceUtilMMKVImpl.KEY.LOCAL_AD_CACHE, AdCacheWrapper.class);
            if (adCacheWrapper != null) {
                adFeedModels = adCacheWrapper.getCacheData();
            }
        } else {
            adFeedModels = readAdsFromLocalFile();
        }
        return adFeedModels;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static FlexibleAdsManager instance = new FlexibleAdsManager();
    }

    public static FlexibleAdsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Drops entries that are null, lack adInfoVO, or fail isAvailableAd, and writes the list back
     * only when something was dropped. For example, 5 cached ads with 2 unavailable returns 3 and
     * persists 3.
     */
    private List<AdFeedModel> getValidAds2() {
        List<AdFeedModel> adFeedModels = getCachedAds();
        if (ListUtil.isEmpty(adFeedModels)) {
            return new ArrayList<>();
        }
        int originSize = adFeedModels.size();
        Iterator<AdFeedModel> iterator = adFeedModels.iterator();
        while (iterator.hasNext()) {
            AdFeedModel model = iterator.next();
            if (model == null || model.adInfoVO == null || !model.isAvailableAd()) {
                iterator.remove();
            }
        }

        if (adFeedModels.size() < originSize) {
            saveAdsToCache(adFeedModels);
        }

        return adFeedModels;
    }

    /**
     * Uses the same pruning and write-back as getValidAds2, but returns only whether any ad
     * survives.
     */
    public boolean hasValidAd2() {
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "hasValidAd() called");
        List<AdFeedModel> adFeedModels = getCachedAds();
        if (ListUtil.isEmpty(adFeedModels)) {
            return false;
        }

        int originSize = adFeedModels.size();
        Iterator<AdFeedModel> iterator = adFeedModels.iterator();
        while (iterator.hasNext()) {
            AdFeedModel model = iterator.next();
            if (model == null || model.adInfoVO == null || !model.isAvailableAd()) {
                iterator.remove();
            }
        }

        if (adFeedModels.size() < originSize) {
            saveAdsToCache(adFeedModels);
        }

        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "hasValidAd() return " + ListUtil.checkListNotEmpty(adFeedModels));
        return ListUtil.checkListNotEmpty(adFeedModels);
    }

    /**
     * 刷新本地广告缓存
     */
    public void refreshAds() {
        // With a null list the cache counts as empty, and with no current ad it requests all four
        // templates, count 4, with no callback.
        fillLocalAdsIfNeeded(null, null, null, null);
    }

    /**
     * Starts the 15-second window checked by isCacheExpired.
     */
    public void recordCheckTime() {
        this.lastCheckTime = System.currentTimeMillis();
    }

    private FlexibleAdsManager() {
        if (ApplicationUtil.getApplication() != null && ApplicationUtil.getApplication().getFilesDir() != null) {
            cacheFilePath = ApplicationUtil.getApplication().getFilesDir().getAbsolutePath() + "/" + PreferenceUtilMMKVImpl.KEY.LOCAL_AD_CACHE + ".txt";
        }
    }

    /**
     * True only for a MainMultiTabFragment that is currently selected and whose channelType is
     * "recommend". Any other fragment, including null, gives false.
     */
    public boolean isRecommendTabSelected(Fragment fragment) {
        if (!(fragment instanceof MainMultiTabFragment)) {
            return false;
        }
        MainMultiTabFragment multiTabFragment = (MainMultiTabFragment) fragment;
        boolean isCurrentSelected = multiTabFragment.isCurrentTabSelected();
        boolean isRecommend = TextUtils.equals("recommend", multiTabFragment.channelType);
        return isCurrentSelected && isRecommend;
    }

    /**
     * Prunes the cache first through getValidAds2. An empty flexibleTemplateIds accepts any cached
     * ad. Otherwise a cached template must be a substring of the id string; for example, ids
     * "2.2;2.5" accept template "2.5" but not "2.1". uniques is not consulted, so true does not
     * guarantee that getAdFromLocal2 returns an ad.
     */
    public boolean hasSupportedAd2(AdFeedModel currentAd) {
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "hasSupportedAd() called");
        List<AdFeedModel> adFeedModels = getValidAds2();
        if (ListUtil.isEmpty(adFeedModels) || currentAd == null || currentAd.adInfoVO == null) {
            LogUtil.v("FlexibleAd", "FlexibleAdsManager", "hasSupportedAd() return false,because no cache data!");
            return false;
        }
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "getValidAds() return valid ad size " + adFeedModels.size());
        String templateIds = currentAd.adInfoVO.flexibleTemplateIds;
        if (TextUtils.isEmpty(templateIds)) {
            LogUtil.v("FlexibleAd", "FlexibleAdsManager", "hasSupportedAd() return true,support every ad style!");
            return true;
        }

        for (AdFeedModel feedModel : adFeedModels) {
            if (templateIds.contains(feedModel.adInfoVO.template)) {
                LogUtil.v("FlexibleAd", "FlexibleAdsManager", "hasSupportedAd() return true,has supported ad style!");
                return true;
            }
        }
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "hasSupportedAd() return false,has cache data,but no supported!");
        return false;
    }

    /**
     * Replaces the whole stored list; it does not merge.
     */
    private void saveAdsToCache(List<AdFeedModel> adFeedModels) {
        if (PreferenceUtilMMKVImpl.isInitSuccess) {
            PreferenceUtilMMKVImpl.getInstance().putParcelable(PreferenceUtilMMKVImpl.KEY.LOCAL_AD_CACHE, new AdCacheWrapper(adFeedModels));
        } else {
            saveAdsToLocalFile2(adFeedModels);
        }
    }

    /**
     * The returned AdModel is the cached ad's own adInfoVO, altered in place by copyAdAttributes.
     * By then it has already been removed from the cache by pickLocalAd.
     */
    public AdModel getAdFromLocal2(AdFeedModel currentAd, List<AdModel> uniques) {
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "getAdFromLocal() called");
        if (currentAd == null || currentAd.adInfoVO == null) {
            return null;
        }
        AdFeedModel localAdFeedModel = pickLocalAd(uniques, currentAd);
        if (localAdFeedModel == null || localAdFeedModel.adInfoVO == null) {
            return null;
        }
        return copyAdAttributes(currentAd.adInfoVO, localAdFeedModel.adInfoVO);
    }

    /**
     * The cache is read on the caller's thread, while the refill decision runs in the background.
     */
    public void checkNeedFillLocalAds2(AdFeedModel currentAd, List<AdModel> uniques, AdCallback callback) {
        List<AdFeedModel> cachedAds = getCachedAds();
        fillLocalAdsIfNeeded(cachedAds, currentAd, uniques, callback);
    }

    /**
     * With an empty or null cache, the current ad's ids decide the request: exactly "2.2;2.5"
     * requests those two templates with count 2; anything else requests all four with count 4.
     * With a non-empty cache, it prunes the list and counts each kind. No large ad requests 2
     * large. Otherwise, no small ad together with a current ad whose ids are exactly "2.1;2.4"
     * requests 2 small. Otherwise it requests nothing. The pruning alters the passed list but is
     * not persisted here.
     */
    private void fillLocalAdsIfNeeded(List<AdFeedModel> cachedAds, AdFeedModel currentAd, List<AdModel> uniques, AdCallback callback) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            // Uses exact equality, so a current ad accepting "2.1;2.2;2.4;2.5" sets neither flag.
            boolean isCurrentAdSupport11 = currentAd != null && currentAd.adInfoVO != null && TextUtils.equals("2.1;2.4", currentAd.adInfoVO.flexibleTemplateIds);
            boolean isCurrentAdSupport43 = currentAd != null && currentAd.adInfoVO != null && TextUtils.equals("2.2;2.5", currentAd.adInfoVO.flexibleTemplateIds);
            if (ListUtil.isEmpty(cachedAds)) {
                if (isCurrentAdSupport43) {
                    LogUtil.v("FlexibleAd", "FlexibleAdsManager", "checkNeedFillLocalAds(),local cache is empty, only request large ad!");
                    requestRemoteAds(currentAd, uniques, "2.2;2.5", 2, callback);
                } else {
                    LogUtil.v("FlexibleAd", "FlexibleAdsManager", "checkNeedFillLocalAds(),local cache is empty, request all ad style");
                    requestRemoteAds(currentAd, uniques, "2.1;2.2;2.4;2.5", 4, callback);
                }
                return;
            }

            int smallAdCount = 0, largeAdCount = 0;
            Iterator<AdFeedModel> iterator = cachedAds.iterator();
            while (iterator.hasNext()) {
                AdFeedModel adFeedModel = iterator.next();
                if (adFeedModel == null || adFeedModel.adInfoVO == null || !adFeedModel.isAvailableAd()) {
                    iterator.remove();
                    continue;
                }
                // Substring test: template "2.5" counts as large and "2.4" as small.
                if ("2.2;2.5".contains(adFeedModel.adInfoVO.template)) {
                    largeAdCount++;
                } else if ("2.1;2.4".contains(adFeedModel.adInfoVO.template)) {
                    smallAdCount++;
                }
            }
            // The large shortage is checked first, so small ads are refilled only when at least
            // one large ad is cached. For example, a cache with two "2.1" ads and nothing else
            // requests 2 large.
            if (largeAdCount == 0) {
                LogUtil.v("FlexibleAd", "FlexibleAdsManager", "checkNeedFillLocalAds(),local cache not empty, only request large ad");
                requestRemoteAds(currentAd, uniques, "2.2;2.5", 2, callback);
            } else if (smallAdCount == 0 && isCurrentAdSupport11) {
                LogUtil.v("FlexibleAd", "FlexibleAdsManager", "checkNeedFillLocalAds(),local cache not empty, only request small ad");
                requestRemoteAds(currentAd, uniques, "2.1;2.4", 2, callback);
            }
        });
    }

    /**
     * Walks the pruned cache in stored order; saveToLocal2 puts small ads first, so they are tried
     * first. It takes the first ad whose template fits and whose id matches no entry in uniques.
     */
    private AdFeedModel pickLocalAd(List<AdModel> uniques, AdFeedModel currentAd) {
        List<AdFeedModel> localAds = getValidAds2();
        if (ListUtil.isEmpty(localAds)) {
            return null;
        }

        AdFeedModel targetAds = null;
        // Non-null here because getAdFromLocal2 checked currentAd.adInfoVO before calling.
        String templateIds = currentAd.adInfoVO.flexibleTemplateIds;
        for (AdFeedModel feedModel : localAds) {
            if (feedModel == null || feedModel.adInfoVO == null) {
                continue;
            }
            AdModel adModel = feedModel.adInfoVO;
            if (TextUtils.isEmpty(templateIds) || templateIds.contains(adModel.template)) {
                if (ListUtil.isEmpty(uniques)) {
                    targetAds = feedModel;
                    // Breaking right after the removal keeps the for-each iterator from advancing
                    // over the changed list, which would throw ConcurrentModificationException.
                    localAds.remove(feedModel);
                    break;
                }

                boolean hasSample = false;
                for (AdModel UniqueAdModel : uniques) {
                    if (UniqueAdModel != null && UniqueAdModel.id == adModel.id) {
                        hasSample = true;
                        break;
                    }
                }
                if (!hasSample) {
                    targetAds = feedModel;
                    localAds.remove(feedModel);
                    break;
                }
            }
        }

        // The cache is rewritten only when an ad was taken. The refill passes a null callback, so
        // its result is only stored and never leads back into pickLocalAd.
        if (targetAds != null) {
            saveAdsToCache(localAds);
            fillLocalAdsIfNeeded(localAds, currentAd, null, null);
        }
        return targetAds;
    }

    /**
     * The local ad takes over the replaced slot's path, module, page number and feed position.
     * adReturnType becomes "add" when both ads share the same non-empty tagId, and "flexible"
     * otherwise, including when the current tagId is empty.
     */
    private AdModel copyAdAttributes(AdModel currentAd, AdModel localAd) {
        if (currentAd == null || localAd == null) {
            LogUtil.v("FlexibleAd", "FlexibleAdsManager", "getAdFromLocal() return：null");
            return null;
        }
        localAd.path = currentAd.path;
        localAd.fromPath = currentAd.fromPath;
        localAd.module = currentAd.module;
        localAd.fromModule = currentAd.fromModule;
        localAd.pageNumber = currentAd.pageNumber;
        localAd.setAdFeedPosition(currentAd.getAdFeedPosition());
        if (!TextUtils.isEmpty(currentAd.tagId) && currentAd.tagId.equals(localAd.tagId)) {
            localAd.adReturnType = "add";
        } else {
            localAd.adReturnType = "flexible";
        }
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "getAdFromLocal() return：" + localAd);
        return localAd;
    }


    private void requestRemoteAds(AdFeedModel currentAd, List<AdModel> uniques, String templateIds, int adCount, AdCallback callback) {
        // In basic mode it returns without invoking the callback at all.
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return;
        }
        // A throwaway model used only for request tracking; its tagId depends on
        // Constants.IS_XINRE.
        AdModel localAdModel = new AdModel();
        localAdModel.tagId = Constants.IS_XINRE ? "1.153.1.19" : "1.132.1.19";
        // adPath is captured for saveToLocal2 so fetched ads inherit the current ad's path; it is
        // "" when there is no current ad.
        String adPath = currentAd != null && currentAd.adInfoVO != null ? currentAd.adInfoVO.path : "";
        localAdModel.path = adPath;
        localAdModel.adFromPath = adPath;
        AdTracker2.trackAdRequest(localAdModel);

        Request request = Request.get();
        request.put("fromSource", "homeRecommend");
        request.put("adCount", adCount);
        request.put("templateIds", templateIds);
        // On success the callback is answered from the refreshed cache through getAdFromLocal2,
        // which removes the pick and starts another refill check. With no current ad, the callback
        // is never invoked on success.
        NetApi.getApi().getFlexibleAd(request).enqueue(new HttpCallback<List<AdFeedModel>>() {
            @Override
            public void onSuccess(List<AdFeedModel> data) {
                LogUtil.v("FlexibleAd", "FlexibleAdsManager", "getAdsFromRemote() onSuccess: data size " + (data == null ? "0" : data.size()));
                saveToLocal2(data, templateIds, adPath);
                if (currentAd != null && callback != null) {
                    boolean hasSupportedAd2 = hasSupportedAd2(currentAd);
                    if (hasSupportedAd2) {
                        AdModel adModel = getAdFromLocal2(currentAd, uniques);
                        callback.onResult(adModel);
                    } else {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                LogUtil.v("FlexibleAd", "FlexibleAdsManager", "getAdsFromRemote() onFailure: msg  " + msg);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Merges fresh ads into the existing cache. It skips null entries, entries without adInfoVO,
     * mediation ads, and templates outside the requested ids. Every kept ad shares one request id
     * and gets the current ad's path. Small ads are inserted at the front, so they end up in
     * reverse arrival order, and large ads are appended. For example, cache [L1] plus data [S1,
     * S2, L2] becomes [S2, S1, L1, L2].
     */
    private void saveToLocal2(List<AdFeedModel> data, String templateIds, String currentAdPath) {
        if (ListUtil.isEmpty(data) || TextUtils.isEmpty(templateIds)) {
            return;
        }
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "saveToLocal()");
        long curTime = System.currentTimeMillis();
        List<AdFeedModel> adFeedModels = getCachedAds();
        if (adFeedModels == null) {
            adFeedModels = new ArrayList<>();
        }
        String reqId = AdModelHelper.generateUniqueId();
        for (int i = 0; i < data.size(); i++) {
            AdFeedModel adFeedModel = data.get(i);
            if (adFeedModel == null) {
                continue;
            }
            //记录广告的获取时间
            adFeedModel.obtainAdTimeStamp = curTime;
            AdModel adModel = adFeedModel.adInfoVO;
            //拦截Mediation广告
            if (adModel == null || adModel.mediation != 0) {
                continue;
            }
            //只缓存templateIds中存在的广告
            if (!templateIds.contains(adModel.template)) {
                continue;
            }
            adModel.path = currentAdPath;
            adModel.adFromPath = currentAdPath;
            adModel.setAdReqId(reqId);
            LogUtil.v("FlexibleAd", "FlexibleAdsManager", "saveToLocal() called,ad style: " + adFeedModel.adInfoVO.template);
            if ("2.1;2.4".contains(adFeedModel.adInfoVO.template)) {
                adFeedModels.add(0, adFeedModel);
            } else if ("2.2;2.5".contains(adFeedModel.adInfoVO.template)) {
                adFeedModels.add(adFeedModel);
            }
            // Reported for every ad that passed the filters, whichever branch it took.
            AdTracker2.trackAdReturn(adFeedModel.adInfoVO, true, null);
        }

        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "saveToLocal() called,all cache data size is  " + adFeedModels.size());
        saveAdsToCache(adFeedModels);
    }

    /**
     * Overwrites the whole file. A null list is written as an empty array, which reads back as an
     * empty list.
     */
    private void saveAdsToLocalFile2(List<AdFeedModel> adFeedModels) {
        long startTime = System.currentTimeMillis();
        if (adFeedModels == null) {
            adFeedModels = new ArrayList<>();
        }
        File file = new File(cacheFilePath);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            // Written as an array to match the AdFeedModel[] cast in readAdsFromLocalFile.
            AdFeedModel[] adFeedModels1 = new AdFeedModel[adFeedModels.size()];
            adFeedModels.toArray(adFeedModels1);
            oos.writeObject(adFeedModels1);
        } catch (Exception e) {
            e.printStackTrace();
            OneTrackEvents.reportCatchException("saveAdsToFile", e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                OneTrackEvents.reportCatchException("saveAdsToFile", e.getMessage());
            }
        }
        LogUtil.v("FlexibleAd", "FlexibleAdsManager", "saveAdsToLocalFile() called,adFeedModels size is  " + adFeedModels.size() + ",duration:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * True when more than 15000 ms have passed since recordCheckTime; exactly 15000 ms gives
     * false.
     */
    public boolean isCacheExpired() {
        return System.currentTimeMillis() - lastCheckTime > 15000L;
    }
}
