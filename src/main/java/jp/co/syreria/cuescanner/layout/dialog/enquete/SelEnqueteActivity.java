/*
 * Shows one button per survey in the application's survey list and returns the chosen survey id. A
 * click stores the id in CueScannerApplication and finishes with RESULT_OK, while Back finishes
 * with RESULT_CANCELED. Both results carry a text under "RTN_MESSAGE_KEY".
 */
package jp.co.syreria.cuescanner.layout.dialog.enquete;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.model.ScipEnqueteData;

public class SelEnqueteActivity extends Activity implements
        View.OnClickListener {
    private Button clickedBtn;
    private String eid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(this, "アンケート選択画面初期化 onCreate");
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sel_enquete);

        intItem();
    }

    @Override
    protected void onPause() {
        LogUtil.i(this, "アンケート選択画面終了 onPause");
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultOfString(Activity.RESULT_CANCELED, "mulsel message back");
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * setResult must come before finish so the caller receives this code and intent.
     */
    private void setResultOfString(int code, String resultStr) {
        LogUtil.i(this, "アンケート一覧画面からもどる");
        Intent backIntent = new Intent();
        backIntent.putExtra("RTN_MESSAGE_KEY",
                resultStr);

        setResult(code, backIntent);
        finish();

    }

    private void intItem() {
        List<ScipEnqueteData> lst = CueScannerApplication
                .getScipEnqueteLst();
        // An empty list leaves the layout with no buttons.
        Button[] btnArr = new Button[lst.size()];
        for (int i = 0; i < lst.size(); i++) {
            ScipEnqueteData eq = lst.get(i);
            btnArr[i] = new Button(this);
            btnArr[i].setTextSize(12);
            // The id follows a newline so onClick can recover it from the label; for example,
            // "Survey A\nE01" yields "E01".
            btnArr[i].setText(eq.getEnm() + "\n" + eq.getEid());
            btnArr[i].measure(0, 0);
            // Each button is three times its measured natural height, and a 20-pixel spacer
            // follows it.
            btnArr[i].setHeight(btnArr[i].getMeasuredHeight() * 3);
            LinearLayout layoutBtn = (LinearLayout) findViewById(R.id.layout_btn);
            layoutBtn.addView(btnArr[i]);
            TextView spacer = new TextView(this);
            spacer.setHeight(20);
            layoutBtn.addView(spacer);
            btnArr[i].setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {

        clickedBtn = (Button) v;
        String memo = (String) clickedBtn.getText();
        // Index 1 is the text after the first newline, which is the id part of the label built in
        // intItem.
        eid = memo.split("\n")[1];

        // Stored before finishing so the presenter can read it through
        // CueScannerApplication.getEnqueteId().
        CueScannerApplication.setEnqueteId(eid);

        LogUtil.i(this, "enquete = " + memo);

        setResultOfString(Activity.RESULT_OK,
                "mulsel eid = " + eid);
    }

}
