/*
 * Shows one followable search result, a person or a circle, as a list row and handles its follow
 * and select actions. onBindViewHolder fills the whole row, marking the hot key in the name, while
 * the payload bind and updateFollowStatus refresh only the follow state and follower count. The
 * mIsSelectMode flag picks the layout, the button text and what a click does. Follow taps go
 * through a FollowPresenter2 with this row as listener, and onDoFollowed passes the result to
 * NewsStatusManager.
 */
package com.miui.home.feed.ui.listcomponets.circle;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.business.ui.follow.ValueHolder;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.FollowPresenter2;
import com.qxr.feed.R;

import java.text.DecimalFormat;
import java.util.List;

public class SearchViewObject extends ViewObject<SearchViewObject.ViewHolder>
        implements View.OnClickListener, FollowPresenter2.FollowListener {
    /**
     * Supplies the current search key that is marked in the name on each full bind.
     */
    private ValueHolder mHotKeyProvider;

    private FollowAbleModel mData;

    /**
     * The layout is chosen from this flag, so it must be set before the row's view is created;
     * changing it later alters the text and click handling but not the layout.
     */
    public boolean mIsSelectMode;

    public SearchViewObject(Context context, ValueHolder hotKeyProvider, FollowAbleModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        this.mHotKeyProvider = hotKeyProvider;
        this.mData = data;
    }

    @Override
    public int getLayoutId() {
        return mIsSelectMode ? R.layout.item_layout_search_circle_selected : R.layout.item_followable_search;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        if (mData == null) return;
        String key = mHotKeyProvider.getValue();
        String name = mData.getName();
        // Name and key are both HTML-encoded before the swap so that markup characters in either
        // stay plain text; String.replace marks every case-sensitive match, e.g. name "A&B" with
        // key "&" becomes "A<font ...>&amp;</font>B".
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
            // highlight the search key inside the name
            String result = TextUtils.htmlEncode(name).replace(TextUtils.htmlEncode(key),
                    "<font color='#4D81B4'>" + TextUtils.htmlEncode(key) + "</font>");
            holder.name.setText(Html.fromHtml(result));
        } else {
            holder.name.setText(name);
        }

        ViewUtil.displayTextview(holder.summary, mData.getSlogan());
        updateFollowCountUI(holder.info, mData.getFollowerCount());

        if (mIsSelectMode) {
            holder.actionButton.setText(R.string.select_circle);
        } else {
            updateFollowBtnUI(holder, mData);
        }

        holder.actionButton.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
        // Circles get a rounded image with a stroke over a default circle background, and other
        // accounts get a circular avatar; each falls back to its own default drawable.
        if (mData.isCircle()) {
            holder.icon.setBackgroundResource(R.drawable.bg_circle_default);
            ImageLoader.loadRoundImageWithStroke(getContext(), mData.getAvatar(),
                    getContext().getResources().getDrawable(R.drawable.ic_circle_white, getContext().getTheme()),
                    holder.icon);
        } else {
            ImageLoader.loadCircleImage(getContext(), mData.getAvatar(),
                    getContext().getResources().getDrawable(R.drawable.default_avatar, getContext().getTheme()),
                    holder.icon);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        // A payload bind refreshes only the follow button (outside select mode) and the follower
        // count. Name, summary and icon are left as they are.
        super.onBindViewHolder(holder, payloads);
        if (!mIsSelectMode) {
            updateFollowBtnUI(holder, mData);
        }
        updateFollowCountUI(holder.info, mData.getFollowerCount());
    }

    private void updateFollowBtnUI(ViewHolder viewHolder, FollowAbleModel model) {
        if (viewHolder == null || model == null) return;
        // The button's selected state follows the follow flag, and its text depends on the model
        // type: join wording for circles, follow wording for everyone else.
        boolean isFollowed = AuthorModel.isAuthorFollowed(model);
        viewHolder.actionButton.setSelected(isFollowed);
        if (TextUtils.equals(FollowAbleModel.TYPE.circle.toString(), model.getType())) {
            viewHolder.actionButton.setText(isFollowed ? R.string.circle_joined_text : R.string.circle_join_text);
        } else {
            viewHolder.actionButton.setText(isFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
        }
        viewHolder.actionButton.requestLayout();
    }

    public void updateFollowCountUI(TextView textView, int followCount) {
        Resources resources = getContext().getResources();
        int followerCount = followCount;
        String followedStr;
        // From 10000 up the count is shortened: Chinese locales divide by 10000 and add a resource
        // suffix (25000 gives "2.5"), while others divide by 1000 and add "K followers" (25000
        // gives "25.0K followers"). Smaller counts use the plural resource.
        if (followerCount >= 10000) {
            String country = resources.getConfiguration().locale.getLanguage();
            // getLanguage returns the language code, so this branch is taken for "zh".
            if(country.endsWith("zh")) {
                followedStr = new DecimalFormat("###.0").format(followerCount / 10000f)
                        + resources.getString(R.string.detail_followed_num_big);
            } else {
                followedStr = new DecimalFormat("###.0").format(followerCount / 1000f)
                        + "K followers";
            }
        } else {
            followedStr = resources.getQuantityString(R.plurals.detail_followed_num, followerCount, followerCount);
        }
        textView.setText(followedStr);
    }

    @Override
    public void onClick(View view) {
        // In select mode every click, on the button or on the row, raises the select action with
        // this row's data.
        if (mIsSelectMode) {
            raiseAction(R.id.item_action_circle_select, getData());
        } else {
            FollowAbleModel model = (FollowAbleModel) getData();
            if (view.getId() == R.id.tv_author_detail_follow) {
                // The new follow state is the opposite of the current one. Page and source are set
                // on the model before the request is sent.
                boolean isFollow = !model.isFollowed();
                model.setPage("main_follow_author_search");
                model.setFollowSource("main_follow_author_search");
                new FollowPresenter2(this).follow(model, model, isFollow);
            } else {
                // A row click opens the author page only for non-circle items; a click on a circle
                // row does nothing here.
                if (!model.isCircle()) {
                    Intent intent = new Intent("com.qxr.feed.action.AUTHOR");
                    intent.putExtra("key_author_id", model.getCpAuthorId());
                    intent.putExtra("key_local_id", model.getLocalId());
                    getContext().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDoFollowStart(Object source, FollowAbleModel model) {

    }

    @Override
    public void onDoFollowed(Object source, FollowAbleModel model, boolean isFollowed) {
        // After a successful follow or unfollow, the shared follow status is updated and refreshed
        // through NewsStatusManager.
        NewsStatusManager.updateFollowStatusAndRefresh(getContext(), false, model, true);
    }

    @Override
    public void onDoFollowFailed(Object source, FollowAbleModel model, String msg, boolean isToUnFollow) {

    }

    public void setIsSelectMode(boolean isSelectMode) {
        this.mIsSelectMode = isSelectMode;
    }

    /**
     * Both layouts are looked up by the same view ids.
     */
    public static class ViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView summary;
        public TextView info;
        public TextView actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_author);
            name = itemView.findViewById(R.id.tv_author);
            summary = itemView.findViewById(R.id.tv_author_subtitle);
            info = itemView.findViewById(R.id.tv_author_followed_num);
            actionButton = itemView.findViewById(R.id.tv_author_detail_follow);
        }
    }

    public String getDataId() {
        // Returns an empty string when there is no data or the data has no id.
        return mData != null && mData.getId() != null ? mData.getId() : "";
    }

    public void updateFollowStatus(FollowAbleModel model) {
        if (model == null) return;
        // Copies only the follow flag and count from the given model into this row's own data,
        // then notifies with it.
        mData.setFollowed(model.isFollowed());
        mData.setFollowerCount(model.getFollowerCount());
        notifyChanged(mData);
    }
}
