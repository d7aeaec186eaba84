/*
 * Optional label on a hot item; each field may be null.
 */
package com.miui.newhome.widget

data class HotTag(
    val text: String?,
    val bgColor: String?,
    val flagLink: String?
)
