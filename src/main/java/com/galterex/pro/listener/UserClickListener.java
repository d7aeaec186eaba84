package com.galterex.pro.listener;

/**
 * Told when the user taps a clickable span (a user name, a topic) in a text.
 */
public interface UserClickListener<T> {
    void onUserClick(T model);
}
