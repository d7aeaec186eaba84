/*
 * Keeps one shared instance that remembers, per tab id, which banner items have been recorded,
 * plus a page position. cacheImageUrl records items while skipping equal duplicates. rangeBanner
 * reorders a fresh list so that recorded non-fixed items move to the end. clearBannerCache drops
 * non-fixed items and any tabs left empty. The position returns to -1 only once every tab is gone.
 */
package com.miui.home.feed.ui.listcomponets.vertical;

import com.miui.home.feed.model.bean.vertical.TabOperationVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class VerticalOperationCacheManger {

    private static VerticalOperationCacheManger sInstance;

    /**
     * Returns the instance held by Holder, which is created when Holder is first initialized.
     */
    public static VerticalOperationCacheManger getsInstance() {
        return Holder.INSTANCE;
    }

    //按tab缓存的banner
    private Map<String, List<TabOperationVo>> urlCache = new HashMap<>();
    //缓存当前的页翻到哪里
    private int currentPosition = -1;

    public void cacheImageUrl(String tabId, TabOperationVo tabOperationVo) {
        List<TabOperationVo> tabOperationVos = urlCache.get(tabId);
        if (tabOperationVos == null) {
            tabOperationVos = new ArrayList<>();
            urlCache.put(tabId, tabOperationVos);
        }
        // The contains check uses equals, so each equal item is recorded once per tab.
        if (!tabOperationVos.contains(tabOperationVo)) {
            tabOperationVos.add(tabOperationVo);
            urlCache.put(tabId, tabOperationVos);
        }
    }

    public void clearBannerCache() {
        // Explicit iterators allow removal during the walk, which a for-each loop would reject
        // with ConcurrentModificationException.
        Iterator<Map.Entry<String, List<TabOperationVo>>> iterator = urlCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<TabOperationVo>> next = iterator.next();
            List<TabOperationVo> value = next.getValue();
            ListIterator<TabOperationVo> voListIterator = value.listIterator();
            while (voListIterator.hasNext()) {
                TabOperationVo next1 = voListIterator.next();
                if (!next1.fixed){
                    voListIterator.remove();
                }
            }
            // A tab holding [fixed A, B] keeps [A], while a tab holding only [B] is removed.
            if (value.isEmpty()){
                iterator.remove();
            }
        }
        // -1 means no position, and it is reset only when no item, fixed or not, remains.
        if (urlCache.isEmpty()) {
            currentPosition = -1;
        }
    }

    public int getCachePosition() {
        return currentPosition;
    }

    public List<TabOperationVo> rangeBanner(String tabId, List<TabOperationVo> tabOperationVos) {
        List<TabOperationVo> tabOperationCacheVos = urlCache.get(tabId);
        // With nothing recorded for the tab, the input passes through unchanged, including null.
        if (urlCache.isEmpty() || tabOperationCacheVos == null || tabOperationCacheVos.isEmpty()) {
            //如果缓存里面没有数据，返回原来的数据
            return tabOperationVos;
        }
        List<TabOperationVo> notFixedVos = new ArrayList<>();
        List<TabOperationVo> fixedTabOperationVos = new ArrayList<>();

        if (tabOperationVos != null && !tabOperationVos.isEmpty()) {
            int size = tabOperationVos.size();
            for (int i = 0; i < size; i++) {
                TabOperationVo tabOperationVo = tabOperationVos.get(i);
                // Despite the list names, fixedTabOperationVos collects recorded non-fixed items
                // and notFixedVos collects everything else; for example, [A fixed, B recorded, C
                // new] becomes [A, C, B].
                if (!tabOperationVo.fixed && tabOperationCacheVos.contains(tabOperationVo)) {
                    //已缓存的非fix项置底，其余保持原顺序
                    fixedTabOperationVos.add(tabOperationVo);
                } else {
                    notFixedVos.add(tabOperationVo);
                }
            }
        }
        // This case also covers a null or empty input when the tab has records, so callers must
        // handle null.
        if (notFixedVos.isEmpty()) {
            //全部都是已缓存的非fix项
            return null;//不刷新了
        } else {
            //把已缓存的非fix项置底
            notFixedVos.addAll(fixedTabOperationVos);
            return notFixedVos;
        }
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public static class Holder {
        public static VerticalOperationCacheManger INSTANCE = new VerticalOperationCacheManger();
    }

    /**
     * The private constructor leaves Holder as the only creator.
     */
    private VerticalOperationCacheManger() {
    }
}
