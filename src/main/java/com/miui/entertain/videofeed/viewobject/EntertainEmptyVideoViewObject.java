/*
 * A list row shown when there are no videos, offering a retry text. Binding attaches a click
 * listener that raises action_entertain_empty_video_retry with no payload, leaving the retry
 * itself to whatever handles that id.
 */
package com.miui.entertain.videofeed.viewobject;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class EntertainEmptyVideoViewObject extends ViewObject<EntertainEmptyVideoViewObject.EmptyViewHolder> {
    public EntertainEmptyVideoViewObject(Context androidContext, Object resource, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(androidContext, resource, actionFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder viewHolder) {
        // The listener is set again on every bind, so a recycled holder always raises the action
        // for the object bound most recently.
        viewHolder.tvRetry.setOnClickListener(v -> {
            raiseAction(R.id.action_entertain_empty_video_retry);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_entertain_empty_video_view;
    }

    public static class EmptyViewHolder extends BaseViewHolder {
        public TextView tvRetry;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout must contain tv_retry, because the bind dereferences tvRetry without a
            // null check.
            tvRetry = itemView.findViewById(R.id.tv_retry);
        }
    }
}
