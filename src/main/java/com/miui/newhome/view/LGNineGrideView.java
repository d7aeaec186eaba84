/*
 * Lays out up to nine images in a grid of square cells. One image gets a single cell two thirds of
 * the width wide, four images form two columns, and any other count uses three columns. setUrls
 * trims the list and reuses or creates child ImageViews through the ImageCreator so there is one
 * per URL. It then starts the loads and requests layout. onMeasure and onLayout derive cell size,
 * column count and row count from the URL count alone, and clicks report the tapped child's index
 * to the OnItemClickListener.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：一张图时按宽度的2/3显示，四张图排成两列，其余每行三张；图片由ImageCreator创建和加载
 */
public class LGNineGrideView extends ViewGroup {
    /**
     * URLs beyond the ninth are dropped in setUrls.
     */
    private static final int MAX_COUNT = 9;
    private final List<String> mUrls = new ArrayList<>();
    private final int mSpacing;
    private ImageCreator mImageCreator = DefaultImageCreator.getInstance();
    private OnItemClickListener mOnItemClickListener;

    public LGNineGrideView(Context context) {
        this(context, null);
    }

    public LGNineGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3dp gap converted to pixels, used between columns and between rows.
        mSpacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Children are kept in step with mUrls by removing surplus views from the end and appending
     * new ones, so existing views are reused and every URL is loaded again on each call; a null
     * list empties the grid.
     */
    public void setUrls(List<String> urls) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls.subList(0, Math.min(urls.size(), MAX_COUNT)));
        }
        while (getChildCount() > mUrls.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < mUrls.size()) {
            final ImageView imageView = mImageCreator.createImageView(getContext());
            imageView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // The index is looked up at click time, so a reused view reports its current
                    // position, which equals its URL index.
                    mOnItemClickListener.onItemClick(indexOfChild(v), v);
                }
            });
            addView(imageView);
        }
        for (int i = 0; i < mUrls.size(); i++) {
            mImageCreator.loadRoundImageWithStroke(getContext(), mUrls.get(i), (ImageView) getChildAt(i));
        }
        requestLayout();
    }

    private int getColumns() {
        int count = mUrls.size();
        // 1 URL gives 1 column, 4 give 2, any other count (including 0) gives 3.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int getCellSize(int width) {
        if (mUrls.size() == 1) {
            return width * 2 / 3;
        }
        // Width minus two gaps, split three ways; the 2x2 layout uses the same cell, so it fills
        // only two thirds of the width. E.g. width 300 and spacing 6 give (300 - 12) / 3 = 96.
        return (width - 2 * mSpacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = mUrls.size();
        int cell = getCellSize(width);
        // Rounded-up division: 5 URLs over 3 columns give (5 + 2) / 3 = 2 rows.
        int rows = count == 0 ? 0 : (count + getColumns() - 1) / getColumns();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Gaps count only between rows: 2 rows of 96 with spacing 6 give 2 * 96 + 6 = 198; an
        // empty grid is 0 tall.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize(r - l);
        int columns = getColumns();
        for (int i = 0; i < getChildCount(); i++) {
            // Cells are placed row by row from the view's own top-left corner; index 4 with 3
            // columns goes to column 1, row 1.
            int left = (i % columns) * (cell + mSpacing);
            int top = (i / columns) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View itemView);
    }

    /**
     * 创建格子里的ImageView并加载图片
     */
    public interface ImageCreator {
        ImageView createImageView(Context context);

        void loadImage(Context context, String url, ImageView imageView);

        void loadImageWithStroke(Context context, String url, ImageView imageView);

        void loadRoundImage(Context context, String url, ImageView imageView);

        void loadRoundImageWithStroke(Context context, String url, ImageView imageView);

        void loadRoundImageWithStroke(Context context, String url, ImageView imageView,
                                      GlideRoundCornersTransformation.CornerType type);
    }
}
