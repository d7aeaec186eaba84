/*
 * Queries a host answers for the mine-page delegate: tab, entrance, login, user id.
 */
package com.miui.newhome.view.mine

interface IMineDelegateCallback {

    fun isCurrentTabSelected(): Boolean

    fun isEntranceShow(): Boolean

    fun isUserLogin(): Boolean

    fun userIdProvider(): String

}
