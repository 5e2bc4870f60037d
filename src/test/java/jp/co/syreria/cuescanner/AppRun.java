package jp.co.syreria.cuescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.syreria.cuescanner.layout.navi.NaviActivity;
import surveypanel.SurveyPanel;

/**
 * Drives the app under Robolectric as a user would: starts the launcher, follows the activities
 * that the app starts and finishes, clicks and types into views by their id names.
 */
public class AppRun {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> started = new ArrayDeque<>();
    /** The intents the app started for other apps (e.g. the browser). */
    public final List<Intent> outside = new ArrayList<>();
    /** The survey-panel stand-in that the app's https hosts reach. */
    public final SurveyPanel server = SurveyPanel.start();

    public AppRun(Intent launch) {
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
            if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(top.getPackageName()))) {
                outside.add(next);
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

    /** Clicks the view and waits for the app to end its process (System.exit, stopped here); its status, or null. */
    public Integer clickToExit(String idName, long timeoutMs) {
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
            click(idName);
            waitFor(() -> status[0] != null, timeoutMs);
            idle();
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The view with this id name (the app's ids, then android's) in the dialog on top, else the activity. */
    public View view(String idName) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) {
            id = a.getResources().getIdentifier(idName, "id", "android");
        }
        Dialog d = dialog();
        View v = d != null ? d.findViewById(id) : null;
        return v != null ? v : a.findViewById(id);
    }

    public void click(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + "\n" + screen());
        }
        v.performClick();
        idle();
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
