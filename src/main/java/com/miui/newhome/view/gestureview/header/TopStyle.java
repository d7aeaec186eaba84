/*
 * Source-only int constant set for top-bar styles. Negative values are special modes, and positive
 * values are color pairs. Two values are deprecated.
 */
package com.miui.newhome.view.gestureview.header;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention keeps this annotation for compile-time checks only.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER,
        ElementType.FIELD, ElementType.TYPE_PARAMETER, ElementType.METHOD})
public @interface TopStyle {

    int TOP_STYLE_XINRE_MODE = -5;
    int TOP_STYLE_BASIC_MODE = -4;
    int TOP_STYLE_TRANSPARENT = -1;
    int TOP_STYLE_BG_URL = -2;
    int TOP_STYLE_IMMERSION_VIDEO = -3;
    int TOP_STYLE_BG_RED_LOGO_WHITE = 2;
    @Deprecated
    int TOP_STYLE_BG_WHITE_LOGO_RED = 1;
    @Deprecated
    int TOP_STYLE_BG_WHITE_LOGO_NONE = 0;

}
