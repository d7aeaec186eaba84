package retrofit2;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * OkHttp event listener of the app's clients: it times each call from start to end and logs the
 * duration, or the failure, with the request's URL.
 */
public class NetEventListener extends EventListener {
    private static final String TAG = "NetEventListener";

    private long mCallStartMillis;

    @Override
    public void callStart(Call call) {
        mCallStartMillis = SystemClock.elapsedRealtime();
    }

    @Override
    public void callEnd(Call call) {
        Log.d(TAG, "callEnd " + call.request().url() + " cost=" + cost() + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Log.w(TAG, "callFailed " + call.request().url() + " cost=" + cost() + "ms: " + ioe);
    }

    private long cost() {
        return SystemClock.elapsedRealtime() - mCallStartMillis;
    }

    /**
     * One listener per call, so each call keeps its own start time.
     */
    public static class NetEventListenerFactory implements EventListener.Factory {
        @Override
        public EventListener create(Call call) {
            return new NetEventListener();
        }
    }
}
