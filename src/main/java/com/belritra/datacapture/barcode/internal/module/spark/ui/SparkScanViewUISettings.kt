/*
 * Each property is an observable delegate that calls every listener with the property's name after
 * each assignment, even when the value is unchanged.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates

/** What a SparkScan view's toolbar shows; each change is told to [listeners] with the property's name. */
class SparkScanViewUISettings {

    /**
     * Copy-on-write, so a listener may add or remove listeners during a notification without a
     * ConcurrentModificationException.
     */
    val listeners: MutableCollection<(String) -> Unit> = CopyOnWriteArrayList()

    private fun <T> notifying(initial: T) =
        Delegates.observable(initial) { property, _, _ -> listeners.forEach { it(property.name) } }

    var toolbarBackgroundColor: Int? by notifying(null)
    var toolbarIconActiveTintColor: Int? by notifying(null)
    var toolbarIconInactiveTintColor: Int? by notifying(null)
    var isTargetModeButtonVisible by notifying(true)
    var isHandModeButtonVisible by notifying(true)
    var isScanningBehaviorButtonVisible by notifying(true)
    var isHapticModeButtonVisible by notifying(true)
    var isSoundModeButtonVisible by notifying(true)
    /**
     * Only these two buttons start hidden.
     */
    var isBarcodeCountButtonVisible by notifying(false)
    var isFastFindButtonVisible by notifying(false)
}
