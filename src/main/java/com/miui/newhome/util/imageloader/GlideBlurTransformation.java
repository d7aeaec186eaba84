/*
 * Glide transformation that blurs each decoded bitmap with the RenderScript intrinsic blur.
 * transform hands blurBitmap the target size and a fixed radius. blurBitmap scales the source,
 * runs the blur from an input allocation into an output allocation, copies the result into a
 * bitmap and frees the RenderScript objects.
 */
package com.miui.newhome.util.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.miui.newhome.util.ApplicationUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class GlideBlurTransformation extends BitmapTransformation {

    public Bitmap blurBitmap(Bitmap bitmap, float radius,int width,int height) {
        // Scaling to the requested size happens before blurring, with filtering off.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,width,height,false);
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
        //创建RenderScript上下文环境
        RenderScript rs = RenderScript.create(ApplicationUtil.getApplication());
        //创建高斯模糊脚本
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //创建用于传入处理数据的在分配内存
        Allocation allIn = Allocation.createFromBitmap(rs, scaledBitmap);
        //创建用于输出的内存
        Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);
        //设置模糊半径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // ScriptIntrinsicBlur accepts radii up to 25; below API 17 this call is skipped and
            // the script keeps its default radius.
            blurScript.setRadius(radius);
        }
        //设置输入内存
        blurScript.setInput(allIn);
        //模糊编码，并将内存填入输出内存
        blurScript.forEach(allOut);

        //拷贝数据到位图
        allOut.copyTo(outputBitmap);
        // The allocations, script and context are freed here after copyTo, so outputBitmap is the
        // only object that outlives the call.
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();

        return outputBitmap;
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the largest radius the intrinsic allows; the bitmap pool is not used.
        return blurBitmap(toTransform,25,outWidth,outHeight);
    }

    /**
     * Writes nothing into the digest, so this transformation adds no bytes to the cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
