/*
 * A bottom-anchored comment or reply input dialog with optional image attachment and per-target
 * draft persistence. The constructor inflates a light or dark layout, restores any draft saved for
 * the same target id from SharedPreferences, and builds the Dialog, which it holds only weakly. On
 * send, it builds a CommentModel from the logged-in user, logging in first if needed, then
 * broadcasts it, hands it to the submit listener, dismisses, and clears the draft. On dismiss
 * without submitting, the current text and image are written back as the draft. Back presses from
 * the custom root layout are routed to the dialog while it is registered.
 */
package com.miui.entertain.videofeed.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.MediaUtil;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.util.imagepick.IImagePicker;
import com.miui.newhome.util.imagepick.ImageHandler;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.CommentDialogLinerLayout;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论弹框
 */
@Deprecated
public class EntertainCommentDialog implements View.OnClickListener, ImageHandler, BackPressListener {

    /**
     * The draft is keyed by one target id: only a dialog opened for that same id restores the
     * stored text and image.
     */
    private static final String COMMENT_DRAFT_MODEL_ID = "comment_draft_model_id";
    private static final String COMMENT_DRAFT_CONTENT = "comment_draft_model_content";
    private static final String COMMENT_DRAFT_PIC_CONTENT = "comment_draft_model_pic";

    public static final String KEY_FILE_NAME = "comment_cache";

    /**
     * The dialog and context are held weakly, so every use checks get() for null.
     */
    private WeakReference<Dialog> mDialog;
    private CommentDialogLinerLayout mView;
    private TextView mBtnSubmit;
    private OnSubmitClickListener mOnSubmitClickListener;
    private EditText mEditContent;
    private CommentModel mReplyData;
    /**
     * Set once a comment is submitted; saveDraft then returns early so a sent comment isn't kept
     * as a draft.
     */
    private boolean mIsSumbit;
    /**
     * True when a draft was restored on open; saveDraft then writes even if the user emptied
     * everything, which overwrites the old draft.
     */
    private boolean mHasSavedContent;
    private String mCommentTargetId;

    private SharedPreferences mSharedPreferences;
    private ImageView mSelectImageButton;
    private View mClearImageContentButton;
    private View mImageContentLayout;
    private ImageView mIVImageContent;
    private Image mImageData;

    private WeakReference<Context> mContext;
    private boolean mIsDarkMode;

    private boolean mIsNeedFinishActivity;

    public EntertainCommentDialog(Context context, String from, boolean isVideoDarkMode, CommentModel replyData, boolean needFinishActivity) {
        mContext = new WeakReference<>(context);
        mIsDarkMode = isVideoDarkMode;
        mIsNeedFinishActivity = needFinishActivity;
        mReplyData = replyData;
        mCommentTargetId = from;
        mView = (CommentDialogLinerLayout) LayoutInflater.from(context).inflate(mIsDarkMode ? R.layout.layout_detail_bottombar_pop_dark : R.layout.layout_detail_bottombar_pop, null);
        mView.registerBackPressListener(this);
        mBtnSubmit = mView.findViewById(R.id.tv_detail_bottom_pop);
        mBtnSubmit.setSelected(mIsDarkMode);
        mBtnSubmit.setOnClickListener(this);
        mEditContent = mView.findViewById(R.id.edit_detail_bottom_pop);
        mSharedPreferences = context.getSharedPreferences(KEY_FILE_NAME, Context.MODE_PRIVATE);

        mSelectImageButton = mView.findViewById(R.id.image_selected);
        // Not every layout has the image picker; all image views are looked up and wired only when
        // the select button exists.
        if (mSelectImageButton != null) {
            mImageContentLayout = mView.findViewById(R.id.item_image);
            mIVImageContent = mView.findViewById(com.kwad.sdk.R.id.image);
            mIVImageContent.setOnClickListener(v -> {
                if (mImageData != null) {
                    PhotoUtil.openPhoto(context, mIVImageContent, mImageData);
                }
            });
            mClearImageContentButton = mView.findViewById(R.id.delete);
            mClearImageContentButton.setOnClickListener(this);
            mSelectImageButton.setOnClickListener(this);
        }

        // Runs before the text watcher is attached, so restoring text doesn't trigger the watcher;
        // the send button state is updated explicitly instead.
        initInputStatus();

        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonStatus();
            }
        });
        if (replyData != null) {
            mEditContent.setHint(mEditContent.getResources().getString(R.string.reply_user, replyData.authorName));
        }
        // The dialog is full width with wrap-content height and is anchored to the bottom; it can
        // be cancelled by touching outside or pressing back.
        Dialog dialog = new Dialog(context, R.style.Dialog_FullScreen);
        dialog.setContentView(mView, new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        // Every dismiss unregisters the back handler, tries to save the draft, and may finish the
        // host activity when it was opened only to show this dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mView.unRegisterBackPressListener(EntertainCommentDialog.this);
                saveDraft();
                if (mContext.get() instanceof Activity && mIsNeedFinishActivity) {
                    ((Activity) mContext.get()).finish();
                }
            }
        });
        // Registers again on show because dismiss unregisters, so a dialog shown a second time
        // still handles back.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mView.registerBackPressListener(EntertainCommentDialog.this);
            }
        });
        mDialog = new WeakReference<>(dialog);
        mEditContent.requestFocus();
    }

    /**
     * The text is trimmed, and the single attached image, if any, becomes the images list. A reply
     * copies the source comment's author, images, text and reviewId; a top-level comment gets
     * Long.MAX_VALUE as its reviewId string.
     */
    private CommentModel generateUserCommentModel(User user) {
        CommentModel userComment = new CommentModel();
        userComment.authorAvatarUrl = user.getUserAvatar();
        userComment.authorName = user.getUserName();
        userComment.authorUserId = user.getUserId();
        userComment.createTime = System.currentTimeMillis();
        userComment.myComment = true;
        userComment.textCommentContent = mEditContent.getText().toString().trim();
        userComment.docId = mCommentTargetId;
        if (mImageData != null) {
            userComment.images = new ArrayList<>();
            userComment.images.add(mImageData);
        }
        if (mReplyData != null) {
            userComment.reviewId = mReplyData.reviewId;
            userComment.sourceUserId = mReplyData.authorUserId;
            userComment.sourceUserName = mReplyData.authorName;
            userComment.sourceImages = mReplyData.images;
            userComment.sourceReviewId = mReplyData.reviewId;
            userComment.sourceContentDocuments = mReplyData.textCommentContent;
        } else {
            userComment.reviewId = String.valueOf(Long.MAX_VALUE);
        }
        return userComment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_detail_bottom_pop) {
            if (QuickClickUtils.isQuick())
                return;
            // Blocks whitespace-only text such as "   ", which enabled the button but trims to
            // nothing; empty text with an image still passes.
            if (mEditContent.getText().length() > 0 && mEditContent.getText().toString().trim().length() == 0) {
                ToastUtil.show(mEditContent.getContext(), R.string.empty_content_tips);
                return;
            }
            // The comment is broadcast before submit; when not logged in, login is started only if
            // the context is an Activity, and nothing is sent if login fails.
            if (AccountLoginManager.isAuthorized()) {
                CommentModel userComment = generateUserCommentModel(AccountLoginManager.getSavedAccount());
                updateFeedComment(userComment);
                submit(userComment);
            } else {
                if (mContext.get() instanceof Activity) {
                    AccountLoginManager.loginIn((Activity) mContext.get(), new AccountLoginManager.LoginListener() {
                        @Override
                        public void onSuccess(User user) {
                            CommentModel userComment = generateUserCommentModel(user);
                            updateFeedComment(userComment);
                            submit(userComment);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        } else if (id == R.id.image_selected) {
            // Image picking is delegated to the host context, which must implement IImagePicker; a
            // request for 1 image is passed with this object as the handler.
            if (mContext.get() instanceof IImagePicker) {
                ((IImagePicker) mContext.get()).pickImage(this, 1);
            }
        } else if (id == R.id.delete) {
            // Removes the attachment and its media, shrinks the input back to no minimum height,
            // and recomputes the send button state.
            clearCurrentImage();
            mEditContent.setMinHeight(0);
            mImageContentLayout.setVisibility(View.GONE);
            updateSendButtonStatus();
        }
    }

    /**
     * Marks the dialog submitted and blanks the stored target id and text, so initInputStatus will
     * no longer match this target on the next open.
     */
    private void submit(CommentModel userComment) {
        if (mOnSubmitClickListener != null) {
            mOnSubmitClickListener.onSubmitClick(this, userComment, mReplyData);
        }
        try {
            if (mDialog != null && mDialog.get() != null) {
                if (mDialog.get().isShowing()) {
                    mDialog.get().dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mIsSumbit = true;
        clearSavedContent();
    }

    /**
     * Any exception from showing, for example when the window can no longer be added, is
     * swallowed.
     */
    public void show() {
        try {
            if (mDialog.get() != null) {
                mDialog.get().show();
            }
            mView.getParent();
        } catch (Exception e) {
        }
    }

    private void updateFeedComment(CommentModel userComment) {
        // Other components can pick up the new comment by listening for this action and reading
        // the model from "key_data".
        Intent intent = new Intent("comment_update_action");
        intent.putExtra("key_data", userComment);
        mContext.get().sendBroadcast(intent);
    }

    //更新发送按钮状态
    private void updateSendButtonStatus() {
        // Enabled for any text, including whitespace, or an attached image; onClick rejects
        // whitespace-only text later.
        mBtnSubmit.setEnabled(mEditContent.getText().length() > 0 || mImageData != null);
    }

    // 前端接收输入框草稿，显示输入框
    public void initInputStatus() {
        // A null target id never matches, so such a dialog always starts empty.
        if (mCommentTargetId != null && mCommentTargetId.equals(mSharedPreferences.getString(COMMENT_DRAFT_MODEL_ID, null))) {
            String content = mSharedPreferences.getString(COMMENT_DRAFT_CONTENT, null);
            if (!TextUtils.isEmpty(content)) {
                mEditContent.setText(content);
                mEditContent.setSelection(content.length());
                updateSendButtonStatus();
                mHasSavedContent = true;
            }
            // The image is stored as Gson JSON; a parse failure is ignored, and a parsed image is
            // restored through the same path as a freshly picked one.
            String picContent = mSharedPreferences.getString(COMMENT_DRAFT_PIC_CONTENT, "");
            try {
                Image image = new Gson().fromJson(picContent, Image.class);
                if (image != null) {
                    mHasSavedContent = true;
                    List<Image> images = new ArrayList<>();
                    images.add(image);
                    onHandlerImage(images);
                }
            } catch (Exception e) {
            }
        } else {
            if (mEditContent != null) {
                mEditContent.setText("");
            }
            if (mIVImageContent != null) {
                mIVImageContent.setImageResource(R.drawable.selector_ic_image_picker);
            }
            if (mIVImageContent != null) {
                mImageContentLayout.setVisibility(View.GONE);
            }
            if (mImageData != null) {
                mImageData = null;
            }
        }
        updateSendButtonStatus();
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.mOnSubmitClickListener = onSubmitClickListener;
    }

    public boolean isShowing() {
        return mDialog.get() != null && mDialog.get().isShowing();
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(EntertainCommentDialog dialog, CommentModel userComment, CommentModel mReplyData);
    }

    @Override
    public boolean onBackPressed() {
        if (mDialog != null) {
            mDialog.get().onBackPressed();
        }
        return true;
    }

    @Override
    public void onHandlerImage(List<Image> images) {
        // Only the first image is used; an empty list or a released context leaves the current
        // attachment unchanged.
        if (images == null || images.isEmpty()) {
            return;
        }
        if (mContext.get() == null) {
            return;
        }

        mImageData = images.get(0);
        ImageLoader.loadRoundImage(mContext.get(), mImageData.url, mIVImageContent);
        mImageContentLayout.setVisibility(View.VISIBLE);
        // The input gets a minimum height while an image is attached; the delete action resets it
        // to 0.
        mEditContent.setMinHeight(mEditContent.getResources().getDimensionPixelSize(R.dimen.dp_50));
        updateSendButtonStatus();
    }

    /**
     * Deletes the attached media through MediaUtil before dropping the reference, so the picked
     * file is removed, not just hidden.
     */
    private void clearCurrentImage() {
        if (mImageData != null) {
            MediaUtil.delete(mImageData);
            mImageData = null;
        }
    }

    private void clearSavedContent() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(COMMENT_DRAFT_MODEL_ID, "");
        editor.putString(COMMENT_DRAFT_CONTENT, "");
        editor.apply();
    }

    public void saveDraft() {
        // A dismiss after submit must not save the sent text again.
        if (mIsSumbit) {
            return;
        }
        if (mEditContent == null) {
            return;
        }
        // For example, a restored draft "hi" that the user erased is saved as empty text with an
        // empty image string, so nothing is restored next time.
        if (!TextUtils.isEmpty(mEditContent.getText().toString()) || mImageData != null || mHasSavedContent) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(COMMENT_DRAFT_MODEL_ID, mCommentTargetId);
            editor.putString(COMMENT_DRAFT_CONTENT, mEditContent.getText().toString());
            String imageStr = "";
            if (mImageData != null) {
                imageStr = new Gson().toJson(mImageData);
            }
            editor.putString(COMMENT_DRAFT_PIC_CONTENT, imageStr);
            editor.apply();
        }
    }
}
