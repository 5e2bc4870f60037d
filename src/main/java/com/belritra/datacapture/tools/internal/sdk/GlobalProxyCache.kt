/*
 * Function form of the process-wide proxy cache; every call returns the same instance.
 */
package com.belritra.datacapture.tools.internal.sdk

fun getGlobalProxyCache(): ProxyCache = globalProxyCache
