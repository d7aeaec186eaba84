/*
 * Makes a BottomSheetDialog cover the whole screen with a transparent, undimmed and unanimated
 * window that lays out behind the system bars and the display cutout. In portrait it pads the
 * content's bottom so the content stays clear of the bottom area. Every setContentView variant
 * records the content view, then runs setupWindow followed by setupView. setupView captures the
 * view's original padding in a posted runnable and applies adaptPaddingBottom. From onStart on, a
 * decor-view layout listener reapplies that padding on each layout pass and records the visible
 * display frame, which decides whether the padding applies in multi-window mode. Landscape, the
 * treat_as_land resource, or a wider-than-tall screen in synergy mode all skip the padding.
 */
package com.miui.newhome.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galterex.pro.ya.ReflectHelper;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;

import miuix.core.util.c;
import miuix.internal.widget.DialogParentPanel;

public class ImmersiveBottomSheetDialog extends BottomSheetDialog {

    /**
     * Combined flag value passed through reflection only on notched devices below Android P.
     */
    private static final int FLAG_NO_EAR_AREA = 0x00000200 | 0x00000100;

    private LayoutChangeListener mLayoutChangeListener;

    private Context mContext;
    private Window mWindow;
    private WindowManager mWindowManager;

    private View mParentPanel;

    /**
     * The original padding is captured once after layout. adaptPaddingBottom always adds to these
     * saved values, so repeated layout passes never stack extra bottom padding.
     */
    private int mParentPanelOriStart;
    private int mParentPanelOriEnd;
    private int mParentPanelOriTop;
    private int mParentPanelOriBottom;

    /**
     * Read from R.bool.treat_as_land; when true, isLandscape always returns true and no bottom
     * padding is added.
     */
    private boolean mTreatAsLandConfig;


    /**
     * Reused buffer that getRealSize fills before each width or height check.
     */
    private Point mScreenRealSize;


    public ImmersiveBottomSheetDialog(@NonNull Context context) {
        super(context);
        init();
    }

    protected ImmersiveBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public ImmersiveBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * The window and window manager are fetched first because the later steps use them.
     * requestWindowFeature must run before any content is set, as Android requires. The listener
     * exists before any padding adaptation, since that only happens after content is set.
     */
    private void init() {
        mWindow = getWindow();
        mContext = getContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        initScreenMinorSize(mContext);
        mTreatAsLandConfig = mContext.getResources().getBoolean(R.bool.treat_as_land);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // isNotch reads the ro.miui.notch system property through reflection and treats 1 as a
        // notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && isNotch()) {
            ReflectHelper.callMethod(mWindow,"addExtraFlags",
                    new Class[]{int.class},
                    new Object[]{FLAG_NO_EAR_AREA});
        }

        mLayoutChangeListener = new LayoutChangeListener(this);
    }

    private void initScreenMinorSize(Context context) {
        mScreenRealSize = new Point();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point windowSize = new Point();
        mWindowManager.getDefaultDisplay().getSize(windowSize);
    }

    private boolean isLandscape() {
        return isLandscape(mContext.getResources().getConfiguration().orientation);
    }

    /**
     * A landscape configuration in synergy mode is rechecked against the real display size. For
     * example, a real size of 1080x2400 makes isLand false, yet the method still returns true if
     * treat_as_land is set.
     */
    private boolean isLandscape(int oritation) {
        boolean isLand = oritation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            if (isInPcMode()) {
                mWindowManager.getDefaultDisplay().getRealSize(mScreenRealSize);
                isLand = mScreenRealSize.x > mScreenRealSize.y;
            }
        }
        return isLand || mTreatAsLandConfig;
    }

    /**
     * Reads the secure setting synergy_mode and defaults to 0 when it is absent.
     */
    private boolean isInPcMode() {
        return Settings.Secure.getInt(mContext.getContentResolver(),
                "synergy_mode", 0) == 1;
    }

    @Override
    public void setContentView(int resId) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied.
        View contentView = LayoutInflater.from(getContext()).inflate(resId, null);
        super.setContentView(contentView);
        mParentPanel = contentView;
        adapterWindowAndView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mParentPanel = view;
        adapterWindowAndView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mParentPanel = view;
        adapterWindowAndView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on start so every decor layout change reapplies the bottom padding.
        mWindow.getDecorView().addOnLayoutChangeListener(mLayoutChangeListener);
    }

    private void adapterWindowAndView() {
        setupWindow();
        setupView();
    }

    /**
     * Public, so it can be called again to reapply the window settings.
     */
    public void setupWindow() {
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setBackgroundDrawableResource(R.color.miuix_appcompat_transparent);
        mWindow.setWindowAnimations(0);
        mWindow.setDimAmount(0f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mWindow.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // Clears fitsSystemWindows through the decor tree, so system insets do not add padding
            // on top of the padding computed here.
            clearFitSystemWindow(mWindow.getDecorView());
        }
    }

    private void setupView() {
        View decorView = mWindow.getDecorView();

        int uiOption = decorView.getSystemUiVisibility();
        uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOption);
        mWindow.setNavigationBarColor(ContextCompat.getColor(mContext, android.R.color.transparent));

        if (mParentPanel != null) {
            // Deferred with post so the padding is read from the view once the runnable runs on
            // the UI thread rather than immediately.
            mParentPanel.post(() -> {
                mParentPanelOriStart = mParentPanel.getPaddingStart();
                mParentPanelOriEnd = mParentPanel.getPaddingEnd();
                mParentPanelOriTop = mParentPanel.getPaddingTop();
                mParentPanelOriBottom = mParentPanel.getPaddingBottom();
                adaptPaddingBottom();
            });
        }
    }

    /**
     * In portrait, the bottom padding comes from c.b(mContext). When c.h(mContext) is true, it is
     * used only if the listener reports the multi-window condition; otherwise it is always used.
     * For example, an original bottom padding of 24 plus 130 gives 154, and later calls still give
     * 154.
     */
    private void adaptPaddingBottom() {
        if (!isLandscape()) {
            int bottomHeight = 0;
            if (c.h(mContext)) {
                if (mLayoutChangeListener.hasNavigationBarHeightInMultiWindowMode()) {
                    bottomHeight = c.b(mContext);
                }
            } else {
                bottomHeight = c.b(mContext);
            }

            if (mParentPanel != null) {
                // A separate local is needed because bottomHeight is reassigned, so the lambda
                // cannot capture it.
                int realBottomHeight = bottomHeight;
                mParentPanel.post(() -> mParentPanel.setPaddingRelative(
                        mParentPanelOriStart,
                        mParentPanelOriTop,
                        mParentPanelOriEnd,
                        mParentPanelOriBottom + realBottomHeight
                ));
            }
        }
    }

    private boolean isNotch() {
        return (ReflectHelper.callStaticMethod(ReflectHelper.forName("android.os.SystemProperties"), int.class,
                "getInt",
                new Class[]{String.class, int.class},
                "ro.miui.notch", 0)) == 1;
    }

    private void clearFitSystemWindow(View view) {
        // Recursion stops at a DialogParentPanel, leaving it and its whole subtree untouched.
        if (view instanceof  DialogParentPanel) {
            return;
        }
        if (view != null) {
            view.setFitsSystemWindows(false);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    clearFitSystemWindow(viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Returns the c.e value in portrait and 0 in landscape.
     */
    private int getStatusBarHeight() {
        if (!isLandscape()) {
            return c.e(mContext);
        }
        return 0;
    }

    /**
     * Static and holding the dialog only through a WeakReference, so the decor view's listener
     * does not keep the dialog strongly reachable.
     */
    private static class LayoutChangeListener  implements View.OnLayoutChangeListener {

        private WeakReference<ImmersiveBottomSheetDialog> mHost;
        private Rect mWindowVisibleFrame;

        LayoutChangeListener(ImmersiveBottomSheetDialog dialog) {
            mHost = new WeakReference<>(dialog);
            mWindowVisibleFrame = new Rect();
        }

        /**
         * Returns true when the recorded visible frame does not span from x=0 to the full real
         * width, or when its top is below the c.e value. While the frame is still all zeros and
         * the screen width is nonzero, right differs from that width, so the result is true.
         */
        public boolean hasNavigationBarHeightInMultiWindowMode() {
            mHost.get().mWindowManager.getDefaultDisplay().getRealSize(mHost.get().mScreenRealSize);
            return !(mWindowVisibleFrame.left == 0 && mWindowVisibleFrame.right == mHost.get().mScreenRealSize.x) ||
                    mWindowVisibleFrame.top > c.e(mHost.get().mContext);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ImmersiveBottomSheetDialog dialog = mHost.get();
            if (dialog != null) {
                // Padding is adapted before the frame is refreshed, so each pass uses the frame
                // recorded on the previous layout.
                dialog.adaptPaddingBottom();
                v.getWindowVisibleDisplayFrame(mWindowVisibleFrame);
            }
        }
    }

    /**
     * Looks up an id resource by name in the app's own package; getIdentifier returns 0 when no
     * such id exists.
     */
    public static int getId(Context context,String id_name) {
        return context.getResources().getIdentifier(id_name,"id",context.getPackageName());
    }
}
