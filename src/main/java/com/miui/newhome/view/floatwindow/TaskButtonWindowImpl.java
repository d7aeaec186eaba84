/*
 * Shows a floating task button over other apps. create reads the cached active task, then inflates
 * and styles the button. It adds the button hidden through a FloatPhone and registers a foreground
 * listener, which then calls show or hide as the foreground app changes. Visibility changes and
 * teardown are posted to the main thread. dismiss unregisters the listener and drops the views,
 * and create must run again before the button can reappear. A tap notifies the registered
 * ITaskButtonListener and, when a task is loaded, opens its deep link and dismisses the window.
 */
package com.miui.newhome.view.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miui.newhome.business.model.task.ActiveTask;
import com.miui.newhome.business.model.task.ActiveTaskManager;
import com.miui.newhome.util.ActivityManagerHelper;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

import miui.process.ForegroundInfo;
import miui.process.IForegroundInfoListener;

public class TaskButtonWindowImpl implements IFloatWindow {
    private static final String TAG = "active_task";
    private static final String PACKAGE_HOME = "com.miui.home";
    private static final String BUTTON_BACK = "button_back";
    private static final String BUTTON_CLOSE = "button_close";

    private Context mContext;
    private IFloatView mFloatView;
    private View mView;
    private String mActivityId;
    private ITaskButtonListener mITaskButton;
    private ActiveTask.FloatButton mFloatButton;
    // 监听前台状态变化
    private IForegroundInfoListener mIForegroundInfoListener = new IForegroundInfoListener.Stub() {
        @Override
        public void onForegroundInfoChanged(ForegroundInfo foregroundInfo) {
            if (foregroundInfo == null) {
                return;
            }
            LogUtil.e(TAG, foregroundInfo.mForegroundPackageName);
            if (inNewHome(foregroundInfo) ||
                    (inHome(foregroundInfo) && ApplicationUtil.isNewHomeShow())) {
                TaskButtonWindowImpl.this.show(ShowType.TYPE_BACK_HOME);
            } else {
                TaskButtonWindowImpl.this.hide();
            }
        }
    };

    private static volatile TaskButtonWindowImpl sInstance = null;

    /**
     * Lazy singleton; only the first caller's context is used, and only its application context is
     * kept.
     */
    public static TaskButtonWindowImpl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TaskButtonWindowImpl.class) {
                if (sInstance == null) {
                    sInstance = new TaskButtonWindowImpl(context);
                }
            }
        }
        return sInstance;
    }

    private TaskButtonWindowImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * True when the home package is either the reported foreground package or the name returned by
     * ActivityManagerHelper.getProcess().
     */
    private boolean inHome(ForegroundInfo foregroundInfo) {
        return TextUtils.equals(PACKAGE_HOME, foregroundInfo.mForegroundPackageName) ||
                TextUtils.equals(PACKAGE_HOME, ActivityManagerHelper.getProcess());
    }

    private boolean inNewHome(ForegroundInfo info) {
        return TextUtils.equals(mContext.getPackageName(), info.mForegroundPackageName) ;
    }

    @Override
    public void create() {
        String taskJson = ActiveTaskManager.getCachedTaskJson();
        // An empty cache gives no task, so mFloatButton and mActivityId are left as they were.
        ActiveTask activeTask = TextUtils.isEmpty(taskJson) ? null : new Gson().fromJson(taskJson, ActiveTask.class);
        if (activeTask != null) {
            mFloatButton = activeTask.floatButton;
            mActivityId = activeTask.activityId;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_task_button, null);
        // Expects the layout background to be a GradientDrawable; Color.parseColor throws on a
        // color string it cannot parse.
        if (mFloatButton != null) {
            ((GradientDrawable) mView.getBackground()).setColor(Color.parseColor(mFloatButton.color));
            ((TextView) mView.findViewById(R.id.task_button)).setText(mFloatButton.text);
        }
        // On a tap the listener runs first; only with a task does the button open the deep link
        // and tear the window down through hide(true).
        mView.setOnClickListener(v -> {
            if (mITaskButton != null) {
                mITaskButton.onBackClick();
            }
            if (mFloatButton != null) {
                startActiveWebActivity(mContext, mFloatButton.deepLink);
                hide(true);
            }
        });
        mView.findViewById(R.id.close).setOnClickListener(v -> hide(true));
        mFloatView = new FloatPhone(mContext);
        mFloatView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom-left corner, 408 pixels up from the bottom edge.
        mFloatView.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 408);
        mFloatView.setView(mView);
        mView.setVisibility(View.INVISIBLE);
        mFloatView.init();
        if (activeTask != null) {
            // Saves the task with startMillis set to now, the moment the button was created for
            // it.
            activeTask.startMillis = System.currentTimeMillis();
            ActiveTaskManager.saveTask(activeTask);
        }
        ForegroundManager.getInstance().registerForegroundInfoListener(mIForegroundInfoListener);
    }

    @Override
    public void dismiss() {
        // The null check turns repeat calls into no-ops; afterwards show does nothing until create
        // runs again.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (mFloatView != null) {
                ForegroundManager.getInstance().unregisterForegroundInfoListener(mIForegroundInfoListener);
                mFloatView.dismiss();
                mFloatView = null;
                mView = null;
            }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void hide() {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (mView != null && mView.getVisibility() == View.VISIBLE) {
                mView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void registerListener(ITaskButtonListener listener) {
        this.mITaskButton = listener;
    }

    @Override
    public void show(ShowType showType) {
        if (mFloatView != null && mView != null) {
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (showType == ShowType.TYPE_BACK_HOME) {
                    // After returning home, waits 300 ms and follows isNewHomeShow() as it is at
                    // that moment; mView is checked again because dismiss may have cleared it in
                    // the meantime.
                    ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                        if (mView != null) {
                            mView.setVisibility(ApplicationUtil.isNewHomeShow() ?
                                    View.VISIBLE : View.INVISIBLE);
                        }
                    }, 300);
                } else {
                    mView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    public void startActiveWebActivity(Context context, String deeplink) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(deeplink));
        // NEW_TASK is needed because a non-activity context such as the application context starts
        // it; CLEAR_TOP drops activities above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void unregisterListener() {
        mITaskButton = null;
    }

    /**
     * The position is fixed in create, so reads return 0 and the update methods do nothing.
     */
    @Override
    public int getX() {
        return 0;
    }
    @Override
    public int getY() {
        return 0;
    }
    @Override
    public void updateX(int x) {
    }
    @Override
    public void updateY(int y) {
    }

    @Override
    public void hide(boolean hideByBackKey) {
        // true tears the window down through dismiss; false only hides it.
        LogUtil.d(TAG, "hideByBackKey: " + hideByBackKey);
        if (hideByBackKey) {
            dismiss();
        } else {
            hide();
        }
    }

    /**
     * Called on each tap of the button, before any deep link is opened.
     */
    public interface ITaskButtonListener {
        void onBackClick();
    }
}
