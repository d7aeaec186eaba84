/*
 * Lists the events that dispatchers send to delegates and listeners: RecyclerView attach and
 * scroll state, item exposure, page and context, visibility, screen, back press and home content
 * events.
 */
package com.xiaomi.feed.core.lifecycle

enum class LifecycleType {
    // 生命周期类型
    OnRecyclerViewAttached, OnRecyclerViewDetached,
    // Recyclerview的状态
    ScrollStateSettling, ScrollStateDragging, ScrollStateIdle,
    // RecyclerView滑动类型
    Scrolling,
    // item曝光类型
    OnStartScrollInFromTop, OnCompletelyScrollInFromTop,
    /**
     * Exposure values pair per direction: a Start value for when the item begins entering or
     * leaving, and a Completely value for when it is fully in or out.
     */
    OnStartScrollOutFromBottom, OnCompletelyScrollOutFromBottom,
    OnStartScrollInFromBottom, OnCompletelyScrollInFromBottom,
    OnStartScrollOutFromTop, OnCompletelyScrollOutFromTop,

    // feed的页面事件
    OnContextAttach,
    OnContextResume,
    OnContextPause,
    OnContextStop,
    OnContextDetach,
    OnPageResume,
    OnPagePause,

    // feed的可见性变化
    OnPageShow,
    OnPageHide,
    OnViewAttachedWindowListener,
    OnViewDetachedWindowListener,

    // 推屏事件
    OnScreenPresent,
    OnScreenOn,
    OnScreenOff,

    OnBackPressed,
    // 首页的内容显示隐藏事件
    OnNewHomeHide,
    OnNewHomeShow,
    OnViewAttachedWindow,
    OnViewDetachedWindow,
    OnContentExpand,
    OnContentNotExpand,
    OnContentIdle,
    OnOpenPage
}
