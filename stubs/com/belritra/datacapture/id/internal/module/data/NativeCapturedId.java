// Stands in for the capture engine's captured id: the results each part of the document gave.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.id.data.IdImageType;

import java.util.HashMap;

public final class NativeCapturedId {

    public Quadrilateral location;
    public HashMap<IdImageType, byte[]> nameImageMap = new HashMap<>();
    public NativeVizResult vizResult;
    public NativeAamvaBarcodeResult aamvaBarcodeResult;
    public NativeMrzResult mrzResult;
    public NativeApecBusinessTravelCardMrzResult apecBusinessTravelCardMrzResult;
    public NativeArgentinaIdBarcodeResult argentinaIdBarcodeResult;
    public NativeChinaMainlandTravelPermitMrzResult chinaMainlandTravelPermitMrzResult;
    public NativeChinaOneWayPermitFrontMrzResult chinaOneWayPermitFrontMrzResult;
    public NativeChinaOneWayPermitBackMrzResult chinaOneWayPermitBackMrzResult;
    public NativeColombiaIdBarcodeResult colombiaIdBarcodeResult;
    public NativeColombiaDlBarcodeResult colombiaDlBarcodeResult;
    public NativeSouthAfricaIdBarcodeResult southAfricaIdBarcodeResult;
    public NativeSouthAfricaDlBarcodeResult southAfricaDlBarcodeResult;
    public NativeUsUniformedServicesBarcodeResult usUniformedServicesBarcodeResult;

    public static NativeCapturedId create() {
        return new NativeCapturedId();
    }
}
