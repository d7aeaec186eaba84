/*
 * Footer for a comment list that shows a loading, error or end view based on the loading status
 * held by the base load-more class. Each status change, and each call to setIsNoComment, redraws
 * the footer through updateViewState. In the end state the text reads either as no comments at all
 * or as the list footer, chosen by mIsNoComment.
 */
package com.miui.newhome.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.qxr.feed.R;

public class CommentLoadMoreView extends FeedMoreRecyclerHelper.AbsLoadMoreView {
    private View mRoot;
    private View mLoadingView;
    private TextView mEmptyView;
    private View mErrorView;
    private View mLiteNoComment;
    /**
     * Starts true, so the end state shows the no-comment text until told otherwise.
     */
    private boolean mIsNoComment = true;

    public CommentLoadMoreView(ViewGroup parent) {
        mRoot = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        mLoadingView = mRoot.findViewById(R.id.loading);
        mEmptyView = mRoot.findViewById(R.id.tv_comment_empty_content);
        mErrorView = mRoot.findViewById(R.id.tv_load_failed);
        mLiteNoComment = mRoot.findViewById(R.id.lite_no_comment);
    }

    // Loading status: 0 none, 1 loading, 2 error, 3 end
    private void updateViewState() {
        // Status 0 hides the whole footer; any other status shows it, and unknown values leave the
        // child views as they were.
        mRoot.setVisibility(mLoadingStatus == 0 ? View.GONE : View.VISIBLE);
        if (mLoadingStatus == 1) {
            mLiteNoComment.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        } else if (mLoadingStatus == 2) {
            mLiteNoComment.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else if (mLoadingStatus == 3) {
            mLiteNoComment.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(mIsNoComment ? R.string.comment_nothing : R.string.comment_footer);
        }
        // The footer is disabled only in the end state, so loading and error states stay enabled.
        mRoot.setEnabled(mLoadingStatus != 3);
    }

    public int getLayoutId() {
        return R.layout.layout_comment_footer;
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void onLoadingStatusChanged() {
        updateViewState();
    }

    /**
     * Passing false forces the end state so the footer text shows at once; passing true keeps the
     * current status and only changes the end-state text.
     */
    public void setIsNoComment(boolean isNoComment) {
        mIsNoComment = isNoComment;
        if (!mIsNoComment) {
            mLoadingStatus = 3;
        }
        updateViewState();
    }
}
