/*
 * Checks that the hot list fetch answers null until the CTA consent is recorded and three items
 * after it, and that a widget's start URI carries the widget size as source and the item's URL.
 */
package com.miui.newhome.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galterex.pro.privacy.PrivacyAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The hot-search widgets fetch their list from the server only once the user agreed to the CTA, and link into it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hotListIsFetchedAfterConsentAndItemsOpenTheHotTab() {
        // Nothing has been agreed in this fresh application yet, so the fetch gives back null
        // rather than a list.
        assertNull(WidgetManager.Companion.getRemoteHotData(context, 3));

        // Records the consent that the next fetch checks; no other agreement is needed for it.
        new PrivacyAgreement().agreeCtaOnly();
        List<SearchHotTopItemVOS> hot = WidgetManager.Companion.getRemoteHotData(context, 3);
        assertEquals(3, hot.size());
        String uri = WidgetManager.Companion.makeWidgetStartActivityUri(context, "4x2", hot.get(0).getUrl()).toString();
        // The prefix stops at the URL's scheme, so it holds whether or not the item URL is
        // encoded; passing uri as the message prints it on failure.
        assertTrue(uri, uri.startsWith("newhome://main/3/hot?source=4x2&url=http"));
    }
}
