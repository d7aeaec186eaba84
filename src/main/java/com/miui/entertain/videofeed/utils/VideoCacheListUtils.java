/*
 * Caches a short list of videos for the launcher. saveVideoCacheList fetches each video's playable
 * URL, preloads its images and video data, and stores the list as JSON in preferences, and the
 * getters read that JSON back. Freshness is tracked per video by a timestamp saved when its URL
 * arrives, compared against a validity period in seconds read from a native preference.
 * getPreVideoCacheList is the shared read path: each call re-parses the stored JSON, flags every
 * model as a launch cache entry and drops expired ones. The cover, ID, URL, first-model and
 * presence getters all build on it.
 */
package com.miui.entertain.videofeed.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.miui.entertain.feed.utils.GuideModelCache;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.GsonUtils;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.view.videoview.NHVideoPlayerHelper;
import com.galterex.pro.preload.VideoPreloader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoCacheListUtils {
    public static final String KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_TIME = "key_entertain_launcher_video_cache_time";
    public static final String KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_CONTENT = "key_entertain_launcher_video_cache_content";
    public static final String KEY_ENTERTAIN_LAUNCHER_VIDEO_REQUEST_CACHE_NUM = "key_entertain_launcher_video_request_cache_num";
    private static final String TAG = "VideoCacheListUtils";

    /**
     * Returns null when the model has no followable role.
     */
    public static String getAvatarUrl(HotsoonModel model) {
        String avatar = null;
        FollowAbleModel followableRole = model.getFollowableRole();
        if (followableRole != null) {
            avatar = followableRole.getAvatar();
        }
        return avatar;
    }

    /**
     * Uses the first image field if set, then the URL of the first image in the list, and returns
     * an empty string when neither exists.
     */
    public static String getCoverUrl(HotsoonModel homeBaseModel) {
        if (!TextUtils.isEmpty(homeBaseModel.getFirstImage())) {
            return homeBaseModel.getFirstImage();
        } else {
            List<Image> images = homeBaseModel.getImages();
            if (images != null && !images.isEmpty()) {
                return images.get(0).url;
            }
        }
        return "";
    }

    public static List<String> getPreVideoCacheCovers() {
        List<String> result = new ArrayList<>();
        List<HotsoonModel> preVideoCacheList = getPreVideoCacheList();
        if (preVideoCacheList == null || preVideoCacheList.size() == 0) {
            return result;
        }
        // Keeps the first occurrence of each cover in list order; entries with no cover add a
        // single empty string.
        preVideoCacheList.forEach(model -> {
            if (model != null && !result.contains(getCoverUrl(model))) {
                result.add(getCoverUrl(model));
            }
        });
        return result;
    }

    public static List<String> getPreVideoCacheIds() {
        List<String> result = new ArrayList<>();
        List<HotsoonModel> preVideoCacheList = getPreVideoCacheList();
        if (preVideoCacheList == null || preVideoCacheList.size() == 0) {
            return result;
        }
        preVideoCacheList.forEach(model -> {
            // Entries that share an ID collapse to one, and list order is kept.
            if (model != null && !result.contains(model.getId())) {
                result.add(model.getId());
            }
        });
        return result;
    }

    public static List<HotsoonModel> getPreVideoCacheList() {
        Type type = new TypeToken<List<HotsoonModel>>() {
        }.getType();
        // No stored value, an empty string, or JSON that parses to nothing all give a new empty
        // list, never null.
        String s = PreferenceUtil.getLocalInstance().getString(KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_CONTENT, "");
        if (!TextUtils.isEmpty(s)) {
            List<HotsoonModel> videoCacheModels = GsonUtils.fromJson(s, type);
            if (videoCacheModels != null && !videoCacheModels.isEmpty()) {
                Log.d(TAG, "getPreVideoCacheList: " + videoCacheModels);
                Iterator<HotsoonModel> iterator = videoCacheModels.iterator();
                while (iterator.hasNext()) {
                    HotsoonModel model = iterator.next();
                    // The flag is set on every parsed model, including those about to be removed,
                    // and it is not written back to preferences.
                    model.isLaunchVideoCache = true;
                    if (isExpire(model)) {
                        iterator.remove();
                    }
                }
                return videoCacheModels;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first unexpired entry, or null when none is stored or all have expired.
     */
    public static HotsoonModel getPreVideoCacheModel() {
        List<HotsoonModel> list = getPreVideoCacheList();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    public static List<String> getPreVideoCacheUrls() {
        List<String> result = new ArrayList<>();
        List<HotsoonModel> preVideoCacheList = getPreVideoCacheList();
        if (preVideoCacheList == null || preVideoCacheList.size() == 0) {
            return result;
        }
        preVideoCacheList.forEach(model -> {
            if (model != null && !result.contains(model.realVideoUrl)) {
                result.add(model.realVideoUrl);
            }
        });
        return result;
    }

    public static int getRequestCacheVideoNum() {
        // Defaults to one video when nothing is stored under the request-count key.
        int i = PreferenceUtil.getLocalInstance().getInt(KEY_ENTERTAIN_LAUNCHER_VIDEO_REQUEST_CACHE_NUM, 1);
        Log.d(TAG, "getRequestCacheVideoNum: " + i);
        return i;
    }

    public static boolean hasVideoCache() {
        List<HotsoonModel> list = getPreVideoCacheList();
        return list != null && list.size() > 0;
    }

    public static boolean isExpire(HomeBaseModel model) {
        // The per-video timestamp is in milliseconds and lives under the time key plus the video
        // ID. The bare time key holds the validity period in seconds and defaults to 24 hours.
        long oldTime = PrefNativeUtil.getLong(ApplicationUtil.getApplication(), KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_TIME + model.getId(), 0);
        long validTime = PrefNativeUtil.getLong(ApplicationUtil.getApplication(), KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_TIME, 24 * 60 * 60);
        // Example: a video saved at T with the default period and checked at T plus 25 hours gives
        // 90,000,000 ms, which is above 86,400,000, so it is expired. A video that was never
        // timestamped (0) is always expired.
        boolean isExpire = System.currentTimeMillis() - oldTime > validTime * 1000 || oldTime == 0;
        Log.d(TAG, model.getId() + " isExpire: " + isExpire);
        return isExpire;
    }

    public static boolean isFirstVideoCacheExpire() {
        // This model is the first stored entry, read before expired entries are dropped.
        String s = PreferenceUtil.getLocalInstance().getString(KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_CONTENT, "");
        List<HotsoonModel> stored = TextUtils.isEmpty(s) ? null : GsonUtils.fromJson(s, new TypeToken<List<HotsoonModel>>() {
        }.getType());
        HotsoonModel model = stored == null || stored.isEmpty() ? null : stored.get(0);
        if (model != null) {
            return isExpire(model);
        }
        return false;
    }

    public static void saveVideoCacheList(List<HotsoonModel> videos) {
        saveVideoCacheList(videos, null);
    }

    public static void saveVideoCacheList(final List<HotsoonModel> tempVideoList, final GuideModelCache.GuideCallback listener) {
        // A null or empty list clears the stored content, and the per-video timestamps are left in
        // place.
        if (tempVideoList == null || tempVideoList.isEmpty()) {
            PreferenceUtil.getLocalInstance().setString(KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_CONTENT, "");
            return;
        }
        final int[] preloadSuccessNum = {0};
        for (int i = 0; i < tempVideoList.size(); i++) {
            final HotsoonModel homeBaseModel = tempVideoList.get(i);
            // Each video gets its own request, so its callback can tell whether it belongs to the
            // first list entry by comparing bizDocId.
            final Request request = Request.get()
                                            .put("bizDocId", homeBaseModel.getId());
            request.put("from", "slideupMiniVideo");

            String coverUrl = getCoverUrl(homeBaseModel);
            String avatarUrl = getAvatarUrl(homeBaseModel);
            // Cover and avatar images are preloaded into Glide as soon as the loop reaches the
            // video, before its URL is fetched.
            if (!TextUtils.isEmpty(coverUrl)) {
                GlideApp.with(ApplicationUtil.getApplication().getApplicationContext()).load(coverUrl).preload();
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                GlideApp.with(ApplicationUtil.getApplication().getApplicationContext()).load(avatarUrl).preload();
            }
            NetApi.getApi().getVideoUrl(request).enqueue(true, new HttpCallback<String>() {
                @Override
                public void onSuccess(String realVideoUrl) {
                    Log.d(TAG, "saveVideoCacheList onSuccess: "+homeBaseModel.getId());
                    if (!TextUtils.isEmpty(realVideoUrl)) {
                        // The timestamp is stored before the video preload starts, so isExpire
                        // counts freshness from when the URL arrived, not from when the video
                        // finished loading.
                        PrefNativeUtil.setLong(ApplicationUtil.getApplication(), KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_TIME + homeBaseModel.getId(), System.currentTimeMillis());
                        // This is the same object as the list entry, so the URL and its obtain
                        // time end up in the JSON serialized from tempVideoList below.
                        HomeVideoModel model = homeBaseModel;
                        model.realVideoUrl = realVideoUrl;
                        model.realVideoUrlObtainTime = SystemClock.uptimeMillis();
                        // The first list entry is saved as the guide dialog model only by its own
                        // response, and only when a listener was passed.
                        if (listener != null && tempVideoList.get(0) != null && tempVideoList.get(0).getId() != null && request != null && tempVideoList.get(0).getId().equals(request.get("bizDocId"))) {
                            PreferenceUtil.getLocalInstance().setString("key_entertain_guild_dialog_model", GsonUtils.getGson().toJson(tempVideoList.get(0)));
                        }

                        VideoPreloader.getInstance(ApplicationUtil.getApplication()).preload(realVideoUrl, NHVideoPlayerHelper.getInstance().getHeader(realVideoUrl), homeBaseModel.fileSize, false, (success) -> {
                            // Runs whatever the preload result, and each completion overwrites the
                            // stored JSON with the whole list, so the last one to finish decides
                            // what is saved. Entries whose URL has not come back yet are stored
                            // without it and, unless an earlier save left a timestamp, read back
                            // as expired.
                            PreferenceUtil.getLocalInstance().setString(KEY_ENTERTAIN_LAUNCHER_VIDEO_CACHE_CONTENT, GsonUtils.toJson(tempVideoList));
                            // The listener receives the first entry only after that entry's own
                            // video preload completes.
                            if (listener != null && tempVideoList.get(0) != null && tempVideoList.get(0).getId() != null && request != null && tempVideoList.get(0).getId().equals(request.get("bizDocId"))) {
                                listener.onGuideModel(tempVideoList.get(0));
                            }
                        });
                        preloadSuccessNum[0]++;
                    }
                }
            });
        }
    }
}
