package com.qxr.feed.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qxr.feed.server.FeedServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The program's start (see README, "Run the program"): runs the app in Robolectric, its host here.
 * Robolectric creates the Application named in the manifest; this starts an Activity from an Intent
 * given by system properties, brings it to resumed, then performs the given steps. After each step it
 * prints the visible view tree (class, id name, text, position and size) and saves a PNG of the top window.
 *
 * start.component / start.action / start.data / start.extras ("key=s:text,key=i:1,key=b:true"),
 * start.steps: ';'-separated: click:ID, touch:ID (a finger's tap at the view's centre, through its window),
 * tap:TEXT (the shown text's view, or its nearest clickable parent),
 * type:ID=text, back (to the top window: a popup or dialog first), swipe:ID (a finger drawn up the view),
 * broadcast:ACTION (extras after a comma: broadcast:ACTION,mode=i:3), wait:MS. click, touch and tap take the first
 * view that shows in a window, the top window first, then the others that show, top down.
 * start.out: folder for the PNGs (default target/start).
 * Activities that the app starts on its own are started in turn and become the top, in a device's order: the one
 * below is paused, the new one is created, started, resumed and given the window focus, then the one below is
 * stopped. When the top finishes, it is paused, the one below gets the top's result if it asked for one and is
 * restarted, resumed and given the focus, then the top is stopped and destroyed.
 * The app's servers are the stand-in of stubs/server, started first on a loopback port; feed.server.url and
 * feed.httpdns.servers point the app at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> covered = new HashSet<>();
    /** For an activity started for a result: the activity to get it and the Intent that asked. */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    private int shot;

    /** Runs before Robolectric creates the Application, so the app's base URLs are read after this. */
    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.startForApp();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's data partition has free room (the favourites' local save checks it; unset, it reads 0)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Intent intent = new Intent();
        String component = System.getProperty("start.component", "");
        String action = System.getProperty("start.action", "");
        String data = System.getProperty("start.data", "");
        if (!action.isEmpty()) intent.setAction(action);
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        if (component.isEmpty() && action.isEmpty()) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (!component.isEmpty()) intent.setComponent(new ComponentName(app, component));
        putExtras(intent, System.getProperty("start.extras", ""));
        start(intent);
        report("start " + intent);
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            Activity top = top();
            if (step.startsWith("click:")) {
                find(step.substring(6)).performClick();
            } else if (step.startsWith("touch:")) {
                // a finger's down and up at the view's centre, sent through its window: what lies over the view takes it
                Screens.touch(find(step.substring(6)));
            } else if (step.startsWith("tap:")) {
                View view = null;
                for (View window : windows()) if (view == null) view = onScreen(window, step.substring(4), 0);
                if (view == null) throw new IllegalArgumentException("no text " + step.substring(4) + " on screen");
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
            } else if (step.equals("back")) {
                // as on a device, the back key goes to the top window: a popup or dialog closes before its activity
                View window = topWindow();
                if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    top.onBackPressed();
                } else {
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            } else if (step.startsWith("broadcast:")) {
                String[] parts = step.substring(10).split(",", 2);
                Intent broadcast = new Intent(parts[0]);
                putExtras(broadcast, parts.length > 1 ? parts[1] : "");
                app.sendBroadcast(broadcast);
            } else if (step.startsWith("swipe:")) {
                // a finger drawn up the view, from near its foot to near its top, as to the next item on a device
                View view = find(step.substring(6));
                float x = view.getWidth() / 2f, from = view.getHeight() * 0.9f, to = view.getHeight() * 0.1f;
                long down = SystemClock.uptimeMillis();
                for (int i = 0; i <= 10; i++) {
                    int motion = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    MotionEvent event = MotionEvent.obtain(down, down + i * 16, motion, x, from + (to - from) * i / 10, 0);
                    view.dispatchTouchEvent(event);
                    event.recycle();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            report(step);
        }
    }

    /** Extras given as "key=s:text,key=i:1,key=b:true". */
    private static void putExtras(Intent intent, String extras) {
        for (String e : extras.split(",")) {
            int eq = e.indexOf('=');
            if (eq < 0) continue;
            String key = e.substring(0, eq), value = e.substring(eq + 1);
            if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
            else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
            else intent.putExtra(key, value.startsWith("s:") ? value.substring(2) : value);
        }
    }

    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalArgumentException("no activity for " + intent);
            intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // as on a device: the one below is paused, the new one comes up with the window focus, then the one below
            // loses the focus and is stopped until it is back on top
            ActivityController<? extends Activity> below = !stack.isEmpty() && covered.add(top()) ? stack.get(stack.size() - 1) : null;
            if (below != null) below.pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
            if (below != null) below.windowFocusChanged(false).stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("activity class not in the build: " + intent.getComponent(), e);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for a while, so that answers from background threads reach the views. */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // the app's clock moves with the real one, so that delayed posts come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report(String step) throws Exception {
        settle(Long.getLong("start.settle", 1500L));
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            System.out.println("[start] the app starts " + next.intent);
            // who gets the result: the caller when it asked for one, the caller's own when it forwards it
            Activity caller = top();
            Object[] to = next.requestCode >= 0 ? new Object[] {caller, next.intent}
                    : (next.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 ? resultTo.remove(caller) : null;
            start(next.intent);
            if (to != null) resultTo.put(top(), to);
            settle(Long.getLong("start.settle", 1500L));
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            // as on a device: the top is paused, the one below comes back with the window focus, then the top is stopped
            boolean stopped = covered.remove(done.get());
            if (!stopped) done.pause();
            Object[] to = resultTo.remove(done.get());
            if (to != null && !((Activity) to[0]).isFinishing()) {
                shadowOf((Activity) to[0]).receiveResult((Intent) to[1], shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                settle(Long.getLong("start.settle", 1500L));
            }
            if (!stack.isEmpty() && !top().isFinishing() && covered.remove(top())) stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
            (stopped ? done : done.stop()).destroy();
        }
        System.out.println("[start] ==== after: " + step);
        if (stack.isEmpty()) {
            System.out.println("[start] no activity left");
            return;
        }
        View root = topWindow();
        System.out.println("[start] activity " + top().getClass().getName());
        print(root, "");
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        File png = new File(dir, String.format("step-%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + png.getAbsolutePath());
    }

    /** The root views of the windows, bottom up, as the window manager holds them. */
    @SuppressWarnings("unchecked")
    private static List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
    }

    /** The topmost window: a dialog or popup over the activity counts. */
    private View topWindow() throws Exception {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (!roots.get(i).isShown()) continue;
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) roots.get(i).getLayoutParams();
            // an activity's own window lies below the dialogs it holds, also those shown before it was added
            for (int j = i - 1; window.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && j >= 0; j--) {
                WindowManager.LayoutParams below = (WindowManager.LayoutParams) roots.get(j).getLayoutParams();
                if (roots.get(j).isShown() && below.token == window.token && below.type != window.type) return roots.get(j);
            }
            return roots.get(i);
        }
        return top().getWindow().getDecorView();
    }

    /** The shown windows, top down: the top window first (as on a device, the windows below it stay tappable). */
    private List<View> windows() throws Exception {
        List<View> roots = roots();
        List<View> shown = new ArrayList<>();
        shown.add(topWindow());
        for (int i = roots.size() - 1; i >= 0; i--) if (roots.get(i).isShown() && !shown.contains(roots.get(i))) shown.add(roots.get(i));
        return shown;
    }

    private View find(String idName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        View view = null;
        for (View window : windows()) if (view == null) view = onScreen(window, null, id);
        if (view == null) view = topWindow().findViewById(id);
        if (view == null) view = top().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view with id " + idName + " on screen");
        return view;
    }

    /**
     * The first shown view with this id (or, with id 0, this text) that lies in the window (a pager's other pages lie
     * beside it, a covered tab's rows behind it), or null.
     */
    private static View onScreen(View root, String text, int id) {
        boolean match = id != 0 ? root.getId() == id : root instanceof TextView && text.contentEquals(((TextView) root).getText());
        Rect shown = new Rect();
        if (match && root.isShown() && root.getGlobalVisibleRect(shown) && !shown.isEmpty()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) root).getChildAt(i), text, id);
            if (found != null) return found;
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("[start] ").append(indent).append(view.getClass().getName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        line.append(" @").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
