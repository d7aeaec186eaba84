/*
 * Hosts the hot-list tabs in a pager, getting its tab list from a HotTabChannelPresenter. When no
 * tabs arrive it falls back to an empty view with a reload button, inflated on first use. It
 * listens for network changes between onCreate and onDestroy. onDestroy also clears the shared
 * HotTabResponseCache, so recreated HotFragment pages find no cached response and reload on their
 * next auto refresh. HotFragment calls onGroupModelClick to jump to the tab named by a clicked
 * group.
 */
package com.miui.home.feed.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.market.sdk.utils.d;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.ui.fragment.MultiTabFragment;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.TabModel;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.galterex.pro.feed.HotTabResponseCache;
import com.galterex.pro.feed.HotTabChannelPresenter;
import com.qxr.feed.R;

import java.util.List;

public class HotMultiTabFragment extends MultiTabFragment implements NetworkUtil.NetworkStatusChangeListener {
    private ViewStub mEmptyViewStub;
    private View mEmptyView;

    @Override
    protected View getRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_hot_multi_page, null);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mEmptyViewStub = (ViewStub) root.findViewById(R.id.empty_data_view_stub);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the listener does not outlive the fragment.
        NetworkUtil.registerNetWorkStatusChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
        HotTabResponseCache.getInstance().clearCache();
    }

    @Override
    protected void setMultiTabPresenter() {
        mMultiTabPresenter = new HotTabChannelPresenter(this);
    }

    @Override
    public void initTabType() {
        mMultiTabType = 3;
    }

    @Override
    protected void initTabMoreView(View root) {
    }

    @Override
    protected void registerChannelEditReceiver() {
    }

    @Override
    public void onGetTabs(List<Class> classes, List<TabModel> models, List<Bundle> bundles,
                          int multiTabType, int defaultCurrentItem, boolean hasManagerAuth) {
        // A null or empty tab list shows the empty view and skips the superclass, leaving any
        // existing pages in place.
        if (classes == null || classes.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
            super.onGetTabs(classes, models, bundles, multiTabType, defaultCurrentItem, hasManagerAuth);
        }
    }

    public void onGroupModelClick(HotTabSearchGroupModel groupModel) {
        // Looks up the tab whose title equals the group's hotName; a negative result means no such
        // tab and the click is ignored.
        int position = mAdapter.getPageTitlePosition(groupModel.hotName);
        if (position >= 0) {
            mViewPager.setCurrentItem(position, true);
        }
    }

    private void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (mEmptyView == null) {
            // The stub is inflated once; later calls reuse the same view and its reload listener.
            mEmptyView = mEmptyViewStub.inflate();
            mEmptyView.findViewById(R.id.reload).setOnClickListener(v -> {
                // The reload button re-requests the tabs only when a network is connected and
                // otherwise just shows the network error toast.
                if (!NetworkUtil.isNetWorkConnected(getContext())) {
                    ToastUtil.show(getContext(), R.string.network_error_tips);
                    return;
                }
                if (mMultiTabPresenter != null) {
                    mMultiTabPresenter.getTabsByIndex(mMultiTabType, Integer.MAX_VALUE);
                }
            });
        }
        // Made visible only when the pager has no pages, so tabs loaded earlier are not covered by
        // a later empty result.
        if (mAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetWorkStatusChanged(NetworkUtil.NetWorkStatus networkStatus) {
        // A reconnect re-requests the tabs only when the CTA is agreed, a presenter exists and the
        // home view is shown.
        if (networkStatus.isConnected() && Settings.isCTAAgreed() && mMultiTabPresenter != null
                && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            if (d.a(mTitles)) {
                mMultiTabPresenter.getTabsByIndex(mMultiTabType, Integer.MAX_VALUE);
            }
        }
    }
}
