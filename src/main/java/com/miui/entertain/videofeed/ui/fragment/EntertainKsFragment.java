/*
 * Embeds a content page obtained from KsAdSDK as a child fragment and turns its page, video, share
 * and button callbacks into ContentEvents reports. onViewCreated builds the page, attaches the
 * listeners, shows the page, then pads the container above the navigation bar. The listeners share
 * mContentItem, which is set when a page is entered and used by the later reports. They also share
 * mTimer, which runs while video plays; its elapsed time is reported when a page is left. Fragment
 * pause and resume also pause and restart that timer once an item has been entered.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.miui.entertain.feed.utils.ContentEvents;
import com.miui.entertain.videofeed.ui.activity.KsMediaShareActivity;
import com.miui.entertain.videofeed.utils.EntertainExposeUtil;
import com.miui.entertain.videofeed.utils.KsPosId;
import com.miui.entertain.videofeed.utils.KsShareData;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.Timer;
import com.qxr.feed.R;

public class EntertainKsFragment extends Fragment {
    /**
     * Created in initContentPage and null until onViewCreated runs, so listener setup and
     * showContentPage must follow it.
     */
    private KsContentPage mKsContentPage;
    /**
     * Measures viewing time of the current item. It is started on play start, video resume and
     * fragment resume, and paused on video pause and fragment pause. stopTimerMilliseconds reads
     * it when the page is left.
     */
    private final Timer mTimer = new Timer();
    /**
     * The item most recently entered. It stays null until the first onPageEnter, which is what the
     * null checks in onPause and onResume test.
     */
    private KsContentPage.ContentItem mContentItem;
    /**
     * Id of the item whose play start was last reported. It is reset on each page enter, so a play
     * start is reported at most once per id while that page is shown.
     */
    private String mLastPlayContentId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entertain_ks, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before any item has been entered there is nothing being timed, so the timer is left
        // untouched.
        if(mContentItem != null) {
            mTimer.pauseTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mContentItem != null) {
            mTimer.startTimer();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initContentPage must run before the listener and show steps, because
        // both dereference mKsContentPage.
        initSettingView(view);
        initContentPage();
        initContentPageListener();
        showContentPage();
        setupNavBarPlaceHolder(view);
    }

    private void initContentPage() {
        KsScene scene = new KsScene.Builder(KsPosId.POSID_CONTENT_PAGE.posId).build();
        mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
    }

    private void initSettingView(View view) {
        ImageView settingBtn = view.findViewById(R.id.menu);
        settingBtn.setOnClickListener((v) -> {
            // The package restriction makes this implicit action resolve only within com.qxr.feed.
            Intent intent = new Intent("com.qxr.feed.action.ENTERTAIN_SETTING");
            intent.setPackage("com.qxr.feed");
            startActivity(intent);
            ContentEvents.reportSettingClick();
        });
    }

    private void setupNavBarPlaceHolder(View view) {
        View container = view.findViewById(R.id.container);
        if(container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp  = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // The bottom margin is the bar's height when the navigation bar is visible and 0
            // otherwise.
            lp.bottomMargin = BarUtils.isNavBarVisible() ? BarUtils.getNavBarHeight() : 0;
            container.setLayoutParams(lp);
        }
    }

    private void showContentPage() {
        // Allowing state loss avoids an exception if the commit happens after state is saved, at
        // the cost that the transaction may not be restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, mKsContentPage.getFragment())
                .commitAllowingStateLoss();
    }

    protected void initContentPageListener() {
        mKsContentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                // The later reports in these listeners use this stored item rather than the item
                // passed to them.
                mContentItem = contentItem;
                mLastPlayContentId = null;

                // Exposure is reported once per id: an id already in EntertainExposeUtil's list,
                // such as one scrolled back to, is skipped.
                if(!EntertainExposeUtil.isExposed(contentItem.id)) {
                    EntertainExposeUtil.addExposeList(contentItem.id);
                    // Type 1 goes to reportItemExpose and types 2 and 3 go to reportAdItemExpose.
                    // Any other type is added to the list without a report.
                    switch (contentItem.materialType) {
                        case 1:
                            ContentEvents.reportItemExpose(mContentItem);
                            break;
                        case 2:
                            ContentEvents.reportAdItemExpose(mContentItem);
                            break;
                        case 3:
                            ContentEvents.reportAdItemExpose(mContentItem);
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                // Stops the timer and reads its accumulated time. This happens for every type, but
                // the time is only reported for type 1.
                long timerMilliseconds = mTimer.stopTimerMilliseconds();
                if (contentItem.materialType == 1) {
                    ContentEvents.reportVideoOver(mContentItem, timerMilliseconds);
                }
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
            }
        });

        mKsContentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                mTimer.startTimer();
                if (contentItem.materialType == 1) {
                    // Example: the first start for item "a" reports a play and records "a";
                    // another start for "a" before the page changes reports nothing.
                    if(!TextUtils.equals(mLastPlayContentId, contentItem.id)) {
                        mLastPlayContentId = contentItem.id;
                        ContentEvents.reportVideoPlay(mContentItem);
                    }
                }
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                mTimer.pauseTimer();
                if (contentItem.materialType == 1) {
                    ContentEvents.reportVideoPause(mContentItem);
                }
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                mTimer.startTimer();
                if (contentItem.materialType == 1) {
                    ContentEvents.reportVideoResume(mContentItem);
                }
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                if (contentItem.materialType == 1) {
                    ContentEvents.reportVideoFailed(mContentItem);
                }
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
            }
        });

        mKsContentPage.setShareListener(contentItem -> {
            // The share data is built from the item passed to this callback, not from
            // mContentItem.
            KsMediaShareActivity.launch(getActivity(), KsPosId.POSID_CONTENT_PAGE.posId, new KsShareData(contentItem));
        });

        mKsContentPage.setVideoBtnClickListener(new KsContentPage.KsVideoBtnClickListener() {
            @Override
            public void onAvatarClick(int position) {
                // The position argument is ignored; the report describes the item stored at page
                // enter.
                ContentEvents.reportAuthorProfileClick(mContentItem);
            }

            @Override
            public void onClickLikeBtn(int position, boolean isLiked) {
                ContentEvents.reportLikeClick(mContentItem, isLiked);
            }

            @Override
            public void onCommentsClick(int position) {
                ContentEvents.reportCommentClick(mContentItem);
            }
        });
    }
}
