/*
 * Runs a video feed channel: the nested provider turns ad feed items into ad view objects and
 * leaves all other items to the base provider. Item actions from the presenter arrive through
 * call() or the ad lambda. They open a more-menu, a secondary dislike/shield/report dialog or an
 * ad dialog. Each dialog keeps its listener in a field, so the broadcast receiver can hand clicks
 * to whichever listener was created last. Listener clicks raise item actions on the view object
 * and send tracking events. Open dialogs are dismissed on pause, on a new intent, and when the
 * home state hides.
 */
package com.miui.home.feed.ui.fragment.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.ShortVideoInFeedModel;
import com.miui.home.feed.ui.fragment.ChannelFragment;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.ad.VerticalVideoFeedAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.VideoFeedAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.VideoFeedLargePicAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.VideoFeedMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.video.ShortVideoInFeedViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoFeedViewObject;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.DialogItemContent;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.CommonDialogVerticalView;
import com.miui.newhome.view.CommonDialogView;
import com.miui.newhome.view.dialog.AdDialog;
import com.miui.newhome.view.dialog.DetailDialog;
import com.miui.newhome.view.dialog.DetailSecondaryDialog;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.HashMap;

public class BaseVideoFragment extends ChannelFragment {
    private static final String TAG = "BaseVideoFragment";

    private DetailDialog mDialog;
    private DetailSecondaryDialog mDetailSecondaryDialog;
    private AdDialog mAdDialog;
    private MoreDialogOnClickListener mMoreClickListener;
    private SecondaryDialogOnClickListener mSecondaryClickListener;
    private AdDialogOnClickListener mAdClickListener;
    private boolean mRegisteredReceiver;
    private AdModel mAdModel;
    private DetailDialogModel.TYPE mModelType;


    /**
     * Routes dialog clicks that arrive as broadcasts to the current listener for that dialog kind,
     * reading the clicked model, or the type and keyword content, from serializable extras; a
     * broadcast that comes before any dialog was opened finds a null listener and is dropped.
     */
    private final BroadcastReceiver mAlertDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.v(TAG, "onReceive() called with: intent = [" + intent + "]");
            String action = intent.getAction();
            if ("com.qxr.feed.action.MORE_DIALOG".equals(action)) {
                DetailDialogModel model = (DetailDialogModel) intent.getSerializableExtra("model");
                if (mMoreClickListener != null) mMoreClickListener.onItemClick(model);
            } else if ("com.qxr.feed.action.SECONDARY_DIALOG".equals(action)) {
                DetailDialogModel.TYPE type = (DetailDialogModel.TYPE) intent.getSerializableExtra("model_type");
                DialogItemContent content = (DialogItemContent) intent.getSerializableExtra("key_words");
                if (mSecondaryClickListener != null) mSecondaryClickListener.onItemClick(type, content);
            } else if ("com.qxr.feed.action.AD_DIALOG".equals(action)) {
                DetailDialogModel.TYPE type = (DetailDialogModel.TYPE) intent.getSerializableExtra("model_type");
                DialogItemContent content = (DialogItemContent) intent.getSerializableExtra("key_words");
                if (mAdClickListener != null) mAdClickListener.onItemClick(type, content);
            }
        }
    };

    @Override
    protected ViewObjectFactory createViewObjectProvider() {
        return new VideoFeedViewObjectProvider();
    }

    /**
     * Closes the dialog held by DialogUtil and the three dialogs this fragment tracks; fields
     * still null are skipped, so this is safe to call before any dialog has been created.
     */
    protected void dissmissAlertDialog() {
        DialogUtil.dismissDialog(false);
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (mAdDialog != null) {
            mAdDialog.dismiss();
        }

        if (mDetailSecondaryDialog != null) {
            mDetailSecondaryDialog.dismiss();
        }
    }

    protected void doDislikeAction(ViewObject viewObject, HomeBaseModel model) {
        showSecondaryDialog(viewObject, model, DetailDialogModel.TYPE.dislike);
    }

    private void doShieldAction(ViewObject viewObject, HomeBaseModel model) {
        showSecondaryDialog(viewObject, model, DetailDialogModel.TYPE.shield);
    }

    /**
     * Reports at once when the model has no item-quality feedback options (null model, null
     * feedback or an empty list): it shows the success toast, raises the complaint action and
     * tracks the report with the default complaint text and an empty value; otherwise it lets the
     * user pick a reason in the secondary report dialog.
     */
    public void doReportAction(ViewObject viewObject, HomeBaseModel model) {
        if (model == null || model.getFeedbackV2() == null || model.getFeedbackV2().getItemQuality() == null ||
                model.getFeedbackV2().getItemQuality().size() == 0) {
            ToastUtil.show(getContext(), R.string.dialog_complaint_success);
            viewObject.raiseAction(R.id.item_action_complaint_content, model);
            OneTrackEvents.reportContentReport(model, getString(R.string.dialog_complaint_content), "");
        } else {
            showSecondaryDialog(viewObject, model, DetailDialogModel.TYPE.report);
        }
    }

    protected String getShareUrl(HomeBaseModel model) {
        return ShareUtil.getInstance().getShareUrl(model);
    }

    /**
     * Uses the first image's URL, or null when the model, its image list or the list itself is
     * empty.
     */
    private String getShareImageUrl(HomeBaseModel model) {
        return null != model && null != model.getImages() && model.getImages().size() != 0 ? model.getImages().get(0).url : null;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // The ad more-button delegate is typed to AdModel, so ad items open the ad dialog and not
        // the regular more-menu handled in call().
        mPresenter.registerActionDelegate(R.id.item_action_more_btn_ad_click, AdModel.class,
                (context, action, model, viewObject) -> onClickAdMore(viewObject, model));

        // Registering this fragment as the delegate sends author-detail and comment-detail actions
        // to call() below.
        mPresenter.registerActionDelegate(R.id.item_action_open_author_detail, HomeBaseModel.class, this);

        mPresenter.registerActionDelegate(R.id.item_action_open_video_detail_comment, HomeBaseModel.class, this);
    }

    protected void onClickMore(ViewObject viewObject, HomeBaseModel model) {
        Context context = getContext();
        if (getContext() == null) {
            return;
        }
        // The listener replaces any earlier one, so a broadcast click always reaches the menu
        // opened most recently.
        mMoreClickListener = new MoreDialogOnClickListener(viewObject, model);
        mDialog = new DetailDialog(context, mMoreClickListener, model);
        mDialog.showMore(false);
    }


    private void onClickAdMore(ViewObject viewObject, AdModel adModel) {
        Context context = getContext();
        if (getContext() == null) {
            return;
        }
        mAdClickListener = new AdDialogOnClickListener(viewObject, adModel);
        mAdDialog = new AdDialog(context, mAdClickListener, adModel);
        // Any exception thrown while showing the ad dialog is caught and not logged.
        try {
            mAdDialog.show();
        } catch (Exception e) {

        }
    }

    private void showSecondaryDialog(ViewObject viewObject, HomeBaseModel model, DetailDialogModel.TYPE modelType) {
        if (getContext() == null) {
            return;
        }
        mSecondaryClickListener = new SecondaryDialogOnClickListener(viewObject, model);
        // The type decides which reason list the dialog shows; the listener gets the type back on
        // each click and branches on it.
        mModelType = modelType;
        mDetailSecondaryDialog = new DetailSecondaryDialog(getContext(), mSecondaryClickListener, model);
        mDetailSecondaryDialog.show(modelType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when the flag says it was registered; the flag is
        // cleared only after a successful unregister, and a failure is logged.
        if (mRegisteredReceiver) {
            try {
                getContext().unregisterReceiver(mAlertDialogReceiver);
                mRegisteredReceiver = false;
            } catch (Exception e) {
                LogUtil.e(TAG, "onDestroy: ", e);
            }

        }
    }

    @Override
    public void onHomeStateChanged(NewHomeState newHomeState) {
        // Only the two hiding states close dialogs, and they close before the base class reacts to
        // the state change.
        if (newHomeState == NewHomeState.SCROLL_TO_HIDE || newHomeState == NewHomeState.HIDE) {
            dissmissAlertDialog();
        }
        super.onHomeStateChanged(newHomeState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dissmissAlertDialog();
    }

    @Override
    public void onNewsStatusChange(boolean isBack, String id, int focusType, int pref, boolean focusStatusChange,
                                   FollowAbleModel followAbleModel, boolean isFavor, int isFav) {
        super.onNewsStatusChange(isBack, id, focusType, pref, focusStatusChange, followAbleModel, isFavor, isFav);
        // An isFav of -1 means the favorite state is unchanged; any other value is a new state,
        // with 1 as favorited, so 0 gives false.
        if (isFav != -1 && !TextUtils.isEmpty(id)) {
            boolean isFavInt = isFav == 1;
            updateFavorite(id, isFavInt);
        }
    }

    /**
     * Walks every item in the adapter and passes the id to each video and short-video item; each
     * item compares the id with its own model, so non-matching items are left as they are.
     */
    private void updateFavorite(String id, boolean isFav) {
        for (BaseViewObject viewObject : mCommonRecyclerViewAdapter.getList()) {
            if (viewObject instanceof VideoFeedViewObject) {
                VideoFeedViewObject videoFeedViewObject = (VideoFeedViewObject) viewObject;
                videoFeedViewObject.updateFavorite(id, isFav);
            } else if (viewObject instanceof ShortVideoInFeedViewObject) {
                ShortVideoInFeedViewObject shortVideoInFeedViewObject = (ShortVideoInFeedViewObject) viewObject;
                shortVideoInFeedViewObject.updateFavorite(id, isFav);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dissmissAlertDialog();
    }

    protected void openAuthorActivity(FollowAbleModel model) {
        if (model == null) {
            return;
        }
        Intent intent = new Intent("com.qxr.feed.action.AUTHOR");
        intent.putExtra("key_author_id", model.getCpAuthorId());
        intent.putExtra("key_local_id", model.getLocalId());
        // Starts the author page in a new task for a result; a null author returns without doing
        // anything.
        AppUtil.startActivityNewTaskForResult(getActivity(), intent, 4097);
    }

    @Override
    public void call(Context context, int actionId, HomeBaseModel model, ViewObject<?> viewObject) {
        // The base class handles the action first, then this method adds the video-specific
        // handling for the more-menu, author and comment actions.
        super.call(context, actionId, model, viewObject);
        if (actionId == R.id.item_action_more_btn_click) {
            onClickMore(viewObject, model);
        } else if (actionId == R.id.item_action_open_author_detail) {
            openAuthorActivity(model.getFollowableRole());
        } else if (actionId == R.id.item_action_open_video_detail_comment) {
            // Short-video-in-feed models are opened as news with the channel path added to the
            // bundle; video models open in the Bili player or the short-video player, chosen by
            // their id. Other model types open nothing.
            Bundle bundle = preOpenModel();
            bundle.putString("from_module", viewObject.getStringExtraValue("nh_module"));
            if (model instanceof ShortVideoInFeedModel) {
                bundle.putString("path", getPath());
                AppUtil.openNews(getContext(), model, bundle);
            } else if (model instanceof HomeVideoModel){
                if (AppUtil.isBiliVideo(model.getId())) {
                    AppUtil.openBili(context, getPath(), (HomeVideoModel) model, bundle, true);
                } else {
                    AppUtil.openShortVideo(context, (HomeVideoModel) model, bundle, true);
                }
            }
        }
    }

    /**
     * Handles the reason picked in the secondary dialog for the item and model bound when the
     * dialog was opened.
     */
    private class SecondaryDialogOnClickListener implements CommonDialogVerticalView.OnClickListener {

        private ViewObject mViewObject;
        private HomeBaseModel mModel;

        public SecondaryDialogOnClickListener(ViewObject viewObject, HomeBaseModel model) {
            this.mViewObject = viewObject;
            this.mModel = model;
        }

        @Override
        public boolean onItemClick(DetailDialogModel.TYPE type, DialogItemContent dialogItemContent) {
            // The removal toast is shown for every type, before branching; a report also shows the
            // complaint-success toast afterwards. Any other type only shows the toast. The method
            // always returns true.
            ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
            if (type == DetailDialogModel.TYPE.dislike) {
                mViewObject.raiseAction(R.id.item_action_not_interesting, mModel);
                OneTrackEvents.reportContentNotInteresting(mModel, dialogItemContent.visibleContent, dialogItemContent.value);
            } else if (type == DetailDialogModel.TYPE.shield) {
                mViewObject.raiseAction(R.id.item_action_shield_sensitive_word, mModel);
                // Shield events are tracked as not-interesting, with the shield label joined to
                // the chosen keyword by a full-width colon.
                OneTrackEvents.reportContentNotInteresting(mModel,
                        getString(R.string.dialog_shield_keyword_str) + "：" + dialogItemContent.visibleContent,
                        dialogItemContent.value);
            } else if (type == DetailDialogModel.TYPE.report) {
                mViewObject.raiseAction(R.id.item_action_complaint_content, mModel);
                OneTrackEvents.reportContentReport(mModel, dialogItemContent.visibleContent, dialogItemContent.value);
                ToastUtil.show(getContext(), R.string.dialog_complaint_success);
            }
            return true;
        }

    }

    /**
     * Each of the three dislike reasons sends a DISLIKE track carrying a one-entry reason map and
     * then removes the ad item from the list; other types only show the toast.
     */
    private class AdDialogOnClickListener implements CommonDialogVerticalView.OnClickListener {
        private ViewObject viewObject;
        private AdModel adModel;

        public AdDialogOnClickListener(ViewObject viewObject, AdModel adModel) {
            this.viewObject = viewObject;
            this.adModel = adModel;
        }

        @Override
        public boolean onItemClick(DetailDialogModel.TYPE type, DialogItemContent dialogItemContent) {
            ToastUtil.show(getContext(), R.string.dialog_remove_item_slogan);
            if (type == DetailDialogModel.TYPE.not_interesting) {
                HashMap<String, String> reason = new HashMap<>();
                reason.put("reason", "NO_INTEREST");
                AdTracker.track3("DISLIKE", adModel, reason);
                viewObject.remove();
            } else if (type == DetailDialogModel.TYPE.tooMuch) {
                HashMap<String, String> reason = new HashMap<>();
                reason.put("reason", "AD_TOO_MUCH");
                AdTracker.track3("DISLIKE", adModel, reason);
                viewObject.remove();
            } else if (type == DetailDialogModel.TYPE.badContent) {
                HashMap<String, String> reason = new HashMap<>();
                reason.put("reason", "BAD_CONTENT");
                AdTracker.track3("DISLIKE", adModel, reason);
                viewObject.remove();
            }
            return true;
        }
    }

    private class MoreDialogOnClickListener implements CommonDialogView.OnClickListener {
        private ViewObject viewObject;
        private HomeBaseModel baseModel;

        public MoreDialogOnClickListener(ViewObject viewObject, HomeBaseModel baseModel) {
            this.viewObject = viewObject;
            this.baseModel = baseModel;
        }

        /**
         * A null item returns false. Every other item returns true, including types with no case,
         * which do nothing.
         */
        @Override
        public boolean onItemClick(DetailDialogModel itemModel) {
            if (itemModel == null) {
                return false;
            }
            DetailDialogModel.TYPE type = itemModel.getType();
            Context context = getContext();
            switch (type) {
                case fav:
                    if (mPresenter != null) {
                        // Toggles the favorite: it requests the opposite of the model's current
                        // state, and does nothing when no presenter exists.
                        mPresenter.doFavor(baseModel, !baseModel.isFav());
                    }
                    break;
                case report:
                    doReportAction(viewObject, baseModel);
                    break;
                case dislike:
                    doDislikeAction(viewObject, baseModel);
                    break;
                case copy:
                    // The toast is shown only when copying the URL to the clipboard succeeds.
                    if (ClipUtil.copy2Clip(context, baseModel.getUrl())) {
                        ToastUtil.show(context, R.string.copied);
                    }
                    break;
                case wechat:
                    // WeChat shares pass an empty description and the first image's URL; Weibo and
                    // the generic share below pass null for both, and Weibo uses the activity
                    // instead of the context.
                    ShareUtil.getInstance().shareContent(context, baseModel.getTitle(), "",
                            getShareUrl(baseModel), getShareImageUrl(baseModel), baseModel, ShareUtil.TYPE.wechat);
                    OneTrackEvents.reportContentShare(baseModel, "微信");
                    break;
                case wechatTimeLine:
                    ShareUtil.getInstance().shareContent(context, baseModel.getTitle(), "",
                            getShareUrl(baseModel), getShareImageUrl(baseModel), baseModel, ShareUtil.TYPE.wechatTimeLine);
                    OneTrackEvents.reportContentShare(baseModel, "朋友圈");
                    break;
                case weibo:
                    ShareUtil.getInstance().shareContent(getActivity(), baseModel.getTitle(), null,
                            getShareUrl(baseModel), null, baseModel, ShareUtil.TYPE.weibo);
                    OneTrackEvents.reportContentShare(baseModel, "微博");
                    break;
                case shareMore:
                    ShareUtil.getInstance().shareContent(context, baseModel.getTitle(), null,
                            getShareUrl(baseModel), null, baseModel, ShareUtil.TYPE.more);
                    OneTrackEvents.reportContentShare(baseModel, "更多");
                    break;
                case shield:
                    doShieldAction(viewObject, baseModel);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Maps ad feed items to ad view objects. A null item from this method means the ad gets no
     * view object.
     */
    public static class VideoFeedViewObjectProvider extends HomeViewObjectProvider {

        @Override
        public ViewObject Model2ViewObject(Object item, Context context, ActionDelegateFactory actionDelegateFactory) {
            if (item instanceof AdFeedModel) {
                AdFeedModel adFeedModel = (AdFeedModel) item;
                AdModel adModel = adFeedModel.adInfoVO;
                if (adModel == null) {
                    return null;
                }
                // For non-mediated ads the template string picks the view object in pairs: for
                // example "2.25" sets layout to 4, which selects the vertical video ad. A template
                // not listed keeps -1, matches no pair and falls through to null.
                if (adModel.mediation == 0) {
                    int layout = -1;
                    switch (adModel.template) {
                        case "2.7":
                            layout = 0;
                            break;
                        case "2.14":
                            layout = 1;
                            break;
                        case "2.2":
                            layout = 2;
                            break;
                        case "2.5":
                            layout = 3;
                            break;
                        case "2.25":
                            layout = 4;
                            break;
                        case "2.26":
                            layout = 5;
                            break;
                    }
                    if (layout == 0 || layout == 1) {
                        return new VideoFeedAdViewObject(context, adFeedModel, actionDelegateFactory, this);
                    }
                    if (layout == 2 || layout == 3) {
                        return new VideoFeedLargePicAdViewObject(context, adFeedModel, actionDelegateFactory, this);
                    }
                    if (layout == 4 || layout == 5) {
                        return new VerticalVideoFeedAdViewObject(context, adFeedModel, actionDelegateFactory, this);
                    }
                } else if (adModel.mediation == 1) {
                    if (adModel.feedAd != null) {
                        return new VideoFeedMediationAdViewObject(context, adFeedModel, actionDelegateFactory, this);
                    }
                }
                return null;

            }
            return super.Model2ViewObject(item, context, actionDelegateFactory);
        }
    }


}
