/*
 * Sends app content to WeChat chats, WeChat Moments, Weibo or the system share chooser through one
 * shared singleton. The public shareContent either uses a ready title and URL or first fetches
 * share data from the server by model id. The private shareContent then routes by TYPE: it checks
 * that the target app is installed, broadcasts a local pause-video intent, loads the thumbnail by
 * URL (falling back to the bundled logo, decoded off the main thread) and builds the SDK message.
 * Results go to a weakly held ShareCallBack, so a callback that has been collected gets no call.
 * The Weibo handler from the last Weibo share is kept in a field that callers can read or clear.
 */
package com.miui.newhome.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.circle.ShareInfoModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.config.Constants;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.image.BitmapUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * Lazily created singleton; the WeChat API object and the Weibo share handler are instance state
 * shared by every share call.
 */
public class ShareUtil {

    /**
     * Package names passed to AppUtil.isAppInstalled before a share to that platform is attempted.
     */
    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_WEIBO = "com.sina.weibo";

    public final static String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";// 应用的APP_KEY
    public final static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";// 应用的回调页
    public final static String SCOPE =
            "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write"; // 应用申请的高级权限
    /**
     * Boolean extra on the pause broadcast; it is true for WeChat and Weibo shares and false for
     * the system chooser path.
     */
    public final static String EXTRA_KEY_RESET_IGNORE_PAUSE = "reset_ignore_pause";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "ShareUtil";
    /**
     * Created and registered in the constructor; openWeChatProgram recreates it if it is null.
     */
    private IWXAPI mWxApi;

    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile ShareUtil sInstance;

    /**
     * Replaced on each Weibo share made from an Activity and cleared by resetWbShareHandler; null
     * until the first such share.
     */
    private WbShareHandler mShareHandler;

    private ShareUtil() {
        // Built from the application context, so the singleton holds no Activity.
        mWxApi = WXAPIFactory.createWXAPI(ApplicationUtil.getApplication(), WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        // When Constants.IS_XINRE is set, the Weibo SDK is never installed, but WeChat is still
        // registered.
        if (Constants.IS_XINRE) {
            return;
        }
        installWeibo();
    }

    public static ShareUtil getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each constructing one.
        if (sInstance == null) {
            synchronized (ShareUtil.class) {
                if (sInstance == null) {
                    sInstance = new ShareUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * On a missing package, shows a toast, calls shareFail and returns false; every caller stops
     * the share on false.
     */
    private boolean isApplicationInstalledInternal(Context context, String applicationPkg, WeakReference<ShareCallBack> shareCallBack) {
        if (!AppUtil.isAppInstalled(context, applicationPkg)) {
            ToastUtil.show(context, R.string.share_fail_install);
            if (shareCallBack != null && shareCallBack.get() != null) {
                shareCallBack.get().shareFail();
            }
            return false;
        }

        return true;
    }

    /**
     * Uses resetIgnorePause false; the platform paths in shareContent call the two-argument form
     * with true.
     */
    public static void sendPauseVideoBroadcast(Context context) {
        sendPauseVideoBroadcast(context, false);
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with it in this process get
     * the intent.
     */
    public static void sendResumeVideoBroadcast(Context context) {
        Intent intent = new Intent("com.qxr.feedaction_resume_share_video");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Loads the thumbnail asynchronously and continues with the Bitmap overload. On load failure,
     * the logo is decoded on a background thread and the share is posted back to the main thread,
     * so a failed load still shares.
     */
    private void shareTextToWechatTimeline(Context context, String shareTitle, String shareText, String shareUrl, String shareImageUrl,
                                           WeakReference<ShareCallBack> shareCallBack) {
        ImageLoader.loadPhoto(context, shareImageUrl, new ImageLoader.OnProgressListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareTextToWechatTimeline(context, shareTitle, shareText, shareUrl, bitmap, shareCallBack);
            }

            @Override
            public void onFailure() {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    Bitmap bitmap = getSharePicture(context);
                    ThreadDispatcher.getInstance().postToMainThread(() -> shareTextToWechatTimeline(context, shareTitle, shareText, shareUrl,
                            bitmap, shareCallBack));
                });
            }
        });
    }

    /**
     * Common WeChat path for chat and Moments, where scene picks the target. It fails at once
     * without a context, or when both URL and title are empty.
     */
    private void shareToWechat(Context context, String shareTitle, String shareText, String shareUrl, Bitmap shareBitmap, final int scene,
                               WeakReference<ShareCallBack> shareCallBack) {
        if (context == null || (TextUtils.isEmpty(shareUrl) && TextUtils.isEmpty(shareTitle))) {
            if (shareCallBack != null && shareCallBack.get() != null) {
                shareCallBack.get().shareFail();
            }
            return;
        }
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        if (!TextUtils.isEmpty(shareText)) {
            msg.description = shareText;
        }
        // The thumbnail is converted to bytes asynchronously, and the request is only built and
        // sent in the listener, after msg already holds the URL, title and description.
        BitmapUtils.bmpToByteArray(shareBitmap, new BitmapUtils.BitmapListener() {
            @Override
            public void onBitmapConvertFinish(byte[] result) {
                try {
                    msg.thumbData = result;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds, as a string, gives each request its own
                    // transaction value.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = scene;
                    mWxApi.sendReq(req);
                    // Success is reported as soon as sendReq returns without throwing; the boolean
                    // it returns is not consulted.
                    if (shareCallBack != null && shareCallBack.get() != null) {
                        shareCallBack.get().shareSuccess();
                    }
                } catch (Exception e) {
                    if (shareCallBack != null && shareCallBack.get() != null) {
                        shareCallBack.get().shareFail();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    public String getDetailShareUrl(DocInfo docInfo) {
        // Never returns null: a null docInfo or an empty share URL gives "".
        return docInfo != null && !TextUtils.isEmpty(docInfo.shareUrl) ? docInfo.shareUrl : "";
    }

    /**
     * Decodes synchronously; callers here run it on a background thread after a failed image load,
     * or on the calling thread when no image URL was given.
     */
    public Bitmap getSharePicture(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_logo);
    }

    public String getShareUrl(HomeBaseModel homeBaseModel) {
        // Appends the model id as bizDocId, choosing the separator by whether a query string
        // exists: url "/doc" with id 42 gives "/doc?bizDocId=42", and "/doc?a=1" gives
        // "/doc?a=1&bizDocId=42"; a null model or empty URL gives "".
        return homeBaseModel != null && !TextUtils.isEmpty(homeBaseModel.getUrl()) ? homeBaseModel.getUrl().contains("?")
                ? homeBaseModel.getUrl() + "&bizDocId=" + homeBaseModel.getId() : homeBaseModel.getUrl() + "?bizDocId=" + homeBaseModel.getId() :
                "";
    }

    /**
     * Builds the URL in exactly the same way as getShareUrl.
     */
    public String getShareUrlByClient(HomeBaseModel homeBaseModel) {
        return homeBaseModel != null && !TextUtils.isEmpty(homeBaseModel.getUrl()) ? homeBaseModel.getUrl().contains("?")
                ? homeBaseModel.getUrl() + "&bizDocId=" + homeBaseModel.getId() : homeBaseModel.getUrl() + "?bizDocId=" + homeBaseModel.getId() :
                "";
    }

    public WbShareHandler getWbShareHandler() {
        return mShareHandler;
    }

    /**
     * SDK install failures are logged, not thrown, so constructing the singleton still completes.
     */
    public void installWeibo() {
        AuthInfo mAuthInfo = new AuthInfo(ApplicationUtil.getApplication(), WB_APP_KEY, REDIRECT_URL, SCOPE);
        try {
            WbSdk.install(ApplicationUtil.getApplication(), mAuthInfo);
        } catch (Exception e) {
            LogUtil.e(TAG, "installWeibo Exception:" + e.getMessage());
        }
    }

    /**
     * Returns the result of sendReq, or false if any step throws. A blank path leaves req.path
     * unset.
     */
    public boolean openWeChatProgram(String userName, String path) {
        try {
            if (mWxApi == null) {
                mWxApi = WXAPIFactory.createWXAPI(ApplicationUtil.getApplication(), WX_APP_ID, true);
                mWxApi.registerApp(WX_APP_ID);
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            if (!TextUtils.isEmpty(path)) {
                req.path = path; // 拉起小程序页面的路径
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，
            // 体验版和正式版
            return mWxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void resetWbShareHandler() {
        mShareHandler = null;
    }

    public void shareContent(Context context, String shareTitle, String shareText, String shareUrl, String shareImageUrl, HomeBaseModel model,
                             TYPE shareType) {
        // Passes a null callback, so the caller learns nothing about success or failure.
        shareContent(context, shareTitle, shareText, shareUrl, shareImageUrl, model, shareType, null);
    }

    /**
     * Fails without a context, or when both title and text are empty.
     */
    public void shareText(Context context, String shareTitle, String shareText, WeakReference<ShareCallBack> shareCallBack) {
        if (context == null || (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(shareTitle))) {
            if (shareCallBack != null && shareCallBack.get() != null) {
                shareCallBack.get().shareFail();
            }
            return;
        }
        String shareContent;
        // Title and text are joined by a newline when both are present: title "News" and text
        // "Body" give "News\nBody"; if only one is non-empty, it is used alone.
        if (TextUtils.isEmpty(shareTitle)) {
            shareContent = shareText;
        } else {
            if (!TextUtils.isEmpty(shareText)) {
                shareContent = shareTitle + "\n" + shareText;
            } else {
                shareContent = shareTitle;
            }
        }
        sendPauseVideoBroadcast(context);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        // Success is reported right after the chooser is started, before the user picks any app.
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.dialog_share)));
        if (shareCallBack != null && shareCallBack.get() != null) {
            shareCallBack.get().shareSuccess();
        }
    }

    public void shareTextToWechat(Context context, String shareTitle, String shareText, String shareUrl, Bitmap shareImage,
                                  WeakReference<ShareCallBack> shareCallBack) {
        shareToWechat(context, shareTitle, shareText, shareUrl, shareImage, SendMessageToWX.Req.WXSceneSession, shareCallBack);
    }

    /**
     * Text-only Weibo share with no callback. It returns silently when the context or content is
     * missing, toasts when Weibo is absent, and does nothing when context is not an Activity.
     */
    public void shareTextToWeibo(Context context, String shareTitle, String shareText) {
        if (context == null || (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(shareTitle))) {
            return;
        }
        if (!AppUtil.isAppInstalled(context, PACKAGE_WEIBO)) {
            ToastUtil.show(context, R.string.share_fail_install);
            return;
        }

        String shareContent;
        if (TextUtils.isEmpty(shareTitle)) {
            shareContent = shareText;
        } else {
            if (!TextUtils.isEmpty(shareText)) {
                shareContent = shareTitle + "\n" + shareText;
            } else {
                shareContent = shareTitle;
            }
        }

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = shareContent;
        weiboMultiMessage.textObject = textObject;

        if (context instanceof Activity) {
            mShareHandler = new WbShareHandler((Activity) context);
            mShareHandler.registerApp();
            mShareHandler.shareMessage(weiboMultiMessage, true);
        }
    }

    public static void sendPauseVideoBroadcast(Context context, boolean resetIgnorePause) {
        Intent intent = new Intent("com.qxr.feedaction_pause_share_video");
        intent.putExtra(ShareUtil.EXTRA_KEY_RESET_IGNORE_PAUSE, resetIgnorePause);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Mirrors the Moments loader above but targets a WeChat chat.
     */
    private void shareTextToWechat(Context context, String shareTitle, String shareText, String shareUrl, String shareImageUrl,
                                   WeakReference<ShareCallBack> shareCallBack) {
        ImageLoader.loadPhoto(context, shareImageUrl, new ImageLoader.OnProgressListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareTextToWechat(context, shareTitle, shareText, shareUrl, bitmap, shareCallBack);
            }

            @Override
            public void onFailure() {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    Bitmap bitmap = getSharePicture(context);
                    ThreadDispatcher.getInstance().postToMainThread(() -> shareTextToWechat(context, shareTitle, shareText, shareUrl, bitmap,
                            shareCallBack));
                });
            }
        });
    }

    public void shareContent(Context context, String shareTitle, String shareText, String shareUrl, String shareImageUrl, HomeBaseModel model,
                             TYPE shareType, WeakReference<ShareCallBack> shareCallBack) {
        // A caller-supplied title and URL skip the server request entirely.
        if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl)) {
            shareContent(context, shareTitle, shareText, shareUrl, shareImageUrl, shareType, shareCallBack);
            return;
        }

        // Without ready data, the model id is needed to ask the server, so a null model fails
        // immediately.
        if (model == null) {
            if (shareCallBack != null && shareCallBack.get() != null) {
                shareCallBack.get().shareFail();
            }
            return;
        }

        // Only a weak reference crosses the network callback. If the context is gone when the
        // response arrives, nothing is shared and the callback is not told.
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        // Stays "pgc" unless the followable role has a non-empty type other than author: a null
        // role or type "author" gives pgc, and any other non-empty type gives ugc.
        String shareShowType = "pgc";
        if (model.getFollowableRole() != null && !TextUtils.isEmpty(model.getFollowableRole().getType()) &&
                !TextUtils.equals(model.getFollowableRole().getType(), FollowAbleModel.TYPE.author.toString())) {
            shareShowType = "ugc";
        }

        Request request = Request.get();
        request.put("id", model.getId());
        request.put("shareType", shareShowType);

        NetApi.getApi().getShareInfo(request).enqueue(new HttpCallback<ShareInfoModel>() {
            @Override
            public void onSuccess(ShareInfoModel shareInfoModel) {
                // Each empty server field falls back to the caller's value, so a value returned by
                // the server takes precedence.
                if (TextUtils.isEmpty(shareInfoModel.shareTitle)) {
                    shareInfoModel.shareTitle = shareTitle;
                }
                if (TextUtils.isEmpty(shareInfoModel.shareText)) {
                    shareInfoModel.shareText = shareText;
                }
                if (TextUtils.isEmpty(shareInfoModel.shareUrl)) {
                    shareInfoModel.shareUrl = shareUrl;
                }
                if (TextUtils.isEmpty(shareInfoModel.shareImageUrl)) {
                    shareInfoModel.shareImageUrl = shareImageUrl;
                }
                if (contextWeakReference.get() != null) {
                    shareContent(contextWeakReference.get(), shareInfoModel.shareTitle, shareInfoModel.shareText, shareInfoModel.shareUrl,
                            shareInfoModel.shareImageUrl, shareType, shareCallBack);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Server failure is reported as shareFail after the base handling.
                super.onFailure(errorMsg);
                if (shareCallBack != null && shareCallBack.get() != null) {
                    shareCallBack.get().shareFail();
                }
            }
        });
    }

    public void shareTextToWechatTimeline(Context context, String shareTitle, String shareText, String shareUrl, Bitmap shareImage,
                                          WeakReference<ShareCallBack> shareCallBack) {
        shareToWechat(context, shareTitle, shareText, shareUrl, shareImage, SendMessageToWX.Req.WXSceneTimeline, shareCallBack);
    }

    /**
     * Weibo counterpart of the thumbnail loaders; on failure it falls back to the logo through the
     * same background-then-main-thread hop.
     */
    private void shareTextToWeibo(Context context, String shareTitle, String shareText, String shareImageUrl, WeakReference<ShareCallBack> shareCallBack) {
        ImageLoader.loadPhoto(context, shareImageUrl, new ImageLoader.OnProgressListener() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                shareTextToWeibo(context, shareTitle, shareText, bitmap, shareCallBack);
            }

            @Override
            public void onFailure() {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    Bitmap bitmap = getSharePicture(context);
                    ThreadDispatcher.getInstance().postToMainThread(() -> shareTextToWeibo(context, shareTitle, shareText, bitmap, shareCallBack));
                });
            }
        });
    }

    private void shareContent(Context context, String shareTitle, String shareText, String shareUrl, String shareImageUrl, TYPE shareTarget,
                              WeakReference<ShareCallBack> shareCallBack) {
        // A null target matches no branch, so nothing is shared and no callback fires.
        if (shareTarget == TYPE.wechat) {
            if (!isApplicationInstalledInternal(context, PACKAGE_WECHAT, shareCallBack)) {
                return;
            }
            // The pause broadcast is sent only after the install check passes, so a missing app
            // leaves video playing.
            sendPauseVideoBroadcast(context, true);
            // Without an image URL, the logo is decoded here on the calling thread and the loader
            // is skipped.
            if (TextUtils.isEmpty(shareImageUrl)) {
                shareTextToWechat(context, shareTitle, shareText, shareUrl, getSharePicture(context), shareCallBack);
            } else {
                shareTextToWechat(context, shareTitle, shareText, shareUrl, shareImageUrl, shareCallBack);
            }
        } else if (shareTarget == TYPE.wechatTimeLine) {
            if (!isApplicationInstalledInternal(context, PACKAGE_WECHAT, shareCallBack)) {
                return;
            }
            sendPauseVideoBroadcast(context, true);
            if (TextUtils.isEmpty(shareImageUrl)) {
                shareTextToWechatTimeline(context, shareTitle, shareText, shareUrl, getSharePicture(context), shareCallBack);
            } else {
                shareTextToWechatTimeline(context, shareTitle, shareText, shareUrl, shareImageUrl, shareCallBack);
            }
        } else if (shareTarget == TYPE.weibo) {
            if (!isApplicationInstalledInternal(context, PACKAGE_WEIBO, shareCallBack)) {
                return;
            }
            sendPauseVideoBroadcast(context, true);
            // The image URL goes to the loader even when empty, unlike the WeChat branches.
            shareTextToWeibo(context, shareTitle, shareText, shareImageUrl, shareCallBack);
        } else if (shareTarget == TYPE.more) {
            // The chooser path has no install check and sends the pause broadcast with
            // resetIgnorePause false, through shareText.
            shareText(context, shareTitle, shareText, shareCallBack);
        }
    }

    /**
     * Weibo share with optional image, where a null Bitmap sends text only. When context is not an
     * Activity, nothing is sent and neither callback method is called.
     */
    private void shareTextToWeibo(Context context, String shareTitle, String shareText, Bitmap shareImage, WeakReference<ShareCallBack> shareCallBack) {
        if (context == null || (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(shareTitle))) {
            if (shareCallBack != null && shareCallBack.get() != null) {
                shareCallBack.get().shareFail();
            }
            return;
        }

        String shareContent;
        if (TextUtils.isEmpty(shareTitle)) {
            shareContent = shareText;
        } else {
            if (!TextUtils.isEmpty(shareText)) {
                shareContent = shareTitle + "\n" + shareText;
            } else {
                shareContent = shareTitle;
            }
        }

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = shareContent;
        weiboMultiMessage.textObject = textObject;

        if (shareImage != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(shareImage);
            weiboMultiMessage.imageObject = imageObject;
        }

        if (context instanceof Activity) {
            try {
                mShareHandler = new WbShareHandler((Activity) context);
                mShareHandler.registerApp();
                mShareHandler.shareMessage(weiboMultiMessage, true);
                // Success is reported once shareMessage returns without throwing.
                if (shareCallBack != null && shareCallBack.get() != null) {
                    shareCallBack.get().shareSuccess();
                }
            } catch (Exception e) {
                if (shareCallBack != null && shareCallBack.get() != null) {
                    shareCallBack.get().shareFail();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Targets routed by the private shareContent; more opens the system chooser.
     */
    public enum TYPE {more, wechat, wechatTimeLine, weibo}

    /**
     * The share methods hold this through a WeakReference, so a collected implementation receives
     * no call.
     */
    public interface ShareCallBack {
        void shareFail();

        void shareSuccess();
    }
}
