package com.miui.newhome.view.gestureview;

import android.os.Bundle;

/**
 * Carries feed actions to the home side as a Bundle.
 */
public interface FeedActionListener {
    void notifyHome(Bundle bundle);
}
