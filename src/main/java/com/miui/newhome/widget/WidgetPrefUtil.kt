/*
 * Wraps one private SharedPreferences file that holds the widget's last fetch time, server path
 * and hot-topic JSON. Every method goes through applicationContext and does nothing, or returns
 * null, for a null context; writes use apply(), so they reach disk asynchronously.
 */
package com.miui.newhome.widget

import android.content.Context

class WidgetPrefUtil {
	companion object {
		private const val spFileName = "com.miui.newhome.WidgetPrefUtil"

		fun putLong(context: Context?, key: String, value: Long) {
			context?.let {
				it.applicationContext?.getSharedPreferences(spFileName, Context.MODE_PRIVATE)?.edit()?.putLong(key, value)?.apply()
			}
		}

		fun getLong(context: Context?, key: String): Long? {
			// An absent key yields 0; null comes only from a null context.
			return context?.applicationContext?.getSharedPreferences(spFileName, Context.MODE_PRIVATE)?.getLong(key, 0)
		}

		fun putString(context: Context?, key: String, value: String?) {
			context?.let {
				it.applicationContext?.getSharedPreferences(spFileName, Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
			}
		}

		fun getString(context: Context?, key: String): String? {
			return context?.applicationContext?.getSharedPreferences(spFileName, Context.MODE_PRIVATE)?.getString(key, "")
		}

		fun getHotDataFromLocal(context: Context?): String? {
			// Missing data reads as an empty string, not null.
			return context?.applicationContext?.getSharedPreferences(spFileName, Context.MODE_PRIVATE)?.getString("sp_widget_data", "")
		}

		fun saveHotDataToLocal(context: Context?, value: String) {
			context?.let {
				it.applicationContext?.getSharedPreferences(spFileName, Context.MODE_PRIVATE)?.edit()?.putString("sp_widget_data", value)?.apply()
			}
		}
	}
}
