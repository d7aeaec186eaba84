/*
 * Contract for a low-level overlay: configure the view, size and gravity, call init to attach it,
 * then move it, read its position or dismiss it.
 */
package com.miui.newhome.view.floatwindow;

import android.view.View;

public interface IFloatView {
    void dismiss();

    int getX();

    int getY();

    void init();

    void setGravity(int gravity, int x, int y);

    void setSize(int w, int h);

    void setView(View view);

    void updateX(int x);

    void updateXY(int x, int y);

    void updateY(int y);
}
