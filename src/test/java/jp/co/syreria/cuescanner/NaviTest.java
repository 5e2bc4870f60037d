/*
 * Drives NaviActivity through AppRun by view ids and checks what each tab shows, which settings
 * persist, and how the help pager moves. Persisted settings are read back two ways after a
 * restart: from the seek bar on screen and from CueScannerApplication's static getters. Both the
 * stored value and what the app loaded from it must therefore agree.
 */
package jp.co.syreria.cuescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.layout.dialog.photo.PhotoActivity;
import jp.co.syreria.cuescanner.layout.login.LoginActivity;

/** The app starts on the scan tab, every tab opens, settings outlive a restart, the help pager pages. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {

    private AppRun run;

    @After
    public void close() {
        if (run != null) {
            run.close();
        }
    }

    @Test
    public void startsOnScanTabAndOpensEachTab() {
        run = new AppRun();
        assertEquals("バーコードをスキャン", ((TextView) run.view("txTitle")).getText().toString());
        BottomNavigationView navigation = (BottomNavigationView) run.view("navigation");
        assertFalse("gotoCue is hidden while logged out", navigation.getMenu().findItem(R.id.navigation_gotoCue).isVisible());

        run.click("navigation_history");
        assertTrue(run.view("no_history").isShown());
        assertFalse(run.view("btnDelMode").isShown());

        run.click("navigation_user");
        // Each id is also the assertion message, so a failure names the control that is not shown.
        for (String id : new String[]{"btnNoticeOn", "btnVibeOn", "btnContinueScanOn", "skBarSleepTime", "configLoginBtn"}) {
            assertTrue(id, run.view(id).isShown());
        }
    }

    @Test
    public void settingsOutliveRestart() {
        run = new AppRun();
        run.click("navigation_user");
        run.click("btnNoticeOn");
        run.click("btnVibeOn");
        run.click("btnContinueScanOn");
        ((SeekBar) run.view("skBarSleepTime")).setProgress(4);

        // Passing null starts over with no intent, so the checks after it read back what the first
        // run stored.
        run.restart(null);
        run.click("navigation_user");
        assertEquals(4, ((SeekBar) run.view("skBarSleepTime")).getProgress());
        assertTrue(CueScannerApplication.getIsSoundOn() && CueScannerApplication.getIsVibeOn() && CueScannerApplication.getIsContinueScan());
        assertEquals(1f, CueScannerApplication.getSleepTime(), 0f);

        // Switching vibration off must persist too: after the next restart it reads as off.
        run.click("btnVibeOff");
        run.restart(null);
        assertFalse(CueScannerApplication.getIsVibeOn());
    }

    @Test
    public void helpPagerDotsFollowPageAndCloseLeavesForLogin() {
        run = new AppRun();
        run.click("btnHelp");
        PhotoActivity photo = (PhotoActivity) run.top();
        LinearLayout dots = photo.getIndicator();
        // Indicator children are zero-based, so child 6 is the seventh page's dot, and the current
        // page's dot is the enabled one.
        assertTrue("the scan tab's help opens on page 7", dots.getChildAt(6).isEnabled());
        assertTrue(run.view("btnClose").isShown());

        // One swipe moves a single page forward, from child 6 to child 7.
        run.swipe("id_viewpager");
        assertFalse(dots.getChildAt(6).isEnabled());
        assertTrue(dots.getChildAt(7).isEnabled());

        run.click("btnClose");
        assertTrue(photo.isFinishing());
        assertTrue("logged out, close leads to the login screen", run.top() instanceof LoginActivity);
        assertEquals(View.VISIBLE, run.view("loginbutton").getVisibility());
    }
}
