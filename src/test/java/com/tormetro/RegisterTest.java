/*
 * Registers users through the real Login and RegisterActivity screens against the test backend,
 * then checks what a successful registration leaves behind. That covers the stored login
 * preferences, whose user id is read back through the backend's login endpoint, and a
 * DashboardActivity started as a new, cleared task. A second test checks that a confirmation that
 * differs from the password only in case is refused with a toast.
 */
package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.tormetro.Actiivty.DashboardActivity;
import com.tormetro.Actiivty.Login;
import com.tormetro.Actiivty.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestCase {

    /** Opens RegisterActivity from Login's link and fills its form with a new user's details. */
    static Activity fill(String mobile, String confirm) {
        Login login = launch(Login.class, new Intent());
        tap(login.findViewById(R.id.tv_register));
        Activity register = follow(login);
        // Fails unless the register link actually started RegisterActivity.
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.edt_user, "Ravi");
        // The e-mail is built from the mobile, so a fresh mobile also gives a fresh address, and
        // the backend does not refuse either as already registered.
        type(register, R.id.edt_email, "r" + mobile + "@mail.test");
        type(register, R.id.edt_mobile, mobile);
        type(register, R.id.edt_password, "secret");
        type(register, R.id.edt_confirm_password, confirm);
        return register;
    }

    @Test
    public void registersStoresTheUserAndOpensTheDashboard() {
        // 8000000000 plus a remainder below 999999999 is always a ten-digit number from 8000000000
        // to 8999999998; taking it from the clock keeps repeated runs from reusing a mobile.
        String mobile = String.valueOf(8000000000L + System.nanoTime() % 999999999L);
        Activity register = fill(mobile, "secret");
        // A keyboard's suggestion leaves a trailing space; the address still passes.
        type(register, R.id.edt_email, "r" + mobile + "@mail.test ");
        tap(register.findViewById(R.id.rpvSubmit));
        waitFor(() -> dialogShows("Registration successful."));
        // The id the backend assigned is fetched by logging in with the same mobile and password,
        // then compared with the stored user_id.
        String answer = post("login", "{\"login\":[{\"mobile\":\"" + mobile + "\",\"password\":\"secret\"}]}");
        String id = JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        assertTrue(AppController.preferenceGetBoolean("logged_in", false));
        assertEquals(Integer.parseInt(id), AppController.preferenceGetInteger("user_id", 0));
        assertEquals("Ravi", AppController.preferenceGetString("name", null));
        assertEquals(mobile, AppController.preferenceGetString("mobile", null));
        // Stored without the trailing space typed above.
        assertEquals("r" + mobile + "@mail.test", AppController.preferenceGetString("email", null));
        confirm();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two, which clear the task so that Back from the
        // dashboard cannot return to the register or login screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void mismatchedConfirmationIsRefusedLast() {
        // "secreT" differs from "secret" only in case, and every other field is valid, so only the
        // confirmation check can refuse it; the refusal is a toast, not a dialog.
        Activity register = fill("9876543210", "secreT");
        tap(register.findViewById(R.id.rpvSubmit));
        assertEquals("Password and Confirm Password doesn't match", ShadowToast.getTextOfLatestToast());
    }
}
