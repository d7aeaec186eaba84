/*
 * Binds one subject entry, the model's subjectInfo, to an icon and a title in a feed row.
 * onBindViewHolder records the holder's layout position and sizes the icon from the
 * width-to-height ratio of the source image. It then loads the icon URL or hides the icon, and
 * sets the title. The base sensitive-show report is overridden with an empty body.
 */
package com.miui.home.feed.ui.listcomponets.subject;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.DynamicWidthImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class SubjectCardObject extends FeedItemBaseViewObject<SubjectCardObject.ViewHolder> {

    /**
     * Layout position of the holder at the latest bind.
     */
    private int mPosition;

    public SubjectCardObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    protected void reportSenShow() {

    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull SubjectCardObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        mPosition = holder.getLayoutPosition();
        // getData must hold a HomeSubjectModel for this cast to succeed.
        HomeBaseModel model = (HomeSubjectModel) getData();
        final HomeSubjectModel.SubjectInfo subjectInfo = model.subjectInfo;
        // With no subject info the views are left as they were, which may be content from an
        // earlier bind of a recycled holder.
        if (subjectInfo == null) {
            return;
        }

        //load img
        if (subjectInfo.iconWidth > 0 && subjectInfo.iconHeight > 0) {
            holder.icon.setRadius(1.0f * model.subjectInfo.iconWidth / model.subjectInfo.iconHeight * 1.0f);
        } else {
            holder.icon.setRadius(1.0f);
        }

        // An empty icon URL hides the view rather than leaving an image from a previous bind.
        if (!TextUtils.isEmpty(model.subjectInfo.subjectIcon)) {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), model.subjectInfo.subjectIcon, holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        //set text
        holder.title.setText(model.subjectInfo.subjectTitle);
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private DynamicWidthImageView icon;
        private TextView title;

        public ViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_subject_icon);
            title = itemView.findViewById(R.id.tv_subject_title);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_subject_card;
    }
}
