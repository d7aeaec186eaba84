/*
 * Binds one card of a game recommendation list. The card shows rounded background and icon images,
 * the game name, up to two tags, a score or a testing label, a slogan and an install-or-open
 * button. The holder's two buttons call back into this view object through a back-reference. That
 * code either launches an installed game or opens the download or detail page in the game center
 * app. It falls back to the game's web page when that app is missing or below a minimum version
 * code.
 */
package com.miui.home.feed.ui.listcomponets.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.home.feed.model.bean.recommend.GameRecommendList;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.imageloader.GlideRoundCornersTransformation;
import com.miui.newhome.util.imageloader.ImageConfig;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.List;

public class GameRecommendItemViewObject extends ViewObject<GameRecommendItemViewObject.ViewHolder> {

    private ViewHolder mViewHolder;
    /**
     * Set on bind; both click handlers return without doing anything while it is null.
     */
    private GameRecommendList.GameRecommendVo gameRecommendVo;

    public GameRecommendItemViewObject(Context context, GameRecommendList.GameRecommendVo data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }


    /**
     * Detail button path: opens the detail URI in the game center when isToGameCenter holds,
     * otherwise the H5 URL; any exception from starting it is printed and swallowed.
     */
    private void gotoCenterNoInstall(View v) {
        if (gameRecommendVo == null) return;
        try {
            if (isToGameCenter()) {
                AppUtil.startActivityByUri(v.getContext(), gameRecommendVo.gameDetailUrl);
            } else {
                AppUtil.startActivityByUri(v.getContext(), gameRecommendVo.gameH5Url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Install button path: checks the device's real install state for the game's package rather
     * than the isInstall flag from the data. An installed game is launched; otherwise the download
     * page in the game center or the H5 page is opened.
     */
    private void gotoInstall(View v) {
        if (gameRecommendVo == null) return;
        try {
            if (AppUtil.isAppInstalled(v.getContext(), gameRecommendVo.gamePackageName)) {
                Intent intent = v.getContext().getPackageManager().getLaunchIntentForPackage(gameRecommendVo.gamePackageName);
                AppUtil.startActivity(v.getContext(), intent, null);
            } else {
                if (isToGameCenter()) {
                    AppUtil.startActivityByUri(v.getContext(), gameRecommendVo.gameDownloadUrl);
                } else {
                    AppUtil.startActivityByUri(v.getContext(), gameRecommendVo.gameH5Url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断游戏中心版本是否支持该接口
     */
    private boolean isSupportGameVersion(Context context) {
        // The comparison uses >=, so a version code equal to the threshold counts as supported.
        int versionCode = AppUtil.getVersionCode(context, "com.xiaomi.gamecenter");
        return versionCode >= 96010000;
    }

    private boolean isToGameCenter() {
        // Because && short-circuits, the version code is read only when the app is installed.
        return AppUtil.isAppInstalled(getContext(), "com.xiaomi.gamecenter") && isSupportGameVersion(getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        mViewHolder = holder;
        // The holder's click listener reaches gotoInstall and gotoCenterNoInstall through this
        // back-reference, which is set even if the data turns out to be null.
        holder.gameRecommendItemViewObject = this;
        GameRecommendList.GameRecommendVo gameRecommendVo = (GameRecommendList.GameRecommendVo) getData();
        // Null data ends the bind after the back-reference is set, leaving the earlier field value
        // and views unchanged.
        if (gameRecommendVo == null) return;

        this.gameRecommendVo = gameRecommendVo;

        ImageConfig.Builder bgBuilder = new ImageConfig.Builder();
        // Only the top corners of the background are rounded, at 8dp; the icon below rounds all
        // corners at 5.33dp.
        bgBuilder.url(gameRecommendVo.gameBackgroudImage)
                .isNeedTransition(true)
                .scaleType(ImageConfig.ImageScaleType.CENTER_INSIDE)
                .isRound(true)
                .cornerType(GlideRoundCornersTransformation.CornerType.TOP)
                .cornersSize(DisplayUtil.dip2px(8f))
                .imageView(holder.gameBg);

        ImageLoader.loadImage(getContext(), bgBuilder.build());


        ImageConfig.Builder iconBulider = new ImageConfig.Builder();
        iconBulider.url(gameRecommendVo.gameIcon)
                .isNeedTransition(true)
                .isRound(true)
                .cornersSize(DisplayUtil.dip2px(5.33f))
                .imageView(holder.gameIcon);

        ImageLoader.loadImage(getContext(), iconBulider.build());
        holder.gameName.setText(gameRecommendVo.gameName);

        List<String> tags = gameRecommendVo.gameTags;
        if (tags != null && !tags.isEmpty()) {
            holder.gameTag.setVisibility(View.VISIBLE);
            // One tag shows only the first tag view; two or more show the first two and ignore the
            // rest, so [a, b, c] shows a and b.
            if (tags.size() < 2) {
                holder.twoTag.setVisibility(View.GONE);
                holder.oneTag.setVisibility(View.VISIBLE);
                holder.oneTag.setText(tags.get(0));
            } else {
                holder.twoTag.setVisibility(View.VISIBLE);
                holder.oneTag.setVisibility(View.VISIBLE);
                holder.oneTag.setText(tags.get(0));
                holder.twoTag.setText(tags.get(1));
            }
        } else {
            // With no tags, the first tag view shows the editor-recommend string and the second is
            // hidden.
            holder.twoTag.setVisibility(View.GONE);
            holder.oneTag.setText(getContext().getString(R.string.editor_recommend));
        }

        // An empty score shows the testing label in place of the score layout.
        if (TextUtils.isEmpty(gameRecommendVo.gameScore)) {
            holder.testing.setVisibility(View.VISIBLE);
            holder.sorceLayout.setVisibility(View.GONE);
        } else {
            holder.testing.setVisibility(View.GONE);
            holder.sorceLayout.setVisibility(View.VISIBLE);
            holder.scoreText.setText(gameRecommendVo.gameScore);
        }

        if (TextUtils.isEmpty(gameRecommendVo.gameSlogan)) {
            holder.gameDes.setText(getContext().getString(R.string.ad_action_button_status_view));
        } else {
            holder.gameDes.setText(gameRecommendVo.gameSlogan);
        }

        // The button text follows the isInstall flag from the data, while gotoInstall decides by
        // checking the device.
        if (gameRecommendVo.isInstall) {
            holder.installText.setText(R.string.download_button_status_open);
        } else {
            holder.installText.setText(getContext().getString(R.string.detail_game_install));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.game_recommend_item_layout;
    }


    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {

        private ImageView gameBg;
        private ImageView gameIcon;
        private TextView gameName;
        private TextView scoreText;
        private LinearLayout gameTag;
        private TextView gameDes;
        private TextView installText;
        private LinearLayout btnInstall;
        private LinearLayout detailBtn;
        private GameRecommendItemViewObject gameRecommendItemViewObject;
        private FrameLayout frameLayoutBg;
        private TextView oneTag;
        private TextView twoTag;
        private LinearLayout sorceLayout;
        private TextView testing;

        public ViewHolder(View itemView) {
            super(itemView);
            frameLayoutBg = itemView.findViewById(R.id.fl_game_card);
            gameBg = itemView.findViewById(R.id.image_bg);
            gameIcon = itemView.findViewById(R.id.iv_game_icon);
            gameName = itemView.findViewById(R.id.game_name);
            scoreText = itemView.findViewById(R.id.tv_score);
            gameTag = itemView.findViewById(R.id.ll_game_tag);
            gameDes = itemView.findViewById(R.id.tv_game_des);
            installText = itemView.findViewById(R.id.tv_install);
            oneTag = itemView.findViewById(R.id.tv_one_tag);
            twoTag = itemView.findViewById(R.id.tv_two_tag);
            btnInstall = itemView.findViewById(R.id.ll_install_btn);
            detailBtn = itemView.findViewById(R.id.ll_other);
            sorceLayout = itemView.findViewById(R.id.ll_source);
            testing = itemView.findViewById(R.id.tv_safe_testing);

            // The card frame and background are both set to fixed dimension resources here,
            // overriding the sizes from the layout file, so every holder has the same size.
            ViewGroup.LayoutParams frameParams = frameLayoutBg.getLayoutParams();
            frameParams.width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_148);
            frameParams.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_197_33);

            ViewGroup.LayoutParams bgParams = gameBg.getLayoutParams();
            bgParams.width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_148);
            bgParams.height = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_197_33);

            // onClickListener is a field initializer, which Java runs after super(itemView) and
            // before the rest of this constructor, so it is non-null here.
            btnInstall.setOnClickListener(onClickListener);
            detailBtn.setOnClickListener(onClickListener);
        }


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and picks the action by view id; a click before
                // any bind finds a null back-reference and does nothing.
                int id = v.getId();
                if (id == R.id.ll_install_btn) {
                    if (gameRecommendItemViewObject != null) {
                        gameRecommendItemViewObject.gotoInstall(v);
                    }
                } else if (id == R.id.ll_other) {
                    if (gameRecommendItemViewObject != null) {
                        gameRecommendItemViewObject.gotoCenterNoInstall(v);
                    }
                }
            }
        };
    }
}
