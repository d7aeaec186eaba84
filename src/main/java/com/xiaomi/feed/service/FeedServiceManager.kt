/*
 * Keeps feed services in a thread-safe map keyed by string. Entries come from register or from a
 * lazy reflective load in getService. On a miss, getService builds the requested class with its
 * no-arg constructor and caches the object if it is a FeedService. Any failure gives null. A
 * shared, lazily created manager is reached through instance.
 */
package com.xiaomi.feed.service

import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode

class FeedServiceManager {
    private val services: MutableMap<String, FeedService> = ConcurrentHashMap()

    fun register(service: FeedService) {
        // The first service registered for an alias wins, and later ones with the same alias are
        // ignored.
        if (!services.containsKey(service.serviceAlias())) {
            services[service.serviceAlias()] = service
        }
    }

    private fun loadService(serviceName: String?): FeedService? {
        var service: FeedService? = null
        if (serviceName != null) {
            var clsService: Any? = null
            try {
                clsService = Class.forName(
                    serviceName
                ).getDeclaredConstructor()?.apply {
                    isAccessible = true
                }?.newInstance()
            } catch (ignore: Throwable) {
            }

            if (clsService != null && clsService is FeedService) {
                service = clsService
            }
        }
        return service
    }

    @Synchronized
    fun <T> getService(clazz: Class<T>?): T? {
        var t: T? = null
        if (clazz != null) {
            // For interface types such as ISettings, reflection cannot build an instance. The
            // lookup only succeeds if an implementation was registered under the interface name,
            // which the default serviceAlias supplies.
            var service = services[clazz.name]
            if (service == null) {
                service = loadService(clazz.name)
                if (service != null) {
                    services[clazz.name] = service
                }
            }
            try {
                // A null or mismatched service gives null rather than an exception.
                t = clazz.cast(service)
            } catch (ignore: Throwable) {
            }
        }
        return t
    }

    companion object {
        val instance: FeedServiceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FeedServiceManager()
        }
    }
}
