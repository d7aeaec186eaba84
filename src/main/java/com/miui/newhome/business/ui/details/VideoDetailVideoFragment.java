/*
 * Base class for fragments on the video detail page that share a list, an action delegate and a
 * detail presenter. checkUpdateList runs checkAddExposeData on the main thread 100 ms later.
 * Subclasses override that method or checkShortVideoExpose to change what is reported, and
 * implement updateDocInfo to receive DocInfo.
 */
package com.miui.newhome.business.ui.details;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.galterex.pro.detail.DetailPresenter;

public abstract class VideoDetailVideoFragment extends Fragment implements FeedMoreRecyclerHelper.ILoadMoreInterface {
    private static final int DURATION_ACTION = 100;
    private static final String TAG = "VideoDetailVideoFragment";
    protected RecyclerView mRecyclerView;
    protected ActionDelegateProvider mActionDelegate;
    protected DetailPresenter mPresenter;

    public void notifyFollowStatusChange(boolean isFollowed) {
    }

    public void checkUpdateList() {
        ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
            @Override
            public void run() {
                checkAddExposeData();
            }
        }, DURATION_ACTION);
    }

    protected abstract void updateDocInfo(DocInfo docInfo, boolean first);

    protected void checkAddExposeData() {
        LogUtil.i(TAG, "checkAddExposeData");
        UserActionsManager.getInstance().reportShowItems(mRecyclerView);
        checkShortVideoExpose(mRecyclerView);
    }

    protected void checkShortVideoExpose(RecyclerView recyclerView) {
    }

    @Override
    public void onDestroyView() {
        // The presenter is released with the view and set to null, so a later onDestroyView does
        // not destroy it twice.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroyView();
    }
}
