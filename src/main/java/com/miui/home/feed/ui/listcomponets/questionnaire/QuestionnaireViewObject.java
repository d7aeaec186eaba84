/*
 * Shows a one-question survey card in the feed, with a title, a provider line, a close button and
 * a single row of option tiles. The constructor marks every option as selected, so each tile
 * starts with its normal image. On the first bind the card builds one CardAdapter, which then
 * keeps working on the same option list and model. Tapping a tile makes it the only selected
 * option, stores its title in the model, saves the whole model as JSON in local preferences and
 * shows a toast. The first tap also schedules a click report two minutes later, and each time the
 * card is shown it reports its question id and name.
 */
package com.miui.home.feed.ui.listcomponets.questionnaire;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.miui.feed.BaseViewHolder;
import com.miui.home.feed.model.bean.questionnaire.QuestionnaireModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireViewObject extends FeedItemBaseViewObject<QuestionnaireViewObject.ViewHolder> {

    /**
     * Delay in milliseconds before the click report is sent after the first tap: 2 × 60 × 1000 =
     * 120000 ms, which is two minutes. The field is public and not final, so other code can
     * reassign it.
     */
    public static int TIME_INTERVAL = 2 * 60 * 1000;

    /**
     * Survey data cast from the constructor argument. It may be null, and each method of this
     * class checks for that before using it.
     */
    public QuestionnaireModel mData;

    private CardAdapter mCardAdapter;

    public QuestionnaireViewObject(Context context, Object data, ActionDelegateFactory delegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, delegateFactory, viewObjectFactory);
        mData = (QuestionnaireModel) data;
        // All options start selected, so every tile shows its normal image until the first tap.
        // Because isFirstChange is still true at that point, the first tap gets past the
        // already-selected check.
        if (mData != null && mData.surveyCardInfoVO != null && mData.surveyCardInfoVO.questionOptionList != null) {
            for (int i = 0; i < mData.surveyCardInfoVO.questionOptionList.size(); i++) {
                mData.surveyCardInfoVO.questionOptionList.get(i).isSelected = true;
            }
        }
    }

    @Override
    protected void reportOneTrackShow() {
        // Nothing is reported when there is no card info.
        if (mData == null || mData.surveyCardInfoVO == null){
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("question_id", mData.surveyCardInfoVO.questionId);
        params.put("question_name", mData.surveyCardInfoVO.questionName);
        OneTrackHelper.trackOneTrack2("operation_question_expose", params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_question_card;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mData == null){
            return;
        }

        if (mData.surveyCardInfoVO == null){
            return;
        }

        // The close button passes the work to the base class remove().
        holder.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });

        holder.titleTextView.setText(mData.surveyCardInfoVO.questionName);
        holder.whereFromTextView.setText(mData.surveyCardInfoVO.provider);

        List<QuestionnaireModel.OptionItemVo> list = mData.surveyCardInfoVO.questionOptionList;
        // With a null or empty option list, the inner list gets no layout manager and no adapter.
        if (list != null && list.size() > 0) {
            // The span count equals the number of options, so one-span items all fit in a single
            // row. For example, three options give three equal columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), list.size());
            holder.recycleViewCard.setLayoutManager(gridLayoutManager);
            // The adapter is made once per card and reused on later binds, so its isFirstChange
            // survives re-binding.
            if (mCardAdapter == null) {
                mCardAdapter = new CardAdapter(getContext(), list, mData);
            }
            holder.recycleViewCard.setAdapter(mCardAdapter);
        }
    }

    static class MyHandler extends Handler {

    }

    /**
     * Adapter over the model's own option list (the same reference), so the isSelected flags
     * written here are part of the model that gets serialized to JSON.
     */
    public static class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {

        /**
         * Stays true until the first accepted tap. It decides whether tapping an already-selected
         * tile is allowed, which toast is shown, and whether the delayed report is scheduled.
         */
        public boolean isFirstChange = true;
        Context mContext;
        List<QuestionnaireModel.OptionItemVo> mList;
        /**
         * A Handler made with no arguments is bound to the looper of the thread that creates the
         * adapter, and it runs the delayed click report.
         */
        MyHandler myHandler = new MyHandler();
        QuestionnaireModel mModel;

        public CardAdapter(Context context, List<QuestionnaireModel.OptionItemVo> listData, QuestionnaireModel model) {
            mContext = context;
            mList = listData;
            mModel = model;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CardHolder holder, int position) {
            if (mList == null) {
                return;
            }
            // Positions outside the list leave the holder unchanged.
            if (position >= mList.size()) {
                return;
            }

            // Selected options show the normal image and the others show the grey one. Before any
            // tap, all of them show the normal image.
            if (mList.get(position).isSelected) {
                ImageLoader.loadImage(mContext, mList.get(position).optionNormalImage, holder.mImageView);
            } else {
                ImageLoader.loadImage(mContext, mList.get(position).optionGreyImage, holder.mImageView);
            }

            holder.mTextView.setText(mList.get(position).optionTitle);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After the first tap, tapping the tile that is already selected does nothing.
                    // Before the first tap, any tile is accepted, even though all of them start
                    // selected.
                    if (!isFirstChange && mList.get(position).isSelected) {
                        return;
                    }
                    int selectPosition = -1;
                    // The loop clears every selected flag and sets only the tapped one. For
                    // example, with three options all selected and a tap on index 1: index 0 is
                    // cleared, index 1 is cleared and then set again, index 2 is cleared, and
                    // selectPosition becomes 1. Each changed row is redrawn with
                    // notifyItemChanged.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isSelected) {
                            mList.get(i).isSelected = false;
                            notifyItemChanged(i);
                        }
                        if (position == i) {
                            mList.get(i).isSelected = true;
                            selectPosition = position;
                            notifyItemChanged(selectPosition);
                        }
                    }

                    // The chosen title goes into the model before serialization, so the saved JSON
                    // holds the latest choice together with the option flags.
                    mModel.selectCard = mList.get(selectPosition).optionTitle;
                    Gson gson = new Gson();
                    String cardInfo = gson.toJson(mModel);
                    PreferenceUtil.getLocalInstance().setString("key_question_card_info", cardInfo);
                    if (isFirstChange) {
                        isFirstChange = false;
                        ToastUtil.show(view.getContext(), mContext.getString(R.string.thanks_text));
                        // The report runs two minutes later and reads mModel at that moment, so it
                        // carries the selectCard of any change made within those two minutes.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OneTrackEvents.reportQuestionnaireClick(mModel);
                            }
                        }, TIME_INTERVAL);
                    } else {
                        // Later changes show a different message and schedule no further report.
                        ToastUtil.show(view.getContext(), mContext.getString(R.string.modfiy_text));
                    }
                }
            });
        }

        @NonNull
        @Override
        public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view is inflated without being attached to the parent, because the RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_card_item, parent, false);
            return new CardHolder(view);
        }

        public class CardHolder extends BaseViewHolder {

            ImageView mImageView;
            TextView mTextView;

            public CardHolder(@NonNull View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(com.kwad.sdk.R.id.image);
                mTextView = itemView.findViewById(com.kwad.sdk.R.id.text);
            }
        }
    }

    /**
     * Looks up the title, provider, close button and inner option list once, when the holder is
     * created.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        TextView titleTextView;
        TextView whereFromTextView;
        ImageView closeImageView;
        RecyclerView recycleViewCard;

        public ViewHolder(@NonNull View view) {
            super(view);
            titleTextView = view.findViewById(com.kwad.sdk.R.id.title);
            whereFromTextView = view.findViewById(R.id.where_from);
            closeImageView = view.findViewById(R.id.close);
            recycleViewCard = view.findViewById(R.id.recycleview_card);
        }
    }
}
