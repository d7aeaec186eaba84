/*
 * Binds one reply comment in a list. It shows the comment text in a collapsible view and, when it
 * applies, a quoted line naming the user and text being replied to, plus that source's first
 * image. A tap on the text raises the reply action, and a long press starts action mode.
 * highLighte sets a flag and a fresh token object, and a full bind paints the highlight colour.
 * removeHighLight clears the flag and sends that token as a change payload, so the payload bind
 * fades the existing background instead of rebinding. removeHighLight therefore depends on the
 * token made by an earlier highLighte.
 */
package com.miui.entertain.videofeed.viewobject;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ActionPopMenu;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.qxr.feed.R;

import java.util.List;

public class EntertainReplyCommentViewObject extends EntertainAbsCommentViewObject<EntertainReplyCommentViewObject.ViewHolder> {
    private static final String TAG = "AbsCommentViewObject";
    private CommentModel mModel;
    /**
     * Review id this object was built with; when it equals the model's sourceReviewId, the quoted
     * reply line is hidden.
     */
    private String mReplyReviewId;
    private boolean mHighLight;
    /**
     * Identity token used as the change payload; the payload bind compares it by reference, so
     * only this object's own notification starts the fade.
     */
    private Object mHighLightObject;

    public EntertainReplyCommentViewObject(Context context, String feedPageScene, String feedPageName, String replyReviewId,
                                           Object object, ActionDelegateFactory actionDelegateFactory,
                                           ViewObjectProvider viewObjectProvider) {
        super(context, feedPageScene, feedPageName, object, actionDelegateFactory, viewObjectProvider);
        mModel = (CommentModel) object;
        mReplyReviewId = replyReviewId;
    }

    /**
     * Each call makes a new token so a later notification can be matched by identity; the colour
     * itself appears on the next full bind.
     */
    public void highLighte() {
        mHighLight = true;
        mHighLightObject = new Object();
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than the comment text go to the base class; a text click raises
        // the reply action with this model.
        if (v.getId() != R.id.ct_comment) {
            super.onClick(v);
            return;
        }
        raiseAction(R.id.btn_comment_reply, mModel);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false for other views leaves their long press unhandled here; only the comment
        // text enters action mode.
        if (v.getId() != R.id.ct_comment) {
            return false;
        }
        startActionMode(v);
        return true;
    }

    /**
     * Sends a partial update carrying the token rather than a full rebind, so the payload bind can
     * animate the current background away.
     */
    public void removeHighLight() {
        mHighLight = false;
        notifyChanged(mHighLightObject);
    }

    @Override
    public void onBindViewHolder(EntertainReplyCommentViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (!TextUtils.isEmpty(mModel.textCommentContent)) {
            holder.mCtCollapsibleTextView.setText(mModel.textCommentContent);
            holder.mCtCollapsibleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mCtCollapsibleTextView.setVisibility(View.GONE);
        }
        // Holders are recycled, so the text is collapsed on every bind rather than keeping another
        // item's expanded state.
        holder.mCtCollapsibleTextView.setExpand(false);
        holder.mCtCollapsibleTextView.setOnLongClickListener(this);
        holder.mCtCollapsibleTextView.setOnClickListener(this);
        holder.mCtCollapsibleTextView.setSelected(mIsInActionMode);

        // The quote is hidden when there is no source user, when the source is the review this
        // object was built with, or when the source has neither text nor an image list. A
        // non-empty images list shows the thumbnail. With an empty source text, the quote shows an
        // empty string.
        if (TextUtils.isEmpty(mModel.sourceUserName) || mReplyReviewId.equals(mModel.sourceReviewId)
            || (TextUtils.isEmpty(mModel.sourceContentDocuments) && mModel.sourceImages == null)) {
            holder.mReplyLine.setVisibility(View.GONE);
            holder.mTvReply.setVisibility(View.GONE);
            holder.mCommentReplyPic.setVisibility(View.GONE);
        } else {
            holder.mReplyLine.setVisibility(View.VISIBLE);
            holder.mTvReply.setVisibility(View.VISIBLE);
            holder.mTvReply.setText(holder.mReplyLine.getResources().getString(R.string.comment_reply_reply, mModel.sourceUserName,
                    TextUtils.isEmpty(mModel.sourceContentDocuments) ? "" : mModel.sourceContentDocuments));

            // Only the first source image is loaded and opened on tap.
            if (mModel.sourceImages != null && !mModel.sourceImages.isEmpty()) {
                ImageLoader.loadRoundImageWithStroke(getContext(), mModel.sourceImages.get(0).scaleUrl, holder.mCommentReplyPic);
                holder.mCommentReplyPic.setVisibility(View.VISIBLE);
                holder.mCommentReplyPic.setOnClickListener(v -> PhotoUtil.openPhoto(getContext(), holder.mCommentReplyPic, mModel.sourceImages.get(0)));
            } else {
                holder.mCommentReplyPic.setVisibility(View.GONE);
            }
        }

        // The background is set or cleared on every full bind, so a recycled holder never keeps
        // another item's highlight.
        if (mHighLight) {
            Resources resources = holder.itemView.getResources();
            holder.itemView.setBackground(new ColorDrawable(resources.getColor(R.color.item_high_light, getContext().getTheme())));
        } else {
            holder.itemView.setBackground(null);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        for (Object payload : payloads) {
            // Fades only when the payload is this object's token and the flag was already cleared.
            // The background's alpha goes from 255 to 0 over 600 ms while slowing down. The
            // drawable stays attached but transparent until the next full bind.
            if (payload == mHighLightObject && !mHighLight) {
                Drawable background = holder.itemView.getBackground();
                if (background != null) {
                    ObjectAnimator animator = ObjectAnimator.ofInt(background,
                            "alpha", 255, 0);
                    animator.setDuration(600);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                }
            } else if (payload instanceof ActionPopMenu.Menu) {
                holder.mCtCollapsibleTextView.setSelected(mIsInActionMode);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_reply;
    }

    public static class ViewHolder extends EntertainAbsCommentViewObject.ViewHolder {
        public ImageView mCommentReplyPic;
        public View mReplyLine;
        public TextView mTvReply;
        public CollapsibleTextLayout mCtCollapsibleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mCommentReplyPic = itemView.findViewById(R.id.iv_comment_reply);
            mReplyLine = itemView.findViewById(R.id.line);
            mTvReply = itemView.findViewById(R.id.comment_reply);
            mCtCollapsibleTextView = itemView.findViewById(R.id.ct_comment);
        }
    }
}
