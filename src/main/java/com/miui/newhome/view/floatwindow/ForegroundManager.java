/*
 * Keeps one process-wide registry of foreground-change listeners. Each register and unregister is
 * forwarded to a system process manager class that is looked up by name through reflection. The
 * local list stops a listener from being registered twice and lets unregister skip listeners that
 * were never added. Reflection failures are caught and printed, so callers never see them.
 */
package com.miui.newhome.view.floatwindow;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import miui.process.IForegroundInfoListener;

public class ForegroundManager {
    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile ForegroundManager mInstance;
    private List<IForegroundInfoListener> mListeners = new ArrayList<>();

    public static ForegroundManager getInstance() {
        if (mInstance == null) {
            synchronized (ForegroundManager.class) {
                if (mInstance == null) {
                    mInstance = new ForegroundManager();
                }
            }
        }
        return mInstance;
    }

    private void invokeUnregisterForegroundInfoListener(IForegroundInfoListener listener) {

        Class<?>[] parameterTypes = new Class<?>[]{IForegroundInfoListener.class};
        Object[] values = new Object[]{listener};
        try {
            Class<?> clazz = Class.forName("miui.process.ProcessManager");
            Method method = clazz.getMethod("unregisterForegroundInfoListener", parameterTypes);
            method.setAccessible(true);
            // The Class object is passed as the receiver; Method.invoke ignores the receiver only
            // for a static method, and otherwise the call throws and is caught below.
            method.invoke(clazz, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean invokeregisterForegroundInfoListener(IForegroundInfoListener listener) {
        Class<?>[] parameterTypes = new Class<?>[]{IForegroundInfoListener.class};
        Object[] values = new Object[]{listener};
        try {
            Class<?> clazz = Class.forName("miui.process.ProcessManager");
            Method method = clazz.getMethod("registerForegroundInfoListener", parameterTypes);
            method.setAccessible(true);
            method.invoke(clazz, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 反射注册前台信息监听器
     */
    public void registerForegroundInfoListener(IForegroundInfoListener listener) {
        if (listener == null) {
            return;
        }
        // contains compares with equals, so a listener already in the list is neither added again
        // nor registered a second time with the system.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
            invokeregisterForegroundInfoListener(listener);
        }
    }

    /**
     * 反射注销前台信息监听器
     */
    public void unregisterForegroundInfoListener(IForegroundInfoListener listener) {
        if (listener == null) {
            return;
        }
        if (mListeners.contains(listener)) {
            invokeUnregisterForegroundInfoListener(listener);
            mListeners.remove(listener);
        }
    }
}
