/*
 * Checks the task list and the sub task grid against the test backend. Helpers register a user,
 * read or change its progress with direct posts to gettask and updatetask, and wait for a
 * RecyclerView to hold a given number of rows. They also read each row's name and the resource its
 * icons were loaded from. Rows are tapped with raw touch events through the list, and every tap
 * helper asserts that exactly one activity started. Progress made elsewhere reaches a screen
 * through preference flags (is_main_task_update, or is_task_update with sub_task_id and
 * sub_task_status), which the tests set before pausing and resuming the screen.
 */
package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormetro.Actiivty.TaskListActivity;
import com.tormetro.Actiivty.TaskListDetailActivity;
import com.tormetro.Actiivty.TaskViewActivity;
import com.tormetro.Model.ResponseModel.GetTaskResponseModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TaskListTest extends AppTestCase {

    /** A fresh user, stored as logged in; gives its id. */
    static String user() {
        String id = register()[0];
        // The screens read the user from the user_id preference, so it must be set before any of
        // them is launched.
        AppController.preferencePutInteger("user_id", Integer.parseInt(id));
        return id;
    }

    /** The user's task at index, as the stand-in lists it now. */
    static GetTaskResponseModel.Data task(String user, int index) {
        String answer = post("gettask", "{\"gettask\":[{\"userid\":\"" + user + "\"}]}");
        // Parsed into the app's own response model, so the object can be passed to screens as the
        // "data" extra; an index past the list throws.
        return new Gson().fromJson(answer, GetTaskResponseModel.class).getData().get(index);
    }

    static void progress(String user, int task, int sub, int status) {
        // Ids and status go as strings inside the JSON; status 3 completes the sub task, which the
        // tests below then see as ic_done.
        post("updatetask", "{\"updatetask\":[{\"userid\":\"" + user + "\",\"tid\":\"" + task + "\",\"sub_task_id\":\"" + sub
                + "\",\"sstatus\":\"" + status + "\"}]}");
    }

    static RecyclerView rows(Activity activity, int count) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // getChildCount counts only rows that are laid out, so this waits both for the data and
        // for the list's layout.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_task_name)).getText().toString();
    }

    static int icon(RecyclerView list, int row, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons compare
        // directly with R.drawable ids.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the rows through the list as a finger does; gives the intent that the taps started. */
    static Intent tapRows(Activity activity, RecyclerView list, int... rows) {
        for (int row : rows) {
            View child = list.getChildAt(row);
            // getX and getY are relative to the list, so this is the row's centre in the list's
            // own coordinates, which is what the list's dispatch expects.
            float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // Sent to the list, not the row, so listeners on the list's touch stream see a real
            // tap; down and up 50 ms apart stay well under the long-press timeout.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Waits only after all taps, so a tap that wrongly opened a screen would be the one
        // returned; the null check fails if more than one row opened something.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        return next;
    }

    @Test
    public void listsTodaysTasksAndOpensAnUnlockedOne() {
        String user = user();
        // All three sub tasks of task 1 complete: task 1 shows done, task 2 is unlocked, and task
        // 3 stays locked.
        for (int sub = 1; sub <= 3; sub++) progress(user, 1, sub, 3);
        TaskListActivity screen = launch(TaskListActivity.class, new Intent());
        RecyclerView list = rows(screen, 3);
        assertEquals("Task 1", text(list, 0));
        assertEquals("Task 3", text(list, 2));
        assertEquals(R.drawable.ic_done, icon(list, 0, R.id.img_status));
        assertEquals(R.drawable.ic_unlock_lock, icon(list, 1, R.id.img_status));
        assertEquals(R.drawable.ic_lock, icon(list, 2, R.id.img_status));
        // The complete and the locked task ignore the tap.
        Intent next = tapRows(screen, list, 0, 2, 1);
        assertEquals(TaskListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Task 2", ((GetTaskResponseModel.Data) next.getSerializableExtra("data")).getTaskname());
    }

    @Test
    public void refetchesAfterASubTaskChanged() {
        String user = user();
        // setup runs the screen through create, start and resume, and the controller is kept so
        // the screen can be paused and resumed later.
        ActivityController<TaskListActivity> screen = Robolectric.buildActivity(TaskListActivity.class).setup();
        RecyclerView list = rows(screen.get(), 3);
        progress(user, 1, 1, 3);
        // The new progress exists only on the server; this flag is what makes the resume below
        // fetch the list again.
        AppController.preferencePutBoolean("is_main_task_update", true);
        screen.pause().resume();
        // With only sub task 1 complete, task 1 is in progress rather than done, so its row now
        // shows ic_in_progress.
        waitFor(() -> list.getChildCount() == 3 && icon(list, 0, R.id.img_status) == R.drawable.ic_in_progress);
        assertTrue(AppController.preferenceGetBoolean("is_dashboard_refresh", false));
        // Unlike before the refetch, the task is now in progress, and tapping it opens its detail
        // screen.
        assertEquals(TaskListDetailActivity.class.getName(), tapRows(screen.get(), list, 0).getComponent().getClassName());
    }

    @Test
    public void showsSubTasksAndAppliesTheReportedStatus() {
        progress(user(), 1, 1, 3);
        TaskListActivity tasks = launch(TaskListActivity.class, new Intent());
        // The detail screen is opened with the very intent that the list built.
        Intent open = tapRows(tasks, rows(tasks, 3), 0);
        ActivityController<TaskListDetailActivity> screen = Robolectric.buildActivity(TaskListDetailActivity.class, open).setup();
        RecyclerView grid = rows(screen.get(), 3);
        assertEquals("Impression", text(grid, 0));
        assertEquals("Click", text(grid, 1));
        assertEquals(R.drawable.ic_impression, icon(grid, 0, R.id.img_image));
        assertEquals(R.drawable.ic_click, icon(grid, 1, R.id.img_image));
        assertEquals(R.drawable.ic_done, icon(grid, 0, R.id.img_status));
        assertEquals(R.drawable.ic_unlock_lock, icon(grid, 1, R.id.img_status));
        assertEquals(R.drawable.ic_lock, icon(grid, 2, R.id.img_status));

        // Rows 0 (done) and 2 (locked) ignore the tap; only row 1 opens TaskViewActivity, with its
        // zero-based position 1 as an extra.
        Intent next = tapRows(screen.get(), grid, 0, 2, 1);
        assertEquals(TaskViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Task 1", ((GetTaskResponseModel.Data) next.getSerializableExtra("data")).getTaskname());
        assertEquals(1, next.getIntExtra("position", -1));

        // Plays the report that TaskViewActivity leaves behind: sub_task_id is one-based, so 2
        // means grid row 1, and status 3 completes it.
        AppController.preferencePutBoolean("is_task_update", true);
        AppController.preferencePutInteger("sub_task_id", 2);
        AppController.preferencePutInteger("sub_task_status", 3);
        screen.pause().resume();
        // Runs the work the resume posted to the main looper before the icons are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_done, icon(grid, 1, R.id.img_status));
        // The server still has sub task 2 only unlocked, so showing it done and unlocking the next
        // row is applied on the screen itself; the flag is then cleared.
        assertEquals(R.drawable.ic_unlock_lock, icon(grid, 2, R.id.img_status));
        assertFalse(AppController.preferenceGetBoolean("is_task_update", true));
    }

    @Test
    public void completingTheLastSubTaskUnlocksNothing() {
        String user = user();
        progress(user, 1, 1, 3);
        progress(user, 1, 2, 3);
        // Opened directly with the task as the list would pass it, without going through the list
        // screen.
        Intent open = new Intent(app(), TaskListDetailActivity.class).putExtra("data", task(user, 0));
        ActivityController<TaskListDetailActivity> screen = Robolectric.buildActivity(TaskListDetailActivity.class, open).setup();
        RecyclerView grid = rows(screen.get(), 3);
        AppController.preferencePutBoolean("is_task_update", true);
        // Sub task 3 is the last, so completing it leaves no next row to unlock, and all three
        // rows end up done.
        AppController.preferencePutInteger("sub_task_id", 3);
        AppController.preferencePutInteger("sub_task_status", 3);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < 3; row++) assertEquals(R.drawable.ic_done, icon(grid, row, R.id.img_status));
    }
}
