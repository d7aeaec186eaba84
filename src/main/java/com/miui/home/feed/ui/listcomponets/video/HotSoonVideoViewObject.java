/*
 * Binds a HotsoonModel into a small grid card showing the thumbnail, title, author avatar, name
 * and like count. A click on the root opens ShortVideoActivity in PGC mode with the item's path
 * extras. When the debug preference is off, a long press opens a multi-list footer dialog. Cards
 * in a two-column grid get mirrored padding based on their position after an optional start view
 * object. The holder keeps a back-reference to the bound object so show reporting and the dialog
 * reach the current item.
 */
package com.miui.home.feed.ui.listcomponets.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.FooterDialogHelper;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

import org.json.JSONObject;

public class HotSoonVideoViewObject extends BaseRecommendViewObject<HotSoonVideoViewObject.ViewHolder> implements View.OnClickListener {
    public static final String STATIC_EXTRA_KEY_ENTRY = "entry";
    private ViewObject mStartView;
    private boolean hasReportShow = false;

    /**
     * Read once at construction from local preferences; when true, bind installs no long-press
     * dialog.
     */
    private boolean debugMode;

    private HotsoonModel mData;

    public HotSoonVideoViewObject(Context context, Object data, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionFactory, viewObjectFactory);
        // The data must be a HotsoonModel, or this cast throws ClassCastException.
        mData = (HotsoonModel) data;
        debugMode = PreferenceUtil.getLocalInstance().getBoolean("key_is_newhome_debug", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_hot_soon;
    }

    private void openShortVideoActivity() {
        ShortVideoActivity.launchModel(getContext(), mData, getStringExtraValue("nh_path"), ShortVideoActivity.Type.PGC_VIDEO, getStringExtraValue("nh_oneTrackPath"), getStringExtraValue("nh_module"));
    }

    /**
     * Writes the content id, and the nh_path extra under "entry"; exceptions from put are
     * swallowed.
     */
    protected void addSensorParams(JSONObject jsonData) {
        if (jsonData != null) {
            try {
                jsonData.put("content_id", mData.getId());
                jsonData.put(STATIC_EXTRA_KEY_ENTRY, getStringExtraValue("nh_path"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Clicks from views with any other id do nothing.
        if (vId == R.id.hot_soon_root) {
            openShortVideoActivity();
        }
    }

    /**
     * Sets the item that comes just before the grid; bind counts column parity from the position
     * after it.
     */
    public void setStartViewObject(ViewObject viewObject) {
        mStartView = viewObject;
    }

    @Override
    public void updateNewsStatus(ViewHolder viewHolder) {
        int likeCount = mData.getLikeCnt();
        // A like count of zero or less hides both the icon and the number.
        if (likeCount > 0) {
            viewHolder.likeIcon.setVisibility(View.VISIBLE);
            viewHolder.likeCount.setVisibility(View.VISIBLE);
            viewHolder.likeCount.setText(NumUtils.format(getContext(), likeCount));
        } else {
            viewHolder.likeIcon.setVisibility(View.GONE);
            viewHolder.likeCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        // For example, with the start view at adapter position 4, startPosition is 5. A card at
        // layout position 5 (difference 0, even) then gets left-column padding, and one at 6 gets
        // right-column padding. Without a start view, counting begins at 0.
        int startPosition = mStartView != null ? getAdapter().getViewObjectPosition(mStartView) + 1 : 0;

        // Set on each bind so reportShow and the long-press dialog act on the object now bound to
        // a recycled holder.
        viewHolder.mBindViewObject = this;
        List<Image> hotSoonVideoCovers = mData.getImages();
        // Without covers, the thumbnail keeps whatever image it already had.
        if (hotSoonVideoCovers != null && hotSoonVideoCovers.size() > 0) {
            ImageLoader.loadImage(getContext(), hotSoonVideoCovers.get(0).url, viewHolder.thumb);
        }

        viewHolder.description.setText(mData.title);
        // Assumes the model always has a followable role; a null role would throw here.
        ImageLoader.loadCircleImageWithStroke(getContext(), mData.getFollowableRole().getAvatar(), R.drawable.default_avatar, viewHolder.avatar);
        viewHolder.authorName.setText(mData.getFollowableRole().getName());
        updateNewsStatus(viewHolder);
        viewHolder.itemView.setOnClickListener(this);

        //左右两列使用不同的内边距
        if (!TextUtils.equals(mData.getPageType(), "page_type_short_video")) {
            // Even offsets get a 10dp left and 3.3dp right inset, and odd offsets the mirror, so
            // the outer edges of both columns get the wider margin.
            if ((viewHolder.getLayoutPosition() - startPosition) % 2 == 0) {
                viewHolder.itemView.setPadding(DisplayUtil.dip2px(10f), DisplayUtil.dip2px(3.3f), DisplayUtil.dip2px(3.3f), DisplayUtil.dip2px(3.3f));
            } else {
                viewHolder.itemView.setPadding(DisplayUtil.dip2px(3.3f), DisplayUtil.dip2px(3.3f), DisplayUtil.dip2px(10f), DisplayUtil.dip2px(3.3f));
            }
        }

        // In debug mode no listener is set here, so a recycled holder keeps any listener it
        // already has.
        if (!debugMode) {
            viewHolder.itemView.setOnLongClickListener(v -> {
            showDialog(getContext(), viewHolder, mData, getStringExtraValue("nh_path"), viewHolder.anchor);
            return true;
        });
        }
    }

    private void showDialog(Context context, ViewHolder viewHolder, HomeBaseModel data, String entry, View anchor) {
        List<MainItemModel> results = FooterDialogHelper.getMainPageData(context, viewHolder.mBindViewObject, data, entry);
        // The dialog anchors to the anchor view unless that view is less than half visible above
        // the recycler's hidden bottom area; for example, at 40% visible it anchors to the whole
        // item view instead.
        DialogUtil.showMultiListDialog(context,
                anchor != null && NewHomeInnerView.getInstance() != null && ViewUtil.getViewShowByPercent(anchor, 0, (int) NewHomeInnerView.getInstance().getRecyclerViewHiddenBottomHeight()) < 0.5f ? viewHolder.itemView : anchor, results)
                .setSecondPageHeader()
                .isShowArrow(true)
                .showAtRight(false);
    }


    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {
        private ImageView thumb;
        private TextView description;
        private ImageView avatar;
        private TextView authorName;
        private View likeIcon;
        private TextView likeCount;
        private View anchor;
        public HotSoonVideoViewObject mBindViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            description = itemView.findViewById(R.id.tv_desc);
            avatar = itemView.findViewById(R.id.iv_avatar);
            authorName = itemView.findViewById(R.id.tv_author_name);
            likeIcon = itemView.findViewById(R.id.iv_like);
            likeCount = itemView.findViewById(R.id.tv_like_count);
            anchor = itemView.findViewById(R.id.anchor);

        }

        @Override
        public boolean isShowEnough() {
            // A card counts as shown once at least half of it is visible.
            return ViewUtil.isViewShowByPercent(itemView, 0.5f);
        }

        @Override
        public void reportShow() {
            // Delegates to the bound object, so it depends on onBindViewHolder having set
            // mBindViewObject.
            mBindViewObject.reportShow();
        }
    }
}
