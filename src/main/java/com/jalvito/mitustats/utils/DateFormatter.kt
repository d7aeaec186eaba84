/*
 * Turns epoch-millisecond timestamps into text, using a shared date-time-with-milliseconds pattern
 * unless the caller passes another DateFormat.
 */
package com.jalvito.mitustats.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

object DateFormatter {
  private val defaultFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S")

  /**
   * 格式化系统时间为字符串
   */
  fun formatTime(time: Long, format: DateFormat = defaultFormat): String {
    return format.format(Date(time))
  }
}
