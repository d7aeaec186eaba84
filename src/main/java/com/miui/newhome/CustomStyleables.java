package com.miui.newhome;

import com.qxr.feed.R;

/**
 * The attribute sets of the app's own views (res/values/attrs_custom.xml). A view reads each
 * attribute by its index in the set.
 */
public class CustomStyleables {
    public static final int[] RoundAttrs = R.styleable.RoundAttrs;
    public static final int[] FollowCustomRroup = R.styleable.FollowCustomRroup;
    public static final int[] AvatarTagView = R.styleable.AvatarTagView;
    public static final int[] CollapsibleTextView = R.styleable.CollapsibleTextView;
    public static final int[] GameImageView = R.styleable.GameImageView;
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
    public static final int[] NhViewPagerIndicator = R.styleable.NhViewPagerIndicator;
    public static final int[] VerticalDottedLine = R.styleable.VerticalDottedLine;
}
