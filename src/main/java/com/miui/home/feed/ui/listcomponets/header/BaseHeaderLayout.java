/*
 * Builds the header row of a feed item, with the author's avatar, name, a time or follow prompt, a
 * slogan, a follow button and an overflow menu. Each subclass inflates its own layout in its
 * constructor, and onFinishInflate then looks up the shared child views by id. Each setData call
 * stores the bean, decides the follow state through setIsAuthorFollowed, and fills in the time and
 * slogan. It then calls the subclass hook initView and wires the click listeners. Click callbacks
 * live in fields set by the setters and are read only when a tap happens, so they can be set
 * before or after binding.
 */
package com.miui.home.feed.ui.listcomponets.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HeaderBean;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.qxr.feed.R;

import java.util.ArrayList;

public abstract class BaseHeaderLayout extends RelativeLayout {
    /**
     * Menu label used when the follow button is hidden or selected; dialog_uninterested is used
     * otherwise.
     */
    private final String dialog_cancel_follow;
    private final String dialog_uninterested;

    TextView mFollow;
    ImageView mMenu;
    View mHeadBasicInformation;
    AvatarTagView mHeadIcon;
    public TextView mPublishTime;
    HeaderBean mHeaderBean;
    private View.OnClickListener mMenuClickListener;
    private TextView mHeadName;
    private TextView mSlogan;
    /**
     * Bullet put in front of the slogan so it reads apart from the time text shown before it.
     */
    private String spacing_mark;
    private View.OnClickListener mFollowClickListener;
    /**
     * mBasicInformationListener and mInfoListener exclude each other, because each setter nulls
     * the other one.
     */
    private View.OnClickListener mBasicInformationListener;
    private View.OnClickListener mInfoListener;

    private PopupWindow mPopWindow;

    public BaseHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialog_cancel_follow = context.getResources().getString(R.string.dialog_cancel_follow);
        dialog_uninterested = context.getResources().getString(R.string.dialog_uninterested);
        spacing_mark = context.getResources().getString(R.string.symbol_bullet);
    }

    /**
     * Subclasses override this to choose a different date format.
     */
    String formatTime(long timestamp) {
        return DateUtil.format(ApplicationUtil.getApplication(), timestamp);
    }

    public TextView getFollow() {
        return mFollow;
    }

    /**
     * Loads the icon as a stroked circle into the avatar's image view, with default_avatar as the
     * placeholder.
     */
    void initAvatar(HeaderBean data) {
        ImageLoader.loadCircleImageWithStroke(getContext(), data.getIcon(), R.drawable.default_avatar, mHeadIcon.getAvatar());
    }

    abstract void initView(HeaderBean data);

    void initListener(HeaderBean data) {
        // The info area prefers mInfoListener and falls back to the basic listener; if both are
        // null the tap does nothing.
        mHeadBasicInformation.setOnClickListener((v) -> {
            if (mInfoListener != null) {
                mInfoListener.onClick(v);
            } else if (mBasicInformationListener != null) {
                mBasicInformationListener.onClick(v);
            }
        });
        // The whole row forwards only to the basic listener, so after setInfoOnClick a tap outside
        // the info area does nothing.
        this.setOnClickListener((v) -> {
            if (mBasicInformationListener != null) {
                mBasicInformationListener.onClick(v);
            }
        });
        mMenu.setOnClickListener((v) -> {
            String text;
            // A followed author has mFollow set to GONE by setIsAuthorFollowed, so the menu offers
            // cancel-follow; an unfollowed author gets the uninterested text.
            if (mFollow.getVisibility() == View.GONE || mFollow.isSelected()) {
                text = dialog_cancel_follow;
            } else {
                text = dialog_uninterested;
            }
            ArrayList<MainItemModel> mainItemModelList = new ArrayList<>();
            // The single entry passes the original menu view to mMenuClickListener and then closes
            // the dialog.
            mainItemModelList.add(new MainItemModel(0, text, text, (dialog, position) -> {
                mMenuClickListener.onClick(v);
                dialog.dismiss();
            }, null));
            // The dialog is anchored to the menu icon and given a fixed width from the dp_150
            // dimension.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_150);
            DialogUtil.showMultiListDialog(getContext(), mMenu, mainItemModelList)
                    .setDialogWidth(width)
                    .showAtRight2();
        });
    }

    /**
     * isFollow chooses between a real time and a prompt line that tells circles apart from
     * authors.
     */
    void initPublishTime(HeaderBean data, boolean isFollow) {
        if (isFollow) {
            // A non-positive createTime becomes 0, and an empty formatted string falls back to the
            // just_now text.
            long time = data.getCreateTime() > 0 ? data.getCreateTime() : 0;
            String text = formatTime(time);
            if (TextUtils.isEmpty(text)) {
                text = getContext().getResources().getString(R.string.just_now);
            }
            mPublishTime.setText(text);
        } else {
            FollowAbleModel model = data.getAuthor();
            // A null author falls through to the authors prompt.
            if (model != null && model.isCircle()) {
                mPublishTime.setText(getContext().getResources().getString(R.string.follow_top_circles));
            } else {
                mPublishTime.setText(getContext().getResources().getString(R.string.follow_top_authors));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeadBasicInformation = findViewById(R.id.rl_head_basic_information);
        mHeadIcon = findViewById(R.id.iv_head);
        mHeadName = findViewById(R.id.tv_head);
        mPublishTime = findViewById(R.id.tv_publish_time);
        mSlogan = findViewById(R.id.tv_slogan);
        mFollow = findViewById(R.id.tv_follow_action);
        mMenu = findViewById(R.id.iv_arrow_down);
    }

    /**
     * The info area and the whole row both route to this listener, and the row is made clickable.
     */
    public void setBasicInformationClick(View.OnClickListener listener) {
        mBasicInformationListener = listener;
        mInfoListener = null;
        setClickable(true);
    }

    /**
     * A null bean is ignored, so the view keeps its previous content.
     */
    public void setData(HeaderBean mHeaderBean) {
        if (mHeaderBean == null) {
            return;
        }
        // Stored first because setIsAuthorFollowed reads the page type from this field, not from
        // its argument.
        this.mHeaderBean = mHeaderBean;
        initAvatar(mHeaderBean);
        mHeadName.setText(mHeaderBean.getName());
        boolean isFollow = setIsAuthorFollowed(mHeaderBean);
        initPublishTime(mHeaderBean, isFollow);
        String slogen = mHeaderBean.getSlogan();
        // The bullet goes in only when both texts are non-empty. For example, time "2h" with
        // slogan "x" shows the slogan as the bullet followed by "x", while an empty time leaves
        // "x" bare.
        if (!TextUtils.isEmpty(mPublishTime.getText()) && !TextUtils.isEmpty(slogen)) {
            slogen = spacing_mark + slogen;
        }
        mSlogan.setText(slogen);
        // The lambda reads the field when tapped, so a later setFollowClick still takes effect.
        mFollow.setOnClickListener((v) -> {
            mFollowClickListener.onClick(v);
        });
        // The subclass hook runs after the common fields are filled, and listeners are wired last
        // so subclass overrides of initListener see the bound state.
        initView(mHeaderBean);
        initListener(mHeaderBean);
    }

    public void clearImageRequest() {
    }

    /**
     * Overrides the visibility chosen by setIsAuthorFollowed until the next bind.
     */
    public void setFollowButtonVisible(boolean visible) {
        mFollow.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFollowClick(View.OnClickListener listener) {
        mFollowClickListener = listener;
    }

    /**
     * Only the info area reacts, because the row-wide basic listener is cleared.
     */
    public void setInfoOnClick(View.OnClickListener listener) {
        mInfoListener = listener;
        mBasicInformationListener = null;
        setClickable(false);
    }

    /**
     * A followed author hides the follow button and shows the menu unless the page type is
     * "page_follow". An unfollowed author shows the follow button and hides the menu. Returns
     * whether the author is followed.
     */
    public boolean setIsAuthorFollowed(HeaderBean bean) {
        if (AuthorModel.isAuthorFollowed(bean.getAuthor())) {
            mFollow.setVisibility(View.GONE);
            if (mHeaderBean != null && mHeaderBean.getHomeBaseModel() != null
                    && TextUtils.equals("page_follow", mHeaderBean.getHomeBaseModel().getPageType())) {
                mMenu.setVisibility(View.GONE);
            } else {
                mMenu.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            mFollow.setVisibility(View.VISIBLE);
            mMenu.setVisibility(View.GONE);
        }
        return false;
    }

    public void setMenuClick(View.OnClickListener listener) {
        mMenuClickListener = listener;
    }

    /**
     * Takes an explicit publish time instead of the follow-based prompt. A non-positive value is
     * clamped to 0, and the bullet goes before any non-empty slogan whatever the time text is.
     */
    public void setData(HeaderBean headerBean, long publishTime) {
        if (headerBean == null) {
            return;
        }
        this.mHeaderBean = headerBean;
        initAvatar(headerBean);
        mHeadName.setText(headerBean.getName());
        setIsAuthorFollowed(headerBean);
        long time = publishTime <= 0 ? 0 : publishTime;
        String text = formatTime(time);
        if (TextUtils.isEmpty(text)) {
            text = getContext().getResources().getString(R.string.just_now);
        }
        mPublishTime.setText(text);
        String slogen = headerBean.getSlogan();
        if (!TextUtils.isEmpty(slogen)) {
            slogen = spacing_mark + slogen;
        }
        mSlogan.setText(slogen);
        mFollow.setOnClickListener((v) -> {
            mFollowClickListener.onClick(v);
        });
        initView(headerBean);
        initListener(headerBean);
    }
}
