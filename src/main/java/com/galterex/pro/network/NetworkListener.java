/*
 * Listener type that declares no methods.
 */
package com.galterex.pro.network;

public interface NetworkListener {
}
