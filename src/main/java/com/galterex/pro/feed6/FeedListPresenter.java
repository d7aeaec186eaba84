/*
 * Presents a paged feed list: it asks a DataProvider for pages of HomeBaseModel items, cleans and
 * annotates them, turns them into view objects and hands them to a FeedView. requestData drives
 * the load cycle through a DataCallback. It drops thin short-video lists, marks subject and block
 * margins, sets page types and tracking paths, then numbers items in convertToVoList2 before
 * calling onDataLoad. The page number and the item and ad counters are state shared across calls,
 * reset only on refresh or by resetPage. Favourite and follow actions, cache restore and generated
 * create times are side paths that report back to the same view.
 */
package com.galterex.pro.feed6;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.market.sdk.utils.d;
import com.miui.home.feed.model.ChannelDataProvider;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListUgcModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuBaseModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.subject.SubjectCardObject;
import com.miui.newhome.business.model.ModelContract;
import com.miui.newhome.business.model.FavorModelRepository;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.galterex.pro.feed.FollowPresenter2;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FeedListPresenter extends BaseFeedPresenter {
    private DataProvider dataProvider;
    private FeedView view;
    private FollowPresenter2 favorHelper;
    /**
     * Running counters used by convertToVoList2: itemPosition numbers non-ad items and adPosition
     * counts every numbered model, ads included. Both carry over from page to page and go back to
     * 0 only when a refresh succeeds.
     */
    private int itemPosition, adPosition;
    /**
     * Only ever reset to 0 on refresh in the shown code; it is separate from the listPosition
     * parameters of the loading methods.
     */
    private int listPosition;

    /**
     * Page passed to loadData. It starts at 1, rises after every successful load, even one with no
     * models, and returns to 1 only through resetPage.
     */
    private int pageNumber = 1;
    /**
     * Fifteen ascending timestamps from the last hour, built lazily by generateCreateTimes and
     * reused for the first fifteen positions.
     */
    private List<Long> createTimes;

    /**
     * Registers itself as the view's presenter and builds the follow helper with the view, which
     * FeedView allows by extending FollowPresenter2.FollowListener.
     */
    public FeedListPresenter(FeedView feedView, DataProvider provider, ViewObjectFactory factory, ActionDelegateProvider actionDelegate) {
        super(feedView, factory, actionDelegate);
        this.view = feedView;
        this.dataProvider = provider;
        this.view.setPresenter(this);
        this.favorHelper = new FollowPresenter2(view);
    }

    @Override
    public Bundle preOpenModel() {
        return view.preOpenModel();
    }

    /**
     * requestData with isRefresh true resets the provider and later zeroes the counters, but
     * pageNumber is left as it is; resetPage is the separate call that returns it to 1.
     */
    public void refresh(int listPosition, String addObjectTag) {
        requestData(listPosition, true, addObjectTag);
    }

    /**
     * Walks one page of models in order, tagging subject members and deciding which items get a
     * bottom margin. Any item that opens a block (a subject header, a model with topic info, a
     * Zhihu model or a short-video list) gives the item before it a bottom margin. When that item
     * is first on the page, the view is asked to put the margin on the previous page's last item
     * instead. Zhihu and short-video list models also get their own margin.
     */
    private void setupSubjectMargins(List<? extends HomeBaseModel> models) {
        if (models == null || models.size() <= 0) {
            return;
        }
        String subjectId = "";
        String subjectName = "";
        // -1 means no open subject; the count runs down once per model, and only values above 0
        // tag a model, so values at or below 0 leave models untagged.
        int subjectCardSize = -1;
        int subjectSize = 0;
        HomeBaseModel last = null;
        for (final HomeBaseModel model : models) {
            if (subjectCardSize > 0) {
                model.setSubjectId(subjectId);
                model.setSubjectName(subjectName);
                // For a subject of size 3, the three models after the header get positions 0, 1
                // and 2; the third also gets a bottom margin and ends the subject.
                model.setSubjectPosition(subjectSize - subjectCardSize);
            }
            // The decrement comes before the header check, so a header never counts itself; its
            // full count starts with the next model.
            subjectCardSize--;
            if (subjectCardSize == 0) {
                model.setShowMarginBottom(true);
                subjectId = "";
                subjectName = "";
            }
            if (model instanceof HomeSubjectModel) {
                HomeSubjectModel homeSubjectModel = (HomeSubjectModel)model;
                // The card size is parsed from a string, so a non-numeric value makes
                // Integer.valueOf throw NumberFormatException. A new header restarts the count
                // even if the previous subject was not finished.
                subjectSize = Integer.valueOf(homeSubjectModel.subjectInfo.subjectCardSize);
                subjectCardSize = subjectSize;
                subjectId = homeSubjectModel.subjectInfo.getSubjectId();
                subjectName = homeSubjectModel.subjectInfo.subjectTitle;
                if (last != null) {
                    last.setShowMarginBottom(true);
                } else {
                    view.showPrePageLastItemMargin();
                }
            }
            if (model.getTopicInfo() != null) {
                if (last != null) {
                    last.setShowMarginBottom(true);
                } else {
                    view.showPrePageLastItemMargin();
                }
            }
            if (model instanceof ZhihuBaseModel) {
                if (last != null) {
                    last.setShowMarginBottom(true);
                } else {
                    view.showPrePageLastItemMargin();
                }
                model.setShowMarginBottom(true);
            }
            if (model instanceof ShortVideoListUgcModel) {
                if (last != null) {
                    last.setShowMarginBottom(true);
                } else {
                    view.showPrePageLastItemMargin();
                }
                model.setShowMarginBottom(true);
            }
            last = model;
        }
    }

    /**
     * Delegates to FollowPresenter2, which was built with this view.
     */
    public void handleFollow(Object playCard, FollowAbleModel followAbleModel, boolean follow) {
        favorHelper.follow(playCard, followAbleModel, follow);
    }

    /**
     * Uses a new FavorModelRepository on each call and returns at once on a null model or view. On
     * failure the view gets the network error text, or null when there is no context. On success
     * the returned model's fav flag is set and the view is told which action finished.
     */
    public void doFavor(final HomeBaseModel homeBaseModel, final boolean isFavor) {
        if (homeBaseModel == null || this.view == null) return;
        FavorModelRepository favorModelRepository = new FavorModelRepository(this.view.getContext());
        if (isFavor) {
            favorModelRepository.favor(homeBaseModel, new ModelContract.ModelCallback<HomeBaseModel>() {
                @Override
                public void onFailure(String description) {
                    if (null != view) {
                        String netErrMsg = null;
                        if (null != view.getContext()) {
                            netErrMsg = view.getContext().getString(R.string.network_error_tips);
                        }
                        view.onDoFavorAcitonFail(netErrMsg);
                    }
                }

                @Override
                public void onSuccess(HomeBaseModel feedModel) {
                    feedModel.setFav(true);
                    if (null != view) {
                        view.onDoFavorActionSuccess(isFavor);
                    }
                    //收藏埋点
                    OneTrackEvents.reportContentCollect(homeBaseModel);
                }
            });
        } else {
            favorModelRepository.unfavor(homeBaseModel, new ModelContract.ModelCallback<HomeBaseModel>() {
                @Override
                public void onFailure(String description) {
                    if (null != view) {
                        String netErrMsg = null;
                        if (null != view.getContext()) {
                            netErrMsg = view.getContext().getString(R.string.network_error_tips);
                        }
                        view.onDoFavorAcitonFail(netErrMsg);
                    }
                }

                @Override
                public void onSuccess(HomeBaseModel feedModel) {
                    feedModel.setFav(false);
                    if (null != view) {
                        view.onDoFavorActionSuccess(isFavor);
                    }
                }
            });
        }
    }

    /**
     * Restores saved models through the provider and shows them as cache; a null or empty list
     * shows nothing, and failures are ignored. Short-video models get their page type first.
     */
    public void restoreCache(Bundle bundle) {
        dataProvider.restoreSavedInstanceState(bundle, new DataCallback() {

            @Override
            public void onSuccess2(final List<HomeBaseModel> models, String channelId) {
                if (models == null || models.isEmpty()) {
                    return;
                }

                for (final HomeBaseModel model : models) {
                    if (model instanceof HotsoonModel) {
                        model.setPageType("page_type_short_video");
                    }
                }

                // When the view or mNewHomeViewPool is null, or NewHomeInnerView reports
                // NewHomeState.SHOW, the list is converted on the calling thread with the plain
                // convertToVoList. Otherwise it is converted in the background and the result is
                // posted to the main thread.
                if (view == null || mNewHomeViewPool == null || NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
                    if (view != null) {
                        view.onCacheLoadSuccess(convertToVoList(models));
                    }
                } else {
                    ThreadDispatcher.getInstance().runInBackground(() -> {
                        // channelId must be a decimal integer string or parseInt throws inside the
                        // background task.
                        int channelPosition = Integer.parseInt(channelId);
                        setOneTrackPath(models, channelPosition);
                        List<BaseViewObject> baseViewObjects = convertToVoList(models, null, view.getRecyclerView(), true, 10);
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            view.onCacheLoadSuccess(baseViewObjects);
                        });
                    });
                }

            }

            @Override
            public void onFailure2(int channelId, String description, String failCode) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Only acts for a ChannelDataProvider; for other providers loadMore does nothing. A provider
     * still on mPage 1 is moved to 2 before the non-refresh request.
     */
    public void loadMore(int listPosition, String addObjectTag) {
        if (dataProvider instanceof ChannelDataProvider) {
            ChannelDataProvider channelDataProvider = (ChannelDataProvider) dataProvider;
            if (channelDataProvider.mPage == 1) {
                channelDataProvider.mPage = 2;
            }
            requestData(listPosition, false, addObjectTag);
        }
    }

    /**
     * Loads pageNumber from the provider and reports each stage to the view. A refresh resets the
     * provider first, and the view's tracking paths and modules are pushed to the provider before
     * loadData.
     */
    public void requestData(final int listPosition, final boolean isRefresh, String addObjectTag) {
        if (isRefresh) {
            dataProvider.reset();
        }

        dataProvider.setOneTrackPath(view.getOneTrackPath(), view.getPreOneTrackPath(), view.getModule(), view.getPreModule());
        dataProvider.loadData(pageNumber, new DataCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.onStartLoading(listPosition, isRefresh);
                }
            }

            @Override
            public void onSuccess2(List<HomeBaseModel> models, String channelId) {
                if (isRefresh) {
                    // A refresh restarts numbering, so the first item of the new list gets
                    // itemPosition 0 and the first numbered ad gets ad position 1.
                    itemPosition = adPosition = FeedListPresenter.this.listPosition = 0;
                }
                // With no view nothing is delivered. Otherwise, if d.a(models) returns true, the
                // view gets a null list and the page still advances.
                if (view == null || d.a(models)) {
                    if (view != null) {
                        view.onDataLoad(listPosition, null, isRefresh, addObjectTag);
                        pageNumber++;
                    }
                    return;
                }
                // Short-video list cards with a null list or fewer than 4 mini videos are removed;
                // for example, one with 3 entries is dropped. This needs a mutable list, and it
                // runs before the margin pass so removed cards never affect margins.
                Iterator<HomeBaseModel> iterator = models.iterator();
                while (iterator.hasNext()) {
                    HomeBaseModel homeBaseModel = iterator.next();
                    if (homeBaseModel instanceof ShortVideoListUgcModel) {
                        List<FollowUserModel> followUserModels = ((ShortVideoListUgcModel) homeBaseModel).miniVideoList;
                        if (followUserModels == null || followUserModels.size() < 4) {
                            iterator.remove();
                        }
                    }
                }
                setupSubjectMargins(models);
                for (final HomeBaseModel model : models) {
                    if (model instanceof HotsoonModel) {
                        model.setPageType("page_type_short_video");
                    }
                }
                // channelId must parse as an int here, or NumberFormatException is thrown before
                // the view hears anything.
                setOneTrackPath(models, Integer.parseInt(channelId));
                List<BaseViewObject> viewObjects = convertToVoList2(models);
                view.onDataLoad(listPosition, viewObjects, isRefresh, addObjectTag);
                pageNumber++;
            }

            // Failure leaves pageNumber unchanged, so the next request asks for the same page
            // again.
            @Override
            public void onFailure2(int channelId, String description, String failCode) {
                if (view != null) {
                    view.onDataLoadFailed(channelId, listPosition, isRefresh, description, addObjectTag);
                }
            }
        });
    }

    /**
     * The only place pageNumber returns to 1.
     */
    public void resetPage() {
        pageNumber = 1;
    }

    /**
     * Turns models into view objects with the factory, dropping any the factory returns null for;
     * with no context it returns an empty list. A HomeBaseModel whose view object is not a
     * SubjectCardObject is numbered: adPosition rises for each one, an ad model's adInfoVO gets
     * the value before the rise, and itemPosition is given only when the view object is not an ad
     * view object. With both counters at 0, a news item, an ad shown as an ad view object and
     * another news item get item 0, ad position 1 and item 1, leaving adPosition at 3.
     */
    public List<BaseViewObject> convertToVoList2(List models) {
        List<BaseViewObject> viewObjects = new ArrayList<>();
        Context context = view.getContext();
        if (context == null) {
            return viewObjects;
        }
        if (models != null && models.size() > 0) {
            for (Object model : models) {
                BaseViewObject viewObject = mViewObjectFactory.Model2ViewObject(model, view.getContext(), mActionDelegateProvider);
                if (viewObject != null) {
                    if (model instanceof HomeBaseModel && !(viewObject instanceof SubjectCardObject)) {
                        if (model instanceof AdFeedModel) {
                            if (((AdFeedModel) model).adInfoVO != null) {
                                ((AdFeedModel) model).adInfoVO.setAdFeedPosition(adPosition);
                            }
                        }
                        adPosition++;
                        if (!(viewObject instanceof BaseMediationAdViewObject) && !(viewObject instanceof BaseAdViewObject)) {
                            ((HomeBaseModel) (model)).setItemPosition(itemPosition++);
                        }
                    }
                    if (viewObject instanceof FeedItemBaseViewObject && !TextUtils.isEmpty(null)) {
                        ((FeedItemBaseViewObject) viewObject).setEntryFromStockId(null);
                    }
                    // Each view object carries the current tracking path, the previous path and
                    // the previous module under fixed keys.
                    if (view != null) {
                        viewObject.addExtraValue("nh_oneTrackPath", view.getOneTrackPath());
                        viewObject.addExtraValue("nh_oneTrackPrePath", view.getPreOneTrackPath());
                        viewObject.addExtraValue("nh_preNodule", view.getPreModule());
                    }
                    viewObjects.add(viewObject);
                }
            }
        }
        return viewObjects;
    }

    /**
     * Fills fifteen times, each being now minus a random span under one hour, then sorts them
     * ascending so index 14 is the newest.
     */
    private void generateCreateTimes() {
        if (createTimes == null) {
            createTimes = new ArrayList<>();
        } else {
            createTimes.clear();
        }

        for (int i = 0; i < 15; i++) {
            createTimes.add(System.currentTimeMillis() - (long) (Math.random() * 3600 * 1000));
        }
        Collections.sort(createTimes);
    }

    /**
     * Gives each view object's model a create time from its list position, starting at position
     * and counting up. Every data object must be a HomeBaseModel or the cast throws. Position 0,
     * or having no cached times, regenerates the fifteen times. Positions 0 to 14 read createTimes
     * in reverse, so position 0 gets the newest. Positions 15 to 704 step back one hour per 30
     * positions: 15 and 44 are one hour old, 45 is two hours old, and 704 is 23 hours old. From
     * 705 on, every item is 24 hours old.
     */
    public void assignCreateTime(int position, List<BaseViewObject> vos) {
        if (position < 0 || vos == null || vos.isEmpty()) {
            return;
        }
        if (position == 0 || createTimes == null) {
            generateCreateTimes();
        }
        for (BaseViewObject baseViewObject : vos) {
            if (position < 15) {
                ((HomeBaseModel) baseViewObject.getData()).setCreateTime(createTimes.get(15 - position - 1));
            } else if (position >= 705) {
                ((HomeBaseModel) baseViewObject.getData()).setCreateTime(System.currentTimeMillis() - 86400000L);
            } else {
                ((HomeBaseModel) baseViewObject.getData()).setCreateTime(System.currentTimeMillis() - (((position - 15) / 30) + 1) * 3600000L);
            }
            position++;
        }
    }

    /**
     * Callbacks the presenter drives; onDataLoad may receive a null list when a page yields no
     * models.
     */
    public interface FeedView extends BaseFeedPresenter.FeedView, FollowPresenter2.FollowListener {

        RecyclerView getRecyclerView();

        void onCacheLoadSuccess(List<BaseViewObject> viewObjects);

        void onStartLoading(int listPosition, boolean isRefresh);

        void onDataLoad(int listPosition, List<BaseViewObject> viewObjects, boolean isRefresh, String addObjectTag);

        void onDataLoadFailed(int channelId, int listPosition, boolean isRefresh, String msg, String addObjectTag);

        void onDoFavorAcitonFail(String msg);

        /**
         * 收藏成功
         *
         * @param isFavor true收藏； false取消收藏
         */
        void onDoFavorActionSuccess(boolean isFavor);

        /**
         * Called when the first model of a new page opens a block, so the margin lands on the
         * previous page's last item.
         */
        void showPrePageLastItemMargin();

    }

    /**
     * Source of pages. loadData gets the 1-based pageNumber; reset is called before each refresh
     * and setOneTrackPath before each load. restoreSavedInstanceState answers through the same
     * callback type as loading.
     */
    public static abstract class DataProvider {

        public abstract void loadData(int page, final DataCallback callback);

        public abstract void reset();

        public abstract void setOneTrackPath(String oneTrackPath, String prePath, String module, String preNodule);

        public abstract void saveInstanceState(Bundle bundle);

        public abstract void restoreSavedInstanceState(Bundle bundle, final DataCallback callback);
    }

    /**
     * onSuccess2 gives the channel id as a string that the presenter parses as an int, while
     * onFailure2 gives it as an int. restoreCache acts only on onSuccess2.
     */
    public interface DataCallback {
        void onStart();

        void onSuccess2(List<HomeBaseModel> models, String channelId);

        void onFailure2(int channelId, String description, String failCode);
    }

}
