/*
 * Binds a festival activity card: countdown and lunar date texts, plus up to three banner images
 * laid out as one long image and a pair of short ones. onBindViewHolder decides the layout from
 * the first two activity rows. setActivity loads each banner and, through openDeepLink, makes a
 * tap open that activity's deep link.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.SpringFestivalModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * Description: 春节活动
 */
public class SpringFestivalObject extends FeedItemBaseViewObject<SpringFestivalObject.ViewHolder> {
    public SpringFestivalObject(Context context, Object model, ActionDelegateFactory actionDelegateFactory,
                                ViewObjectFactory viewObjectFactory) {
        super(context, model, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_spring_festival;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh) {
        super.onBindViewHolder(vh);
        // Nothing beyond the base binding happens unless the data is a SpringFestivalModel.
        if (null == mData || !(mData instanceof SpringFestivalModel)) {
            return;
        }

        SpringFestivalModel model = (SpringFestivalModel) mData;
        if (null != model.festivalActivityVO) {
            vh.countdown.setText(model.festivalActivityVO.timing);
            vh.lunar.setText(model.festivalActivityVO.lunarDate);
        }
        // With no usable first row (a missing VO, rows list, first row or activities list, or an
        // empty list), both image areas are hidden and binding stops.
        if (null == model.festivalActivityVO
                || null == model.festivalActivityVO.activityRows
                || model.festivalActivityVO.activityRows.size() == 0
                || null == model.festivalActivityVO.activityRows.get(0)
                || null == model.festivalActivityVO.activityRows.get(0).activities
                || model.festivalActivityVO.activityRows.get(0).activities.size() == 0) {
            vh.activityLong.setVisibility(View.GONE);
            vh.activityRow2.setVisibility(View.GONE);

            return;
        }

        List<SpringFestivalModel.ActivityRows> rows = model.festivalActivityVO.activityRows;
        // A first row with exactly one activity uses the long image, and a second row then fills
        // the short pair. For example, rows [[A],[B,C]] show A long and B, C short, while
        // [[A],[B]] show only A, because the second row needs exactly two activities.
        if (rows.get(0).activities.size() == 1) {
            setActivity(vh.activityLong, rows.get(0).activities.get(0));

            if (rows.size() <= 1
                    || null == rows.get(1)
                    || null == rows.get(1).activities
                    || rows.get(1).activities.size() != 2) {
                vh.activityRow2.setVisibility(View.GONE);
                return;
            }
            // The pair row is shown only when both short banners load. Because of &&, the right
            // banner is only set when the left one succeeded.
            if (setActivity(vh.activityShortLeft, rows.get(1).activities.get(0))
                    && setActivity(vh.activityShortRight, rows.get(1).activities.get(1))) {
                vh.activityRow2.setVisibility(View.VISIBLE);
            } else {
                vh.activityRow2.setVisibility(View.GONE);
            }
        } else {
            // A first row with two or more activities hides the long image and puts its first two
            // activities in the short pair. Further activities and any second row are ignored.
            vh.activityLong.setVisibility(View.GONE);

            if (setActivity(vh.activityShortLeft, rows.get(0).activities.get(0))
                    && setActivity(vh.activityShortRight, rows.get(0).activities.get(1))) {
                vh.activityRow2.setVisibility(View.VISIBLE);
            } else {
                vh.activityRow2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置活动图片，并返回是否有banner展示
     */
    private boolean setActivity(ImageView imageView, SpringFestivalModel.Activities activity) {
        // A null activity or an empty banner URL hides this image and returns false, so the caller
        // can hide the enclosing row.
        if (null == activity || TextUtils.isEmpty(activity.banner)) {
            imageView.setVisibility(View.GONE);
            return false;
        }

        imageView.setVisibility(View.VISIBLE);
        ImageLoader.loadRoundImage(getContext(), activity.banner, imageView);
        openDeepLink(imageView, activity);
        return true;
    }

    /**
     * 设置点击事件
     */
    private void openDeepLink(View imageView, SpringFestivalModel.Activities activity) {
        // The listener captures this activity, so a rebind replaces it with the new item's action.
        imageView.setOnClickListener((v -> AppUtil.openDeepLink(getContext(), activity.action)));
    }

    /**
     * Holds the views found once in item_spring_festival. activityRow2 is the container whose
     * visibility the bind toggles for the short pair.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private TextView countdown;
        private TextView lunar;
        private View activityRow2;
        private ImageView activityLong;
        private ImageView activityShortLeft;
        private ImageView activityShortRight;

        public ViewHolder(View root) {
            super(root);
            countdown = root.findViewById(R.id.tv_countdown);
            lunar = root.findViewById(R.id.tv_lunar);
            activityRow2 = root.findViewById(R.id.ll_activity_row2);
            activityLong = root.findViewById(R.id.iv_activity_long);
            activityShortLeft = root.findViewById(R.id.iv_activity_short_left);
            activityShortRight = root.findViewById(R.id.iv_activity_short_right);
        }
    }
}
