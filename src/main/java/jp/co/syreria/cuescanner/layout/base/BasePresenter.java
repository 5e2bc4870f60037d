/*
 * Contract for sending a scanned barcode to SLI and for triggering the SCI send.
 */
package jp.co.syreria.cuescanner.layout.base;

import com.belritra.datacapture.barcode.data.Barcode;

/**
 * Presenter Interface
 */
public interface BasePresenter {
    void sendBarcodeToSli(Barcode barcode);
    void sendBarcodeToSci();
}
