/*
 * Turns numbers into display text: a clock-style duration, a compact count with a k or w suffix,
 * and a comment label that joins an optional source with that count through plural string
 * resources.
 */
package com.galterex.pro.feedutil

import android.content.Context
import android.text.TextUtils
import com.xiaomi.feed.CommentStringIds
import java.text.DecimalFormat

fun formatDuration(commentNum: Long): String {
    val secondUnit: Long = 60
    val second = commentNum % secondUnit
    val minuteNum = commentNum / secondUnit
    // Minutes wrap at 60 only once an hour exists; e.g. 3725 gives second 5, minuteNum 62, minute
    // 2, hour 1, so "01:02:05", while 125 gives "02:05".
    val minute = if (minuteNum >= 60) minuteNum % secondUnit else minuteNum
    val hour = if (minuteNum >= 60) minuteNum / secondUnit else 0L
    return if (hour > 0) java.lang.String.format("%02d:%02d:%02d", hour, minute, second) else java.lang.String.format(
        "%02d:%02d",
        minute,
        second
    )
}
fun formatCommentText(context: Context?, sourceText: String?, commentNum: Int): String {
    if (context == null) {
        return ""
    }
    val r = context.resources
    val builder = StringBuilder()
    // No source and no comments gives "", no source gives the plural comment label, no comments
    // gives the source alone, otherwise the plural pattern receives source then count.
    if (TextUtils.isEmpty(sourceText)) {
        if (commentNum <= 0) {
            builder.append("")
        } else {
            val pattern = r.getQuantityString(CommentStringIds.string_comment, commentNum)
            val text = java.lang.String.format(pattern, formatCount(commentNum))
            builder.append(text)
        }
    } else {
        if (commentNum <= 0) {
            builder.append(sourceText)
        } else {
            val pattern: String = r.getQuantityString(CommentStringIds.string_source_comment, commentNum)
            val text: String = java.lang.String.format(pattern, sourceText, formatCount(commentNum))
            builder.append(text)
        }
    }
    return builder.toString()
}

/**
 * One decimal place: 1234 becomes "1.2k" and 12345 becomes "1.2w"; values below 1000 print as is
 * and negatives as "0".
 */
fun formatCount(count: Int): String {
    if (count < 0) {
        return "0"
    }
    if (count < 1000) {
        return count.toString()
    }
    val df = DecimalFormat("0.0")
    if (count < 10000) {
        val kCount = count.toFloat() / 1000
        return df.format(kCount.toDouble()) + "k"
    }
    val wCount = count.toFloat() / 10000
    return df.format(wCount.toDouble()) + "w"
}
