package com.miui.entertain.videofeed.ui.activity;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.ui.fragment.EntertainVideoCommentFragment;
import com.miui.entertain.videofeed.utils.EntertainCommentUtils;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.circle.ShareInfoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.util.RuntimePermissionsUtil;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;


/** Entertain comments: a feed video's comment button opens the comment sheet, which lists the server's comments of the video's doc, and a reply opens its comment's replies, where a tap on a reply opens the input for a reply to it; the share dialog shares the video. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainVideoCommonActivityTest {

    @Test
    public void commentSheetListsTheDocComments() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        EntertainVideoCommonActivity activity = openDocComments();
        RecyclerView list = commentList(activity);
        assertNotNull(list);
        assertTrue("two comments of doc-1", list.getAdapter().getItemCount() >= 2);

        // a reply shown under its comment opens the comment's replies, at that reply
        View reply = null;
        for (int i = 0; i < 200 && reply == null; i++) {
            run(50);
            reply = list.findViewById(R.id.comment_reply_view_1);
        }
        assertNotNull(reply);
        assertTrue(Screens.text(reply), Screens.text(reply).contains("同感，充一次能用两天。"));
        reply.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntertainCommentDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("selectIndex", -1));

        // on the replies page, a finger's tap on a reply's text opens the input for a reply to it
        EntertainCommentDetailActivity page = Robolectric.buildActivity(EntertainCommentDetailActivity.class, open).setup().get();
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.ct_comment) != null && page.findViewById(R.id.ct_comment).isShown()));
        Screens.touch(page.findViewById(R.id.ct_comment));
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue("reply input shown", input != null && input.isShowing());
        assertEquals("Reply to 读者丙", ((TextView) input.findViewById(R.id.edit_detail_bottom_pop)).getHint().toString());
    }

    @Test
    public void aLastPageWithoutAnItemListKeepsTheShownComments() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        EntertainVideoCommonActivity activity = openDocComments();
        RecyclerView list = commentList(activity);
        int shown = list.getAdapter().getItemCount();
        loadAnEmptyLastPage(activity);
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    /** One's own comment on the doc is listed with the first page only, not again with the next. */
    @Test
    public void ownCommentIsListedOnceAcrossPages() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        CommentModel own = new CommentModel();
        own.reviewId = "own-1";
        own.docId = "doc-1";
        own.authorUserId = "me";
        own.textCommentContent = "我的评论";
        EntertainCommentUtils.putDocComment("doc-1", own);
        try {
            EntertainVideoCommonActivity activity = openDocComments();
            RecyclerView list = commentList(activity);
            loadAnEmptyLastPage(activity);
            long listed = ((CommonRecyclerViewAdapter) list.getAdapter()).getList().stream().filter(vo -> vo.getData() == own).count();
            assertEquals(1, listed);
        } finally {
            EntertainCommentUtils.removeDocComment("doc-1", own);
        }
    }

    @Test
    public void feedCommentButtonOpensTheSheet() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Settings.setHomeFeedStyle(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the server's daily config shows the comments: the first video's comment button (past the guide page)
        View comment = null;
        for (int i = 0; i < 200 && (comment == null || !comment.isShown()); i++) {
            run(50);
            RecyclerView feed = main.findViewById(R.id.video_container);
            if (feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1) feed.scrollToPosition(1);
            comment = main.findViewById(R.id.comment_button);
        }
        assertTrue("the comment button shows", comment != null && comment.isShown());
        comment.performClick();
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntertainVideoCommonActivity.TYPE_COMMENT_FRAGMENT, sheet.getStringExtra(EntertainVideoCommonActivity.CONTENT_TYPE));
        assertEquals("video-1", ((HomeBaseModel) sheet.getSerializableExtra(EntertainVideoCommonActivity.KEY_DATA)).getId());
    }

    @Test
    public void commentImageOpensTheGalleryOnceStorageIsGranted() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        HomeBaseModel doc = new HomeBaseModel();
        doc.setId("doc-1");
        EntertainVideoCommonActivity activity = open(EntertainVideoCommonActivity.TYPE_ADD_COMMENT_DIALOG, doc);
        run(100);
        // the input's image button asks for storage; the user grants it and the gallery opens
        HomeScreen.inWindows(R.id.image_selected).performClick();
        assertEquals(RuntimePermissionsUtil.REQUEST_CODE_STORAGE_WRITE, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).grantPermissions(RuntimePermissionsUtil.PERMISSION_STORAGE);
        activity.onRequestPermissionsResult(RuntimePermissionsUtil.REQUEST_CODE_STORAGE_WRITE,
                new String[]{RuntimePermissionsUtil.PERMISSION_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertNotNull("gallery opened", gallery);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
    }

    @Test
    public void shareDialogSharesTheVideo() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        HotsoonModel video = new HotsoonModel();
        video.setId("video-1");
        ShareInfoModel share = new ShareInfoModel();
        share.shareTitle = "一分钟看完全场精彩进球";
        share.shareUrl = "https://feed.example/video-1";
        video.setShareInfo(share);
        EntertainVideoCommonActivity activity = open(EntertainVideoCommonActivity.TYPE_SHARE_DIALOG, video);
        run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("share dialog shown", dialog != null && dialog.isShowing());

        // the share target's row (its icon and word) takes the tap
        ((View) HomeScreen.withText(dialog.getWindow().getDecorView(), activity.getString(R.string.more_str)).getParent()).performClick();
        run(100);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** Opens the comment sheet of doc-1. */
    private static EntertainVideoCommonActivity openDocComments() {
        HomeBaseModel doc = new HomeBaseModel();
        doc.setId("doc-1");
        return open(EntertainVideoCommonActivity.TYPE_COMMENT_FRAGMENT, doc);
    }

    /** Hands the sheet the server's answer for a page past the end: no item list and no next page. */
    private static void loadAnEmptyLastPage(EntertainVideoCommonActivity activity) throws InterruptedException {
        ((EntertainVideoCommentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .onCommentLoaded(new CommentBean());
        run(100);
    }

    /** The comment sheet's list once it shows two comments, or whatever it holds after ten seconds. */
    private static RecyclerView commentList(EntertainVideoCommonActivity activity) throws InterruptedException {
        RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            run(50);
            list = activity.findViewById(R.id.recycler_view);
        }
        return list;
    }

    /** The common page opened with the given content type and model, as the feed opens it. */
    private static EntertainVideoCommonActivity open(String type, Serializable data) {
        Intent intent = new Intent(EntertainVideoCommonActivity.VIDEO_COMMON_ACTIVITY)
                .putExtra(EntertainVideoCommonActivity.CONTENT_TYPE, type)
                .putExtra(EntertainVideoCommonActivity.KEY_DATA, data);
        return Robolectric.buildActivity(EntertainVideoCommonActivity.class, intent).setup().get();
    }
}
