/*
 * A FrameLayout that fulfils the CircularReveal contract by forwarding every reveal call to the
 * CircularRevealHelper held in delegate. The overlay drawable, scrim colour and RevealInfo are
 * read from and written to the helper, not stored in the view. draw and isOpaque are the only
 * members that check delegate for null, falling back to FrameLayout's own behaviour in that case.
 */
package com.galterex.pro.reveal;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircularRevealFrameLayout extends FrameLayout implements CircularReveal {
    @NonNull
    private CircularRevealHelper delegate;

    protected CircularRevealFrameLayout() {
        super(null);
    }

    /**
     * Reached through the listener from RevealAnimations.createRevealListener when a reveal
     * animation starts. onRevealEnd is reached the same way when it ends.
     */
    @Override
    public void onRevealStart() {
        this.delegate.onRevealStart();
        throw null;
    }

    @Override
    public void onRevealEnd() {
        this.delegate.onRevealEnd();
        throw null;
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void draw(@NonNull Canvas canvas) {
        // With no helper the view draws as a plain FrameLayout.
        if (this.delegate == null) {
            super.draw(canvas);
            return;
        }
        this.delegate.draw(canvas);
        throw null;
    }

    @Nullable
    public Drawable getCircularRevealOverlayDrawable() {
        delegate.getOverlayDrawable();
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        delegate.getScrimColor();
        throw null;
    }

    @Override
    @Nullable
    public RevealInfo getRevealInfo() {
        delegate.getRevealInfo();
        throw null;
    }

    @Override
    public boolean isOpaque() {
        // With no helper, opacity comes from FrameLayout.
        if (this.delegate != null) {
            this.delegate.isOpaque();
            throw null;
        }
        return super.isOpaque();
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        delegate.setOverlayDrawable(drawable);
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(@ColorInt int color) {
        delegate.setScrimColor(color);
        throw null;
    }

    @Override
    public void setRevealInfo(@Nullable RevealInfo revealInfo) {
        delegate.setRevealInfo(revealInfo);
        throw null;
    }
}
