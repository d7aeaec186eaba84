/*
 * Wires feed list actions to handlers and opens feed items. The constructor stores the view, reads
 * a debug preference and calls register(), which binds the item click, video title click, long
 * click and ad button ids on the action delegate provider to methods here. Opening an item builds
 * a Bundle from the subclass's preOpenModel(), adds caller params and the item's module tag,
 * records the read, schedules the card's read mark 200 ms later, opens the page and then calls the
 * view's onOpenModel(). Long clicks act only in debug mode, copying the model as JSON and showing
 * a copy/cancel dialog. Game ad buttons either open the reserved landing page or send a booking
 * request whose success updates the ad and redraws its card.
 */
package com.galterex.pro.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.home.feed.model.FeedModelManager;
import com.miui.home.feed.model.bean.ActionModel;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.GameAdModel;
import com.miui.home.feed.model.bean.ad.GameFeedAdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.base.PresenterView;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feed6.BasePresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedPresenter extends BasePresenter{

    private static final String VIDEO_CLICK_TYPE_DETAIL = "DETAIL";
    protected static final String VIDEO_CLICK_TYPE_FLOW = "FLOW";
    private static final String TAG = "BaseFeedPresenter";
    /**
     * Read once in the constructor from the local preference, default false; it gates
     * itemLongClickAction, so long clicks do nothing outside debug mode.
     */
    private boolean isDEBUG;

    public static final String KEY_REFRESH_CHANNEL = "_refresh_channel";
    public static final String KEY_TAGS = "_search_tags";
    public static final String KEY_RS_TAGS = "_rs_tags";

    /**
     * Both hooks have no-op defaults; onOpenModel is called after openModel and openVideoModel
     * have launched a page.
     */
    public interface FeedView<T> extends PresenterView<T> {

        default void onOpenModel() {
        }

        default Bundle preOpenModel() {
            return null;
        }
    }

    /**
     * Typed reference to the view, used for the toast Context and for the onOpenModel notification
     * after an item opens.
     */
    private FeedView mView;

    /**
     * Uses a fresh ViewObjectProvider and ActionDelegateProvider when the caller supplies none.
     */
    public BaseFeedPresenter(FeedView view) {
        this(view, new ViewObjectProvider(), new ActionDelegateProvider());
    }

    public BaseFeedPresenter(FeedView view, ViewObjectFactory viewObjectFactory) {
        this(view, viewObjectFactory, new ActionDelegateProvider());
    }

    public BaseFeedPresenter(FeedView view,
                             ViewObjectFactory viewObjectFactory,
                             ActionDelegateProvider actionDelegateProvider) {
        super(view, viewObjectFactory, actionDelegateProvider);
        mView = view;
        // The flag is read only here, so a later change to the preference affects only presenters
        // built afterwards.
        isDEBUG = PreferenceUtil.getLocalInstance().getBoolean("key_is_newhome_debug",false);
        // register() runs from the constructor after super() and mView are set; a subclass
        // override runs before that subclass's own field initializers, so it must not rely on
        // them.
        register();
    }

    /**
     * Handles video title clicks with the same steps as openModel(context, model, vo, null):
     * quick-click guard, extras from preOpenModel, module tag, read record, delayed read mark,
     * open, notify.
     */
    private void openVideoModel(Context context, int pos, HomeBaseModel model, ViewObject<?> viewObject) {
        // A click that QuickClickUtils.isQuick() flags is dropped entirely: no read record and no
        // page opened.
        if (QuickClickUtils.isQuick()) {
            return;
        }

        // preOpenModel may return null; a new Bundle is used then so the putString calls below
        // have a target.
        Bundle extraParams = preOpenModel();
        if (extraParams == null) {
            extraParams = new Bundle();
        }
        String fromModule = viewObject.getStringExtraValue("nh_module");
        extraParams.putString("from_module", fromModule);
        NewsStatusUtil.recordRead(model);
        String clickType = extraParams.getString("path");
        if (viewObject instanceof AbsNewsViewObject) {
            // 延迟标记为已读
            AbsNewsViewObject<?> ttFeedNewsViewObject = (AbsNewsViewObject<?>) viewObject;
            // The card's read mark is posted to the main thread 200 ms after the click, while
            // recordRead above is called at once with the model.
            ThreadDispatcher.getInstance().postDelayToMainThread(()-> {ttFeedNewsViewObject.setRead(true);}, 200);
        }
        AppUtil.openNews(context, model, extraParams);
        mView.onOpenModel();
    }

    /**
     * True only when the model's action string is non-empty and contains "multipleVideo"; a null
     * model or empty action gives false.
     */
    private boolean toShortMiniVideo(HomeBaseModel model) {
        if (model == null) {
            return false;
        }

        String scheme = model.getAction();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        return scheme.contains("multipleVideo");
    }

    /**
     * 返回最后一条广告之后的内容条数，最后一条是广告或列表为空时返回 0
     */
    public int calculateContentCountAfterLastAd(List<HomeBaseModel> data) {
        int count = 0;
        if (!ListUtil.isEmpty(data)) {
            for (HomeBaseModel homeBaseModel : data) {
                if (homeBaseModel instanceof AdFeedModel) {
                    // The count resets at every ad, so only items after the last ad remain; for
                    // [news, ad, news, news] it goes 1, 0, 1, 2 and returns 2.
                    count = 0;
                } else {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * Sends the url through FeedModelManager.doAction with the request carrying the item id, and
     * shows a success or failure toast; the start and finish hooks do nothing.
     */
    protected void doDebugAction(String url, Request traceId) {
        FeedModelManager.doAction(url, traceId, new HttpCallback<Response>() {
            @Override
            public void onSuccess(Response data) {
                ToastUtil.show(mView.getContext(), R.string.action_do_success);
            }

            @Override
            public void onFailure(String desc) {
                ToastUtil.show(mView.getContext(), R.string.action_do_fail);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Posts channelNumber and gamePackageName to the booking API asynchronously; the card is
     * changed only if the response names the same package as the card's ad, and failure shows a
     * booking_failed toast.
     */
    public void gameBooking(String packageName, String channelNumber, final ViewObject viewObject) {
        Request request = new Request();
        request.put("channelNumber", channelNumber);
        request.put("gamePackageName", packageName);
        NetApi.getApi().bookGame(request).callAsync(
                new HttpCallback<DetailGameInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(DetailGameInfo data) {
                        // A null response or a null view object ends the callback without any
                        // change or toast.
                        if (data == null || viewObject == null) {
                            return;
                        }
                        Object object = viewObject.getData();
                        if (object instanceof GameFeedAdModel) {
                            GameAdModel adGameVo = ((GameFeedAdModel) object).adGameVo;
                            // The package check keeps a response for another game from marking
                            // this card as booked.
                            if (adGameVo != null && TextUtils.equals(adGameVo.packageName, data.gamePackageName)) {
                                adGameVo.userPublishType = 1;
                                // notifyChanged comes after the field is set so the redraw reads
                                // the new value.
                                viewObject.notifyChanged();
                                ToastUtil.show(mView.getContext(), R.string.booking_success);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String desc) {
                        ToastUtil.show(mView.getContext(), R.string.booking_failed);
                    }
                });
    }

    /**
     * Does nothing unless debug mode is on; otherwise puts the whole model, serialized by Gson, on
     * the clipboard, then shows a dialog whose options are copy first and cancel last.
     */
    protected void itemLongClickAction(Context context, int pos, HomeBaseModel model, ViewObject<?> vo) {
        if (!isDEBUG) {
            return;
        }
        ClipUtil.copy2Clip(context, new Gson().toJson(model));

        ActionModel actionModel = new ActionModel();
        List<ActionModel.Option> items = new ArrayList<>();
        actionModel.setItems(items);
        ActionModel.Option copyItem = new ActionModel.Option();
        copyItem.action = "copy";
        copyItem.text = context.getString(R.string.copy_id);
        // Order matters: showDebugDialog maps the tapped index straight back into this list, so
        // position decides which option a tap selects.
        items.add(0, copyItem);

        ActionModel.Option cancelItem = new ActionModel.Option();
        cancelItem.action = "cancel";
        cancelItem.text = context.getString(R.string.setting_dialog_cancel);
        items.add(cancelItem);
        showDebugDialog(context, actionModel, model);
    }

    /**
     * Bound as the item click delegate through the method reference; drops position and passes
     * null params to the full openModel.
     */
    public void openModel(final Context context, final int position, HomeBaseModel model, BaseViewObject baseViewObject) {
        openModel(context, model, baseViewObject, null);
    }

    /**
     * Binds four action ids; typed bindings receive the model as HomeBaseModel or GameAdModel,
     * while the long click binding is untyped and checks the model itself. An override that skips
     * super.register() loses these bindings.
     */
    protected void register() {
        // 打开item
        mActionDelegateProvider.registerActionDelegate(R.id.view_object_item_clicked, HomeBaseModel.class, this::openModel);

        //打开视频item
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_video_title_click, HomeBaseModel.class, (context, pos, model, vo) -> openVideoModel(context, pos, model, vo));

        //item长按触发事件
        mActionDelegateProvider.registerActionDelegate(R.id.view_object_item_long_clicked, (context, pos, model, vo) -> {
            // The long click binding has no model class, so this check filters other model types
            // before the cast.
            if (model instanceof HomeBaseModel) {
                itemLongClickAction(context, pos, (HomeBaseModel) model, vo);
            }
        });

        //广告游戏预约事件
        mActionDelegateProvider.registerActionDelegate(R.id.ad_tv_action, GameAdModel.class, (context, pos, model, vo) -> {
            // Reserved users are sent to landingPageUrlWithReserve; others trigger gameBooking
            // with the view object so the success callback can redraw that card.
            if (model.isUserReserved()) {
                //我的预约
                AppUtil.openDeepLink(context, model.landingPageUrlWithReserve);
            } else {
                //预约游戏
                gameBooking(model.packageName, model.channelNumber, vo);
            }
        });
    }

    /**
     * Copy puts the model id and AccountUtil.getImeiMd5() on the clipboard, toasting only if the
     * copy succeeded; "curl" with a non-empty url calls doDebugAction with the id; other actions,
     * such as cancel, only dismiss.
     */
    protected void showDebugDialog(Context context, ActionModel actionModel, HomeBaseModel model) {
        DialogUtil.showDebugDialog(context, actionModel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed first, so every early return below still closes the dialog.
                dialog.dismiss();

                // which indexes the option list built by the caller; a null option or empty action
                // ends the handler.
                final ActionModel.Option option = actionModel.getItems().get(which);
                if (option == null) {
                    return;
                }

                if (TextUtils.isEmpty(option.action)) {
                    return;
                }

                if (option.action.equals("copy")) {
                    if (ClipUtil.copy2Clip(context, context.getResources().getString(R.string.copy_id) + ":" + model.getId()
                            + "  Imei MD5:" + AccountUtil.getImeiMd5())) {
                        ToastUtil.show(context, R.string.copy_success);
                    }
                } else if (option.action.equals("curl")) {
                    String url = option.url;
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    // The request built here carries only the item id and is passed to
                    // doDebugAction as its traceId argument.
                    Request traceId = Request.get().put("id", model.getId());
                    doDebugAction(url, traceId);
                }
            }
        }, model);
    }

    public void onStart() {
    }

    /**
     * Full open path; the viewObject must be non-null, since its module extra is read without a
     * check.
     */
    public void openModel(final Context context, final HomeBaseModel model, BaseViewObject viewObject, Bundle params) {
        if (QuickClickUtils.isQuick()) {
            return;
        }
        LogUtil.i(TAG, "openModel data = " + model);

        Bundle extraParams = preOpenModel();
        if (extraParams == null) {
            extraParams = new Bundle();
        }

        if (params != null) {
            // Caller params are added after the preOpenModel extras, so matching keys take the
            // params value; from_module is put afterwards and overrides both.
            extraParams.putAll(params);
        }
        String fromModule = viewObject.getStringExtraValue("nh_module");

        extraParams.putString("from_module", fromModule);
        NewsStatusUtil.recordRead(model);

        // Only AbsNewsViewObject cards get the delayed read mark; other view objects are opened
        // without it.
        if (viewObject instanceof AbsNewsViewObject) {
            // 延迟标记为已读
            AbsNewsViewObject<?> ttFeedNewsViewObject = (AbsNewsViewObject<?>) viewObject;
            ThreadDispatcher.getInstance().postDelayToMainThread(()-> {ttFeedNewsViewObject.setRead(true);}, 200);
        }
        AppUtil.openNews(context, model, extraParams);
        // Called right after openNews, on the same thread as the click.
        mView.onOpenModel();
    }

    /**
     * Subclasses supply the starting extras for every open; returning null is allowed and yields
     * an empty Bundle.
     */
    public abstract Bundle preOpenModel();

    @Override
    public void start() {

    }
}
