/*
 * Rolls search hints through a TextSwitcher. Each roll takes the next word from
 * NewHomeSearchHintManager, shows it with a 300 ms slide upward, and posts the next roll after the
 * manager's duration. Every post goes through scheduleNext, which first removes the shared
 * runnable, so this view has at most one roll pending. stop, resetInit, the novel tab flag and
 * detaching each cancel that pending roll.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.miui.home.feed.model.NewHomeSearchHintManager;
import com.miui.home.feed.model.bean.SearchQueryResponse;
import com.miui.newhome.network.HttpCallback;

/**
 * The search hints of the top bar, rolling up one after another. Words and their timing come
 * from NewHomeSearchHintManager; on the novel tab the rolling holds.
 */
public class VerticalScrollingView extends TextSwitcher {

    /**
     * A single instance is kept so that removeCallbacks can match and cancel the pending post; a
     * new lambda each time would not match.
     */
    private final Runnable mNextRunnable = this::rollToNext;
    private boolean mNovelTab;

    public VerticalScrollingView(Context context) {
        this(context, null);
    }

    public VerticalScrollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewSwitcher asks the factory for each of its two views. Single line with an end
        // ellipsis keeps a long hint to one row.
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        });
        // Offsets are fractions of the view's own height. The new word enters from one height
        // below (1 to 0), and the old word leaves one height upward (0 to -1).
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    public void setTextColor(int color) {
        // Only existing children are coloured; setFactory has already created both of them in the
        // constructor.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void start() {
        NewHomeSearchHintManager.start();
        NewHomeSearchHintManager.requsetSearchQueryWord(new HttpCallback<SearchQueryResponse>() {
            @Override
            public void onSuccess(SearchQueryResponse response) {
                // Once fresh words arrive, the next roll is moved up to run at once.
                scheduleNext(0);
            }
        });
        // This immediate roll runs without waiting for the request and uses whatever words the
        // manager already holds.
        scheduleNext(0);
    }

    public void stop() {
        NewHomeSearchHintManager.stop();
        removeCallbacks(mNextRunnable);
    }

    public void resume() {
        NewHomeSearchHintManager.resume();
        // Resuming waits one full duration before the word changes, rather than changing it at
        // once.
        scheduleNext(NewHomeSearchHintManager.getDuration());
    }

    /**
     * Back to the first word, held until start is called.
     */
    public void resetInit() {
        NewHomeSearchHintManager.reset();
        removeCallbacks(mNextRunnable);
        // The bar stays empty until start posts a new roll.
        setCurrentText("");
    }

    public void switchNovelTabStatus(boolean isNovelTab) {
        mNovelTab = isNovelTab;
        if (isNovelTab) {
            removeCallbacks(mNextRunnable);
        } else {
            scheduleNext(NewHomeSearchHintManager.getDuration());
        }
    }

    private void scheduleNext(long delay) {
        removeCallbacks(mNextRunnable);
        // Nothing is posted on the novel tab or while the manager reports it is stopped.
        // switchNovelTabStatus(false) or resume later posts again.
        if (!mNovelTab && !NewHomeSearchHintManager.isStop()) {
            postDelayed(mNextRunnable, delay);
        }
    }

    private void rollToNext() {
        SearchQueryResponse.Words words = NewHomeSearchHintManager.getNextData();
        // With no next word the chain ends, and nothing rolls again until start, resume or a novel
        // tab switch schedules it.
        if (words != null) {
            setText(words.text);
            scheduleNext(NewHomeSearchHintManager.getDuration());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a pending post would keep rolling a detached view.
        removeCallbacks(mNextRunnable);
        super.onDetachedFromWindow();
    }
}
