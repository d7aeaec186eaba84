/*
 * Decorates TextView content. The two formatSpannableString variants colour each listed word and
 * make it clickable, and the click opens the URL at the same list index. toggleEllipsize waits for
 * the first layout pass, then either shows the full text or cuts it to fit minLines and appends a
 * coloured end label.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.newhome.view.NoLineAndDefaultTextColorSpan;
import com.qxr.feed.R;

import java.util.List;

public class TextViewUtils {

    /**
     * 格式化Spannable文字
     *
     * @param text text
     * @return spannable
     */
    public static SpannableString formatSpannableString(Context context, String text, List<String> wordsList, List<String> formatUrl) {
       return formatSpannableString(context, text, wordsList, formatUrl, null);
    }

    /**
     * 格式化Spannable文字
     *
     * @param text text
     * @return spannable
     */
    public static SpannableString formatSpannableString(Context context, String text, List<String> wordsList, List<String> formatUrl, View.OnClickListener onClickListener) {
        SpannableString spannableString = new SpannableString(text);
        // Each search resumes at the previous match's start, not its end, so words are found in
        // list order and two equal consecutive words map to the same range.
        int startIndex = 0;
        for (int i = 0; i < wordsList.size(); i++) {
            String word = wordsList.get(i);
            int foundIndex = text.indexOf(word, startIndex);
            if (foundIndex < 0) {
                // A missing word is skipped and does not move startIndex. Its URL index is still
                // consumed because i advances.
                continue;
            }
            startIndex = foundIndex;
            int endIndex = startIndex + word.length();
            spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.hyperlink_text)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Captured so the click handler looks up this word's URL. formatUrl must have at least
            // as many entries as wordsList.
            final int finalI = i;
            ClickableSpan clickableSpan = new NoLineCllikcSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = formatUrl.get(finalI);
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }
                    // Runs after any URL launch, including when the URL is empty.
                    if (onClickListener != null) {
                        onClickListener.onClick(widget);
                    }
                }
            };
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Same matching and URL handling as formatSpannableString, but uses the black30 colour, a
     * NoLineAndDefaultTextColorSpan and no extra click listener.
     */
    public static SpannableString formatSpannableStringNOHighLight(Context context, String text, List<String> wordsList, List<String> formatUrl) {
        SpannableString spannableString = new SpannableString(text);
        int startIndex = 0;
        for (int i = 0; i < wordsList.size(); i++) {
            String word = wordsList.get(i);
            int foundIndex = text.indexOf(word, startIndex);
            if (foundIndex < 0) {
                continue;
            }
            startIndex = foundIndex;
            int endIndex = startIndex + word.length();
            spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.black30)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            final int finalI = i;
            ClickableSpan clickableSpan = new NoLineAndDefaultTextColorSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = formatUrl.get(finalI);
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    }
                }
            };
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }


    /**
     * 切换省略符(Ellipsize)
     *
     * @param minLines      折叠的行数
     * @param originText    原文
     * @param endText       结尾文字
     * @param endColorID    结尾文字的颜色
     * @param isExpand      全文是否展开
     */
    public static void toggleEllipsize(final Context context, final TextView textView, final int minLines, final String originText, final String endText,
                                       final int endColorID, final boolean isExpand) {
        if (TextUtils.isEmpty(originText)) {
            return;
        }

        // The width is only known after layout, so the measuring is deferred to a global layout
        // callback.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (isExpand) {
                    textView.setText(originText);
                } else {
                    int paddingStart = textView.getPaddingLeft();
                    int paddingEnd = textView.getPaddingRight();
                    TextPaint paint = textView.getPaint();
                    // Reserves space for endText, estimating each character at the text size plus
                    // one spare. For example, size 40 with "全文" gives 120.
                    float endTextLength = textView.getTextSize() * (endText.length()+1);
                    // The content width times minLines, minus the reserve. With width 1000,
                    // padding 20 and 20, and 3 lines, this gives 960 * 3 - 120 = 2760.
                    float availableTextLength = (textView.getWidth() - paddingStart - paddingEnd) * minLines - endTextLength;

                    CharSequence finalText = TextUtils.ellipsize(originText, paint, availableTextLength, TextUtils.TruncateAt.END);

                    // A shorter result means TextUtils.ellipsize truncated the text and added its
                    // ellipsis, so the end label is appended.
                    if (finalText.length() < originText.length()) {
                        finalText = finalText + endText;
                        SpannableStringBuilder spannable = new SpannableStringBuilder(finalText);
                        // Colours only the appended endText range at the tail.
                        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(endColorID)),
                                finalText.length() - endText.length(), finalText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(spannable);
                    } else {
                        textView.setText(originText);
                    }
                }
                // Removing the listener makes the update run once. Otherwise every later layout
                // pass would reset the text.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


}
