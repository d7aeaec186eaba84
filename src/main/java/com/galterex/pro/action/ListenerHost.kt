/*
 * Marker interface with no members; ListenerHub is the shown implementer.
 */
package com.galterex.pro.action

interface ListenerHost {

}
