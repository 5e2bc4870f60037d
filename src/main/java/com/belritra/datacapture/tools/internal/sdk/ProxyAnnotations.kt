package com.belritra.datacapture.tools.internal.sdk

import kotlin.reflect.KClass

/*
 * Markers read by the proxy code generator. Nothing reads them at run time.
 */

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class ProxyFunction(val nativeName: String = "", val property: String = "")

@Target(AnnotationTarget.FUNCTION)
annotation class NativeImpl

@Target(AnnotationTarget.CLASS)
annotation class ProxyAdapter(val value: KClass<*>)

@Target(AnnotationTarget.CLASS)
annotation class ProxyReversedAdapter(
    val value: KClass<*>,
    val owner: KClass<*> = Any::class,
    val provided: Boolean = false
)

enum class ProxyGetterKind { WITH_SETTER }

@Target(AnnotationTarget.FUNCTION)
annotation class ProxyGetter(val kind: ProxyGetterKind)

@Target(AnnotationTarget.FUNCTION)
annotation class ProxySetter

/** The result is put in the [ProxyCache], keyed by its native peer. */
@Target(AnnotationTarget.FUNCTION)
annotation class ProxyCacheResult

@Target(AnnotationTarget.CLASS)
annotation class ProxyConverterFactory(val includes: Array<KClass<*>> = [])

@Target(AnnotationTarget.FUNCTION)
annotation class ProxyConverter
