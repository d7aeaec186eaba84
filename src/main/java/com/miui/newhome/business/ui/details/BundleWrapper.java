/*
 * Implements BundleProvider by returning the Bundle passed to the constructor, unchanged.
 */
package com.miui.newhome.business.ui.details;

import android.os.Bundle;

public class BundleWrapper implements BundleProvider {
    Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }
}
