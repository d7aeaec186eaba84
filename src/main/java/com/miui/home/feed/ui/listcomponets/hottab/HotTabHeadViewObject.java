/*
 * Binds the header row of a hot-search group. It sets the group name, then picks a left icon and
 * the visibility of the "more" entry from the model's hotType. The "more" entry is wired to
 * raiseAction only in the one branch that shows it. The ViewHolder keeps a back-reference to the
 * bound view object and answers exposure checks through ExposureReportable.
 */
package com.miui.home.feed.ui.listcomponets.hottab;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.newhome.statistics.ExposureReportable;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class HotTabHeadViewObject extends ViewObject<HotTabHeadViewObject.ViewHolder> {

    /**
     * Raises the ll_more action id with the group model as payload; the bind attaches it only when
     * hotType is 6.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            raiseAction(R.id.ll_more, data);
        }
    };

    public HotTabHeadViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Data must be a non-null HotTabSearchGroupModel, because hotName is read right after the
        // cast with no check.
        HotTabSearchGroupModel groupModel = (HotTabSearchGroupModel) getData();
        // Stored on the holder so a recycled holder points at the view object it currently shows.
        holder.hotTabHeadViewObject = this;
        holder.tv.setText(groupModel.hotName);

        holder.itemView.getLayoutParams();

        // icon per hot type; only type 6 shows the "more" entry
        if (4 == groupModel.hotType) {
            // Each branch sets both the "more" visibility and the icon, so a recycled holder never
            // keeps the previous group's state; for example, hotType 5 hides "more" and shows the
            // news icon.
            holder.ll_more.setVisibility(View.GONE);
            holder.iv_left.setImageResource(R.drawable.ic_weibo_hotsearch);
        } else if (2 == groupModel.hotType) {
            holder.ll_more.setVisibility(View.GONE);
            holder.iv_left.setImageResource(R.drawable.ic_all_hotsearch);
        } else if (5 == groupModel.hotType) {
            holder.ll_more.setVisibility(View.GONE);
            holder.iv_left.setImageResource(R.drawable.ic_news_hotsearch);
        } else if (6 == groupModel.hotType) {
            holder.ll_more.setVisibility(View.VISIBLE);
            holder.ll_more.setOnClickListener(mClickListener);
            holder.iv_left.setImageResource(R.drawable.ic_video_hotsearch);
        } else {
            // Any hotType other than 2, 4, 5 or 6, including 0 or unknown values, falls through to
            // this default icon with "more" hidden.
            holder.ll_more.setVisibility(View.GONE);
            holder.iv_left.setImageResource(R.drawable.ic_zhihu_hotsearch);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_hottab_header;
    }

    /**
     * Exposure visibility is delegated to ViewUtil.isViewShowOneThird on the whole item view.
     */
    public static class ViewHolder extends BaseViewHolder implements ExposureReportable {
        private ImageView iv_left;
        private TextView tv;
        private LinearLayout ll_more;
        private HotTabHeadViewObject hotTabHeadViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_left = itemView.findViewById(R.id.iv_left);
            tv = itemView.findViewById(R.id.tv);
            ll_more = itemView.findViewById(R.id.ll_more);
        }

        @Override
        public boolean isShowEnough() {
            return ViewUtil.isViewShowOneThird(itemView);
        }

        @Override
        public void reportShow() {

        }
    }
}
