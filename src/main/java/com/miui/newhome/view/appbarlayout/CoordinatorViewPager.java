/*
 * A MyViewPager subclass with only pass-through constructors, so it behaves exactly as MyViewPager
 * does.
 */
package com.miui.newhome.view.appbarlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.newhome.view.MyViewPager;

/**
 * NHCoordinatorLayout中放频道页的ViewPager；SingleNestScrollChildNHBehavior从它的当前页找列表
 */
public class CoordinatorViewPager extends MyViewPager {

    public CoordinatorViewPager(Context context) {
        super(context);
    }

    public CoordinatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
