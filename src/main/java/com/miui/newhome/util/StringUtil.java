/*
 * Builds clickable spans over text between start and end markers, and reads a whole input stream
 * into one string. getSpannableStringBuilder walks the characters once and uses isStartOrEnd to
 * find each marker, attaching a TextClick that carries the enclosed text and the listener.
 */
package com.miui.newhome.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.miui.home.feed.ui.listcomponets.TextClick;
import com.galterex.pro.listener.UserClickListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtil {
    private StringUtil() {
    }

    /**
     * @param content            内容
     * @param startTag           起始标识
     * @param endTag             终结标识
     * @param userClickListener  点击事件
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String content, String startTag, String endTag, UserClickListener userClickListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        char[] cs = content.toCharArray();
        // flag is -1 while no start marker is open; otherwise it holds the index just after the
        // open marker.
        int flag = -1;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < cs.length; i++) {
            char c = cs[i];
            // The start check runs first, so identical start and end markers would always reopen
            // and never close a span.
            if (isStartOrEnd(cs, i, startTag)) {
                flag = i + startTag.length();
                buffer = new StringBuffer();
                // Jumps past the start marker. For example, "[abc]" with "[" and "]" sets flag to
                // 1 and resumes at index 1.
                i = flag - 1;//会执行i++
                continue;
            }

            // An end marker with no open start marker is ignored because flag is -1. Only its
            // first character is consumed here.
            if (isStartOrEnd(cs, i, endTag)) {
                String topicName = buffer.toString();
                try {
                    TextClick textClick = new TextClick(userClickListener, topicName);
                    // The span runs from flag - 1 to i. For "[abc]" that is 0 to 4, which covers
                    // "[abc" and leaves out the closing marker.
                    if (flag > 0)
                        spannableStringBuilder.setSpan(textClick, flag - 1, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                buffer = new StringBuffer();
                flag = -1;
                continue;
            }
            if (flag > 0) {
                buffer.append(c);
            }

        }

        return spannableStringBuilder;
    }


    private static boolean isStartOrEnd(char[] cs, int pos, String topicInfo) {
        // Rejects the match when the last compared index, pos + length - 1, would run past the
        // array, which keeps the loop below in bounds.
        if (pos < 0 || topicInfo.length() + pos - 1 >= cs.length)
            return false;
        char[] chars = topicInfo.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (cs[pos + i] != chars[i])
                return false;

        }
        return true;
    }

    /**
     * Concatenates lines without their separators, decodes with the platform default charset, and
     * returns null if reading fails.
     */
    public static String inputStream2String(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the caller's stream as well as the readers, whether reading succeeded or not.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;

    }

}
