/*
 * Passes touches that fall outside a dialog's content area to the dialog as outside touches. The
 * content rectangle is the content view's bounds shifted by the given insets. A touch inside it
 * returns false and is left to normal handling. A touch outside is copied, an up becomes
 * ACTION_OUTSIDE, and before API 28 it becomes a down placed beyond the window touch slop at
 * negative coordinates. The copy is then given to Dialog.onTouchEvent, which can cancel the dialog
 * on an outside touch.
 */
package com.galterex.pro.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OutsideTouchListener implements View.OnTouchListener {
    private final int left;
    private final int top;
    private final int touchSlop;

    @NonNull
    private final Dialog dialog;

    public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect insets) {
        this.dialog = dialog;
        this.left = insets.left;
        this.top = insets.top;

        // The window touch slop scaled for the display; the pre-P down event is moved one pixel
        // past it so it counts as outside the window.
        this.touchSlop =  ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
        View icmContainerView = view.findViewById(android.R.id.content);
        int icmContainerLeft = left + icmContainerView.getLeft();
        int icmContainerRight = icmContainerLeft + icmContainerView.getWidth();
        int icmContainerTop = top + icmContainerView.getTop();
        int icmContainerBottom = icmContainerTop + icmContainerView.getHeight();
        RectF icmRect = new RectF(icmContainerLeft, icmContainerTop, icmContainerRight, icmContainerBottom);

        if (icmRect.contains(event.getX(), event.getY())) {
            // inside of the container. Ignore
            return false;
        }

        // Changes go to a copy, so the original event the view received is left unchanged.
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Before P, send a down event placed just beyond the touch slop outside the window
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            outsideEvent.setLocation(-touchSlop-1, -touchSlop-1);
        }

        // Reports the touch as a click, as Android expects from a touch listener, before the
        // dialog gets the copied event.
        view.performClick();
        return dialog.onTouchEvent(outsideEvent);
    }
}
