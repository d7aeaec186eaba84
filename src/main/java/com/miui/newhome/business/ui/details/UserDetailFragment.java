/*
 * Shows a user's profile page: a header with avatar, name, sex and age, slogan and follow counts,
 * above a scrolling list of that user's posts. initData resolves a user id, then loadData asks
 * FeedCirclePresenter for the profile and the feed. The presenter answers through the
 * IFeedCircleView callbacks: onLoadDetailSuccess builds and binds the header, and showFeedList and
 * showLoadMoreSuccess fill the adapter. Follow, like, delete and forward changes arrive through
 * presenter callbacks, NewsStatusManager listeners and a broadcast receiver, and each one updates
 * the model objects and the visible views. Scrolling drives the top bar's fade and the header
 * card's rounded corners through the shared scrollOffset.
 */
package com.miui.newhome.business.ui.details;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.ForwardCpViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.HeadVideoViewObject;
import com.miui.home.feed.ui.listcomponets.UserDetailEmptyObject;
import com.miui.home.feed.ui.listcomponets.circle.UserVideoViewObject;
import com.miui.home.feed.ui.listcomponets.follow.BaseCircleViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUserViewObject;
import com.miui.home.feed.ui.listcomponets.loading.LoadingCircleViewObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoDarkViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoFeedViewObject;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.business.model.bean.image.GallaryData;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.presenter.circle.IFeedCirclePresenter;
import com.miui.newhome.business.presenter.circle.IFeedCircleView;
import com.miui.newhome.business.presenter.circle.FeedCirclePresenter;
import com.miui.newhome.business.ui.settings.FollowFansActivity;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.ActivityUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.FontUitl;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the presenter's view, as the handler for several list item actions through call(), and
 * as a listener for like, comment and follow changes published by NewsStatusManager.
 */
public class UserDetailFragment extends BaseDetailFragment implements IFeedCircleView, ActionListener<HomeBaseModel>,
        NewsStatusManager.INewsStatusChangeListener {
    /**
     * Created in initPresenter during onViewCreated; setPresenter can also replace it. Every load,
     * follow, like and delete request goes through it.
     */
    private FeedCirclePresenter presenter;
    /**
     * Resolved in initData and written to preferences in onSaveInstanceState, so a restored page
     * can reload the same user.
     */
    private String userId;
    /**
     * Starts as an empty object holding only the id, and is replaced by the server's profile in
     * onLoadDetailSuccess.
     */
    private UserDetailInfo userInfo;
    private ActionDelegateProvider actionDelegateProvider = new ActionDelegateProvider();

    /** Holds the loading placeholder, then the bound header; it is the list's first item. */
    private FrameLayout headerContainer;
    /**
     * This and the header fields below are looked up in onLoadDetailSuccess and stay null until
     * the profile has loaded, so code that runs earlier must check them or return before using
     * them.
     */
    private TextView followButton;
    private TextView editButton;

    private ImageView avatarView;
    private TextView nameText;
    private ImageView authIconView;
    private TextView infoText;

    private TextView followedNumText;
    private TextView followNumText;
    /**
     * Flipped on every completed follow or unfollow, so following and then unfollowing again
     * cancels out. When it is set, onDestroy and setMenuVisibility(false) push the new status
     * through NewsStatusManager.
     */
    private boolean followChanged = false;
    private ImageView authTagIconView;
    private TextView authTagText;
    private Drawable maleDrawable;
    private View topbarBgView;
    private View detailBgView;
    HeaderOutlineProvider outlineProvider;
    private BundleProvider argsProvider;
    private TextView sloganText;
    private TextView followedLabel;
    private TextView followLabel;
    private ViewGroup smallTagContainer;
    /**
     * Set as a side effect of getSexText to "male", "female" or "", and read by bindUserInfo to
     * pick the icon shown beside the info text.
     */
    private String sex;
    /**
     * MAX_VALUE marks "not measured yet". It is set after the header container's first layout, and
     * showDeleteSuccess skips its offset rebuild until then.
     */
    private int topViewHeight = Integer.MAX_VALUE;
    /**
     * Scroll distances past which the top bar background (title) and the top name (avatar) start
     * to fade in. They stay at MAX_VALUE until the profile loads, so neither can fade in before
     * the header exists.
     */
    private int titleThreshold = Integer.MAX_VALUE;
    private int avatarThreshold = Integer.MAX_VALUE;
    private Drawable femaleDrawable;
    private View followedContainer;
    private View followContainer;
    /**
     * Height of the top bar layout, used as the span over which the top bar fades from 0 to 1 once
     * a threshold is passed.
     */
    private int headerHeight2 = Integer.MAX_VALUE;


    private Timer timer;
    private ForwardSendReceiver forwardReceiver;
    /**
     * Scroll distance over which the header card's corner radius shrinks to zero; set in
     * onViewCreated.
     */
    private int collapseDistance;
    private int cornerRadius;
    /**
     * Maps a post id to its list item while a delete request is in flight. requestDeletePost fills
     * it; showDeleteSuccess and showDeleteFailed remove the entry; onDestroy clears it.
     */
    private ConcurrentHashMap<String, ViewObject> pendingViewObjects = new ConcurrentHashMap<>();

    public UserDetailFragment() {
        forwardReceiver = new ForwardSendReceiver();
    }

    /**
     * Rounds the top corners of the white header card and flattens them as the page scrolls.
     * onScrollOffsetChanged calls invalidateOutline so the outline is recomputed for each new
     * offset.
     */
    private class HeaderOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            // The fraction of the collapse distance still left. For example, a collapseDistance of
            // 276 and a scrollOffset of 138 give 0.5, so the radius is halved. Values under 0.02,
            // including negative ones past full collapse, snap to 0 so the corners end square.
            float offset = (1 - (float) scrollOffset / collapseDistance);
            offset = offset < 0.02 ? 0 : offset;
            // The rectangle is twice the view's height, so its bottom corners fall outside the
            // view and only the top corners show as rounded.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() * 2, cornerRadius * offset);
        }
    }

    /**
     * Returns the user's age in whole years from a "yyyy-MM-dd" birthday, or -1 when the birthday
     * is empty or in the future. If parsing fails, calendar keeps the current time, so the result
     * is 0, which bindUserInfo leaves out because it only shows ages above 0.
     */
    private int getAge() {
        if (TextUtils.isEmpty(userInfo.birthday)) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(userInfo.birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        now.setTime(new Date());

        if (calendar.after(now)) {
            return -1;
        }

        // The age drops by one while this year's birthday is still ahead. For example, a birth in
        // July and today being in April, ten years later, gives 10 - 1 = 9.
        int age = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Maps the raw sex value to a localized label and records the normalized value in the sex
     * field. Any value other than "male" or "female" gives an empty label and an empty sex.
     */
    private String getSexText() {
        if (TextUtils.isEmpty(userInfo.sex)) {
            sex = "";
            return "";
        } else if ("male".equals(userInfo.sex)) {
            sex = "male";
            return getString(R.string.user_edit_sex_male);
        } else if ("female".equals(userInfo.sex)) {
            sex = "female";
            return getString(R.string.user_edit_sex_female);
        } else {
            sex = "";
            return "";
        }
    }

    /**
     * Redraws all items with the first-show payload. It does nothing on an empty list or a
     * finishing activity, where notifying would be wasted or would touch dead views.
     */
    private void refreshAll() {
        if (adapter != null && !adapter.getDataList().isEmpty() && getActivity() != null && !getActivity().isDestroyed()) {
            adapter.notifyChangedAll(BaseCircleViewObject.sNotifyFirstShow);
        }
    }

    /**
     * Opens the profile editor with request code 4097. onActivityResult watches for that code and
     * reloads the page when the edit succeeds. When the profile does not allow editing, only a
     * toast is shown.
     */
    private void openEditProfile() {
        if (userInfo != null && userInfo.editSwitch) {
            Intent intent = new Intent("com.qxr.feed.action.USER_INFO");
            intent.putExtra("key_model", userInfo);
            startActivityForResult(intent, 4097);
        } else {
            ToastUtil.show(getContext(), getString(R.string.user_detail_disable_edit_profile));
        }
    }

    /**
     * Follows when the status is 0 and unfollows otherwise. The outcome comes back through
     * onDoFollowed, which updates the counts and both follow buttons.
     */
    private void toggleFollow() {
        presenter.onFollowChanged(null, userInfo, userInfo.getFollowStatus() == 0);
    }

    /**
     * Fills every header view from userInfo. In this class autoPlayEnabled is set only in
     * onLoadDetailSuccess, right after the header views are looked up, so earlier calls (for
     * example from onFirstItemVisible) return here instead of touching null views.
     */
    private void bindUserInfo() {
        if (getActivity() == null || getActivity().isDestroyed() || !autoPlayEnabled) {
            return;
        }
        // A pronoun for the user ("you", or a gendered or neutral form), used only to build the
        // default slogan further down.
        String userName;
        if (userInfo.myself) {
            userName = getString(R.string.user_detail_you);
        } else {
            if (TextUtils.isEmpty(userInfo.sex)) {
                userName = getString(R.string.user_detail_ta);
            } else if ("male".equals(userInfo.sex)) {
                userName = getString(R.string.user_detail_male);
            } else if ("female".equals(userInfo.sex)) {
                userName = getString(R.string.user_detail_female);
            } else {
                userName = getString(R.string.user_detail_ta);
            }
        }
        if (!TextUtils.isEmpty(userInfo.getName())) {
            nameText.setText(userInfo.getName());
        } else {
            nameText.setText(getString(R.string.xiaomi_user));
        }

        // Builds the info line from sex and age, with a bullet between them only when both are
        // present. For example, "male" and 25 give sex label, bullet, "25 years". The line is
        // hidden when both are missing.
        StringBuilder sb = new StringBuilder();
        // Must run before the icon checks below, because it sets the sex field those checks read.
        String sexText = getSexText();
        if (!TextUtils.isEmpty(sexText)) {
            sb.append(sexText);
        }

        int age = getAge();
        if (age > 0) {
            if (!TextUtils.isEmpty(sexText)) {
                sb.append(getString(R.string.symbol_bullet));
            }
            sb.append(getResources().getQuantityString(R.plurals.user_detail_year, age, age));
        }

        if (!TextUtils.isEmpty(sb)) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(sb);

            if ("male".equals(sex)) {
                // The drawable is created once and reused. Its bounds are set to 12dp because
                // setCompoundDrawables draws using the bounds already set on the drawable.
                if (maleDrawable == null) {
                    maleDrawable = getContext().getDrawable(R.drawable.ic_male_tag);
                    int dimension = getResources().getDimensionPixelSize(R.dimen.dp_12);
                    maleDrawable.setBounds(0, 0, dimension, dimension);
                }
                infoText.setCompoundDrawables(maleDrawable, null, null, null);
            } else if ("female".equals(sex)) {
                if (femaleDrawable == null) {
                    femaleDrawable = getContext().getDrawable(R.drawable.ic_female_tag);
                    int dimension = getResources().getDimensionPixelSize(R.dimen.dp_12);
                    femaleDrawable.setBounds(0, 0, dimension, dimension);
                }
                infoText.setCompoundDrawables(femaleDrawable, null, null, null);
            } else {
                infoText.setCompoundDrawables(null, null, null, null);
            }
        } else {
            infoText.setVisibility(View.GONE);
        }

        // A user with no description gets a default slogan built from the pronoun chosen above, in
        // a lighter colour than a real slogan.
        if (!TextUtils.isEmpty(userInfo.desc)) {
            sloganText.setText(userInfo.desc);
            sloganText.setTextColor(getContext().getColor(R.color.black_60));
        } else {
            sloganText.setText(getString(R.string.user_detail_default_slogan, userName));
            sloganText.setTextColor(getContext().getColor(R.color.black_30));
        }

        followedLabel.setText(getString(R.string.text_follow_TA));
        followLabel.setText(getString(R.string.text_TA_follow));

        bindCounts(userInfo);

        // Only the owner's own profile makes the follower and following counts open the list
        // pages. For other users the counts are greyed and have no click action.
        if (userInfo.myself) {
            followedContainer.setOnClickListener(view -> openFollowPage("page_fans",
                    getString(R.string.text_follow_TA)));
            followContainer.setOnClickListener(view -> openFollowPage("page_follow",
                    getString(R.string.text_TA_follow)));
        } else {
            followedNumText.setTextColor(getContext().getColor(R.color.black50));
            followNumText.setTextColor(getContext().getColor(R.color.black50));
        }

        ImageLoader.loadCircleImage(getContext(), userInfo.getAvatar(), getResources().getDrawable(R.drawable.default_avatar, getContext().getTheme()), avatarView);

        // The verification icon and the small tag row appear together, and only when an auth icon
        // URL is present.
        if (userInfo.getAuthInfo() != null && !TextUtils.isEmpty(userInfo.getAuthInfo().getAuthIcon())) {
            authIconView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), userInfo.getAuthInfo().getAuthIcon(), authIconView);
            smallTagContainer.setVisibility(View.VISIBLE);
            authTagText.setText(userInfo.getAuthInfo().getAuthTag());
            ImageLoader.loadImage(getContext(), userInfo.getAuthInfo().getAuthTagIcon(), authTagIconView);
        } else {
            authIconView.setVisibility(View.GONE);
            smallTagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the top bar that appears on scroll. The owner gets an edit profile button; other
     * users get a follow toggle that reflects the current follow status.
     */
    private void bindActionButtons() {
        if (!TextUtils.isEmpty(userInfo.getName())) {
            topNameView.setText(userInfo.getName());
        } else {
            topNameView.setText(getString(R.string.xiaomi_user));
        }

        if (userInfo.myself) {
            topFollowView.setCompoundDrawables(null, null, null, null);
            topFollowView.setText(getString(R.string.user_edit_profile));
            topFollowView.setTextColor(getContext().getColor(R.color.black_80));
            topFollowView.setBackground(getContext().getDrawable(R.drawable.shape_round_w_stroke_13));
            topFollowView.setOnClickListener(view -> openEditProfile());
        } else {
            setFollowButtonState(topFollowView, userInfo.getFollowStatus() == 1);
            topFollowView.setOnClickListener(view -> toggleFollow());
        }
    }

    /**
     * Called when scrolling stops and shortly after a new feed is shown, so exposure is reported
     * for the items that are actually on screen.
     */
    private void checkAddExposeData() {
        // add instrument data on real show item of recyclerView
        UserActionsManager.getInstance().reportShowItems(recyclerView);
    }

    /**
     * Opens the post's page, and drops the call when it comes too soon after an earlier click.
     */
    private void goToDynamicComment( HomeBaseModel model ) {
        if (QuickClickUtils.isQuick()) {
            return;
        }

        AppUtil.openUserActivity(getContext(), model, new Bundle(), true);
    }

    /**
     * Wires list item actions to handlers. The five HomeBaseModel ids go to this fragment's
     * call(); the rest are lambdas for opening users or forwarded content, liking, reloading and
     * deleting. The actionDelegateProvider passed here is the one the empty state's reload item is
     * given in showFeedFailed.
     */
    private void initPresenter() {
        ExtraInfoViewObjectProvider extraInfoProvider = new ExtraInfoViewObjectProvider(new ForwardCpViewObjectProvider());
        extraInfoProvider.setPageName(getPageName());
        extraInfoProvider.setPath(getPath());
        presenter = new FeedCirclePresenter(this, extraInfoProvider, actionDelegateProvider);
        presenter.registerActionDelegate(R.id.item_action_follow_basic_information, HomeBaseModel.class, this);
        presenter.registerActionDelegate(R.id.item_action_dynamic_circle_click, HomeBaseModel.class, this);
        presenter.registerActionDelegate(R.id.item_action_follow, HomeBaseModel.class, this);
        presenter.registerActionDelegate(R.id.item_action_unfollow, HomeBaseModel.class, this);
        presenter.registerActionDelegate(R.id.item_action_not_interesting, HomeBaseModel.class, this);

        presenter.registerActionDelegate(R.id.ll_root_user, FollowUserModel.class,
                (context, id, data, view) -> openUserPage(data,
                        getResources().getString(R.string.pagename_dynamic_click_content)));
        presenter.registerActionDelegate(R.id.ll_forward, FollowUserModel.class,
                (context, id, data, view) -> openForwardContent(data));
        presenter.registerActionDelegate(R.id.ll_video_forward, FollowUserModel.class,
                (context, id, data, view) -> openForwardContent(data));
        presenter.registerActionDelegate(R.id.item_action_to_dynamic_comment, FollowUserModel.class,
                (context, id, data, view) -> goToDynamicComment(data));
        presenter.registerActionDelegate(R.id.item_action_to_dynamic_like,
                (context, id, data, view) -> doLikeAction((HomeBaseModel) data));
        presenter.registerActionDelegate(R.id.item_action_reload,
                (context, id, data, view) -> loadData());
        presenter.registerActionDelegate(R.id.action_post_irrelevant_noremove, FollowUserModel.class, (context, id, data, view) ->
                onViewObjectBound(view));
        presenter.registerActionDelegate(R.id.action_post_shield_circle_noremove, FollowUserModel.class, (context, id, data, view) ->
                onViewObjectBound(view));
        presenter.registerActionDelegate(R.id.action_post_shield_user_noremove, FollowUserModel.class, (context, id, data, view) ->
                onViewObjectBound(view));
        presenter.registerActionDelegate(R.id.action_post_complaint_noremove, FollowUserModel.class, (context, id, data, view) ->
                onViewObjectBound(view));
        presenter.registerActionDelegate(R.id.action_post_delete, FollowUserModel.class,
                (context, id, data, view) -> requestDeletePost(view, data));
        presenter.registerActionDelegate(R.id.forward_cp_news, ForwardCpContentModel.class, (context, id, data, view) -> AppUtil.openForwardCpDetail(context, data));
    }

    /**
     * Does nothing while no user id is known. Otherwise it requests both the profile and the first
     * page of posts; the replies come back through onLoadDetailSuccess and showFeedList.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(userId)) {
            userInfo.setId(userId);
            presenter.loadUserDetail(userInfo.getId());
            presenter.loadUserFeeds(userInfo.getId());
        }
    }

    /**
     * Sends the item's id and its current like flag to the presenter, then posts the item with
     * this page's path so other screens can learn of the change.
     */
    protected void doLikeAction(HomeBaseModel item) {
        if (item == null) {
            return;
        }

        presenter.submitLikeAction(item.getId(), item.isLike());
        super.postMessage(item, "mccUser");
    }

    /**
     * Drops the pending entry so the item stays in the list, and tells the user the delete failed.
     */
    @Override
    public void showDeleteFailed(String postId) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        pendingViewObjects.remove(postId);
        ToastUtil.show(getContext(), getString(R.string.dialog_post_delete_failed));
    }

    @Override
    public void showDeleteSuccess(String postId) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        ToastUtil.show(getContext(), getString(R.string.dialog_post_delete_success));

        ViewObject vo = pendingViewObjects.get(postId);
        if (vo == null) {
            return;
        }
        if (adapter == null || recyclerView == null) {
            return;
        }

        // The item's position in the adapter's data, checked below to see whether the first post
        // is the one being removed.
        int pos = adapter.getViewObjectPosition(vo);

        // topViewHeight stays at MAX_VALUE until the header has been measured, and this block is
        // skipped while it does. When the first data item is deleted while the list is scrolled,
        // scrollOffset is rebuilt from the second child's top. For example, topViewHeight 600 and
        // a top of 150 give 450. The result is clamped at 0.
        if (topViewHeight != Integer.MAX_VALUE && recyclerView.getChildAt(0) != null && recyclerView.getChildAt(1) != null) {
            int firstVisiblePosition = recyclerView.getChildPosition(recyclerView.getChildAt(0));
            if (firstVisiblePosition > 0 && pos == 0) {
                int firstItemDistance = recyclerView.getChildAt(1).getTop();
                scrollOffset = topViewHeight - firstItemDistance;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                onScrollOffsetChanged(scrollOffset);
            }
        }
        pendingViewObjects.remove(postId);
        if (vo == null) {
            return;
        }
        // A playing video item releases the shared player before it leaves the list, so playback
        // does not outlive its view.
        if (vo instanceof HeadVideoViewObject || vo instanceof VideoFeedViewObject || vo instanceof VideoDarkViewObject) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
        vo.remove();
    }

    public String getPageName() {
        return getResources().getString(R.string.pagename_user_detail_activity);
    }

    @Override
    public String getOneTrackPath() {
        return "user_detail";
    }

    @Override
    public String getPath() {
        return "mccUser";
    }

    /**
     * Tracking context is available only when the host is a ShortVideoActivity; any other host
     * gives null.
     */
    @Override
    public String getPreModule() {
        return getActivity() instanceof ShortVideoActivity ? ((ShortVideoActivity) getActivity()).getPreModule() : null;
    }

    @Override
    public String getPreOneTrackPath() {
        return getActivity() instanceof ShortVideoActivity ? ((ShortVideoActivity) getActivity()).getPreOneTrackPath() : null;
    }

    /**
     * Resolves the user id, trying in turn the "key_user_id" argument from the bundle provider,
     * the "publisherId" query parameter of the activity's intent data, and finally the id saved in
     * preferences by onSaveInstanceState.
     */
    @Override
    void initData() {
        super.initData();
        if (getActivity() == null) {
            return;
        }

        if (userInfo == null) {
            userInfo = new UserDetailInfo();
        }
        Bundle args = null;
        if (argsProvider != null) {
            args = argsProvider.getBundle();
        }
        if (args != null) {
            userId = args.getString("key_user_id");
        }
        if (TextUtils.isEmpty(userId)) {
            Uri uri = getActivity().getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("publisherId"))) {
                userId = uri.getQueryParameter("publisherId");
            } else {
                // read from preference in case of restoring from background
                userId = getLastReadUserId();
            }
        }
        // offsetStep is a field of the base fragment, set here to 24dp.
        offsetStep = getResources().getDimensionPixelSize(R.dimen.dp_24);
    }

    @Override
    void initListener() {
        super.initListener();
    }

    @Override
    void initView(View view) {
        super.initView(view);

        topbarBgView = view.findViewById(R.id.v_topbar_bg);

        // Exposure is reported only once scrolling settles, not for every frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkAddExposeData();
                }
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a child leaves the window while the list is back at the very top, the top
                // bar is reset to its transparent state.
                int scrollY = recyclerView.computeVerticalScrollOffset();

                if (scrollY == 0) {
                    updateHeaderAlpha(0);
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        List<BaseViewObject> list = new ArrayList<BaseViewObject>();
        UserDetailEmptyObject emptyObject = new UserDetailEmptyObject(getContext());
        list.add(emptyObject);
        adapter.setList(list);
        loadMoreHelper.setNoMoreData(true);
        loadMoreHelper.setIsShowNoMoreData(false);
    }

    @Override
    public void showLoading() {
        List<BaseViewObject> list = new ArrayList<BaseViewObject>();
        LoadingCircleViewObject loadingCircleViewObject = new LoadingCircleViewObject(getContext());
        list.add(loadingCircleViewObject);
        adapter.setList(list);
    }

    /**
     * Pages by the sequence id of the last item in the adapter. When that item yields no model
     * there is nothing to page from, so load-more is switched off.
     */
    @Override
    public void loadMore() {
        int adapterDataListSize = adapter.getDataListSize();
        HomeBaseModel model = (HomeBaseModel) adapter.getData(adapterDataListSize - 1);
        if (model != null) {
            presenter.loadMoreFeeds(userInfo.getId(), model.getSequenceId(), null);
        } else {
            loadMoreHelper.setNoMoreData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 4097 comes from openEditProfile and from call(). On a successful result flagged
        // "key_result", both profile and feed are reloaded, and the same result is passed on to
        // the host activity so the screen that opened it can refresh too.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK && intent.getBooleanExtra("key_result", false)) {
            presenter.loadUserDetail(userInfo.getId());
            presenter.loadUserFeeds(userInfo.getId());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("key_result", true);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BundleProvider) {
            argsProvider = (BundleProvider) context;
        } else {
            argsProvider = new BundleWrapper(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_detail, container, false);
    }

    @Override
    public void onDestroy() {
        pendingViewObjects.clear();
        if (followChanged) {
            NewsStatusManager.updateFollowStatusAndRefresh(getContext(), false, userInfo, followChanged);
        }
        NewsStatusManager.removeNewsStatusChangeListener(this);
        getContext().unregisterReceiver(forwardReceiver);
        super.onDestroy();
    }

    @Override
    public void onDoFollowFailed(Object tag, FollowAbleModel followAbleModel, String message, boolean follow) {

    }

    @Override
    public void onDoFollowStart(Object source, FollowAbleModel model) {

    }

    @Override
    public void onDoFollowed(Object source, FollowAbleModel model, boolean followed) {
        userInfo.setFollowStatus(followed ? 1 : 0);
        userInfo.setFollowerCount(model.getFollowerCount());
        userInfo.fansCount = model.getFollowerCount();
        bindCounts(userInfo);
        setFollowButtonState(followButton, followed);
        setFollowButtonState(topFollowView, followed);

        followChanged ^= true;
    }

    /**
     * Builds the real header. It inflates the layout, looks up every view, swaps it in place of
     * the loading placeholder in headerContainer, adopts the new profile, sizes the background
     * image, sets the fade thresholds, and only then enables binding through autoPlayEnabled and
     * calls bindUserInfo.
     */
    @Override
    public void onLoadDetailSuccess(UserDetailInfo userDetailInfo) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_user_detail, recyclerView, false);
        // Extra top padding equal to the status bar plus the top bar height keeps the header
        // content below the overlaid top bar.
        headerView.setPadding(headerView.getPaddingStart(), headerView.getPaddingTop() + BarUtils.getStatusBarHeight(getActivity()) + headerLayout.getHeight(), headerView.getPaddingEnd(), headerView.getPaddingBottom());
        nameText = headerView.findViewById(R.id.tv_user_name);
        authIconView = headerView.findViewById(R.id.iv_tag);
        infoText = headerView.findViewById(R.id.tv_user_info);
        smallTagContainer = headerView.findViewById(R.id.ll_small_tag);
        authTagText = headerView.findViewById(R.id.tv_user_tag);
        authTagIconView = headerView.findViewById(R.id.iv_tag_icon);
        sloganText = headerView.findViewById(R.id.tv_user_slogan);
        followedLabel = headerView.findViewById(R.id.tv_user_followed);
        followedNumText = headerView.findViewById(R.id.tv_user_followed_num);
        FontUitl.setMiNumFont(followedNumText);
        followLabel = headerView.findViewById(R.id.tv_user_follow);
        followNumText = headerView.findViewById(R.id.tv_user_follow_num);
        FontUitl.setMiNumFont(followNumText);
        followButton = headerView.findViewById(R.id.tv_user_follow_btn);
        editButton = headerView.findViewById(R.id.tv_edit_btn);
        avatarView = headerView.findViewById(R.id.iv_user_avatar);
        detailBgView = headerView.findViewById(R.id.v_user_detail_bg_white);
        followedContainer = headerView.findViewById(R.id.ll_user_followed);
        followContainer = headerView.findViewById(R.id.ll_user_follow);

        outlineProvider = new HeaderOutlineProvider();
        // Clipping to the outline lets HeaderOutlineProvider round the card's top corners.
        detailBgView.setOutlineProvider(outlineProvider);
        detailBgView.setClipToOutline(true);
        headerContainer.removeAllViews();

        headerContainer.addView(headerView);

        followButton.setOnClickListener(view -> this.toggleFollow());
        editButton.setOnClickListener(view -> this.openEditProfile());

        // The id already in use is copied onto the new object before it replaces userInfo, so
        // later loads and pages keep asking for the same user.
        userDetailInfo.setId(userInfo.getId());
        userInfo = userDetailInfo;

        ViewGroup.LayoutParams params = bgImageView.getLayoutParams();
        params.width = bgImageView.getWidth();
        // Background height is 60dp plus 93.33dp plus the status bar and top bar heights, so the
        // image reaches from the screen top to behind the header card.
        params.height = getResources().getDimensionPixelSize(R.dimen.dp_60) +
                getResources().getDimensionPixelSize(R.dimen.dp_93_33) + BarUtils.getStatusBarHeight(getActivity())
                + headerLayout.getHeight();
        bgImageView.setLayoutParams(params);
        if (!getActivity().isDestroyed()) {
            ImageLoader.loadImage(getContext(), userInfo.background, getResources().getDrawable(R.drawable.artboard, getContext().getTheme()), bgImageView);
        }
        bindActionButtons();
        avatarView.setOnClickListener(view -> openAvatarPreview(userInfo.getAvatar(), avatarView));
        titleThreshold = getContext().getResources().getDimensionPixelSize(R.dimen.dp_92);
        avatarThreshold = getContext().getResources().getDimensionPixelSize(R.dimen.dp_112);
        headerHeight2 = headerLayout.getHeight();
        autoPlayEnabled = true;
        bindUserInfo();
        userInfo.setFollowerCount(userDetailInfo.fansCount);

        // The height is read only after layout, when the header has a measured size. The destroyed
        // check covers a post that runs after the activity is gone.
        headerContainer.post(() -> {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            topViewHeight = headerContainer.getHeight();
        });
    }

    /**
     * Syncs one post's counts and one user's follow state published from other screens. Only
     * FollowUserViewObject and UserVideoViewObject items with the matching id change, and the
     * adapter is notified once after the loop, not per item.
     */
    @Override
    public void onNewsStatusChange(boolean isLiked, String newsId, int likeCnt, int commentCnt, boolean isFavorite,
                                   FollowAbleModel followAbleModel, boolean isFollowed, int forwardCnt) {
        List<BaseViewObject> list = this.adapter.getViewObjectList();
        if (list != null && !list.isEmpty()) {
            boolean needNotify = false;

            for (BaseViewObject object : list) {
                if (object != null && object.getData() != null && object.getData() instanceof HomeBaseModel
                        && (object instanceof FollowUserViewObject || object instanceof UserVideoViewObject)) {
                    HomeBaseModel model = (HomeBaseModel) object.getData();
                    String newsId2 = model.getId();
                    if (TextUtils.equals(newsId, newsId2)) {
                        needNotify = true;

                        // The like flag is inferred from how the count moved. A stored 5 and an
                        // incoming 6 mean liked; an incoming 4 means unliked; an equal count
                        // leaves the flag alone.
                        if (likeCnt > model.getLikeCnt()) {
                            model.setLike(true);
                        } else if (likeCnt < model.getLikeCnt()) {
                            model.setLike(false);
                        }

                        model.setLikeCnt(likeCnt);
                        model.setCommentCnt(commentCnt);
                        if (followAbleModel != null) {
                            model.setFollowableRole(followAbleModel);
                        }
                    }
                }
            }

            if (needNotify) {
                adapter.notifyDataSetChanged();
            }
        }

        // When the event concerns the user this page shows, the follow buttons and the fan count
        // are updated too.
        if (isFollowed && followAbleModel != null && userInfo != null && TextUtils.equals(userInfo.getId(),
                followAbleModel.getId())) {
            userInfo.setFollowed(followAbleModel.isFollowed());
            setFollowButtonState(followButton, userInfo.isFollowed());
            setFollowButtonState(topFollowView, userInfo.isFollowed());
            updateFansCount(followAbleModel.getFollowerCount());
        }
    }


    @Override
    public void onOpenModel() {

    }

    /**
     * Pauses the adapter's items and the page timer; onResume starts the timer again.
     */
    @Override
    public void onPause() {
        super.onPause();
        adapter.onContextPause();
        if (timer != null) {
            timer.pauseTimer();
        }
    }

    @Override
    public void onResume() {
        // loadData runs on every resume, so returning to the page refreshes the profile and the
        // feed.
        super.onResume();
        loadData();
        if (timer == null) {
            timer = new Timer("UserDetailFragment");
        }
        timer.startTimer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved for getLastReadUserId, which initData falls back to when neither the arguments nor
        // the intent supply an id.
        PreferenceUtil.getLocalInstance().setString("key_last_read_content_user_detail", userId);
    }

    @Override
    public void onStop() {
        adapter.onContextStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values are read by HeaderOutlineProvider; collapseDistance must be set before the
        // first outline is computed.
        collapseDistance = getResources().getDimensionPixelSize(R.dimen.dp_92);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.dp_10);

        BarUtils.setStatusBarDarkMode(getActivity().getWindow(), false);

        NewsStatusManager.addNewsStatusChangeListener(this);

        initPresenter();

        // When this is the only fragment in the host activity, the data is loaded right away;
        // onResume also calls loadData each time it runs.
        if (getActivity().getSupportFragmentManager().getFragments().size() == 1) {
            loadData();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qxr.feedaction_circle_send_donw");
        // The receiver is unregistered in onDestroy. It is not exported, so only broadcasts from
        // within the app reach it.
        ContextCompat.registerReceiver(getContext(), forwardReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Tracking extras attached when another user's page is opened from this one.
     */
    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("path", "mccUser");
        bundle.putString("pre_page", "UserDetailActivity");
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    /**
     * A newly visible page gets a fresh timer; a hidden page publishes any pending follow change.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            timer = new Timer("UserDetailFragment");
        } else if (followChanged) {
            NewsStatusManager.updateFollowStatusAndRefresh(getContext(), false, userInfo, followChanged);
        }
    }

    @Override
    public void setPresenter(IFeedCirclePresenter iFeedCirclePresenter) {
        presenter = (FeedCirclePresenter) iFeedCirclePresenter;
    }

    @Override
    public void showDetailFailed(String message) {

    }

    /**
     * Shows an error item that carries actionDelegateProvider, so its reload action reaches the
     * loadData delegate registered in initPresenter.
     */
    @Override
    public void showFeedFailed(String message) {
        List<BaseViewObject> viewObjectList = new ArrayList<BaseViewObject>();
        EmptyDataViewObject emptyDataViewObject = new EmptyDataViewObject(getContext(), actionDelegateProvider);
        viewObjectList.add(emptyDataViewObject);
        adapter.setList(viewObjectList);
    }

    /**
     * Replaces the list with the first page. Exposure is reported 100 ms later and autoplay runs
     * after the next layout, each after checking the activity is still alive, since both need
     * laid-out children.
     */
    @Override
    public void showFeedList(List<HomeBaseModel> list) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Load-more is turned on only when the first page has posts.
        if (list != null && list.size() > 0) {
            loadMoreHelper.setLoadMoreEnable(true);
        }
        List<BaseViewObject> voList = presenter.convertToVoList(list);
        adapter.setList(voList);
        ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                checkAddExposeData();
            }
        }, 100);

        UserDetailFragment.this.recyclerView.post(() -> {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            UserDetailFragment userDetailFragment = UserDetailFragment.this;
            userDetailFragment.autoPlayVideo();
            UserDetailFragment.this.refreshAll();
        });

    }

    @Override
    public void showLoadMoreFailed(String message, ViewObject viewObject) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        loadMoreHelper.setLoadMoreFinished(false);
    }

    @Override
    public void showLoadMoreSuccess(List<HomeBaseModel> data, ViewObject viewObject) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // A non-empty page is appended and autoplay is retried after layout; an empty page means
        // the end of the feed.
        if (data != null && !data.isEmpty()) {
            List<BaseViewObject> voList = presenter.convertToVoList(data);
            adapter.addAll(voList);
            loadMoreHelper.setLoadMoreFinished(true);
            UserDetailFragment.this.recyclerView.post(() -> {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                autoPlayVideo();
            });
        } else {
            loadMoreHelper.setNoMoreData(true);
        }


    }

    @Override
    public void hideLoading() {

    }

    /**
     * Selected state drives the button's followed styling, and the label switches to match. A null
     * button is ignored because the header button does not exist before the profile loads.
     */
    protected void setFollowButtonState(TextView followButton, boolean stateFollowed) {
        if (followButton == null) {
            return;
        }
        followButton.setSelected(stateFollowed);
        followButton.setText(stateFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
        followButton.requestLayout();
    }

    @Override
    View createHeaderView() {
        headerContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout
                .header_circle_layout, recyclerView, false);
        headerContainer.addView(LayoutInflater.from(getContext()).inflate(R.layout
                .header_user_loading, recyclerView, false));
        return headerContainer;
    }

    @Override
    public void onFirstItemVisible() {
        super.onFirstItemVisible();
        bindUserInfo();
    }

    protected String getLastReadUserId() {
        return PreferenceUtil.getLocalInstance().getString("key_last_read_content_user_detail");
    }

    /**
     * Fades in the top bar background once the scroll passes titleThreshold, and the top name once
     * it passes avatarThreshold. Example: titleThreshold 276, headerHeight2 150 and scrollOffset
     * 351 give alpha 0.5, clamped at 1. Below the threshold the bar is transparent, with light
     * status bar icons and a white back icon.
     */
    private void updateHeaderAlpha(int yScroll) {
        int deltaY = yScroll;
        if (autoPlayEnabled && deltaY > titleThreshold) {
            topNameView.setVisibility(View.VISIBLE);
            float alpha = (float) (scrollOffset - titleThreshold) / headerHeight2;
            if (alpha > 1) {
                alpha = 1;
            }
            topbarBgView.setAlpha(alpha);
            backButton.setImageResource(R.drawable.selector_detail_back_new);
            BarUtils.setStatusBarDarkMode(getActivity().getWindow(), true);
        } else {
            topbarBgView.setAlpha(0);
            BarUtils.setStatusBarDarkMode(getActivity().getWindow(), false);
            backButton.setImageResource(R.drawable.ic_detail_back_new_white_p);
        }

        if (autoPlayEnabled && deltaY > avatarThreshold) {
            topNameView.setVisibility(View.VISIBLE);
            float alpha = (float) (scrollOffset - avatarThreshold) / headerHeight2;
            if (alpha > 1) {
                alpha = 1;
            }
            topNameView.setAlpha(alpha);
        } else {
            topNameView.setVisibility(View.GONE);
        }

        // The follow button's distance below the top bar is measured once, and kept only when it
        // is positive, so an unlaid or scrolled-past button does not set a wrong threshold.
        if (scrollThreshold == Integer.MAX_VALUE && followButton != null) {
            int[] followBtnLoc = new int[2];
            followButton.getLocationInWindow(followBtnLoc);
            int headerBottom = headerLayout.getBottom();
            int threshold = followBtnLoc[1] - headerBottom;
            if (threshold > 0) {
                scrollThreshold = threshold;
            }
        }
    }

    @Override
    public void call(Context context, int actionId, HomeBaseModel data, ViewObject<?> viewObject) {
        if (QuickClickUtils.isQuick()) {
            return;
        }
        if (actionId == R.id.item_action_follow_basic_information) {
            Intent intent = new Intent("com.qxr.feed.action.USER");
            intent.putExtra("key_user_id", data.getFollowableRole().getId());
            startActivityForResult(intent, 4097);
        } else if (actionId == R.id.item_action_follow) {
            ToastUtil.show(getContext(), "FollowClick");
        }
    }

    @Override
    public void onScrollOffsetChanged(int yScroll) {
        super.onScrollOffsetChanged(yScroll);
        DialogUtil.dismissDialog(false);
        if (detailBgView != null) {
            detailBgView.invalidateOutline();
        }

        updateHeaderAlpha(yScroll);
    }

    /**
     * pageType selects the fans list ("page_fans") or the following list ("page_follow"); the
     * title and the ownership flag go along for the target screen.
     */
    private void openFollowPage(String pageType, String title) {
        Intent intent = new Intent(getContext(), FollowFansActivity.class);
        intent.putExtra("extra_uid", userInfo.getId());
        intent.putExtra("page_type", pageType);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_ismyself", userInfo.myself);
        ActivityUtil.startActivityWithAnim(getActivity(), intent);
    }

    private void updateFansCount(int count) {
        if (followedNumText != null) {
            followedNumText.setText(String.valueOf(count));
        }
    }

    /**
     * Remembers which list item the post belongs to, so the success callback can find and remove
     * it once the server confirms.
     */
    private void requestDeletePost(ViewObject vo, FollowUserModel data) {
        String postId = data.getId();
        pendingViewObjects.put(postId, vo);
        presenter.deleteContent(postId);
    }

    private void openUserPage(HomeBaseModel data, String pageName) {
        if (QuickClickUtils.isQuick()) {
            return;
        }
        AppUtil.openUserActivity(getContext(), data, preOpenModel());
    }

    /**
     * The "following" figure is circles plus users, so 3 circles and 12 users show 15.
     */
    private void bindCounts(UserDetailInfo userDetailInfo) {
        updateFansCount(userDetailInfo.fansCount);
        followNumText.setText(String.valueOf(userDetailInfo.followCircleCount + userDetailInfo.followUserCount));
    }

    private void onViewObjectBound(ViewObject vo) {
    }

    /**
     * Opens the original content a forwarded post points to, unless it is missing or already
     * deleted.
     */
    private void openForwardContent(FollowUserModel data) {
        if (QuickClickUtils.isQuick()
                || data == null
                || data.getForwardUserContent() == null
                || data.getForwardUserContent().isDeleted()) {
            return;
        }
        AppUtil.openUserActivity(getContext(), data.getForwardUserContent(), preOpenModel());
        getResources().getString(R.string.pagename_dynamic_click_content);
    }

    /**
     * Counts a successful forward. The first list item whose data id matches the broadcast's
     * "forward_id" has its forward count raised by one, and the search stops there.
     */
    private class ForwardSendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            if ("com.qxr.feedaction_circle_send_donw".equals(intent.getAction())) {
                String contentId = intent.getStringExtra("forward_id");
                for (BaseViewObject vo : adapter.getList()) {
                    if (vo instanceof AbsNewsViewObject) {
                        AbsNewsViewObject abv = (AbsNewsViewObject) vo;
                        if (contentId.equals(abv.getDataId())) {
                            abv.updateForwardCnt(((HomeBaseModel) abv.getData()).getForwardCnt() + 1);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the photo viewer on the avatar alone. The avatar's on-screen rectangle and size go
     * along so the viewer can start from where the image sits.
     */
    private void openAvatarPreview(String avaratUrl, ImageView view) {
        if (QuickClickUtils.isQuick() || TextUtils.isEmpty(avaratUrl)) {
            return;
        }

        List<Image> mImages = new ArrayList<>();
        mImages.add(new Image());
        mImages.get(0).url = avaratUrl;
        mImages.get(0).originUrl = avaratUrl;
        Intent intent = new Intent("com.qxr.feed.action.PHOTO");
        GallaryData gallaryData = new GallaryData();
        gallaryData.mRectList.clear();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        gallaryData.mRectList.add(new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight()));
        mImages.get(0).width = view.getWidth();
        mImages.get(0).height = view.getHeight();
        mImages.get(0).originUrl = mImages.get(0).url;
        gallaryData.imageList = mImages;
        gallaryData.position = 0;
        intent.putExtra("key_gallery_data", gallaryData);
        getContext().startActivity(intent);
    }
}
