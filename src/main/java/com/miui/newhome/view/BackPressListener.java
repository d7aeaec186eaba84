package com.miui.newhome.view;

/**
 * Listener asked about a back press. Returns true when it consumed the press.
 */
public interface BackPressListener {
    /**
     * @return true if backPress consumed
     */
    boolean onBackPressed();
}
