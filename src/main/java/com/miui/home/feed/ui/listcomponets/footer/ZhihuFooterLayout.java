/*
 * Renders a footer row with a source icon and a source label beneath a list item, on top of the
 * shared footer behaviour of the base class. The constructor inflates the row into this layout,
 * and onFinishInflate looks up the two child views. setData relies on that lookup having run, then
 * fills each view or hides it based on the footer bean.
 */
package com.miui.home.feed.ui.listcomponets.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.base.FooterBean;
import com.miui.home.feed.model.bean.base.FooterModel;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.qxr.feed.R;

/**
 * 知乎列表页底部
 */
public class ZhihuFooterLayout extends BaseFooterLayout {
    private TextView mSource;
    private ImageView mIcon;

    public ZhihuFooterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing attachToRoot true adds the inflated children directly to this layout, so
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.item_zhihu_footer, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = findViewById(R.id.iv_icon);
        mSource = findViewById(R.id.tv_source);
    }

    @Override
    public void setData(ViewObject viewObject, final FooterBean footerBean, FooterModel.FooterType footerType, String traceId) {
        // Each view is hidden when its value is null or empty, so a reused footer never keeps an
        // icon or label from an earlier item.
        super.setData(viewObject,footerBean, footerType, traceId);
        String sourceIcon = footerBean.getSourceIcon();
        if(!TextUtils.isEmpty(sourceIcon)){
            mIcon.setVisibility(VISIBLE);
            ImageLoader.loadImage(getContext(), sourceIcon, mIcon);
        }
        else{
            mIcon.setVisibility(GONE);
        }
        String source = footerBean.getSource();
        if (!TextUtils.isEmpty(source)) {
            mSource.setVisibility(VISIBLE);
            mSource.setText(source + " ");
        } else {
            mSource.setVisibility(GONE);
        }
    }
}
