/*
 * Shows the settings screen: onCreate places a SettingsFragment into the layout's settings
 * container and turns on the action bar's up arrow, choosing that arrow finishes the activity, and
 * getMenuId returns a menu id of 0.
 */
package com.raltevia.privacy.locked.ui.security;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.raltevia.privacy.locked.R;

import app.base.BaseActivity;
import app.ui.settings.SettingsFragment;

public class SecurityActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // replace, not add, so a fragment already restored into the container on recreation is
        // swapped out rather than stacked.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.settings, new SettingsFragment());
        ft.commit();

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
