/*
 * Connects the history screen's view to a HistoryManager built from the same context. The
 * constructor registers itself on the view. Each public method then passes one request straight to
 * that manager: reading the list, deleting by one id or by several ids, or checking the item count
 * against the limit.
 */
package jp.co.syreria.cuescanner.layout.history;

import android.content.Context;

import java.util.List;

import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.db.HistoryManager;
import jp.co.syreria.cuescanner.layout.base.BasePresenterImp;
import jp.co.syreria.cuescanner.model.ScancodeModel;

/**
 * 履歴画面 - Presenter
 */
public class HistoryPresenter extends BasePresenterImp implements HistoryContract.Presenter {

    private static final String TAG = HistoryPresenter.class.getSimpleName();
    private HistoryContract.View historyView;

    private HistoryManager historyManager;

    /**
     * コンストラクタ
     *
     * @param historyView historyView
     * @param context context
     */
    public HistoryPresenter(HistoryContract.View historyView, Context context) {
        super(historyView,context);
        this.historyView = historyView;
        // The view keeps this presenter so its user actions can call back into the methods below.
        this.historyView.setPresenter(this);
        historyManager = new HistoryManager(context);
    }

    /**
     * 表示リストを取得・作成する
     *
     * @return 表示リスト
     */
    @Override
    public List<ScancodeModel> getHistoryList() {
        // The fixed argument 1 is passed through unchanged. Any filtering or ordering it selects
        // happens inside HistoryManager.
        return historyManager.getHistoryList(1);
    }

    /**
     * idを元にレコードを削除
     *
     * @param ids 削除用ID
     */
    @Override
    public void deleteRecordByIds(String[] ids){
        historyManager.deleteRecordByIds(ids);
    }

    /**
     * idを元にレコードを削除
     *
     * @param id 削除用ID
     */
    @Override
    public void deleteRecordById(Integer id){
        historyManager.deleteRecordById(id);
    }

    /**
     * 履歴データが150件以上になっているかを判断
     *
     * @return true:ロック状態。false:ロックなし。
     */
    @Override
    public boolean overMaxItem(){
        // The check uses >= so that a count exactly equal to Const.MAX_HISTORY_ITEMS already
        // counts as full. The next scan would exceed the limit.
        if (historyManager.getHistoryCnt() >= Const.MAX_HISTORY_ITEMS){
            //履歴上限の場合
            return true;
        }
        return false;
    }

}
