/*
 * Drives the top search bar by clicking the input container's last child and reading the next
 * intent the activity started. With only the default hint nothing is started; a typed query starts
 * a browser intent whose URL ends with the URL-encoded word.
 */
package com.miui.newhome.business.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.view.inputview.QueryInputViewBase;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Top search: the typed words go to the browser as a web search; the default hint alone searches nothing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopSearchActivityTest {

    @Test
    public void typedWordsOpenTheBrowserSearch() {
        new PrivacyAgreement().agreeCtaOnly();
        TopSearchActivity activity = Robolectric.buildActivity(TopSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopSearchActivity.class)).setup().get();
        QueryInputViewBase input = activity.findViewById(R.id.input_container);
        // The input view is also a ViewGroup, and its last child is what all three clicks tap to
        // search.
        ViewGroup bar = (ViewGroup) input;
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // No intent is expected here because nothing has been typed yet, only the default hint is
        // shown.
        assertNull("the default hint is no query", shadowOf(activity).getNextStartedActivity());

        input.setText("折叠屏");
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.browser", search.getPackage());
        assertTrue(search.getDataString(), search.getDataString().endsWith("word=折叠屏"));

        // Reserved characters are percent-encoded: & becomes %26, the space %20 and # %23, so a&b
        // #1 ends the URL as word=a%26b%20%231.
        input.setText("a&b #1");
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(url, url.endsWith("word=a%26b%20%231"));
    }
}
