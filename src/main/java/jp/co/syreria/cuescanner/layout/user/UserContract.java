/*
 * Declares the presenter and view pair for the config screen: the view rebuilds its items, and the
 * presenter performs logout.
 */
package jp.co.syreria.cuescanner.layout.user;

import jp.co.syreria.cuescanner.layout.base.BasePresenter;
import jp.co.syreria.cuescanner.layout.base.FragmentView;

public interface UserContract {

    interface Presenter extends BasePresenter {

        /**
         * ログアウト
         */
        void loginOut();

    }

    interface View extends FragmentView<Presenter> {

        /**
         * アイテム追加
         */
        void initItem();
    }

}
