/*
 * Drives TaskViewActivity on one sub task against the test backend and checks what it reports. An
 * impression completes when its countdown ends, a click is judged when the user comes back from
 * tapping an ad, and leaving early reports in progress. Results are checked on the server, by
 * fetching the user's tasks again, and in the preferences the task list reads afterwards.
 * Updatetask requests are counted from the app's request log, and the countdown is moved on with
 * idleFor, so a paused screen must hold it still.
 */
package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.Actiivty.TaskViewActivity;
import com.tormetro.Utilities.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class TaskViewTest extends AppTestCase {

    /** The task screen on one sub task of the user's task, opened as the sub task grid opens it. */
    static ActivityController<TaskViewActivity> open(String user, int task, int position) {
        // Built the way the sub task grid builds it: the task as "data" and the zero-based sub
        // task index as "position".
        Intent intent = new Intent(app(), TaskViewActivity.class).putExtra("data", TaskListTest.task(user, task)).putExtra("position", position);
        return Robolectric.buildActivity(TaskViewActivity.class, intent).setup();
    }

    static String timer(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_timer)).getText().toString();
    }

    static int status(String user, int task, int position) {
        // Read back from the server, so it shows what the screen actually reported.
        return TaskListTest.task(user, task).getSubtask().get(position).getSstatus();
    }

    /** The updatetask requests sent, as the app logs each request it sends. */
    static long updates() {
        return ShadowLog.getLogsForTag("Request URL :").stream().filter(log -> log.msg.endsWith("updatetask")).count();
    }

    @Test
    public void impressionTaskCompletesWhenTheCountdownEnds() {
        String user = TaskListTest.user();
        // With "time" at "3", 3000 ms of clock bring this countdown to its end.
        AppController.preferencePutString("time", "3");
        TaskViewActivity screen = open(user, 0, 0).get();
        idleFor(3000);
        waitFor(() -> dialogShows("Task completed successfully."));
        assertEquals("done!", timer(screen));
        assertEquals(3, status(user, 0, 0));
        confirm();
        assertTrue(screen.isFinishing());
        assertTrue(AppController.preferenceGetBoolean("is_task_update", false));
        assertTrue(AppController.preferenceGetBoolean("is_main_task_update", false));
        // sub_task_id is one-based: position 0 is reported as 1.
        assertEquals(1, AppController.preferenceGetInteger("sub_task_id", 0));
        assertEquals(3, AppController.preferenceGetInteger("sub_task_status", 0));
    }

    @Test
    public void impressionCountdownPausesWithTheScreen() {
        ActivityController<TaskViewActivity> screen = open(TaskListTest.user(), 0, 0);
        // No "time" is set here, and the assertions below rely on the countdown still running
        // after 5 s.
        idleFor(5000);
        String left = timer(screen.get());
        screen.pause();
        // A minute while paused changes neither the text nor the server, and sends no updatetask.
        idleFor(60000);
        assertEquals(left, timer(screen.get()));
        assertEquals(0, updates());
        screen.resume();
        // Drops the text's first six characters and reads the rest as whole seconds left; with 25
        // left, 24500 ms stay short of the end and 1500 ms more pass it, so the countdown resumes
        // where it stopped.
        idleFor(Integer.parseInt(left.substring(6)) * 1000 - 500);
        assertNotEquals("done!", timer(screen.get()));
        idleFor(1500);
        assertEquals("done!", timer(screen.get()));
    }

    @Test
    public void clickTaskReportsWhenTheUserComesBack() {
        String user = TaskListTest.user();
        // Sub task 1 complete unlocks sub task 2, the click task at position 1.
        TaskListTest.progress(user, 1, 1, 3);
        AppController.preferencePutString("time", "3");
        // Back from the ad before the countdown ends: in progress.
        ActivityController<TaskViewActivity> screen = open(user, 0, 1);
        tap(((ViewGroup) screen.get().findViewById(R.id.ad_view1)).getChildAt(0));
        screen.pause().resume();
        // The screen finishes on its own after the report.
        waitFor(screen.get()::isFinishing);
        assertEquals(2, status(user, 0, 1));
        // Back after it ended: complete.
        ActivityController<TaskViewActivity> again = open(user, 0, 1);
        tap(((ViewGroup) again.get().findViewById(R.id.ad_view4)).getChildAt(0));
        // The user stays away while the screen is paused; 3000 ms pass the 3 s countdown, so the
        // resume reports complete.
        again.pause();
        idleFor(3000);
        again.resume();
        waitFor(() -> dialogShows("Task completed successfully."));
        assertEquals(3, status(user, 0, 1));
    }

    @Test
    public void leavingEarlyReportsInProgressOnce() {
        String user = TaskListTest.user();
        TaskViewActivity screen = open(user, 0, 0).get();
        screen.onBackPressed();
        waitFor(screen::isFinishing);
        assertEquals(2, status(user, 0, 0));
        assertEquals(2, AppController.preferenceGetInteger("sub_task_status", 0));
        // A second Back after the screen has finished sends nothing more: there is still one
        // updatetask.
        screen.onBackPressed();
        assertEquals(1, updates());

        TaskViewActivity again = open(user, 0, 0).get();
        // img_back reports the same way the Back key does, which adds the second request.
        tap(again.findViewById(R.id.img_back));
        waitFor(again::isFinishing);
        assertEquals(2, updates());
    }

    @Test
    public void aFailedUpdateShowsTheErrorAndItsOkCloses() {
        String before = AppConstants.API_URL.UPDATE_TASK;
        // Points the update at an endpoint the backend does not know, which it answers with 404,
        // so the report fails.
        AppConstants.API_URL.UPDATE_TASK = System.getProperty("tormetro.api") + "missing";
        try {
            TaskViewActivity screen = open(TaskListTest.user(), 0, 0).get();
            screen.onBackPressed();
            waitFor(() -> dialogShows("Oops, something went wrong, We\u2019re sorry for the inconvenience!"));
            confirm();
            assertTrue(screen.isFinishing());
            // A failed report does not raise is_task_update.
            assertFalse(AppController.preferenceGetBoolean("is_task_update", false));
        } finally {
            // The URL is a static field that every test shares, so it is restored even when an
            // assertion fails.
            AppConstants.API_URL.UPDATE_TASK = before;
        }
    }

    @Test
    public void losingTheNetworkWarns() {
        TaskViewActivity screen = open(TaskListTest.user(), 0, 0).get();
        // With no active network, the broadcast reaches the screen's receiver once the main looper
        // is idled.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogShows("Please check the internet connectivity."));
    }
}
