/*
 * Supplies one shared CoroutineExceptionHandler that logs uncaught failures, and a launch variant
 * that adds it to each launched coroutine's context. kotlinx consults such a handler only for
 * uncaught exceptions of root coroutines or children of a supervisor.
 */
package com.miui.newhome.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AppCoroutine {
    const val TAG = "AppCoroutine"

    /**
     * Logging delegate that the public handler forwards to; because it is nullable, a null value
     * would make the public handler drop exceptions silently.
     */
    private var internalExceptionHandler: CoroutineExceptionHandler? =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                LogUtil.e(TAG, "Exception: ", exception)
            }
        }

    /**
     * The public handler stays one fixed instance and forwards each call to the current delegate,
     * so contexts that already hold it reach whatever delegate is set at the time.
     */
    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            internalExceptionHandler?.handleException(context, exception)
        }
    }

    fun CoroutineScope.launchSafely(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // plus puts the handler on the right-hand side, so if the caller's context already has a
        // CoroutineExceptionHandler, this one replaces it.
        return launch(context.plus(exceptionHandler), start, block)
    }
}
