/*
 * Computes the width and height a video surface or cover image should measure to. It works from
 * the parent's measure specs, the intrinsic size given to setSize and a scale type given to
 * setScreenScale. onMeasure swaps the specs when the view is turned a quarter turn and takes
 * default sizes. It then resolves type 6 to 0 or 5 by comparing aspect ratios and switches on the
 * type. Both setters only store values, so callers must request layout themselves.
 */
package com.miui.newhome.view.videoview;

import android.view.View;

public class ResizeHelper {
    /**
     * Largest absolute gap between view and video aspect ratios that type 6 accepts before it may
     * switch to the fitting path.
     */
    public static final float CENTER_CROP_MAX_DIFF = 0.1f;
    private int mScreenType;
    private int mVideoWidth;
    private int mVideoHeight;

    public int[] onMeasure(View playView, int widthMeasureSpec, int heightMeasureSpec) {
        float viewRotation = playView.getRotation();
        // At 90 or 270 degrees the view's width is drawn vertically, so the specs are swapped to
        // measure against the rotated frame.
        if (viewRotation == 90 || viewRotation == 270) {
            int temp = widthMeasureSpec;
            //noinspection SuspiciousNameCombination
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        // getDefaultSize yields the video dimension under UNSPECIFIED and the spec size under
        // AT_MOST or EXACTLY.
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);

        int screenType = mScreenType;
        // Example: a 1080x1920 view (0.5625) with 1280x720 video (1.778) differs by -1.215, and
        // the video ratio exceeds 0.75, so type 0 is used. A 720x1280 video differs by 0, so type
        // 5 is used.
        if (screenType == 6) {
            float aspectRatioDiff = width / (float) height - mVideoWidth / (float) mVideoHeight;
            if (Math.abs(aspectRatioDiff) > CENTER_CROP_MAX_DIFF && aspectRatioDiff < 0
                    && mVideoWidth / (float) mVideoHeight > 0.75f) {
                screenType = 0;
            } else {
                screenType = 5;
            }
        }
        switch (screenType) {
            case 3:
                width = widthMeasureSpec;
                height = heightMeasureSpec;
                break;
            case 1:
                // Integer division truncates. For width 1080, 1080/16 is 67, so the limit is 603;
                // a height of 1920 exceeds it and becomes 603.
                if (height > (width / 16 * 9)) {
                    height = width / 16 * 9;
                } else {
                    width = height / 9 * 16;
                }
                break;
            case 2:
                if (height > (width / 4 * 3)) {
                    height = width / 4 * 3;
                } else {
                    width = height / 3 * 4;
                }
                break;
            case 4:
                width = mVideoWidth;
                height = mVideoHeight;
                break;
            case 5:
                // Keeps the video ratio while growing one side past the view. For a 1080x1920 view
                // and 1280x720 video, 1280*1920 exceeds 1080*720, so width becomes 1920*1280/720 =
                // 3413.
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    if (mVideoWidth * height > width * mVideoHeight) {
                        width = height * mVideoWidth / mVideoHeight;
                    } else {
                        height = width * mVideoHeight / mVideoWidth;
                    }
                }
                break;
            case 7:
                // Delegates to MeasureHelper with the video aspect ratio. Type 8 uses doMeasureKK2
                // for ratios up to 0.75 and doMeasureKK above that.
                float aspectRatio = mVideoWidth / (float) (mVideoHeight);
                int[] result = MeasureHelper.doMeasureKK(playView.getContext(), width, height, aspectRatio);
                width = result[0];
                height = result[1];
                break;
            case 8:
                aspectRatio = mVideoWidth / (float) (mVideoHeight);
                if (aspectRatio <= 0.75f) {
                    result = MeasureHelper.doMeasureKK2(playView.getContext(), width, height, aspectRatio);
                } else {
                    result = MeasureHelper.doMeasureKK(playView.getContext(), width, height, aspectRatio);
                }
                width = result[0];
                height = result[1];
                break;
            default:
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                    int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
                    int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                    int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
                    // Both sides exact: the box is kept and the side that would overflow shrinks
                    // to the video ratio. A 1080x1920 box with 1280x720 video gives height
                    // 1080*720/1280 = 607.
                    if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                        width = widthSpecSize;
                        height = heightSpecSize;
                        if (mVideoWidth * height < width * mVideoHeight) {
                            width = height * mVideoWidth / mVideoHeight;
                        } else if (mVideoWidth * height > width * mVideoHeight) {
                            height = width * mVideoHeight / mVideoWidth;
                        }
                    } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                        width = widthSpecSize;
                        height = width * mVideoHeight / mVideoWidth;
                        if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                            height = heightSpecSize;
                        }
                    } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                        height = heightSpecSize;
                        width = height * mVideoWidth / mVideoHeight;
                        if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                            width = widthSpecSize;
                        }
                    } else {
                        width = mVideoWidth;
                        height = mVideoHeight;
                        if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                            height = heightSpecSize;
                            width = height * mVideoWidth / mVideoHeight;
                        }
                        if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                            width = widthSpecSize;
                            height = width * mVideoHeight / mVideoWidth;
                        }
                    }
                } else {
                    // Without a positive video size the fitting path measures zero in both
                    // directions.
                    width = height = 0;
                }
                break;
        }
        return new int[] {width, height};
    }

    /**
     * 设置宽高
     * @param videoWidth width
     * @param videoHeight height
     */
    public void setSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    /**
     * 设置屏幕
     * @param screenScale 缩放
     */
    public void setScreenScale(int screenScale) {
        mScreenType = screenScale;
    }
}
