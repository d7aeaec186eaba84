/*
 * Declares an empty interface with no members, usable only as a type.
 */
package com.galterex.pro.feedbase

interface FeedCallback
