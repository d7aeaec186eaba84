/*
 * Checks the article detail page and two of its parts. The main test takes the first tech-channel
 * item through the app's own feed loading (feedItems), lets AppUtil build the detail intent, runs
 * the page from it and polls until the author label fills. Two smaller tests drive a bare web
 * view's resize bridge and a share row directly. The video detail tests also use feedItems to get
 * a real feed item.
 */
package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.galterex.pro.feed6.FeedListPresenter;
import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.ChannelDataProvider;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.view.CommonDialogView;
import com.miui.newhome.view.newsdetail.NewsDetailWebView;
import com.miui.newhome.view.webview.js.MiuiJsApiImpl;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An article from the feed opens in the detail page, which shows the server's detail data (its author). */
@RunWith(RobolectricTestRunner.class)
public class WebViewDetailActivityTest {

    @Test
    public void articleFromFeedShowsServerDetail() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        Activity caller = Robolectric.setupActivity(Activity.class);
        AppUtil.openInWebView(caller, feedItems("tech").get(0), null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The action shows that AppUtil routed an article to the web view page.
        assertEquals("com.qxr.feed.action.WEBVIEW", intent.getAction());

        WebViewDetailActivity activity = Robolectric.buildActivity(WebViewDetailActivity.class, intent).setup().get();
        TextView author = activity.findViewById(R.id.tv_detail_simple_title);
        // Up to 200 rounds of 25 ms, about 5 s, until the server's author name arrives; an empty
        // label means the detail reply has not been applied yet.
        for (int i = 0; i < 200 && author.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("科技日报站", author.getText().toString());
        assertNotNull(activity.findViewById(R.id.news_detail_layout));
        // under the article: related cards, the other items of its channel
        View page = activity.getWindow().getDecorView();
        // The related cards are awaited on their own, since they may show later than the author
        // label.
        assertTrue(Screens.text(page), Screens.waitFor(() -> Screens.text(page).contains("三张图看懂家用机器人的进步")));
    }

    /** A short article asks for its page height (miui.resize, 100 CSS px): its web view gets 100 dp. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void shortArticleResizesItsWebViewToThePageHeight() {
        // xxhdpi has a density of 3, so 100 dp is 300 px, the height asserted below.
        Activity activity = Robolectric.setupActivity(Activity.class);
        NewsDetailWebView web = new NewsDetailWebView(activity);
        activity.setContentView(web);
        new MiuiJsApiImpl(web).resize(100f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, web.getLayoutParams().height);
    }

    /** A share row of five items, set again once shown, keeps 15 dp at its sides and none above or below. */
    @Test
    public void shareRowSetAgainKeepsItsPadding() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        CommonDialogView row = new CommonDialogView(activity);
        scroll.addView(row);
        activity.setContentView(scroll);
        List<DetailDialogModel> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat, R.string.detail_dialog_share_wechat, DetailDialogModel.TYPE.wechat));
        }
        // Setting the list a second time after a layout pass is the case under test; the idle in
        // between lets the first list lay out before the second call.
        row.setList(items);
        shadowOf(Looper.getMainLooper()).idle();
        row.setList(items);
        // The side padding is read from the dimen, so the expected value follows the density the
        // test runs at.
        int side = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
        assertEquals(List.of(side, 0, side, 0), List.of(row.getPaddingLeft(), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom()));
    }

    /** A channel's first page, through the app's own feed loading. */
    public static List<HomeBaseModel> feedItems(String channel) throws InterruptedException {
        // The one-element array lets the anonymous callback set a flag that this method reads,
        // because captured locals must be effectively final.
        List<HomeBaseModel> items = new ArrayList<>();
        boolean[] done = new boolean[1];
        new ChannelDataProvider(null, channel, RuntimeEnvironment.getApplication()).loadData(0, new FeedListPresenter.DataCallback() {
            @Override public void onStart() { }
            @Override public void onSuccess2(List<HomeBaseModel> models, String page) { items.addAll(models); done[0] = true; }
            // A failure also ends the wait and leaves the list empty; if neither callback comes
            // within about 5 s, the list is returned as it stands.
            @Override public void onFailure2(int code, String description, String failCode) { done[0] = true; }
        });
        for (int i = 0; i < 200 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return items;
    }
}
