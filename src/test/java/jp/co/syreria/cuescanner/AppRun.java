package jp.co.syreria.cuescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;
import surveypanel.SurveyPanel;

/**
 * Drives the app under Robolectric as a user would: starts the launcher, follows the activities
 * that the app starts and finishes, clicks and types into views by their id names.
 */
public class AppRun {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> started = new ArrayDeque<>();
    /** What the app asked other apps to show (browser, the system's settings screen). */
    public final List<Intent> outside = new ArrayList<>();
    /** The survey-panel stand-in that the app's https hosts reach. */
    public final SurveyPanel server = SurveyPanel.start();

    public AppRun(Intent launch) {
        // A new process holds no dialog; DialogUtil's static ones would outlive an earlier test.
        for (String field : new String[] {"alertDialog", "progressDialog"}) {
            try {
                Field f = DialogUtil.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        stack.push(Robolectric.buildActivity(NaviActivity.class, launch).setup());
        idle();
    }

    public AppRun() {
        this(null);
    }

    public Activity top() {
        return stack.peek().get();
    }

    /** Runs what is due on the UI thread, then starts or closes the activities the app asked for. */
    @SuppressWarnings("unchecked")
    public void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = top();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(top.getPackageName()))) {
                outside.add(next);
                continue;
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(top.getPackageName())) {
                try {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    started.push(next);
                    stack.push(Robolectric.buildActivity(cls, next).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (top.isFinishing() && stack.size() > 1) {
                ShadowActivity closed = shadowOf(top);
                stack.pop().pause().stop().destroy();
                Intent request = started.pop();
                stack.peek().resume();
                shadowOf(top()).receiveResult(request, closed.getResultCode(), closed.getResultIntent());
            } else if (next == null) {
                return;
            }
        }
    }

    /** Idles until the condition holds, letting the app's threads and the UI clock run; false after timeoutMs. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The view with this id name (the app's ids, then android's) in the dialog on top, else the activity;
     * "name@N" is the N-th shown view of that id (0 first), e.g. a list's row.
     */
    public View view(String idName) {
        Activity a = top();
        String[] p = idName.split("@");
        int id = a.getResources().getIdentifier(p[0], "id", a.getPackageName());
        if (id == 0) {
            id = a.getResources().getIdentifier(p[0], "id", "android");
        }
        Dialog d = dialog();
        View v = d != null ? d.findViewById(id) : null;
        if (p.length > 1) {
            List<View> found = new ArrayList<>();
            find(a.getWindow().getDecorView(), id, found);
            return found.size() > Integer.parseInt(p[1]) ? found.get(Integer.parseInt(p[1])) : null;
        }
        return v != null ? v : a.findViewById(id);
    }

    private static void find(View v, int id, List<View> found) {
        if (v.isShown() && v.getId() == id) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** Holds a finger on the view until the long-press time has passed, then lifts it. */
    public void longPress(String idName) {
        View v = view(idName);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = top().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Points the camera at pictures of these codes ("EAN_13:4901234567894", "QR_CODE:text"), drawn
     * with ZXing into dir, shown in turn.
     */
    public static void pointCameraAt(File dir, String... codes) throws Exception {
        StringBuilder paths = new StringBuilder();
        for (String code : codes) {
            String[] c = code.split(":", 2);
            BitMatrix m = new MultiFormatWriter().encode(c[1], BarcodeFormat.valueOf(c[0]), 400, 200);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
                }
            }
            File file = new File(dir, paths.length() + c[0] + ".png");
            ImageIO.write(image, "png", file);
            paths.append(paths.length() > 0 ? File.pathSeparator : "").append(file);
        }
        System.setProperty("datacapture.camera.images", paths.toString());
    }

    /** Closes the app: its dialog, then its activities (the scan tab stops the camera). */
    public void close() {
        if (dialog() != null) {
            dialog().dismiss();
        }
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        started.clear();
    }

    public void click(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + "\n" + screen());
        }
        v.performClick();
        idle();
    }

    /** Swipes the view from right to left, as a finger turns a page. */
    public void swipe(String idName) {
        View v = view(idName);
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, v.getWidth() * (0.9f - i * 0.1f), y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, v.getWidth() * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
    }

    /** Answers the app's last permission request, as the user does in the system's prompt. */
    public void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (grant) {
            shadowOf(top().getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** Closes the app and starts it again (with launch, e.g. a link, or null), as a new process: the application reads its saved data anew. */
    public void restart(Intent launch) {
        close();
        RuntimeEnvironment.getApplication().onCreate();
        stack.push(Robolectric.buildActivity(NaviActivity.class, launch).setup());
        idle();
    }

    /**
     * Runs the action with System.exit stopped and waits up to timeoutMs for the app, on any of its
     * threads, to ask for it; returns the exit status, else null.
     */
    public Integer exitStatus(Runnable action, long timeoutMs) {
        Integer[] status = new Integer[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
            waitFor(() -> status[0] != null, timeoutMs);
        } catch (RuntimeException e) {
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(before);
        }
        idle();
        return status[0];
    }

    /** Clicks the shown view whose text contains this text (e.g. a button the app makes without an id). */
    public void clickText(String text) {
        View v = withText(dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(), text);
        if (v == null) {
            throw new IllegalArgumentException("no view with " + text + "\n" + screen());
        }
        v.performClick();
        idle();
    }

    private static View withText(View v, String text) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        idle();
    }

    /** The texts shown on top: the dialog's when one shows, else the activity's. */
    public String screen() {
        StringBuilder sb = new StringBuilder("[" + top().getClass().getSimpleName() + (dialog() != null ? " + dialog" : "") + "]\n");
        texts(dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(v instanceof EditText ? "  [" : "  ").append(((TextView) v).getText())
                    .append(v instanceof EditText ? "]" : "").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity, and the dialog over it, into a PNG. */
    public void screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog() != null) {
            View d = dialog().getWindow().getDecorView();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
