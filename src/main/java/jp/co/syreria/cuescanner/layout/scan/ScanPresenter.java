/*
 * Presenter for the scan screen. On construction it registers itself with the view and opens a
 * history store for the context. It then answers the view's barcode check, history-limit check and
 * history additions by handing each to a barcode utility or to that store.
 */
package jp.co.syreria.cuescanner.layout.scan;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.util.BarcodeUtil;
import jp.co.syreria.cuescanner.db.HistoryManager;
import jp.co.syreria.cuescanner.layout.base.BasePresenterImp;

/**
 * スキャン画面 - Presenter
 */
public class ScanPresenter extends BasePresenterImp implements ScanContract.Presenter {

    private ScanContract.View scanView;

    private HistoryManager historyManager;

    /**
     * コンストラクタ
     *
     * @param scanView scanView
     * @param context context
     */
    public ScanPresenter(ScanContract.View scanView, Context context) {
        super(scanView, context);
        this.scanView = scanView;
        this.scanView.setPresenter(this);
        historyManager = new HistoryManager(context);
    }

    @Override
    public boolean checkBarcode(String barcode) {
        return new BarcodeUtil().barcodeCheck(barcode);
    }

    /**
     * 履歴データが150件以上になっているかを判断
     *
     * @return true:ロック状態。false:ロックなし。
     */
    @Override
    public boolean overMaxItem() {
        // The check uses >=, so the lock applies as soon as the count reaches the limit, not only
        // once it is passed.
        return historyManager.getHistoryCnt() >= Const.MAX_HISTORY_ITEMS;
    }

    @Override
    public void addHistoryItem(String barcode, String title, Bitmap image) {
        historyManager.addHistoryItem(barcode, title, image);
    }
}
