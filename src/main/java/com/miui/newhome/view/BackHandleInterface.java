package com.miui.newhome.view;

/**
 * Contract for a back press handler. The return value reports whether the press was consumed.
 */
public interface BackHandleInterface {

    /**
     * Handles a back press.
     *
     * @return true if backPress consumed, false otherwise.
     */
    boolean onBackPressedHandle();
}
