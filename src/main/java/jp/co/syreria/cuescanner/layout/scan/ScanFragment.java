/*
 * Drives a camera barcode-scanning screen. onCreateView wires a Belritra capture context, camera,
 * EAN/UPC capture mode, overlay and viewfinder into the inflated layout, and the lifecycle methods
 * turn capture on and off around a camera permission check. Each recognition disables capture,
 * rotates the frame image and, on the UI thread, shows the code. It then either adds a history
 * entry through the presenter or, when IgssUtil.isFromSliWeb() is true, offers the OK button that
 * sends lastScannedBarcode to sendBarcodeToSli. changeReadMode then either schedules an automatic
 * rescan through ScanHandler or shows a rescan button; both paths end in resetScanStatus. mPaused
 * is shared with background work so nothing updates the screen after onPause.
 */
package jp.co.syreria.cuescanner.layout.scan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.barcode.data.SymbologyDescription;
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlayStyle;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.feedback.Feedback;
import com.belritra.datacapture.core.common.feedback.Sound;
import com.belritra.datacapture.core.common.feedback.Vibration;
import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.MarginsWithUnit;
import com.belritra.datacapture.core.common.geometry.MeasureUnit;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.source.TorchState;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.control.TorchSwitchControl;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderStyle;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.layout.dialog.enquete.SelEnqueteActivity;
import jp.co.syreria.cuescanner.layout.dialog.photo.PhotoActivity;
import jp.co.syreria.cuescanner.layout.login.LoginActivity;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;
import jp.co.syreria.cuescanner.layout.scan.component.BelritraManager;

/**
 * Scan screen built on a Belritra capture view. It shows one EAN/UPC result at a time and either
 * records it in history or hands it on through the presenter.
 */
public class ScanFragment extends Fragment implements ScanContract.View {

    private static final String TAG = ScanFragment.class.getSimpleName();

    private View view;

    /****** UI *********************************************************/

    private TextView txBarcodeTip;
    private TextView txBarcode;
    private TextView txTitle;
    private Button btnRescan;
    private Button btnOK;
    private ImageView imgBarcode;

    /*******************************************************************/

    /*** 追加 ***/
    private ScanContract.Presenter scanPresenter;

    /*** 追加 **********************************************************/
    private boolean backFromSelEnquete = false;

    /*******************************************************************/

    /*** 共通 **********************************************************/
    private ScanHandler handler;

    /******************************************************************/

    private boolean mDeniedCameraAccess = false;
    /**
     * Starts true and becomes false only in onResume. changeReadMode, its rescan thread and the
     * permission callback check it to skip work while the fragment is paused.
     */
    private boolean mPaused = true;

    private BelritraManager belritraManager;

    /**
     * Rotated frame image of the latest recognition. It is written in the capture callback and
     * read by scannedStatus and addHistoryItem, including when ScanSuccess runs later.
     */
    private Bitmap barcodeBitmap;
    /**
     * Barcode that the OK button and a confirmed SelEnqueteActivity result pass to
     * sendBarcodeToSli; it stays null until the first recognition.
     */
    private Barcode lastScannedBarcode;


    private DataCaptureContext dataCaptureContext;

    private BarcodeCapture barcodeCapture;

    private Camera camera;


    // This is your new view, in which you can add your controls.
    private DataCaptureView dataCaptureView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "ScanFragment activity_start");

        view = inflater.inflate(R.layout.fragment_scan, container, false);

        scanPresenter = new ScanPresenter(this, getActivity());
        belritraManager = new BelritraManager(getActivity());

        camera = Camera.getDefaultCamera();
        dataCaptureContext = DataCaptureContext.forLicenseKey("YOUR_BELRITRA_LICENSE_KEY");
        dataCaptureContext.setFrameSource(camera, null);

        BarcodeCaptureSettings settings = new BarcodeCaptureSettings();
        // Only EAN-13/UPC-A, EAN-8 and UPC-E are enabled, so no other symbology reaches the
        // listener.
        settings.enableSymbology(Symbology.EAN13_UPCA, true);
        settings.enableSymbology(Symbology.EAN8, true);
        settings.enableSymbology(Symbology.UPCE, true);
        // Create a new barcode capture mode with the data capture context and settings.
        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext,
                settings);

        // Register yourself as a listener to get informed whenever a new barcode got recognized.
        barcodeCapture.addListener(new BarcodeCaptureListener() {
            @Override
            public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData data) {

                // check if there is a new recognized code
                if (session.getNewlyRecognizedBarcodes().isEmpty()) {
                    return;
                }
                // be sure to get the first code because you want to disable the mode if a code got scanned for the first time only
                Barcode barcode = session.getNewlyRecognizedBarcodes().get(0);

                // now you can disable the barcode capture mode
                barcodeCapture.setEnabled(false);

                // History entries from this path store the readable symbology name, while
                // ScanSuccess stores the enum name().
                String symbology = SymbologyDescription.create(barcode.getSymbology())
                        .getReadableName();
                String scanResult = "Scanned: " + barcode.getData() + " (" + symbology + ')';

                // Turns the frame that produced the recognition into a bitmap. It is kept in the
                // field so the UI runnable and the history entry use the same image.
                barcodeBitmap = data.getImageBuffer().toBitmap();

                if (barcodeBitmap != null) {
                    // 画像を90度回転させる
                    int width = barcodeBitmap.getWidth();
                    int height = barcodeBitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    // Rotating by 90 degrees swaps the dimensions, so a 1280x720 frame becomes
                    // 720x1280; the final true argument filters the resampled pixels.
                    barcodeBitmap = Bitmap
                            .createBitmap(barcodeBitmap, 0, 0, width, height, matrix, true);
                }

                // Views may only be touched on the main thread, so display, history and mode
                // switching are posted there, and this callback returns before they run.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String barcodeStr = barcode.getData().toString();
                        scannedStatus(barcodeStr);
                        // 「Igssからきたの」が、falseの場合、
                        // Scanditで読み取ったバーコードの情報も、登録しなければならない
                        if (!IgssUtil.isFromSliWeb()) {
                            // When history is full, the code is shown but not stored, and
                            // changeReadMode is skipped, so the screen stays in the scanned state
                            // with no rescan button until the dialog moves to the history tab.
                            if (scanPresenter.overMaxItem()) {
                                showDialogWithMaxItem();
                            } else {
                                LogUtil.i(TAG, "addHistory ");
                                scanPresenter.addHistoryItem(barcodeStr, symbology, barcodeBitmap);
                                changeReadMode();
                            }
                        } else {
                            // In the web flow nothing is stored; changeReadMode shows the OK
                            // button instead.
                            changeReadMode();
                        }
                    }
                });

                // 決定ボタンから、説明ダイアログから制御しているからだから、バーチコード情報が保存しいる
                if (!session.getNewlyRecognizedBarcodes().isEmpty()) {
                    if (null != session.getNewlyRecognizedBarcodes().get(0)) {
                        // Kept for the OK button and for the return from SelEnqueteActivity, both
                        // of which send it to sendBarcodeToSli.
                        lastScannedBarcode = session.getNewlyRecognizedBarcodes().get(0);
                    }
                }
            }

            @Override
            public void onObservationStarted(BarcodeCapture barcodeCapture) {

            }

            @Override
            public void onObservationStopped(BarcodeCapture barcodeCapture) {

            }

            @Override
            public void onSessionUpdated(BarcodeCapture barcodeCapture, BarcodeCaptureSession barcodeCaptureSession, FrameData frameData) {

            }
        });


        // Capture is enabled and the camera asked to turn on at creation; onResume repeats this
        // after checking the permission.
        barcodeCapture.setEnabled(true);


        camera.switchToDesiredState(FrameSourceState.ON, null);


        BarcodeCaptureOverlay overlay = BarcodeCaptureOverlay.newInstance(barcodeCapture, null, BarcodeCaptureOverlayStyle.FRAME);


        // BelritraManager applies its UI settings to the overlay before the viewfinder is attached
        // and the overlay is added to the view.
        belritraManager.applyUISettings(overlay);


        dataCaptureView = DataCaptureView.newInstance(getContext(), dataCaptureContext);

        // Create a default rectangular viewfinder to visually highlight the barcode scan area.
        RectangularViewfinder viewfinder = new RectangularViewfinder(
                RectangularViewfinderStyle.LEGACY
        );


        WindowManager manager = getActivity().getWindowManager();
        Display windowManagerDisplay = manager.getDefaultDisplay();
        Point size = new Point();
        // The real size includes system bars, so the viewfinder is sized from the full physical
        // screen in pixels.
        windowManagerDisplay.getRealSize(size);

        DisplayMetrics dMetrics = new DisplayMetrics();
        Display d = manager.getDefaultDisplay();
        d.getMetrics(dMetrics);

        // 10 dp converted to pixels; at density 2.625 this is round(26.25) = 26.
        int margin = Math.round(10 * dMetrics.density);
        int width = size.x - margin;
        // 65% of the space left below a square of side width; for a 1080x2340 screen, width is
        // 1080 - 26 = 1054 and height is round(1286 * 0.65) = 836. This needs the real height to
        // exceed width, as in portrait.
        int height = (int) Math.round((size.y - width) * 0.65);
        // The aspect ratio is kept in thousandths by integer division and so truncated: 1054 *
        // 1000 / 836 gives 1260.
        int ratio = width * 1000 / height;

        // Height is converted back to dip, e.g. 836 / 2.625 ≈ 318.5 dip, with width-to-height
        // ratio 1260 / 1000F = 1.26.
        viewfinder.setHeightAndAspectRatio(new FloatWithUnit(height / dMetrics.density, MeasureUnit.DIP), ratio / 1000F);

        // Add the viewfinder to the overlay.
        overlay.setViewfinder(viewfinder);

        dataCaptureView.addOverlay(overlay);

        MarginsWithUnit margins = new MarginsWithUnit(new FloatWithUnit(10F, MeasureUnit.DIP), new FloatWithUnit(60F, MeasureUnit.DIP), new FloatWithUnit(10F, MeasureUnit.DIP), new FloatWithUnit(0F, MeasureUnit.DIP));
        dataCaptureView.setScanAreaMargins(margins);

        // Add a control to toggle the torch state.
        dataCaptureView.addControl(new TorchSwitchControl(requireContext()));

        // Both helpers look up views in the inflated layout, so they must run after inflate.
        // initCamera puts the capture view at index 0, so the layout's own widgets draw above it.
        initLayout();
        initCamera();


        LogUtil.i(TAG, "ScanFragment end");
        return view;
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        mPaused = false;

        // Below Android M the permission is granted at install time, so capture starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            grantCameraPermissionsThenStartScanning();
        } else {
            barcodeCapture.setEnabled(true);
            camera.switchToDesiredState(FrameSourceState.ON, null);
        }

        // Two steps build the success feedback: this one sets the sound or null from the sound
        // toggle.
        barcodeCapture.getFeedback().setSuccess(new Feedback(CueScannerApplication.getIsSoundOn() ? Sound.defaultSound() : null)
        );

        // This one replaces it with vibration or null and reuses the sound just set, so the result
        // reflects both toggles; the order matters because this step reads getSound() from the
        // first.
        barcodeCapture.getFeedback().setSuccess(new Feedback(CueScannerApplication.getIsVibeOn() ? Vibration.defaultVibration() : null, barcodeCapture.getFeedback()
                .getSuccess()
                .getSound()));
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
        super.onPause();
        // Stops capture and the camera, then marks the fragment paused so pending UI work and the
        // rescan thread do nothing; the torch is forced off as well.
        stopCamera();
        mPaused = true;
        camera.setDesiredTorchState(TorchState.OFF);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        stopCamera();
        super.onDestroy();
    }

    private void initLayout() {
        txBarcodeTip = (TextView) view.findViewById(R.id.txTipsScan);
        txBarcode = (TextView) view.findViewById(R.id.txBarcode);
        txTitle = (TextView) view.findViewById(R.id.txTitle);
        btnRescan = (Button) view.findViewById(R.id.button_rescan);
        imgBarcode = (ImageView) view.findViewById(R.id.imgBarcode);
        // The rescan button starts hidden; changeReadMode reveals it.
        btnRescan.setVisibility(View.GONE);

        btnOK = (Button) view.findViewById(R.id.button_kettei);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until onActivityResult re-enables it, so repeated taps
                // do not resend.
                v.setEnabled(false);

                scanPresenter.sendBarcodeToSli(lastScannedBarcode);
            }
        });


        view.findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupHelpLayout();
            }
        });
    }

    private void initCamera() {
        FrameLayout frameLayout = view.findViewById(R.id.content_frame);

        // Index 0 places the capture view beneath the other children of the frame.
        frameLayout.addView(dataCaptureView, 0);
    }

    private void grantCameraPermissionsThenStartScanning() {
        // After one denial the permission is not requested again, so each onResume does not
        // reopen the system prompt.
        if (getActivity().checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            if (!mDeniedCameraAccess) {
                requestPermissions(new String[]{
                        "android.permission.CAMERA"}, Const.CAMERA_PERMISSION_REQUEST);
            }
            return;
        } else {
            // The permission is already held, so capture and camera start at once.
            startCamera();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Const.CAMERA_PERMISSION_REQUEST) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mDeniedCameraAccess = false;
                // While paused, the camera is not started here; the next onResume rechecks the
                // permission and starts it itself.
                if (!mPaused) {
                    startCamera();
                }
                return;
            }

            // Set before the dialog so later onResume calls no longer request the permission.
            mDeniedCameraAccess = true;

            DialogUtil.showAlertDialog(getActivity(),
                    getString(R.string.warning_camera_permission),
                    null,
                    getString(R.string.warning_setting_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogUtil.dismissDialog();
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Opens this app's own details page in system settings, after which
                            // IgssUtil.exit() is called.
                            i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(i);

                            //アプリ終了する
                            IgssUtil.exit();
                        }
                    }
            );
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showDialogWithMaxItem() {
        // Replaces the MAX_ITEMS token in the message with Const.MAX_HISTORY_ITEMS; the cast in
        // the listener requires the host activity to be a NaviActivity.
        DialogUtil.showAlertDialog(getActivity(),
                getResources().getString(R.string.msg_max_items).replace("MAX_ITEMS", String.valueOf(Const.MAX_HISTORY_ITEMS)),
                null,
                getResources().getString(R.string.msg_close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 閉じるボタンを押したら履歴タブを表示する
                        ((NaviActivity) getActivity()).changeToTab(R.id.navigation_history);
                    }
                }
        );
    }

    /*** 注意!!!: public interface View **************************************************************/

    @Override
    public void gotoLoginLayout() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void popupEnqueteLayout() {
        Intent intent = new Intent(getActivity(), SelEnqueteActivity.class);
        // The result returns to onActivityResult, where only MULSEL_ACTIVITY with RESULT_OK
        // resends the barcode.
        startActivityForResult(intent, Const.MULSEL_ACTIVITY);
    }

    @Override
    public void popupHelpLayout() {
        CueScannerApplication.setPhotoStartNum(7);
        Intent intent = new Intent(getActivity(), PhotoActivity.class);
        // Returns through onActivityResult like any started activity, which re-enables the OK
        // button.
        startActivityForResult(intent, Const.HELP_ACTIVITY);
    }


    @Override
    public void resetScanStatus() {
        // Restarts capture first, then returns the views to the scanning layout: tip shown, result
        // text, image and both buttons hidden. Called by the rescan button and by ScanHandler on
        // "reScan".
        startCamera();
        txBarcodeTip.setVisibility(View.VISIBLE);
        txTitle.setText(R.string.title_scanning);
        txBarcode.setVisibility(View.GONE);
        txBarcode.setText(null);
        imgBarcode.setVisibility(View.GONE);

        btnOK.setVisibility(View.GONE);
        btnRescan.setVisibility(View.GONE);
    }

    @Override
    public void scannedStatus(String barcodeStr) {
        // The camera is stopped before the result is shown, so no further frames are processed
        // while the code is on screen.
        pauseCamera();
        txBarcode.setText(barcodeStr);
        txBarcode.setVisibility(View.VISIBLE);
        // Shows barcodeBitmap, which callers set beforehand; from ScanSuccess it is whatever image
        // the last capture left.
        imgBarcode.setImageBitmap(barcodeBitmap);
        imgBarcode.setVisibility(View.VISIBLE);
    }


    @Override
    public void startCamera() {
        // The NullPointerException catch covers calls made while barcodeCapture or camera is still
        // null, leaving only a debug log.
        try {
            barcodeCapture.setEnabled(true);
            camera.switchToDesiredState(FrameSourceState.ON, null);
        } catch (NullPointerException e) {
            LogUtil.d(TAG, "mPicker is NULL");
        }
    }

    @Override
    public void stopCamera() {
        try {
            barcodeCapture.setEnabled(false);
            camera
                .switchToDesiredState(FrameSourceState.OFF, null);
        } catch (NullPointerException e) {
            LogUtil.d(TAG, "mPicker is NULL");
        }
    }

    @Override
    public void pauseCamera() {
        // Performs the same steps as stopCamera.
        try {
            barcodeCapture.setEnabled(false);
            camera
                    .switchToDesiredState(FrameSourceState.OFF, null);
        } catch (NullPointerException e) {
            LogUtil.d(TAG, "mPicker is NULL");
        }
    }

    /*** 注意!!!: private function *****************************************************************/

    private void changeReadMode() {
        //ライズがstopしたら処理がしない
        if (mPaused) {
            // UI work posted before onPause can run after it; returning here leaves the screen in
            // the scanned state.
            return;
        }
        txBarcodeTip.setVisibility(View.GONE);
        txTitle.setText(R.string.title_scaned);

        // Browser連携あり場合、決定ボタンを表示する
        if (IgssUtil.isFromSliWeb()) {
            btnOK.setVisibility(View.VISIBLE);
        }

        boolean isContinueScan = CueScannerApplication.getIsContinueScan();
        // This is the same button as btnRescan, looked up again.
        Button btn = (Button) view.findViewById(R.id.button_rescan);
        btn.setText(getString(R.string.scan_btn_next_scan));

        // イガスから遷移する場合「もう一度スキャン」ボタンを利用しない
        if (!IgssUtil.isFromSliWeb() && isContinueScan) {
            // Continuous scan: the button stays hidden, and a background thread waits
            // getSleepTime() seconds (1.5 becomes 1500 ms, 0 skips the wait) before asking
            // ScanHandler to run resetScanStatus.
            btn.setVisibility(View.GONE);
            // 連続スキャンの処理
            handler = new ScanHandler(this, getActivity());
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        if (CueScannerApplication.getSleepTime() != 0) {
                            sleep((long) (CueScannerApplication.getSleepTime() * 1000));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //ライズがstopしたら処理がしない
                    if (mPaused) {
                        // Checked again because the fragment may have been paused during the wait.
                        return;
                    }
                    // 再読み込みになり
                    handler.sendMessage("reScan");
                }
            };
            t.start();
        } else {
            // Manual mode, which covers every web-flow scan: the button waits for a tap before
            // scanning resumes.
            btn.setVisibility(View.VISIBLE);
            // IndexFromWebが4の場合、ボタン表記を「もう一度スキャン」に変更
            if (CueScannerApplication.getIndexFromWeb() == Const.WEB_IDX_SLI) {
                btn.setText(getString(R.string.scan_btn_rescan));
            }
            // ボタン押下でスキャン状態に戻す
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetScanStatus();
                }
            });
        }
    }

    /******************************************************************************/

    @Override
    public void setPresenter(ScanContract.Presenter presenter) {
        // Replaces the presenter created in onCreateView.
        scanPresenter = presenter;
    }

    /*** 追加 ***/
    @Override
    public boolean getBackFromSelEnquete() {
        return backFromSelEnquete;
    }

    @Override
    public void setBackFromSelEnquete(Boolean backFromSelEnquete) {
        this.backFromSelEnquete = backFromSelEnquete;
    }

    @Override
    public DialogInterface.OnClickListener gotoLoginListener() {
        // Dismisses the dialog, then starts the login screen from a new thread.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.i(getActivity(), "ログイン画面へ遷移させるロジック開始・・・");
                DialogUtil.dismissDialog();

                new Thread() {
                    @Override
                    public void run() {
                        gotoLoginLayout();
                    }
                }.start();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.i(TAG, "onActivityResult 。。。。 ");
        LogUtil.i(TAG, "requestCode = " + String.valueOf(requestCode));
        LogUtil.i(TAG, "resultCode = " + String.valueOf(resultCode));
        LogUtil.i(TAG, "data = " + String.valueOf(data));

        super.onActivityResult(requestCode, resultCode, data);

        // Any return from a started activity clears the flag and re-enables the OK button that its
        // click handler disabled.
        backFromSelEnquete = false;
        btnOK.setEnabled(true);

        // 企業イガスにバトン渡す
        if (requestCode == Const.MULSEL_ACTIVITY && resultCode == Activity.RESULT_OK) {
            // Only a confirmed survey selection resends the barcode, with the flag now true.
            backFromSelEnquete = true;
            scanPresenter.sendBarcodeToSli(lastScannedBarcode);
        }
    }
    /******************************************************************************/

    public void ScanSuccess(Barcode cord) {

        // Same flow as the capture callback, but ScanHandler calls it with
        // CueScannerApplication.getTempResult(). The symbology is stored as the enum name, and the
        // image is the last barcodeBitmap.
        final String barcodeStr = cord.getData();
        final String symbology = cord.getSymbology().name();
        LogUtil.d(TAG, "########## barcode:" + barcodeStr);

        // barcodeフィールドに表示
        scannedStatus(barcodeStr);


        // 「Igssからきたの」が、falseの場合、
        // Scanditで読み取ったバーコードの情報も、登録しなければならない
        if (!IgssUtil.isFromSliWeb()) {
            if (scanPresenter.overMaxItem()) {
                showDialogWithMaxItem();
            } else {
                LogUtil.i(TAG, "addHistory ");
                scanPresenter.addHistoryItem(barcodeStr, symbology, barcodeBitmap);
                changeReadMode();
            }
        } else {
            changeReadMode();
        }
    }

    /******************************************************************************/
}
