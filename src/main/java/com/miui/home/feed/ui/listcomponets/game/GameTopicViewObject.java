/*
 * Shows game topic cards in a swipeable pager inside one feed item. At bind, the card list is
 * passed through GameTopicCacheManager.remove, and the returned list is kept in data and fed to
 * the pager adapter and the indicator. When that list is empty, or when a card's close button is
 * tapped, the item removes itself from the feed on the main thread. Each card that becomes visible
 * is put into the cache: the first one on exposure, and any other when its page is selected.
 */
package com.miui.home.feed.ui.listcomponets.game;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.model.bean.vertical.GameTopicVo;
import com.miui.home.feed.model.bean.vertical.TopicCardVo;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.GameTopicCacheManager;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.GameCardViewPagerIndicator;
import com.miui.newhome.view.HeightAdaptiveViewPager;
import com.miui.newhome.view.adapter.GameCardAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class GameTopicViewObject extends FeedItemBaseViewObject<GameTopicViewObject.ViewHolder> {

    /**
     * Cards from the last bind; null until then. removeData and the page listener use it to map
     * pager positions to cards.
     */
    private List<TopicCardVo> data;

    public GameTopicViewObject(Context context, Object model, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, model, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * Only the first card is recorded on exposure; the other cards are recorded as their pages are
     * selected.
     */
    @Override
    public void onExpose() {
        super.onExpose();
        // 只要是展示了，就移除掉
        removeData(0);
    }

    /**
     * Does not change data; it puts the card at the wrapped position into the cache. For example,
     * position 7 with 5 cards records card 2.
     */
    private void removeData(final int position) {
        if (data == null || data.isEmpty()) {
            return;
        }
        final int realPosition = position % data.size();
        if (realPosition >= data.size()) {
            return;
        }
        // Cache failures are caught and printed, so a bad card does not break exposure or paging.
        try {
            GameTopicCacheManager.getInstance().put(data.get(realPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.viewObject = this;
        // setCardsData dereferences this value, so the data must be a non-null GameTopicVo.
        GameTopicVo gameTopicVo = (GameTopicVo) getData();
        setCardsData(gameTopicVo, holder);
    }

    private void setCardsData(GameTopicVo data, ViewHolder holder) {
        // With no cards the item is only hidden, and data keeps its value from any earlier bind.
        if (data.getTopicCardList() == null || data.getTopicCardList().size() == 0) {
            holder.mCard.setVisibility(View.GONE);
        } else {
            List<TopicCardVo> cards = data.getTopicCardList();
            List<TopicCardVo> result = GameTopicCacheManager.getInstance().remove(cards);
            this.data = result;
            if (result.size() == 0) {
                holder.mCard.setVisibility(View.GONE);
                // The item is hidden at once but removed from the feed through a main-thread post
                // rather than inside bind.
                ThreadDispatcher.getInstance().postToMainThread(this::remove);
            } else {
                holder.mCard.setVisibility(View.VISIBLE);
                // A single card needs no page indicator.
                if (result.size() == 1) {
                    holder.mTopicIndicator.setVisibility(View.GONE);
                } else {
                    holder.mTopicIndicator.setVisibility(View.VISIBLE);
                }
                holder.mTopicIndicator.setTotalIndex(result.size());
                holder.mCardAdapter.update(result);
                holder.mTopicViewPager.setCurrentItem(0);
                // The listener is replaced on every bind, so closing always removes the object
                // bound last.
                holder.mCardAdapter.setOnCloseButtonClickListener(new GameCardAdapter.OnClickListener() {
                    @Override
                    public void onCloseButtonClick(View v) {
                        ThreadDispatcher.getInstance().postToMainThread(() -> remove());
                    }

                    @Override
                    public void onCardClick(String categoryTitle, View view, int mPager) {

                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_topic;
    }

    /**
     * Creates the pager adapter once per holder; viewObject is reassigned on each bind so that
     * page selections act on the current object.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private RelativeLayout mCard;
        private HeightAdaptiveViewPager mTopicViewPager;
        private GameCardViewPagerIndicator mTopicIndicator;
        private GameCardAdapter mCardAdapter;
        private GameTopicViewObject viewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.card_topic);
            mTopicViewPager = itemView.findViewById(R.id.viewpager_card);
            mTopicIndicator = itemView.findViewById(R.id.indicator_card);
            mCardAdapter = new GameCardAdapter(itemView.getContext());
            mTopicViewPager.setAdapter(mCardAdapter);
            mTopicViewPager.setNestedScrollingEnabled(false);
            mTopicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    if (viewObject != null) {
                        // Each selected page records its card in the cache.
                        viewObject.removeData(position);
                    }
                    if (mTopicIndicator != null && viewObject != null && viewObject.data != null) {
                        // The indicator wraps the position with the same modulo that removeData
                        // uses.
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
