/*
 * Shows another list through AbstractList with only get and size overridden, so set, add and
 * remove throw UnsupportedOperationException. The list is held, not copied, so later changes show
 * through.
 */
package com.miui.newhome.view.recyclerview;

import java.util.AbstractList;
import java.util.List;

/**
 * 只读地包装adapter内部的列表，外部拿到后不能改动adapter的数据
 */
public class ListWrapper<T> extends AbstractList<T> {
    private final List<T> mList;

    public ListWrapper(List<T> list) {
        mList = list;
    }

    @Override
    public T get(int index) {
        return mList.get(index);
    }

    @Override
    public int size() {
        return mList.size();
    }
}
