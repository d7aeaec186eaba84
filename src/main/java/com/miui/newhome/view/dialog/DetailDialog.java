/*
 * Builds and shows a bottom-sheet AlertDialog whose single inflated view holds two rows: a
 * horizontally scrolling share row and an edit/tools row, each a CommonDialogView fed a list of
 * DetailDialogModel items. A constructor inflates the layout, wires either the full or the lite
 * click listener into both rows, and creates the dialog with a cancel button. Chainable setters
 * then adjust flags that the private add helpers consult. Each show method picks which row is
 * visible, assembles the item list through those helpers, hands it to the row, and shows the
 * dialog, logging window failures instead of throwing. Play-loop state lives in MMKV under one
 * key: addPlayModel reads it and onClickPlayModel toggles it.
 */
package com.miui.newhome.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ContentDetailVo;
import com.miui.home.feed.model.bean.FeedbackSubItem;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.config.Constants;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DialogContentProvider;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.StateQueryUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.CommonDialogView;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import miuix.appcompat.app.AlertDialog;

/**
 * One instance owns one dialog created in the constructor. Item lists are rebuilt on every show
 * call, but visibility, padding and gravity changes made by a show method stay on the views for
 * later calls.
 */
public class DetailDialog {
    private static final String TAG = "DetailDialog";

    private LayoutInflater mInflater;
    private View mView;
    private TextView mTitle;
    /**
     * Share row, shown inside mShareHsv; the share variants fill it.
     */
    private CommonDialogView mLlShare;
    /**
     * Edit/tools row, shown inside mViewTools; the menu variants fill it.
     */
    private CommonDialogView mLlEdit;

    /**
     * Only one of these two listeners is set, depending on which constructor ran; the rows receive
     * whichever one it is.
     */
    private CommonDialogView.OnClickListener mListener;
    private CommonDialogView.OnLiteClickListener liteClickListener;
    private Context mContext;
    private AlertDialog dialog;
    private AlertDialog.Builder mBuilder;
    /**
     * Null when built with the ContentDetailVo constructor; show and showInPostActive return early
     * on null.
     */
    private HomeBaseModel mModel;
    private ContentDetailVo mDetailVo;

    /**
     * mViewTools and mShareHsv are toggled as a pair: each show method makes one VISIBLE and the
     * other GONE.
     */
    private View mViewTools;
    private View mShareHsv;

    /**
     * Flags read by the add helpers. isShowDislike and isShowShield gate addDislike and addShield
     * on every path. isShowReport, isShowDownLoad, isShowLink, isShowPlayModel and isShowFavInMenu
     * are read only in showInShortVideo.
     */
    private boolean isShowDislike = true;
    private boolean isShowFavInMenu;
    private boolean isShowShield = true;
    private boolean isShowReport = true;
    private boolean isShowDownLoad = true;
    private boolean isShowLink = false;
    private boolean isShowPlayModel = false;
    /**
     * Share types removed from the list in show(true, ...); null or empty means no filtering.
     * showInPostActive and showTranslucentStatusDialog ignore it.
     */
    private DetailDialogModel.TYPE[] mShareFilter;

    public DetailDialog(Context context, CommonDialogView.OnClickListener listener, HomeBaseModel model) {
        this(context, listener, model, false);
    }

    /**
     * Inflates with a null parent so the inflated view becomes the dialog's content root. Both
     * rows get the same listener and a reference to this wrapper.
     */
    public DetailDialog(Context context, CommonDialogView.OnClickListener listener, HomeBaseModel model, boolean isNight) {
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
        mModel = model;

        mView = mInflater.inflate(R.layout.layout_detail_dialog, null);

        mTitle = ((TextView) (mView.findViewById(R.id.detail_dialog_title)));
        mLlShare = ((CommonDialogView) (mView.findViewById(R.id.ll_detail_dialog_share)));
        mShareHsv = mView.findViewById(R.id.detail_share_hsv);
        mLlShare.setListener(mListener);
        mLlShare.setDialog(this);

        mLlEdit = (CommonDialogView) (mView.findViewById(R.id.ll_detail_dialog_edit));
        mLlEdit.setListener(mListener);
        mLlEdit.setDialog(this);
        mViewTools = mView.findViewById(R.id.ll_detail_dialog_tools);

        mBuilder = new AlertDialog.Builder(context, R.style.AlertDialog_Theme_DayNight);

        mBuilder.setView(mView);
        // The cancel button only dismisses; any other cleanup belongs in a listener set through
        // setOnDismissListener.
        mBuilder.setNegativeButton(R.string.setting_dialog_cancel, (dialog, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // Empty placeholder; setOnDismissListener replaces it on the created dialog.
        mBuilder.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
        });
        // The dialog is created once here, so every show method reuses this same instance.
        dialog = mBuilder.create();
    }


    /**
     * This constructor leaves mModel and mTitle null. show() and showInPostActive() then return
     * without showing anything, and addFav() shows the fav item as not faved.
     */
    public DetailDialog(Context context, CommonDialogView.OnLiteClickListener listener, ContentDetailVo detailVo, boolean isNight) {
        mContext = context;
        liteClickListener = listener;
        mInflater = LayoutInflater.from(context);
        mDetailVo = detailVo;

        mView = mInflater.inflate(R.layout.layout_detail_dialog, null);
        // The selected state of the root carries night mode to selector-based backgrounds in the
        // layout.
        mView.findViewById(R.id.ll_detail_dialog_root).setSelected(isNight);
        mLlShare = ((CommonDialogView) (mView.findViewById(R.id.ll_detail_dialog_share)));
        mShareHsv = mView.findViewById(R.id.detail_share_hsv);
        mLlShare.setLiteListener(liteClickListener);
        mLlShare.setDialog(this);

        mLlEdit = (CommonDialogView) (mView.findViewById(R.id.ll_detail_dialog_edit));
        mLlEdit.setLiteListener(liteClickListener);
        mLlEdit.setDialog(this);
        mViewTools = mView.findViewById(R.id.ll_detail_dialog_tools);

        mBuilder = new AlertDialog.Builder(context, R.style.AlertDialog_Theme_DayNight);

        mBuilder.setView(mView);
        mBuilder.setNegativeButton(R.string.setting_dialog_cancel, (dialog, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        mBuilder.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
        });
        dialog = mBuilder.create();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the listener on the already-created dialog, replacing the builder's empty one.
     */
    public DetailDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Varargs, so shareFilter() with no arguments stores an empty array, which show treats the
     * same as no filter.
     */
    public DetailDialog shareFilter(DetailDialogModel.TYPE... type) {
        mShareFilter = type;
        return this;
    }

    public void show(boolean isShare, boolean showDislike, boolean isNight) {
        // Guards the lite-constructor case, where both mModel and mTitle are null.
        if (mModel == null) {
            return;
        }

        if (isShare) {
            mTitle.setVisibility(View.GONE);
            mShareHsv.setVisibility(View.VISIBLE);
            mViewTools.setVisibility(View.GONE);

            List<DetailDialogModel> dataList = getShareModelList();
            // Removes every share item whose type appears in the filter. For example,
            // shareFilter(weibo) leaves wechat, wechatTimeLine and shareMore.
            if (mShareFilter != null && mShareFilter.length > 0) {
                Iterator<DetailDialogModel> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    DetailDialogModel data = iterator.next();
                    for (DetailDialogModel.TYPE type : mShareFilter) {
                        if (data.getType() == type) {
                            iterator.remove();
                        }
                    }
                }
            }

            mLlShare.setList(dataList, isNight);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mShareHsv.setVisibility(View.GONE);
            mViewTools.setVisibility(View.VISIBLE);

            // Uses the unfollowed menu when dislike is explicitly requested or the author is not
            // followed. The followed menu never offers dislike or shield. For example, in day
            // mode, with showDislike false, a followed author and not top news, the items are fav,
            // copy, report.
            if (showDislike || !AuthorModel.isAuthorFollowed(mModel.getFollowableRole())) {
                List<DetailDialogModel> dataList;
                dataList = getUnFollowedDialogModels(isNight);
                mLlEdit.setList(dataList, isNight);
            } else {
                List<DetailDialogModel> dataList = getFollowedDialogModels(isNight);
                mLlEdit.setList(dataList, isNight);
            }
        }

        // BadTokenException occurs when the context's window is no longer valid, e.g. a finishing
        // activity. Both failures are logged so callers never see them.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException");
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "DecorViewException");
        }
        // Restyling runs after show() so the button views have been built; the null check covers a
        // dialog that failed to show.
        if (isNight) {
            try {
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {

                    Resources resources = mContext.getResources();
                    negativeButton.setTextColor(0xCCFFFFFF);
                    int darkBgColor = resources.getColor(R.color.feed_item_dark);
                    negativeButton.setBackgroundColor(darkBgColor);

                    // The button's grandparent, when it is a LinearLayout, gets the same dark
                    // color so the button bar has no light strip around the button.
                    if (negativeButton.getParent() != null && negativeButton.getParent().getParent() != null &&
                            negativeButton.getParent().getParent() instanceof LinearLayout) {
                        ((LinearLayout) negativeButton.getParent().getParent()).
                                setBackgroundColor(darkBgColor);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Exception", e);
            }
        }
    }


    public DetailDialog showDislike(boolean isShowDislike) {
        this.isShowDislike = isShowDislike;
        return this;
    }

    public DetailDialog showDownLoad(boolean isShowDownLoad) {
        this.isShowDownLoad = isShowDownLoad;
        return this;
    }

    public DetailDialog showFavInMenu(boolean isShowFavInMenu) {
        this.isShowFavInMenu = isShowFavInMenu;
        return this;
    }

    /**
     * Does not check mModel, so it also works after the lite constructor. Items are dislike (only
     * when both showDislike and isShowDislike are true) followed by report.
     */
    public void showInPost(boolean showDislike) {
        mShareHsv.setVisibility(View.GONE);
        mViewTools.setVisibility(View.VISIBLE);

        List<DetailDialogModel> dataList = new ArrayList<>();
        if (showDislike) {
            addDislike(false, dataList);
        }
        addReport(false, dataList);
        mLlEdit.setList(dataList, false);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException");
        }
    }

    /**
     * Fills the share row with the fixed four targets and hides the tools row; the title
     * visibility is left as the layout set it.
     */
    public void showInPostActive() {
        if (mModel == null) {
            return;
        }

        mShareHsv.setVisibility(View.VISIBLE);
        mViewTools.setVisibility(View.GONE);

        List<DetailDialogModel> dataList = new ArrayList<>();
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat, R.string.detail_dialog_share_wechat, DetailDialogModel.TYPE.wechat));
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat_timeline, R.string.detail_dialog_share_wechat_timeline, DetailDialogModel.TYPE.wechatTimeLine));
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_weibo, R.string.detail_dialog_share_weibo, DetailDialogModel.TYPE.weibo));
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_share_more, R.string.more_str, DetailDialogModel.TYPE.shareMore));

        mLlShare.setList(dataList, false);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException");
        }
    }

    /**
     * Item order: fav, dislike, report, play loop, download, link, each gated by its flag. With
     * default flags this gives dislike, report, download.
     */
    public void showInShortVideo() {
        mShareHsv.setVisibility(View.GONE);
        mViewTools.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);

        List<DetailDialogModel> dataList = new ArrayList<>();
        if (isShowFavInMenu) {
            addFav(false, dataList);
        }
        addDislike(false, dataList);
        if (isShowReport) {
            addReport(false, dataList);
        }
        if (isShowPlayModel) {
            addPlayModel(false, dataList);
        }
        if (isShowDownLoad) {
            addDownLoad(dataList);
        }
        if (isShowLink) {
            addLink(false, dataList);
        }

        mLlEdit.setList(dataList, false);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException");
        }
    }

    public DetailDialog showLink(boolean isShowLink) {
        this.isShowLink = isShowLink;
        return this;
    }

    /**
     * Day-mode shortcut for the tools menu.
     */
    public void showMore(boolean showDislike) {
        show(false, showDislike, false);
    }

    public DetailDialog showPlayModel(boolean isShowPlayModel) {
        this.isShowPlayModel = isShowPlayModel;
        return this;
    }

    public DetailDialog showReport(boolean isShowReport) {
        this.isShowReport = isShowReport;
        return this;
    }

    /**
     * Day-mode shortcut for the share row.
     */
    public void showShare(boolean showDislike) {
        show(true, showDislike, false);
    }

    public void showShareJ18(boolean showDislike) {
        show(true, showDislike, false);
        // On large screens the window width is set to a fixed 1080 px after showing, overriding
        // the theme's width.
        if (ScreenUtil.isLargeType(mContext)) {
            WindowManager.LayoutParams layoutParams1 = dialog.getWindow().getAttributes();
            layoutParams1.width = 1080;
            dialog.getWindow().setAttributes(layoutParams1);
        }
    }

    public DetailDialog showShield(boolean isShowShield) {
        this.isShowShield = isShowShield;
        return this;
    }

    /**
     * Fills the tools row with dislike (when isShowDislike), fav, copy and report. The share row
     * is filled only when Constants.IS_XINRE is false.
     */
    public void showTranslucentStatusDialog() {
        List<DetailDialogModel> dataList;
        dataList = new ArrayList<>();
        addDislike(false, dataList);
        addFav(false, dataList);
        addLink(false, dataList);
        addReport(false, dataList);
        mLlEdit.setList(dataList, false);

        if (!Constants.IS_XINRE) {
            dataList = new ArrayList<>();
            dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat, R.string.detail_dialog_share_wechat, DetailDialogModel.TYPE.wechat));
            dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat_timeline, R.string.detail_dialog_share_wechat_timeline, DetailDialogModel.TYPE.wechatTimeLine));
            dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_weibo, R.string.detail_dialog_share_weibo, DetailDialogModel.TYPE.weibo));
            dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_share_more, R.string.more_str, DetailDialogModel.TYPE.shareMore));
            mLlShare.setList(dataList, false);
            // The cast requires the row's parent to be a FrameLayout; gravity centers the row
            // horizontally.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlShare.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mLlShare.setLayoutParams(layoutParams);
        }

        // Adds 10dp to the current top padding, so the increase stacks if this method runs more
        // than once on the same instance.
        mLlEdit.setPadding(mLlEdit.getPaddingLeft(), mLlEdit.getPaddingTop() + DisplayUtil.dip2px(10), mLlEdit.getPaddingRight(), mLlEdit.getPaddingBottom());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlEdit.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mLlEdit.setLayoutParams(layoutParams);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, "BadTokenException");
        }
    }

    /**
     * Night mode gives fav, like, copy. In day mode report is appended unless StateQueryUtil marks
     * the model as top news, in which case it stays fav, copy.
     */
    private List<DetailDialogModel> getFollowedDialogModels(boolean isNight) {
        List<DetailDialogModel> dataList = new ArrayList<>();
        addFav(isNight, dataList);
        if (isNight) {
            addLikeDark(dataList);
        }
        addLink(isNight, dataList);
        if (!isNight && !StateQueryUtil.isTopNews(ApplicationUtil.getApplication(), mModel)) {
            addReport(isNight, dataList);
        }
        return dataList;
    }

    /**
     * Same start as the followed menu. The day-mode, non-top-news case adds dislike, shield and
     * report, where dislike and shield may be dropped by their flags or by an empty keyword list.
     */
    private List<DetailDialogModel> getUnFollowedDialogModels(boolean isNight) {
        List<DetailDialogModel> dataList = new ArrayList<>();
        addFav(isNight, dataList);
        if (isNight) {
            addLikeDark(dataList);
        }
        addLink(isNight, dataList);
        if (!isNight && !StateQueryUtil.isTopNews(ApplicationUtil.getApplication(), mModel)) {
            addDislike(isNight, dataList);
            addShield(dataList);
            addReport(isNight, dataList);
        }
        return dataList;
    }

    private void addFav(boolean isNight, List<DetailDialogModel> dataList) {
        // A null model counts as not faved. The flag picks both icon and label and is passed on as
        // the item's state.
        boolean isFav = mModel != null && mModel.isFav();
        int drawableId = isFav ? R.drawable.common_collect_n : R.drawable.common_collect;
        int textId = isFav ? R.string.detail_dialog_edit_fav_already : R.string.detail_dialog_edit_fav;
        dataList.add(new DetailDialogModel(drawableId, textId, DetailDialogModel.TYPE.fav, isFav));
    }

    private void addLink(boolean isNight, List<DetailDialogModel> dataList) {
        dataList.add(new DetailDialogModel(R.drawable.common_link, R.string.detail_dialog_edit_copy, DetailDialogModel.TYPE.copy));
    }

    private void addLikeDark(List<DetailDialogModel> dataList) {
        // Dereferences mModel; it is reached only from night branches of show, which already
        // returned when mModel was null.
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_like_dark, R.string.detail_dialog_edit_like, DetailDialogModel.TYPE.like, mModel.isLike()));
    }

    private void addDislike(boolean isNight, List<DetailDialogModel> dataList) {
        if (!isShowDislike) return;
        dataList.add(new DetailDialogModel(R.drawable.common_dislike, R.string.detail_dislike, DetailDialogModel.TYPE.dislike));
    }

    private void addShield(List<DetailDialogModel> dataList) {
        if (!isShowShield) return;
        // Shield is offered only when the model yields at least one keyword to block.
        List<FeedbackSubItem> list = DialogContentProvider.getKeywordList(mModel);
        if (list == null || list.isEmpty()) {
            return;
        }
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_shield, R.string.dialog_shield_keyword_str, DetailDialogModel.TYPE.shield));
    }

    private void addReport(boolean isNight, List<DetailDialogModel> dataList) {
        dataList.add(new DetailDialogModel(R.drawable.common_report, R.string.dialog_complaint, DetailDialogModel.TYPE.report));
    }

    private void addPlayModel(boolean isNight, List<DetailDialogModel> dataList) {
        // Stored 0 means looping off, shown with the close icon; any other value shows the open
        // icon.
        int playModel = PreferenceUtil.getMMKVInstance().getInt("key_play_model", 0);
        int drawableId = playModel == 0 ? R.drawable.ic_play_circulate_close : R.drawable.ic_play_circulate_open;
        dataList.add(new DetailDialogModel(drawableId, R.string.dialog_play_model, DetailDialogModel.TYPE.playModel));
    }

    private void addDownLoad(List<DetailDialogModel> dataList) {
        dataList.add(new DetailDialogModel(R.drawable.ic_short_video_dialog_item_download, R.string.video_download, DetailDialogModel.TYPE.downLoad));
    }

    /**
     * Static so a click handler can toggle without a dialog instance. 0 becomes 1 and any nonzero
     * value becomes 0. For example, stored 0 becomes 1, shows the "open" toast and tracks
     * button_type circulate_on.
     */
    public static void onClickPlayModel(Context context) {
        int playModel = PreferenceUtil.getMMKVInstance().getInt("key_play_model", 0);
        playModel = (playModel == 0 ? 1 : 0);
        PreferenceUtil.getMMKVInstance().setInt("key_play_model", playModel);
        int ToastStrId = playModel == 0 ? R.string.toast_play_circulate_close : R.string.toast_play_circulate_open;
        ToastUtil.show(context, ToastStrId);

        Map<String, Object> params = new HashMap<>();
        params.put("button_type", playModel == 0 ? "circulate_off" : "circulate_on");
        OneTrackHelper.trackOneTrack2("button_click", params);
    }

    /**
     * Returns a fresh mutable list on each call, so the filter in show can remove items without
     * affecting later calls.
     */
    private List<DetailDialogModel> getShareModelList() {
        List<DetailDialogModel> dataList = new ArrayList<>();
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat, R.string.detail_dialog_share_wechat, DetailDialogModel.TYPE.wechat));
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat_timeline, R.string.detail_dialog_share_wechat_timeline, DetailDialogModel.TYPE.wechatTimeLine));
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_weibo, R.string.detail_dialog_share_weibo, DetailDialogModel.TYPE.weibo));
        dataList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_share_more, R.string.more_str, DetailDialogModel.TYPE.shareMore));
        return dataList;
    }
}
