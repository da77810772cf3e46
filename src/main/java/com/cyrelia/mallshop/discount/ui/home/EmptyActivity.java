/*
 * Never sets a layout. It launches the settings intent and finishes within onCreate, so the user
 * never sees it.
 */
package com.cyrelia.mallshop.discount.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the system settings and closes itself.
 */
public final class EmptyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startActivity(new Intent("android.settings.SETTINGS"));
        // Because it finishes here, returning from settings skips this activity.
        finish();
    }
}
