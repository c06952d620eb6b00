package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.tormetro.Actiivty.DashboardActivity;
import com.tormetro.Actiivty.Login;
import com.tormetro.Utilities.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void logsInAndOpensTheDashboard() {
        String[] user = register();
        Login login = launch(Login.class, new Intent());
        type(login, R.id.edt_mobile, user[1]);
        type(login, R.id.edt_password, "secret");
        tap(login.findViewById(R.id.rpvSubmit));
        // The login answer arrives through Volley, so the test polls; logged_in and user_id are
        // already stored before the alert is confirmed.
        waitFor(() -> dialogShows("Login Successfully"));
        assertTrue(AppController.preferenceGetBoolean("logged_in", false));
        assertEquals(Integer.parseInt(user[0]), AppController.preferenceGetInteger("user_id", 0));
        confirm();
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortMobileIsRefusedBeforeTheEmptyPassword() {
        Login login = launch(Login.class, new Intent());
        // Nine digits fail the mobile check; the password is left empty, and the toast shows that
        // the mobile is checked first.
        type(login, R.id.edt_mobile, "987654321");
        tap(login.findViewById(R.id.rpvSubmit));
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyAnswerTheGenericOne() {
        String[] user = register();
        Login login = launch(Login.class, new Intent());
        type(login, R.id.edt_mobile, user[1]);
        type(login, R.id.edt_password, "wrong");
        tap(login.findViewById(R.id.rpvSubmit));
        waitFor(() -> dialogShows("Mobile number or password is wrong."));
        confirm();
        // An answer with status 200 but an empty data list is fed in directly; it gets the generic
        // alert and leaves the user logged out.
        login.onResponseSuccess(AppConstants.API_CODE.LOGIN, "{\"status\":200,\"message\":\"OK\",\"data\":[]}");
        assertTrue(dialogShows("Oops, something went wrong, We’re sorry for the inconvenience!"));
        assertFalse(AppController.preferenceGetBoolean("logged_in", false));
    }

    @Test
    public void forgotPasswordChecksTheAddressAndShowsTheServersAnswer() {
        String[] user = register();
        Login login = launch(Login.class, new Intent());
        tap(login.findViewById(R.id.tv_forgot));
        Dialog forgot = ShadowDialog.getLatestDialog();
        EditText email = (EditText) forgot.findViewById(R.id.edt_email);
        email.setText("u" + user[1]);
        tap(forgot.findViewById(R.id.rpvSubmit));
        // Without an @, the address fails the check and the error is set on the field.
        assertEquals("Please Enter Valid Email Address", email.getError().toString());
        // With a keyboard's trailing space, which is trimmed before it is checked and sent.
        email.setText("u" + user[1] + "@mail.test ");
        tap(forgot.findViewById(R.id.rpvSubmit));
        // The reply repeats the trimmed address, and the forgot dialog is dismissed once the reply
        // arrives.
        waitFor(() -> dialogShows("A password reset request for u" + user[1] + "@mail.test has been noted."));
        assertFalse(forgot.isShowing());
    }
}
