/*
 * Binds a game ad model to a feed card: icon, titles, tags, description, an action button, and
 * click and dismiss handling. The constructor takes mAdModel from the card's adGameVo and
 * registers a WeakAdCallback wrapper of itself with AdDownLoadManager. When a download event
 * arrives for this ad's package, onDownLoadStatusChanged calls notifyChanged with that same
 * wrapper as payload. The payload form of onBindViewHolder then recognises the wrapper by identity
 * and refreshes only the action button instead of rebinding the whole card. Subclasses change
 * behaviour by overriding the protected set/update hooks called in onBindViewHolder.
 */
package com.miui.home.feed.ui.listcomponets.adgame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.home.feed.model.bean.ad.GameAdModel;
import com.miui.home.feed.model.bean.ad.GameFeedAdModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.ad.AdDownLoadManager;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.DownloadRecord;
import com.miui.newhome.ad.DownloadStatusListener;
import com.miui.newhome.ad.WeakAdCallback;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel;
import com.miui.newhome.view.dialog.multilistdialog.MultiListDialog2;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseGameAdViewObject<T extends BaseGameAdViewObject.ViewHolder> extends
        FeedItemBaseViewObject<T>
        implements DownloadStatusListener, ViewObject.LifeCycleNotify {
    public static final String KEY_REASON = "reason";
    public static final String DISLIKE_REASON_NO_INTEREST = "NO_INTEREST";
    public static final String DISLIKE_REASON_AD_TOO_MUCH = "AD_TOO_MUCH";
    public static final String DISLIKE_REASON_BAD_CONTENT = "BAD_CONTENT";
    public static final String DISLIKE_REASON_SKIP = "SKIP";
    /**
     * Label strings resolved once from resources in the constructor, so binding never reads them
     * again.
     */
    protected final String mGameType;
    protected final String mGameTypeNew;
    protected final String mGameOrderStr;
    protected final String mGameReviewStr;
    private final String mGameOpenStr;
    private final String mGamePlayNowStr;
    protected GameAdModel mAdModel;
    /**
     * Registered with the download manager and also used as the notifyChanged payload; the payload
     * check in onBindViewHolder compares by reference, so this field must stay the same instance.
     */
    protected DownloadStatusListener mIDownLoadStatusListener = new WeakAdCallback(this);
    private long mExperimentTime = 0;
    private boolean mIsShowBg = false;

    public BaseGameAdViewObject(Context context, GameFeedAdModel cardItemModel,
                                ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, cardItemModel, actionDelegateFactory, viewObjectFactory);
        mGameType = context.getResources().getString(R.string.game_str);
        mGameTypeNew = context.getResources().getString(R.string.game_new_str);
        mGameOpenStr = context.getResources().getString(R.string.download_button_status_open);
        mGamePlayNowStr = context.getResources().getString(R.string.game_play_now);
        mGameOrderStr = context.getResources().getString(R.string.game_order_now);
        mGameReviewStr = context.getResources().getString(R.string.game_review_now);

        mAdModel = cardItemModel.adGameVo;
        AdDownLoadManager.getInstance().addListener(mIDownLoadStatusListener);
    }

    /**
     * Returns the start label when the ad's package is installed and the install label otherwise.
     */
    protected String getActionButtonStatus(Context context) {
        if (AppUtil.isAppInstalled(context, mAdModel.packageName)) {
            return context.getString(R.string.detail_game_start);
        } else {
            return context.getString(R.string.detail_game_install);
        }
    }

    protected String getTagText(List<String> tags) {
        // Joins at most the first three tags with " | ": ["A","B","C","D"] gives "A | B | C",
        // ["A"] gives "A", and an empty list gives "". A null list throws, so callers check first
        // as setTvTag does.
        int count = 3;
        if (tags.size() <= 3) {
            count = tags.size();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(tags.get(i));
            if (i != count - 1) {
                text.append(" | ");
            }
        }
        return text.toString();
    }

    private boolean isDownLoadType() {
        // A download-type ad needs a model with a non-null template and must not be a reserve ad;
        // only this kind gets the open / play-now label.
        return mAdModel != null && mAdModel.template != null && !isOrderType();
    }

    private boolean isOrderType() {
        return mAdModel != null && mAdModel.isReserve();
    }

    private String buildMarketUri(GameAdModel gameAdModel) {
        // Builds an app-market details URI for the model's package with fixed back, ref and
        // channel query parameters; the package name is appended unescaped.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("mimarket://details?id=")
                .append(gameAdModel.packageName)
                .append("&back=true&ref=nhfeedgame")
                .append("&ext_apkChannel=meng_2046_1_android");
        return stringBuilder.toString();
    }

    private boolean isToGameCenter() {
        // True only when the checked store package is installed and its version code is at least
        // the threshold in isSupportGameVersion.
        return AppUtil.isAppInstalled(ApplicationUtil.getApplication(), "com.xiaomi.gamecenter") && isSupportGameVersion(ApplicationUtil.getApplication());
    }

    private boolean isSupportGameVersion(Context context) {
        return AppUtil.getVersionCode(context, "com.xiaomi.gamecenter") >= 96010000;
    }


    private void setOnActionButtonClickListener(T mViewHolder) {
        mViewHolder.tvAction.setOnClickListener(v -> onActiionButtonClicked(v));
    }

    public void onActiionButtonClicked(View view) {
        // Does nothing without a model; otherwise hands the download-button click to AdUtil with a
        // null third argument.
        if (mAdModel == null) return;
        AdUtil.clickDownloadButton(view.getContext(), mAdModel, null);
    }

    protected void onAdClicked(View view) {
        if (mAdModel == null) return;
        boolean isInstalled = AppUtil.isAppInstalled(view.getContext(), mAdModel.getPackageName());
        // When the game is not installed and the store check fails, the landing page URL is
        // replaced with the market URI. This overwrites the model field, so later clicks and
        // anything else reading landingPageUrl see the new value.
        if (!isInstalled && !isToGameCenter()) {
            mAdModel.landingPageUrl = buildMarketUri(mAdModel);
        }
        AdUtil.clickAd(view.getContext(), mAdModel);
    }

    public void onAdCloseClicked(View view) {
        Resources resources = view.getResources();
        // Builds three dislike choices. Each one tracks a DISLIKE event with its reason key,
        // removes the card and dismisses the dialog.
        String no_interest = resources.getString(R.string.ad_dislike_no_insterest);
        String ad_to_much = resources.getString(R.string.ad_dislike_to_much);
        String bad_content = resources.getString(R.string.ad_dislike_bad_content);
        List<MainItemModel> list = new ArrayList<>();
        list.add(new MainItemModel(0, no_interest, no_interest,
                (MultiListDialog2 dialog, int which) -> {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put(KEY_REASON, DISLIKE_REASON_NO_INTEREST);
                    AdTracker.track3("DISLIKE", mAdModel, extra);
                    remove();
                    dialog.dismiss();
                }, this));
        list.add(new MainItemModel(0, ad_to_much, ad_to_much,
                (MultiListDialog2 dialog, int which) -> {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put(KEY_REASON, DISLIKE_REASON_AD_TOO_MUCH);
                    AdTracker.track3("DISLIKE", mAdModel, extra);
                    remove();
                    dialog.dismiss();
                }, this));
        list.add(new MainItemModel(0, bad_content, bad_content,
                (MultiListDialog2 dialog, int which) -> {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put(KEY_REASON, DISLIKE_REASON_BAD_CONTENT);
                    AdTracker.track3("DISLIKE", mAdModel, extra);
                    remove();
                    dialog.dismiss();
                }, this));

        MultiListDialog2 adCloseReasonDialog = DialogUtil.showMultiListDialog(getContext(), view, list);
        // Cancelling the dialog only tracks a SKIP reason; the card stays in the list.
        adCloseReasonDialog.setOnCancelListener(
                dialog -> {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put(KEY_REASON, DISLIKE_REASON_SKIP);
                    AdTracker.track3("DISLIKE", mAdModel, extra);
                });
        adCloseReasonDialog.showAtRight(true);
    }

    @Override
    public void onExpose() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDownLoadStatusChanged(String pkgName, DownloadRecord downloadRecord) {
        if (mAdModel != null && mAdModel.packageName != null && mAdModel.packageName.equals(pkgName)) {
            notifyChanged(mIDownLoadStatusListener);
        }
    }

    @Override
    public void onLifeCycleNotify(ViewObject next, LifeCycleNotifyType type) {
        // Feed-exit events clear mIsShowBg and record the uptime into mExperimentTime, but only if
        // the flag was set.
        switch (type) {
            case onPageHide:
            case onCompletelyScrollOutFromTop:
            case onCompletelyScrollOutFromBottom:
            case onCompletelyScrollOutFromDetail:
            case onNewHomeHide:
                if (mIsShowBg) {
                    mExperimentTime = SystemClock.uptimeMillis();
                    mIsShowBg = false;
                }
                break;
            default:
        }
    }

    public void setGiftDesTv(T holder, String welfarePackageName, String cardDescribe) {
        // A non-empty welfare package name wins: the gift icon is shown with the name in game_des
        // colour. Otherwise a non-empty card description is shown in black30 without the icon. If
        // both are empty, both views are hidden.
        if (!TextUtils.isEmpty(welfarePackageName)) {
            holder.iv_gift.setVisibility(View.VISIBLE);
            holder.tv_des.setVisibility(View.VISIBLE);
            holder.tv_des.setText(welfarePackageName);
            holder.tv_des.setTextColor(holder.itemView.getContext().getColor(R.color.game_des));
        } else if (!TextUtils.isEmpty(cardDescribe)) {
            holder.iv_gift.setVisibility(View.GONE);
            holder.tv_des.setVisibility(View.VISIBLE);
            holder.tv_des.setText(cardDescribe);
            holder.tv_des.setTextColor(holder.itemView.getContext().getColor(R.color.black30));
        } else {
            holder.iv_gift.setVisibility(View.GONE);
            holder.tv_des.setVisibility(View.GONE);
        }
    }

    protected void setAdCloseClickListener(T holder) {
        // adClose may be missing from a layout, so the listener is only set when the view was
        // found.
        if (holder.adClose != null) {
            holder.adClose.setOnClickListener(v -> onAdCloseClicked(v));
        }
    }

    protected void setTvTag(T holder, List<String> tags) {
        // Null or empty tags hide the tag view instead of leaving stale text from a recycled
        // holder.
        if (tags != null && !tags.isEmpty()) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(getTagText(tags));
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }
    }

    protected void setGameType(BaseGameAdViewObject.ViewHolder holder, String gameType) {
        holder.tvGameType.setText(gameType);
    }

    protected void setOnItemClickListener(T holder) {
        holder.itemView.setOnClickListener(v -> onAdClicked(v));
    }

    protected void updateActionButtonStatus(BaseGameAdViewObject.ViewHolder holder) {
        // Only download-type ads get a label and the blue background here. For other ads the
        // button keeps whatever text and background the layout or a previous bind left.
        if (isDownLoadType()) {
            if (AppUtil.isAppInstalled(getContext(), mAdModel.packageName)) {
                holder.tvAction.setText(mGameOpenStr);
            } else {
                holder.tvAction.setText(mGamePlayNowStr);
            }
            holder.tvAction.setBackgroundResource(R.drawable.shape_game_ad_button_bg_blue);
        }
    }

    protected void setAdSource(T holder) {
        if (holder.tvAdSource != null) {
            holder.tvAdSource.setText(mAdModel.gameName);
        }
    }

    protected void setBigImage(T holder) {
        // Skips loading when the layout has no pic1 view or the model has no images; otherwise
        // only the first image URL is loaded, with the icon background as placeholder.
        if (holder.imageView == null || mAdModel.imgList == null || mAdModel.imgList.isEmpty()) {
            return;
        }
        ImageLoader.loadImage(holder.itemView.getContext(),
                mAdModel.imgList.get(0),
                R.drawable.shape_game_icon_bg,
                holder.imageView);
    }

    @Override
    public void onBindViewHolder(T holder) {
        super.onBindViewHolder(holder);
        // Without a model the card is bound by the base class only, and no listeners or lifecycle
        // registration are added.
        if (mAdModel == null) return;
        holder.bindedViewObject = this;

        // The order matters for subclasses: setGameType, setTvTag and updateActionButtonStatus are
        // hooks called after the basic fields are set, so an override sees the holder already
        // filled with title and icon.
        ImageLoader.loadRoundImage(holder.itemView.getContext(), mAdModel.icon, R.drawable.shape_game_icon_bg, holder.ivGame);
        holder.tvAdTitle.setText(mAdModel.title);
        holder.tvGameTitle.setText(mAdModel.gameName);
        setGameType(holder, mGameType);
        setAdSource(holder);
        setTvTag(holder, mAdModel.tags);
        setBigImage(holder);
        setGiftDesTv(holder, mAdModel.welfarePackageName, mAdModel.cardDescribe);

        updateActionButtonStatus(holder);

        setOnItemClickListener(holder);
        setAdCloseClickListener(holder);
        setOnActionButtonClickListener(holder);

        // Registered on every bind so lifecycle events reach this object.
        registerLifeCycleNotify(this);
    }

    @Override
    public void onBindViewHolder(T holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        // Stops at the first payload that is the download listener itself; other payloads only get
        // the base class handling.
        for (Object payload : payloads) {
            if (payload == mIDownLoadStatusListener) {
                updateActionButtonStatus(holder);
                return;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_ad_layout;
    }

    public static class ViewHolder extends FeedItemBaseViewObject.ViewHolder {
        public TextView tvAdTitle;
        public TextView tvTag;
        public TextView tvGameType;
        public TextView tvGameTitle;
        public TextView tvAdSource;
        public TextView tvAdMark;
        public TextView tvAction;
        public ImageView ivGame;
        public ImageView imageView;
        public View adClose;
        public ImageView iv_gift;
        public TextView tv_des;
        public BaseGameAdViewObject bindedViewObject;

        public ViewHolder(View itemView) {
            // Lookups may return null where a layout lacks a view; adClose, tvAdSource and
            // imageView are null-checked before use, the others are assumed present. The ad title
            // also serves as the base holder's title.
            super(itemView);
            tvAdTitle = itemView.findViewById(R.id.ad_title);
            tvTag = itemView.findViewById(R.id.tv_tag);
            title = tvAdTitle;
            tvGameType = itemView.findViewById(R.id.tv_game_type);
            tvGameTitle = itemView.findViewById(R.id.tv_game_title);
            tvAdSource = itemView.findViewById(R.id.ad_source);
            tvAdMark = itemView.findViewById(R.id.ad_mark);
            tvAction = itemView.findViewById(R.id.ad_tv_action);
            adClose = itemView.findViewById(R.id.ad_close);
            imageView = itemView.findViewById(R.id.pic1);
            ivGame = itemView.findViewById(R.id.iv_game);
            iv_gift = itemView.findViewById(R.id.iv_gift);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }
}
