// Stand-in for the Pangle ad SDK image (not served by any registry).
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();

    int getWidth();

    int getHeight();
}
