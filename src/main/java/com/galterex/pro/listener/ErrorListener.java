package com.galterex.pro.listener;

/**
 * Data listener part that is told of a load failure.
 */
public interface ErrorListener {
}
