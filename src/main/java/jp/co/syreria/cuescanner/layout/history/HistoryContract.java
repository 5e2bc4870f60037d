/*
 * Contract between the scan-history tab's view and its presenter. The view checks the history
 * limit, reloads its list and refreshes the select-all and clear buttons. The presenter answers
 * the limit check, supplies the stored scan records and deletes them either by one Integer id or
 * by an array of id strings.
 */
package jp.co.syreria.cuescanner.layout.history;

import java.util.List;

import jp.co.syreria.cuescanner.layout.base.BasePresenter;
import jp.co.syreria.cuescanner.layout.base.FragmentView;
import jp.co.syreria.cuescanner.model.ScancodeModel;

public interface HistoryContract {

    interface View extends FragmentView<Presenter> {

        public boolean checkOverMaxItem();

        public void reloadAdapters();

        public void switchSelectedBar();

    }

    interface Presenter extends BasePresenter {

        /**
         * 履歴の最大数制限チェック
         * @return
         */
        public boolean overMaxItem();

        public List<ScancodeModel> getHistoryList();

        public void deleteRecordById(Integer id);
        public void deleteRecordByIds(String[] ids);
    }

}
