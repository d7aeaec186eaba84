/*
 * Fetches pages of an immersive mini-video feed and passes them to the view. Each request carries
 * the page, a page size of 20, a source flag, a channel type chosen from the entry path, and a
 * content count carried over from the previous page. On success the page is tagged for tracking
 * and the count is updated. The items are converted and delivered only once the ad loader calls
 * back.
 */
package com.galterex.pro.feed3;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.ad.MediationAdLoader;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class AssistantVideoPresenter extends BaseFeedPresenter {
    private MediationAdLoader adHelper;
    private int contentCountAfterAd;
    /**
     * Compared with "assistant_video" when a request is built; while it is unset or different,
     * requests send fromSource "2".
     */
    private String source;

    public AssistantVideoPresenter(View2 view, ViewObjectFactory viewObjectFactory) {
        super(view, viewObjectFactory);
        adHelper = new MediationAdLoader(1);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void loadMore(String docId, int pageNumber, String enterPath) {
        Request request = Request.get();
        // Page 1 starts a new sequence, so the count carried from an earlier load is cleared
        // before it is sent.
        if (1 == pageNumber) {
            contentCountAfterAd = 0;
        }
        request.put("docId", docId);
        request.put("pageNum", pageNumber);
        request.put("pageSize", 20);
        request.put("fromSource", TextUtils.equals(source, "assistant_video") ? "1" : "2");
        request.put("contentNumberAfterAd", contentCountAfterAd);
        // Switching on a null String throws NullPointerException, so null goes straight to the tab
        // channel. "mccMain-recommend" selects the card channel and any other path selects the tab
        // channel.
        if (null != enterPath) {
            switch (enterPath) {
                case "mccMain-recommend":
                    request.put("channelType", "mini_video_card_immersion");
                    break;
                default:
                    request.put("channelType", "mini_video_tab_immersion");
                    break;
            }
        } else {
            request.put("channelType", "mini_video_tab_immersion");
        }
        NetApi.getApi().getShortMiniVideoImmersion(request)
                .enqueue(true, new HttpCallback<List<HomeBaseModel>>() {
                    @Override
                    public void onSuccess(List<HomeBaseModel> data) {
                        setOneTrackPath(data, pageNumber);
                        contentCountAfterAd = calculateContentCountAfterLastAd(data);
                        adHelper.loadFeedAds(data, () -> {
                            List<BaseViewObject> list = convertToVoList(data);
                            view.onLoadMoreSuccess(list);
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        view.onLoadMoreFailed(message);
                    }
                });
    }
}
