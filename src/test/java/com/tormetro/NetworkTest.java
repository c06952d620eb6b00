/*
 * Checks the app's network layer: the store version check, the offline alert and its retry, and
 * how VolleyService and VolleyServiceCall deliver answers and encode requests. Two listener
 * objects, one per callback interface, both write into the shared answers map keyed by request tag
 * or code. That lets a test fire calls of both kinds and wait on the map's size. Local servers
 * stand in for the backend where a test needs another store version or must see what a request
 * carried.
 */
package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.CacheDispatcher;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.tormetro.Actiivty.Login;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.IResult;
import com.tormetro.Volley.VolleyService;
import com.tormetro.Volley.VolleyServiceCall;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.BackendStandIn;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class NetworkTest extends AppTestCase {

    @Test
    public void newerStoreVersionPromptsAndUpdateOpensTheStorePage() {
        HttpServer store = BackendStandIn.start(0, "stubs/backend.json", "2.0");
        String before = System.getProperty("tormetro.store");
        System.setProperty("tormetro.store", "http://127.0.0.1:" + store.getAddress().getPort() + "/store?id=");
        try {
            Login login = launch(Login.class, new Intent());
            // The version alert is already up after launch, and confirming it starts the store
            // page by its market URI.
            assertEquals("New Update Available", dialog().getTitleText());
            confirm();
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals("market://details?id=com.tormetro", next.getData().toString());
        } finally {
            System.setProperty("tormetro.store", before);
            store.stop(0);
        }
    }

    @Test
    public void offlineCallShowsConnectivityAndTryAgainResendsIt() {
        String[] user = register();
        Login login = launch(Login.class, new Intent());
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before it is nulled, so the network can be restored for the retry.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network, the Connectivity alert shows at once, with no waiting.
        network.setActiveNetworkInfo(null);
        type(login, R.id.edt_mobile, user[1]);
        type(login, R.id.edt_password, "secret");
        tap(login.findViewById(R.id.rpvSubmit));
        SweetAlertDialog offline = dialog();
        assertEquals("Connectivity", offline.getTitleText());
        assertEquals("Please check the internet connectivity.", offline.getContentText());
        // Try again while still offline replaces the alert with a new one carrying the same
        // message, as assertNotSame checks.
        tryAgain();
        assertNotSame(offline, dialog());
        assertEquals("Please check the internet connectivity.", dialog().getContentText());
        network.setActiveNetworkInfo(online);
        tryAgain();
        // With the network back, the same retry sends the login and it succeeds.
        waitFor(() -> dialogShows("Login Successfully"));
    }

    static void tryAgain() {
        // Try again is the alert's cancel button.
        dialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
    }

    /**
     * Shared by both listeners: IResult answers are keyed by request type, ApiResponse answers by
     * their code as a string, and any error is stored as error, so a failed call still counts
     * toward the size the tests wait for.
     */
    final Map<String, String> answers = new HashMap<String, String>();
    final IResult result = new IResult() {
        public void notifySuccess(String requestType, String response) {
            answers.put(requestType, response);
        }

        public void notifyError(String requestType, VolleyError error) {
            answers.put(requestType, "error");
        }
    };
    final ApiResponse response = new ApiResponse() {
        public void onResponseSuccess(int from, String answer) {
            answers.put("" + from, answer);
        }

        public void onResponseError(int from, VolleyError error) {
            answers.put("" + from, "error");
        }
    };

    /** Volley's request queues that run: each has one cache thread. */
    static long queues() {
        // Counts live CacheDispatcher threads across the JVM; each running queue has one, so the
        // count follows the number of queues.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CacheDispatcher).count();
    }

    @Test
    public void formCallsHandTheirAnswersToTheirCallbacksThroughOneQueue() {
        Login login = launch(Login.class, new Intent());
        // Counted after Login launches, so any queue it created is already included.
        long queues = queues();
        Map<String, String> form = Collections.singletonMap("data", "{\"login\":[{\"mobile\":\"1\",\"password\":\"x\"}]}");
        new VolleyService(result, login).postDataVolley("tag", AppConstants.API_URL.LOGIN, form, null);
        VolleyServiceCall call = new VolleyServiceCall(response, login, null);
        call.postDataVolleySync(1, AppConstants.API_URL.NOTIFICATION, form, null);
        call.getDataVolleySync(2, System.getProperty("tormetro.store") + "com.tormetro", null, null);
        call.getDataVolley(3, AppConstants.API_URL.NOTIFICATION, null, null);
        // Four calls use four distinct keys, tag, 1, 2 and 3, so a size of 4 means every callback
        // fired once.
        waitFor(() -> answers.size() == 4);
        assertTrue(answers.get("tag").contains("Mobile number or password is wrong."));
        assertTrue(answers.get("1").contains("Payout requests are checked within two working days."));
        assertEquals("1.0", answers.get("2"));
        assertTrue(answers.get("3").contains("Payout requests are checked within two working days."));
        // At most one new cache thread, so the four calls share one queue rather than each opening
        // its own.
        assertTrue(queues() <= queues + 1);
    }

    @Test
    public void formCallsSendTheCallersHeadersAndGetsSendTheirParameters() throws IOException {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            // The echo answers with the raw query and the Token header joined by a space; a
            // missing query prints as null through string concatenation.
            byte[] body = (exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("Token")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        try {
            String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
            Map<String, String> form = Collections.singletonMap("data", "{}"), header = Collections.singletonMap("Token", "t1");
            Login login = launch(Login.class, new Intent());
            new VolleyService(result, login).postDataVolley("post", url, form, header);
            new VolleyService(result, login).getDataVolley("get", url, form, header);
            VolleyServiceCall call = new VolleyServiceCall(response, login, null);
            call.postDataVolleySync(1, url, form, header);
            call.getDataVolleySync(2, url, form, header);
            call.postDataVolley(3, url, form, header);
            new VolleyServiceCall(response, login, "Please wait...").getDataVolley(4, url, form, header);
            // The call given a message shows it as the progress dialog's title while it is in
            // flight.
            assertEquals("Please wait...", dialog().getTitleText());
            waitFor(() -> answers.size() == 6);
            // Once all six answers are in, the latest dialog is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Posts carry the form in the body, so their query is null; gets put it in the query,
            // where {} is encoded as %7B%7D. Every call sends the caller's Token header, t1.
            for (String post : new String[]{"post", "1", "3"}) assertEquals("null t1", answers.get(post));
            for (String get : new String[]{"get", "2", "4"}) assertEquals("data=%7B%7D t1", answers.get(get));
        } finally {
            echo.stop(0);
        }
    }
}
