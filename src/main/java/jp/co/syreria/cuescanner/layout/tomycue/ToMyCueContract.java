/*
 * Declares the paired presenter and view for the MYCUE hand-off: the view asks the presenter to
 * authenticate, and the presenter reports back through the view.
 */
package jp.co.syreria.cuescanner.layout.tomycue;

import jp.co.syreria.cuescanner.layout.base.BasePresenter;
import jp.co.syreria.cuescanner.layout.base.FragmentView;

public interface ToMyCueContract {


    interface Presenter extends BasePresenter {

        /**
         * MYCUE認証処理開始
         */
        void mycueAuth();
    }

    interface View extends FragmentView<Presenter> {

        /**
         * MYCUE画面へ遷移する
         */
        void gotoMyCuePage();

    }

}
