/*
 * Shows one search suggestion. When the suggestion starts with the current keyword, that leading
 * part is coloured with the black_45 colour. Tapping the item raises the suggestion-click action
 * with the suggestion string. setKeyword has to supply the keyword before a non-empty suggestion
 * is bound.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class NewHomeSearchSugObject extends ViewObject<NewHomeSearchSugObject.ViewHolder> {

    /**
     * One span instance is built in the constructor and applied on every bind that highlights.
     */
    private ForegroundColorSpan colorSpan;
    private String keyword;
    public NewHomeSearchSugObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
        colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black_45, context.getTheme()));
    }

    /**
     * Must be set to a non-null value before binding, because onBindViewHolder calls startsWith
     * and length on it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_sug;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        Object data = getData();
        // Data that is null, not a String, or empty falls through to the blank text below, and no
        // click listener is set.
        if (data != null && data instanceof String) {
            String sug = (String) data;
            if (!TextUtils.isEmpty(sug)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        raiseAction(R.id.item_sug_root_ll, sug);
                    }
                });
                // For example, keyword "wea" and suggestion "weather" colour characters 0–3
                // ("wea"). An empty keyword always matches and gives a zero-length span.
                if (sug.startsWith(keyword)) {
                    SpannableString spannableString = new SpannableString(sug);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                    // either edge of the span.
                    spannableString.setSpan(colorSpan,0,keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.sugTv.setText(spannableString);
                } else {
                    holder.sugTv.setText(sug);
                }
                // Returning here skips the clearing below, which only applies when there is no
                // usable suggestion.
                return;
            }
        }
        holder.sugTv.setText("");
    }

    public static class ViewHolder extends BaseViewHolder {

        private TextView sugTv;

        public ViewHolder(View itemView) {
            super(itemView);
            sugTv = itemView.findViewById(R.id.item_sug_tv);
        }
    }
}
