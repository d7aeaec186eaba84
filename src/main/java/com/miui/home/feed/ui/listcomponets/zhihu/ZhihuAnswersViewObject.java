/*
 * Renders a feed card for a set of answers: the author's avatar and name, the summary as the
 * title, a footer with like count, comment count and relative publish time, and one row of up to
 * three pictures. Each ViewHolder owns a one-row GridLayoutManager and a PicAdapter for its
 * pictures. Binding sets the span count to the picture count, capped at three, and hands the full
 * image list to the adapter. updateNewsStatus changes the counts and notifies with mData, and the
 * payload bind then redraws only the footer. A tap on the card marks it read and raises the
 * item-clicked action with the data.
 */
package com.miui.home.feed.ui.listcomponets.zhihu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.business.model.bean.zhihu.ZhihuAnswers;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ResizeImageView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class ZhihuAnswersViewObject extends AbsNewsViewObject<ZhihuAnswersViewObject.ViewHolder> {
    private ZhihuAnswers mData;

    public static class ViewHolder extends AbsNewsViewObject.ViewHolder {
        public ImageView avator;
        public TextView authorName;
        public TextView footer;
        public RecyclerView pics;
        /**
         * Starts with one span; onBindViewHolder resets the span count for each bound item so that
         * the pictures share a single row.
         */
        public GridLayoutManager mLayoutManager;
        public PicAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayoutManager = new GridLayoutManager(itemView.getContext(), 1);
            adapter = new PicAdapter();
            this.avator = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
            this.authorName = (TextView) itemView.findViewById(R.id.tv_user_name);
            this.footer = (TextView) itemView.findViewById(R.id.tv_footer_text);
            this.pics = (RecyclerView) itemView.findViewById(R.id.pics);
            this.pics.setLayoutManager(mLayoutManager);
            this.pics.setAdapter(adapter);
        }
    }

    public ZhihuAnswersViewObject(Context c, ZhihuAnswers data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(c, data, actionDelegateFactory, viewObjectFactory);
        mData = data;
    }

    @Override
    protected void updateTitleStatus(ViewHolder itemViewHolder) {

    }

    /**
     * Builds the footer by appending only the parts that are positive; the counts are each
     * followed by a space. For example, likeCount 12, commentCount 0 and a set publish time give
     * "12", the like plural suffix, a space and the formatted time. With all three zero or unset
     * the text is empty.
     */
    private void updateFooterData(ViewHolder itemViewHolder) {
        Resources resources = itemViewHolder.itemView.getResources();
        StringBuilder sb = new StringBuilder();
        // The like count is written as a number followed by the plural string, while the comment
        // plural receives its count as a format argument.
        if (mData.likeCount > 0) {
            sb.append(mData.likeCount).append(resources.getQuantityString(R.plurals.footer_like_count, mData.likeCount)).append(" ");
        }
        if (mData.commentCount > 0) {
            sb.append(resources.getQuantityString(R.plurals.footer_comment_count, mData.commentCount, String.valueOf(mData.commentCount)))
                    .append(" ");
        }
        if (mData.getPublishTime() > 0) {
            sb.append(TimeUtil.formatTime(mData.getPublishTime(), System.currentTimeMillis()));
        }
        ViewUtil.displayTextview(itemViewHolder.footer, sb.toString());
    }

    /**
     * Called with fresh counts; passing mData to notifyChanged makes it the payload that the
     * payload overload matches to refresh just the footer.
     */
    public void updateNewsStatus(int like, int comment) {
        mData.likeCount = like;
        mData.commentCount = comment;
        notifyChanged(mData);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        if (mData == null) {
            return;
        }
        // Without an author, the default avatar and an empty name are set explicitly, so a
        // recycled holder does not keep the previous card's author.
        if (mData.author != null) {
            ImageLoader.loadCircleImage(getContext(), mData.author.logo, getContext().getResources().getDrawable(R.drawable.default_avatar
                    , getContext().getTheme()), viewHolder.avator);
            viewHolder.authorName.setText(mData.author.name);
        } else {
            viewHolder.avator.setImageResource(R.drawable.default_avatar);
            viewHolder.authorName.setText("");
        }
        viewHolder.title.setText(mData.summary);
        updateFooterData(viewHolder);
        if (mData.images != null && !mData.images.isEmpty()) {
            // The span count equals the picture count up to three: 2 images give 2 columns, and 5
            // images give 3.
            viewHolder.mLayoutManager.setSpanCount(mData.images.size() < 3 ? mData.images.size() : 3);
            viewHolder.pics.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pics.setVisibility(View.GONE);
        }
        // The adapter gets the whole list, even when it is null or empty; the adapter caps itself
        // at three items.
        viewHolder.adapter.setImages(mData.images);
        viewHolder.itemView.setOnClickListener((v) -> {
            setRead(true);
            raiseAction(R.id.view_object_item_clicked, mData);
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, payloads);
        // Only a payload equal to mData triggers work, and one match is enough.
        for (Object payload : payloads) {
            if (payload.equals(mData)) {
                updateFooterData(viewHolder);
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhihu_anwsers;
    }


    /**
     * Shows at most three pictures from a URL list and, when more exist, an overlay count on the
     * third.
     */
    private static class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {

        public final static float IMAGE_RATIO_1 = 0.43f;
        public final static float IMAGE_RATIO_ANY = 0.67f;
        private List<String> images;

        public String getData(int i) {
            return (images != null && images.size() > i) ? images.get(i) : "";
        }

        @Override
        public int getItemCount() {
            // Caps the count at three: 5 URLs give 3 items, and null gives 0.
            return images == null ? 0 : (images.size() <= 3 ? images.size() : 3);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the item count as the view type, so every position in one list gets the same
            // type (1, 2 or 3).
            return getItemCount();
        }

        public void setImages(List<String> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(PicViewHolder viewHolder, int position) {
            // A single picture uses the 0.43 ratio; two or three pictures use 0.67.
            viewHolder.imageView.setRatioXY(getItemCount() > 1 ? IMAGE_RATIO_ANY : IMAGE_RATIO_1);
            // Corner choice: a single picture rounds all corners. Otherwise the first rounds its
            // left side and the last its right side, and the middle one of three stays null and is
            // loaded without rounding.
            GlideRoundCornersTransformation.CornerType cornerType = null;
            if (getItemCount() == 1) {
                cornerType = GlideRoundCornersTransformation.CornerType.ALL;
            } else if (position == 0) {
                cornerType = GlideRoundCornersTransformation.CornerType.LEFT;
            } else if (position == getItemCount() - 1) {
                cornerType = GlideRoundCornersTransformation.CornerType.RIGHT;
            }
            if (cornerType != null) {
                ImageLoader.loadRoundImageWithStroke(viewHolder.imageView.getContext(), getData(position), viewHolder.imageView, cornerType);
            } else {
                ImageLoader.loadImageWithStroke(viewHolder.imageView.getContext(), getData(position), viewHolder.imageView);
            }

            // With 5 URLs the item count is 3, so position 2 shows "2+". With 3 or fewer URLs the
            // indicator is hidden, which also resets recycled holders.
            if (images.size() > getItemCount() && position == 2) { //一行最多只有3个
                viewHolder.moreIndicator.setVisibility(View.VISIBLE);
                viewHolder.moreIndicator.setText(images.size() - getItemCount() + "+");
            } else {
                viewHolder.moreIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhihu_image, parent, false));
        }
    }

    private static class PicViewHolder extends BaseViewHolder {

        public ResizeImageView imageView;
        public TextView moreIndicator;

        public PicViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(false);  //让外部的RecyclerView来处理点击事件
            imageView = itemView.findViewById(R.id.icon);
            moreIndicator = itemView.findViewById(R.id.more_indicator);
        }
    }
}
