package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tormetro.Actiivty.DashboardActivity;
import com.tormetro.Actiivty.TaskListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EarningsTest extends AppTestCase {

    /** Reports a sub task of the user's as the task screen does. */
    static void done(String[] user, int task, int sub) {
        // Reports carry status 3, and the task number is sent as both tid and main_task_id.
        post("updatetask", "{\"updatetask\":[{\"tid\":\"" + task + "\",\"userid\":\"" + user[0] + "\",\"main_task_id\":\"" + task
                + "\",\"sub_task_id\":\"" + sub + "\",\"sstatus\":\"3\",\"type\":\"\"}]}");
    }

    @Test
    public void showsTheEarningsOpensTheTasksAndRefetchesWhenFlagged() {
        String[] user = register();
        done(user, 1, 1);
        done(user, 1, 2);
        DashboardTest.signIn(user);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup();
        DashboardActivity dashboard = controller.get();
        waitFor(() -> AppController.preferenceGetString("balance", null) != null);
        // Sub tasks 1 and 2 show as one impression at ₹5.00 and one click at ₹10.00, so with no
        // referrals the total and pending are both ₹15.00, and the balance preference keeps 15.00
        // without the sign.
        assertEquals("1", DashboardTest.text(dashboard, R.id.tv_impression_count));
        assertEquals("\u20b9 5.00", DashboardTest.text(dashboard, R.id.tv_impression_rs));
        assertEquals("1", DashboardTest.text(dashboard, R.id.tv_click_count));
        assertEquals("\u20b9 10.00", DashboardTest.text(dashboard, R.id.tv_click_rs));
        assertEquals("0", DashboardTest.text(dashboard, R.id.tv_referral_count));
        assertEquals("\u20b9 15.00", DashboardTest.text(dashboard, R.id.tv_total_rs));
        assertEquals("\u20b9 15.00", DashboardTest.text(dashboard, R.id.tv_pending_rs));
        assertEquals("15.00", AppController.preferenceGetString("balance", null));
        tap(dashboard.findViewById(R.id.rpvEarn));
        assertEquals(TaskListActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // The task list raises the flag after a sub task changed; the dashboard resumes on return.
        done(user, 1, 3);
        AppController.preferencePutBoolean("is_dashboard_refresh", true);
        // Walks the same instance back to resumed, where the raised flag makes it fetch the
        // earnings again.
        controller.pause().stop().restart().start().resume();
        // Sub task 3 adds a second impression, so the balance goes from 15.00 to 20.00, which is
        // ₹5.00 more.
        waitFor(() -> DashboardTest.text(dashboard, R.id.tv_impression_count).equals("2"));
        assertEquals("20.00", AppController.preferenceGetString("balance", null));
    }

    @Test
    public void listsTheNotifications() {
        DashboardActivity dashboard = DashboardTest.open(register());
        DashboardTest.select(dashboard, R.id.nav_notification);
        assertEquals("Notification", DashboardTest.text(dashboard, R.id.tv_app_name));
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler_view);
        // Rows are bound only after the notification answer arrives, so the test polls for three
        // children.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Welcome! Finish today's tasks to earn money.", ((TextView) list.getChildAt(0).findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("Payout requests are checked within two working days.", ((TextView) list.getChildAt(2).findViewById(R.id.tv_task_name)).getText().toString());
    }
}
