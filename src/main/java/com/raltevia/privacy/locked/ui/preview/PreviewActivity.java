/*
 * Shows a list of vault items in a ViewPager, one PreviewFragment page each, with an index/total
 * indicator and a bottom toolbar that is hidden for items that have a duration. start packs the
 * list and the starting index into the extras that readIntent reads back. onCreate must call
 * readIntent before initViews, because initViews fills the adapter from items and selects
 * position. The position field is shared state: onPageSelected uses its old value to release the
 * page being left, then stores the new index and refreshes the indicator. Playing Jzvd videos are
 * released on page change, on pause and on the back button.
 */
package com.raltevia.privacy.locked.ui.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.raltevia.privacy.locked.R;

import app.vault.model.VaultItem;
import app.ui.preview.PreviewFragment;
import app.ui.preview.PreviewPagerAdapter;

import java.util.ArrayList;

/**
 * Shows vault items in a swipeable pager.
 */
public class PreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    public static void start(Context context, int position, ArrayList<VaultItem> items) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("cur", position);
        intent.putParcelableArrayListExtra("data", items);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * A value of -1 makes onPageSelected skip releasing a previous page; readIntent overwrites it
     * with the extra, or with 0 when the extra is absent.
     */
    public int position = -1;
    public ArrayList<VaultItem> items;
    public ViewPager pager;
    public TextView indicatorView;
    public View bottomToolbar;

    public PreviewPagerAdapter adapter;

    public final void readIntent() {
        Intent intent = getIntent();
        position = intent.getIntExtra("cur", 0);
        items = intent.getParcelableArrayListExtra("data");
    }

    public final void initViews() {
        pager = findViewById(R.id.pager);
        indicatorView = findViewById(R.id.tv_indicator);
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        findViewById(R.id.btn_back).setOnClickListener(view -> {
            Jzvd.releaseAllVideos();
            finish();
        });
        pager.addOnPageChangeListener(this);
        adapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
        adapter.addItems(items);

        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        updateIndicator();
    }

    public final void updateIndicator() {
        // Example: position 2 of 5 items passes 3 and 5 to the format string.
        indicatorView.setText(String.format(getString(R.string.preview_viewpage_indicator), position + 1, items.size()));
        bottomToolbar.setVisibility(items.get(position).hasDuration() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Jzvd returns true when it consumed the press, such as by leaving fullscreen, and the
        // activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        readIntent();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPageSelected(int position) {
        Jzvd.releaseAllVideos();
        if (this.position != -1) {
            if (this.position != position) {
                // The page being left is looked up by its old index and told to release its
                // resources; the cast assumes every page of the adapter is a PreviewFragment.
                PreviewFragment lastEntryFragment = (PreviewFragment) adapter.instantiateItem(pager, this.position);
                lastEntryFragment.releaseResources();
            }
        }
        this.position = position;
        updateIndicator();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
