package com.miui.newhome.view.gestureview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.HomeApplication;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.image.ImageViewUtils;
import com.miui.newhome.util.wallpaper.WallpaperManagerCompat;
import com.miui.newhome.view.NewHomeFrameLayout;
import com.galterex.pro.ipc.BitmapInterface;
import com.qxr.feed.R;

/**
 * 用于入侵launcher时展示可能出现的截图
 */
public class NewHomeCoupliteView extends NewHomeFrameLayout implements LauncherHomeInterface {

    private static final String TAG = "NewHomeCoupliteView";
    /**
     * Static, so it is shared by every instance. It starts as HIDE, so the first SHOW on any
     * instance triggers onShow.
     */
    private static NewHomeState mState = NewHomeState.HIDE;

    public NewHomeCoupliteView(Context context) {
        this(context, null);
    }

    public NewHomeCoupliteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHomeCoupliteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil.v("Launch", "NewHomeCoupliteView", "NewHomeView() called with: context = [" + context + "]");
        init(context);
        // The observer stays registered until onDestroy is called. Each constructed view must be
        // paired with an onDestroy.
        registerContentObserver(getContext());
    }

    private void init(Context context) {
        HomeApplication.init(context);
        // Inflated without a parent; addView with -1, -1 then sizes it MATCH_PARENT in both
        // directions.
        View result = LayoutInflater.from(context).inflate(R.layout.layout_couplite_screenshot_view, null);
        // A failed background is only logged, and the screenshot layout is still added.
        try {
            setFeedBackgroundImage(result);
        }catch (Exception e){
            LogUtil.e(TAG, "init.e", e);
        }
        addView(result, -1, -1);
    }

    private void registerContentObserver(Context context){
        if(context == null){
            return;
        }
        ContentResolver cr = context.getContentResolver();
        // notifyForDescendants is true, so changes under this key's URI also notify.
        Uri feedUri = Settings.Secure.getUriFor(ApplicationUtil.formatKey("com.miui.newhome.preferences.%s", "key_home_feed_style"));
        cr.registerContentObserver(feedUri, true, mFeedStyleObserver);
    }

    /**
     * Field initializers run before the constructor body, so this is non-null when
     * registerContentObserver uses it. The Handler binds to the constructing thread's Looper, and
     * onChange runs there.
     */
    private final ContentObserver mFeedStyleObserver = new ContentObserver(new Handler()){
        @Override
        public void onChange(boolean selfChange) {
            // Passing this works because findViewById also searches the inflated child.
            setFeedBackgroundImage(NewHomeCoupliteView.this);
        }
    };

    private void setFeedBackgroundImage(View view){
        if(view == null){
            return;
        }
        ImageView backImg = view.findViewById(R.id.image_feed_bg);
        int style = com.miui.newhome.base.Settings.getHomeFeedStyle();
        boolean isDarkMode = ScreenUtil.isNightMode(getContext());
        int drawableId;
        // Styles 0 and 2 have night variants. Styles 3 and 6 share one image in both modes. Any
        // other style falls back to the day newhome image.
        switch (style){
            case 0:
                drawableId = isDarkMode ? R.drawable.bg_feed_newhome_night : R.drawable.bg_feed_newhome;
                break;
            case 2:
                drawableId = isDarkMode ? R.drawable.bg_feed_entertain_night : R.drawable.bg_feed_entertain;
                break;
            case 3:
            case 6:
                drawableId = R.drawable.bg_entertain_video;
                break;
            default:
                drawableId = R.drawable.bg_feed_newhome;
                break;
        }
        try {
            ImageViewUtils.setDrawableFitStartAndScreenWidth(getContext(),backImg, drawableId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static NewHomeState getNewHomeState() {
        return mState;
    }

    private static void setState(NewHomeState state) {
        mState = state;
    }

    private void unRegisterContentObserver(Context context){
        if (context == null) {
            return;
        }
        if(mFeedStyleObserver != null) {
            context.getContentResolver().unregisterContentObserver(mFeedStyleObserver);
        }
    }

    protected void onShow() {
        Intent intent = new Intent("com.qxr.feed.action.MAIN");
        // Required because startActivity may be called from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", "launch_swipe");
        Bundle bundle = new Bundle();
        // The receiver pulls the wallpaper through this binder on demand. getBitmap returns null
        // if fetching it throws.
        bundle.putBinder("bitmap", new BitmapInterface.BitmapStub() {

            @Override
            public Bitmap getBitmap() {
                Bitmap bitmap = null;
                try {
                    bitmap = WallpaperManagerCompat.getInstance(NewHomeCoupliteView.this.getContext()).getCurrentWallpaper();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return bitmap;
            }
        });
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void performAppToHome(boolean isAnim) {
        LogUtil.v(TAG, "performAppToHome");
    }

    @Override
    public void setFeedActionListener(FeedActionListener listener) {
        LogUtil.v(TAG, "setFeedActionListener");
    }

    @Override
    public void setNotificationListener(INotificationListener listener) {
        LogUtil.v(TAG, "setNotificationListener");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onTransProgress(float overScrollY) {
    }

    @Override
    public void changeState(NewHomeState state) {
        // onShow fires only on the transition into SHOW, not on a repeated SHOW.
        if (getNewHomeState() != NewHomeState.SHOW && state == NewHomeState.SHOW) { //一次性操作
            onShow();
        }
        setState(state);
    }

    @Override
    public void onDestroy() {
        LogUtil.v(TAG, "onDestroy");
        unRegisterContentObserver(getContext());
    }

    @Override
    public void onPause() {
        LogUtil.v(TAG, "onPause");
    }

    @Override
    public void onResume() {
        LogUtil.v(TAG, "onResume");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.v(TAG, "onNewIntent");
    }
}
