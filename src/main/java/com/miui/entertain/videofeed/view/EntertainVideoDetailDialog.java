/*
 * Builds and shows an alert dialog for a feed item that offers either a row of share targets or a
 * row of tool actions such as favourite, like, copy link, dislike, shield, report and download.
 * The constructor inflates the layout, wires both item rows to the caller's click listener and to
 * this wrapper, and creates the dialog once, so every show method reuses that single instance and
 * fills its rows again. The fluent setters only change flags and the share filter, so they must be
 * called before a show method to take effect. Most show methods switch which row container is
 * visible, build a list of DetailDialogModel entries, pass it to the matching row through
 * initViews, and then show the dialog. They log instead of failing when the window token is
 * invalid. Any dismissal finishes the hosting activity when it is an EntertainVideoCommonActivity.
 */
package com.miui.entertain.videofeed.view;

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

import com.miui.entertain.videofeed.ui.activity.EntertainVideoCommonActivity;
import com.miui.home.feed.model.bean.FeedbackSubItem;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DialogContentProvider;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.StateQueryUtil;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miuix.appcompat.app.AlertDialog;

public class EntertainVideoDetailDialog {
    private static final String TAG = "DetailDialog";
    private static final String TAG_EXCEPTION = "BadTokenException";

    /**
     * isShowDislike is checked inside addDislike and isShowShield inside addShield, so they apply
     * on every path that calls those helpers. isShowReport, isShowDownLoad, isShowLink and
     * isShowFavInMenu are read only by showInShortVideo.
     */
    private boolean isShowDislike = true;
    private boolean isShowShield = true;
    private boolean isShowReport = true;
    private boolean isShowDownLoad = true;
    private boolean isShowLink = false;
    private boolean isShowFavInMenu;

    /**
     * Share types to remove from the share row. Only toShow applies it, and null or an empty array
     * keeps all four share items.
     */
    private DetailDialogModel.TYPE[] mShareFilter;

    private Context mContext;
    private View mView;
    private AlertDialog dialog;
    private AlertDialog.Builder mBuilder;
    private EntertainVideoCommonDialogView.OnClickListener mListener;

    /**
     * The share row container and the tools row container. The show methods make one of them
     * visible and hide the other.
     */
    private View mShareHsv,mViewTools;
    private EntertainVideoCommonDialogView mLlShare, mLlEdit;
    private LayoutInflater mInflater;
    private HomeBaseModel mModel;

    /**
     * Sets up the views and the dialog only. Nothing is shown until a show method runs. Both rows
     * receive the same listener and a reference to this wrapper.
     */
    public EntertainVideoDetailDialog(Context context,
                                      EntertainVideoCommonDialogView.OnClickListener listener,
                                      HomeBaseModel model) {
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
        mModel = model;

        mView = mInflater.inflate(R.layout.entertain_video_layout_detail_dialog, null);

        mLlShare = mView.findViewById(R.id.ll_detail_dialog_share);
        mShareHsv = mView.findViewById(R.id.detail_share_hsv);
        mLlShare.setListener(mListener);
        mLlShare.setDialog(this);
        mLlEdit =  mView.findViewById(R.id.ll_detail_dialog_edit);
        mLlEdit.setListener(mListener);
        mLlEdit.setDialog(this);
        mViewTools =  mView.findViewById(R.id.ll_detail_dialog_tools);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog_Theme_DayNight);
        builder.setView(mView);
        // The Cancel button only dismisses the dialog, so the activity is finished through the
        // dismiss listener below.
        builder.setNegativeButton(R.string.setting_dialog_cancel, (dialog, which) -> {
            if (null != dialog)
                dialog.dismiss();
        });
        // Runs on every dismissal, including Cancel and dismiss(), so closing the dialog also
        // closes an EntertainVideoCommonActivity host.
        builder.setOnDismissListener(dialog -> {
            if (context instanceof EntertainVideoCommonActivity) {
                ((EntertainVideoCommonActivity) context).finish();
            }
        });
        mBuilder = builder;
        dialog = mBuilder.create();
    }


    /**
     * Callers do not check the flag, because the guard here already hides dislike wherever it is
     * turned off.
     */
    private void addDislike(boolean isDarkFullScreenTheme, List<DetailDialogModel> modelList) {
        if (!isShowDislike) {
            return;
        }
        modelList.add(new DetailDialogModel(R.drawable.common_dislike,
                R.string.detail_dislike, DetailDialogModel.TYPE.dislike));
    }

    /**
     * With no model the fav item is passed false, so it is shown as not selected.
     */
    private void addFav(boolean isDarkFullScreenTheme, List<DetailDialogModel> modelList) {
        modelList.add(new DetailDialogModel(R.drawable.common_collect,
                R.string.detail_dialog_edit_fav, DetailDialogModel.TYPE.fav, mModel != null && mModel.isFav()));
    }

    /**
     * Calls mModel.isLike() with no null check. It is reached only through toShow, which returns
     * early when mModel is null.
     */
    private void addLikeDark(List<DetailDialogModel> modelList) {
        modelList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_like_dark,
                R.string.detail_dialog_edit_like, DetailDialogModel.TYPE.like, mModel.isLike()));
    }

    private void addDownLoad( List<DetailDialogModel> modelList) {
        modelList.add(new DetailDialogModel(R.drawable.ic_short_video_dialog_item_download,
                R.string.video_download, DetailDialogModel.TYPE.downLoad));
    }

    private void addLink(boolean isDarkFullScreenTheme, List<DetailDialogModel> modelList) {
        modelList.add(new DetailDialogModel(R.drawable.common_link,
                R.string.detail_dialog_edit_copy, DetailDialogModel.TYPE.copy));
    }

    private void addReport(boolean isDarkFullScreenTheme, List<DetailDialogModel> modelList) {
        modelList.add(new DetailDialogModel(R.drawable.common_report,
                R.string.dialog_complaint, DetailDialogModel.TYPE.report));
    }

    /**
     * Shield is added only when the flag is set and DialogContentProvider returns at least one
     * keyword for the model. A null or empty list leaves the item out.
     */
    private void addShield(List<DetailDialogModel> modelList) {
        if (!isShowShield) {
            return;
        }
        List<FeedbackSubItem> feedbackSubItemList = DialogContentProvider.getKeywordList(mModel);
        if (feedbackSubItemList == null || feedbackSubItemList.isEmpty()) {
            return;
        }
        modelList.add(new DetailDialogModel(R.drawable.selector_detail_dialog_shield,
                R.string.dialog_shield_keyword_str, DetailDialogModel.TYPE.shield));
    }

    /**
     * Tools for an item whose author is followed. There is never a dislike or shield item here. In
     * the light theme, for an item that is not top news, the list is fav, link, report. In the
     * dark theme it is fav, like, link.
     */
    private List<DetailDialogModel> getFollowedDialogModels(boolean isDarkFullScreenTheme) {
        List<DetailDialogModel> modelList = new ArrayList<>();
        addFav(isDarkFullScreenTheme, modelList);

        if (isDarkFullScreenTheme) {
            addLikeDark(modelList);
        }

        addLink(isDarkFullScreenTheme, modelList);
        if (!isDarkFullScreenTheme && !StateQueryUtil.isTopNews(ApplicationUtil.getApplication(), mModel)) {
            addReport(isDarkFullScreenTheme, modelList);
        }
        return modelList;
    }

    /**
     * A new list is built on every call, so the filter removals in toShow never carry over to a
     * later call.
     */
    private List<DetailDialogModel> getShareModelList() {
        List<DetailDialogModel> list=new ArrayList<>();
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat,
                R.string.detail_dialog_share_wechat,DetailDialogModel.TYPE.wechat));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat_timeline,
                R.string.detail_dialog_share_wechat_timeline,DetailDialogModel.TYPE.wechatTimeLine));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_weibo,
                R.string.detail_dialog_share_weibo,DetailDialogModel.TYPE.weibo));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_share_more,
                R.string.more_str,DetailDialogModel.TYPE.shareMore));
        return list;
    }

    /**
     * Tools for an item whose author is not followed, or for any item on the follow page. Example:
     * light theme, not top news, dislike enabled and keywords present gives fav, link, dislike,
     * shield, report. If the keyword list is empty, shield drops out and four items remain.
     */
    private List<DetailDialogModel> getUnFollowedDialogModels(boolean isDarkFullScreenTheme) {
        List<DetailDialogModel> modelList = new ArrayList<>();
        addFav(isDarkFullScreenTheme, modelList);

        if (isDarkFullScreenTheme) {
            addLikeDark(modelList);
        }

        addLink(isDarkFullScreenTheme, modelList);
        if (!isDarkFullScreenTheme && !StateQueryUtil.isTopNews(ApplicationUtil.getApplication(), mModel)) {
            addDislike(isDarkFullScreenTheme, modelList);
            addShield(modelList);
            addReport(isDarkFullScreenTheme, modelList);
        }
        return modelList;
    }

    /**
     * With no model nothing is built or shown. Otherwise one row is filled, the dialog is shown,
     * and a dark theme then restyles the Cancel button.
     */
    private void toShow(boolean isShowShares, final boolean isFollowPage, boolean isDarkFullScreenTheme) {
        if (mModel == null) {
            return;
        }
        List<DetailDialogModel> list;
        if (isShowShares) {
            mShareHsv.setVisibility(View.VISIBLE);
            mViewTools.setVisibility(View.GONE);
            list=getShareModelList();
            // Removes each share item whose type equals any filter entry. Example:
            // shareFilter(TYPE.weibo) leaves wechat, wechatTimeLine and shareMore.
            if(mShareFilter!=null&& mShareFilter.length>0){
                for(Iterator<DetailDialogModel> it=list.iterator();it.hasNext();){
                    DetailDialogModel item=it.next();
                    for(DetailDialogModel.TYPE type: mShareFilter){
                        if(item.getType() ==type){
                            it.remove();
                        }
                    }
                }
            }
            mLlShare.initViews(list, isDarkFullScreenTheme);
        } else {
            mShareHsv.setVisibility(View.GONE);
            mViewTools.setVisibility(View.VISIBLE);

            // The followed list, which has no dislike or shield, is used only outside the follow
            // page when the author is followed. Every other case gets the unfollowed list.
            if (isFollowPage || !AuthorModel.isAuthorFollowed(mModel.getFollowableRole())) {
                list = getUnFollowedDialogModels(isDarkFullScreenTheme);
                mLlEdit.initViews(list, isDarkFullScreenTheme);
            } else {
                list = getFollowedDialogModels(isDarkFullScreenTheme);
                mLlEdit.initViews(list, isDarkFullScreenTheme);
            }
        }
        // show() throws BadTokenException when the host window is no longer valid. The dialog is
        // then simply not shown, and the exception is logged.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, TAG_EXCEPTION);
        }

        // Restyles the negative button after show() so it can be looked up from the dialog. A null
        // button skips the restyle. The button's grandparent, when it is a LinearLayout, is
        // painted the same dark colour so the bar matches. Any exception is logged and the dialog
        // stays open.
        if (isDarkFullScreenTheme) {
            try {
                Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button != null) {
                    Resources res = mContext.getResources();
                    int highlightColor = 0xCCFFFFFF;
                    button.setTextColor(highlightColor);
                    int darkColor = res.getColor(R.color.feed_item_dark);
                    button.setBackgroundColor(darkColor);
                    if (button.getParent() != null && button.getParent().getParent() != null
                            && button.getParent().getParent() instanceof LinearLayout) {
                        ((LinearLayout) button.getParent().getParent()).setBackgroundColor(darkColor);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Exception", e);
            }
        }
    }

    /**
     * Dismissing also triggers the dismiss listener, which may finish the host activity.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Keeps the varargs array as given. Only toShow reads it.
     */
    public EntertainVideoDetailDialog shareFilter(DetailDialogModel.TYPE ...types){
        mShareFilter=types;
        return this;
    }

    public EntertainVideoDetailDialog showDislike(boolean showDislike) {
        isShowDislike = showDislike;
        return this;
    }

    public EntertainVideoDetailDialog showDownLoad(boolean showDownLoad) {
        isShowDownLoad = showDownLoad;
        return this;
    }

    public EntertainVideoDetailDialog showFavInMenu(boolean showFavInMenu) {
        isShowFavInMenu = showFavInMenu;
        return this;
    }

    /**
     * The argument shadows the field of the same name, but addDislike still checks the field.
     * Dislike therefore appears only when both the argument and isShowDislike are true. No model
     * is needed here.
     */
    public void showInPost(boolean isShowDislike){
        mShareHsv.setVisibility(View.GONE);
        mViewTools.setVisibility(View.VISIBLE);

        List<DetailDialogModel> list = new ArrayList<>();

        if (isShowDislike)
            addDislike(false, list);
        addReport(false, list);
        mLlEdit.initViews(list, false);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, TAG_EXCEPTION);
        }
    }

    /**
     * Returns without showing when there is no model. It builds the same four share items as
     * getShareModelList but does not apply mShareFilter.
     */
    public void showInPostActive(){
        if (mModel == null) {
            return;
        }

        mShareHsv.setVisibility(View.VISIBLE);
        mViewTools.setVisibility(View.GONE);

        List<DetailDialogModel> list = new ArrayList<>();
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat,
                R.string.detail_dialog_share_wechat,DetailDialogModel.TYPE.wechat));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat_timeline,
                R.string.detail_dialog_share_wechat_timeline,DetailDialogModel.TYPE.wechatTimeLine));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_weibo,
                R.string.detail_dialog_share_weibo,DetailDialogModel.TYPE.weibo));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_share_more,
                R.string.more_str,DetailDialogModel.TYPE.shareMore));
        mLlShare.initViews(list, false);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, TAG_EXCEPTION);
        }
    }

    /**
     * Items appear in the order fav, dislike, report, download, link, each behind its own flag.
     * With the default flags (fav off, dislike on, report on, download on, link off), the list is
     * dislike, report, download.
     */
    public void showInShortVideo(){
        mShareHsv.setVisibility(View.GONE);
        mViewTools.setVisibility(View.VISIBLE);
        List<DetailDialogModel> list =new ArrayList<>();
        if (isShowFavInMenu) {
            addFav(false, list);
        }
        addDislike(false, list);
        if (isShowReport) {
            addReport(false, list);
        }
        if(isShowDownLoad){
            addDownLoad(list);
        }
        if (isShowLink) {
            addLink(false,list);
        }
        mLlEdit.initViews(list, false);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, TAG_EXCEPTION);
        }
    }

    public EntertainVideoDetailDialog showLink(boolean showLink) {
        isShowLink = showLink;
        return this;
    }

    /**
     * Shows the tools row in the light theme. The follow-page flag picks between the followed and
     * unfollowed lists.
     */
    public void showMore(boolean isFollowPage){
        toShow(false, isFollowPage, false);
    }

    public EntertainVideoDetailDialog showReport(boolean showReport) {
        isShowReport = showReport;
        return this;
    }

    /**
     * Shows the share row in the light theme with mShareFilter applied.
     */
    public void showShare(boolean isFollowPage){
        toShow(true, isFollowPage, false);
    }

    /**
     * The width change runs after toShow has called show(), so it edits the attributes of a window
     * that has already been created.
     */
    public void showShareJ18(boolean isFollowPage) {
        toShow(true, isFollowPage, false);
        if (ScreenUtil.isLargeType(mContext)) {
            //大屏设备上修改 dialog 宽度
            WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
            param.width = 1080;
            dialog.getWindow().setAttributes(param);
        }
    }

    public EntertainVideoDetailDialog showShield(boolean showShield) {
        isShowShield = showShield;
        return this;
    }

    /**
     * Fills both rows at once and keeps the layout's existing visibility for both containers. The
     * tools order is dislike (if enabled), fav, link, report. Both rows are then centred
     * horizontally. Their layout params are cast to FrameLayout.LayoutParams, so the rows must sit
     * directly in a FrameLayout in the inflated layout.
     */
    public void showTranslucentStatusDialog() {
        List<DetailDialogModel> modelList = new ArrayList<>();
        addDislike(false, modelList);
        addFav(false, modelList);
        addLink(false, modelList);
        addReport(false, modelList);

        mLlEdit.initViews(modelList, false);

        List<DetailDialogModel> list = new ArrayList<>();
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat,
                R.string.detail_dialog_share_wechat,DetailDialogModel.TYPE.wechat));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_wechat_timeline,
                R.string.detail_dialog_share_wechat_timeline,DetailDialogModel.TYPE.wechatTimeLine));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_weibo,
                R.string.detail_dialog_share_weibo,DetailDialogModel.TYPE.weibo));
        list.add(new DetailDialogModel(R.drawable.selector_detail_dialog_share_more,
                R.string.more_str,DetailDialogModel.TYPE.shareMore));
        mLlShare.initViews(list, false);

        // Each call adds 10dp to the tools row's current top padding.
        mLlEdit.setPadding(mLlEdit.getPaddingLeft(), mLlEdit.getPaddingTop() + DisplayUtil.dip2px(10f),
                mLlEdit.getPaddingRight(), mLlEdit.getPaddingBottom());

        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) mLlShare.getLayoutParams();
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        mLlShare.setLayoutParams(lp1);

        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) mLlEdit.getLayoutParams();
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        mLlEdit.setLayoutParams(lp2);

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtil.e(TAG, TAG_EXCEPTION);
        }
    }
}
