/*
 * Defines a single-method source of a Bundle.
 */
package com.miui.newhome.business.ui.details;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getBundle();
}
