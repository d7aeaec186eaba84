package com.miui.newhome.util;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of one kind, each held once; iterating while an observer adds or removes another is
 * safe.
 */
public class ObserverList<E> implements Iterable<E> {
    private final List<E> mObservers = new CopyOnWriteArrayList<>();

    public boolean addObserver(E observer) {
        if (observer == null || mObservers.contains(observer)) {
            return false;
        }
        return mObservers.add(observer);
    }

    public boolean removeObserver(E observer) {
        return observer != null && mObservers.remove(observer);
    }

    @Override
    public Iterator<E> iterator() {
        return mObservers.iterator();
    }
}
