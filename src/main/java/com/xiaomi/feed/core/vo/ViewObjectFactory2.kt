package com.xiaomi.feed.core.vo

/**
 * @description ViewObject创建时所需的参数
 */
interface ViewObjectFactory2
