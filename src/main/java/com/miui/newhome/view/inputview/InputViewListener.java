/*
 * Click callbacks for the search bar's back, cancel, clear, input and search controls.
 */
package com.miui.newhome.view.inputview;

/**
 * 搜索输入栏上各按钮的点击
 */
public interface InputViewListener {
    void onBackClick();

    void onCancelClick();

    void onClearButtonClick();

    void onInputClick();

    void onSearchClick();
}
