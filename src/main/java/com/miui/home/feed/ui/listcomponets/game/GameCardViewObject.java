/*
 * Binds a feed item that shows a swipeable pager of topic cards with a page indicator. On bind,
 * the view object stores a reference to itself in the holder and passes the topic list to the card
 * adapter, the indicator and the pager. The holder's page listener reads that list back through
 * the view object to move the indicator. Closing a card removes the whole item from the feed, and
 * that removal is posted to the main thread.
 */
package com.miui.home.feed.ui.listcomponets.game;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.model.bean.vertical.GameTopicVo;
import com.miui.home.feed.model.bean.vertical.TopicCardVo;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.GameCardViewPagerIndicator;
import com.miui.newhome.view.HeightAdaptiveViewPager;
import com.miui.newhome.view.adapter.GameCardAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class GameCardViewObject extends FeedItemBaseViewObject<GameCardViewObject.ViewHolder> {

    /**
     * Topic list from the last successful bind; the holder's page listener uses its size to turn a
     * pager position into an indicator index. It stays null until a non-empty list has been bound.
     */
    private List<TopicCardVo> data;

    public GameCardViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    private void setCardsData(GameTopicVo model, GameCardViewObject.ViewHolder holder) {
        // A null or empty topic list only hides the card container and leaves the item in the
        // feed; a non-empty list refreshes the adapter, the indicator and the pager.
        if (model.getTopicCardList() != null && model.getTopicCardList().size() != 0) {
            List<TopicCardVo> topicCardList = model.getTopicCardList();
            data = topicCardList;

            if (data.size() == 0) {
                holder.mCard.setVisibility(View.GONE);
                ThreadDispatcher.getInstance().postToMainThread(() ->
                        GameCardViewObject.this.remove());
            } else {
                holder.mCard.setVisibility(View.VISIBLE);
                // A single card needs no indicator: one topic hides it, while three topics show it
                // with a total index of 3.
                if (topicCardList.size() == 1) {
                    holder.mTopicIndicator.setVisibility(View.GONE);

                } else {
                    holder.mTopicIndicator.setVisibility(View.VISIBLE);
                }
                holder.mTopicIndicator.setTotalIndex(topicCardList.size());
                holder.mCardAdapter.update(topicCardList);
                // Resets the pager to the first card on every bind, so a recycled holder does not
                // stay on a page from an earlier item.
                holder.mTopicViewPager.setCurrentItem(0);

                holder.mCardAdapter.setOnCloseButtonClickListener(new GameCardAdapter.OnClickListener() {

                    @Override
                    public void onCloseButtonClick(View view) {
                        // Removal is posted rather than run inline, so it happens on the main
                        // thread after the click handling has returned.
                        ThreadDispatcher.getInstance().postToMainThread(() ->
                                GameCardViewObject.this.remove());
                    }

                    @Override
                    public void onCardClick(String s, View view, int i) {

                    }
                });
            }
        } else {
            holder.mCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExpose() {
        super.onExpose();
    }

    @Override
    public void onBindViewHolder(GameCardViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Back-reference the page listener uses to reach data; it is set before setCardsData so
        // the listener sees the current object.
        holder.viewObject = this;
        GameTopicVo model = (GameTopicVo) getData();
        setCardsData(model, holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_topic;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private RelativeLayout mCard;
        private HeightAdaptiveViewPager mTopicViewPager;
        private GameCardAdapter mCardAdapter;
        private GameCardViewPagerIndicator mTopicIndicator;
        private GameCardViewObject viewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.card_topic);
            mTopicViewPager = itemView.findViewById(R.id.viewpager_card);
            mTopicIndicator = itemView.findViewById(R.id.indicator_card);
            // The adapter is created once per holder and kept across rebinds; setCardsData only
            // swaps its list.
            mCardAdapter = new GameCardAdapter(itemView.getContext(), true);

            mTopicViewPager.setAdapter(mCardAdapter);
            mTopicViewPager.setNestedScrollingEnabled(false);
            mTopicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mTopicIndicator != null && viewObject != null && viewObject.data != null) {
                        // The modulo keeps the indicator index within the list size even if the
                        // pager reports a larger position; for example, position 4 with 3 topics
                        // gives index 1.
                        mTopicIndicator.setCurrentIndex(position % viewObject.data.size());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


}
