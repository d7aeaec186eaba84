/*
 * Uploads a list of local images in two stages. requestUploadTokens first builds one ImageBean per
 * image, indexed by the hash code of its local path, and asks the server for upload tokens keyed
 * by that id. startUploads then PUTs each matching file to its token's URL on a background thread.
 * Each finished upload is counted, and notifyIfFinished reports once the count reaches the number
 * of tokens, passing the last failure code (or 0) and the full bean list.
 */
package com.galterex.pro.upload;

import android.net.Uri;

import com.miui.home.feed.model.bean.ImageBean;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.model.bean.image.ImageUploadToken;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.NetEventListener;

public class ImageUploader {
    private UploadCallback callback;
    private List<ImageBean> imageBeans;
    // Keyed by the hash code of each image's local path
    private HashMap<Integer, ImageBean> imageBeansById = new HashMap<>();
    private List<Image> images;
    private List<ImageUploadToken> uploadTokens;
    /**
     * Counts uploads that are done, whether or not they succeeded; compared against the token
     * count to decide when to report.
     */
    private int completedCount = 0;
    /**
     * Stays 0 unless a token fails: 100 for a token with no matching bean, 101 for a failed or
     * non-200 upload; the last failure written wins.
     */
    private int resultCode;

    public ImageUploader(List<Image> list) {
        this.images = list;
    }

    /**
     * Copies each Image's fields into a new ImageBean, filling both the ordered list later passed
     * to the caller and the id map used to match tokens.
     */
    private void buildImageBeans() {
        this.imageBeans = new ArrayList();
        for (Image image : this.images) {
            ImageBean imageBean = new ImageBean();
            imageBean.localPath = Uri.parse(image.url).getPath();
            imageBean.mimeType = image.mimeType;
            imageBean.LONG_PIC_RATION = image.LONG_PIC_RATION;
            imageBean.height = image.height;
            imageBean.width = image.width;
            imageBean.originHeight = image.originHeight;
            imageBean.originWidth = image.originWidth;
            imageBean.imageType = image.imageType;
            // Images sharing a local path, or whose paths share a hash code, collapse to one map
            // entry. With two such images, only the second is requested and later gets a fileName,
            // though both stay in imageBeans.
            this.imageBeansById.put(Integer.valueOf(imageBean.localPath.hashCode()), imageBean);
            this.imageBeans.add(imageBean);
        }
    }

    public void requestUploadTokens(final UploadCallback uploadCallback) {
        this.callback = uploadCallback;
        // An empty list reports 103 at once, without building beans or calling the server.
        if (this.images.size() <= 0) {
            uploadCallback.onComplete(103, null);
            return;
        }
        buildImageBeans();
        ArrayList arrayList = new ArrayList();
        // One request entry is built per map key, so duplicates merged above are sent only once.
        for (Map.Entry<Integer, ImageBean> entry : this.imageBeansById.entrySet()) {
            int intValue = entry.getKey().intValue();
            ImageBean imageBean = entry.getValue();
            HashMap hashMap = new HashMap();
            hashMap.put("imageId", Integer.valueOf(intValue));
            hashMap.put("contentType", imageBean.mimeType);
            arrayList.add(hashMap);
        }
        com.miui.newhome.network.Request request = com.miui.newhome.network.Request.get().put("imageUploadVoList", arrayList);
        NetApi.getApi().getImageUploadToken(request).enqueue(new HttpCallback<List<ImageUploadToken>>() {
            @Override
            public void onFailure(String msg) {
                uploadCallback.onComplete(100, null);
            }

            @Override
            public void onSuccess(List<ImageUploadToken> list) {
                // A null body counts as a failure; a non-null list, even an empty one, goes on to
                // startUploads.
                if (list != null) {
                    ImageUploader.this.uploadTokens = list;
                    ImageUploader.this.startUploads();
                    return;
                }
                uploadCallback.onComplete(100, null);
            }
        });
    }

    private void notifyIfFinished() {
        // Example: with three tokens where the second upload returns 500, the third completion
        // makes the count 3, and onComplete gets 101 with all beans. completedCount is never
        // reset, so a later run on this instance would start from the old count.
        if (this.completedCount == this.uploadTokens.size()) {
            UploadCallback uploadCallback = this.callback;
            if (uploadCallback != null) {
                uploadCallback.onComplete(this.resultCode, this.imageBeans);
            }
        }
    }

    private void startUploads() {
        List<ImageUploadToken> list = this.uploadTokens;
        if (list == null || list.isEmpty()) {
            this.callback.onComplete(100, null);
        }
        for (final ImageUploadToken imageUploadToken : this.uploadTokens) {
            // A token whose imageId matches no bean counts as done with code 100, reported on the
            // calling thread rather than through the main-thread post.
            if (this.imageBeansById.get(Integer.valueOf(imageUploadToken.imageId)) == null) {
                this.completedCount++;
                this.resultCode = 100;
                notifyIfFinished();
            } else {
                // The upload runs off the calling thread because execute blocks until the server
                // responds.
                ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                    public void run() {
                        ImageBean imageBean = ImageUploader.this.imageBeansById.get(Integer.valueOf(imageUploadToken.imageId));
                        // The server's fileName is stored on the bean, which is the same object
                        // later handed to the callback.
                        imageBean.fileName = imageUploadToken.fileName;
                        MediaType parse = MediaType.parse(imageBean.mimeType);
                        Response response = null;
                        // The body is read from the file at the path taken from the image URI,
                        // typed with the bean's MIME type.
                        RequestBody create = RequestBody.create(parse, new File(imageBean.localPath));
                        Request build = new Request.Builder().url(imageUploadToken.uploadUrl).put(create).addHeader("Authorization", imageUploadToken.authorization).addHeader("x-kss-acl", "public-read").addHeader("Date", imageUploadToken.date).addHeader("Content-Type", imageBean.mimeType).build();
                        OkHttpClient build2 = new OkHttpClient.Builder().eventListenerFactory(new NetEventListener.NetEventListenerFactory()).build();
                        try {
                            response = build2.newCall(build).execute();
                            // Only status 200 counts as success; any other status, including other
                            // 2xx codes, sets 101.
                            if (response.code() == 200) {
                                // Counter and result updates are posted to the main thread, so the
                                // background uploads do not change them concurrently among
                                // themselves.
                                ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                                    public void run() {
                                        ImageUploader.this.completedCount++;
                                        ImageUploader.this.notifyIfFinished();
                                    }
                                });
                            } else {
                                ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                                    public void run() {
                                        ImageUploader.this.completedCount++;
                                        ImageUploader.this.resultCode = 101;
                                        ImageUploader.this.notifyIfFinished();
                                    }
                                });
                            }
                            LogUtil.i("UploadTask", response.toString());
                        } catch (Exception e) {
                            ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                                public void run() {
                                    ImageUploader.this.completedCount++;
                                    ImageUploader.this.resultCode = 101;
                                    ImageUploader.this.notifyIfFinished();
                                }
                            });
                            LogUtil.e("UploadTask", "upload error", e);
                        } finally {
                            miuix.core.util.b.a(response);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the run's result code and, when uploads were attempted, the bean list; the early
     * failure paths pass null instead.
     */
    public interface UploadCallback {
        void onComplete(int i, List<ImageBean> list);
    }
}
