/*
 * Drives the dashboard's redeem page through Robolectric against the test backend. A user first
 * earns a balance by completing sub tasks, then fills in mobile and amount, and answers each
 * upload button's gallery pick with bytes served through the shadow content resolver. The tests
 * check three cases: a valid request with both images is accepted and the dashboard restarts
 * itself; an amount over the balance is refused without any image picked; and an amount that is no
 * number, or a pick that is not an image, is refused with a dialog.
 */
package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.tormetro.Actiivty.DashboardActivity;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class RedeemTest extends AppTestCase {

    static DashboardActivity openRedeem(String[] user) {
        // The redeem page shows inside the same DashboardActivity after nav_redeem is selected,
        // which is why the tests look its views up on the dashboard.
        DashboardActivity dashboard = DashboardTest.open(user);
        DashboardTest.select(dashboard, R.id.nav_redeem);
        return dashboard;
    }

    /** Taps the upload button and answers the picker with a small PNG from the gallery. */
    static void pick(DashboardActivity dashboard, int button, String name) {
        // A real 8x8 PNG, so the app can decode it as an image; PNG is lossless, so the quality
        // argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(dashboard, button, name, png.toByteArray());
    }

    /** Taps the upload button and answers the picker with an item holding these bytes. */
    static void pick(DashboardActivity dashboard, int button, String name, byte[] bytes) {
        tap(dashboard.findViewById(button));
        // The tap must have started an activity for result, and getNextStartedActivityForResult
        // takes it off the queue, so each pick consumes only its own request.
        Intent request = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The name only keeps each pick's URI distinct, e.g. "1" for the QR code and "2" for the
        // rating.
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        // Registered before the result is delivered, so the stream already exists when the app
        // opens this URI in answer to it; a ByteArrayInputStream can be read only once.
        shadowOf(dashboard.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void redeemsWithBothImagesAndReloads() {
        String[] user = register();
        // Completing all three sub tasks of task 1 gives the balance of ₹ 20.00 asserted below,
        // and 12 stays under it.
        for (int sub = 1; sub <= 3; sub++) EarningsTest.done(user, 1, sub);
        DashboardActivity dashboard = openRedeem(user);
        assertEquals("Redeem Earning", DashboardTest.text(dashboard, R.id.tv_app_name));
        assertEquals("\u20b9 20.00", DashboardTest.text(dashboard, R.id.tv_earn_money));
        type(dashboard, R.id.edt_mobile, "9876543210");
        type(dashboard, R.id.edt_amount, "12");
        pick(dashboard, R.id.rv_upload_qr_code, "1");
        pick(dashboard, R.id.rv_upload_rating, "2");
        assertNotNull(((ImageView) dashboard.findViewById(R.id.img_upload_paytm_qr_code)).getDrawable());
        assertNotNull(((ImageView) dashboard.findViewById(R.id.img_upload_rating)).getDrawable());
        tap(dashboard.findViewById(R.id.rpvSubmit));
        // The dialog is waited for because the request takes time; the amount typed as "12" comes
        // back formatted as "12.00".
        waitFor(() -> dialogShows("Your request to redeem 12.00 rs has been received."));
        confirm();
        // After the dialog is confirmed, the dashboard finishes and starts a new DashboardActivity
        // with FLAG_ACTIVITY_CLEAR_TOP rather than staying open.
        assertTrue(dashboard.isFinishing());
        Intent reload = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), reload.getComponent().getClassName());
        assertTrue((reload.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void refusesAnAmountAboveTheBalanceBeforeAskingForImages() {
        String[] user = register();
        // One completed sub task leaves a balance of 5.00, so 6 is over it; no image is picked,
        // yet the balance check refuses first.
        EarningsTest.done(user, 1, 1);
        DashboardActivity dashboard = openRedeem(user);
        type(dashboard, R.id.edt_mobile, "9876543210");
        type(dashboard, R.id.edt_amount, "6");
        tap(dashboard.findViewById(R.id.rpvSubmit));
        assertTrue(dialogShows("Amount can't be more then 5.00 rs"));
    }

    @Test
    public void refusesAnAmountThatIsNoNumberAndTakesAPickThatIsNoImageAsNoneChosen() {
        String[] user = register();
        for (int sub = 1; sub <= 3; sub++) EarningsTest.done(user, 1, sub);
        DashboardActivity dashboard = openRedeem(user);
        type(dashboard, R.id.edt_mobile, "9876543210");
        // "." is accepted as text but cannot be read as a number.
        type(dashboard, R.id.edt_amount, ".");
        tap(dashboard.findViewById(R.id.rpvSubmit));
        assertTrue(dialogShows("Amount invalid.."));
        confirm();
        type(dashboard, R.id.edt_amount, "12");
        // These bytes are no image, so the QR pick counts as not chosen; the rating is not picked
        // either, and the QR check is the one that refuses.
        pick(dashboard, R.id.rv_upload_qr_code, "3", "no image".getBytes());
        tap(dashboard.findViewById(R.id.rpvSubmit));
        assertTrue(dialogShows("Choose Paytm QR code Image"));
    }
}
