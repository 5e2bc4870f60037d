/*
 * Shows a full-screen pager of ten tutorial images with a row of dot indicators and a close
 * button, and hands a result string back to the caller. initLayout builds the dots, then attaches
 * PhotoPagerAdapter for the images and PageChangeListener, which reads the dots through
 * getIndicator and toggles the button through showCloseButton. The first page comes from the
 * application-wide photo start number, which is one-based. Both the close button and the back key
 * go through setResultOfString, which also opens LoginActivity when no login is stored.
 */
package jp.co.syreria.cuescanner.layout.dialog.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.layout.dialog.photo.component.PageChangeListener;
import jp.co.syreria.cuescanner.layout.dialog.photo.component.PhotoPagerAdapter;
import jp.co.syreria.cuescanner.layout.login.LoginActivity;

public class PhotoActivity extends Activity implements PhotoContract.View{

    private static final String TAG = PhotoActivity.class.getSimpleName();

    private Button btnClose;
    private ViewPager viewGroup;
    private LinearLayout indicator;
    //圖片ID
    private int[] mImgIds = new int[] {R.drawable.tutorial_1,R.drawable.tutorial_2,R.drawable.tutorial_3,R.drawable.tutorial_4,R.drawable.tutorial_5,R.drawable.tutorial_6,R.drawable.tutorial_7,R.drawable.tutorial_8,R.drawable.tutorial_9,R.drawable.tutorial_10};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        // layoutの初期化
        this.initLayout();

    }

    /**
     * Order matters here. PageChangeListener indexes the indicator's children by page, so the dots
     * must exist before the pager is wired. The listener is registered before setCurrentItem, so a
     * start page other than the first updates the dots and the button. A start number of 10 opens
     * index 9, the last image.
     */
    private void initLayout(){

        // とじるボタン
        btnClose = (Button) findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity終了
                setResultOfString(RESULT_OK,"close");
            }
        });
        // とじるボタンを隠す
        btnClose.setVisibility(View.GONE);

        // viewpagerのindicator 管理用のlayout
        indicator = (LinearLayout) findViewById(R.id.indicator);
        // viewpagerのindicatorを初期化する
        initIndicator();

        //指定viewpager
        viewGroup = (ViewPager) findViewById(R.id.id_viewpager);
        //viewpagerにセット
        viewGroup.setAdapter(new PhotoPagerAdapter(this, mImgIds));
        //監視
        viewGroup.addOnPageChangeListener(new PageChangeListener(this, mImgIds.length));
        // 開始位置設定
        viewGroup.setCurrentItem(CueScannerApplication.getPhotoStartNum()-1);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps the tutorial out of the back stack. Any screen that covers it,
        // including the LoginActivity started by setResultOfString, ends it.
        finish();
    }

    /**
     * 设置indicator底部小圆点
     */
    @Override
    public void initIndicator()
    {
        //添加小圆点
        for (int imgId: mImgIds)
        {
            // Each image gets one 30x30 dot with a 10-pixel right margin, so there are as many
            // dots as pages. All dots start disabled except the first.
            View view = new View(this);
            view.setBackgroundResource(R.drawable.photo_indicator);
            view.setEnabled(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.rightMargin = 10;
            indicator.addView(view, layoutParams);
        }

        //定初始状态
        indicator.getChildAt(0).setEnabled(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns RESULT_CANCELED instead of RESULT_OK, but it runs the same login check as
        // the close button.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            setResultOfString(RESULT_CANCELED,"log message back");
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setResultOfString(int result ,String rtnMessage) {

        // ダイアログを消す
        DialogUtil.dismissDialog();
        LogUtil.i(this, "HELP画面からもどる");
        Intent rtnIntent = new Intent();
        rtnIntent.putExtra("RTN_MESSAGE_KEY",rtnMessage);
        setResult(result,rtnIntent);

        SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);

        Boolean isLogined = prefs.getBoolean("isLogined", false);

        // A missing isLogined entry in the private "data" preferences reads as false, so without a
        // stored login the user is sent to LoginActivity.
        if(!isLogined){
            // ログイン画面へいく
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void setPresenter(PhotoContract.Presenter presenter) {

    }

    public LinearLayout getIndicator() {
        return indicator;
    }

    @Override
    public void showCloseButton(boolean flag){
        if (flag){
            btnClose.setVisibility(View.VISIBLE);
        }else{
            btnClose.setVisibility(View.GONE);
        }
    }

}
