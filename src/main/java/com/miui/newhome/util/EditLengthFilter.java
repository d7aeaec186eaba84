/*
 * Limits an edit field to a weighted length in which each character matched by regEx counts twice
 * and every other char counts once. The filter weighs the text that stays outside the replaced
 * span. It then returns the input unchanged, an empty string, or the longest prefix of the input
 * that still fits.
 */
package com.miui.newhome.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditLengthFilter implements InputFilter {
    String regEx = "[\\u4e00-\\u9fa5]";
    int MAX_EN;

    public EditLengthFilter(int max_en) {
        MAX_EN = max_en;
    }

    private int getChineseCount(String text) {
        int count = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        while (m.find()) {
            count++;
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // dest with the span being replaced removed, i.e. the text that will remain.
        String destStr = dest.subSequence(0, dstart).toString()
                + dest.subSequence(dend, dest.length()).toString();
        source = source.subSequence(start, end);
        // 原字符串长度

        int destCount = destStr.length() + getChineseCount(destStr);

        // 键入字符串长度
        int sourceCount = source.toString().length()
                + getChineseCount(source.toString());

        if ((destCount + sourceCount) > MAX_EN) {

            if (destCount >= MAX_EN) {
                return "";

            } else {
                int keep = MAX_EN - destCount;// 实际可输入的字符

                int temp = 0;// 遍历中所占位置
                int marks = 0;// 计数
                // Extends the prefix one char at a time and steps back one when it overflows. E.g.
                // with MAX_EN 10, dest "abc中" weighs 5 and source "你好吗" has prefixes weighing 2, 4
                // and 6; the last overflows, so "你好" is kept.
                for (int i = 0; i < source.length(); i++) {
                    if (keep <= temp)
                        break;
                    marks = i;
                    String tempStr = source.subSequence(0, marks + 1).toString();
                    temp = tempStr.length() + getChineseCount(tempStr);
                    if (destCount + temp > MAX_EN)
                        marks = i - 1;
                }
                // marks becomes -1 when even the first char overflows, such as one free slot and
                // an ideograph as input, so the result is empty.
                return (marks < 0 || marks > source.length()) ? "" : source
                        .subSequence(0, marks + 1).toString();
            }
        } else {
            return source;
        }

    }
}
