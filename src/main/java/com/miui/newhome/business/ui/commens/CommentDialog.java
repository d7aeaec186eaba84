/*
 * Bottom-sheet comment composer: builds a full-width dialog at the bottom of the screen with a
 * text input, one optional image and a send button. A send tap passes through a quick-click guard,
 * login, the sensitive-word check and the optional server audit; this class is its own
 * AuditCallback. After that, doSubmit hands the text and image to the SubmitListener and
 * dismisses. Unsent text and image are written to the "comment_cache" preferences on every
 * dismiss, keyed by the comment id, and restoreDraft brings them back only for the same id. The
 * submitting flag is shared by setSubmitting and updateSendButton and keeps send disabled while an
 * audit is in flight. Expected use: construct, setSubmitListener, optionally restoreDraft, then
 * show2.
 */
package com.miui.newhome.business.ui.commens;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.MediaUtil;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.PreferenceUtil;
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

public class CommentDialog implements View.OnClickListener, ImageHandler, BackPressListener,
        CommentAuditHelper.AuditCallback {

    /**
     * Held weakly so an open dialog or a pending audit does not keep the host context alive.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<Dialog> dialogRef;
    private CommentDialogLinerLayout bottomBar;
    private EditText inputEditText;
    private TextView sendButton;
    private SubmitListener submitListener;
    private CommentModel comment;
    private View imageItemView;
    private ImageView imagePreview;
    private View deleteButton;
    /**
     * At most one picked image; its presence alone is enough to enable sending.
     */
    private Image pickedImage;

    private ImageView sendingIndicator;
    private boolean submitting = false;

    private SharedPreferences draftPrefs;
    /**
     * Set when restoreDraft loaded anything. saveDraft then writes even when the input is now
     * empty, which overwrites the stored draft with empty values.
     */
    private boolean hasDraft;
    /**
     * Once true, saveDraft does nothing, so dismissing after a send does not store the sent text
     * as a new draft.
     */
    private boolean submitted;
    /**
     * Key that ties a stored draft to this comment target.
     */
    private String commentId;

    private ImageView selectedImageView;


    /**
     * id keys the draft; a non-null comment marks a reply, and its author name goes into the hint.
     */
    public CommentDialog(Context context, String id, boolean isDarkMode, CommentModel comment) {
        contextRef = new WeakReference<>(context);

        this.comment = comment;
        this.commentId = id;
        // Inflated without a parent; the layout params are supplied when the view becomes the
        // dialog content below.
        bottomBar = (CommentDialogLinerLayout) LayoutInflater.from(context).inflate(isDarkMode ? R.layout.layout_detail_bottombar_pop_dark : R.layout.layout_detail_bottombar_pop, null);
        sendButton = bottomBar.findViewById(R.id.tv_detail_bottom_pop);
        sendingIndicator = bottomBar.findViewById(R.id.image_submitting);
        sendButton.setOnClickListener(this);

        inputEditText = bottomBar.findViewById(R.id.edit_detail_bottom_pop);
        draftPrefs = context.getSharedPreferences("comment_cache", Context.MODE_PRIVATE);
        selectedImageView = bottomBar.findViewById(R.id.image_selected);
        selectedImageView.setVisibility(View.GONE);
        if (selectedImageView != null) {
            imageItemView = bottomBar.findViewById(R.id.item_image);
            imagePreview = bottomBar.findViewById(com.kwad.sdk.R.id.image);
            // Tapping the preview opens the full photo only when an image is actually picked.
            imagePreview.setOnClickListener(v -> {
                if (pickedImage != null) {
                    PhotoUtil.openPhoto(context, imagePreview, pickedImage);
                }
            });
            deleteButton = bottomBar.findViewById(R.id.delete);
            deleteButton.setOnClickListener(this);
            selectedImageView.setOnClickListener(this);
        }
        // Every edit re-runs updateSendButton so the button's state follows the current text.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });

        if (comment != null) {
            inputEditText.setHint(inputEditText.getResources().getString(R.string.reply_user, comment.authorName));
        }

        Dialog dialog = new Dialog(context, R.style.Dialog_FullScreen);
        // Width is the full screen width and height wraps the content, so the bar spans the bottom
        // edge.
        dialog.setContentView(bottomBar, new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
	dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.setCancelable(true);
        // Each dismiss stops back-press forwarding, saves any draft and sends a local broadcast
        // announcing the dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomBar.unRegisterBackPressListener(CommentDialog.this);
                saveDraft();
                Intent intent = new Intent("com.qxr.feedaction_short_video_comment_dismiss");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Back presses are forwarded only while the dialog is on screen, matching the
                // unregister on dismiss.
                bottomBar.registerBackPressListener(CommentDialog.this);
            }
        });

        dialogRef = new WeakReference<>(dialog);
        inputEditText.requestFocus();

    }

    /**
     * MediaUtil.delete is called on the picked media, then the reference is dropped so the send
     * button and drafts stop seeing it.
     */
    private void deletePickedImage() {
        if (pickedImage != null) {
            MediaUtil.delete(pickedImage);
            pickedImage = null;
        }
    }

    /**
     * Only the id and the text are blanked here; with the id blank, restoreDraft stops matching
     * for a non-empty comment id.
     */
    private void clearDraftPrefs() {
        SharedPreferences.Editor editor = draftPrefs.edit();
        editor.putString("comment_draft_model_id", "");
        editor.putString("comment_draft_model_content", "");
        editor.apply();
    }

    /**
     * The trimmed text goes to the audit; the outcome comes back through onAuditStart,
     * onAuditSuccess and onAuditError.
     */
    private void submitForAudit() {
        final String content = inputEditText.getText().toString().trim();
        CommentAuditHelper.queryAudit(contextRef, content, this);
    }


    /**
     * The sensitive-word check and the audit run only when a SubmitListener is set; without one,
     * the text goes straight to doSubmit.
     */
    private void submitComment() {
        final String content = inputEditText.getText().toString().trim();
        if (submitListener != null) {
            // A match shows a toast and returns, leaving the dialog open with the text intact so
            // the user can edit it.
            if (CommentAuditHelper.containsSensitiveWord(content)) {
                ToastUtil.show(contextRef.get(), R.string.comment_sensitive_words);
                return;
            } else {
                // The audit is on unless the preference is stored as false; when it runs, doSubmit
                // happens later, in onAuditSuccess.
                boolean auditEnabled = PreferenceUtil.getLocalInstance()
                        .getBoolean("key_comment_enable_audit", true);
                if (auditEnabled) {
                    submitForAudit();
                    return;
                }
            }
        }

        doSubmit(content);
    }

    /**
     * Selected state follows whether there is text or an image; enabled also requires that no
     * audit is running. Whitespace-only text such as "  " has length 2 and enables the button;
     * onClick rejects that case.
     */
    private void updateSendButton() {
        if (sendButton != null && inputEditText != null) {
            boolean isContentExist = inputEditText.getText().length() > 0 || pickedImage != null;
            sendButton.setSelected(isContentExist);
            sendButton.setEnabled(isContentExist && !submitting);
        }
    }

    /**
     * Loads text and image only when the stored id equals commentId; otherwise it resets the input
     * and image state so another item's draft never appears here.
     */
    public void restoreDraft() {
        if (commentId != null && commentId.equals(draftPrefs.getString("comment_draft_model_id", null))) {
            String draftContent = draftPrefs.getString("comment_draft_model_content", null);
            if (!TextUtils.isEmpty(draftContent)) {
                inputEditText.setText(draftContent);
                inputEditText.setSelection(draftContent.length());
                updateSendButton();
                hasDraft = true;
            }

            String draftModelPic = draftPrefs.getString("comment_draft_model_pic", "");
            // A stored picture that fails to parse is ignored, so restoring the text is not
            // blocked; a parsed image goes through onHandlerImage like a freshly picked one.
            try {
                Image image = new Gson().fromJson(draftModelPic, Image.class);
                if (image != null) {
                    hasDraft = true;
                    List<Image> draftImages = new ArrayList<>();
                    draftImages.add(image);
                    onHandlerImage(draftImages);
                }
            } catch (Exception ignored) {
                //ignore
            }
        } else {
            if (inputEditText != null) {
                inputEditText.setText("");
            }
            if (imagePreview != null) {
                imagePreview.setImageResource(R.drawable.selector_ic_image_picker);
            }
            if (imagePreview != null) {
                imageItemView.setVisibility(View.GONE);
            }
            if (pickedImage != null) {
                pickedImage = null;
            }
        }
        // Recomputed in every branch, so the button matches whatever was restored or cleared.
        updateSendButton();
    }

    public boolean isShowing2() {
        return dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing();
    }

    /**
     * Writes id, text and image JSON when there is text, an image, or a loaded draft. Example: a
     * restored draft whose text the user deletes is saved as empty, replacing the old draft.
     */
    public void saveDraft() {
        if (submitted) {
            return;
        }
        if (inputEditText == null) {
            return;
        }
        if (!TextUtils.isEmpty(inputEditText.getText().toString()) || pickedImage != null || hasDraft) {
            SharedPreferences.Editor editor = draftPrefs.edit();
            editor.putString("comment_draft_model_id", commentId);
            editor.putString("comment_draft_model_content", inputEditText.getText().toString());
            String picJson = pickedImage != null ? new Gson().toJson(pickedImage) : "";
            editor.putString("comment_draft_model_pic", picJson);
            editor.apply();
        }
    }

    /**
     * Any exception from showing is swallowed, so a failed show leaves the dialog hidden without
     * crashing the caller.
     */
    public void show2() {
        try {
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().show();
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Opens the keyboard on the input once it can take focus.
     */
    public void showSoftInput() {
        inputEditText.requestFocus();
        inputEditText.post(() -> {
            InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Passes the key to the dialog's own back handling (the dialog is cancelable) and always
        // reports it as consumed.
        if (dialogRef != null) dialogRef.get().onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_bottom_pop:
                // Repeated taps in quick succession are dropped, so one tap cannot start two
                // submissions.
                if (QuickClickUtils.isQuick()) return;
                // Text that is present but trims to nothing is rejected with a toast; empty text
                // with an image passes, e.g. "   " is rejected.
                if (inputEditText.getText().length() > 0 && inputEditText.getText().toString().trim().length() == 0) {
                    ToastUtil.show(inputEditText.getContext(), R.string.empty_content_tips);
                    return;
                }
                // Unauthorized users log in first and submission continues on success; a failed
                // login leaves the dialog as it was.
                if (AccountLoginManager.isAuthorized()) {
                    submitComment();
                } else {
                    AccountLoginManager.loginIn(contextRef.get(), new AccountLoginManager.LoginListener() {
                        @Override
                        public void onSuccess(User user) {
                            submitComment();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                break;
            case R.id.image_selected:
                // Image picking works only when the host context implements IImagePicker; the
                // request asks for one image.
                if (contextRef.get() instanceof IImagePicker) {
                    ((IImagePicker) contextRef.get()).pickImage(this, 1);
                }
                break;
            case R.id.delete:
                deletePickedImage();
                // Undoes the minimum height that onHandlerImage set to make room for the preview.
                inputEditText.setMinHeight(0);
                imageItemView.setVisibility(View.GONE);
                updateSendButton();
                break;
        }
    }

    @Override
    public void onHandlerImage(List<Image> images) {
        // Only the first image is used; with no images or no context the current state is kept.
        if (images == null || images.isEmpty() || contextRef.get() == null) return;
        pickedImage = images.get(0);
        ImageLoader.loadRoundImage(contextRef.get(), pickedImage.url, imagePreview);
        imageItemView.setVisibility(View.VISIBLE);
        // Raises the input's minimum height to 50dp so the input keeps room while the preview is
        // visible.
        inputEditText.setMinHeight(inputEditText.getResources().getDimensionPixelSize(R.dimen.dp_50));
        updateSendButton();
    }

    @Override
    public void onAuditStart() {
        setSubmitting(true);
    }

    public void dismissDialog() {
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().dismiss();
        }
    }

    /**
     * Does nothing unless the dialog is still showing, so an audit success that arrives after
     * dismissal posts nothing.
     */
    private void doSubmit(String inputStr) {
        if (dialogRef == null || dialogRef.get() == null || !dialogRef.get().isShowing()) {
            return;
        }

        if (submitListener != null) {
            submitListener.onSubmitClick(CommentDialog.this, inputStr, comment, pickedImage);
        }
        try {
            dialogRef.get().dismiss();
        } catch (IllegalArgumentException ignore) {
            ignore.printStackTrace();
        }
        // Marks the text as sent and clears the stored draft, so saveDraft and restoreDraft stop
        // bringing it back.
        submitted = true;
        clearDraftPrefs();
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onAuditError() {
        setSubmitting(false);
    }

    @Override
    public void onAuditSuccess(String content) {
        // Submits the text the audit saw, then returns the button from the sending state.
        doSubmit(content);
        setSubmitting(false);
    }

    private void setSubmitting(boolean show) {
        // The flag is set before the context check so updateSendButton respects it even when the
        // context is gone.
        submitting = show;
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        if (show) {
            sendButton.setEnabled(false);
            sendButton.setSelected(true);
            sendButton.setText(R.string.detail_bottom_sending);
            sendingIndicator.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_comment_submitting);
            sendingIndicator.startAnimation(anim);
        } else {
            // Re-derives enabled and selected state from the content instead of simply enabling
            // the button.
            updateSendButton();
            sendButton.setText(R.string.detail_bottom_send);
            sendingIndicator.setVisibility(View.INVISIBLE);
            sendingIndicator.clearAnimation();
        }
    }

    /**
     * Receives the dialog, the trimmed text, the reply target and the picked image; the last two
     * may be null.
     */
    public interface SubmitListener {
        void onSubmitClick(CommentDialog dialog, String input, CommentModel comment, Image image);
    }

}
