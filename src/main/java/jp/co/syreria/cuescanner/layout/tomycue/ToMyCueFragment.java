/*
 * A fragment with a blank layout that starts MYCUE authentication as soon as its view is created.
 * It builds a ToMyCuePresenter, which runs the token request and routes any failure to
 * ToMyCueHandler. That handler can offer this fragment's login listener. The enquete and help
 * callbacks are empty here.
 */
package jp.co.syreria.cuescanner.layout.tomycue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.layout.login.LoginActivity;

/**
 * マイキューボタン押下時リッスン処理
 *
 */
public class ToMyCueFragment extends Fragment implements ToMyCueContract.View {
    private static final String TAG = ToMyCueFragment.class.getSimpleName();

    private View view;

    private ToMyCueContract.Presenter myCuePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_blank, container, false);
        // ToMyCuePresenter casts the context to NaviActivity, so this fragment must be hosted by a
        // NaviActivity.
        myCuePresenter = new ToMyCuePresenter(this, getActivity());
        // Runs each time the view is built, so every view creation starts a new authentication
        // with its own loading dialog.
        gotoMyCuePage();
        return view;
    }

    @Override
    public void gotoMyCuePage() {
        // myCuePresenter must already be set, either in onCreateView or through setPresenter.
        myCuePresenter.mycueAuth();
    }

    @Override
    public void setPresenter(ToMyCueContract.Presenter presenter) {
        this.myCuePresenter = presenter;
    }

    @Override
    public void gotoLoginLayout() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * ログイン・アが表示ボタン押下時処理
     *
     * @return ログイン・アが表示ボタン押下処理
     */
    @Override
    public DialogInterface.OnClickListener gotoLoginListener() {
        // ToMyCueHandler attaches this listener to the close button of token and generic error
        // alerts. It dismisses the current dialog, then starts LoginActivity from a new thread.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.i(getActivity(), "ログイン画面へ遷移させるロジック開始・・・");
                DialogUtil.dismissDialog();
                // ログイン画面へ遷移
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
    public void setBackFromSelEnquete(Boolean isBackFromSel) {

    }

    @Override
    public boolean getBackFromSelEnquete() {
        // Always false; the matching setter ignores its argument.
        return false;
    }

    @Override
    public void popupEnqueteLayout() {


    }

    @Override
    public void popupHelpLayout() {

    }

}
