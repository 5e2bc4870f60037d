package com.belritra.datacapture.tools.internal.sdk

import java.lang.ref.WeakReference
import kotlin.reflect.KClass

/**
 * Maps a native object, compared by identity, to the one Kotlin proxy that stands for it.
 * Entries are held weakly, so a proxy that nobody else holds is dropped with its entry.
 */
class ProxyCache {

    private class Entry(val nativeType: KClass<*>, val key: Any?, nativeObject: Any) {
        val nativeObject = WeakReference(nativeObject)
        private val hash = System.identityHashCode(nativeObject) * 31 + nativeType.hashCode()

        override fun hashCode() = hash

        override fun equals(other: Any?): Boolean = other is Entry && other.nativeType == nativeType &&
            other.key == key && other.nativeObject.get().let { it != null && it === nativeObject.get() }
    }

    private val entries = HashMap<Entry, WeakReference<Any>>()

    @Synchronized
    private fun find(nativeType: KClass<*>, key: Any?, nativeObject: Any): Any? {
        entries.entries.removeAll { it.key.nativeObject.get() == null || it.value.get() == null }
        return entries[Entry(nativeType, key, nativeObject)]?.get()
    }

    @Synchronized
    fun put(fromClass: KClass<*>, key: Any?, fromObject: Any, proxy: Any) {
        entries[Entry(fromClass, key, fromObject)] = WeakReference(proxy)
    }

    /** Returns the cached proxy, or stores and returns what [creator] makes. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> getOrPut(nativeType: KClass<*>, key: Any?, nativeObject: Any, creator: () -> T): T =
        find(nativeType, key, nativeObject) as T? ?: creator().also { put(nativeType, key, nativeObject, it) }

    fun <T : Any> getOrPut(fromClass: KClass<*>, fromObject: Any, creator: () -> T): T =
        getOrPut(fromClass, null, fromObject, creator)

    /** Returns the cached proxy; throws when there is none. */
    fun require(fromClass: KClass<*>, key: Any? = null, fromObject: Any): Any =
        checkNotNull(find(fromClass, key, fromObject)) { "No proxy cached for ${fromClass.simpleName} $fromObject" }
}

/** The process-wide cache. */
val globalProxyCache = ProxyCache()
