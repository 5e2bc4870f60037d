/*
 * Runs MYCUE authentication for the view. It shows a loading dialog and fetches a one-time token
 * on a worker thread. On success it opens the browser with that token, then calls IgssUtil.exit.
 * Any exception is packed into a map and sent to a ToMyCueHandler, and the loading dialog is
 * dismissed on both paths.
 */
package jp.co.syreria.cuescanner.layout.tomycue;

import android.content.Context;

import java.util.HashMap;

import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.layout.base.BasePresenterImp;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;
import jp.co.syreria.cuescanner.model.OneTimeTokenData;
import jp.co.syreria.cuescanner.services.IgssService;

public class ToMyCuePresenter extends BasePresenterImp implements ToMyCueContract.Presenter {
    private static final String TAG = ToMyCuePresenter.class.getSimpleName();

    private ToMyCueContract.View mycueView;
    private ToMyCueHandler handler;

    private NaviActivity activity;


    public ToMyCuePresenter(ToMyCueContract.View toMyCueView, Context context) {
        super(toMyCueView, context);
        this.mycueView = toMyCueView;
        // Throws ClassCastException unless the context is a NaviActivity.
        this.activity = (NaviActivity)context;

    }

    /**
     * MYCUE認証処理開始
     */
    @Override
    public void mycueAuth() {
        DialogUtil.showLoadingDialog(activity);
        // Created before the worker starts, so the catch block always has a handler to send to.
        // The cast requires the view to be a ToMyCueFragment.
        handler = new ToMyCueHandler((ToMyCueFragment) mycueView, activity);

        new Thread() {
            @Override
            public void run() {
                try {

                    // 一時トークンを取得する処理
                    OneTimeTokenData oneTimeTokenData = IgssService.getOneTimeTokenData(activity);

                    // A null token ends the run quietly: no browser, no exit and no error alert,
                    // only the dialog dismissal in finally.
                    if (oneTimeTokenData != null) {

                        // MYCUE画面へ遷移させる
                        IgssUtil.launchAndroidBrowserToMycue(activity, oneTimeTokenData.getOtk());
                        // Runs only after the browser launch returns without throwing.
                        IgssUtil.exit();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HashMap<String, String> msg = new HashMap<>();
                    msg.put("msg", e.getClass().getSimpleName());
                    msg.put("error", e.getMessage());
                    // The keys "msg" and "error" are the ones ToMyCueHandler reads to choose and
                    // fill its alert.
                    handler.sendMessage(msg);
                } finally {
                    // Also runs on the worker thread after the catch block has handed the error to
                    // the handler.
                    DialogUtil.dismissDialog();
                }
            }
        }.start();
    }

}
