/*
 * The daily config is expected to be fetched once after consent, saved, and then answered without
 * a fetch inside its window. The first request is waited on through the saved timestamp
 * preference. The second request is checked right away, with no wait.
 */
package com.miui.home.feed.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.ConfigEveryDayResponse;
import com.miui.newhome.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The daily config is fetched after consent, saved, and not asked again inside its 12-hour window. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void dailyConfigIsFetchedOnceAWindow() throws Exception {
        // The list is synchronized because the first answer may be added off the test thread.
        List<ConfigEveryDayResponse> answers = Collections.synchronizedList(new ArrayList<>());
        new PrivacyAgreement().agreeCtaOnly();
        ConfigManager.requestSystemConfig(answers::add);
        // A non-zero "key_last_experiment" marks that the fetched config was saved, which is the
        // sign the first request has ended.
        for (int i = 0; i < 200 && PreferenceUtil.getLocalInstance().getLong("key_last_experiment", 0) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).getEnableMachineAudit());
        // The server's sensitive word list is expected to hold exactly this one entry.
        assertEquals(Collections.singletonList("加微信"), answers.get(0).getCommentSensitiveWords());

        ConfigManager.requestSystemConfig(answers::add);
        // The size is checked with no looper idling, so inside the window the callback is expected
        // to run at once, with null instead of a config.
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }
}
