/*
 * Shows an exit confirmation screen and reports the user's choice back to the activity that
 * started it. On creation it shows the shared interstitial, but only when the stored purchase flag
 * is false, a network is connected and that interstitial is already loaded. Cancel just closes the
 * screen, exit closes it with RESULT_OK, and the back key is swallowed, so the buttons are the
 * only way out.
 */
package com.dorsalia.vidspeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActivityExitApp extends Activity {

    Button btnCancel, btnExit;
    private LinearLayout nativeAdContainer;


    private Settings setting;

    /**
     * Left empty, so the back key does nothing and the screen closes only through the two buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_ads_popup);

        setting = Settings.getSettings(ActivityExitApp.this);

        if (!setting.getPurchaseFlag()) {

            if (isOnline()) {
                // The interstitial is a shared static; checking isLoaded avoids calling show
                // before an ad has arrived.
                if (MyResources.interstitial != null && MyResources.interstitial.isLoaded()) {
                    MyResources.interstitial.show();
                }
            }
        }

        Button cancelButton = (Button) this.findViewById(R.id.btnCancel);
        Button exitButton = (Button) this.findViewById(R.id.btnExit);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Finishes without setResult, so the caller receives the default RESULT_CANCELED
                // and can tell this apart from exit.
                finish();

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // RESULT_OK with an empty intent is the only signal the caller gets that the user
                // chose to exit.
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        });

    }

    /**
     * Returns true only when an active network exists and is connected; with no active network,
     * such as in airplane mode, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Returns pixels for a dp value, rounded to the nearest whole pixel: with density 1.5, 15 dp
     * gives 15 * 1.5 + 0.5 = 23.0, which is 23 px.
     */
    public int convertToDp(int sizeInDp) {

        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (sizeInDp * scale + 0.5f);
        return dpAsPixels;
    }

    @Override
    protected void onDestroy() {



        // The container is never assigned, so this guard only runs removeAllViews if something
        // sets it.
        if (nativeAdContainer != null) nativeAdContainer.removeAllViews();
        super.onDestroy();
    }
}
