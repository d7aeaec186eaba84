/*
 * Adds nothing to WeiboFooterLayout and only forwards the XML inflation constructor, so the footer
 * can be used under this type name.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.miui.home.feed.ui.listcomponets.footer.WeiboFooterLayout;

public class RECPostFooterLayout extends WeiboFooterLayout {
    public RECPostFooterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
