/*
 * Shares feed content to WeChat, the WeChat timeline, Weibo or the system share sheet through one
 * lazily created singleton that sets up both SDKs when it is built. The public shareContent either
 * shares the given title and URL at once or first fetches share info from the server, and then the
 * private overload picks the target by TYPE. A non-empty image URL is loaded first, with the
 * bundled logo as the fallback when loading fails. Results go to a ShareCallBack held through a
 * weak reference, so a callback that has been collected just gets no report.
 */
package com.miui.entertain.videofeed.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.circle.ShareInfoModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.image.BitmapUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class EntertainShareUtil {
    private static final String TAG = "EntertainShareUtil";
    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_WEIBO = "com.sina.weibo";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    /**
     * Written once under the class lock in getInstance; volatile so a thread that reads it outside
     * the lock sees a fully built instance.
     */
    private static volatile EntertainShareUtil sInstance;
    /**
     * Replaced on each Weibo share from an Activity, so it holds the handler of the latest share
     * for getWbShareHandler.
     */
    private WbShareHandler mShareHandler;
    /**
     * Created and registered once in the constructor and reused for every WeChat request.
     */
    private IWXAPI mWxApi;

    /**
     * Double-checked locking: once the field is set, the unlocked check skips the lock, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances, each of which would register the SDKs again.
     */
    public static EntertainShareUtil getInstance() {
        if (sInstance == null) {
            synchronized (EntertainShareUtil.class) {
                if (sInstance == null) {
                    sInstance = new EntertainShareUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the application object rather than a caller's context, so the WeChat API and the Weibo
     * SDK setup are not tied to any Activity; the first getInstance call pays for this setup.
     */
    private EntertainShareUtil() {
        mWxApi = WXAPIFactory.createWXAPI(ApplicationUtil.getApplication(), WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        installWeibo();
    }

    /**
     * Returns the document's share URL, or an empty string when docInfo is null or has none, never
     * null.
     */
    public String getDetailShareUrl(DocInfo docInfo) {
        return docInfo != null && !TextUtils.isEmpty(docInfo.shareUrl) ? docInfo.shareUrl : "";
    }

    /**
     * Appends the model id as bizDocId, using & when the URL already contains ? and ? otherwise;
     * for example "page?a=1" with id 7 gives "page?a=1&bizDocId=7", and "page" gives
     * "page?bizDocId=7". A null model or an empty URL gives "".
     */
    public String getShareUrlByClient(HomeBaseModel homeBaseModel) {
        if (homeBaseModel == null || TextUtils.isEmpty(homeBaseModel.getUrl())) {
            return "";
        }
        if (homeBaseModel.getUrl().contains("?")) {
            return homeBaseModel.getUrl() + "&bizDocId=" + homeBaseModel.getId();
        }
        return homeBaseModel.getUrl() + "?bizDocId=" + homeBaseModel.getId();
    }

    /**
     * Builds the same string as getShareUrlByClient, by the same rule.
     */
    public String getShareUrl(HomeBaseModel homeBaseModel) {
        if (homeBaseModel == null || TextUtils.isEmpty(homeBaseModel.getUrl())) {
            return "";
        }
        if (homeBaseModel.getUrl().contains("?")) {
            return homeBaseModel.getUrl() + "&bizDocId=" + homeBaseModel.getId();
        }
        return homeBaseModel.getUrl() + "?bizDocId=" + homeBaseModel.getId();
    }

    /**
     * With both a title and a URL, this shares at once. Otherwise it fetches share
     * info for the model id. Server fields win, and the passed values fill only the fields the
     * server left empty. Without a model it reports failure. The callback is read from the weak
     * reference once, on entry.
     */
    public void shareContent(final Context context, String title, String text, String url, String imageUrl, final HomeBaseModel homeBaseModel, final TYPE type, final WeakReference<ShareCallBack> weakReference) {
        final ShareCallBack shareCallBack = weakReference.get();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            if (homeBaseModel == null) {
                if (shareCallBack != null) {
                    shareCallBack.shareFail();
                    return;
                }
                return;
            }
            // pgc when the model has no followable role, the role type is empty, or it equals the
            // author type; any other role type gives ugc. This goes to the server as shareType,
            // together with the model id.
            String type2 = (homeBaseModel.getFollowableRole() == null || TextUtils.isEmpty(homeBaseModel.getFollowableRole().getType()) || TextUtils.equals(homeBaseModel.getFollowableRole().getType(), FollowAbleModel.TYPE.author.toString())) ? "pgc" : "ugc";
            // Final copies so the anonymous callback can use the caller's values as fallbacks.
            final String shareUrl = url;
            final String shareTitle = title;
            final String shareText = text;
            final String shareImageUrl = imageUrl;

            Request request = Request.get();
            request.put("id", homeBaseModel.getId());
            request.put("shareType", type2);
            // Asynchronous: the method returns before the server answers, and the share then
            // happens in one of the callbacks below.
            NetApi.getApi().getShareInfo(request).enqueue(new HttpCallback<ShareInfoModel>() {
                @Override
                public void onSuccess(ShareInfoModel shareInfoModelBaseResult) {
                    if (TextUtils.isEmpty(shareInfoModelBaseResult.shareTitle)) {
                        shareInfoModelBaseResult.shareTitle = shareTitle;
                    }
                    if (TextUtils.isEmpty(shareInfoModelBaseResult.shareText)) {
                        shareInfoModelBaseResult.shareText = shareText;
                    }
                    if (TextUtils.isEmpty(shareInfoModelBaseResult.shareUrl)) {
                        shareInfoModelBaseResult.shareUrl = shareUrl;
                    }
                    if (TextUtils.isEmpty(shareInfoModelBaseResult.shareImageUrl)) {
                        shareInfoModelBaseResult.shareImageUrl = shareImageUrl;
                    }
                    // Goes to the private overload, which takes no model, so a response that still
                    // lacks a title or URL cannot start another fetch.
                    shareContent(context, shareInfoModelBaseResult.shareTitle, shareInfoModelBaseResult.shareText, shareInfoModelBaseResult.shareUrl, shareInfoModelBaseResult.shareImageUrl, type, weakReference);
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // shareCallBack was read before the request and is captured here, so the
                    // callback is strongly held until the request finishes.
                    if (shareCallBack != null) {
                        shareCallBack.shareFail();
                    }
                }
            });
            // Keeps the direct share below from also running while the fetch is pending.
            return;
        }
  shareContent(context, title, text, url, imageUrl, type, weakReference);
    }

    /**
     * Routes by type. For both WeChat types an empty imageUrl means the logo is decoded here, on
     * the calling thread, and shared at once; otherwise the URL goes through the image loader.
     * Weibo passes imageUrl to the loader as it is, and more uses the text chooser with no image.
     * A null type does nothing and reports nothing.
     */
    private void shareContent(Context context, String title, String text, String url, String imageUrl, TYPE type, WeakReference<ShareCallBack> weakReference) {
        if (type == TYPE.wechat) {
            if (TextUtils.isEmpty(imageUrl)) {
                shareTextToWechat(context, title, text, url, getSharePicture(context), weakReference);
            } else {
                shareTextToWechat(context, title, text, url, imageUrl, weakReference);
            }
        } else if (type == TYPE.wechatTimeLine) {
            if (TextUtils.isEmpty(imageUrl)) {
                shareTextToWechatTimeline(context, title, text, url, getSharePicture(context), weakReference);
            } else {
                shareTextToWechatTimeline(context, title, text, url, imageUrl, weakReference);
            }
        } else if (type == TYPE.weibo) {
            shareTextToWeibo(context, title, url, imageUrl, weakReference);
        } else if (type == TYPE.more) {
            shareText(context, title, url, weakReference);
        }
    }

    /**
     * Chat entry point: passes scene 0 to shareToWechat.
     */
    public void shareTextToWechat(final Context context, final String title, final String text, final String url, final Bitmap bitmap, final WeakReference<ShareCallBack> weakReference) {
        shareToWechat(context, title, text, url, bitmap, 0, weakReference);
    }

    /**
     * Needs a context and at least one of url or title, and otherwise returns with no callback.
     * The message is built here but sent only once the listener below has turned the bitmap into
     * bytes, which become the thumbnail.
     */
    private void shareToWechat(final Context context, final String title, final String text, final String url, final Bitmap bitmap, final int scene, final WeakReference<ShareCallBack> weakReference) {
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(title))) {
            final ShareCallBack shareCallBack = weakReference.get();
            // Without the WeChat app installed it shows a toast and reports failure instead of
            // sending.
            if (!AppUtil.isAppInstalled(context, PACKAGE_WECHAT)) {
                ToastUtil.show(context, R.string.share_fail_install);
                if (shareCallBack != null) {
                    shareCallBack.shareFail();
                    return;
                }
                return;
            }
            final WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            final WXMediaMessage wXMediaMessage = new WXMediaMessage(webpageObject);
            wXMediaMessage.title = title;
            // Empty text leaves description unset.
            if (!TextUtils.isEmpty(text)) {
                wXMediaMessage.description = text;
            }
            BitmapUtils.bmpToByteArray(bitmap, new BitmapUtils.BitmapListener() {
                @Override
                public void onBitmapConvertFinish(byte[] byteArray) {
                    try {
                        wXMediaMessage.thumbData = byteArray;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request tag.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = wXMediaMessage;
                        // scene is copied as given: 0 from the chat entry point, 1 from the
                        // timeline entry point.
                        req.scene = scene;
                        mWxApi.sendReq(req);
                    } catch (Exception unused) {
                        if (shareCallBack != null) {
                            shareCallBack.shareFail();
                        }
                    }
                    if (shareCallBack != null) {
                        shareCallBack.shareSuccess();
                    }
                }
            });
        }
    }

    /**
     * Loads the image from imageUrl and shares it. On load failure the logo is decoded on a background
     * thread, and the share continues on the main thread.
     */
    private void shareTextToWechat(final Context context, final String title, final String text, final String url, String imageUrl, final WeakReference<ShareCallBack> weakReference) {
        ImageLoader.loadPhoto(context, imageUrl, new ImageLoader.OnProgressListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareTextToWechat(context, title, text, url, bitmap, weakReference);
            }

            @Override
            public void onFailure() {
                // Decoding the logo resource happens off the main thread, and only the share
                // itself is posted back to the main thread.
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    Bitmap sharePicture = getSharePicture(context);
                    ThreadDispatcher.getInstance().postToMainThread(() -> shareTextToWechat(context, title, text, url, sharePicture, weakReference));
                });
            }
        });
    }

    /**
     * Timeline entry point: the same as the chat share but with scene 1.
     */
    public void shareTextToWechatTimeline(Context context, String title, String text, String url, Bitmap bitmap, WeakReference<ShareCallBack> weakReference) {
        shareToWechat(context, title, text, url, bitmap, 1, weakReference);
    }

    /**
     * Same load-then-fallback flow as the chat variant, ending in the timeline share.
     */
    private void shareTextToWechatTimeline(final Context context, final String title, final String text, final String url, String imageUrl, final WeakReference<ShareCallBack> weakReference) {
        ImageLoader.loadPhoto(context, imageUrl, new ImageLoader.OnProgressListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareTextToWechatTimeline(context, title, text, url, bitmap, weakReference);
            }

            @Override
            public void onFailure() {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    Bitmap sharePicture = getSharePicture(context);
                    ThreadDispatcher.getInstance().postToMainThread(() -> shareTextToWechatTimeline(context, title, text, url, sharePicture, weakReference));
                });
            }
        });
    }

    /**
     * Sends plain text through the system chooser. Needs a context and a title or URL, else it
     * reports failure. When both are set the text is the title and URL on two lines, so "News" and
     * "page" give "News\npage"; otherwise it is whichever one is set.
     */
    public void shareText(Context context, String title, String url, WeakReference<ShareCallBack> weakReference) {
        String text;
        ShareCallBack shareCallBack = weakReference.get();
        if (context != null && !(TextUtils.isEmpty(url) && TextUtils.isEmpty(title))) {
            if (TextUtils.isEmpty(title)) {
                text = url;
            } else if (!TextUtils.isEmpty(url)) {
                text = title + "\n" + url;
            } else {
                text = title;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.dialog_share)));
            // Success is reported as soon as the chooser starts, before the user picks or cancels
            // a target.
            if (shareCallBack != null) {
                shareCallBack.shareSuccess();
                return;
            }
            return;
        }
        if (shareCallBack != null) {
            shareCallBack.shareFail();
        }
    }

    /**
     * Decodes a new bitmap from the logo drawable on every call; the WeChat paths call it on the
     * calling thread for empty image URLs and on a background thread after a failed load.
     */
    public Bitmap getSharePicture(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
    }

    /**
     * Installs the Weibo SDK with the app key, redirect URL and permission scope, using the
     * application object; the constructor calls it once.
     */
    public void installWeibo() {
        AuthInfo authInfo = new AuthInfo(ApplicationUtil.getApplication(), WB_APP_KEY, REDIRECT_URL, SCOPE);
        WbSdk.install(ApplicationUtil.getApplication(), authInfo);
    }

    /**
     * Text-only Weibo share with no callback, so no outcome is reported; it sends only when
     * context is an Activity. The text follows the same title and URL rule as shareText.
     */
    public void shareTextToWeibo(Context context, String title, String url) {
        String text;
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(title))) {
            if (!AppUtil.isAppInstalled(context, PACKAGE_WEIBO)) {
                ToastUtil.show(context, R.string.share_fail_install);
                return;
            }
            if (TextUtils.isEmpty(title)) {
                text = url;
            } else if (!TextUtils.isEmpty(url)) {
                text = title + "\n" + url;
            } else {
                text = title;
            }
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = text;
            weiboMultiMessage.textObject = textObject;
            if (context instanceof Activity) {
                // A new handler for each share, kept in mShareHandler for getWbShareHandler.
                mShareHandler = new WbShareHandler((Activity) context);
                mShareHandler.registerApp();
                mShareHandler.shareMessage(weiboMultiMessage, true);
            }
        }
    }

    /**
     * Loads imageUrl and shares with the loaded bitmap, or with the logo decoded in the background
     * when loading fails.
     */
    private void shareTextToWeibo(final Context context, final String title, final String url, String imageUrl, final WeakReference<ShareCallBack> weakReference) {
        ImageLoader.loadPhoto(context, imageUrl, new ImageLoader.OnProgressListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareTextToWeibo(context, title, url, bitmap, weakReference);
            }

            @Override
            public void onFailure() {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    Bitmap sharePicture = getSharePicture(context);
                    ThreadDispatcher.getInstance().postToMainThread(() -> shareTextToWeibo(context, title, url, sharePicture, weakReference));
                });
            }
        });
    }

    /**
     * The text follows the same rule as shareText, and the image is attached only when bitmap is
     * non-null. A missing context, or an empty title and URL, reports failure; a missing Weibo app
     * shows a toast and reports failure; a context that is not an Activity sends nothing and
     * reports nothing.
     */
    private void shareTextToWeibo(Context context, String title, String url, Bitmap bitmap, WeakReference<ShareCallBack> weakReference) {
        String text;
        ShareCallBack shareCallBack = weakReference.get();
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(title))) {
            if (!AppUtil.isAppInstalled(context, PACKAGE_WEIBO)) {
                ToastUtil.show(context, R.string.share_fail_install);
                if (shareCallBack != null) {
                    shareCallBack.shareFail();
                    return;
                }
                return;
            }
            if (TextUtils.isEmpty(title)) {
                text = url;
            } else if (!TextUtils.isEmpty(url)) {
                text = title + "\n" + url;
            } else {
                text = title;
            }
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = text;
            weiboMultiMessage.textObject = textObject;
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                weiboMultiMessage.imageObject = imageObject;
            }
            if (context instanceof Activity) {
                try {
                    mShareHandler = new WbShareHandler((Activity) context);
                    mShareHandler.registerApp();
                    mShareHandler.shareMessage(weiboMultiMessage, true);
                } catch (Exception unused) {
                    if (shareCallBack != null) {
                        shareCallBack.shareFail();
                    }
                }
                if (shareCallBack != null) {
                    shareCallBack.shareSuccess();
                }
            }
        } else if (shareCallBack != null) {
            shareCallBack.shareFail();
        }
    }

    /**
     * Returns the handler of the latest Weibo share made from an Activity, or null before any.
     */
    public WbShareHandler getWbShareHandler() {
        return mShareHandler;
    }

    /**
     * Read by the private shareContent: more opens the system chooser, wechat uses scene 0,
     * wechatTimeLine scene 1 and weibo the Weibo SDK.
     */
    public enum TYPE {
        more,
        wechat,
        wechatTimeLine,
        weibo
    }

    /**
     * Callers pass it inside a WeakReference; each share method reads it once and skips reporting
     * when it has been collected.
     */
    public interface ShareCallBack {
        void shareFail();

        void shareSuccess();
    }
}
