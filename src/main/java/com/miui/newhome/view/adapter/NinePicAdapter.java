/*
 * Shows a grid of feed images in a RecyclerView and plays their GIFs one at a time. setData copies
 * the list and resets the play state. On Wi-Fi, as given by the saved network status, it also
 * picks the first GIF to play and the next one to preload, and the full bind then applies those
 * two indexes. Later steps are sent as identity payloads through notifyItemChanged and handled by
 * the payload bind. Each GIF view's callback moves playback on with playNextGif when an animation
 * ends or fails. A click opens the photo viewer with the whole list and is also passed to an
 * optional listener.
 */
package com.miui.newhome.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.view.DynamicGifControlImageView;
import com.miui.newhome.view.GifControlImageView;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class NinePicAdapter extends RecyclerView.Adapter<NinePicAdapter.ImageHolder> {
    private static final String TAG = "NinePicAdapter";
    private static final int ITEM_TYPE_ONE_IMAGE = 0;
    private static final int ITEM_TYPE_MANY_IMAGE = 1;
    private Context context;
    private List<Image> imageList = new ArrayList<>();
    /**
     * Marker payloads that the payload bind matches by identity (==), not by equals, so each one
     * selects a single action on the GIF view.
     */
    private Object playPayLoad = new Object();
    private Object loadPayLoad = new Object();
    private Object showCoverPayLoad = new Object();
    /**
     * Adapter position of the GIF now playing and of the GIF being preloaded; -1 means none, the
     * value setData resets them to.
     */
    private int currentPlayIndex = -1;
    private int nextPlayIndex = -1;
    private HomeBaseModel mModel;
    /**
     * Read only when a holder is created, so it must be set before the list first lays out its
     * items.
     */
    private boolean isForward = false;
    /**
     * Counts GIF load failures in a row since the last animation start or setData, and stops
     * failures from chaining playback forever.
     */
    private int mGifLoadErrorCount = 0;
    private OnItemClickListener onItemClickListener;
    private boolean mItemClickable = true;

    public NinePicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Searches forward from index + 1 to the end, then wraps around from 0 up to and including
     * index. For [gif, jpg, gif]: index 2 finds nothing ahead, wraps, and returns 0; index -1
     * scans the whole list in the first loop. With a single GIF, the result can equal index
     * itself.
     */
    private int findNextGif(int index) {
        int size = imageList.size();
        for (int i = index + 1; i < size; i++) {
            if (imageList.get(i).isGif()) {
                return i;
            }
        }
        for (int i = 0; i <= index && i < size; i++) {
            if (imageList.get(i).isGif()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All items share one view type, decided by list size: a list of exactly one image gets
        // the single-image layout, and any other list gets the grid layout.
        return imageList.size() == 1 ? ITEM_TYPE_ONE_IMAGE : ITEM_TYPE_MANY_IMAGE;
    }

    public boolean isForward() {
        return isForward;
    }

    /**
     * Starts from -1 so the search covers the whole list. The first GIF is loaded and then shown,
     * and the following GIF is only preloaded. When the list has just one GIF, next equals current
     * and nothing extra is preloaded. Returns false when the list has no GIF.
     */
    public boolean playGif() {
        currentPlayIndex = findNextGif(-1);
        if (currentPlayIndex != -1) {
            notifyItemChanged(currentPlayIndex, loadPayLoad);
            notifyItemChanged(currentPlayIndex, playPayLoad);
            nextPlayIndex = findNextGif(currentPlayIndex);
            if (currentPlayIndex != nextPlayIndex) {
                notifyItemChanged(nextPlayIndex, loadPayLoad);
            }
            return true;
        }
        return false;
    }

    /**
     * lastIndex is the item whose animation just ended or failed. It goes back to its cover, and
     * the next GIF is preloaded, only when a different GIF takes over. With one GIF in the list,
     * current equals lastIndex, so that GIF simply plays again.
     */
    public boolean playNextGif(int lastIndex) {
        currentPlayIndex = findNextGif(lastIndex);
        if (currentPlayIndex != -1) {
            notifyItemChanged(currentPlayIndex, playPayLoad);
            nextPlayIndex = findNextGif(currentPlayIndex);
            if (currentPlayIndex != nextPlayIndex) {
                notifyItemChanged(lastIndex,showCoverPayLoad);
                notifyItemChanged(nextPlayIndex, loadPayLoad);
            }
            return true;
        }
        return false;
    }

    public void setData(List<Image> list) {
        setData(list, true);
    }

    public void setForward(boolean useAsForward) {
        this.isForward = useAsForward;
    }

    public void setModel(HomeBaseModel mModel) {
        this.mModel = mModel;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ONE_IMAGE) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_tag_one_image, parent, false));
        }
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_tag_images, parent, false));
    }

    @Override
    public void onViewRecycled(ImageHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the holder's pending image load so that a reused holder does not get a late
        // image meant for its previous item.
        holder.clearImageRequest();
    }

    /**
     * Copies the list rather than keeping it, and resets both indexes before playGif so that the
     * search starts fresh. The indexes playGif sets are what the full bind triggered by
     * notifyDataSetChanged applies. The clickable flag is read inside the click lambda when a
     * click happens, so setting it last still takes effect.
     */
    public void setData(List<Image> list, boolean clickable) {
        imageList.clear();
        this.currentPlayIndex = -1;
        this.nextPlayIndex = -1;
        imageList.addAll(list);
        if (NetworkUtil.getSavedNetWorkStatus().isWifiConnected()) {
            playGif();
        }
        mGifLoadErrorCount = 0;
        notifyDataSetChanged();
        mItemClickable = clickable;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position, List<Object> payloads) {
        // With no payload this is a full bind, and the loop below then has nothing to do.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        for (Object payload : payloads) {
            // Every payload queued for this item is applied, so a load followed by a play for the
            // same item both take effect.
            if (payload == playPayLoad) {
                holder.imageView.showGif();
            } else if (payload == loadPayLoad){
                holder.imageView.loadGif();
            } else if (payload == showCoverPayLoad){
                holder.imageView.showCover();
            }
        }
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Image image = imageList.get(position);
        // The lambda keeps the position from bind time; the listener is set again on each full
        // bind.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickable) {
                Context context = v.getContext();
                if (context != null) {
                    // Passes the bounds of every child of the parent grid, together with the
                    // tapped position, so the viewer can start from the tapped image.
                    PhotoUtil.openPhoto(context, imageList, PhotoUtil.getAllChildRectInViewGroup((ViewGroup) v.getParent()), position, mModel);
                }
            }
            // The external listener is called even when mItemClickable is false, which disables
            // only the photo viewer.
            if (onItemClickListener != null) {
                onItemClickListener.onClickItem(position, v);
            }
        });

        if (holder.getItemViewType() == ITEM_TYPE_ONE_IMAGE) {
            // 单图
            holder.dynamicImageView.setWidthAndHeight(image.width, image.height);
        }

        // An image that is both a GIF and long gets only the GIF tag.
        if (image.isGif()) {
            holder.tagTextView.setVisibility(View.VISIBLE);
            holder.tagTextView.setText(context.getString(R.string.tag_gif));
        } else if (image.isLongImage()) {
            holder.tagTextView.setVisibility(View.VISIBLE);
            holder.tagTextView.setText(context.getString(R.string.tag_long_image));
        } else {
            holder.tagTextView.setVisibility(View.GONE);
        }

        // 动态显示
        if (image.isGif()) {
            holder.imageView.setData(image.scaleUrl, image.url);
            holder.imageView.loadCover();
            holder.imageView.showCover();
            // The callback captures this holder and position. onAnimStart clears the failure
            // count, and onAnimEnd passes playback to the next GIF.
            holder.imageView.setGifPlayCallBack(new GifControlImageView.GifPlayCallBack() {
                @Override
                public void onAnimStart(String url) {
                    mGifLoadErrorCount = 0;
                    holder.tagTextView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimEnd(String url) {
                    holder.tagTextView.setVisibility(View.VISIBLE);
                    playNextGif(position);
                }

                @Override
                public void onGifLoadError(String url) {
                    // Playback moves on only while failures stay below the item count. With 3
                    // items, the third failure in a row gives 3 < 3, which is false, so it stops.
                    mGifLoadErrorCount++;
                    holder.tagTextView.setVisibility(View.VISIBLE);
                    if (mGifLoadErrorCount < getItemCount()) {
                        playNextGif(position);
                    }
                }
            });

            // Applies the stored indexes again after a full bind, because that bind has just reset
            // the view to its cover.
            if (currentPlayIndex == position) {
                holder.imageView.loadGif();
                holder.imageView.showGif();
            } else if (nextPlayIndex == position){
                holder.imageView.loadGif();
            }
        } else {
            // Holders are reused, so a callback left by an earlier GIF item is removed here and
            // passing null as the GIF url keeps only the still image.
            holder.imageView.setGifPlayCallBack(null);
            holder.imageView.setData(image.scaleUrl, null);
            holder.imageView.loadCover();
            holder.imageView.showCover();
        }

    }


    public class ImageHolder extends BaseViewHolder {

        private GifControlImageView imageView;
        private DynamicGifControlImageView dynamicImageView;
        private TextView tagTextView;

        public ImageHolder(View itemView) {
            super(itemView);
            // Uses the adapter state at creation time: a forward post with more than one image
            // sets both width and height to the same dimension resource. This relies on the
            // inflated view already having layout params.
            if (isForward && getItemCount() > 1) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = context.getResources().getDimensionPixelSize(R.dimen.dp_98);
                params.height = context.getResources().getDimensionPixelSize(R.dimen.dp_98);
                itemView.setLayoutParams(params);
            }
            imageView = itemView.findViewById(R.id.iv_image);
            // Left null for other view types, while the single-image branch of onBindViewHolder
            // calls it directly.
            if (imageView instanceof DynamicGifControlImageView) {
                dynamicImageView = (DynamicGifControlImageView) imageView;
            }
            tagTextView = itemView.findViewById(R.id.tv_tag);
        }

        public void clearImageRequest() {
            imageView.clearImageRequest();
        }
    }

    public interface OnItemClickListener {
        void onClickItem(int position, View view);
    }

}
