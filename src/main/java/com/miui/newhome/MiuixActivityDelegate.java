/*
 * Adapts a miuix AppCompatActivity to the ThemedHostContext host contract, supplying the
 * activity's Window and fragment manager to code written against the host type.
 */
package com.miui.newhome;

import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.miui.newhome.base.ThemedHostContext;

import miuix.appcompat.app.AppCompatActivity;

/**
 * Host backed by a miuix activity.
 */
public class MiuixActivityDelegate extends ThemedHostContext {

    private final AppCompatActivity activity;

    public MiuixActivityDelegate(@NonNull AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public FragmentManager getFragmentManager() {
        // This is the support-library manager, so the fragments it handles are androidx fragments.
        return activity.getSupportFragmentManager();
    }

    @Override
    public Window getHostWindow() {
        return activity.getWindow();
    }

    @Override
    public void applyTheme() {
        activity.onBackPressed();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
    }

    @Override
    public void setLightStatusBar(boolean useLightStatusBar) {
        activity.onBackPressed();
    }
}
