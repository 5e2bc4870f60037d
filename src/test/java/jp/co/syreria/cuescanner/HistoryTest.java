/*
 * Seeds HistoryManager directly, then drives the history tab through AppRun by view ids, where
 * name@i picks the i-th row's view, and checks each deletion against getHistoryCnt. The long-press
 * test walks one list through several steps: cancel, confirm, delete mode with nothing selected,
 * select all and clear, two checked rows, and finally the last row. Each step depends on the
 * counts left by the one before.
 */
package jp.co.syreria.cuescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.syreria.cuescanner.db.HistoryManager;

/** The history tab deletes codes by long press or in delete mode, each after its confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private AppRun run;

    @After
    public void close() {
        if (run != null) {
            run.close();
        }
    }

    /**
     * Text of the i-th visible row; scancode@0 is the newest item.
     */
    private String row(int i) {
        return ((TextView) run.view("scancode@" + i)).getText().toString();
    }

    @Test
    public void longPressAndDeleteModeDeleteAfterConfirm() throws Exception {
        HistoryManager manager = new HistoryManager(RuntimeEnvironment.getApplication());
        for (String code : new String[]{"4901234567894", "96385074", "01234565", "4912345678904"}) {
            manager.addHistoryItem(code, "EAN-13", null);
            // Spaces the four inserts apart in time, so the newest-first order checked below has
            // distinct items to sort.
            Thread.sleep(5);
        }
        run = new AppRun();
        run.click("navigation_history");
        assertEquals("newest first", "4912345678904", row(0));

        run.longPress("scancode@0");
        assertTrue(run.screen().contains("4912345678904"));
        run.click("button2");
        assertEquals("cancel keeps it", 4, manager.getHistoryCnt());
        run.longPress("scancode@0");
        run.click("button1");
        assertEquals(3, manager.getHistoryCnt());
        assertEquals("01234565", row(0));

        run.click("btnDelMode");
        assertTrue(run.view("check@2").isShown());
        run.click("btnDelete");
        assertTrue("nothing selected", run.screen().contains("削除する履歴を選択してください。"));
        // Acknowledging the nothing-selected notice must delete nothing, so the count stays 3.
        run.click("button1");
        assertEquals(3, manager.getHistoryCnt());

        run.click("selectAll");
        assertTrue(run.view("clear").isShown());
        run.click("clear");
        assertFalse(run.view("clear").isShown());
        // After 4912345678904 is gone, the rows read 01234565, 96385074, 4901234567894. Checking
        // rows 0 and 2 and deleting them leaves 96385074 as the only item.
        run.click("check@0");
        run.click("check@2");
        assertTrue(run.view("clear").isShown());
        run.click("btnDelete");
        assertTrue(run.screen().contains("選択した2件"));
        run.click("button1");
        assertEquals(1, manager.getHistoryCnt());
        assertEquals("96385074", row(0));
        // A successful delete removes the check boxes, so the lookup of check@0 gives null.
        assertNull("back in read mode", run.view("check@0"));
        assertTrue(run.view("btnDelMode").isShown());

        run.click("btnDelMode");
        run.click("btnReadMode");
        assertNull(run.view("check@0"));
        run.longPress("scancode@0");
        run.click("button1");
        assertTrue(run.view("no_history").isShown());
        assertFalse(run.view("list_history").isShown());
    }

    @Test
    public void backToHistoryShowsItsRowsAgain() {
        new HistoryManager(RuntimeEnvironment.getApplication()).addHistoryItem("4901234567894", "EAN-13", null);
        run = new AppRun();
        run.click("navigation_history");
        run.click("navigation_scan");
        // Pressing back on the top activity after switching to the scan tab must bring the history
        // rows back, with row 0 again reading the seeded code.
        run.top().onBackPressed();
        run.idle();
        assertEquals("4901234567894", row(0));
    }
}
