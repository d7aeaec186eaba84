/*
 * Builds a feed card with a horizontal row of recommended games. Each game becomes a
 * GameRecommendItemViewObject, and games not installed on the device are placed before installed
 * ones. The resulting list goes into one CommonRecyclerViewAdapter, which is handed the holder's
 * recycler view at bind time. The list is built in the constructor when the model carries games,
 * otherwise on the first bind with data. The holder keeps a back-reference to its view object so
 * its close button can remove the card, and life-cycle notifications are only logged.
 */
package com.miui.home.feed.ui.listcomponets.game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.recommend.GameRecommendList;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.HorizontalRecyclerView;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.ItemSpacingDecoration;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameRecommendViewObject extends FeedItemBaseViewObject<GameRecommendViewObject.ViewHolder> implements ViewObject.LifeCycleNotify {

    private static final String TAG = "GameRecommendViewObject";
    public static final String IS_SHOWING = "is_showing";

    private GameRecommendList gameRecommendList;
    private Map<String, String> isShowing = new HashMap<>();
    private List<GameRecommendList.GameRecommendVo> gameRecommendVos;
    private CommonRecyclerViewAdapter mAdapter;

    /**
     * Child view objects for the row, with uninstalled games first; stays null when the model has
     * no games, so a later bind tries the conversion again.
     */
    private List<BaseViewObject> viewObjectsItem;

    public GameRecommendViewObject(Context context, GameRecommendList model, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, model, actionDelegateFactory, viewObjectFactory);

        // A null model or null game list leaves viewObjectsItem null here; onBindViewHolder then
        // converts from getData() instead.
        if (model != null && model.gameRecommendList != null) {
            viewObjectsItem = convoToVo(model.gameRecommendList);
        }

        // The adapter is created once per view object and reused across binds, so rebinding to
        // another holder keeps the same item list.
        if (mAdapter == null) {
            mAdapter = new CommonRecyclerViewAdapter();
            if (viewObjectsItem != null) {
                mAdapter.setList(viewObjectsItem);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        GameRecommendList data = (GameRecommendList) getData();
        // With no data the holder is left untouched, including any back-reference it got from an
        // earlier bind.
        if (data == null) {
            return;
        }

        // Set first so the close button of a recycled holder removes this object, not the one the
        // holder showed before.
        holder.gameRecommendViewObject = this;
        this.gameRecommendList = data;
        this.gameRecommendVos = data.gameRecommendList;
        // The conversion runs once per object; later binds keep the first list and the install
        // states it recorded.
        if (this.viewObjectsItem == null) {
            viewObjectsItem = convoToVo(data.gameRecommendList);
            if (viewObjectsItem != null && mAdapter != null) {
                mAdapter.setList(viewObjectsItem);
            }
        }

        if (this.mAdapter == null)
            mAdapter = new CommonRecyclerViewAdapter();

        // The recycler view is handed to the adapter only when the holder's view is not already
        // showing this adapter, such as a recycled holder from another card.
        if (holder.recyclerView.getAdapter() != mAdapter) {
            mAdapter.setRecyclerView(holder.recyclerView);
        }
        registerLifeCycleNotify(this);
    }

    /**
     * Returns null for a null or empty list, else one item view object per game, keeping input
     * order within two groups. For example, [A installed, B not, C not] gives [B, C, A]. It also
     * writes each game's install state into its GameRecommendVo, changing the model.
     */
    private List<BaseViewObject> convoToVo(List<GameRecommendList.GameRecommendVo> gameRecommendList) {
        if (gameRecommendList != null && !gameRecommendList.isEmpty()) {
            List<BaseViewObject> notInstaledList = new ArrayList<>();
            List<BaseViewObject> installedList = new ArrayList<>();
            for (int i = 0, n = gameRecommendList.size(); i < n; i++) {
                GameRecommendList.GameRecommendVo vo = gameRecommendList.get(i);
                BaseViewObject baseViewObject = new GameRecommendItemViewObject(getContext(), vo, getActionDelegateFactory(), null);
                // Each child item inherits this card's "nh_path" extra value.
                baseViewObject.addExtraValue("nh_path", getStringExtraValue("nh_path"));
                if (AppUtil.isAppInstalled(getContext(), vo.gamePackageName)) {
                    vo.isInstall = true;
                    installedList.add(baseViewObject);
                } else {
                    vo.isInstall = false;
                    notInstaledList.add(baseViewObject);
                }
            }
            // Appending the installed group to the not-installed list puts uninstalled games at
            // the front.
            notInstaledList.addAll(installedList);
            return notInstaledList;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_recommend_layout;
    }

    /**
     * Sets up a horizontal, non-nested-scrolling list with item spacing, and wires the close
     * button that removes the bound card.
     */
    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        private ImageView closeBtn;
        private HorizontalRecyclerView recyclerView;
        private GameRecommendViewObject gameRecommendViewObject;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rc_view);
            closeBtn = itemView.findViewById(R.id.close);

            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new ItemSpacingDecoration(0, 8, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_8), 256, 0));
            closeBtn.setOnClickListener(onClickListener);
            recyclerView.addOnScrollListener(recyclerScrollListener);
        }

        RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };

        /**
         * Relies on gameRecommendViewObject having been set by onBindViewHolder with non-null
         * data.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameRecommendViewObject.removeTheVo();
            }
        };


    }


    @Override
    protected void reportSenShow() {
        //do nothing
    }


    /**
     * Delegates to the inherited remove(); reached only from the holder's close button.
     */
    private void removeTheVo() {
        remove();
    }


    /**
     * Life-cycle callbacks are only logged with their type.
     */
    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType type) {
        LogUtil.i(TAG, " type = " + type);
    }
}
