/*
 * Draws a centred row of rounded bars for a ViewPager: the bar of the selected page is wider, and
 * a lighter fill grows across it as a countdown to the next auto-advance. A handler on the main
 * looper ticks every REFRESH_INTERVAL ms and adds to currentRemainder. scroll() redraws while time
 * remains and otherwise moves the pager on by one page. The listener from setViewPage folds page
 * positions onto bar indexes, restarts the countdown when a new page settles, and passes drag
 * offsets to scrolledPage. onDraw then turns those offsets into width changes through
 * drawAnimation. Call setViewPage before startAuto, because advancing needs the pager and the fill
 * rate needs an interval.
 */
package com.miui.home.feed.ui.listcomponets.activeviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.util.DisplayUtil;
import com.qxr.feed.R;

public class ViewPagerIndicatorNewHome extends View implements ViewPagerIndicatorInterface {
    /**
     * Used both as the tick delay and as the milliseconds added to currentRemainder per tick, so
     * elapsed time is counted in ticks rather than measured.
     */
    public static final int REFRESH_INTERVAL = 50;
    public static final int AUTO_SCROLL_WHAT = 1;

    private Paint paintBg = new Paint();
    private Paint paintSolid = new Paint();
    private RectF rectBg = new RectF();
    private RectF rectSolid = new RectF();
    private int selectedPosition = 0;
    private int mNum;

    private ScrollHandler scrollHandler;
    private ViewPager mViewPage;
    /**
     * While nonzero it replaces intervalInMillis as the countdown budget; it is cleared after the
     * first advance or settled page change.
     */
    private long mFirstIntervalInMillis;// 最初的自动轮播延迟时长
    private long intervalInMillis;// 自动轮播的间隔时长
    private long currentRemainder;// 已累计时长，定时累加，用于绘制进度
    /**
     * selectedWidth divided by the active budget, e.g. 60 px over 3000 ms gives 0.02 px/ms, so the
     * fill reaches full width just as the countdown ends.
     */
    private float oneMillisecondD;// 单位毫秒进度条长度

    private float selectedWidth;// 选中态宽度
    private float noSelectedWidth;// 非选中态宽度
    private float distance;// 指示器间距
    private float lineHeight;// 指示器高度
    private float mRadius;// 圆角
    private float startLeft;// 左边间距

    private boolean mIsLeft;// 左滑还是右滑
    private int mPosition;// 当前滑动的position

    private float longShortSpacing;// 长度差值
    /**
     * offset × longShortSpacing, set by scrolledPage; while it is zero drawAnimation leaves the
     * resting layout untouched.
     */
    private float offsetDistance;// 动画偏移量

    /**
     * Set at most once per drag, when the direction reverses, so the animation keeps the side it
     * began with until the offset returns to zero.
     */
    private boolean isStartLeftThenRight; //是否先左滑后右滑
    private boolean isStartRightThenLeft; //是否先右滑后左滑
    private int currentState;// 当前指示器ViewPager的滑动状态
    float lastPositionOffset = 0;//上次滑动偏移位置
    private boolean isPreDirection; //上次滑动方向

    public ViewPagerIndicatorNewHome(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerIndicatorNewHome(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPagerIndicatorNewHome(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paintBg.setColor(context.getColor(R.color.white30_no_dark));
        paintBg.setAntiAlias(true);
        paintBg.setStyle(Paint.Style.FILL);
        paintBg.setStrokeWidth(50);

        paintSolid.setColor(context.getColor(R.color.white60_no_dark));
        paintSolid.setAntiAlias(true);
        paintSolid.setStyle(Paint.Style.FILL);
        paintSolid.setStrokeWidth(5);

        // Sizes come from dp so the row scales with density; longShortSpacing is how much a bar
        // grows or shrinks when it gains or loses selection.
        selectedWidth = DisplayUtil.dip2px(20f);
        noSelectedWidth = DisplayUtil.dip2px(5.33f);
        distance = DisplayUtil.dip2px(3.33f);
        lineHeight = DisplayUtil.dip2px(2.66f);
        mRadius = DisplayUtil.dip2px(3.33f);
        longShortSpacing = selectedWidth - noSelectedWidth;

        // The handler uses the main looper so tick callbacks can change view state and invalidate
        // directly.
        scrollHandler = new ScrollHandler(Looper.getMainLooper());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNum > 0) {
            int left, top, bottom;
            left = 0;
            top = 0;
            bottom = (int) (top + lineHeight);
            float viewWidth = getWidth();
            // Centres the row of one wide bar and mNum-1 narrow ones, e.g. widths 5, gap 3,
            // selected 20, three bars in 100 px: (100 - 8*2 - 20) / 2 = 32.
            startLeft = (viewWidth - (noSelectedWidth + distance) * (mNum - 1) - selectedWidth) / 2;

            for (int i = 0; i < mNum; i++) {
                if (i == selectedPosition) {
                    rectBg.top = top;
                    rectBg.bottom = bottom;
                    rectBg.left = left + startLeft + (noSelectedWidth + distance) * i;
                    rectBg.right = left + startLeft + noSelectedWidth + (noSelectedWidth + distance) * i;
                    // The selected bar keeps its slot start but is widened to selectedWidth, e.g.
                    // slot 1 spans 40 to 60 with the numbers above.
                    rectBg.right += (selectedWidth - noSelectedWidth);

                    rectSolid.top = top;
                    rectSolid.bottom = bottom;
                    rectSolid.left = left + startLeft + (noSelectedWidth + distance) * i;
                    // Fill width is elapsed time × px per ms, so it grows from the bar's left edge
                    // toward selectedWidth.
                    rectSolid.right = left + startLeft + (noSelectedWidth + distance) * i + currentRemainder * oneMillisecondD;

                } else if (i < selectedPosition) {
                    rectBg.top = top;
                    rectBg.bottom = bottom;
                    rectBg.left = left + startLeft + (noSelectedWidth + distance) * i;
                    rectBg.right = left + startLeft + noSelectedWidth + (noSelectedWidth + distance) * i;
                } else {
                    rectBg.top = top;
                    rectBg.bottom = bottom;
                    rectBg.left = left + startLeft;

                    // Bars after the selected one sit past its extra width, e.g. index 2 starts at
                    // 32 + 5 + 20 + 3*2 = 63, three px after the wide bar ends at 60.
                    if (i != 0) {
                        // 前面有一个选中态指示器
                        rectBg.left += noSelectedWidth * (i - 1) + selectedWidth + distance * i;
                    }
                    rectBg.right = rectBg.left + noSelectedWidth;
                }

                // The adjustment is applied to this frame's freshly computed resting rectangles,
                // so drag animation never accumulates across frames.
                drawAnimation(i);
                canvas.drawRoundRect(rectBg, mRadius, mRadius, paintBg);
                canvas.drawRoundRect(rectSolid, mRadius, mRadius, paintSolid);
            }
        }
    }

    private void drawAnimation(int i) {

        // Once the pager is idle the resting layout is drawn even if offsetDistance still holds a
        // drag value.
        if (currentState == ViewPager.SCROLL_STATE_IDLE) {
            return;
        }

        if (offsetDistance == 0) {
            return;
        }

        // mIsLeft true means the offset is growing toward the next page; after a reversal the
        // animation of the original direction is kept.
        if (mIsLeft) {//左
            if (isStartRightThenLeft) {//先右滑后左滑
                rightAnimation(i);
            } else {
                leftAnimation(i);
            }
        } else {//右
            if (isStartLeftThenRight) {//先左滑后右滑
                leftAnimation(i);
            } else {
                rightAnimation(i);
            }
        }
    }

    private void leftAnimation(int i) {
        // Toward the next page the selected bar loses offsetDistance and the next one gains it, so
        // at offset 1 their widths have swapped.
        int rightPosition = selectedPosition + 1 < mNum ? selectedPosition + 1 : 0;
        if (i == selectedPosition) {//当前位置
            // Wrapping from the last bar to index 0: the selected bar shrinks from its left, bar 0
            // grows rightward, and every bar between shifts right to make room.
            if (selectedPosition == mNum - 1) {//最后一个
                rectBg.left += offsetDistance;
                rectSolid.left = rectBg.left;
                // Keeps the fill inside the shrinking bar and its right edge no left of its left
                // edge.
                if (rectSolid.right < rectBg.left) {
                    rectSolid.right = rectBg.left;
                }
            } else {
                rectBg.right -= offsetDistance;
                if (rectSolid.right > rectBg.right) {
                    rectSolid.right = rectBg.right;
                }
            }
        } else if (i == rightPosition) {//下一个
            if (rightPosition == 0) {
                rectBg.right += offsetDistance;
            } else {
                rectBg.left -= offsetDistance;
            }
        } else {
            if (selectedPosition == mNum - 1) {//最后一个
                rectBg.left += offsetDistance;
                rectBg.right += offsetDistance;
            }
        }
    }

    private void rightAnimation(int i) {
        // Toward the previous page the offset falls from 1 to 0, so the change is (1 - offset) ×
        // spacing, e.g. offset 0.25 with spacing 15 px shrinks the selected bar by 11.25 px.
        int leftPosition = selectedPosition - 1 < 0 ? mNum - 1 : selectedPosition - 1;
        if (i == selectedPosition) {
            // Wrapping from bar 0 to the last bar: bar 0 shrinks from its right, the last bar
            // grows leftward and the bars between shift left.
            if (selectedPosition == 0) {
                rectBg.right -= (longShortSpacing - offsetDistance);
                if (rectSolid.right > rectBg.right) {
                    rectSolid.right = rectBg.right;
                    if (rectSolid.left > rectSolid.right) {
                        rectSolid.left = rectSolid.right;
                    }
                }
            } else {
                rectBg.left += (longShortSpacing - offsetDistance);
                rectSolid.left = rectBg.left;
                if (rectSolid.right < rectSolid.left) {
                    rectSolid.right = rectSolid.left;
                }
            }
        } else if (i == leftPosition) {
            if (leftPosition == mNum - 1) {//最后一个
                rectBg.left -= (longShortSpacing - offsetDistance);
            } else {
                rectBg.right += (longShortSpacing - offsetDistance);
            }
        } else {
            if (selectedPosition == 0) {//第一个
                rectBg.left -= (longShortSpacing - offsetDistance);
                rectBg.right -= (longShortSpacing - offsetDistance);
            }
        }
    }

    public ViewPagerIndicatorNewHome setViewPage(ViewPager mViewPage, int mNum) {
        // Zero or one page shows no indicator.
        setVisibility(mNum > 1 ? VISIBLE : GONE);

        this.mNum = mNum;
        this.mViewPage = mViewPage;
        // Each call registers another listener on the pager.
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private float lastValue = 0f;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int count = ViewPagerIndicatorNewHome.this.mNum;
                // The adapter may hold more pages than indicators, so the page position is folded
                // onto an indicator index. With no indicators the index is -1, which matches none.
                int remainder = count > 0 ? position % count : -1;
                // Selection changes only when the pager rests exactly on a page (offset 0) that
                // maps to a different bar; the countdown then restarts from zero.
                if (remainder >= 0 && remainder < count && remainder != selectedPosition && positionOffset == 0) {
                    currentRemainder = 0;
                    mFirstIntervalInMillis = 0;

                    selectedPosition = remainder;
                    // The first-interval budget was just cleared, so the fill rate now uses the
                    // regular interval.
                    oneMillisecondD = selectedWidth / intervalInMillis;
                    scroll();
                }

                // 偏移不变时沿用上次方向
                boolean isLeft = ViewPagerIndicatorNewHome.this.mIsLeft;
                // An unchanged offset keeps the previous direction.
                if (lastValue < positionOffset) {
                    isLeft = true;
                } else if (lastValue > positionOffset) {
                    isLeft = false;
                }
                // Skipped while the last offset was 0, so the first callback of a drag only
                // records its starting offset.
                if (ViewPagerIndicatorNewHome.this.mNum > 0 && remainder < ViewPagerIndicatorNewHome.this.mNum
                        && lastValue != 0) {
                    scrolledPage(positionOffset, remainder, isLeft);
                }
                lastValue = positionOffset;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // drawAnimation reads this to stop animating when the pager goes idle.
                currentState = state; //当前滑动状态
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        return this;
    }

    @Override
    public void startAuto(long intervalInMillis) {
        this.intervalInMillis = intervalInMillis;

        pauseAutoScroll();
        // Uses the pending first interval if one is still set, otherwise the regular one.
        oneMillisecondD = mFirstIntervalInMillis != 0 ? selectedWidth / mFirstIntervalInMillis : selectedWidth / intervalInMillis;
        currentRemainder = 0;
        invalidate();
        scrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, REFRESH_INTERVAL);
    }

    @Override
    public void startAuto(long mFirstIntervalInMillis, long intervalInMillis) {
        // With both intervals zero there is no budget, so no ticks are scheduled.
        if (mFirstIntervalInMillis == 0 && intervalInMillis == 0) {
            return;
        }

        this.intervalInMillis = intervalInMillis;
        pauseAutoScroll();
        // Stored after pausing so an old tick cannot run against the new budget.
        this.mFirstIntervalInMillis = mFirstIntervalInMillis;
        oneMillisecondD = mFirstIntervalInMillis != 0 ? selectedWidth / mFirstIntervalInMillis : selectedWidth / intervalInMillis;
        currentRemainder = 0;
        invalidate();
        scrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, REFRESH_INTERVAL);
    }

    @Override
    public void pauseAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(AUTO_SCROLL_WHAT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are dropped on detach; startAuto must be called again to resume the
        // countdown.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(AUTO_SCROLL_WHAT);
        }
    }

    private void scroll() {
        // Fill keeps growing while elapsed time is under the budget, the first interval taking
        // precedence while it is nonzero.
        boolean showSolid = mFirstIntervalInMillis != 0 ? currentRemainder < mFirstIntervalInMillis : currentRemainder < intervalInMillis;
        if (showSolid) {
            // Removing before sending keeps at most one tick queued.
            pauseAutoScroll();
            scrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, REFRESH_INTERVAL);
            // Restores the fill colour that scrolledPage hid during a drag.
            paintSolid.setColor(getContext().getColor(R.color.white60_no_dark));
            invalidate();
        } else {
            if (mViewPage != null) {
                currentRemainder = 0;
                mFirstIntervalInMillis = 0;
                // Advances one page with animation; the listener updates selectedPosition once the
                // new page settles at offset 0.
                mViewPage.setCurrentItem(mViewPage.getCurrentItem() + 1, true);
                scrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, REFRESH_INTERVAL);
            }
        }
    }

    public void scrolledPage(float positionOffsetFloat, int position, boolean mIsLeft) {
        this.mIsLeft = mIsLeft;
        mPosition = position;
        // E.g. offset 0.4 with spacing 15 px gives 6 px of animation.
        offsetDistance = positionOffsetFloat * longShortSpacing;

        if (positionOffsetFloat == 0) {
            isStartLeftThenRight = false;
            isStartRightThenLeft = false;
        } else {
            // A direction change in mid-drag records which reversal happened, and only the first
            // reversal per drag counts until the offset returns to 0.
            if (lastPositionOffset != 0 && isPreDirection != mIsLeft) {
                if (!isStartRightThenLeft && !isStartLeftThenRight) {//避免多次反向
                    isStartRightThenLeft = mIsLeft;
                    isStartLeftThenRight = !mIsLeft;
                }
            }
        }
        isPreDirection = mIsLeft;
        lastPositionOffset = positionOffsetFloat;
        // The progress fill is hidden while the user drags.
        paintSolid.setColor(getContext().getColor(R.color.transparent));
        invalidate();
    }

    private class ScrollHandler extends Handler {

        public ScrollHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_SCROLL_WHAT) {
                // Each tick adds a fixed 50 ms, e.g. a 3000 ms interval takes 60 ticks before
                // scroll() advances the page.
                currentRemainder += REFRESH_INTERVAL;
                scroll();
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
