/*
 * Shows short text messages one at a time in a single TextView, taking them from a queue that a
 * background loop drains. show checks and queues a message, then wakes the loop through
 * queueWaitLock. The loop shows the message on the main thread and schedules its hiding after its
 * display time; while one is visible it blocks on toastWaitLock until the hide step notifies it. A
 * network-type message is dropped while another network message is queued or showing, and destory
 * ends the loop and turns pending main-thread steps into no-ops.
 */
package com.miui.entertain.videofeed.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.ThreadDispatcher;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EntertainToast implements Runnable {
    /**
     * Display time in milliseconds, used when a message has no showTime.
     */
    private static final long DEFAULT_TIME = 3000L;
    private TextView toast;
    private ConcurrentLinkedQueue<MsgWrapper> msgQ;

    //当前是否有Toast正在显示
    private volatile boolean isShow;
    //是否销毁
    private volatile boolean isBroken;
    //下发一条Toast后锁定，直到Toast结束后才解锁（可能是隐藏Toast或其他Toast）
    private Object toastWaitLock = new Object();
    //当前展示的Toast是否是无网络提示
    private volatile boolean isNetToastIn;
    // 消息队列空，互斥锁
    private Object queueWaitLock = new Object();

    public enum ToastType {
        NET,
        VOICE,
        OTHER
    }

    /**
     * One queued message; showTime and toastType may be null, and a null showTime means
     * DEFAULT_TIME.
     */
    public static class MsgWrapper {
        private String msg;
        private Long showTime;
        private ToastType toastType;

        public MsgWrapper(String msg) {
            this.msg = msg;
        }

        public MsgWrapper(String msg, Long showTime, ToastType type) {
            this.msg = msg;
            this.showTime = showTime;
            this.toastType = type;
        }
    }

    /**
     * The consumer loop is handed to a background thread here, so the instance is active as soon
     * as it is built and keeps that loop alive until destory is called.
     */
    public EntertainToast(@NonNull TextView textView) {
        this.toast = textView;
        msgQ = new ConcurrentLinkedQueue<>();
        ThreadDispatcher.getInstance().runInBackground(this);
    }

    /**
     * The notify wakes a loop that is waiting on an empty queue, and on its next pass the loop
     * sees isBroken and returns.
     */
    public void destory() {
        toast = null;
        isBroken = true;
        // 释放线程阻塞
        synchronized (queueWaitLock) {
            queueWaitLock.notify();
        }
    }

    /**
     * isShow is set on the loop's thread before the text appears, so the loop treats the toast as
     * visible at once.
     */
    private void startToastShow(MsgWrapper wrapper) {
        isShow = true;
        //显示在主线程上，需要切换线程
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (!isBroken && toast != null) {
                toast.setText(wrapper.msg);
                toast.setVisibility(View.VISIBLE);
            }
        });
    }

    private void endToastShowDelay(MsgWrapper wrapper) {
        // For example show("x", 1500L) hides after 1.5 seconds, while a null showTime hides after
        // 3 seconds.
        long showTime = wrapper.showTime != null ? wrapper.showTime : DEFAULT_TIME;
        //显示在主线程上，需要切换线程
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (!isBroken && toast != null) {
                toast.setVisibility(View.GONE);
                if (wrapper.toastType == ToastType.NET) {
                    isNetToastIn = false;
                }
            }
            // Clearing isShow and notifying under toastWaitLock releases a loop that is waiting
            // for this toast to end.
            ThreadDispatcher.getInstance()
                    .runInBackground(() -> {
                        synchronized (toastWaitLock) {
                            toastWaitLock.notify();
                            isShow = false;
                        }
                    });
        }, showTime);
    }

    private void showInternal() {
        synchronized (queueWaitLock) {
            queueWaitLock.notify();
        }
    }

    public void show(@NonNull String msg) {
        // The one- and two-argument forms pass a null type, unlike show(msg, type), which maps
        // null to OTHER; a null type never counts as a network message.
        show(msg, null, null);
    }

    public void show(@NonNull String msg, Long showTime) {
        show(msg, showTime, null);
    }

    public void show(@NonNull String msg, @Nullable ToastType type) {
        show(msg, null, type == null ? ToastType.OTHER : type);
    }

    public void show(@NonNull String msg, @Nullable Long showTime, ToastType type) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The flag is set when the message is queued, so a second network message that arrives
        // before the first is hidden is dropped; it is cleared when a network toast is hidden,
        // unless the toast was destroyed first.
        if (type == ToastType.NET) {
            if (isNetToastIn) {
                return;
            }
            isNetToastIn = true;
        }
        MsgWrapper wrapper = new MsgWrapper(msg, showTime, type);
        msgQ.add(wrapper);

        showInternal();
    }

    @Override
    public void run() {
        while (true) {
            if (!isBroken) {
                if (!msgQ.isEmpty()) {
                    MsgWrapper wrapper = msgQ.poll();
                    // The toast is idle, so the message is shown and its hiding is scheduled at
                    // once.
                    if (!isShow) {
                        startToastShow(wrapper);
                        endToastShowDelay(wrapper);
                    } else {
                        synchronized (toastWaitLock) {
                            try {
                                // isShow is checked again inside the lock because the hide step
                                // may already have cleared it and notified, and waiting then would
                                // block with nothing left to wake the loop.
                                if (isShow) {
                                    toastWaitLock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        startToastShow(wrapper);
                        endToastShowDelay(wrapper);
                    }
                } else {
                    synchronized (queueWaitLock) {
                        try {
                            // Checking again inside the lock catches a message added, or destory
                            // called, after the check above, so that notify is not lost.
                            if (msgQ.isEmpty() && !isBroken) {
                                queueWaitLock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * The three-argument form does nothing unless an implementer overrides it.
     */
    public interface ToastCallBack {
        void showToast(String text, Long showTime);

        default void showToast(String text, Long showTime, ToastType toastType) {
        }
    }
}
