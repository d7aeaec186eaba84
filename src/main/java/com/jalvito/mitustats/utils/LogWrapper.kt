/*
 * Gates Android logcat output behind a debug flag and prefixes each message with a caller-supplied
 * label in brackets. The flag is read from StatsCore.Settings2 when the single shared Logger is
 * created. All output goes under the fixed log tag "MiTu", and null messages are dropped.
 */
package com.jalvito.mitustats.utils

import android.util.Log
import com.jalvito.mitustats.StatsCore

object LogWrapper {
    val instance = Logger()

    class Logger {
        // Copies the setting once, when the Logger is built; only assigning this var afterwards
        // changes whether anything is logged.
        var isDebugEnabled = StatsCore.Settings2.instance.isDebugEnabled
        var tag = "MiTu"
            private set

        fun info(tag: String?, message: String?) {
            if (isDebugEnabled && message != null) {
                // The parameter tag becomes part of the text, and this.tag is the logcat tag; for
                // example, info("Net", "sent") logs "[Net] sent" under "MiTu".
                Log.i(this.tag, "[$tag] $message")
            }
        }

        fun error(tag: String?, message: String?) {
            if (isDebugEnabled && message != null) {
                Log.e(this.tag, "[$tag] $message")
            }
        }

        fun debug(tag: String?, message: String?) {
            if (isDebugEnabled && message != null) {
                Log.d(this.tag, "[$tag] $message")
            }
        }

        // Parts are appended with no separator, so debugMessages("Db", "rows=", 3) logs "[Db]
        // rows=3"; when no parts are passed, nothing is logged.
        fun debugMessages(tag: String?, vararg msgList: Any) {
            if (isDebugEnabled) {
                if (!msgList.isNullOrEmpty()) {
                    val sb = StringBuilder()
                    sb.append("[$tag] ")
                    for (messagePart in msgList) {
                        sb.append(messagePart)
                    }
                    Log.d(this.tag, sb.toString())
                }
            }
        }

        fun errorWithCause(tag: String?, message: String?, tr: Throwable?) {
            if (isDebugEnabled && message != null) {
                Log.e(this.tag, "[$tag] $message", tr)
            }
        }

        // Writes to standard error through printStackTrace rather than through Log, but is still
        // gated by the same debug flag.
        fun printStackTrace(tr: Throwable?) {
            if (isDebugEnabled && tr != null) {
                tr.printStackTrace()
            }
        }
    }
}
