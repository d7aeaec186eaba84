// Stand-in for the Weibo share SDK handler (not served by any registry). A share hands the text to
// the Weibo app with ACTION_SEND; its result comes back to the activity, which passes it to
// doResultIntent. Without the Weibo app the share fails at once through the activity's callback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_CODE_SHARE = 765;
    private final Activity mActivity;
    private boolean mSharePending;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.setType("text/plain");
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mSharePending = true;
            mActivity.startActivityForResult(intent, REQUEST_CODE_SHARE);
        } else if (mActivity instanceof WbShareCallback) {
            ((WbShareCallback) mActivity).onWbShareFail();
        }
    }

    /**
     * Answers the callback for the share that was started: a result with data is a success, one
     * without a cancel. With no share pending the result is not this handler's and is ignored.
     */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (!mSharePending) {
            return;
        }
        mSharePending = false;
        if (data == null) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareSuccess();
        }
    }
}
