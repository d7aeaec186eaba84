/*
 * Holds per-URL playback positions and highest-reached positions in memory and mirrors position
 * changes to another process through a package-targeted broadcast. init must run once with a
 * context before getInstance, which throws otherwise. save, remove and removeAll change the local
 * maps and then broadcast ADD, DELETE or DELETE_ALL; the receiver registered in the constructor
 * applies incoming messages to the same maps. Received messages are not echoed back indefinitely:
 * ADD goes through add, which sends nothing, and remove or removeAll return early once the entry
 * or the map is already empty. The max-progress map is never broadcast.
 */
package com.miui.newhome.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.galterex.pro.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class VideoProgressManager {

    private static final String TAG = "VideoProgressManager";

    /**
     * The receiver's filter and every sent intent use this same constant, so it must stay
     * identical on both sides.
     */
    private static final String ACTION_VIDEO_PROGRESS = "com.miui.newhome.action.VIDEO_PROGERESS";
    private static final String KEY_ACTION = "_ACTION";
    private static final String KEY_PROGRESS = "_PROGRESS";
    private static final String KEY_URL = "_URL";

    /**
     * Codes carried in the KEY_ACTION extra; the receiver reads a missing code as -1 and ignores
     * it.
     */
    private static final int DELETE = 1;
    private static final int ADD = 2;
    private static final int DELETE_ALL = 3;

    private static volatile VideoProgressManager mInstance = null;

    private Context mContext;
    /**
     * map holds the last saved position per URL; maxProgressMap holds the largest position seen
     * and stays local to this process.
     */
    private Map<String, Long> map = new HashMap<String, Long>();
    private Map<String, Long> maxProgressMap = new HashMap<String, Long>();
    private BroadcastReceiver mReceiver;

    /**
     * The application context is kept so the registered receiver does not hold a shorter-lived
     * context.
     */
    public VideoProgressManager(Context context) {
        mContext = context.getApplicationContext();
        mReceiver = new VideoProgressReceiver();
        mContext.registerReceiver(mReceiver, new IntentFilter(ACTION_VIDEO_PROGRESS));
    }

    /**
     * A null context yields an empty package name; otherwise the target package is chosen by
     * AppUtil.isMainProcess().
     */
    private String getBroadCastPackageName(Context c) {
        if (c == null) {
            return "";
        }
        return AppUtil.isMainProcess() ? "com.miui.home" : "com.qxr.feed";
    }

    public static VideoProgressManager getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("please com.miui.newhome.util.VideoProgressManager.init() in application before use this method");
        }
        return mInstance;
    }

    /**
     * Later calls are ignored, so the first context passed wins.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new VideoProgressManager(context);
        }
    }

    /**
     * get logs on every call. A value equal to the stored one is skipped, and since get returns 0
     * for an unknown URL, adding 0 for a new URL stores nothing.
     */
    public void add(String url, long time) {
        if (TextUtils.isEmpty(url)) return;
        if (get(url) == time) return;
        map.put(url, time);
    }

    /**
     * Only raises the stored value. Example: with 5000 stored, 3000 is ignored and 8000 replaces
     * it; a time of 0 or less is never stored for a new URL.
     */
    public void addMaxProgress(String url, long time) {
        if (TextUtils.isEmpty(url)) return;
        long maxProgresss = getMaxProgress(url);
        if (time <= maxProgresss) return;
        maxProgressMap.put(url, time);
    }

    /**
     * A missing URL and a saved position of 0 both return 0.
     */
    public long get(String url) {
        if (TextUtils.isEmpty(url) || !map.containsKey(url)) {
            Logger.log(TAG + "  GET=" + mContext.getPackageName() + ",url=" + url + ",progress=" + 0);
            return 0;
        } else {
            Logger.log(TAG + "  GET=" + mContext.getPackageName() + ",url=" + url + ",progress=" + String.valueOf(map.get(url)));
            return map.get(url);
        }
    }

    public long getMaxProgress(String url) {
        if (TextUtils.isEmpty(url) || !maxProgressMap.containsKey(url)) {
            return 0;
        } else {
            return maxProgressMap.get(url);
        }
    }

    public void remove(String url) {
        // The guard looks only at map, so a URL present only in maxProgressMap is left there. The
        // DELETE broadcast makes the other side's remove, which then finds its entry gone and
        // stops.
        if (TextUtils.isEmpty(url) || !map.containsKey(url)) return;
        map.remove(url);
        maxProgressMap.remove(url);
        Intent broadcastServiceIntent = new Intent(ACTION_VIDEO_PROGRESS);
        broadcastServiceIntent.putExtra(KEY_ACTION, DELETE);
        broadcastServiceIntent.putExtra(KEY_URL, url);
        broadcastServiceIntent.setPackage(getBroadCastPackageName(mContext));
        mContext.sendBroadcast(broadcastServiceIntent);

        Logger.log(TAG + "  REMOVE ALL=" + mContext.getPackageName() + ",url=" + url + ",progress=" + 0);
    }

    public void removeAll() {
        if (map.isEmpty()) return;
        map.clear();
        maxProgressMap.clear();
        // Maps are cleared at once, but the DELETE_ALL broadcast goes out 500 ms later on a
        // Handler bound to the calling thread's Looper. The logged size is taken at send time,
        // after any adds made during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent broadcastServiceIntent = new Intent(ACTION_VIDEO_PROGRESS);
                broadcastServiceIntent.putExtra(KEY_ACTION, DELETE_ALL);
                broadcastServiceIntent.setPackage(getBroadCastPackageName(mContext));
                mContext.sendBroadcast(broadcastServiceIntent);

                Logger.log(TAG + "  REMOVE ALL=" + mContext.getPackageName() + ",size=" + map.size());
            }
        }, 500);
    }

    /**
     * The ADD broadcast is sent even when add skipped the write because the value was unchanged or
     * the URL empty.
     */
    public void save(String url, long progress) {
        add(url, progress);
        Intent broadcastServiceIntent = new Intent(ACTION_VIDEO_PROGRESS);
        broadcastServiceIntent.putExtra(KEY_ACTION, ADD);
        broadcastServiceIntent.putExtra(KEY_URL, url);
        broadcastServiceIntent.putExtra(KEY_PROGRESS, progress);
        broadcastServiceIntent.setPackage(getBroadCastPackageName(mContext));
        mContext.sendBroadcast(broadcastServiceIntent);

        Logger.log(TAG + "  SAVE=" + mContext.getPackageName() + ",url=" + url + ",progress=" + progress);
    }

    class VideoProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!ACTION_VIDEO_PROGRESS.equals(action)) {
                return;
            }
            int type = intent.getIntExtra(KEY_ACTION, -1);
            switch (type) {
                case ADD:
                    String url = intent.getStringExtra(KEY_URL);
                    long progress = intent.getLongExtra(KEY_PROGRESS, 0);
                    // add rather than save, so a received position is stored without being
                    // broadcast again.
                    add(url, progress);
                    break;
                case DELETE:
                    String url2 = intent.getStringExtra(KEY_URL);
                    remove(url2);
                    break;
                case DELETE_ALL:
                    removeAll();
                    break;
                default:
                    break;
            }
        }
    }
}
