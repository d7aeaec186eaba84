/*
 * Renders a two-column card of hot-ranked novels from a NovelHotBook. onBindViewHolder takes up to
 * the first two entries of detailVoList and passes each to setBookData with slot index 0 for the
 * left column or 1 for the right. setBookData picks that column's views, loads a rounded cover,
 * paints a rank badge, fills the title and popularity text, and tags the column layout with its
 * NovelBook. One shared click listener reads that tag back and opens the book's deep link, so a
 * column responds to clicks only after it has been bound. The HeaderMargin methods report fixed
 * margins of 20 and 8 dp.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.fiction.NovelBook;
import com.miui.home.feed.model.bean.fiction.NovelHotBook;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

/**
 * 小说 热门榜单双列 模块
 */
public class FictionHotListViewObject extends AbstractFictionBaseViewObject<FictionHotListViewObject.ViewHolder> implements HeaderMargin {
    private static final String TAG = "FictionHotListViewObject";
    private NovelBook novelBookOne;
    private NovelBook novelBookTwo;

    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;

    public FictionHotListViewObject(Context context, NovelHotBook bean, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, bean, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    protected void reportSenShow() {
    }

    /**
     * Fills one column for the given book, and index selects the column. A null book or a null
     * holder returns without changing any view.
     */
    private void setBookData(NovelBook novelBook, FictionHotListViewObject.ViewHolder viewHolder, int index){

        if(novelBook == null || viewHolder == null){
            return;
        }

        // These default to the left column, so an index other than 0 or 1 fills the left column's
        // cover and texts but leaves its tag and click listener as they were.
        ImageView bg = viewHolder.bookCoverOne;
        TextView rankBg = viewHolder.rankOne;
        TextView bookName = viewHolder.bookNameOne;
        TextView bookPopularity = viewHolder.bookPopularityOne;

        if(index == ZERO){
            bg = viewHolder.bookCoverOne;
            rankBg = viewHolder.rankOne;
            bookName = viewHolder.bookNameOne;
            bookPopularity = viewHolder.bookPopularityOne;

            // The listener reads the book back from this tag, so the tag must be set on every bind
            // for a click to open the current book rather than one from an earlier bind.
            viewHolder.leftLayout.setTag(novelBook);
            viewHolder.leftLayout.setOnClickListener(onClickListener);
        }else if(index == ONE){
            bg = viewHolder.bookCoverTwo;
            rankBg = viewHolder.rankTwo;
            bookName = viewHolder.bookNameTwo;
            bookPopularity = viewHolder.bookPopularityTwo;

            viewHolder.rightLayout.setTag(novelBook);
            viewHolder.rightLayout.setOnClickListener(onClickListener);
        }
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(novelBook.cover)
                .isNeedTransition(true)
                .isRound(true)
                .cornersSize(6)
                .imageView(bg);
        ImageLoader.loadImage(getContext(), builder.build());

        // Ranks 1, 2 and 3 each get their own badge background, and any other value, including 0
        // or a negative rank, gets ic_rectangle_other. For example, rank 5 shows "5" on the
        // ic_rectangle_other background.
        if(novelBook.rank == 1){
            rankBg.setBackgroundResource(R.drawable.ic_rectangle_one);
        }else if(novelBook.rank == 2){
            rankBg.setBackgroundResource(R.drawable.ic_rectangle_two);
        }else if(novelBook.rank == 3){
            rankBg.setBackgroundResource(R.drawable.ic_rectangle_three);
        }else{
            rankBg.setBackgroundResource(R.drawable.ic_rectangle_other);
        }
        rankBg.setText(String.valueOf(novelBook.rank));

        bookName.setText(novelBook.title);

        // The fiction_hot string is used as a format pattern, and the book's hot value fills its
        // placeholder.
        bookPopularity.setText(String.format(getContext().getString(R.string.fiction_hot),novelBook.hot));
    }

    @Override
    public void onBindViewHolder(FictionHotListViewObject.ViewHolder vh) {
        super.onBindViewHolder(vh);
        NovelHotBook data = (NovelHotBook) getData();
        if (data == null) {
            return;
        }

        List<NovelBook> dataList = data.detailVoList;
        // A null or empty list returns before either column is touched, so a reused holder keeps
        // whatever it showed before.
        if(dataList == null || dataList.isEmpty()){
            return;
        }

        NovelBook novelBook = data.detailVoList.get(ZERO);
        setBookData(novelBook, vh, ZERO);
        novelBookOne = data.detailVoList.get(ZERO);

        // The right column is bound only when a second book exists, so a one-book list fills only
        // the left column.
        if(data.detailVoList.size() > ONE) {
            NovelBook novelBook2= data.detailVoList.get(ONE);
            setBookData(novelBook2, vh, ONE);
            novelBookTwo = data.detailVoList.get(ONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fiction_hot_list_layout;
    }

    /**
     * Both columns share this listener. The NovelBook comes from the clicked view's tag set in
     * setBookData, and a view without a tag is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NovelBook novelBook = (NovelBook)view.getTag();
            if(novelBook != null){
                openBookDeepLink(novelBook.deepLink);
            }
        }
    };

    /**
     * Both columns contain the same child ids, so each lookup is scoped to leftLayout or
     * rightLayout. Searching itemView instead would return the first match for both columns.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private View leftLayout;
        private View rightLayout;

        private ImageView bookCoverOne;
        private ImageView bookCoverTwo;
        private TextView rankOne;
        private TextView rankTwo;
        private TextView bookNameOne;
        private TextView bookNameTwo;
        private TextView bookPopularityOne;
        private TextView bookPopularityTwo;

        public ViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.left_book);
            rightLayout = itemView.findViewById(R.id.right_book);

            bookCoverOne = leftLayout.findViewById(R.id.iv_book_bg);
            bookCoverTwo = rightLayout.findViewById(R.id.iv_book_bg);

            rankOne = leftLayout.findViewById(R.id.tv_rank);
            rankTwo = rightLayout.findViewById(R.id.tv_rank);

            bookNameOne = leftLayout.findViewById(R.id.tv_book_name);
            bookNameTwo = rightLayout.findViewById(R.id.tv_book_name);

            bookPopularityOne = leftLayout.findViewById(R.id.tv_book_popularity);
            bookPopularityTwo = rightLayout.findViewById(R.id.tv_book_popularity);

        }
    }

    /**
     * These are fixed HeaderMargin values: 20 dp needed here and 8 dp reported as current below.
     */
    @Override
    public int needMarginDp() {
        return 20;
    }

    @Override
    public int currentMarginDp() {
        return 8;
    }
}
