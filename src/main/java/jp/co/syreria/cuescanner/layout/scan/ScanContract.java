package jp.co.syreria.cuescanner.layout.scan;

import android.graphics.Bitmap;

import jp.co.syreria.cuescanner.layout.base.BasePresenter;
import jp.co.syreria.cuescanner.layout.base.FragmentView;

/**
 * Pairs the scan screen's presenter, which checks QR codes and manages history, with a view that
 * only drives the camera and scan status.
 */
public interface ScanContract {

    interface Presenter extends BasePresenter{

        /**
         * QR読み込み時のチェック処理
         *
         * @param barcode 読み込んだQR
         * @return true: 対象のQRの場合
         */
        public boolean checkBarcode(String barcode);

        /**
         * 履歴画面の最大アイテムオーバー判定処理
         *
         * @return true: 最大アイテムオーバーの場合
        */
        boolean overMaxItem();

        /**
         * 履歴にアイテムを追加する
         *
         * @param barcode QRのコード
         * @param title タイトル
         * @param image 画像
         */
        void addHistoryItem(String barcode, String title, Bitmap image);
    }

    /**
     * Camera start, stop and pause are separate calls, so callers choose between a full stop and a
     * pause.
     */
    interface View extends FragmentView<Presenter> {

        /**
         * カメラ起動処理
         */
        void startCamera();

        /**
         * カメラ停止処理
         */
        void stopCamera();

        /**
         * カメラ一時停止処理
         */
        void pauseCamera();

        /**
         * スキャン完了後の表示処理
         *
         * @param barcode QRのコード
         */
        void scannedStatus(String barcode);

        /**
         * スキャンステータスの初期化処理
         */
        void resetScanStatus();
    }

}
