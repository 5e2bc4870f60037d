/*
 * Hosts the app's bottom-navigation tabs and swaps one fragment per tab into the frame container.
 * The listener, changeToTab and loadFragment share the currentId and currentTag state: the
 * listener reads it to guard a history-to-scan switch, changeToTab updates the id, and
 * loadFragment updates the tag and commits the fragment transaction. onCreate opens the scan tab,
 * sets up the menu for the login state, and hides the bar when launched from the web with the
 * WEB_IDX_SLI index; onPostResume reapplies the menu on each resume.
 */
package jp.co.syreria.cuescanner.layout.navi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.PushUtil;
import jp.co.syreria.cuescanner.layout.history.HistoryFragment;
import jp.co.syreria.cuescanner.layout.scan.ScanFragment;
import jp.co.syreria.cuescanner.layout.tomycue.ToMyCueFragment;
import jp.co.syreria.cuescanner.layout.user.UserFragment;

public class NaviActivity extends AppCompatActivity{

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // 履歴タブからスキャンタブに遷移しようとする時
            if (currentId == R.id.navigation_history && item.getItemId() == R.id.navigation_scan){
                // The history fragment is looked up by currentTag, which still holds the history
                // tag at this point; returning false leaves both the selection and the tab
                // unchanged.
                HistoryFragment fragment = (HistoryFragment) getSupportFragmentManager().findFragmentByTag(currentTag);
                try {
                    // If the fragment is not found, the resulting NullPointerException is
                    // swallowed and the switch goes ahead.
                    if (!fragment.checkOverMaxItem()){
                        return false;
                    }
                }catch (NullPointerException E){

                }
            }

            changeToTab(item.getItemId());
            return true;
        }
    };

    /**
     * Set in onCreate after the first fragment is loaded, so changeToTab and the menu setup are
     * only safe after that point.
     */
    private BottomNavigationView navigation;
    /**
     * Menu id of the tab last requested; changeToTab sets it before loadFragment runs.
     */
    private int currentId;
    /**
     * Fragment-manager tag of the tab last loaded; loadFragment sets it, and the listener uses it
     * to find the visible fragment.
     */
    private String currentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // WEBのリンクから起動された場合、連携情報を取得する
        if (getIntent().getData() != null) {
            CueScannerApplication.initWebParm(getIntent());
        }
        setContentView(R.layout.activity_navi);
        // 初期タブを設定
        currentId = R.id.navigation_scan;
        // currentTag is set here only so the overview state is consistent; loadFragment sets it
        // again to the same value.
        currentTag = Const.NaviTag.SCAN.toString();
        loadFragment(new ScanFragment(), currentTag);

        navigation = findViewById(R.id.navigation);
        // ログイン状態でメニューを設定
        initNaviMenuByLoginStatus();
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // WEBからアプリを起動された場合は、下タブを非表示
        if (CueScannerApplication.getIndexFromWeb() == Const.WEB_IDX_SLI){
            navigation.setVisibility(View.GONE);
        }
        // プッシュ通知で起動された場合にメッセージを表示する
        PushUtil.showPushDialogMessage(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // ログイン状態でメニューを再度設定
        initNaviMenuByLoginStatus();
    }

    public void initNaviMenuByLoginStatus(){
        // Child 0 of the navigation view is cast to the menu view that holds one item view per
        // menu entry.
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) navigation.getChildAt(0);
        bottomNavigationMenuView.updateMenuView();
        disableShiftMode(bottomNavigationMenuView);
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {

            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            // Every item is unchecked here; changeToTab re-checks the right one by index when a
            // tab is chosen.
            itemView.setChecked(false);
            int itemId = itemView.getId();
            // Only the go-to-Cue item depends on login; the other items are left visible as they
            // are.
            if (itemId == R.id.navigation_gotoCue){
                if(CueScannerApplication.isLogined()){
                    itemView.getItemData().setVisible(true);
                }else {
                    itemView.getItemData().setVisible(false);
                }
            }
        }
    }

    /**
     * タブ切り替え
     *
     * @param itemId
     */
    public void changeToTab(int itemId){
        currentId = itemId;
        switch (itemId){
            // The getItem indexes 0 to 3 assume the menu order scan, history, go-to-Cue, user; an
            // unknown id updates currentId but loads nothing.
            case R.id.navigation_scan:
                loadFragment(new ScanFragment(), Const.NaviTag.SCAN.toString());
                navigation.getMenu().getItem(0).setChecked(true);
                break;
            case R.id.navigation_history:
                loadFragment(new HistoryFragment(), Const.NaviTag.HISTORY.toString());
                navigation.getMenu().getItem(1).setChecked(true);
                break;
            case R.id.navigation_gotoCue:
                loadFragment(new ToMyCueFragment(), Const.NaviTag.GOTOCUE.toString());
                navigation.getMenu().getItem(2).setChecked(true);
                break;
            case R.id.navigation_user:
                loadFragment(new UserFragment(), Const.NaviTag.USER.toString());
                navigation.getMenu().getItem(3).setChecked(true);
                break;
        }
    }

    @SuppressLint("RestrictedApi")
    private void disableShiftMode(BottomNavigationMenuView menuView) {
        try {
            // Reads the menu view's private field by name through reflection; if the field is
            // absent, the stack trace is printed and shifting stays as it is.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * タブで指定されたフラグメントを表示
     * @param fragment
     * @param tag
     */
    private void loadFragment(Fragment fragment, String tag){
        currentTag = tag;
        // Because callers set currentId first, this runs when the scan tab is the one being
        // loaded: the scan fragment already registered under that tag, if any, has its camera
        // stopped before it is replaced.
        if (currentId == R.id.navigation_scan){
            ScanFragment scanFragment = (ScanFragment) getSupportFragmentManager().findFragmentByTag(currentTag);
            if (scanFragment !=null) {
                scanFragment.stopCamera();
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in the frame and adds the new one under the given
        // tag, which later findFragmentByTag calls rely on.
        ft.replace(R.id.frame, fragment, tag);
        // Each switch goes on the back stack, so Back returns to the previous tab's fragment; the
        // first tab does not, so Back from it leaves the screen.
        if (fm.findFragmentById(R.id.frame) != null) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }
}
