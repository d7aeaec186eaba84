/*
 * Shows a topic as a header row: its name, its slogan, a count line with the plural form chosen
 * from the content count, and the avatar image. The avatar is loaded asynchronously and set as the
 * root's background. A full bind reads the model from getData(). A bind with payloads either
 * shifts the root's top padding by an Integer or swaps in a new Topic and redraws. Both paths
 * store the model in a field that updateUI reads.
 */
package com.miui.home.feed.ui.listcomponets.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.miui.home.feed.model.bean.recommend.Topic;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class TopicHeaderViewObject extends FeedItemBaseViewObject<TopicHeaderViewObject.ViewHolder> {
    private static final String TAG = "TopicHeaderViewObject";
    /**
     * Set by both bind paths before updateUI runs, since updateUI reads every value from here.
     */
    private Topic mTopicModel;

    public TopicHeaderViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        mTopicModel = (Topic) getData();

        updateUI(holder);
    }

    private void updateUI(final ViewHolder holder) {
        ViewUtil.displayTextview(holder.mTvTitle,mTopicModel.getName());
        ViewUtil.displayTextview(holder.mTvContent,mTopicModel.getSlogan());
        // The count picks the plural form and also fills the string's argument as text, so a count
        // of 1 selects the singular entry and 5 the plural one.
        String desc = getContext().getResources().getQuantityString(R.plurals.topic_title_desc,
                mTopicModel.getContentCount(), String.valueOf(mTopicModel.getContentCount()));
        ViewUtil.displayTextview(holder.mTvDesc,desc);
        // The callback writes to the holder passed in, and on failure the root keeps its existing
        // background.
        ImageLoader.loadPhoto(getContext(), mTopicModel.getAvatar(), new ImageLoader.OnProgressListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                holder.mRoot.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
            }

            @Override
            public void onFailure() {
                // do nothing
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // Without payloads, nothing is done beyond the superclass's handling.
        if (payloads == null || payloads.isEmpty()) return;
        // Only the first payload is inspected, and any later entries are ignored.
        final Object payLoad = payloads.get(0);
        if(payLoad instanceof Integer){
            int top = (int) payLoad;
            // The payload is added to the current top padding rather than replacing it, so repeats
            // accumulate: a padding of 10 plus a payload of 24 gives 34, and another 24 gives 58.
            holder.mRoot.setPadding(holder.mRoot.getPaddingLeft(), top + holder.mRoot.getPaddingTop(), holder.mRoot.getPaddingRight(),holder.mRoot.getPaddingBottom());
        }else if (payLoad instanceof Topic){
            mTopicModel = (Topic) payLoad;
            updateUI(holder);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_topic_detail_header;
    }

    /**
     * Looks up the four views once for each inflated layout.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private View mRoot;
        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTvDesc;
        public ViewHolder(View view) {
            super(view);
            mRoot = view.findViewById(R.id.rl_topic_header);
            mTvTitle = view.findViewById(R.id.tv_topic_title);
            mTvContent = view.findViewById(R.id.tv_topic_content);
            mTvDesc = view.findViewById(R.id.tv_topic_desc);
        }
    }
}
