/*
 * Checks that the immersive share activity shows a dialog as soon as it starts and finishes once
 * that dialog is dismissed. The first feed item travels as the share-model extra. The looper is
 * idled after setup and again after the dismiss, so both the show and the dismiss handling run
 * before the checks.
 */
package com.miui.newhome.business.ui.video.immersive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.miui.newhome.business.ui.details.WebViewDetailActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The share sheet of an immersive video shows the share dialog; dismissing it closes the activity. */
@RunWith(RobolectricTestRunner.class)
public class ImmersionShortVideoShareActivityTest {

    @Test
    public void showsShareDialogUntilDismissed() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Intent intent = new Intent("com.qxr.feed.action.transition.ForFeed")
                .putExtra("key_share_home_base_model", WebViewDetailActivityTest.feedItems("video_recommend").get(0));
        ImmersionShortVideoShareActivity activity =
                Robolectric.buildActivity(ImmersionShortVideoShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog must finish the activity itself, not only hide the sheet.
        assertTrue(activity.isFinishing());
    }
}
