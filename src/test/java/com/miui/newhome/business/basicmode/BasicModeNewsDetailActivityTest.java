/*
 * Tests two basic-mode behaviours under a paused main looper. With the basic-mode flag set,
 * AppUtil.openNews turns a news item's detail link into an intent that has the basic detail path,
 * carries the item as a serializable extra and resolves to BasicModeNewsDetailActivity.
 * DialogUtil.showBasicModeChangeDialog shows a popup whose positive button reads Switch and has
 * been laid out.
 */
package com.miui.newhome.business.basicmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DialogUtil;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Basic-mode news detail: in basic mode a news item's detail link leads to the basic detail page, with the item. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BasicModeNewsDetailActivityTest {

    @Test
    public void newsLinkLeadsToTheBasicDetailPage() {
        // The flag is set before openNews because the basic detail page is chosen from it when the
        // link is opened.
        BasicModeSettings.INSTANCE.setBasicModeEnabled(true);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBaseModel news = new HomeBaseModel();
        news.setId("doc-3");
        news.setAction("xinre://com.qxr.feed/detail?id=doc-3");
        AppUtil.openNews(feed, news, null);

        // openNews starts the activity from feed rather than returning an intent, so the intent is
        // read back from the shadow's list of started activities.
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals("/detail_basic_mode", intent.getData().getPath());
        assertEquals("doc-3", ((HomeBaseModel) intent.getSerializableExtra("key_basemodel")).getId());
        // Resolving through the package manager checks that the manifest maps the changed link to
        // the basic detail activity, and not only that its path changed.
        assertEquals(BasicModeNewsDetailActivity.class.getName(),
                feed.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void switchPopupShowsItsButton() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showBasicModeChangeDialog(detail); // as the basic pages' comment, like and follow taps do
        // In paused looper mode the dialog's show and layout are posted, so the looper is idled
        // before the button can have a height above zero.
        shadowOf(Looper.getMainLooper()).idle();
        TextView leave = (TextView) HomeScreen.inWindows(R.id.btn_dialog_btn_positive);
        assertEquals("Switch", leave.getText().toString());
        assertTrue(leave.getHeight() > 0);
    }
}
