/*
 * Fetches the hot-tab channel list and builds one HotFragment tab per channel. Each tab gets a
 * Bundle holding its URL path, name, feed channel, callFrom and a 1-based index. The fragments,
 * tab models, bundles and selected position then go to the tabs view in a single call. A failure
 * or an empty list reports null lists with position 0. selectedUrlPath, when set, chooses which
 * tab starts selected.
 */
package com.galterex.pro.feed;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.hottab.HotTabChannel;
import com.miui.home.feed.ui.fragment.main.HotFragment;
import com.miui.newhome.business.model.TabModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.SearchUtil;

import java.util.ArrayList;
import java.util.List;

public class HotTabChannelPresenter extends BaseTabsPresenter {
    /**
     * Matched against each channel's urlPath in buildTabs. When it is empty or null, the first tab
     * is selected.
     */
    private String selectedUrlPath;

    public HotTabChannelPresenter(TabsView tabsView) {
        super(tabsView);
    }

    public void setSelectedUrlPath(String selectedUrlPath) {
        this.selectedUrlPath = selectedUrlPath;
    }


    /**
     * Has an empty body, so a refresh request does nothing.
     */
    @Override
    public void refreshTabs(int type) {

    }

    @Override
    public void loadTabs(int type, int channelId) {
        // channelId is ignored. Both loadTabs overloads send callFrom "hot".
        loadChannels("hot");
    }

    @Override
    public void loadTabs(int type, String channelType) {
        // Set before the request goes out so that buildTabs sees it when the reply arrives.
        setSelectedUrlPath(channelType);
        loadChannels("hot");
    }


    public void loadChannels(String callFrom) {
        Request request = Request.get();
        request.put("language", SearchUtil.getLanguage());
        request.put("address", LocationHelper.getInstance().getLastLocationCity());
        request.put("sessison", SessionUtil.getSessionId());
        request.put("callFrom", callFrom);
        request.remove("deviceId");
        NetApi.getApi().getHotTopChannels(request).enqueue(
                new HttpCallback<List<HotTabChannel>>() {
                    @Override
                    public void onFailure(String err) {
                        tabsView.onGetTabs(null, null, null, 0, 0, false);

                    }

                    @Override
                    public void onSuccess(List<HotTabChannel> response) {
                        if (response == null || response.isEmpty()) {
                            tabsView.onGetTabs(null, null, null, 0, 0, false);
                        } else {
                            buildTabs(response, callFrom);
                        }
                    }
                }
        );
    }

    private void buildTabs(List<HotTabChannel> response, String callFrom) {
        ArrayList<TabModel> tabModels = new ArrayList<>();
        ArrayList<Class> fragments = new ArrayList<>();
        List<Bundle> bundles = new ArrayList<>();

        // Defaults to 0. If several channels match, the last one wins. For example, with
        // selectedUrlPath "b" and channels a, b, c, the result is 1.
        int selectedPosition = 0;
        for (int i = 0; i < response.size(); i++) {
            HotTabChannel entity = response.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("channelType", entity.urlPath);
            bundle.putString("channelName", entity.name);
            bundle.putString("channelPath", entity.feedChannel);
            bundle.putString("url_path", entity.urlPath);
            bundle.putString("callFrom", callFrom);
            // Index is 1-based, so the first tab carries 1.
            bundle.putInt("index", i + 1);
            bundles.add(bundle);
            TabModel model = new TabModel(entity.urlPath, entity.name, null, false);
            model.setFeedChannel(entity.feedChannel);
            tabModels.add(model);
            fragments.add(HotFragment.class);

            if (!TextUtils.isEmpty(selectedUrlPath) && selectedUrlPath.equals(entity.urlPath)) {
                selectedPosition = i;
            }
        }

        tabsView.onGetTabs(fragments, tabModels, bundles, selectedPosition, 0, false);
    }


}
