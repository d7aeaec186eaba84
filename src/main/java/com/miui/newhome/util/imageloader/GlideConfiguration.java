package com.miui.newhome.util.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AppUtil;
import com.galterex.pro.cache.DiskCache;
import com.galterex.pro.cache.DiskCacheWrapper;
import com.galterex.pro.module.AppGlideModule;
import com.galterex.pro.storage.StorageUtils;

import java.io.File;

/**
 * Glide 相关配置
 */
public class GlideConfiguration extends AppGlideModule {
    /**
     * 250 * 1024 * 1024 = 262,144,000 bytes.
     */
    public static final int IMAGE_DISK_CACHE_MAX_SIZE = 250 * 1024 * 1024;
    private static final String INDIVIDUAL_DIR_NAME = "image-cache";

    public static File getCacheFile(Context context) {
        return StorageUtils.getCacheDirectory(context, INDIVIDUAL_DIR_NAME);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setConnectivityMonitorFactory((monitorContext, listener) -> new NHConnectivityMonitor(listener));
        // Only the main process gets this disk cache; other processes keep Glide's default.
        if (AppUtil.isMainProcess()) {
            builder.setDiskCache((DiskCache.Factory) () -> DiskCacheWrapper.create(getCacheFile(context), IMAGE_DISK_CACHE_MAX_SIZE));
        }
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .format(Constants.TOTAL_RAM <= 4 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)
                        .sizeMultiplier(getSizeMultiplier(Constants.TOTAL_RAM)));
        builder.a(false);
        super.applyOptions(context, builder);
    }

    private float getSizeMultiplier(int ram) {
        // Values below 3 count as 3. For example, 3 gives 0.75, 5 gives 0.85, and 7 and above is
        // capped at 0.95.
        ram = ram < 3 ? 3 : ram;
        // 按内存大小调节图片尺寸比例，ram=3G的设备为75%，最高为95%
        return (float) Math.min(0.75 + ((ram - 3) / 5f * 0.25f), 0.95f);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide then loads no modules from the manifest.
        return false;
    }
}
