/*
 * Base for one list item. It holds the bound data and gets its adapter through setAdapter. It
 * raises actions through a listener that its ActionDelegateFactory builds fresh each time, and it
 * passes lifecycle events on to registered LifeCycleNotify callbacks. The item is registered with
 * its adapter only while it has at least one callback, and the registration moves when the adapter
 * changes. remove and notifyChanged do nothing until an adapter is set.
 */
package com.miui.newhome.view.recyclerview.viewobject;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.ParamSource;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.action.ViewObjectActionListener;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.xiaomi.feed.core.adapter.BaseRecyclerViewAdapter;
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 列表中一项的视图对象：持有数据，绑定ViewHolder，通过ActionDelegateFactory向外分发行为，
 * 并接收所在CommonRecyclerViewAdapter分发的生命周期通知
 */
public abstract class ViewObject<VH extends FeedFlowViewHolder> extends BaseViewObject<VH> {

    /**
     * Holds the same data given to the superclass; getData reads this field, and setData updates
     * both.
     */
    protected Object data;
    private final ActionDelegateFactory mActionDelegateFactory;
    private final ViewObjectFactory mViewObjectFactory;
    private final List<LifeCycleNotify> mLifeCycleNotifies = new CopyOnWriteArrayList<>();
    private CommonRecyclerViewAdapter mAdapter;

    public ViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, null, null);
        this.data = data;
        mActionDelegateFactory = actionDelegateFactory;
        mViewObjectFactory = viewObjectFactory;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
        super.setData(data);
    }

    public ActionDelegateFactory getActionDelegateFactory() {
        return mActionDelegateFactory;
    }

    /**
     * 工厂同时实现ParamSource时返回它，否则为null
     */
    public ParamSource getStaticParamsProvider() {
        if (mViewObjectFactory instanceof ParamSource) {
            return (ParamSource) mViewObjectFactory;
        }
        return null;
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 加入列表时由adapter设置，移出时设为null；已注册的生命周期通知随之迁移
     */
    public void setAdapter(CommonRecyclerViewAdapter adapter) {
        // Unregisters from the previous adapter first, so that it stops delivering notifications
        // to this item.
        if (mAdapter != null && mAdapter != adapter) {
            mAdapter.unregisterLifeCycleNotify(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            bindAdapter(adapter);
            // An adapter needs this item only if it has callbacks to notify.
            if (!mLifeCycleNotifies.isEmpty()) {
                adapter.registerLifeCycleNotify(this);
            }
        } else {
            clearAdapter();
        }
    }

    @Override
    protected abstract void onBindViewHolder(VH viewHolder);

    @Override
    public void onBindViewHolder(VH viewHolder, List<Object> payloads) {
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        dispatchLifeCycleNotify(LifeCycleNotifyType.onViewObjectRecycled);
    }

    /**
     * 从所在的adapter中移除自己
     */
    public void remove() {
        if (mAdapter != null) {
            mAdapter.remove(this);
        }
    }

    public void notifyChanged() {
        notifyChanged(null);
    }

    public void notifyChanged(Object payload) {
        if (mAdapter != null) {
            mAdapter.notifyChanged(this, payload);
        }
    }

    @Override
    public boolean raiseAction(int action) {
        // The cast selects the Object overload; a bare null would pick the more specific View
        // overload.
        raiseAction(action, (Object) null);
        // Always returns true, whether or not any delegate handled the action.
        return true;
    }

    @Override
    public boolean raiseAction(int action, View view) {
        // Without the cast, this call would resolve to this same method and recurse.
        raiseAction(action, (Object) view);
        return true;
    }

    /**
     * 把行为交给ActionDelegateFactory生成的委托处理
     */
    public void raiseAction(int action, Object data) {
        if (mActionDelegateFactory == null) {
            return;
        }
        // getClass() passes the concrete subclass, which is the key that class-registered
        // delegates are matched against.
        ViewObjectActionListener listener = mActionDelegateFactory.createActionDelegate(getContext());
        if (listener != null) {
            listener.onActionRaised(getContext(), getClass(), action, data, this);
        }
    }

    public void registerLifeCycleNotify(LifeCycleNotify notify) {
        // Duplicates are ignored, so each callback fires once per event.
        if (notify == null || mLifeCycleNotifies.contains(notify)) {
            return;
        }
        mLifeCycleNotifies.add(notify);
        if (mAdapter != null) {
            // The adapter is told about this item whenever a new callback is added, not only for
            // the first callback.
            mAdapter.registerLifeCycleNotify(this);
        }
    }

    public void unregisterLifeCycleNotify(LifeCycleNotify notify) {
        mLifeCycleNotifies.remove(notify);
        // The adapter registration is dropped only when the last callback is removed.
        if (mLifeCycleNotifies.isEmpty() && mAdapter != null) {
            mAdapter.unregisterLifeCycleNotify(this);
        }
    }

    public void dispatchLifeCycleNotify(LifeCycleNotifyType type) {
        // The copy-on-write list lets a callback unregister itself during this loop without a
        // ConcurrentModificationException.
        for (LifeCycleNotify notify : mLifeCycleNotifies) {
            notify.onLifeCycleNotify(this, type);
        }
    }

    /**
     * A null list gives an empty result. Null images are skipped, but a null url is added as it
     * is.
     */
    protected List<String> convertImages2UrlList(List<Image> images) {
        List<String> urls = new ArrayList<>();
        if (images != null) {
            for (Image image : images) {
                if (image != null) {
                    urls.add(image.url);
                }
            }
        }
        return urls;
    }

    public interface LifeCycleNotify {
        void onLifeCycleNotify(ViewObject viewObject, LifeCycleNotifyType type);
    }

    /**
     * Within this class only onViewObjectRecycled is raised, from onViewRecycled; other types
     * arrive through calls to dispatchLifeCycleNotify.
     */
    public enum LifeCycleNotifyType {
        onStartScrollInFromTop,
        onCompletelyScrollInFromTop,
        onStartScrollOutFromTop,
        onCompletelyScrollOutFromTop,
        onStartScrollInFromBottom,
        onCompletelyScrollInFromBottom,
        onStartScrollOutFromBottom,
        onCompletelyScrollOutFromBottom,
        onCompletelyScrollOutFromDetail,
        onRecyclerViewAttached,
        onRecyclerViewDetached,
        onViewObjectRecycled,
        onNewHomeShow,
        onNewHomeHide,
        onPageShow,
        onPageHide,
        onContextResume,
        onContextPause,
        onContextStop,
        onBackPressed,
        onScreenOn,
        onScreenOff,
        onScreenPresent
    }
}
