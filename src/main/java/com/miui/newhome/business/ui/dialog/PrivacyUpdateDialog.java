/*
 * Shows a non-cancelable dialog for an updated privacy policy. Its two text sections come from
 * server JSON kept in Settings, with link texts filled into format strings. If no JSON section
 * exists, it falls back to the layout's own text. Each show broadcasts an intent and increments an
 * exposure counter kept per privacy version. Agreeing stores consent, refreshes widgets, sends the
 * agreement, dismisses all popups and sends result 1. Cancelling swaps this dialog for the
 * reconfirm dialog, passing along the same callbacks.
 */
package com.miui.newhome.business.ui.dialog;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.PrivacyUpdateContentModel;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.GsonUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NoLineCllikcSpan;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.TextViewUtils;
import com.miui.newhome.view.MaxHeightScrollView;
import com.miui.newhome.widget.WidgetManager;
import com.galterex.pro.privacy.PrivacyCallback;
import com.galterex.pro.privacy.PrivacyPresenter;
import com.galterex.pro.privacy.PrivacyRequester;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户隐私协议更新窗口
 */
public class PrivacyUpdateDialog extends BaseMaskDialog implements PrivacyCallback {

    private static final String TAG = "PrivacyDialog";

    protected PrivacyRequester presenter;
    protected TextView messageText;
    protected TextView detailText;

    public PrivacyUpdateDialog() {
        this.presenter = new PrivacyPresenter(this);
    }

    private int getExposeCount() {
        // The key includes the privacy version, so version 3 uses "expose_count_3" and a new
        // version starts counting again from 0.
        String key = "expose_count_" + Settings.getPrivacyVersion();
        return PrefNativeUtil.getInt(mContext, key, 0);
    }

    private void saveExposeCount(int count) {
        String key = "expose_count_" + Settings.getPrivacyVersion();
        PrefNativeUtil.setInt(mContext, key, count);
    }

    private void recordExposeAndReport() {
        int count = getExposeCount();
        // The count is saved before the report, so a later agree click reports the count including
        // the current show.
        saveExposeCount(count + 1);
        OneTrackEvents.reportAppPopupExpose("privacy_update");
    }

    @Override
    public void onSuccess(Object data) {
        // Results from the agreement request are only checked for type and logged. They do not
        // change the dialog.
        if (!(data instanceof Boolean)) {
            LogUtil.w(TAG, "onSuccess: require Boolean but is [" + data + "]");
        }
    }

    @Override
    public void onFailure(String reason) {
    }

    private void initScrollView(@NonNull View parent) {
        MaxHeightScrollView msv = parent.findViewById(R.id.sv_max_height_scroll_view);
        // Caps the scroll view's height so long policy text scrolls inside the dialog instead of
        // growing it.
        msv.setMaxHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_133_33));
        msv.setPaddingHorizontal(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_24));
    }

    private void bindButtons(@NonNull View parent) {
        Button agreeButton = parent.findViewById(R.id.btn_privacy_update_ok);
        TextView cancelTextView = parent.findViewById(R.id.tv_privacy_update_cancel);
        agreeButton.setOnClickListener(v -> onAgreeClicked());
        cancelTextView.setOnClickListener(v -> openReconfirmDialog());
    }

    protected void bindTextViews(View view) {
        messageText = view.findViewById(R.id.tv_privacy_update_message);
        detailText  = view.findViewById(R.id.tv_privacy_update_detail);

        // The content is null when no usable JSON is stored, and both builders then fall back to
        // text taken from the inflated layout.
        PrivacyUpdateContentModel content =
            GsonUtils.fromJson(Settings.getPrivacyContent(), PrivacyUpdateContentModel.class);
        messageText.setText(buildMessageText(content));
        // LinkMovementMethod is what makes the clickable spans react to taps.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());

        detailText.setText(buildDetailText(content));
        detailText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_update_content_view, null);
        bindTextViews(view);
        bindButtons(view);
        initScrollView(view);
        return view;
    }

    private void openReconfirmDialog() {
        // close this dialog
        FixedPopupWindow.dismissAll(mContext);

        // popup reconfirm dialog
        DialogUtil.showDialog(mContext, PrivacyUpdateReconfirmDialog.class, mCallbacks);
    }

    protected void onAgreeClicked() {
        // Consent is stored and reported before the widget refresh and the server call, so both
        // already see the agreed state.
        Settings.setPrivacyUpdateAgreed(true);
        reportChoice(true);

        WidgetManager.updateAllWidget(ApplicationUtil.getApplication(),
            AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        presenter.fetchPrivacyUpdate(Settings.getPrivacyVersion(),
            Settings.getPrivacyUrl(mContext));
        FixedPopupWindow.dismissAll(mContext);
        sendResult(1);
    }

    @Override
    public DialogInterface.OnShowListener getShowListener() {
        return dialog -> {
            // Broadcast on every show, alongside the exposure count and report.
            Intent showTips = new Intent("com.qxr.feed.action.ACTION_SHOW_PRIVACY_UPDATE");
            mContext.sendBroadcast(showTips);
            recordExposeAndReport();
        };
    }

    @Override
    public int getTitleRes() {
        return R.string.privacy_update_dialog_title_new;
    }

    @Override
    public int getMessageRes() {
        // Returns 0 because the message is rendered by the custom content view, not by a standard
        // message field.
        return 0;
    }

    @Override
    public int getPositiveTextRes() {
        return R.string.privacy_update_dialog_positive_button;
    }

    @Override
    public int getNegativeTextRes() {
        return R.string.privacy_update_dialog_negative_logout;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    private SpannableString buildFirstSection(PrivacyUpdateContentModel content) {
        SpannableString ss = null;
        if (content != null
            && content.getFirstSection() != null) {
            // The content is a format string. For example, "Read %s and %s" with link texts A and
            // B becomes "Read A and B\n", and the link lists are then handed on to build the
            // spans.
            String contentString = content.getFirstSection().getContent() + "\n";
            List<String> linkTexts = new ArrayList<>();
            List<String> linkUrls = new ArrayList<>();
            if (content.getFirstSection().getLinks() != null) {
                for (PrivacyUpdateContentModel.FirstSectionBean.LinksBean tmp : content.getFirstSection().getLinks()) {
                    linkTexts.add(tmp.getText());
                    linkUrls.add(tmp.getUrl());
                }
            }
            // The first URL is saved as the privacy URL only when there are at least two links.
            // With exactly one link nothing is stored.
            if(linkUrls.size() > 1) {
                Settings.setPrivacyUrl(linkUrls.get(0));
            }
            // Each format specifier needs a matching link text. Too few texts makes String.format
            // throw MissingFormatArgumentException.
            String formattedContent = String.format(contentString, linkTexts.toArray());
            LogUtil.d(TAG, "buildServerFirstSection: formattedContent = " + formattedContent);
            ss = TextViewUtils.formatSpannableString(mContext, formattedContent, linkTexts, linkUrls);
        }
        return ss;
    }

    private SpannableString buildSecondSection(PrivacyUpdateContentModel content) {
        SpannableString ss = null;
        if (content != null
            && content.getSecondSection() != null) {
            // Unlike the first section, no trailing newline is added here. The links are read with
            // the first section's bean type.
            String contentString = content.getSecondSection().getContent();
            List<String> linkTexts = new ArrayList<>();
            List<String> linkUrls = new ArrayList<>();
            if (content.getSecondSection().getLinks() != null) {
                for (PrivacyUpdateContentModel.FirstSectionBean.LinksBean tmp : content.getSecondSection().getLinks()) {
                    linkTexts.add(tmp.getText());
                    linkUrls.add(tmp.getUrl());
                }
            }
            String formattedContent = String.format(contentString, linkTexts.toArray());
            LogUtil.d(TAG, "buildServerSecondSection: formattedContent = " + formattedContent);
            ss = TextViewUtils.formatSpannableString(mContext, formattedContent, linkTexts, linkUrls);
        }
        return ss;
    }

    private SpannableString buildDetailText(PrivacyUpdateContentModel content) {
        final SpannableString detailString = buildSecondSection(content);
        // When no server section exists, the detail view keeps its layout text as a plain span
        // without links.
        return null != detailString ? detailString : createPlainText(detailText.getText().toString());
    }

    private SpannableString createPlainText(String content) {
        return new SpannableString(content);
    }

    private SpannableString buildMessageText(PrivacyUpdateContentModel content) {
        final SpannableString messageString = buildFirstSection(content);
        // The fallback wraps the layout's message text, which yields null when that text is empty.
        return null != messageString ? messageString :
            buildHyperlinkText(messageText.getText().toString());
    }

    private SpannableString buildHyperlinkText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        final SpannableString content = new SpannableString(text);
        final String messageText = text;

        // Only the first 《…》 pair is linked. For example, in "ab《cd》", indexLeft is 2 and
        // indexRight is 5, giving the span range 2 to 6. The text must contain both marks with 《
        // first, or setSpan rejects the range.
        int indexLeft = messageText.indexOf('《');
        int indexRight = messageText.indexOf('》');

        content.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.hyperlink_text)),
            indexLeft, indexRight + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        content.setSpan(new NoLineCllikcSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Tapping the bracketed title opens the bundled privacy URL resource in a viewer,
                // not the URL stored from the server.
                intent.setData(Uri.parse(mContext.getString(R.string.url_privacy)));
                mContext.startActivity(intent);
            }
        }, indexLeft, indexRight + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return content;
    }

    private void reportChoice(boolean result) {
        // Extras are attached only for an agree click and carry the exposure count. A cancel click
        // reports with null extras.
        Map<String, Object> extras = null;
        if (result) {
            extras = new HashMap<>();
            extras.put("expose_cnt", getExposeCount());
        }
        OneTrackEvents.reportPopupClickWithExtras(
            "privacy_update",
            result ? "agree" : "cancel",
            extras);
    }

}
