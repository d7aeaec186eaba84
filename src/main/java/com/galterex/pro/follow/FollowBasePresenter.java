/*
 * Abstract base for follow-list presenters. It keeps the list view with its narrower
 * FollowListView type next to the base presenter, and each subclass must load a first page and run
 * paged searches that report back through showFirstPage, showSearchResult or showSearchError.
 */
package com.galterex.pro.follow;

import com.miui.newhome.base.PresenterView;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed6.BasePresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public abstract class FollowBasePresenter extends BasePresenter {
    /**
     * This is the same object handed to super, kept with its narrower type so subclasses can call
     * the list callbacks directly.
     */
    protected FollowListView view;

    public FollowBasePresenter(FollowListView childView, ViewObjectFactory viewObjectFactory) {
        super(childView, viewObjectFactory);
        view = childView;
    }

    public abstract void loadFirstPage();

    public abstract void search(String word, int pageNo);

    public interface FollowListView extends PresenterView<FollowFeedPresenter> {
        void showFirstPage(List<BaseViewObject> data);

        void showSearchResult(String word, List<BaseViewObject> data, int pageNum);

        void showSearchError(String word, String message, int pageNum);

        /**
         * The page picks its search presenter itself and keeps it; nothing is handed back.
         */
        @Override
        default void setPresenter(FollowFeedPresenter presenter) {
        }
    }

}
