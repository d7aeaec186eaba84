package com.miui.newhome.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.miui.home.feed.model.bean.vertical.TopicCardVo;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.view.tagtextview.CenterImageSpan;
import com.qxr.feed.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Pages topic cards in a ViewPager and makes a set of several cards loop by reporting a hundred
 * times their number of pages, then mapping each page back to a card by modulo. Every page is
 * inflated fresh and rebuilt on each update. Clicks open the card's deep link, falling back to a
 * URL taken from the link, and report the clicked area and card index to an optional listener.
 * View and post counts of 10000 or more are shown scaled down.
 */
public class GameCardAdapter extends PagerAdapter {

    private Context context;
    private List<TopicCardVo> cards;
    /**
     * Threshold and divisor of 10000 for the shortened count display.
     */
    private final double THOUSAND = 10000d;
    private OnClickListener listener;
    /**
     * When true, the close button and board name are hidden on every page.
     */
    private boolean isSingle = false;

    public GameCardAdapter(Context context) {
        this.context = context;
    }

    public GameCardAdapter(Context context, boolean isSingle) {
        this.context = context;
        this.isSingle = isSingle;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the inflated view that instantiateItem returned, which is also why
        // isViewFromObject compares by identity.
        View view = (View) object;
        container.removeView(view);

    }

    @Override
    public int getCount() {
        if (cards != null) {
            // For example, 3 cards give 300 pages, while a single card gives 1 page and does not
            // loop.
            return cards.size() > 1 ? cards.size()*100 : cards.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treats every page as removed on each data change, so update rebuilds the visible pages
        // with the new cards.
        return POSITION_NONE;
    }

    public void update(List<TopicCardVo> cards) {
        // The list is kept by reference, not copied.
        this.cards = cards;
        notifyDataSetChanged();
    }

    public void setOnCloseButtonClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // No parent is passed to the inflater; the view is attached by the addView call below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_topic_view, null);
        TextView titleText = view.findViewById(R.id.tv_game_topic_title);
        TextView nameText = view.findViewById(R.id.tv_game_board_name);
        TextView numText = view.findViewById(R.id.tv_game_topic_num);
        TextView joinText = view.findViewById(R.id.tv_game_topic_join);
        RelativeLayout itemLayout = view.findViewById(R.id.rl_game_topic_item);
        ImageView closeButton = view.findViewById(R.id.image_card_close);
        // Only reached when getCount is above zero, so the card list is non-empty here. For
        // example, page 205 of 3 cards maps to card 1.
        final int index = position % cards.size();
        String s = "[icon]" + cards.get(index).getTitle();
        SpannableString spanString = new SpannableString(s);
        CenterImageSpan span = new CenterImageSpan(context, R.drawable.ic_game_card_title);
        // "[icon]" is exactly six characters, so this span replaces the whole placeholder with the
        // drawable.
        spanString.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleText.setText(spanString);
        nameText.setText(cards.get(index).getBoardName());
        joinText.setText(cards.get(index).getButtonName());
        numText.setText(String.format(context.getResources().getString(R.string.game_card_title),
                getShowNumber(cards.get(index).getViewCnt()),
                getShowNumber(cards.get(index).getAnnounceCnt())));

        // The listeners capture the card index, not the page position, so the listener always
        // receives a value between 0 and the card count minus one.
        nameText.setOnClickListener(event->{
            executeDeepLink(cards.get(index).getBoardDeeplink());
            if (listener != null) {
                listener.onCardClick(context.getResources().getString(R.string.game_card_area_name), event, index);
            }
        });

        itemLayout.setOnClickListener(event->{
            executeDeepLink(cards.get(index).getDeepLink());
            if (listener != null) {
                listener.onCardClick(context.getResources().getString(R.string.game_card_area_other), event, index);
            }
        });

        // Reports the close event and also a card click in the "other" area.
        closeButton.setOnClickListener(event -> {
            if (listener != null) {
                listener.onCloseButtonClick(event);
                listener.onCardClick(context.getResources().getString(R.string.game_card_area_other), event, index);

            }
        });

        if (isSingle) {
            closeButton.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
        }

        container.addView(view);
        return view;
    }

    /**
     * If the first attempt throws, it reads the link's fallback_url query parameter and tries it
     * as a deep link, then in a browser. An empty link is dropped silently after the first
     * failure.
     */
    private void executeDeepLink(String deepLink) {
        try {
            AppUtil.openDeepLink(context, deepLink);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(deepLink)) {
                Uri uri = Uri.parse(deepLink);
                String fallbackUrl = uri.getQueryParameter("fallback_url");
                try {
                    AppUtil.openDeepLink(context, fallbackUrl);
                } catch (Exception ex) {
                    AppUtil.openInBrowser(context, fallbackUrl);
                }
            }
        }
    }

    /**
     * Null or non-numeric input fails to parse and is returned as given, and values below 10000
     * are also returned unchanged.
     */
    private String getShowNumber(String realNumber) {
        String showNumber = realNumber;
        try {
            double num = Double.parseDouble(realNumber);
            if (num < THOUSAND) {
                showNumber = realNumber;
            } else {
                // Keeps at most one decimal and rounds down, so 123456 divided by 10000 gives
                // 12.3456, which formats as "12.3".
                DecimalFormat format = new DecimalFormat("#.#");
                format.setRoundingMode(RoundingMode.FLOOR);
                showNumber = String.format("", format.format(num / THOUSAND));
            }
        } catch (Exception e) {

        }
        return showNumber;
    }

    public interface OnClickListener {
        void onCloseButtonClick(View view);
        void onCardClick(String areaName, View view, int index);
    }

}
