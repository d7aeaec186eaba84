/*
 * Shows one novel from a NovelBookTag as a detailed card. onBindViewHolder takes the first entry
 * of detailVoList and fills the completion badge, title, author, word count, summary, category and
 * a rounded cover. Later entries in the list are not read. The book layout is tagged with that
 * NovelBook so the click listener can open its deep link. The HeaderMargin methods report 20 and
 * 12 dp.
 */
package com.miui.home.feed.ui.listcomponets.fiction;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.fiction.NovelBook;
import com.miui.home.feed.model.bean.fiction.NovelBookTag;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

/**
 * 小说 标签列表 ViewObject类
 */
public class FictionTagListViewObject extends AbstractFictionBaseViewObject<FictionTagListViewObject.ViewHolder> implements HeaderMargin {
    /**
     * Divisor that turns a raw word count into units of ten thousand words for display.
     */
    private static final int TEN_THOUSAND = 10000;

    private NovelBook mNovelBook;

    public FictionTagListViewObject(Context context, NovelBookTag bean, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, bean, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    protected void reportSenShow() {
    }


    @Override
    public void onBindViewHolder(FictionTagListViewObject.ViewHolder vh) {
        super.onBindViewHolder(vh);
        NovelBookTag novelBookTag = (NovelBookTag) getData();
        // An empty list returns before any view is touched, so a reused holder keeps its earlier
        // content.
        if (novelBookTag == null || novelBookTag.detailVoList.isEmpty()) {
            return;
        }

        NovelBook novelBook = novelBookTag.detailVoList.get(0);
        mNovelBook = novelBook;
        // The finish flag drives both the badge background and its text. True gives
        // ic_fiction_finish with fiction_complete, and false gives ic_fiction_no_finish with
        // fiction_serialize.
        vh.finishText.setBackgroundResource(novelBook.finish? R.drawable.ic_fiction_finish:R.drawable.ic_fiction_no_finish);
        vh.finishText.setText(novelBook.finish? getContext().getString(R.string.fiction_complete):getContext().getString(R.string.fiction_serialize));
        vh.bookName.setText(novelBook.title);
        vh.author.setText(novelBook.author);
        // The word count is divided by TEN_THOUSAND before it fills the fiction_word_count
        // pattern. If wordCount is an integer type, the division truncates, so 129,999 gives 12.
        vh.bookWordCount.setText(String.format(getContext().getString(R.string.fiction_word_count),String.valueOf(novelBook.wordCount/TEN_THOUSAND)));
        vh.bookDes.setText(novelBook.summary);
        vh.fictionType.setText(novelBook.category);
        // Cover corners use size 12 here, against 6 in the hot-list columns.
        ImageConfig.Builder builder = new ImageConfig.Builder();
        builder.url(novelBook.cover)
                .isNeedTransition(true)
                .isRound(true)
                .cornersSize(12)
                .imageView(vh.bookBg);
        ImageLoader.loadImage(getContext(), builder.build());

        // The tag is refreshed on every successful bind, so a reused holder opens the current
        // book's link.
        vh.bookLayout.setTag(novelBook);
        vh.bookLayout.setOnClickListener(onClickListener);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fiction_tag_item_layout;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NovelBook novelBook = (NovelBook)view.getTag();
            if(novelBook != null){
                openBookDeepLink(novelBook.deepLink);
            }
        }
    };

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private ImageView bookBg;
        private TextView finishText;
        private TextView bookName;
        private TextView bookWordCount;
        private TextView author;
        private TextView bookDes;
        private TextView fictionType;
        private LinearLayout bookLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            bookBg = itemView.findViewById(R.id.iv_book_bg);
            finishText = itemView.findViewById(R.id.tv_finish_type);
            bookName = itemView.findViewById(R.id.book_name);
            bookWordCount = itemView.findViewById(R.id.tv_book_work_count);
            author = itemView.findViewById(R.id.tv_book_author);
            bookDes = itemView.findViewById(R.id.tv_book_des);
            fictionType = itemView.findViewById(R.id.tv_fiction_type);

            bookLayout = itemView.findViewById(R.id.ll_book);
        }
    }

    /**
     * These are fixed HeaderMargin values: 20 dp needed here and 12 dp reported as current below.
     */
    @Override
    public int needMarginDp() {
        return 20;
    }

    @Override
    public int currentMarginDp() {
        return 12;
    }
}
