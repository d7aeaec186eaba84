/*
 * Opens a user page by id in paused looper mode and polls its text for the profile labels, then
 * scrolls for a post title. The second test waits for the signed-in user's own id and taps the
 * edit button on that user's page. It follows the edit through the editor and its name input,
 * feeding each result back by hand until the page shows the new name.
 */
package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.circle.EditUserInfoActivity;
import com.miui.newhome.util.AccountUtil;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/** User page: FeedCirclePresenter brings the server's profile of the user and their posts; the user's own page edits it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserDetailActivityTest {

    @Test
    public void profileAndPosts() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("key_user_id", "author-2")).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Screens.text doubles as the failure message; the bracketed labels are the profile's
        // visible texts in order.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[运动场][赛场内外]")));
        // the posts are below the profile
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Each poll scrolls another 200 px, so posts below the first screen come into view;
        // polling stops once the title is found.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> {
            list.scrollBy(0, 200);
            return Screens.text(screen).contains("主场逆转");
        }));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownPageEditsTheName() throws Exception {
        HomeScreen.agreed();
        // after consent the server has given the user's own id: the page of that id is theirs to edit
        HomeScreen.await(() -> AccountUtil.getUserd() != null);
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, new Intent("com.qxr.feed.action.USER")
                .setClass(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("key_user_id", AccountUtil.getUserd())).setup().get();
        HomeScreen.await(() -> HomeScreen.withText(page.getWindow().getDecorView(), "我") != null);
        // Runs a second ahead, so the edit tap falls outside the quick-click window.
        HomeScreen.run(1000);
        page.findViewById(R.id.tv_edit_btn).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.qxr.feed.action.USER_INFO", edit.intent.getAction());

        // the editor, as USER_INFO hands it on; a name comes back from its input screen and is saved
        EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent(edit.intent).setClass(page, EditUserInfoActivity.class)).setup().get();
        // The editor is built from the USER_INFO intent pointed explicitly at
        // EditUserInfoActivity. The name's input screen is never built; its reply is made up with
        // key_text and handed back through receiveResult.
        editor.findViewById(R.id.ll_name).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("key_text", "新名字"));
        HomeScreen.await(() -> "新名字".equals(((TextView) editor.findViewById(R.id.tv_edit_name)).getText().toString()));
        // The editor's recorded result goes to the page by hand, matched to the edit request
        // intent.
        editor.finish();
        shadowOf(page).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The page's name changes only after it has handled that result, so it is polled.
        HomeScreen.await(() -> "新名字".equals(((TextView) page.findViewById(R.id.tv_user_name)).getText().toString()));
    }
}
