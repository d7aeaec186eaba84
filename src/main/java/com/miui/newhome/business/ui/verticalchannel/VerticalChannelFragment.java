/*
 * Channel list fragment for one vertical sub-channel. It reads a path from its arguments, loads
 * items through the sub-channel data provider, and refreshes automatically once its view exists.
 * It reports shown items straight to the user actions manager instead of using the parent's
 * exposure handling.
 */
package com.miui.newhome.business.ui.verticalchannel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.ui.fragment.ChannelFragment;
import com.miui.newhome.statistics.UserActionsManager;
import com.galterex.pro.feed6.FeedListPresenter;

public class VerticalChannelFragment extends ChannelFragment {
    private String path = "";

    @Override
    protected void checkAddExposeData() {
        // Shown items are reported only once both the adapter and the list view exist.
        if (mCommonRecyclerViewAdapter != null && mRecyclerView != null)  {
            UserActionsManager.getInstance().reportShowItems(mRecyclerView);
        }
    }

    @Override
    protected FeedListPresenter.DataProvider createDataProvider() {
        return new VerticalChannelDataProvider(mFeedCacheManager, mChannel, mLauncherActivity);
    }

    @Override
    protected void updatePageStatus() {
    }

    @Override
    public String getPath() {
        // The path is the argument path alone when the channel type is empty; otherwise the two
        // are joined with a dash, so path feed and type sport give feed-sport.
        if (TextUtils.isEmpty(mChanelType)) {
            return path;
        }
        return path + "-" + mChanelType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            path = bundle.getString("path", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh is enabled again on every resume.
        setPullToRefrshEnable(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh("auto_refresh");
        // The page status is reset to 0 after the automatic refresh has been requested.
        mPageStatus = 0;
    }

    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("param_from", "VerticalChannelFragment");
        bundle.putString("path", getPath());
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }
}
