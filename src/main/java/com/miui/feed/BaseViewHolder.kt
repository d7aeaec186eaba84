/*
 * Open subclass of FeedFlowViewHolder with no members, for feed holders to extend.
 */
package com.miui.feed

import android.view.View
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder

open class BaseViewHolder(itemView: View) : FeedFlowViewHolder(itemView)
