/*
 * Binds one reply in a reply list: its text, an optional quote of the reply it answers, and a
 * temporary highlight. highLighte sets a flag so the next full bind paints the highlight colour.
 * removeHighLight clears the flag and sends a fresh token object as payload; partial bind matches
 * that token by identity and fades the background from alpha 255 to 0 over 600 ms. highLighte must
 * therefore run before removeHighLight, so the token exists.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.animation.ObjectAnimator;
import android.content.Context;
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

public class ReplyCommentViewObject extends AbsCommentViewObject<ReplyCommentViewObject.ViewHolder> {
    private static final String TAG = "AbsCommentViewObject";
    private CommentModel mModel;
    /**
     * The reviewId of the comment whose replies are listed; a reply that answers it directly gets
     * no quote line.
     */
    private String mReplyReviewId;

    public ReplyCommentViewObject(Context context, String stockId, String docId, String replyReviewId, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectProvider footProvider) {
        super(context, stockId, docId, data, actionDelegateFactory, footProvider);
        this.mModel = (CommentModel) data;
        this.mReplyReviewId = replyReviewId;
    }

    private boolean mHighLight;
    /**
     * A new Object for each highlight, used only as an identity token in payloads.
     */
    private Object mHighLightObject;


    public void highLighte() {
        mHighLight = true;
        mHighLightObject = new Object();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_reply;
    }

    /**
     * Overridden without calling super, so a click on the comment text does nothing here.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public boolean onLongClick(View view) {
        if (view.getId() != R.id.ct_comment) {
            return false;
        }
        startActionMode(view);
        return true;
    }

    public void removeHighLight() {
        mHighLight = false;
        notifyChanged(mHighLightObject);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (!TextUtils.isEmpty(mModel.textCommentContent)) {
            holder.mCtCollapsibleTextView.setText(mModel.textCommentContent);
            holder.mCtCollapsibleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mCtCollapsibleTextView.setVisibility(View.GONE);
        }
        holder.mCtCollapsibleTextView.setExpand(false);
        holder.mCtCollapsibleTextView.setOnLongClickListener(this);
        holder.mCtCollapsibleTextView.setOnClickListener(this);
        holder.mCtCollapsibleTextView.setSelected(mIsInActionMode);
        // mReplyReviewId must be non-null here. The quote shows only when the source author is
        // known, the source is a different reply, and the source has text or a non-null image
        // list. With replyReviewId A, a source of A hides it, while a source of B from a named
        // author shows it.
        if (!TextUtils.isEmpty(mModel.sourceUserName)
                && !mReplyReviewId.equals(mModel.sourceReviewId) &&
                (!TextUtils.isEmpty(mModel.sourceContentDocuments) || mModel.sourceImages != null)) {
            holder.mReplyLine.setVisibility(View.VISIBLE);
            holder.mTvReply.setVisibility(View.VISIBLE);
            // Empty text is passed instead of null so the formatted string does not contain the
            // word null.
            holder.mTvReply.setText(holder.mReplyLine.getResources().getString(R.string.comment_reply_reply, mModel.sourceUserName, TextUtils.isEmpty(mModel.sourceContentDocuments) ? "" : mModel.sourceContentDocuments));
            // sourceImages can be non-null but empty, which passes the check above yet shows no
            // picture.
            if (mModel.sourceImages != null && !mModel.sourceImages.isEmpty()) {
                ImageLoader.loadRoundImageWithStroke(getContext(), mModel.sourceImages.get(0).scaleUrl, holder.mCommentReplyPic);
                holder.mCommentReplyPic.setVisibility(View.VISIBLE);
                holder.mCommentReplyPic.setOnClickListener(v -> PhotoUtil.openPhoto(getContext(), holder.mCommentReplyPic, mModel.sourceImages.get(0)));
            } else {
                holder.mCommentReplyPic.setVisibility(View.GONE);
            }
        } else {
            holder.mReplyLine.setVisibility(View.GONE);
            holder.mTvReply.setVisibility(View.GONE);
            holder.mCommentReplyPic.setVisibility(View.GONE);
        }

        // The background is set in both branches because a recycled holder may still carry an
        // earlier highlight.
        if(mHighLight){
            holder.itemView.setBackground(new ColorDrawable(holder.itemView.getResources().getColor(R.color.item_high_light,getContext().getTheme())));
        } else {
            holder.itemView.setBackground(null);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        for(Object payload : payloads){
            // Identity comparison: only this object's current token triggers the fade, and only
            // once the flag is cleared. The existing background drawable is animated in place
            // rather than replaced.
            if(payload == mHighLightObject){
                if(!mHighLight){
                    Drawable drawable = holder.itemView.getBackground();
                    if(drawable != null){
                        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(drawable, "alpha", 255, 0);
                        objectAnimator.setDuration(600);
                        objectAnimator.setInterpolator(new DecelerateInterpolator());
                        objectAnimator.start();
                    }
                }
            } else if(payload instanceof ActionPopMenu.Menu) {
                holder.mCtCollapsibleTextView.setSelected(mIsInActionMode);
            }
        }
    }

    /**
     * Looks up the reply views once per inflated row.
     */
    public static class ViewHolder extends AbsCommentViewObject.ViewHolder {
        public CollapsibleTextLayout mCtCollapsibleTextView;
        public ImageView mCommentReplyPic;
        public View mReplyLine;
        public TextView mTvReply;

        public ViewHolder(View itemView) {
            super(itemView);
            mCommentReplyPic = itemView.findViewById(R.id.iv_comment_reply);
            mReplyLine = itemView.findViewById(R.id.line);
            mTvReply = itemView.findViewById(R.id.comment_reply);
            mCtCollapsibleTextView = itemView.findViewById(R.id.ct_comment);
        }
    }
}
