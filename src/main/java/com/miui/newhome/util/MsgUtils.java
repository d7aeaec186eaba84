/*
 * Sizes and fills a MsgView badge for a count, a text or a plain dot by setting its text, padding
 * and layout parameters. Each method casts the view's layout params to a fixed type, so the view
 * must sit in a FrameLayout for showCommentCount and in a RelativeLayout for the others.
 */
package com.miui.newhome.util;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miui.newhome.view.MsgView;

public class MsgUtils {
    public static void showCommentCount(final MsgView rtv, int size) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);


        String text;
        // These defaults apply to two or more digits: wrap-content width, 14 dp height and 4 dp
        // side padding; the branches below override them.
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.height = (int) (14 * dm.density);
        lp.rightMargin = 0;
        rtv.setPadding((int) (4 * dm.density), 0, (int) (4 * dm.density), 0);
        // A single digit gets a square 14 dp badge with no padding; negative counts also land in
        // this branch.
        if (size < 10) {
            lp.width = lp.height;
            lp.rightMargin = DisplayUtil.dip2px(7);
            rtv.setPadding(0, 0, 0, 0);
            text = size + "";

        } else if (size < 100) {
            text = size + "";
            lp.rightMargin = DisplayUtil.dip2px(5);
        } else if (size < 1000) {
            text = size + "";
            lp.rightMargin = DisplayUtil.dip2px(3);
        } else if (size < 10000) {
            text = size + "";
        } else if (size < 100000) {
            // Counts from 10,000 are shown in units of ten thousand with at most one decimal:
            // 12,345 gives scaledSize 12 and "1.2w", while 20,000 gives 20, units 0, "2w" and a 4
            // dp margin.
            int scaledSize = size / 1000;
            int units = scaledSize % 10;

            if (units == 0) {
                lp.rightMargin = DisplayUtil.dip2px(4);
                text = scaledSize / 10 + "w";
            } else {
                text = scaledSize / 10f + "w";
            }
        } else {
            // From 100,000 up, the value is truncated to whole units with no decimal: 123,456
            // gives "12w".
            text = size / 10000 + "w";
        }
        rtv.setText(text);
        rtv.setLayoutParams(lp);
    }

    public static void show(final MsgView rtv, int size) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);

        String text;
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.height = (int) (14 * dm.density);
        lp.leftMargin = 0;
        rtv.setPadding((int) (4 * dm.density), 0, (int) (4 * dm.density), 0);

        // Counts of 100 or more are capped at "99+", and every branch sets a negative left margin
        // and a 2 dp top margin.
        if (size < 10) {
            lp.width = lp.height;
            lp.leftMargin = DisplayUtil.dip2px(-12);
            lp.topMargin = DisplayUtil.dip2px(2);
            rtv.setPadding(0, 0, 0, 0);
            text = size + "";
        } else if (size < 100) {
            text = size + "";
            lp.leftMargin = DisplayUtil.dip2px(-10);
            lp.topMargin = DisplayUtil.dip2px(2);
        } else {
            text = "99+";
            lp.leftMargin = DisplayUtil.dip2px(-11);
            lp.topMargin = DisplayUtil.dip2px(2);
        }
        rtv.setText(text);
        rtv.setLayoutParams(lp);
    }

    public static void show(final MsgView rtv, String text) {
        if (rtv == null || TextUtils.isEmpty(text)) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);
        rtv.setText(text);

        // Unlike the count version, this leaves the margins as they were.
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rtv.setPadding((int) (4 * dm.density), (int) (2 * dm.density), (int) (4 * dm.density), (int) (2 * dm.density));

        rtv.setLayoutParams(lp);
    }

    public static void showDot(final MsgView rtv) {
        if (rtv == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);
        // The dot drops the stroke and the text and becomes a fixed 5 dp square.
        rtv.setStrokeWidth(0);
        rtv.setText("");

        lp.width = (int) (5 * dm.density);
        lp.height = (int) (5 * dm.density);
        rtv.setLayoutParams(lp);
    }

    public static void setSize(MsgView rtv, int size) {
        if (rtv == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        // size is in pixels and is applied unchanged to both sides.
        lp.width = size;
        lp.height = size;
        rtv.setLayoutParams(lp);
    }
}
