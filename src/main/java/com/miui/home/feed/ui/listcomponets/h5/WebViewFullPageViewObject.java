/*
 * Full-page H5 feed item that loads the model's page at bind without resizing, and remembers the
 * last bound holder weakly so getViewHolder can return it without keeping the view alive.
 */
package com.miui.home.feed.ui.listcomponets.h5;

import android.content.Context;

import com.miui.home.feed.model.bean.recommend.WebViewFullPageModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;

public class WebViewFullPageViewObject extends WebCardBase<WebCardBase.ViewHolder>{

    private WebViewFullPageModel mWebViewModel;
    /**
     * Weak, so the holder can be collected; getViewHolder returns null before the first bind or
     * after collection.
     */
    private WeakReference<ViewHolder> mHolderReference;

    public WebViewFullPageViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mWebViewModel = (WebViewFullPageModel) data;
    }

    @Override
    public WebCardBase.ViewHolder getViewHolder() {
        if (mHolderReference != null) {
            return mHolderReference.get();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Recorded before the page-info check so the holder can be reached even when nothing is
        // loaded.
        mHolderReference = new WeakReference<>(holder);
        if (mWebViewModel.getNativeAndH5PageTypeVo() == null) {
            return;
        }
        holder.cfgWebView(mWebViewModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_webview_full_page;
    }
}
