/*
 * Describes one widget kind: its layouts, view ids, labels, style and service class.
 */
package com.miui.newhome.widget

interface IWidget {
    fun getLayout(): Int
    fun getRootLayoutID(): Int
    fun getLoadingLayoutID(): Int
    fun getAdapterViewId(): Int
    fun getItemLayout(): Int
    fun getLabelName(): String?
    fun getStyle(): String
    fun getLabel(): String
    fun getServiceClass(): Class<*>?
}
