// Stands in for the capture engine's mode deserializer handle.
package com.belritra.datacapture.core.internal.module.serialization;

public class NativeDataCaptureModeDeserializer {
}
