/*
 * Inflates the floating image layout, gives it a campaign model whose picture is served from the
 * server named by the feed.server.url system property, and checks showing, exposure counting and
 * closing. FloatingAdManager.shouldShowImageActivity is read before and after the layout shows, so
 * showing the model must change its answer.
 */
package com.miui.newhome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.miui.newhome.ad.FloatingAdManager;
import com.miui.newhome.view.activities.ActivityModel;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating campaign image shows its model, counts the exposure (so it isn't shown again
 * within its interval) and hides on its close button.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingImageLayoutTest {

    @Test
    public void imageShowsCountsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingImageLayout layout = (FloatingImageLayout) LayoutInflater.from(activity)
                .inflate(R.layout.stub_view_stub_floating_image, null);
        ActivityModel model = new ActivityModel();
        model.setId(21);
        model.setFrequencyInterval(2);
        model.setPicture(System.getProperty("feed.server.url") + "img/FF6600.png");
        // A fresh model with id 21 and interval 2 is showable before any exposure.
        assertTrue(FloatingAdManager.shouldShowImageActivity(model));

        layout.updateModel(model);
        // Idling the main looper runs the posted work that loads the picture and makes the layout
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        Thread.sleep(5);
        // After the model is shown, it must not be showable again within its interval of 2.
        assertFalse(FloatingAdManager.shouldShowImageActivity(model));

        // Clicking close must hide the layout with GONE, not INVISIBLE.
        layout.findViewById(R.id.iv_floating_close).performClick();
        assertEquals(View.GONE, layout.getVisibility());
    }
}
