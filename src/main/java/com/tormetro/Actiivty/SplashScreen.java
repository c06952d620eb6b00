/*
 * Shows the splash layout, then on a background thread waits two seconds and picks the next screen
 * from stored preferences: the how-to-use screen while is_first_time is set, otherwise the
 * dashboard when logged_in is set, else the login screen.
 */
package com.tormetro.Actiivty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tormetro.AppController;
import com.tormetro.R;
import com.tormetro.Utilities.Utility;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        Thread background = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                    // is_first_time defaults to true, so with no stored value the how-to-use
                    // screen opens.
                    if (AppController.preferenceGetBoolean("is_first_time", true)) {
                        Utility.redirectToActivity(SplashScreen.this, HowToUseActivity.class, true, false, null);
                    } else {
                        if (AppController.preferenceGetBoolean("logged_in", false)) {
                            Utility.redirectToActivity(SplashScreen.this, DashboardActivity.class, true, false, null);
                        } else {
                            Utility.redirectToActivity(SplashScreen.this, Login.class, true, true, null);
                        }
                    }

                } catch (Exception e) {
                    // If the sleep is interrupted or a redirect throws, the error is only printed
                    // and no screen is opened.
                    System.out.println("Error in SplashScreen: " + e);
                }
            }
        };
        background.start();
    }
}
