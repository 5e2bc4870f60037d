/*
 * Shows the stored scan history as a list and lets the user delete entries or send all of them to
 * SCI. Two modes share the screen. Normal mode shows the send and delete-mode buttons. Delete mode
 * shows checkboxes, the delete button and a select-all/clear bar; switchShowButton and
 * switchShowCheckBox move between the two modes. lstScancode is the one list object the adapter
 * displays, so reloadAdapters refills it in place from the presenter. After a deletion the
 * fragment posts a message to HistoryHandler, which calls reloadAdapters. Results from the help
 * and survey screens arrive in onActivityResult.
 */
package jp.co.syreria.cuescanner.layout.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.layout.dialog.enquete.SelEnqueteActivity;
import jp.co.syreria.cuescanner.layout.dialog.photo.PhotoActivity;
import jp.co.syreria.cuescanner.layout.history.component.ScancodeAdapter;
import jp.co.syreria.cuescanner.layout.login.LoginActivity;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;
import jp.co.syreria.cuescanner.model.ScancodeModel;

public class HistoryFragment extends Fragment implements HistoryContract.View {

    private static final String TAG = HistoryFragment.class.getSimpleName();

    private HistoryContract.Presenter historyPresenter;

    private HistoryHandler handler;

    private ScancodeAdapter sa;
    private List<ScancodeModel> lstScancode;

    private ListView lv;
    private View view;

    private Button btnDel;
    private Button sendScancodeBtn;
    private LinearLayout selectBar;
    private Button selAllScancodeBtn;
    private Button btnClear;
    private Button btnDelMode;
    private Button btnReadMode;

    private TextView tv;

    /**
     * Position of the last long-pressed row. The delete confirmation callback reads it later.
     */
    private int pos;

    /**
     * Set to true when the survey screen returns RESULT_OK and cleared on every other activity
     * result. setBackFromSelEnquete can also write it.
     */
    private boolean backFromSelEnquete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtil.i(TAG,"history activity_start ");

        view = inflater.inflate(R.layout.fragment_history, container, false);
        historyPresenter = new HistoryPresenter(this, getActivity());
        // The host activity must be a NaviActivity, otherwise this cast fails.
        handler = new HistoryHandler(this, (NaviActivity) getActivity());

        lv = view.findViewById(R.id.list_history);
        lstScancode = new ArrayList<ScancodeModel>();

        // initButton must run before reloadAdapters, which reads sendScancodeBtn, selectBar and
        // the mode buttons.
        initButton();

        reloadAdapters();

        itemLongTimeTap();

        LogUtil.i(TAG,"end ");

        return view;
    }



    private void itemLongTimeTap() {

        // 履歴を一件長押し
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                //リスナーがセットされているリストから選択されたアイテムのデータのみを取得
                ScancodeModel item = sa.getItem(position);

                StringBuilder builder = new StringBuilder();
                builder.append(item.getScancode());
                builder.append("\n");
                builder.append(item.getScanDate());
                builder.append("\n");
                builder.append("の1件削除してよろしいでしょうか。");

                DialogUtil.showAlertDialog(getActivity(), builder.toString(), null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The row is matched in lstScancode by id, not by position, and then
                        // deleted from storage. The "deleteItem" message makes HistoryHandler call
                        // reloadAdapters, which re-reads the list and returns to normal mode.
                        Integer delID = sa.getItem(pos).getId();
                        for(int i = 0; i < lstScancode.size(); i++){
                            if(lstScancode.get(i).getId().equals(delID)){
                                lstScancode.remove(i);
                                break;
                            }
                        }
                        historyPresenter.deleteRecordById(delID);

                        switchShowCheckBox(true);

                        handler.sendMessageInUiThread("deleteItem");
                    }
                });

                return false;
            }
        });
    }



    @Override
    public void reloadAdapters() {

        tv = view.findViewById(R.id.no_history);

        // Clearing and refilling this same list object keeps the adapter, which was built on it,
        // in step without rebuilding it.
        lstScancode.clear();
        lstScancode.addAll(historyPresenter.getHistoryList());

        // With no records, the empty-history text replaces the list, sending is disabled, and no
        // adapter is created.
        if (lstScancode == null || lstScancode.size() == 0) {
            lv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            sendScancodeBtn.setEnabled(false);
        } else {

            // The adapter is created on the first non-empty load of each view.
            if (sa == null || lv.getAdapter() == null) {
                sa = new ScancodeAdapter(getActivity(), this, R.layout.fragment_history, lstScancode);
                lv.setAdapter(sa);
            }
            sa.ShowCheckBox(false);
            sa.notifyDataSetChanged();
            tv.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            sendScancodeBtn.setEnabled(true);
            sendScancodeBtn.setClickable(true);
        }
        // Every reload ends in normal mode, because switchShowButton(false) hides the delete
        // button, the select bar and the read-mode button.
        switchSelectedBar();
        this.switchShowButton(false);

    }

    @Override
    public void gotoLoginLayout() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);

        startActivity(intent);
    }

    @Override
    public void popupEnqueteLayout() {

        Intent intent = new Intent(getActivity(), SelEnqueteActivity.class);

        startActivityForResult(intent, Const.MULSEL_ACTIVITY);
    }

    @Override
    public void popupHelpLayout() {
        // The loading dialog stays open until PhotoActivity's setResultOfString or
        // onActivityResult dismisses it. A start number of 10 opens the ten-image tutorial on its
        // last page, where PageChangeListener shows the close button.
        DialogUtil.showLoadingDialog(getActivity());

        CueScannerApplication.setPhotoStartNum(10);

        Intent intent = new Intent(getActivity(), PhotoActivity.class);
        startActivityForResult(intent, Const.HELP_ACTIVITY);
    }

    /**
     * ボタン初期化
     */
    private void initButton() {

        // 読み取りボタン　履歴モードの時に押す！
        btnReadMode = (Button) view.findViewById(R.id.btnReadMode);
        btnReadMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchShowButton(false);
                switchShowCheckBox(false);
            }
        });


        // 削除モードに変更する
        btnDelMode = (Button) view.findViewById(R.id.btnDelMode);
        // switchSelectedBar runs after switchShowButton has made the bar visible, otherwise it
        // would return without setting the select-all and clear buttons.
        btnDelMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchShowButton(true);
                switchShowCheckBox(true);
                switchSelectedBar();

            }
        });

        // 選択した履歴を削除する
        btnDel = (Button) view.findViewById(R.id.btnDelete);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedItem();
            }
        });

        // SCIへ新規履歴すべてを送信するボタン
        sendScancodeBtn = (Button) view.findViewById(R.id.sendScancode);
        // The button stays unclickable until onActivityResult or HistoryHandler makes it clickable
        // again. The payload covers every stored record.
        sendScancodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 送信バークードDataを取得

                CueScannerApplication.setBarcodeInfo(makeSendData());
                // すべて送信するボタンを一時使えない
                sendScancodeBtn.setClickable(false);

                // SCIにバークードを送信
                historyPresenter.sendBarcodeToSci();
            }
        });

        // 選択ボタン部
        selectBar = (LinearLayout) view.findViewById(R.id.selectBar);

        // 全選ボタン
        selAllScancodeBtn = (Button) view.findViewById(R.id.selectAll);
        selAllScancodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheckBox(true);
            }
        });

        // 解除ボタン
        btnClear = (Button) view.findViewById(R.id.clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheckBox(false);
            }
        });

        view.findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelpLayout();
            }
        });

    }

    /**
     * 選択したArea 表示・非表示管理
     */
    @Override
    public void switchSelectedBar() {

        // With three records and one selected, select-all is hidden and clear is shown; with none
        // selected it is the other way round. Nothing changes while the bar is hidden or the list
        // is empty.
        if(selectBar.getVisibility() != View.VISIBLE){
            return;
        }
        if(isZeroRecord()){
            return;
        }

        boolean contailTrue = false;
        for(int i = 0; i < lstScancode.size(); i++){
            ScancodeModel m = lstScancode.get(i);
            if (m.getSelected()){
                contailTrue = true;
                break;
            }
        }
        selAllScancodeBtn.setVisibility(contailTrue ? View.GONE : View.VISIBLE);
        btnClear.setVisibility(!contailTrue ? View.GONE : View.VISIBLE);

    }

    /**
     * 全チェックへ変更する
     */
    private void selectCheckBox(boolean selected) {

        // The flags are set directly on the shared list, and the rows show them only after
        // notifyDataSetChanged.
        for (int i = 0; i < lstScancode.size(); i++) {
            ScancodeModel m = lstScancode.get(i);
            m.setSelected(selected);
        }

        selAllScancodeBtn.setVisibility(selected ? View.GONE : View.VISIBLE);
        btnClear.setVisibility(!selected ? View.GONE : View.VISIBLE);

        sa.notifyDataSetChanged();
        lv.refreshDrawableState();
    }

    /**
     * 選択した項目を削除する
     */
    private void deleteSelectedItem() {

        // Ids are collected as strings for deleteRecordByIds. If none are selected, only a notice
        // is shown.
        ArrayList<String> idsList = new ArrayList<String>();

        for (int i = 0; i < lstScancode.size(); i++) {
            ScancodeModel m = lstScancode.get(i);
            if(m.getSelected()) {
                idsList.add(m.getId().toString());
            }
        }

        if(idsList.size() == 0){
            DialogUtil.showAlertDialog(getActivity(), getResources().getString(R.string.msg_del), null);
            return;
        }

        final String[] ids = idsList.toArray(new String[0]);

        // The selected count, for example "3", is formatted into msg_del_confirm.
        String mgs = String.format(getResources().getString(R.string.msg_del_confirm), String.valueOf(idsList.size()));
        DialogUtil.showAlertDialog(getActivity(), mgs, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < lstScancode.size(); i++) {
                    ScancodeModel m = lstScancode.get(i);
                    if(m.getSelected()) {
                        // 外部の選択された一覧から削除
                        lstScancode.remove(i);
                        // Stepping i back after a removal re-checks the index the next item has
                        // moved into. For [A*, B*, C], both A and B are removed.
                        i--;
                    }
                }
                // ids was captured when the dialog was built, so storage deletes the rows that
                // were selected at that moment.
                historyPresenter.deleteRecordByIds(ids);


                switchShowCheckBox(true);

                handler.sendMessageInUiThread("deleteItem");
            }
        });
    }

    /**
     * 表示、非表示管理
     * @param flag
     */
    private void switchShowButton(boolean flag){
        // true switches to delete mode and false to normal mode. In normal mode the delete-mode
        // and send buttons appear only when there are records.
        if(flag){
            btnDel.setVisibility(View.VISIBLE);
            selectBar.setVisibility(View.VISIBLE);
            btnReadMode.setVisibility(View.VISIBLE);
            btnDelMode.setVisibility(View.GONE);
            sendScancodeBtn.setVisibility(View.GONE);
        }else{
            btnDel.setVisibility(View.GONE);
            selectBar.setVisibility(View.GONE);
            btnReadMode.setVisibility(View.GONE);
            btnDelMode.setVisibility(isZeroRecord()?View.GONE : View.VISIBLE);
            sendScancodeBtn.setVisibility(isZeroRecord()?View.GONE : View.VISIBLE);
        }
    }

    /**
     * CheckBox 表示・非表示管理
     * @param flag
     */
    private void switchShowCheckBox(boolean flag){
        // Needs the adapter, which exists only after a non-empty load.
        sa.ShowCheckBox(flag);
        sa.notifyDataSetChanged();
        lv.refreshDrawableState();
    }

    /**
     * 新規0件か
     * @return
     */
    private boolean isZeroRecord(){
        return lstScancode == null ||lstScancode.size() == 0 ? true : false;
    }

    /**
     * SCIへ送信するDataを作成する
     */
    private String makeSendData(){

        StringBuilder builder = new StringBuilder();
        // The payload re-reads every stored record from the presenter instead of using
        // lstScancode. It is a <Memory> line, a header line built from the app name, one
        // "scanDate2 scancode" line per record and an <End> line. Each line ends with IgssUtil's
        // line terminator.
        List<ScancodeModel> list = historyPresenter.getHistoryList();

        builder.append("<Memory>");
        builder.append(IgssUtil.getRtnCode());
        builder.append(IgssUtil.getMgrRecode(getResources().getString(R.string.app_name)));
        builder.append(IgssUtil.getRtnCode());
        for (ScancodeModel model : list){
            builder.append(model.getScanDate2());
            builder.append(" ");
            builder.append(model.getScancode());
            builder.append(IgssUtil.getRtnCode());
        }
        builder.append("<End>");
        builder.append(IgssUtil.getRtnCode());

        return builder.toString();
    }

    @Override
    public void setPresenter(HistoryContract.Presenter presenter) {
        historyPresenter = presenter;
    }


    @Override
    public boolean getBackFromSelEnquete() {
        return backFromSelEnquete;
    }

    @Override
    public void setBackFromSelEnquete(Boolean flg) {
        this.backFromSelEnquete = flg;
    }

    /**
     * ログイン画面へ遷移させるイベントを提供
     * @return
     */
    @Override
    public DialogInterface.OnClickListener gotoLoginListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                LogUtil.i(TAG, "ログイン画面へ遷移させるロジック開始・・・");

                DialogUtil.dismissDialog();
                new Thread() {
                    public void run() {
                        gotoLoginLayout();
                    }
                }.start();
            }
        };
    }

    /**
     *
     * 新規取込履歴の上限数によって、ダイアログの表示を決める
     * @return true=>上限内 false=>上限外
     */
    public boolean checkOverMaxItem() {

        //　バークード履歴最大数を超える場合
        if (historyPresenter.overMaxItem()) {
            // The displayed limit is the same MAX_HISTORY_ITEMS that the presenter checks.
            DialogUtil.showAlertDialog(getActivity(),
                    getResources().getString(R.string.msg_max_items).replace("MAX_ITEMS", String.valueOf(Const.MAX_HISTORY_ITEMS)),
                    null, getResources().getString(R.string.msg_close),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // とじる選択された、バークード一覧画面へ遷移
                            ((NaviActivity) getActivity()).changeToTab(R.id.navigation_history);
                        }
                    });
            // false tells the caller the limit is reached. The dialog's close button switches
            // NaviActivity to the history tab.
            return false;

        }

        return true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.i(TAG, "onActivityResult 。。。。 ");
        LogUtil.i(TAG, "requestCode = " + requestCode);
        LogUtil.i(TAG, "resultCode = " + resultCode);
        LogUtil.i(TAG, "data = " + intent);

        // Every result, whatever its request code, dismisses the loading dialog and re-enables
        // sending. This is what closes the dialog that popupHelpLayout opened once the tutorial
        // returns.
        DialogUtil.dismissDialog();
        sendScancodeBtn.setClickable(true);

        super.onActivityResult(requestCode, resultCode, intent);

        // アンケート選択されなかった場合default clearにする
        backFromSelEnquete = false;

        // アンケート画面からの戻り
        if (requestCode == Const.MULSEL_ACTIVITY) {

            if (resultCode == Activity.RESULT_OK) {

                // アンケート画面から遷移したため、バークードSCI へ送信
                backFromSelEnquete = true;
                // Only a confirmed survey starts the send here. backFromSelEnquete is set first,
                // so it is already true while sendBarcodeToSci runs.
                historyPresenter.sendBarcodeToSci();

            }
        }
    }

}
