/*
 * Checks which screen the app opens at start, and the category grid. route reads the launcher
 * activity from the package manager, creates it, and waits until it records its next intent. So
 * each test sets the first-time and logged-in preferences before calling route, then reads the
 * routing decision from the returned intent.
 */
package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tormetro.Actiivty.DashboardActivity;
import com.tormetro.Actiivty.HowToUseActivity;
import com.tormetro.Actiivty.Login;
import com.tormetro.Actiivty.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class LaunchTest extends AppTestCase {

    /** Starts the launcher activity and gives the intent it starts, checking the 2 s wait off the main thread. */
    static Intent route() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        long start = System.currentTimeMillis();
        final Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).create().get();
        // Nothing may be started straight away; the next intent must appear only after the wait.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Measured in wall-clock time from before create, so the next screen must not start sooner
        // than two real seconds.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideWhichFetchesItsTextThenNextOpensLogin() throws Exception {
        // A saved guide is shown at once with its tags rendered away, so the view reads Saved
        // guide.
        AppController.preferencePutString("howtouse", "<b>Saved</b> guide");
        Intent next = route();
        assertEquals(HowToUseActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HowToUseActivity> guide = Robolectric.buildActivity(HowToUseActivity.class, next).create();
        final TextView text = (TextView) guide.get().findViewById(R.id.tv_how_to_use);
        assertEquals("Saved guide", text.getText().toString());
        // The call's progress dialog shows while it is in flight, and goes with the answer.
        SweetAlertDialog progress = dialog();
        assertEquals("Please wait...", progress.getTitleText());
        guide.start().postCreate(null).resume().visible();
        waitFor(() -> text.getText().toString().startsWith("Tap Earn on the dashboard"));
        assertFalse(progress.isShowing());
        // Showing the guide clears the first-time flag, so the next launch routes to a different
        // screen.
        assertFalse(AppController.preferenceGetBoolean("is_first_time", true));
        tap(guide.get().findViewById(R.id.rpvNext));
        assertEquals(Login.class.getName(), shadowOf(guide.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchesOpenLoginOrWhenLoggedInTheDashboard() throws Exception {
        AppController.preferencePutBoolean("is_first_time", false);
        // Once the first-time flag is false, login state alone decides: Login when logged out, the
        // dashboard when logged in.
        assertEquals(Login.class.getName(), route().getComponent().getClassName());
        AppController.preferencePutBoolean("logged_in", true);
        assertEquals(DashboardActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void categoriesShowInTwoColumns() {
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        String[] names = {"Shopping", "Games", "Finance", "Travel", "News"};
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            // Two columns: item i shares its left edge with item i % 2 and its top with its row's
            // first item, i - i % 2; for i = 3 these are items 1 and 2.
            assertEquals(grid.getChildAt(i % 2).getLeft(), grid.getChildAt(i).getLeft());
            assertEquals(grid.getChildAt(i - i % 2).getTop(), grid.getChildAt(i).getTop());
        }
        assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getLeft());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(0).getTop());
    }
}
