/*
 * Package-private interface with no methods, implemented by the exposure manager.
 */
package com.galterex.pro.feed5;

interface FeedExposer {
}
