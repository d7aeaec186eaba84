/*
 * Renders up to three novels from a NovelReadTodayItem side by side. Whenever detailVoList is
 * non-empty, onBindViewHolder binds its first entry to slot 0, then binds slots 1 and 2 only when
 * the list is long enough. Each of those two slot layouts is switched between VISIBLE and
 * INVISIBLE to match. setBookData maps an index to that slot's cover, title and layout, loads the
 * rounded cover and sets the title. It also tags the layout with its NovelBook and stores the book
 * in the matching field. The shared click listener reads the tag back to open the book's deep
 * link. Both HeaderMargin values are 20 dp.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.fiction.NovelBook;
import com.miui.home.feed.model.bean.fiction.NovelReadTodayItem;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 小说 今日阅读 三本书 模块
 */
public class TodayReadGroupViewObject extends AbstractFictionBaseViewObject<TodayReadGroupViewObject.ViewHolder> implements HeaderMargin {
    private static final int TEN_THOUSAND = 10000;

    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;

    private NovelBook mNovelBookOne, mNovelBookTwo, mNovelBookThree;

    /**
     * Formats to at most one decimal place. The constructor sets RoundingMode.UP, which rounds
     * away from zero, so 2.31 becomes "2.4" and 2.0 becomes "2".
     */
    private DecimalFormat df = new DecimalFormat("#.#");

    public TodayReadGroupViewObject(Context context, NovelReadTodayItem data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        df.setRoundingMode(RoundingMode.UP);
    }

    @Override
    protected void reportSenShow() {
    }

    /**
     * Binds one slot, with index 0, 1 or 2 picking the slot. A null book or a null holder returns
     * without changes.
     */
    private void setBookData(NovelBook novelBook, TodayReadGroupViewObject.ViewHolder viewHolder, int index) {

        if (novelBook == null || viewHolder == null) {
            return;
        }

        // These default to slot one, so any other index fills slot one's cover and title but
        // leaves its tag, listener and stored book unchanged.
        ImageView bg = viewHolder.bookImage1;
        TextView bookName = viewHolder.bookName1;


        if (index == ZERO) {
            bg = viewHolder.bookImage1;
            bookName = viewHolder.bookName1;

            viewHolder.layout1.setTag(novelBook);
            viewHolder.layout1.setOnClickListener(onClickListener);
            // Each slot's book is also kept in its own field, alongside the tag that the listener
            // reads.
            mNovelBookOne = novelBook;
        } else if (index == ONE) {
            bg = viewHolder.bookImage2;
            bookName = viewHolder.bookName2;

            viewHolder.layout2.setTag(novelBook);
            viewHolder.layout2.setOnClickListener(onClickListener);
            mNovelBookTwo = novelBook;
        } else if (index == TWO) {
            bg = viewHolder.bookImage3;
            bookName = viewHolder.bookName3;

            viewHolder.layout3.setTag(novelBook);
            viewHolder.layout3.setOnClickListener(onClickListener);
            mNovelBookThree = novelBook;
        }
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(novelBook.cover)
                .isNeedTransition(true)
                .isRound(true)
                .cornersSize(12)
                .imageView(bg);
        ImageLoader.loadImage(getContext(), builder.build());

        bookName.setText(novelBook.title);

    }

    @Override
    public void onBindViewHolder(TodayReadGroupViewObject.ViewHolder vh) {
        super.onBindViewHolder(vh);
        NovelReadTodayItem data = (NovelReadTodayItem) getData();
        if (data == null) {
            return;
        }

        List<NovelBook> dataList = data.detailVoList;
        // A null or empty list returns before any slot is bound or has its visibility changed.
        if (dataList == null || dataList.size() <= ZERO) {
            return;
        }

        List<NovelBook> folderDataList = data.detailVoList;
        NovelBook novelBook = folderDataList.get(ZERO);
        setBookData(novelBook, vh, ZERO);

        // Visibility is set on every bind, not only when hiding, because a reused holder may carry
        // a slot hidden by an earlier, shorter list. For example, a two-book list shows slot 2 and
        // hides slot 3.
        if (folderDataList.size() > ONE) {
            vh.layout2.setVisibility(View.VISIBLE);
            NovelBook novelBook2 = folderDataList.get(ONE);
            setBookData(novelBook2, vh, ONE);
        } else {
            // INVISIBLE, unlike GONE, keeps the empty slot's space, so the other slots do not
            // shift into it.
            vh.layout2.setVisibility(View.INVISIBLE);
        }

        if (folderDataList.size() > TWO) {
            vh.layout3.setVisibility(View.VISIBLE);
            NovelBook novelBook3 = folderDataList.get(TWO);
            setBookData(novelBook3, vh, TWO);
        } else {
            vh.layout3.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.today_read_group_layout;
    }

    /**
     * All three slots share this listener. The NovelBook comes from the tag set in setBookData,
     * and an untagged view is ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NovelBook novelBook = (NovelBook) view.getTag();
            if (novelBook != null) {
                openBookDeepLink(novelBook.deepLink);
            }
        }
    };

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private View layout1;
        private View layout2;
        private View layout3;
        private ImageView bookImage1;
        private ImageView bookImage2;
        private ImageView bookImage3;
        private TextView bookName1;
        private TextView bookName2;
        private TextView bookName3;

        public ViewHolder(View itemView) {
            super(itemView);
            layout1 = itemView.findViewById(R.id.book_one);
            layout2 = itemView.findViewById(R.id.book_two);
            layout3 = itemView.findViewById(R.id.book_three);

            // The three slots contain the same child ids, so each lookup is scoped to its own slot
            // layout. Searching itemView instead would return slot one's views every time.
            bookImage1 = layout1.findViewById(R.id.iv_image);
            bookImage2 = layout2.findViewById(R.id.iv_image);
            bookImage3 = layout3.findViewById(R.id.iv_image);

            bookName1 = layout1.findViewById(R.id.tv_book_name);
            bookName2 = layout2.findViewById(R.id.tv_book_name);
            bookName3 = layout3.findViewById(R.id.tv_book_name);
        }
    }

    /**
     * These are fixed HeaderMargin values: 20 dp needed here and 20 dp reported as current below.
     */
    @Override
    public int needMarginDp() {
        return 20;
    }

    @Override
    public int currentMarginDp() {
        return 20;
    }
}
