package com.galterex.pro.listener;

/**
 * Base type of the data listeners.
 */
public interface BaseListener {
}
