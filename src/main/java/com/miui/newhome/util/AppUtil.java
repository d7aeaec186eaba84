/*
 * Static helpers that build and fire intents for the feed: switching home tabs by a delayed
 * broadcast, opening deep links, hap paths, web views, video, user and store pages, search screens
 * and the browser, plus package, version and process queries. Many launchers route into
 * openDeepLink, which rewrites the URL by SDK level and basic mode before starting a VIEW intent.
 * openNews chooses among the launchers from a model's action and action type. Shared state is a
 * cached own version code, a per-process start time written in the background, and preference
 * flags for decoupling and navigation bar height. Many methods catch and log exceptions instead of
 * letting them propagate.
 */
package com.miui.newhome.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.market.sdk.utils.d;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.NHApplication;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.config.Constants;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.videoview.BaseVideoView;
import com.galterex.pro.feedprefs.FeedStylePrefs;
import com.qxr.feed.R;

import java.util.List;

public class AppUtil {

    /**
     * isOpenCircle treats any URL containing either of these two substrings as a circle link.
     */
    public static final String CIRCLE_LATEST = "circle_timeline";
    public static final String CIRCLE_HOTTEST = "circle_recommend";

    //  refer url
    private static final String HAP_HTTPS_HEADER = "https://hapjs.org/app/com.sina.weibo.quickapp";
    private static final String HAP_HYBIRD_HEADER = "com.miui.hybrid://hybrid.xiaomi.com/app/com.sina.weibo.quickapp";
    private static final String PACKAGE_BROWSER = "com.android.browser";
    // ref
    public static final String REF_HOMEFEED_RECMD = "homefeed_recmd";
    public static final String REF_HOMEFEED_DETAIL = "homefeed_detailrs";
    public static final String SEARCH_SOURCE = "homefeed";
    public static final String SEARCH_SOURCE_ENTERTAIN_FEED = "homefeed_entertaincenter";
    // Web prefix
    private static final String URL_PREFIX_HAP = "hap://";
    public static final String PACKAGE_NAME = "com.qxr.feed";
    public static final String PARAM_FORM = "param_from";
    public static final String KEY_NOVEL = "key_novel";
    public static final String PARAM_PATH = "path";
    public static final String PRE_PAGE = "pre_page";
    public static final String FROM_SEARCH = "from_search";
    public static final String FROM_WEB = "from_web";

    /**
     * openMarketPage appends "id=", the package name, "&back=true" and an optional "&ref=" to this
     * prefix.
     */
    private static final String MIMARKEY_APP_DETAIL_URI = "mimarket://details?";
    /**
     * These two keys are used by openSearchQsb as query parameter names. Unlike the other keys,
     * they are not final.
     */
    private static String KEY_WEB_SEARCH = "web_search";
    private static String KEY_WORDS = "words";
    public static final String KEY_SEARCH_HINT_TEXT = "hint_text";
    public static final String KEY_SEARCH_HINT_QUERY = "hint_query";
    public static final String KEY_SEARCH_HINT_SOURCE = "hint_source";
    private static final String TAG = "AppUtil";
    public static final String KEY_NEW_HOME_INNER_VIEW_NAVIGATION_BAR_HEIGHT = "new_home_innerview_navbar_height";
    /**
     * This default is overwritten by the static initializer below as soon as the class loads.
     */
    private static String MIUI_VERSION_NAME = "V10";
    /**
     * Cache for getNewHomeVersionCode. It stays 0 until a lookup finds the package. Because the
     * field is public and not final, other code can reset it to force a fresh lookup.
     */
    public static int mNewHomeVersionCode;

    static {
        // Runs once when the class loads, replacing the default with whatever SystemProperties.get
        // returns for this key.
        MIUI_VERSION_NAME = SystemProperties.get("ro.miui.ui.version.name");
    }

    /**
     * 延迟发送广播，切换到指定的底部tab和顶部tab
     */
    public static void ToTopTab(final Context context, final int bottomTabIndex, String topTabId) {
        // An empty source string is passed on, so the receiver always finds a "source" extra.
        ToTopTab(context, bottomTabIndex, topTabId, "");
    }

    /**
     * 延迟发送广播，切换到指定的底部tab和顶部tab
     */
    public static void ToTopTab(final Context context, final int bottomTabIndex, String topTabId, String source) {
        try {
            LogUtil.v("ShowFeed", TAG, "ToTopTab() called with: context = [" + context + "], bottomTabIndex = [" + bottomTabIndex + "], topTabId = [" + topTabId + "], source = [" + source + "]");
            // The intent carries no action until the next line sets it, because
            // createToTopTabIntent only fills in extras.
            final Intent intent = createToTopTabIntent(bottomTabIndex, topTabId, source);
            intent.setAction("action_show_newhomeview");
            // The broadcast is sent 300 ms later on the main thread. The try block covers only
            // building and posting, so an exception thrown by sendBroadcast inside the runnable is
            // not caught here.
            ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(intent);
                }
            }, 300);
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception", e);
        }
    }

    public static void toLiteTopTab(final Context context, final String toastMsg) {
        try {
            LogUtil.v("ShowFeed", TAG, "toLiteTopTab() called with: context = [" + context + "], toastMsg = [" + toastMsg + "]");
            // Only the toast message is attached. With no bottomIndex or topTabId extras, the
            // receiver sees its own defaults for those.
            final Intent intent = new Intent("action_show_newhomeview");
            intent.putExtra("extra_to_tab_toast_msg", toastMsg);
            ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(intent);
                }
            }, 300);
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception", e);
        }
    }

    public static void toDefaultTopTab(final Context context, final int bottomTabIndex, final String toastMsg, boolean needCheckRefresh) {
        try {
            LogUtil.v("ShowFeed", TAG, "toDefaultTopTab() called with: context = [" + context + "], bottomTabIndex = [" + bottomTabIndex + "], toastMsg = [" + toastMsg + "], needRefresh = [" + needCheckRefresh + "]");
            final Intent intent = new Intent("action_show_newhomeview");
            intent.putExtra("bottomIndex", bottomTabIndex);
            // The top tab is the channelType of ChannelHelper.getDefaultChannel(0), not an id
            // supplied by the caller.
            intent.putExtra("topTabId", ChannelHelper.getDefaultChannel(0).channelType);
            intent.putExtra("extra_to_tab_toast_msg", toastMsg);
            intent.putExtra("extra_to_tab_need_refresh", needCheckRefresh);
            // This extra is always true here; it tells the receiver which path sent the switch.
            intent.putExtra("extra_to_tab_from_unregister", true);
            ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(intent);
                }
            }, 300);
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception", e);
        }
    }

    @NonNull
    public static Intent createToTopTabIntent(int bottomTabIndex, String topTabId, String source) {
        Intent intent = new Intent();
        intent.putExtra("bottomIndex", bottomTabIndex);
        intent.putExtra("topTabId", topTabId);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Returns null when resId is unknown to this context's resources, instead of throwing
     * Resources.NotFoundException.
     */
    public static Uri getResourceUri(Context context, int resId) {
        try {
            return getResourceUri(context.getResources(), context.getPackageName(), resId);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "Resource not found: " + resId + " in " + context.getPackageName(), e);
            return null;
        }
    }

    private static Uri getResourceUri(Resources resources, String packageName, int resId) {
        // The arguments are passed in the order package name, resource package, type name, entry
        // name, so inside makeResourceUri the parameter named type receives the resource package
        // and the one named id receives the type name.
        return makeResourceUri(packageName, resources.getResourcePackageName(resId),
                resources.getResourceTypeName(resId), resources.getResourceEntryName(resId));
    }

    public static boolean canResolveIntent(final Context context, Intent intent) {
        if (intent == null || context == null) {
            return false;
        }
        // Passing flags 0 to resolveActivity asks whether any activity matches. A null result
        // means startActivity would fail with ActivityNotFoundException.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null;
    }

    public static void openHap(Context context, String path) {
        openHap(context, path, null);
    }

    public static void openHap(Context context, String path, Bundle bundle) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final Intent intent = new Intent();
        intent.setData(Uri.parse(path).buildUpon().appendQueryParameter("__DSP__", "1").build());
        // NEW_TASK is added only when the running process is the main package process; in other
        // processes the intent is started without it.
        if (isMainProcess()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Bundle createPathBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_PATH, path);
        return bundle;
    }

    public static void openInWebView(Context context, HomeBaseModel homeBaseModel, Bundle bundle) {
        if (context == null || homeBaseModel == null) {
            return;
        }
        try {
            // The caller's bundle is modified in place, and any existing "key_basemodel" value is
            // overwritten by this model.
            if(null == bundle){
                bundle = new Bundle();
            }
            Intent intent = new Intent("com.qxr.feed.action.WEBVIEW");
            bundle.putSerializable("key_basemodel", homeBaseModel);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openInWebView", e);
        }
    }

    public static void openDuoKanNovel(Context context, String novelId, String from) {
        try {
            Intent intent = new Intent("com.qxr.feed.open_novel");
            Bundle bundle = new Bundle();
            bundle.putString(KEY_NOVEL, novelId);
            bundle.putString(PARAM_FORM, from);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openDuoKanNovel e " + e);
        }

    }


    public static void openShortVideo(Context context, HomeVideoModel news, Bundle bundle) {
        openShortVideo(context, news, bundle, false);
    }

    public static void openShortVideo(Context context, HomeVideoModel news, Bundle bundle, boolean commit) {
        if (context == null || news == null) {
            return;
        }
        try {
            Intent intent = new Intent("com.qxr.feed.action.VIDEO_NEWS_DETAIL");
            BaseVideoView videoPlayer = VideoViewManager.instance().getCurrentVideoPlayer();
            // If the player currently on screen shows the same title, its playback position is
            // copied into the model before the model is serialized. TextUtils.equals also treats
            // two null titles as equal.
            if (videoPlayer != null && TextUtils.equals(news.getTitle(), videoPlayer.getTitle())) {
                news.setProgress(videoPlayer.getCurrentPosition());
            }
            if(null == bundle){
                bundle = new Bundle();
            }
            bundle.putSerializable("key_basemodel", news);
            bundle.putBoolean("key_to_comment", commit);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openShortVideo", e);
        }
    }

    public static void openUserActivity(Context context, HomeBaseModel homeBaseModel, Bundle bundle) {
        openUserActivity(context, homeBaseModel, bundle, false);
    }


    public static void openUserActivity(Context context, HomeBaseModel homeBaseModel, Bundle bundle, boolean commit) {
        if (context == null || homeBaseModel == null) {
            return;
        }
        try {
            // The model's action string is used as the deep link itself. It is named userId here
            // but is used only as a URL.
            String userId = homeBaseModel.getAction();
            if (userId != null) {
                if (userId.startsWith("xinre://")) {
                    if(null == bundle){
                        bundle = new Bundle();
                    }
                    bundle.putSerializable("key_basemodel", homeBaseModel);
                    bundle.putBoolean("key_to_comment", commit);
                }
                openDeepLink(context, homeBaseModel.getAction(), bundle);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "openUserActivity", e);
        }
    }

    public static void openBili(Context context, String biliId, HomeVideoModel bilibiliNews, Bundle bundle, boolean commit) {
        if (context == null || bilibiliNews == null) {
            return;
        }
        try {
            Intent intent = new Intent("com.qxr.feed.action.BILI_DETAIL");
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("key_basemodel", bilibiliNews);
            bundle.putBoolean("key_to_comment", commit);
            // The id is stored under PARAM_PATH, so the detail screen reads it with the same key
            // as a path.
            bundle.putString(PARAM_PATH, biliId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openShortVideo", e);
        }
    }

    public static boolean hasResolveActivity(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Uses the default resolution flags. The Uri is parsed from the raw string, so a malformed
        // string still builds an intent and may simply resolve to nothing.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }


    public static void openDeepLink(Context context, String url) {
        openDeepLink(context, url, null);
    }

    public static void startDeepLink(Context context, String uri) {
        try {
            if (TextUtils.isEmpty(uri)) {
                ToastUtil.show(context, "deeplink is null");
                return;
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            // NEW_TASK lets a non-activity context start the activity. RESET_TASK_IF_NEEDED resets
            // an existing task of the target when it is brought forward. Any exception from the
            // start is dropped without logging.
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void openDeepLink(Context context, String url, Bundle bundle) {
        try {
            if (TextUtils.isEmpty(url)) {
                ToastUtil.show(context, "deeplink is null");
                return;
            }
            // The prefix rewrite applies only above API level R. replaceFirst treats the header as
            // a regular expression, and here it matches the literal prefix.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && url.startsWith(HAP_HTTPS_HEADER)) {
                url = url.replaceFirst(HAP_HTTPS_HEADER, HAP_HYBIRD_HEADER);
            }
            if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
                url = url.replaceFirst("/detail", "/detail_basic_mode").replaceFirst("/video", "/video_basic_mode");
            }
            LogUtil.w(TAG, "openDeepLink: deeplink = "+ url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            if (!url.startsWith(URL_PREFIX_HAP)) {
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
            }

            // No NEW_TASK flag is added, so a caller with an application context must be in a
            // setting where that is allowed, or the exception is caught and printed below.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean openDeepLinkForResult(Context context, String url) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The intent is started only when an activity resolves it. The method returns false
            // only when an exception is thrown.
            if (canResolveIntent(context, intent)) {
                // Outside the main package process, the start goes through the application
                // context. Android requires FLAG_ACTIVITY_NEW_TASK for a start from a non-activity
                // context, which is why the flag is added.
                if (AppUtil.isFeedProcess()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "open deep link for result error :" + e);
            return false;
        }
        return true;
    }

    public static boolean isExistUpgradeVersion(Context context) {
        // Compares the stored upgrade version code with this package's cached version code. If the
        // package lookup fails, the own code is 0, so any positive stored code counts as an
        // upgrade.
        return Settings.getUpgradeVersionCode() > getNewHomeVersionCode(context);
    }

    public static void openUpgradeActivity(Context context, boolean fromSetting) {
        final Intent intent = new Intent("com.qxr.feed.action.UPGRADE_ACTIVITY");
        // Except in the IS_XINRE build, or when opened from settings, the upgrade screen replaces
        // everything in a fresh cleared task.
        if (!Constants.IS_XINRE && !fromSetting) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("isFromSettings", fromSetting);
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    private static Uri makeResourceUri(String packageName, String type, String id, String name) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE);
        uriBuilder.encodedAuthority(packageName);
        uriBuilder.appendEncodedPath(id);
        if (!type.equals(packageName)) {
            uriBuilder.appendEncodedPath(type + ":" + name);
        } else {
            uriBuilder.appendEncodedPath(name);
        }
        return uriBuilder.build();
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Only the icon is used here, even though the metadata flag is passed. An unknown
            // package is logged and yields null.
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (ai == null) {
                return null;
            }
            return ai.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getAppIcon NameNotFound " + packageName);
        }
        return null;
    }

    public static Intent getIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        // CLEAR_TOP together with NEW_TASK brings an existing instance forward and finishes the
        // activities above it. Data is left unset when the URL is empty.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return ai.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getAppName NameNotFound " + packageName);
        }
        return null;
    }

    /**
     * Returns 0 for a null context and for any exception, including an unknown package. Callers
     * compare against thresholds, so a missing package always fails a "version at least" check.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            LogUtil.e(TAG, "getVersionCode NameNotFound " + packageName);
        }
        return 0;
    }

    public static String getVersionName(Context context, String packageName) {
        // A null context yields "". An unknown package leaves the "" default, which is then
        // returned.
        if (context == null)
            return "";

        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getVersionCode NameNotFound " + packageName);
        }

        return versionName;
    }

    public static int getMiVideoVersionCode(Context context) {
        // A null context falls back to the application instance. If that is also null, the result
        // is 0.
        Context content = context == null ? ApplicationUtil.getApplication() : context;
        if (content == null) {
            return 0;
        }
        return getVersionCode(content, "com.miui.video");
    }

    public static int getJalviToVersionCode(Context context) {
        Context content = context == null ? ApplicationUtil.getApplication() : context;
        if (content == null) {
            return 0;
        }
        return getVersionCode(content, PACKAGE_BROWSER);
    }

    public static int getNewHomeVersionCode(Context context) {
        // Looks the package up only while the cache holds 0 or less. A failed lookup stores 0, so
        // the next call retries. A null context with no application returns 0 without touching the
        // cache.
        if (mNewHomeVersionCode <= 0) {
            Context content = context == null ? ApplicationUtil.getApplication() : context;
            if (content == null) {
                return 0;
            }
            mNewHomeVersionCode = getVersionCode(content, PACKAGE_NAME);
        }
        return mNewHomeVersionCode;
    }

    public static String getNewHomeVersionName(Context context) {
        Context content = context == null ? ApplicationUtil.getApplication() : context;
        if (content == null) {
            return "";
        }
        return getVersionName(content, PACKAGE_NAME);
    }

    public static boolean isMiVideSupported(Context context) {
        // The installed version code must reach this fixed threshold. An absent package gives 0
        // and fails the check.
        return getMiVideoVersionCode(context == null ? ApplicationUtil.getApplication() : context) >= 2019111590;
    }

    public static void openApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry. The
            // exception from starting that null intent is caught and logged.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);

        } catch (Exception e) {
            Log.e("打开另外一个应用出错", e.getMessage());
        }
    }


    @SuppressLint("WrongConstant")
    public static boolean isAppInstalled(Context context, String packageName) {
        // An empty package name or a null context returns false without querying the package
        // manager.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "isInstalled NameNotFound " + packageName);
            packageInfo = null;
        }
        return packageInfo != null;
    }


    public static boolean isBiliVideo(String id) {
        // True only for a non-empty id that starts with the "bilibili_" prefix.
        return !TextUtils.isEmpty(id) && id.startsWith("bilibili_");
    }

    // --------------------------------start 应用启动速度记录 --------------------------------
    public static final String KEY_PROC_PRE_FIX = "key_proc_";
    /**
     * Keys are KEY_PROC_PRE_FIX plus one of these names. The names use "_" for "." and "-" for
     * ":", matching the rewrite in saveCurrentProgressStartTime.
     */
    private static final String PROC_NAME_HOME = "com_miui_home";
    private static final String PROC_NAME_NEWHOME = "com_miui_newhome";
    private static final String PROC_NAME_NEWHOME_LAUNCHER = "com_miui_newhome-launcher";

    private static final String[] PROC_NAMES = new String[]{PROC_NAME_HOME, PROC_NAME_NEWHOME, PROC_NAME_NEWHOME_LAUNCHER};

    /**
     * -1 until the background task in saveCurrentProgressStartTime stores this process's start
     * time. After that, further saves are skipped.
     */
    private static long sProcStartTime = -1;

    /**
     * 获取各进程记录的启动时间中最早的一个
     */
    public static long getLastAppStartTime() {
        // Starts from the current time and keeps the smallest recorded value. Entries missing or
        // negative (default -1) are ignored. For example, stored 1000 and 500 give 500, and no
        // entries give now.
        long startStartTime = System.currentTimeMillis();
        for (String procName : PROC_NAMES) {
            String key = KEY_PROC_PRE_FIX + procName;
            long procStartTime = PreferenceUtil.getLocalInstance().getLong(key, -1);
            if (procStartTime >= 0) {
                startStartTime = Math.min(procStartTime, startStartTime);
            }
        }
        return startStartTime;
    }

    public static void saveCurrentProgressStartTime(final Context context) {
        // Only the first call in a process does work. A second call made before the background
        // task finishes can still schedule another save.
        if (sProcStartTime > 0) {
            return;
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            String curProcName = ActivityManagerHelper.getProcessName(context);
            long procStartTime = ProcessUtil.getProssStartTime();
            // The process name is normalised to the key form. For example, "a.b:c" becomes
            // "a_b-c".
            curProcName = curProcName.replace(":", "-").replace(".", "_");
            PreferenceUtil.getLocalInstance().setLong(KEY_PROC_PRE_FIX + curProcName, procStartTime);
            sProcStartTime = procStartTime;
        });
    }
    // --------------------------------end 应用启动速度记录 --------------------------------


    public static void openSearchQsb(Context context, String hint, boolean isWebSearch) {
        openSearchQsb(context, hint, REF_HOMEFEED_DETAIL, isWebSearch);
    }


    public static void openSearchQsb(Context context, String hint, String ref, boolean
            isWebSearch) {
        // A null context or empty hint does nothing, so search is never opened without a keyword
        // here.
        if (context == null || TextUtils.isEmpty(hint)) {
            return;
        }

        // If the search box package is older than this version code, or is not installed (0), the
        // caller's ref is replaced with SEARCH_SOURCE.
        if (getVersionCode(ApplicationUtil.getApplication(), "com.android.quicksearchbox") < 20191012) {
            ref = SEARCH_SOURCE;
        }
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        // The hint is URI-encoded and the web-search flag is appended as given. For example,
        // ref "r", hint "abc" and false give "?ref=r&words=abc&web_search=false".
        intent.setData(Uri.parse(context.getString(R.string.search_qsb) + "?ref=" + ref +
                getSearchParma(KEY_WORDS, Uri.encode(hint)) + getSearchParma(KEY_WEB_SEARCH, "" + isWebSearch)));

        context.startActivity(intent);
    }

    public static void openGlobalSearch(Context context, String hint) {
        // Feed style 2 selects the entertainment ref. Every other style uses the plain
        // SEARCH_SOURCE.
        if (Settings.getHomeFeedStyle() == 2) {
            openGlobalSearch(context, hint, SEARCH_SOURCE_ENTERTAIN_FEED);
        } else {
            openGlobalSearch(context, hint, SEARCH_SOURCE);
        }
    }

    public static void openGlobalSearch(Context context, String hint, String ref) {
        openGlobalSearch(context, hint, ref, null, null, null);
    }

    public static void openGlobalSearch(Context context, String hint, String ref, String keyHint,
                                        String queryHit, String sourceHint) {
        try {
            Intent intent = new Intent();
            // The target component is whatever SearchManager reports as the global search
            // activity. The intent has no action of its own.
            ComponentName cn = ((SearchManager)context.getSystemService(Context.SEARCH_SERVICE))
                    .getGlobalSearchActivity();
            intent.setComponent(cn);
            boolean hasHintText = !TextUtils.isEmpty(keyHint);
            boolean hasHintQuery = !TextUtils.isEmpty(queryHit);
            boolean hasHintSource = !TextUtils.isEmpty(sourceHint);
            boolean hasKeyWord = !TextUtils.isEmpty(hint);
            // Data is set only when at least one value is present. Parameters follow in the order
            // hint text, hint source, hint query, words. With none present, the search screen
            // opens with no data.
            if (hasKeyWord || hasHintText || hasHintQuery || hasHintSource) {
                // The hint text, the hint query and the keywords are URI-encoded. The hint source
                // is appended as given.
                intent.setData(Uri.parse(context.getString(R.string.search_qsb) + "?ref=" + ref +
                        (hasHintText ? getSearchParma(KEY_SEARCH_HINT_TEXT, Uri.encode(keyHint)) : "") +
                        (hasHintSource ? getSearchParma(KEY_SEARCH_HINT_SOURCE, sourceHint) : "") +
                        (hasHintQuery ? getSearchParma(KEY_SEARCH_HINT_QUERY, Uri.encode(queryHit)) : "") +
                        (hasKeyWord ? getSearchParma(KEY_WORDS, Uri.encode(hint)) : "")));
            }


            Bundle bundle = new Bundle();
            // Before Settings.isCTAAgreed() is true, the source is forced to "hf_cta" and the
            // custom enter and exit animations are not used.
            bundle.putString("source", !Settings.isCTAAgreed() ? "hf_cta" : ref);
            setCommonParmas(bundle);

            intent.putExtra("app_data", bundle);
            if (Settings.isCTAAgreed()) {
                context.startActivity(intent, ActivityOptions.makeCustomAnimation(context,
                        R.anim.anim_search_apk_enter, R.anim.anim_search_apk_exit).toBundle());
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception", e);
        }
    }

    private static void setCommonParmas(Bundle bundle) {

        if (null == bundle) {
            return;
        }
        // A new Request is created on each call, and its values are copied out one by one.
        // String.valueOf turns a missing value into the text "null".
        Request mRequest = new Request();

        bundle.putString("appVersion", String.valueOf(mRequest.get("appVersion")));
        bundle.putString("appVersionCode", String.valueOf(mRequest.get("appVersionCode")));
        bundle.putString("screenResolution", String.valueOf(mRequest.get("screenResolution")));
        bundle.putString("homeVersion", String.valueOf(mRequest.get("homeVersion")));
        bundle.putString("homeVersionCode", String.valueOf(mRequest.get("homeVersionCode")));
        bundle.putString("miuiVersion", String.valueOf(mRequest.get("miuiVersion")));
        bundle.putString("globalSearchVersion", String.valueOf(mRequest.get("globalSearchVersion")));
        bundle.putString("deviceName", String.valueOf(mRequest.get("deviceName")));
        bundle.putString("deviceId", String.valueOf(mRequest.get("deviceId")));
        bundle.putString("imeiMD5", String.valueOf(mRequest.get("imeiMD5")));
        bundle.putString("imeiSHA1", String.valueOf(mRequest.get("imeiSHA1")));
        bundle.putString("androidId", String.valueOf(mRequest.get("androidId")));
        bundle.putString("ruok", AccountUtil.getRsaUserId());
        bundle.putString("imeiKey", String.valueOf(mRequest.get("imeiKey")));
        // The network type is included only after Settings.isCTAAgreed() is true. All other keys
        // are always written.
        if (Settings.isCTAAgreed()) {
            bundle.putString("networkType", String.valueOf(mRequest.get("networkType")));
        }
        bundle.putString("cc", String.valueOf(mRequest.get("cc")));
    }

    private static String getSearchParma(String key, String value) {
        // The value is inserted as given, so callers encode it first. For example, key "words" and
        // value "a%20b" give "&words=a%20b".
        return "&" + key + "=" + value;
    }

    public static void openIntent(Context context, String url) {
        if (url.startsWith(URL_PREFIX_HAP)) {
            openHap(context, url);
        } else {
            Intent i = getIntent(url);
            context.startActivity(i);
        }
    }

    public static boolean isShowSearchHint() {
        int qsbVersion = getVersionCode(ApplicationUtil.getApplication(), "com.android.quicksearchbox");
        // Hints are shown only when the search box package is at this version code or newer. An
        // absent package gives 0, so no hints.
        return qsbVersion >= 20191121;
    }

    public static int getFeedStyleFromSettings() {
        return FeedStylePrefs.INSTANCE.getFeedStyle();
    }

    /**
     * 是否支持去游戏中心的版本
     */
    public static boolean isSupportGameVersion(Context context) {
        return getVersionCode(context, "com.xiaomi.gamecenter") >= 96010000;
    }

    /**
     * 游戏中心已安装且版本支持
     */
    public static boolean isToGameCenter(Context context) {
        return isAppInstalled(context, "com.xiaomi.gamecenter") && isSupportGameVersion(context);
    }

    public static boolean launchPackage(Context context, String packageName) {
        try {
            // A package without a launch intent starts nothing. The method returns false only when
            // the lookup or the start throws.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, " startActivity error ", e);
        }
        return false;
    }

    public static void openMiVideoDeepLink(Context context, String deepLink) {
        // Checks run in order: empty link shows a toast, then a missing "com.miui.video" package
        // shows the install message, and only then is the link started in a fresh cleared task.
        if (TextUtils.isEmpty(deepLink)) {
            ToastUtil.show(context, "deeplink is null");
            return;
        }
        if (!AppUtil.isAppInstalled(context, "com.miui.video")){
            Toast.makeText(context, R.string.install_mivideo, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openSystemNotification(Context context, String appName, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Targets one explicit settings activity by class name and passes the app label and
        // package as extras. No resolve check is made first.
        intent.setClassName("com.android.settings", "com.android.settings.Settings$NotificationFilterActivity");
        intent.putExtra("appName", appName);
        intent.putExtra("packageName", packageName);
        context.startActivity(intent);
    }

    /**
     * 先尝试按intent uri打开，失败则在浏览器中打开webUrl
     */
    public static void startActivity(@NonNull Context context, String deepLinkUrl, String webUrl) {
        if (!startActivityByUri(context, deepLinkUrl)) {
            openInBrowser(context, webUrl);
        }
    }

    public static boolean startActivityByUri(Context context, String intentUri) {
        if (!TextUtils.isEmpty(intentUri) && context != null) {
            try {
                // parseUri with flags 0 reads the string in Intent.toUri format, so it can carry a
                // component, selector, flags and extras.
                Intent intent = Intent.parseUri(intentUri, 0);
                // Adding BROWSABLE and clearing component and selector means the intent resolves
                // only through its action, data and categories. Clearing the grant flags means it
                // carries no URI permission grants.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                if (canResolveIntent(context, intent)) {
                    context.startActivity(intent);
                    return true;
                } else {
                    LogUtil.w(TAG, "startActivityByUri intent can`t be resolved!");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "startActivityByUri", e);
            }
        }
        return false;
    }

    public static void openInBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.browser");
            // Unlike startInBrowser, this adds an application id extra so the browser can group
            // pages opened from here under one id.
            intent.putExtra("com.android.browser.application_id", "com.miui.homefeed");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openInBrowser", e);
        }
    }

    public static void startInBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage(PACKAGE_BROWSER);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "openInBrowser", e);
        }
    }

    public static boolean isHomeProcess() {
        Application application = ApplicationUtil.getApplication();
        // A null application also counts as the home process, because null is never an
        // NHApplication instance.
        return !(application instanceof NHApplication);
    }

    public static boolean isMainProcess(Context context) {
        if (context != null) {
            // The main process is the one whose name equals PACKAGE_NAME exactly. Named
            // sub-processes with a ":" suffix do not match.
            return PACKAGE_NAME.equals(ActivityManagerHelper.getProcessName(context));
        }
        return false;
    }

    public static boolean isMainProcess() {
        return isMainProcess(ApplicationUtil.getApplication());
    }

    public static boolean isFeedProcess() {
        // Any process that is not the main one counts as a feed process, including when no
        // application instance is available.
        return !isMainProcess(ApplicationUtil.getApplication());
    }

    /**
     * CTA未同意，或者Quicksearchbox版本不低于20190708时返回true
     */
    public static boolean isJumpToGlobalSearch() {
        return !Settings.isCTAAgreed() || getVersionCode(ApplicationUtil.getApplication(),
                "com.android.quicksearchbox") >= 20190708;
    }

    public static boolean isDecoupled() {
        return PreferenceUtil.getLocalInstance().getBoolean("is_decouple", false);
    }

    public static void setDecoupled(boolean decoupled) {
        PreferenceUtil.getLocalInstance().setBoolean("is_decouple", decoupled);
    }

    public static boolean isColdStart() {
        // Requires the decoupled flag to be set. The launch type flag defaults to true when it has
        // never been written.
        return isDecoupled() && PreferenceUtil.getLocalInstance().getBoolean("app_launch_type", true);
    }

    public static void startActivity(Context context, Intent intent, Bundle bundle) {
        context.startActivity(intent, bundle);
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static void startActivityNewTaskForResult(Activity activity, Intent intent, int requestCode) {
        // A null activity does nothing. The intent is passed as given, with no flag added.
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isOpenCircle(String url) {
        if (url == null) {
            return false;
        }
        try {
            // A plain substring test, so the circle names match anywhere in the URL, query
            // included.
            return url.contains(CIRCLE_LATEST) || url.contains(CIRCLE_HOTTEST);
        } catch (Exception e) {
            return false;
        }
    }

    public static void openHotItemStrategy(Context context, HotTabSearchModel searchModel) {
        if (searchModel == null) {
            return;
        }
        // Priority order: an installed app with a deep link, then h5Url through openDeepLink, then
        // webPageUrl in the common web view. With none of these, nothing opens.
        if (isAppInstalled(context, searchModel.packageName) && !TextUtils.isEmpty(searchModel.deeplink)) {
            startDeepLink(context, searchModel.deeplink);
        } else {
            if (!TextUtils.isEmpty(searchModel.h5Url)) {
                openDeepLink(context, searchModel.h5Url);
            } else if (!TextUtils.isEmpty(searchModel.webPageUrl)) {
                Intent intent = new Intent("com.qxr.feed.action.COMMON_WEBVIEW");
                intent.putExtra("key_url", searchModel.webPageUrl);
                context.startActivity(intent);
            }
        }
    }

    public static void openNews(Context context, HomeBaseModel news, Bundle bundle) {
        String url = news.getAction();
        if (url != null) {
            // If the model names a package that is not installed, the store page opens instead and
            // the action is not followed.
            if (!TextUtils.isEmpty(news.packageName) && !AppUtil.isAppInstalled(context, news.packageName)) {
                openMarketPage(context, news.packageName);
                return;
            }
            try {
                Log.d(TAG, "openDeepLink :" + news.getAction());
                String cp = news.getCp();
                if (url.startsWith("xinre://")) {
                    if(null == bundle){
                        bundle = new Bundle();
                    }
                    // For internal links, the tracking item is passed as JSON. The model is added
                    // only if the caller did not already supply one.
                    bundle.putString("trackModel", new Gson().toJson(news.trackedItem2));
                    if(!bundle.containsKey("key_basemodel")) {
                        bundle.putSerializable("key_basemodel", news);
                    }
                }
                if (cp != null) {
                    url += "&cp=" + cp;
                }
                if (news.detailPageDisplayMiniVideo) {
                    url += "&detailPageDisplayMiniVideo=true";
                }
                openDeepLink(context, url, bundle);
            } catch (Exception e) {
                LogUtil.e(TAG, "open news catch exception", e);
            }
        } else {
            // With no action, the action type picks the screen. Unknown or null types open
            // nothing.
            String type = news.getActionType();
            if (type == null) {
                return;
            }
            switch (type) {
                case "hap":
                    openHap(context, news.getUrl(), bundle);
                    break;

                case "web":
                case "app": {
                    // "web" and "app" share one branch: follow-user models go to openUserActivity
                    // and all others to the web view.
                    if (news instanceof FollowUserModel) {
                        openUserActivity(context, news, bundle);
                    } else {
                        openInWebView(context, news, bundle);
                    }
                    break;
                }
                case "video": {
                    if (news instanceof HomeVideoModel) {
                        openShortVideo(context, (HomeVideoModel) news, bundle);
                    } else {
                        ToastUtil.show(context, "返回数据错误");
                    }
                    break;
                }

            }
        }
    }

    public static void openMarketPage(Context context, String packageName) {
        openMarketPage(context, packageName, null);
    }

    public static void openMarketPage(Context context, String packageName, String tracker) {
        // For example, package "a.b" with tracker "t" gives MIMARKEY_APP_DETAIL_URI followed by
        // "id=a.b&back=true&ref=t". A null tracker leaves out the ref part.
        StringBuilder builder = new StringBuilder(MIMARKEY_APP_DETAIL_URI);
        builder.append("id=");
        builder.append(packageName);
        builder.append("&back=true");
        if (tracker != null) {
            builder.append("&ref=");
            builder.append(tracker);
        }
        openDeepLink(context, builder.toString());
    }

    public static void openDispatchDialogActivity(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent("com.qxr.feed.entertain.action.ENTERTAIN_DISPATCH_DIALOG");
            // A null bundle becomes an empty one. The dialog slide animations are passed as launch
            // options.
            intent.putExtras(bundle == null ? new Bundle() : bundle);
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context,
                    R.anim.dialog_in_anim, R.anim.dialog_out_anim).toBundle());
        } catch (Exception e) {
            LogUtil.e(TAG, "openDispatchDialogActivity", e);
        }
    }

    public static void openForwardCpDetail(Context context, ForwardCpContentModel contentModel) {
        if (contentModel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_content_type", ShortVideoActivity.Type.PGC_VIDEO.toString());
        // Only the immersive path receives the bundle that marks the content type as PGC_VIDEO.
        // The plain deep link is opened with no extras.
        if (contentModel.isSupportImmersion()) {
            AppUtil.openDeepLink(context, contentModel.getImmersiveDeepLink(), bundle);
        } else {
            AppUtil.openDeepLink(context, contentModel.getDeepLink());
        }
    }


    public static void setNewHomeInnerNavBarHeight(int navigationBarHeight) {
        PreferenceUtil.getLocalInstance().setInt(KEY_NEW_HOME_INNER_VIEW_NAVIGATION_BAR_HEIGHT, navigationBarHeight);
    }

    public static int getNewHomeInnerNavBarHeight() {
        // Returns 0 until setNewHomeInnerNavBarHeight has stored a value.
        return PreferenceUtil.getLocalInstance().getInt(KEY_NEW_HOME_INNER_VIEW_NAVIGATION_BAR_HEIGHT, 0);
    }

    public static void startHomeSlideUpSettingActivity(Context context) {
        Intent slideUpSettingIntent = new Intent("com.miui.home.action.LAUNCHER_SLIDEUP_SETTING");
        slideUpSettingIntent.setPackage("com.miui.home");
        // The intent is limited to one package and started only if that package can handle the
        // action.
        if (AppUtil.canResolveIntent(context, slideUpSettingIntent)) {
            context.startActivity(slideUpSettingIntent);
        }
    }

    public static String getProcessForeground(Context context) {
        // On API 28 and later, Application.getProcessName returns the current process name
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        String processName = "";
        if (context != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            processName = context.getPackageName();
            // On older versions, the first running process entry is used when d.a(appProcesses) is
            // false. Otherwise the package name, or "" for a null context, is returned.
            if (!d.a(appProcesses)) {
                return appProcesses.get(0).processName;
            }
        }
        return processName;
    }

    public static boolean isMainProcessForeground(Context context) {
        // Before Settings.isCTAAgreed() is true this always returns false, without querying
        // running processes.
        if (context != null && Settings.isCTAAgreed()) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (!d.a(appProcesses)) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Matches only the process named exactly PACKAGE_NAME, and only at foreground
                    // importance. Visible or service importance does not count.
                    if (appProcess.processName.equals(PACKAGE_NAME) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isNewHomeLauncherProcessForeground(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (!d.a(appProcesses)) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Looks for one fixed process name at foreground importance. Unlike
                    // isMainProcessForeground, this check does not depend on
                    // Settings.isCTAAgreed().
                    if (appProcess.processName.equals("com.miui.newhome:launcher") && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
