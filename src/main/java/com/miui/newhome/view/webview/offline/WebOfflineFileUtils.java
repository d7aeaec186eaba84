/*
 * Keeps a local cache of zipped web resources up to date and reads its index.
 * checkAndDownloadResource asks the daily-config endpoint for two zip descriptors, a general one
 * and a novel one, whenever either saved timestamp is 24 hours old. checkAndDownLoadModel compares
 * each descriptor with the one saved in its own config file and downloads when the server version
 * is higher or nothing valid is saved. download fetches the zip, checks its MD5, unpacks it,
 * refreshes WebOfflineManager and only then saves the descriptor. readResource merges every
 * unpacked folder's offlineCache.json into one URL-keyed map.
 */
package com.miui.newhome.view.webview.offline;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.miui.home.feed.model.ConfigManager;
import com.miui.home.feed.model.bean.ConfigEveryDayResponse;
import com.miui.newhome.base.Settings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.CoderUtil;
import com.miui.newhome.util.DownloadUtil;
import com.miui.newhome.util.FileUtils;
import com.miui.newhome.util.GsonUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地离线文件io操作工具类
 * 1、文件检测，下载以及解压
 * 2、读取配置文件以及文件
 */

public class WebOfflineFileUtils {
    private static final String TAG = WebOfflineFileUtils.class.getSimpleName();
    /**
     * Root of the cache; each zip unpacks into a subfolder here, and the two descriptor files sit
     * beside those folders.
     */
    private static final File PARENT_FOLDER = new File(ApplicationUtil.getApplication().getFilesDir(), "weboffline_v2");
    private static final File CONFIG_JSON_FILE = new File(PARENT_FOLDER, "config.json");
    private static final File CONFIG_JSON_NOVEL_FILE = new File(PARENT_FOLDER, "configNovel.json");
    /**
     * True while a config request is in flight, so that overlapping calls return early; it is
     * cleared on success or failure.
     */
    private static volatile boolean isCheckingAndDownloadResource = false;

    private WebOfflineFileUtils() {
    }


    /**
     * Decides for one descriptor whether to download. For example, a saved zipVersion of 3 with an
     * online version of 4 downloads, while an online version of 3 or lower keeps the cache.
     * Missing or non-JSON saved info also downloads. Callers pass a non-null online model, since
     * its version is read before any check.
     */
    private static void checkAndDownLoadModel(ZipResourceVo onlineModel, File configFile) {
        //存在文件并且版本号不高于本地，则不进行下载
        String localInfo = FileUtils.readFile2String(configFile);
        if (!TextUtils.isEmpty(localInfo) && GsonUtils.isJson(localInfo)) {
            ZipResourceVo offlineModel = null;
            try {
                // A parse failure leaves offlineModel null, which is treated as having no saved
                // version.
                offlineModel = GsonUtils.fromJson(localInfo, new TypeToken<ZipResourceVo>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (offlineModel == null || onlineModel.getZipVersion() > offlineModel.getZipVersion()) {

                LogUtil.d(TAG, "requestOfflineRes online version > offline version");
                //线上版本高于本地版本，重新下载
                download(onlineModel, configFile);
            }
            LogUtil.d(TAG, "requestOfflineRes online version <= offline version");
        } else {
            //文件不存在，不能解压或者文件下载错误，继续下载文件
            LogUtil.d(TAG, "requestOfflineRes save no request info, start download");

            download(onlineModel, configFile);
        }
    }

    public static void checkAndDownloadResource() {
        if (!Settings.isCTAAgreed()) {
            return;
        }

        long updateTime = PreferenceUtil.getLocalInstance().getLong("key_check_offline_res", 0L);
        long diffHome = System.currentTimeMillis() - updateTime;
        long updateNovelTime = PreferenceUtil.getLocalInstance().getLong("key_check_offline_novel_res", 0L);
        long diffNovel = System.currentTimeMillis() - updateNovelTime;
        // Returns early only when both timestamps are under 24 hours (86,400,000 ms) old. Math.abs
        // also counts a clock moved back by less than a day as recent. For example, home checked 2
        // h ago and novel 30 h ago still sends the request.
        if (Math.abs(diffHome) < 24 * 3600 * 1000 && Math.abs(diffNovel) < 24 * 3600 * 1000) {
            //24小时检测一次
            return;
        }

        if (isCheckingAndDownloadResource) {
            return;
        }
        Request request = new Request();
        request.put("firstUseMCC", ConfigManager.getFirstUseTime());
        request.put("ctaAgreed", Settings.isCTAAgreed());
        NetApi.getApi().getEveryDayConfig(request).enqueue(new HttpCallback<ConfigEveryDayResponse>() {
            @Override
            public void onFailure(String msg) {
                LogUtil.d(TAG, "onFailure msg:" + msg);
                isCheckingAndDownloadResource = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                isCheckingAndDownloadResource = true;
            }

            @Override
            public void onSuccess(ConfigEveryDayResponse r) {
                // Cleared first so that a null or partial response still lets the next check run.
                isCheckingAndDownloadResource = false;
                if (r == null) {
                    return;
                }

                ZipResourceVo onlineModel = r.getZipResourceVo();
                if (onlineModel != null) {
                    // The timestamp is saved before downloading, so a failed download waits for
                    // the next 24-hour window.
                    PreferenceUtil.getLocalInstance().setLong("key_check_offline_res", System.currentTimeMillis());
                    checkAndDownLoadModel(onlineModel, CONFIG_JSON_FILE);
                }
                // The novel descriptor is handled on its own; a missing general descriptor does
                // not block it.
                onlineModel = r.getNovelZipResourceVo();
                if (onlineModel == null) {
                    return;
                }
                PreferenceUtil.getLocalInstance().setLong("key_check_offline_novel_res", System.currentTimeMillis());
                checkAndDownLoadModel(onlineModel, CONFIG_JSON_NOVEL_FILE);

            }
        });
    }


    /**
     * Takes the descriptor and the config file where it is saved after success. Does nothing for a
     * null model or an empty URL.
     */
    private static void download(final ZipResourceVo offlineModel, final File localConfig) {
        if (offlineModel == null) {
            return;
        }
        String zipUrl = offlineModel.getZipUrl();
        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }
        FileUtils.createOrExistsDir(PARENT_FOLDER);
        // Deletes the entry named after the zip's base name, which is also the path it is unpacked
        // into below.
        FileUtils.deleteFile(new File(PARENT_FOLDER, offlineModel.getZipName()));
        //在创建一次，生成指定的zip文件
        final File zipFile = new File(PARENT_FOLDER, offlineModel.getZipName() + ".zip");
        DownloadUtil.download(zipUrl, zipFile.getPath(), new DownloadUtil.DownloadListener() {

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "download fail : " + msg);
            }

            @Override
            public void onProgress(int currentProgress) {
                LogUtil.d(TAG,"download onProgress : " + currentProgress);
            }

            @Override
            public void onStart() {
                Log.d(TAG, "download start" + offlineModel.getZipName());
            }

            @Override
            public void onFinish(String targetPath) {
                // Order matters here. An MD5 mismatch stops before unpacking and leaves the saved
                // descriptor as it was, so the next check retries. The descriptor is written last,
                // so an exception while unpacking also leaves it unchanged. The zip file is
                // deleted only after a successful unpack.
                try {
                    // 判断是否为正确的文件 check MD5
                    if (!TextUtils.equals(CoderUtil.getFileMD5(zipFile), offlineModel.getZipMD5())) {
                        Log.d(TAG, "download finish : check error MD5");
                        return;
                    }
                    // Unpacks into PARENT_FOLDER/<zip name without extension>, which is a folder
                    // readResource scans.
                    ZipUtils.unZipFile(targetPath,
                            PARENT_FOLDER.getPath() + "/" + FileUtils.getNameWithoutExtension(zipFile));

                    Log.d(TAG, "download finish : zip success");
                    FileUtils.deleteFile(zipFile);

                    // Reloads the in-memory index on a background thread so that requests pick up
                    // the new files.
                    WebOfflineManager.getInstance().readResource();
                    Log.d(TAG, "download finish : readResource success");
                    String localInfo = GsonUtils.toJson(offlineModel);
                    if (!TextUtils.isEmpty(localInfo)) {
                        Log.d(TAG, "download finish : save requestInfo success");

                        FileUtils.writeFileFromString(localConfig, localInfo);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "download finish : unzip error");
                }
            }
        });
    }

    /**
     * Loads one folder's offlineCache.json, a map from scheme-less URL to OfflineResModel. A
     * missing, empty or unparsable file gives an empty map. Entries lacking charset, file or MIME
     * type are dropped, and each entry is tagged with the folder name so its file can be found
     * later.
     */
    private static Map<String, OfflineResModel> getOfflineConfig(String parentFolder) {

        Map<String, OfflineResModel> offlineModel = new HashMap<>();
        String json = FileUtils.readFile2String(new File(PARENT_FOLDER.getPath() + "/" + parentFolder + "/offlineCache.json"));
        if (TextUtils.isEmpty(json)) {
            return offlineModel;
        }
        try {
            offlineModel = GsonUtils.fromJson(json, new TypeToken<Map<String, OfflineResModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (offlineModel == null || offlineModel.isEmpty()) {
            return new HashMap<>();
        }
        // Removing through the iterator keeps the loop valid while the map shrinks.
        for (Iterator<String> it = offlineModel.keySet().iterator(); it.hasNext(); ) {
            String fileName = it.next();
            OfflineResModel model = offlineModel.get(fileName);
            if (TextUtils.isEmpty(model.getCharset()) || TextUtils.isEmpty(model.getFile()) || TextUtils.isEmpty(model.getMimeType())) {
                it.remove();
            }
            model.setParentFolderName(parentFolder);
        }
        return offlineModel;
    }

    /**
     * 获取离线文件的inputstream
     */
    public static InputStream getResInputStream(String filePath, String fileName) {
        // Builds root + "/" + folder + file, with no separator between the last two. Returns null
        // if the file is absent or cannot be opened; the caller owns the returned stream.
        File file = new File(PARENT_FOLDER.getPath() + "/" + filePath + fileName);
        if (!file.exists()) {
            return null;
        }
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * 读取离线化配置文件
     */
    public static Map<String, OfflineResModel> readResource() {
        // Merges the index of every subfolder. A URL found in more than one folder keeps the entry
        // read last, and listFiles order is unspecified. If the root does not exist, listFiles
        // gives null and the result is empty.
        File[] files = PARENT_FOLDER.listFiles();
        // A concurrent map, so the manager can read it from several threads.
        Map<String, OfflineResModel> resourcesMap = new ConcurrentHashMap<>();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    resourcesMap.putAll(getOfflineConfig(file.getName()));
                }
            }
        }
        return resourcesMap;
    }
}
