package com.tormetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Runs the app under Robolectric against the backend stand-in, which the first test of the JVM
 * starts on 127.0.0.1 and points the app at through the tormetro.api and tormetro.store settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    static int users;

    static {
        // System properties are JVM-wide, so if this class is initialised again, the running
        // server and its settings are reused instead of a second one being started.
        if (System.getProperty("tormetro.api") == null) {
            HttpServer server = BackendStandIn.start(0, "stubs/backend.json", "1.0");
            String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("tormetro.api", root);
            System.setProperty("tormetro.store", root + "store?id=");
        }
    }

    /** Idles the main looper, while Volley's and the splash's threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs main-thread work that is already due, such as callbacks posted back from
            // Volley's threads, then sleeps so that those threads get real time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle once the condition holds, so work posted alongside the change also runs
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the views are laid out
        // before the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the activity started next, itself started. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity also removes the intent from the recorded queue, so repeated
        // calls follow the starts in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started from " + from);
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view as a finger does; a RippleView reports its tap once its ripple has been drawn out. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events land at the view's centre; a view that has not been laid out yet gets 0,0.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Bitmap.createBitmap refuses a zero width or height, so a view of size 0 still gets a 1
        // by 1 bitmap to draw on.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // 60 frames, each followed by 20 ms of looper time, give the ripple 1.2 s to finish and
        // report the click.
        for (int i = 0; i < 60; i++) {
            // RippleView restores, on the frame that ends its ripple, a save made on an earlier frame.
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            view.draw(canvas);
            idleFor(20);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static SweetAlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof SweetAlertDialog) || !dialog.isShowing()) throw new AssertionError("no alert showing");
        return (SweetAlertDialog) dialog;
    }

    /** Presses the showing alert's confirm button and returns its message. */
    public static String confirm() {
        SweetAlertDialog dialog = dialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getContentText();
    }

    public static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog && dialog.isShowing() && message.equals(((SweetAlertDialog) dialog).getContentText());
    }

    /** Registers a new user at the backend stand-in; gives its id and mobile (password "secret"). */
    public static String[] register() {
        // users rises before it is used, so each call starts its own block of 7919 numbers above
        // 9000000000 when the nanoTime remainder is non-negative, and the remainder varies the
        // numbers between runs. For example, the first call with remainder 100 gives 9000000000 +
        // 7919 + 100 = 9000008019.
        String mobile = String.valueOf(9000000000L + (++users) * 7919 + System.nanoTime() % 7919);
        String json = "{\"registration\":[{\"name\":\"Asha\",\"email\":\"u" + mobile + "@mail.test\",\"mobile\":\"" + mobile
                + "\",\"password\":\"secret\",\"refcode\":\"\",\"deviceid\":\"d\",\"devicetoken\":\"\"}]}";
        String answer = post("registration", json);
        return new String[]{JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("userid").getAsString(), mobile};
    }

    /** Posts one call to the backend stand-in as the app does, outside the app. */
    public static String post(String name, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("tormetro.api") + name).openConnection();
            connection.setDoOutput(true);
            // With doOutput set, writing the body sends a POST, and that body is the JSON
            // form-encoded under the single field data.
            connection.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An error status makes getInputStream throw, so a refused call fails the test here.
            throw new AssertionError(e);
        }
    }

    public static AppController app() {
        return (AppController) RuntimeEnvironment.getApplication();
    }
}
