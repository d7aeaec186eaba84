/*
 * Binds a pinned text card at the top of the feed, optionally with an operation tag. A preference
 * switch read on every call, combined with the IS_XINRE constant, decides both the layout and
 * whether the title is shrunk to sp_13. The full bind shows a spacer view only for the item at
 * position 0, then styles the tag with a rounded outline and any text and colors the model
 * supplies. The payload bind reapplies only the title size, so a partial rebind keeps the same
 * size as a full bind.
 */
package com.miui.home.feed.ui.listcomponets.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.recommend.HomeTopTextModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class TopNewsTextObject extends BaseRecommendViewObject<TopNewsTextObject.ViewHolder> {

    public TopNewsTextObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
    }

    private boolean isNewTopStyle() {
        // The style is new only when the stored string is exactly "1" and IS_XINRE is false; a
        // missing or different value selects the old style.
        return "1".equals(PreferenceUtil.getLocalInstance().getString("key_top_style_switch")) && !Constants.IS_XINRE;
    }

    @Override
    public int getLayoutId() {
        // Because the preference is read on each call, the chosen layout and the later title
        // sizing can disagree if the switch changes between calls.
        return isNewTopStyle() ? R.layout.item_news_text_left_top_2 : R.layout.item_news_text_left_top;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder) {

        HomeTopTextModel model = (HomeTopTextModel) getData();
        if(null == model) {
            return;
        }
        super.onBindViewHolder(viewHolder);

        // The spacer is shown only above the first item and hidden for every other position, so a
        // reused holder does not keep it.
        if (model.getItemPosition() == 0) {
            viewHolder.mMarginView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mMarginView.setVisibility(View.GONE);
        }

        setTopTag(viewHolder, model);
        if(isNewTopStyle()) {
            // The pixel size of sp_13 is applied with COMPLEX_UNIT_PX so that it is not scaled a
            // second time.
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp_13));
        }
    }

    private void setTopTag(final ViewHolder viewHolder, HomeTopTextModel model){
        if (null != model.getOperationTag()) {
            viewHolder.mTagLayout.setVisibility(View.VISIBLE);
            // A new provider is set on every bind. It reads the tag's size when the outline is
            // requested, so the rounded rect of radius dp_1_33 follows the tag's laid-out width
            // and height.
            viewHolder.mTag.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, viewHolder.mTag.getWidth(), viewHolder.mTag.getHeight(), getContext().getResources().getDimensionPixelSize(R.dimen.dp_1_33));
                }
            });
            viewHolder.mTag.setClipToOutline(true);
            // An empty tag text leaves whatever text the view already showed.
            if (!TextUtils.isEmpty(model.getOperationTag().getText())) {
                viewHolder.mTag.setText(model.getOperationTag().getText());
            }
            if (!TextUtils.isEmpty(model.getOperationTag().getTextColor())) {
                try {
                    // Color.parseColor takes strings such as "#FF0000" or "#80FF0000", and some
                    // color names, and throws IllegalArgumentException for anything else.
                    viewHolder.mTag.setTextColor(Color.parseColor(model.getOperationTag().getTextColor()));
                } catch (IllegalArgumentException e) {
                    // Unparseable color: keep the current text color.
                }
            }
            if (!TextUtils.isEmpty(model.getOperationTag().getBackgroundColor())) {
                try {
                    viewHolder.mTag.setBackgroundColor(Color.parseColor(model.getOperationTag().getBackgroundColor()));
                } catch (IllegalArgumentException e) {
                    // Unparseable color: keep the current background.
                }
            }
        } else {
            // Without an operation tag the whole tag container is hidden, and the tag view's text
            // and colors are left unchanged.
            viewHolder.mTagLayout.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {
        private FrameLayout mTagLayout;
        private TextView mTag;
        private View mMarginView;

        public ViewHolder(View view) {
            super(view);
            mTagLayout = view.findViewById(R.id.fl_tag);
            mTag = view.findViewById(R.id.tv_tag);
            // Spacer that the bind shows only above the first item.
            mMarginView = view.findViewById(R.id.content_margin_view);
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        if(isNewTopStyle()) {
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp_13));
        }
    }

}
