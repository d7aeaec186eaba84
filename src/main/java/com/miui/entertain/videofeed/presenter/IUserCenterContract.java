/*
 * Declares the contract between a user-center screen and its presenter for loading liked items: a
 * first page, then further pages, with separate success and failure callbacks for each and a
 * conversion from models to view objects.
 */
package com.miui.entertain.videofeed.presenter;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface IUserCenterContract {
    interface View extends BaseFeedPresenter.FeedView {
        void onLoadLikeSuccess(List<HomeBaseModel> models);

        void onLoadLikeFail(String msg);

        void onLoadMoreLikeSuccess(List<HomeBaseModel> models);

        void onLoadMoreLikeFail(String msg);

        void onLoadFinish();
    }

    interface Presenter {
        List<BaseViewObject> convert(List<HomeBaseModel> models);

        void getLike();

        void getMoreLike(String itemId);

    }
}
