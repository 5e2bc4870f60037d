package jp.co.syreria.cuescanner.layout.login;

import jp.co.syreria.cuescanner.layout.base.BaseView;

/**
 * ログイン画面 - Contract
 */
public interface LoginContract {
    /**
     * ログイン画面 - View
     */
    interface View extends BaseView<Presenter> {

        /**
         * 初期化
         */
        void intItem();
    }

    /**
     * ログイン画面 - Presenter
     */
    interface Presenter {

        /**
         * ログイン処理
         * @param loginId ログインID
         * @param password パスワード
         * @param isSaved ID保存フラグ
         * @param regId 端末に保存したregistration_id
         */
        void login(String loginId, String password, boolean isSaved, String regId);
    }
}
