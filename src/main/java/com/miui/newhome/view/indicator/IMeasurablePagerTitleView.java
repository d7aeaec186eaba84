/*
 * A title that can report its content bounds. CommonNavigator uses the left and right ones to
 * place the indicator.
 */
package com.miui.newhome.view.indicator;

/**
 * 可以给出内容（文字）区域的标题，指示器据此对齐到内容而不是整个标题
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
