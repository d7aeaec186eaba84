/*
 * Binds one notification into a list row and handles taps on it. bind fills the sender header, an
 * optional quoted comment, the subject article card and a one-time highlight, then hands over to
 * bindContent for the subclass's own views. One click listener serves the header, article card and
 * reply area and branches on the tapped view's id: the reply area opens comment details with an
 * author built from the header or sender, the article opens the publisher's page or the subject
 * URL, and the header may open the sender's page.
 */
package com.miui.newhome.business.ui.notification.listcomponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.model.bean.notification.NotificationBase;
import com.miui.newhome.business.model.bean.notification.NotificationComment;
import com.miui.newhome.business.model.bean.notification.NotificationLike;
import com.miui.newhome.business.model.bean.notification.NotificationSubject;
import com.miui.newhome.business.ui.commens.CommentDetailActivity;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DateUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.AvatarTagView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public abstract class NotificationBaseViewObject<T extends NotificationBaseViewObject.ViewHolder> extends ViewObject<T> {
    /**
     * Same object as the model handed to super; bind does nothing while it is null.
     */
    protected NotificationBase notification;
    private Drawable placeholderDrawable;

    public NotificationBaseViewObject(Context context, NotificationBase model, ActionDelegateFactory factory, ViewObjectFactory viewObjectFactory) {
        super(context, model, factory, viewObjectFactory);
        this.notification = model;
        // Loaded once per view object and reused as the placeholder for the article thumbnail on
        // every bind.
        placeholderDrawable = getContext().getResources().getDrawable(R.drawable.ic_nograph, getContext().getTheme());
    }

    public void bind(T viewHolder) {
        if (notification == null) {
            return;
        }

        // getSender() and getSubject() are used without null checks, so a notification reaching
        // this point must carry both.
        ImageLoader.loadCircleImage(getContext(), notification.getSender().authorAvatarUrl, viewHolder.head.getAvatar());
        // Without auth info the tag image is loaded from an empty URL instead of a badge icon.
        ImageLoader.loadImage(getContext(), notification.getSender().authInfo != null ? notification.getSender().authInfo.getAuthIcon() : "", viewHolder.head.getTag());
        viewHolder.name.setText(notification.getSender().authorName);
        // Send times of zero or below are clamped to 0 before formatting, e.g. -5 becomes 0; an
        // empty formatted result falls back to the just-now string.
        String showTime = DateUtil.format(getContext(), notification.getSendTime() > 0 ? notification.getSendTime() : 0);
        if (TextUtils.isEmpty(showTime)) {
            showTime = getContext().getString(R.string.just_now);
        }
        viewHolder.time.setText(showTime);
        viewHolder.replayHeader.setOnClickListener(clickListener);

        NotificationSubject subject = notification.getSubject();
        NotificationSubject.Header header = subject.getHeader();
        // No quoted header: the quoted comment and its divider line are both hidden.
        if (header == null) {
            viewHolder.comment.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.comment.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            if (header.isHeaderValid()) {
                String sender = header.getAuthor() != null ? header.getAuthor().authorName : "";
                // Builds "sender：content" with a full-width colon and bolds only the sender part,
                // e.g. sender "Ann" and content "hi" give "Ann：hi" with characters 0 to 3 bold; a
                // missing author leaves an empty sender and a zero-length span.
                String content = sender + "：" + header.getContent();
                // The image tag string is appended when the header has at least one image.
                if (header.getImages() != null && !header.getImages().isEmpty()) {
                    content += getContext().getString(R.string.image_tag);
                }
                SpannableString spannableString = new SpannableString(content);
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(bold, 0, sender.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.comment.setText(spannableString);
                viewHolder.comment.setTextColor(getContext().getResources().getColor(R.color.black_80, null));
            } else {
                // A deleted header shows a grey placeholder text and loses its click listener and
                // background.
                viewHolder.comment.setText(R.string.notification_comment_deleted);
                viewHolder.comment.setTextColor(getContext().getResources().getColor(R.color.black_40, null));
                viewHolder.comment.setOnClickListener(null);
                viewHolder.comment.setBackground(null);
            }
        }

        // Valid content shows the article card and hides the deleted notice; otherwise the
        // reverse.
        if (subject.isContentValid()) {
            viewHolder.article.setVisibility(View.VISIBLE);
            viewHolder.articleDeleted.setVisibility(View.GONE);
            Image image = subject.getImage();
            // INVISIBLE keeps the GIF tag's space in the layout; the tag shows only for a GIF
            // image.
            viewHolder.articleIconTag.setVisibility(image != null && image.isGif() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.videoIcon.setVisibility("video".equals(subject.getActionType()) ? View.VISIBLE : View.INVISIBLE);
            ImageLoader.loadRoundImageWithStroke(getContext(), image != null ? image.url : "", placeholderDrawable, viewHolder.articleIcon);
            viewHolder.articleTitle.setText(subject.getTitle());
            // The publisher name gets a trailing full-width colon to lead into the title.
            viewHolder.articleAuthor.setText(subject.getPublisherName() + "：");
            viewHolder.article.setOnClickListener(clickListener);
        } else {
            viewHolder.article.setVisibility(View.GONE);
            viewHolder.articleDeleted.setVisibility(View.VISIBLE);
        }

        viewHolder.replyContent.setOnClickListener(clickListener);

        // The highlight flag is cleared on first bind, so the row shows the highlight color only
        // once and clears it on the main thread after 2000 ms.
        if (notification.isHighLight()) {
            notification.setHighLight(false);
            viewHolder.itemView.setBackgroundResource(R.color.item_high_light);
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> viewHolder.itemView.setBackground(null), 2000);
        } else {
            // Non-highlighted rows reset the background, removing a highlight left by an earlier
            // bind of a reused holder.
            viewHolder.itemView.setBackground(null);
        }
        // Runs last, so subclass content binding can change anything set above.
        bindContent(viewHolder);
    }

    /**
     * Fills the views specific to each notification type; called at the end of bind after the
     * shared views are set.
     */
    protected abstract void bindContent(T viewHolder);


    /**
     * Shared by every view bound above; a tap is dropped whenever QuickClickUtils.isQuick reports
     * a quick repeat.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (QuickClickUtils.isQuick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_comment_area:
                case R.id.reply_content:
                    NotificationSubject subject = notification.getSubject();
                    NotificationSubject.Header header = subject.getHeader();
                    CommentModel author;
                    // The author comes from the quoted header when there is one, otherwise from
                    // the sender; a blank CommentModel is used when neither exists.
                    if (header != null) {
                        author = header.getAuthor();
                    } else {
                        author = notification.getSender();
                    }
                    if (author == null) {
                        author = new CommentModel();
                    }
                    author.createTime = notification.getSendTime();
                    // A valid header supplies the review id and text; without one, the
                    // notification's own comment review id, message and images are used.
                    if (header != null && header.isHeaderValid()) {
                        author.reviewId = header.getHeaderId();
                        author.textCommentContent = header.getContent();
                    } else {
                        author.reviewId = notification.getCommentReviewId();
                        author.textCommentContent = notification.getMsg();
                        author.images = notification.getImages();
                    }

                    // The role argument is "user" for user_content subjects and "author" for every
                    // other subject type.
                    CommentDetailActivity.start(v.getContext(), notification.getCommentDocId(), notification.getItemType(), "user_content".equals(subject.getType()) ? "user" : "author", author, -1, notification.getStragerId());
                    break;
                case R.id.article:
                    // user-created content opens the publisher's page instead of the article
                    if ("user_content".equals(notification.getSubject().getType())) {
                        // A minimal follow model opens the user page: the publisher id as the
                        // followable id and the subject doc id as the model id.
                        HomeBaseModel model = new FollowUserModel();
                        FollowAbleModel followable = new FollowAbleModel();
                        followable.setId(notification.getSubject().getPublisherId());
                        model.setFollowableRole(followable);
                        model.setId(notification.getSubject().getDocId());
                        AppUtil.openUserActivity(getContext(), model, new Bundle());
                    } else {
                        Intent i = new Intent();
                        // The path is appended as an extra query parameter, e.g. url "a?id=1" with
                        // path "msg" becomes "a?id=1&fromPath=msg", so the subject URL is expected
                        // to already hold a query string.
                        i.setData(Uri.parse(notification.getSubject().getUrl() + "&fromPath=" + getPath()));
                        // Nothing starts when no activity can handle the intent, so the tap has no
                        // effect.
                        if (AppUtil.canResolveIntent(getContext(), i)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key_content_type", ShortVideoActivity.Type.PGC_VIDEO.toString());
                            i.putExtras(bundle);
                            // The cast requires the view object's context to be an Activity.
                            AppUtil.startActivity((Activity) getContext(), i);
                        }
                    }
                    break;
                case R.id.replay_header:
                    // Comment and like notifications leave the header tap without effect; any
                    // other type opens the sender's user page by its id.
                    boolean throughMessage = notification instanceof NotificationComment || notification instanceof NotificationLike;
                    if (!throughMessage) {
                        Intent intent = new Intent("com.qxr.feed.action.USER");
                        intent.putExtra("key_user_id", notification.getSender().authorUserMccId);
                        getContext().startActivity(intent);
                    }
                    break;
            }
        }
    };

    public static class ViewHolder extends BaseViewHolder {
        public RelativeLayout replayHeader;
        public AvatarTagView head;
        public TextView name;
        public TextView time;
        public TextView replyTip;
        public TextView replyContent;
        public ImageView icon;
        public TextView comment;
        public View line;
        public RelativeLayout article;
        public TextView articleDeleted;
        public ImageView articleIcon;
        public TextView articleIconTag;
        public ImageView videoIcon;
        public TextView articleTitle;
        public TextView articleAuthor;

        public ViewHolder(View view) {
            super(view);
            replayHeader = view.findViewById(R.id.replay_header);
            head = view.findViewById(R.id.head);
            name = view.findViewById(R.id.name);
            time = view.findViewById(com.kwad.sdk.R.id.time);
            replyTip = view.findViewById(R.id.reply_tip);
            replyContent = view.findViewById(R.id.reply_content);
            comment = view.findViewById(R.id.comment);
            line = view.findViewById(R.id.line);
            article = view.findViewById(R.id.article);
            articleDeleted = view.findViewById(R.id.article_deleted);
            articleIcon = view.findViewById(R.id.article_icon);
            articleIconTag = view.findViewById(R.id.icon_tag);
            videoIcon = view.findViewById(R.id.video_icon);
            articleTitle = view.findViewById(R.id.article_title);
            articleAuthor = view.findViewById(R.id.article_author);
        }
    }

    /**
     * Reads the nh_path extra through the base class; the article click appends it as fromPath.
     */
    public String getPath() {
        return getStringExtraValue("nh_path");
    }
}
