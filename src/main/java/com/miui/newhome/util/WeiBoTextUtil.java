/*
 * Turns post text that may contain HTML into styled text in which bracketed emoji codes are drawn
 * as square images. formatString parses the HTML, then formatEmoji scans the resulting plain text
 * for codes and asks getEmojiSpan for an image span for each one; codes that yield no span stay as
 * text.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiBoTextUtil {

    // 处理正文中的表情标签
    public static SpannableStringBuilder formatString(Context context, String orgText, int emojiSize) {
        // Null input gives null rather than an empty builder, so callers must handle null.
        if (orgText == null) {
            return null;
        }
        // Matching runs on spanned.toString(), which holds the same characters as the builder, so
        // match offsets can be used directly as span positions in the builder.
        Spanned spanned = Html.fromHtml(orgText);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        return formatEmoji(context, builder, spanned.toString(), emojiSize);
    }


    private static SpannableStringBuilder formatEmoji(Context context, SpannableStringBuilder builder, String orgText, int emojiSize) {
        // The match is non-greedy and allows no whitespace, so "[a] [b]" gives two keys, "[a]" and
        // "[b]", each including its brackets.
        Pattern emojiPattern = Pattern.compile("\\[(\\S+?)\\]");
        Matcher emojiMatcher = emojiPattern.matcher(orgText);
        while (emojiMatcher.find()) {
            String key = orgText.substring(emojiMatcher.start(), emojiMatcher.end());
            int emojiResId = WeiBoEmojiMap.getEmojiResId(key);
            ImageSpan imageSpan = getEmojiSpan(context, emojiResId, emojiSize);
            if (imageSpan != null) {
                // The span covers the whole bracketed code, so the image is drawn in its place
                // while the text stays in the builder.
                builder.setSpan(imageSpan, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static ImageSpan getEmojiSpan(Context context, int resId, int emojiSize) {
        try {
            // A resource id of -1 means no span; any exception while loading the drawable also
            // gives null.
            if (resId != -1) {
                Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
                // Square bounds make every emoji emojiSize by emojiSize pixels, whatever the
                // drawable's own size.
                drawable.setBounds(0, 0, emojiSize, emojiSize);
                return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


}
