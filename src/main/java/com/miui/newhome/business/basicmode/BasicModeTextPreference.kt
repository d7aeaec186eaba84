/*
 * A settings preference row that uses the basic-mode introduction layout and, on each bind, turns
 * the agreement and privacy phrases in its description into clickable links. The layout resource
 * is set in the init block, which runs for every constructor. onBindViewHolder rebuilds the
 * spannable from the TextView's current text each time the row is bound.
 */
package com.miui.newhome.business.basicmode

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.miui.newhome.util.TextViewUtils
import com.qxr.feed.R

class BasicModeTextPreference : Preference {
    init {
        layoutResource = R.layout.settings_basic_mode_introduce
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val view = holder.itemView.findViewById<TextView>(R.id.tv_basic_mode_settings_introduce_desc)
        // Entries are added in pairs, so index i of targetStrings goes with index i of
        // replaceStrings; keep both lists in step when adding a link.
        val targetStrings = arrayListOf<String>()
        val replaceStrings = arrayListOf<String>()
        targetStrings.add(context.getString(R.string.dialog_cta_content_desc_hyper_agreement))
        replaceStrings.add(context.getString(R.string.url_agreement))
        targetStrings.add(context.getString(R.string.dialog_cta_content_desc_hyper_privacy))
        replaceStrings.add(context.getString(R.string.url_privacy))
        view?.text = TextViewUtils.formatSpannableString(context, view.text.toString(), targetStrings, replaceStrings)
        // Without LinkMovementMethod, taps on the link spans are not dispatched to them.
        view?.movementMethod = LinkMovementMethod.getInstance() //设置可点击
    }
}
