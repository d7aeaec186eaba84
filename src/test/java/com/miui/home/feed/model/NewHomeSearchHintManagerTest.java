/*
 * The search box hint words are expected to come from the server and rotate, but only when a new
 * enough quick search box package is installed. The test fetches the words first and checks the
 * rotation interval. It then shows that getNextData gives nothing until the package is installed
 * in the shadow package manager, and walks six rotations. stop() is expected to clear the shown
 * word.
 */
package com.miui.home.feed.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.SearchQueryResponse;
import com.miui.newhome.network.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The top search box's hint words come from the server and roll round, only with a new enough quick search box. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeSearchHintManagerTest {

    @Test
    public void hintWordsRollRoundOnlyWithQuickSearchBox() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<SearchQueryResponse> answers = new ArrayList<>();
        NewHomeSearchHintManager.requsetSearchQueryWord(new HttpCallback<SearchQueryResponse>() {
            @Override public void onSuccess(SearchQueryResponse response) { answers.add(response); }
            @Override public void onFailure(String message) { }
        });
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, answers.size());
        // The interval is expected to be 10000 once the server answer has been read.
        assertEquals(10000, NewHomeSearchHintManager.getDuration());

        NewHomeSearchHintManager.start();
        // With no quick search box package installed, even a started rotation returns no word.
        assertNull(NewHomeSearchHintManager.getNextData());

        PackageInfo qsb = new PackageInfo();
        qsb.packageName = "com.android.quicksearchbox";
        // The package name and this version code are what the check is expected to accept as new
        // enough.
        qsb.versionCode = 20191121;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qsb);
        List<String> shown = new ArrayList<>();
        // Each call moves the rotation on by one word.
        for (int i = 0; i < 6; i++) shown.add(NewHomeSearchHintManager.getNextData().text);
        assertEquals("折叠屏手机", shown.get(0));
        // The sixth word equals the first, so the rotation is expected to wrap after five words,
        // and the fifth one is checked next.
        assertEquals(shown.get(0), shown.get(5));
        assertEquals(shown.get(4), "年末理财");
        // After six calls the shown model is the word handed out last, which equals the first
        // word.
        assertEquals("折叠屏手机", NewHomeSearchHintManager.getShowModel().text);
        NewHomeSearchHintManager.stop();
        assertNull(NewHomeSearchHintManager.getShowModel());
        assertTrue(NewHomeSearchHintManager.isStop());
    }
}
