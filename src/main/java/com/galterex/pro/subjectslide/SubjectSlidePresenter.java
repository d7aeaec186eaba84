/*
 * Loads the cards of one subject slide from the network and hands them to a list view as view
 * objects. loadSubjectCards first shows loading, then sends a GET request. On success it stamps
 * each returned model with the subject id, its index, the caller's position and fixed card and
 * page types, then converts the models through the base presenter. The view reference is shared by
 * the async callbacks and cleared by onDestroy, so each use of it is checked for null.
 */
package com.galterex.pro.subjectslide;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.base.OneTrackModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class SubjectSlidePresenter extends BaseFeedPresenter implements SubjectSlideView {

    private SubjectSlideListView view;

    public SubjectSlidePresenter(SubjectSlideListView view, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionDelegateProvider) {
        super(view, viewObjectFactory, actionDelegateProvider);
        this.view = view;
    }

    /**
     * Drops the view so that responses arriving later still run but skip updating it; the request
     * itself is not cancelled here.
     */
    public void onDestroy() {
        this.view = null;
    }

    @Override
    public Bundle preOpenModel() {
        // Delegates to the view, and returns null once onDestroy has run.
        return view == null ? null : view.preOpenModel();
    }

    public void loadSubjectCards(final String cardId, final int pos, final String channelType, final boolean fromVideoBottom) {
        if (view != null) {
            view.showLoading();
        }
        Request req = Request.get();
        req.put("cardId", cardId);
        req.put("channelType", channelType);
        req.put("fromVideoBottom", Boolean.valueOf(fromVideoBottom));
        NetApi.getApi().getSubjectCardAggPage(req).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFailure(String errorStr) {
                if (view != null) {
                    view.showError(errorStr);
                }
            }

            @Override
            public void onSuccess(List<HomeBaseModel> result) {
                // A null or empty result skips the stamping but is still passed on to
                // convertToVoList below.
                if (result != null && !result.isEmpty()) {
                    for (int i = 0; i < result.size(); i++) {
                        HomeBaseModel homeBaseModel = result.get(i);
                        homeBaseModel.setSubjectId(cardId);
                        // For three returned models, subject position and item order run 0, 1, 2,
                        // while item position stays at the caller's pos for all of them.
                        homeBaseModel.setSubjectPosition(i);
                        homeBaseModel.setItemOrder(i);
                        homeBaseModel.setItemPosition(pos);
                        homeBaseModel.setCardType("item_subject_slide_card");
                        homeBaseModel.setPageType("page_type_subject");
                        // Models with no position get "neither", which later hides their footer
                        // because it does not contain "bottom".
                        if (TextUtils.isEmpty(homeBaseModel.getCardInfoPosition())) {
                            homeBaseModel.setCardInfoPosition("neither");
                        }
                        // Creates the tracking model when absent, so the next line can always set
                        // the channel on it.
                        if (homeBaseModel.getOneTrackedItemVO() == null) {
                            homeBaseModel.setOneTrackedItemVO(new OneTrackModel());
                        }
                        homeBaseModel.getOneTrackedItemVO().setFeedChannel(channelType);
                    }
                }
                List<BaseViewObject> vos = SubjectSlidePresenter.this.convertToVoList(result);
                // Only news view objects get the footer rule; any other view object passes through
                // unchanged.
                for (BaseViewObject vo : vos) {
                    if (vo instanceof AbsNewsViewObject) {
                        AbsNewsViewObject item = (AbsNewsViewObject) vo;
                        HomeBaseModel modelData = item.getHomeBaseData();
                        // The footer is hidden only when a card info position is set and it is not at the bottom.
                        item.setIsHideFoot(modelData != null
                                && !TextUtils.isEmpty(modelData.getCardInfoPosition())
                                && !modelData.getCardInfoPosition().contains("bottom"));
                    }
                }
                if (view != null) {
                    view.showCards(vos);
                }
            }
        });
    }

}
