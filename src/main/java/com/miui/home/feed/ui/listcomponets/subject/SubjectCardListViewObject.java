/*
 * Shows a feed card holding a horizontal, page-snapping list of subject entries, and opens the
 * subject page when the user pulls the list far enough left. onBindViewHolder turns the model's
 * SubjectInfoList into child view objects through convoToVo and hands them to the holder's
 * adapter. It also installs a spring-back listener: onScroll shifts the list by a third of the
 * pull and forwards the pull to the last child. onSpringBack animates the list back to 0 through
 * resetStatus and may then start SubjectActivity. The bound holder is kept strongly in mViewHolder
 * for the pull handling and weakly for exposure start and stop in onExpose and onHide.
 */
package com.miui.home.feed.ui.listcomponets.subject;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectCardModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.circle.CircleListDivider;
import com.miui.newhome.business.ui.subject.SubjectActivity;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.SelectTopRecyclerView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubjectCardListViewObject extends FeedItemBaseViewObject<SubjectCardListViewObject.ViewHolder> {
    private static final String TAG = "SubjectCardListViewObject";
    /**
     * Stays null when the constructor's data is not a HomeSubjectCardModel, and then no child view
     * objects are built.
     */
    private HomeSubjectCardModel mModel;
    private ViewHolder mViewHolder;
    /**
     * Child view objects for the horizontal list. They are rebuilt on each bind when the model has
     * entries; otherwise the list from an earlier bind, or null, is kept.
     */
    private List<BaseViewObject> mShortVideoList;
    /**
     * False while the spring-back animation runs, so further spring-back callbacks are ignored
     * until it ends.
     */
    private boolean mAnimaFinish = true;
    private WeakReference<ViewHolder> viewHolderReference;

    public SubjectCardListViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        if (data instanceof HomeSubjectCardModel)
            mModel = (HomeSubjectCardModel) data;
    }

    /**
     * Builds one SubjectCardItemViewObject per SubjectInfo, writing order, position and card
     * identifiers into each info and copying the tracking path extras. It returns an empty list
     * for an empty input or a null model.
     */
    private List<BaseViewObject> convoToVo(Context context, List<HomeSubjectModel.SubjectInfo> subjectInfos) {

        List<BaseViewObject> vos = new ArrayList<>();
        if (subjectInfos.isEmpty() || mModel == null) {
            return vos;
        }
        int len = subjectInfos.size();
        for (int i = 0; i < len; i++) {
            HomeSubjectModel.SubjectInfo item = subjectInfos.get(i);
            // Only the last entry shows the "more" view. With 4 entries, only index 3 gets true.
            item.isShowMoreView = i == (len - 1);
            item.setItemOrder(i);
            // Every child carries the card's own feed position, while the item order and subject
            // position carry the index within the card.
            item.setItemPosition(mModel.getItemPosition());
            SubjectCardItemViewObject vo = new SubjectCardItemViewObject(context, item, getActionDelegateFactory(), null);
            // Extras are copied when the children are built; later path changes reach them only
            // through setPath or the re-copy in onBindViewHolder.
            vo.addExtraValue("nh_path", getStringExtraValue("nh_path"));
            vo.addExtraValue("nh_oneTrackPath", getStringExtraValue("nh_oneTrackPath"));
            vo.addExtraValue("nh_oneTrackPrePath", getStringExtraValue("nh_oneTrackPrePath"));
            vo.addExtraValue("nh_module", "feed_subject_card");
            vo.setChannelName(mChannelName);
            item.setSubjectPosition(i);
            item.setSubjectId(mModel.getId());
            item.setCardType("item_subject_slide_card");
            vos.add(vo);
        }
        return vos;
    }

    @Override
    public void onExpose() {
        super.onExpose();
        // The holder may never have been bound, or may have been collected, since only a weak
        // reference is held.
        if (viewHolderReference == null || viewHolderReference.get() == null) {
            return;
        }
        viewHolderReference.get().mExposeHelper.startExposing();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (viewHolderReference == null || viewHolderReference.get() == null) {
            return;
        }
        viewHolderReference.get().mExposeHelper.stopExposing();
    }

    /**
     * Configures the horizontal list once per inflated view. The same adapter and listeners are
     * then reused by every bind of this holder.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        public SelectTopRecyclerView videoList;
        CommonRecyclerViewAdapter mAdapter;
        ExposureScrollListener mExposeHelper;
        View line, grayDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            videoList = itemView.findViewById(R.id.video_list);
            // Keeps the horizontal list from dispatching nested scroll events to the enclosing
            // feed.
            videoList.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // When this nested list is about to appear in the outer feed, the first 3 children are
            // laid out ahead of time.
            layoutManager.setInitialPrefetchItemCount(3);
            videoList.setLayoutManager(layoutManager);
            Context context = itemView.getContext();
            videoList.addItemDecoration(
                    new CircleListDivider(context, 1,
                            context.getResources().getDimensionPixelSize(R.dimen.dp_7),
                            context.getColor(R.color.white_mcc)));
            mAdapter = new CommonRecyclerViewAdapter(videoList);
            videoList.setAdapter(mAdapter);
            videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Visible items are reported only once scrolling settles, not on every
                    // scrolled frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        UserActionsManager.getInstance()
                                .reportShowItems(videoList);
                    }
                }
            });
            mExposeHelper = new PrefetchExposureTracker(videoList);
            line = itemView.findViewById(R.id.item_line);
            grayDivider = itemView.findViewById(R.id.item_gray_divider);
            // Makes a fling settle on a single item, in the manner of a pager.
            new PagerSnapHelper().attachToRecyclerView(videoList);
        }
    }

    @Override
    protected void reportShow() {
        super.reportShow();
    }

    /**
     * Updates this card's path and every child already built; children built later pick it up in
     * convoToVo.
     */
    public void setPath(String path) {
        addExtraValue("nh_path", path);
        if (mShortVideoList != null && mShortVideoList.size() > 0) {
            for (BaseViewObject viewObject : mShortVideoList) {
                viewObject.addExtraValue("nh_path", path);
            }
        }
    }

    /**
     * Only leftward pulls move the list, by a third of the pull: -600 gives -200. A pull of 700 or
     * more leaves the last translation unchanged. It needs a bound holder in mViewHolder.
     */
    public void onTranslationX(float translationX) {
        if (translationX < 0) {
            if (Math.abs(translationX) >= 700) return;
            mViewHolder.videoList.setTranslationX(translationX / 3);
        }
    }

    /**
     * Returns the adapter's last entry only when it is a SubjectCardItemViewObject; otherwise, or
     * with no holder or empty list, it returns null.
     */
    private SubjectCardItemViewObject getLastViewObject() {
        if (mViewHolder != null && mViewHolder.mAdapter != null) {
            List<BaseViewObject> list = mViewHolder.mAdapter.getList();
            if (list != null && list.size() > 0) {
                BaseViewObject viewObject = list.get(list.size() - 1);
                if (viewObject instanceof SubjectCardItemViewObject) {
                    return (SubjectCardItemViewObject) viewObject;
                }
            }
        }
        return null;
    }

    /**
     * Animates the list back to 0 over 200 ms at a linear pace. Here translation is the pull value
     * reported by the spring-back listener, not the list's current offset.
     */
    private void resetStatus(float translation) {
        mAnimaFinish = false;
        mViewHolder.videoList.animate().translationX(0).setDuration(200).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil.i(TAG, "onAnimationStart");

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimaFinish = true;
                // The follow-up action runs only after the list is back at 0 and mAnimaFinish is
                // set again.
                mViewHolder.videoList.clearAnimation();
                // A leftward pull past 300 opens the subject page once the list is back
                // at 0. For example, -450 opens it, while -200 only snaps back.
                if (translation < -300 && mModel != null && getContext() != null) {
                    SubjectActivity.start(getContext(), mModel.getId(), mModel.getItemPosition(),
                            getStringExtraValue("nh_oneTrackPath"),
                            mModel.getOneTrackedItemVO() == null ? "" : mModel.getOneTrackedItemVO().getFeedChannel());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil.i(TAG, "onAnimationCancel");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtil.i(TAG, "onAnimationRepeat");

            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        // The weak reference is refreshed on every bind, so onExpose and onHide act on the holder
        // currently showing this card.
        viewHolderReference = new WeakReference<>(holder);
        super.onBindViewHolder(holder);
        mViewHolder = holder;
        if (mModel != null) {
            List<HomeSubjectModel.SubjectInfo> shortVideoList = mModel.SubjectInfoList;
            if (shortVideoList != null && shortVideoList.size() > 0) {
                // Children are rebuilt on each bind, so a rebound card gets fresh view objects
                // carrying the current extras.
                mShortVideoList = convoToVo(getContext(), mModel.SubjectInfoList);
            }
        }
        // Re-copies the one-track path onto whatever list is held, including one kept from an
        // earlier bind when the model now has no entries.
        if (mShortVideoList != null && mShortVideoList.size() > 0) {
            for (BaseViewObject viewObject : mShortVideoList) {
                viewObject.addExtraValue("nh_oneTrackPath", getStringExtraValue("nh_oneTrackPath"));
            }
        }
        holder.mAdapter.setList(mShortVideoList);
        // A recycled holder could still be scrolled from another card, so the list restarts at its
        // first item.
        holder.videoList.scrollToPosition(0);

        // Exactly one of the gray divider and the thin line is visible, chosen by the model's
        // bottom-margin flag.
        boolean showMarginBottom = ((HomeBaseModel) data).isShowMarginBottom();
        holder.grayDivider.setVisibility(showMarginBottom ? View.VISIBLE : View.GONE);
        holder.line.setVisibility(showMarginBottom ? View.GONE : View.VISIBLE);

        // The listener is replaced on each bind, so pull events reach the view object currently
        // bound to this holder.
        holder.videoList.setSpringBackListener(new SelectTopRecyclerView.onScrollSpringBackListener() {
            @Override
            public void onScroll(float position) {
                onTranslationX(position);
                if (getLastViewObject() != null) {
                    getLastViewObject().onScroll(position);
                }
            }

            @Override
            public void onSpringBack(float translation) {
                // A new spring-back is ignored while the previous return animation is still
                // running.
                if (mAnimaFinish) {
                    resetStatus(translation);
                    if (getLastViewObject() != null) {
                        getLastViewObject().setTextScroll();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_subject_card_list;
    }

    public String getModule() {
        return "feed_subject_card";
    }
}
