/*
 * Inline H5 card: at bind it sizes the WebView container from the model's H5 height when in range,
 * then configures and loads the web view.
 */
package com.miui.home.feed.ui.listcomponets.h5;

import android.content.Context;
import android.widget.LinearLayout;

import com.miui.home.feed.model.bean.recommend.WebViewCardModel;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class WebViewCardViewObject extends WebCardBase<WebCardBase.ViewHolder>{

    private WebViewCardModel mWebViewModel;

    /**
     * Bounds in dp, both inclusive, for the height taken from the model.
     */
    private static final int MIN_HIGHT = 50;
    private static final int MAX_HIGHT = 720;

    public WebViewCardViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mWebViewModel = (WebViewCardModel) data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Without page info the card neither loads a page nor changes its layout.
        if (mWebViewModel.getNativeAndH5PageTypeVo() == null) {
            return;
        }

        // For example, 300 dp is converted by dip2pxFloat and truncated to pixels. Heights like 30
        // or 800 skip resizing, so a recycled holder keeps whatever height it had.
        int height = mWebViewModel.getNativeAndH5PageTypeVo().getH5Height();

        if (height >= MIN_HIGHT && height <= MAX_HIGHT) {
            int px = (int) DisplayUtil.dip2pxFloat(height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px);
            holder.layout.setLayoutParams(params);
        }

        holder.cfgWebView(mWebViewModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_webview_home;
    }
}
