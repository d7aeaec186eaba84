// Stand-in for the Kuaishou content SDK content page (not served by any registry). The content
// service is not rebuilt: the page's fragment is empty and no item is entered or played, so the
// listeners are kept but never called.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsContentPage {
    private final KsScene mScene;
    private final Fragment mFragment = new Fragment();
    private PageListener mPageListener;
    private VideoListener mVideoListener;
    private KsShareListener mShareListener;
    private KsVideoBtnClickListener mVideoBtnClickListener;

    KsContentPage(KsScene scene) {
        mScene = scene;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public void setShareListener(KsShareListener listener) {
        mShareListener = listener;
    }

    public void setVideoBtnClickListener(KsVideoBtnClickListener listener) {
        mVideoBtnClickListener = listener;
    }

    /** An item of the page. */
    public static class ContentItem {
        public String id;
        public int materialType;
        public long videoDuration;
        public int position;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    /** The share button of an item: shareJson describes what to share. */
    public interface KsShareListener {
        void onClickShareButton(String shareJson);
    }

    public interface KsVideoBtnClickListener {
        void onAvatarClick(int position);

        void onClickLikeBtn(int position, boolean isLiked);

        void onCommentsClick(int position);
    }
}
