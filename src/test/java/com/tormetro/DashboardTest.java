package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tormetro.Actiivty.DashboardActivity;
import com.tormetro.Actiivty.Login;
import com.tormetro.Utilities.AppConstants;

import org.junit.Test;

public class DashboardTest extends AppTestCase {

    /** Signs the user in as Login does. */
    static void signIn(String[] user) {
        // user_id is stored as a number, so the id string from register must parse as an int.
        AppController.preferencePutBoolean("logged_in", true);
        AppController.preferencePutInteger("user_id", Integer.parseInt(user[0]));
        AppController.preferencePutString("name", "Asha");
        AppController.preferencePutString("mobile", user[1]);
    }

    /** Opens the dashboard for the user; waits for its settings and earnings. */
    static DashboardActivity open(String[] user) {
        signIn(user);
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        // The answers come back through Volley's threads, so the test polls; until both values are
        // stored, the screen's figures are not final.
        waitFor(() -> AppController.preferenceGetString("refcode", null) != null && AppController.preferenceGetString("balance", null) != null);
        return dashboard;
    }

    /** Picks an item of the end drawer as a tap on it does. */
    static void select(DashboardActivity dashboard, int item) {
        // The item comes from the end drawer's menu, nav_view2, so an id missing from that menu
        // gives a null item.
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view2)).getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /** Draws the screen frame by frame, as Android does, so that the drawers slide. */
    static void frames(DashboardActivity dashboard) {
        View root = dashboard.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 40 frames at 20 ms each give 800 ms of looper time for a drawer to slide fully open or
        // shut.
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(bitmap));
            idleFor(20);
        }
    }

    @Test
    public void showsTheUserTogglesTheDrawersAndStoresTheSettings() {
        String[] user = register();
        DashboardActivity dashboard = open(user);
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view2)).getHeaderView(0);
        assertEquals("Asha", ((TextView) header.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(user[1], ((TextView) header.findViewById(R.id.tv_mobile)).getText().toString());
        // Setting values are kept as strings under their setting names, and the guide text is
        // stored with its HTML tags.
        assertEquals("20", AppController.preferenceGetString("time", null));
        assertEquals("10", AppController.preferenceGetString("redeempoint", null));
        assertTrue(AppController.preferenceGetString("howtouse", "").contains("<b>Earn</b>"));
        DrawerLayout drawer = (DrawerLayout) dashboard.findViewById(R.id.drawer_layout);
        // One tap on the left icon, then three on the right: the end drawer is expected shut,
        // open, shut, open, that is, open exactly when i is odd, while the start drawer stays open
        // throughout.
        int[] icons = {R.id.menuLeft, R.id.menuRight, R.id.menuRight, R.id.menuRight};
        for (int i = 0; i < icons.length; i++) {
            tap(dashboard.findViewById(icons[i]));
            frames(dashboard);
            assertEquals(i % 2 == 1, drawer.isDrawerOpen(Gravity.END));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back closes one drawer at a time, the start drawer first; only with both drawers shut
        // does it finish the activity.
        dashboard.onBackPressed();
        frames(dashboard);
        assertTrue(!drawer.isDrawerOpen(Gravity.START) && drawer.isDrawerOpen(Gravity.END));
        dashboard.onBackPressed();
        frames(dashboard);
        assertFalse(drawer.isDrawerOpen(Gravity.END) || dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void howToUseSectionShowsTheStoredText() {
        DashboardActivity dashboard = open(register());
        select(dashboard, R.id.nav_how_to_use);
        assertEquals("How To Use", text(dashboard, R.id.tv_app_name));
        // The stored guide is shown with its tags rendered, so the view's text starts with plain
        // words.
        assertTrue(text(dashboard, R.id.tv_how_to_use).startsWith("Tap Earn on the dashboard and open an unlocked task."));
    }

    @Test
    public void settingsClearEmptyAdIdsAndIgnoreUnlistedNames() {
        DashboardActivity dashboard = open(register());
        // Storing a value first shows that an empty setting removes the key rather than skipping
        // it, since the default comes back.
        AppController.preferencePutString("adid2", "old");
        dashboard.onResponseSuccess(AppConstants.API_CODE.SETTING, "{\"status\":200,\"message\":\"\",\"data\":["
                + "{\"settingname\":\"adid1\",\"settingvalue\":\"unit-1\"},{\"settingname\":\"adid2\",\"settingvalue\":\"\"},"
                + "{\"settingname\":\"bonus\",\"settingvalue\":\"5\"}]}");
        assertEquals("unit-1", AppController.preferenceGetString("adid1", null));
        assertEquals("default", AppController.preferenceGetString("adid2", "default"));
        // bonus is not one of the names the dashboard keeps, so it is not stored even though the
        // answer carried it.
        assertNull(AppController.preferenceGetString("bonus", null));
    }

    @Test
    public void logsOutAfterConfirmation() {
        DashboardActivity dashboard = open(register());
        select(dashboard, R.id.nav_logout);
        // Logging out needs two confirmations: first the question, then, once the logout answer
        // arrives, the success alert, after which Login is started.
        assertTrue(dialogShows("Are you sure want to logout?"));
        confirm();
        waitFor(() -> dialogShows("Logout successfully."));
        confirm();
        assertFalse(AppController.preferenceGetBoolean("logged_in", true));
        assertEquals(Login.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratesOnTheStoreAndSharesTheReferralCode() {
        DashboardActivity dashboard = open(register());
        select(dashboard, R.id.nav_rate_us);
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.tormetro", store.getDataString());
        select(dashboard, R.id.nav_share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.tormetro"));
        // The referral code is checked with a space on each side, so it must stand as its own word
        // in the share text.
        assertTrue(text.contains(" " + AppController.preferenceGetString("refcode", null) + " "));
    }
}
