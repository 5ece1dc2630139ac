/*
 * A plain screen that hosts CalculatorFragment as its only content; the layout and the screenshot
 * flag come from BaseActivity.
 */
package com.raltevia.privacy.locked.ui.calculator;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.raltevia.privacy.locked.R;

import app.base.BaseActivity;

/**
 * The calculator that the disguised launcher icons open; the unlock code on it opens the app.
 */
public class CalculatorActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_calculator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Runs on every creation, recreation included, so a new CalculatorFragment always replaces
        // whatever R.id.content held.
        ft.replace(R.id.content, new CalculatorFragment());
        ft.commit();
    }
}
