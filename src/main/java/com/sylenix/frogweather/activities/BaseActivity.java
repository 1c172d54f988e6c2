/*
 * Records whether the activity sits between onResume and onPause, so code holding it can ask
 * whether it is in the foreground.
 */
package com.sylenix.frogweather.activities;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private boolean inForeground = false;

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }

    public boolean isInForegroung() {
        return inForeground;
    }
}
