/*
 * Binds one DocInfo to an author row on a detail page, showing avatar, name, follow button and a
 * one-line subtitle. The subtitle is built from verification text, publish date and play count.
 * Taps are not handled here: the follow button and the whole row each pass their own view id to
 * raiseAction, and the action delegate does the work. A partial rebind with a Boolean payload only
 * redraws the follow button, and any other payload runs the full bind. The holder's exposure
 * callback forwards to reportShow when a view object is set, and reportShow records the row once
 * per object.
 */
package com.miui.home.feed.ui.listcomponets.detail;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class DetailCenterAuthorFollowViewObject extends ViewObject<DetailCenterAuthorFollowViewObject.ViewHolder> {
    private boolean hasSensorRelatedSearchExposed = false;

    public DetailCenterAuthorFollowViewObject(Context context, Object data, ActionDelegateFactory actionDelegatefactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegatefactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {

        // A screen size of 5.5 or less picks the small layout; for example 5.5 gives the small one
        // and 5.6 the regular one.
        if (ScreenUtil.getPhysicsScreenSize(getContext()) <= 5.5) {
            return R.layout.layout_video_center_follow_small;
        }
        return R.layout.layout_video_center_follow;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        final DocInfo doc = (DocInfo) getData();
        // With no doc, only the follow button is hidden and the method returns, so avatar, name
        // and subtitle keep whatever a previous bind put in this recycled holder.
        if (doc == null) {
            holder.followButton.setVisibility(View.GONE);
            return;
        }
        final AuthorModel authorInfo = doc.authorInfo;
        // With no author, the row shows the default avatar without name, follow button or click
        // listeners, but the subtitle is still filled from the doc.
        if (authorInfo != null) {
            // An empty avatar URL loads the default drawable directly; otherwise the URL is loaded
            // with the default drawable passed along as well.
            if (TextUtils.isEmpty(authorInfo.getAvatar())) {
                ImageLoader.loadCircleImageWithStroke(getContext(), R.drawable.default_avatar, holder.icon);
            } else {
                ImageLoader.loadCircleImageWithStroke(getContext(), authorInfo.getAvatar(), R.drawable.default_avatar, holder.icon);
            }

            holder.name.setText(authorInfo.getName());

            // isFollowAble only decides visibility; the click listener below is attached either
            // way.
            if (authorInfo.isFollowAble) {
                holder.followButton.setVisibility(View.VISIBLE);
                updateFollowTv(holder.followButton, authorInfo.isFollowed());
            } else {
                holder.followButton.setVisibility(View.GONE);
            }

            holder.followButton.setOnClickListener(view -> {
                // When isQuick500 reports a repeated tap, a failure toast matching the current
                // state is shown (cancel-follow text if already followed, follow text otherwise),
                // and no action is raised.
                if (QuickClickUtils.isQuick500()) {
                    ToastUtil.show(getContext(), authorInfo.isFollowed() ? getContext().getString(R.string.cancel_follow_fail) : getContext().getString(R.string.follow_fail));
                    return;
                }
                raiseAction(R.id.tv_detail_simple_order);
            });

            holder.itemView.setOnClickListener(v -> raiseAction(R.id.video_detail_author_follow));
        } else {
            // Listeners and name are reset because holders are reused, and a row without an author
            // must not keep handlers for an earlier author.
            ImageLoader.loadCircleImageWithStroke(getContext(), R.drawable.default_avatar, holder.icon);
            holder.name.setText(null);
            holder.followButton.setVisibility(View.GONE);
            holder.followButton.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }
        showDocInfo(doc, holder);
    }

    /**
     * Runs its body at most once: the first call with non-null data sets the flag, and every later
     * call returns at once.
     */
    private void reportShow() {
        if (hasSensorRelatedSearchExposed || data == null) {
            return;
        }
        hasSensorRelatedSearchExposed = true;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, List<Object> payloads) {
        // A null or empty payload list does nothing, not even a full bind.
        if (payloads != null && (!payloads.isEmpty())) {
            Object object = payloads.get(0);
            // A Boolean payload carries the new followed state, so only the button's selected
            // state and label change.
            if (object instanceof Boolean) {
                updateFollowTv(holder.followButton, (boolean) object);
            } else {
                onBindViewHolder(holder);
            }
        }
    }

    /**
     * A followed author gets the selected state and the followed label; otherwise the button is
     * unselected and shows the follow label.
     */
    private void updateFollowTv(TextView followRightTv, boolean isFollowed) {
        followRightTv.setSelected(isFollowed);
        followRightTv.setText(isFollowed ? R.string.tab_followed_str : R.string.follow_btn_str);
    }

    /**
     * The row counts as shown when ViewUtil.isViewShowOneThird holds; reportShow reaches the view
     * object only if bindedViewObject has been set.
     */
    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        public DetailCenterAuthorFollowViewObject bindedViewObject;
        public TextView followButton;
        public ImageView icon;
        public TextView name;
        public TextView subtitle;
        public LinearLayout mLlDocInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            followButton = itemView.findViewById(R.id.follow_right_tv);
            icon = itemView.findViewById(R.id.follow_iv);
            name = itemView.findViewById(R.id.follow_tv_up);
            subtitle = itemView.findViewById(R.id.follow_tv_bellow);
            mLlDocInfo = itemView.findViewById(R.id.follow_text_ll);
        }

        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void reportShow() {
            if (bindedViewObject != null) {
                bindedViewObject.reportShow();
            }
        }
    }


    /**
     * With no verification text the subtitle is the date alone, or the date, a space and the play
     * string. With verification text, the measuring waits for a posted runnable, because the width
     * is only known after layout.
     */
    private void showDocInfo(DocInfo docInfo, ViewHolder holder) {
        if (docInfo == null || holder == null) {
            return;
        }
        String verifiedInfo = docInfo.userVerifiedContent;
        String dateStr = DateUtil.format(docInfo.publishTime);
        String playStr = "";
        // Counts of zero or less leave playStr empty; larger counts go through NumUtils.format
        // into the video_news_detail_info template.
        if (docInfo.videoPlayCnt > 0) {
            playStr = String.format(getContext().getResources().getString(R.string.video_news_detail_info), NumUtils.format(getContext(), docInfo.videoPlayCnt));
        }
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(verifiedInfo)) {
            final String finalPlayStr = playStr;
            // 按可用宽度依次尝试：认证信息+日期+播放数、认证信息+日期、仅认证信息
            holder.mLlDocInfo.post(() -> {
                TextPaint paint = holder.subtitle.getPaint();
                // The available width is read from the container, not the subtitle, and only
                // inside the posted runnable.
                int tvWidth = holder.mLlDocInfo.getWidth();
                builder.append(verifiedInfo).append(" ").append(dateStr);
                String s = builder.toString();
                float length1 = paint.measureText(s);
                builder.append(" ").append(finalPlayStr);
                String s2 = builder.toString();
                float length2 = paint.measureText(s2);
                // Example: width 300, "verified date" measuring 250 and the longer string
                // measuring 320 fails the first test and passes the second, so the subtitle shows
                // verification and date without the play count.
                if (paint != null && length2 <= tvWidth) {
                    holder.subtitle.setText(s2);
                } else if (length1 <= tvWidth) {
                    holder.subtitle.setText(s);
                } else {
                    holder.subtitle.setText(verifiedInfo);
                }
            });
        } else {
            if (TextUtils.isEmpty(playStr)) {
                holder.subtitle.setText(dateStr);
            } else {
                holder.subtitle.setText(builder.append(dateStr).append(" ").append(playStr).toString());
            }
        }
    }
}
