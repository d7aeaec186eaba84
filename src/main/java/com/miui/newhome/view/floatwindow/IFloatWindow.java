/*
 * Contract for a floating window; create and hide(boolean) default to no-ops that implementers may
 * override.
 */
package com.miui.newhome.view.floatwindow;

import android.view.View;

public interface IFloatWindow {
    default void create(){}

    void dismiss();

    View getView();

    int getX();

    int getY();

    void hide();

    default void hide(boolean hideByBackKey){}

    void show(ShowType showType);

    void updateX(int x);

    void updateY(int y);
}
