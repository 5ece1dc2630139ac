/*
 * Opens the preview from a folder grid and follows one swipe from a picture page to a video page.
 * addItem writes a Photos row through cachedItemDao together with its plain temp file. The list
 * activity shows the three rows, and tapping the middle cell starts PreviewActivity at position 1.
 * swipe feeds raw touch events to the pager, and page fetches the fragment at the current
 * position, so each step can check the shown view, the bottom toolbar, the indicator and the
 * player's url. Starting the player sets Jzvd.current, and the back button clears it.
 */
package com.raltevia.privacy.locked.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.vault.VaultListActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;

import app.ui.preview.PreviewFragment;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.VaultFileInfo;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

public class PreviewActivityTest extends AppTest {

    /**
     * BigInteger parses the hex as one big-endian number, and toByteArray returns its
     * two's-complement bytes. These match the hex pairs one for one only while the first digit is
     * below 8 and no pair at the start is zero; otherwise a zero byte is added or leading bytes
     * are dropped.
     */
    private static final byte[] GIF = new BigInteger(
            "47494638396101000100800000000000ffffff21f90401000000002c00000000010001000002024401003b", 16).toByteArray();

    /** A vault item of the folder "Photos" whose decrypted temp file (temp/Photos/<name without extension>) exists. */
    private File addItem(String name, String duration, byte[] bytes) throws Exception {
        VaultItem item = VaultItem.createUnchecked("Photos", "/sdcard/DCIM/" + name, duration);
        VaultDatabaseHolder.getInstance().getDatabase().cachedItemDao().insert(item);
        // The temp name drops everything from the last dot, so "clip.mp4" gives temp/Photos/clip;
        // a name without a dot makes lastIndexOf return -1 and substring throw.
        File temp = new File(VaultPaths.getTempFile(app, "Photos"), name.substring(0, name.lastIndexOf('.')));
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), bytes);
        return temp;
    }

    private static void swipe(View pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // All four events share down time t and follow in 50 ms steps at half the pager's height.
        // With 0.8 and 0.2 of a 500 px pager, the finger goes 400, 250, 100, a leftward drag to
        // the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    private static PreviewFragment page(PreviewActivity preview) {
        return (PreviewFragment) preview.pager.getAdapter().instantiateItem(preview.pager, preview.position);
    }

    @Test
    public void tappedItemShowsThenSwipeToVideoPlaysItsOwnFileAndBackStopsIt() throws Exception {
        addItem("dance.gif", "", GIF);
        File picture = new File(app.getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The item named cat.jpg holds the PNG bytes of a 40 by 30 bitmap; the page check below
        // only needs some drawable.
        addItem("cat.jpg", "", Files.readAllBytes(picture.toPath()));
        File video = addItem("clip.mp4", "00:05", new byte[]{0, 0, 0, 24});

        VaultListActivity.start(app, new VaultFileInfo("Photos"), 0);
        VaultListActivity list = launch(nextStarted());
        RecyclerView grid = list.findViewById(R.id.rv_content);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).performClick();
        // Cell 1 of the three, kept in insertion order, is cat.jpg, so the preview opens at "2/3".
        PreviewActivity preview = launch(nextStarted());

        TextView indicator = preview.findViewById(R.id.tv_indicator);
        assertEquals("2/3", indicator.getText().toString());
        PreviewFragment picturePage = page(preview);
        assertEquals("cat.jpg", ((TextView) picturePage.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, picturePage.photoView.getVisibility());
        assertNotNull(picturePage.photoView.getDrawable());
        assertEquals(View.GONE, picturePage.videoPlayer.getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.bottom_toolbar).getVisibility());

        swipe(preview.pager, preview.pager.getWidth() * 0.8f, preview.pager.getWidth() * 0.2f);
        assertEquals(2, preview.position);
        assertEquals("3/3", indicator.getText().toString());
        PreviewFragment videoPage = page(preview);
        assertEquals(View.VISIBLE, videoPage.videoPlayer.getVisibility());
        assertEquals(View.GONE, videoPage.photoView.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bottom_toolbar).getVisibility());
        // The player's url must be the video item's own temp file, not a neighbouring page's.
        assertEquals(video.getAbsolutePath(), videoPage.videoPlayer.url);

        videoPage.videoPlayer.startButton.performClick();
        assertTrue(Jzvd.current == videoPage.videoPlayer);
        preview.findViewById(R.id.btn_back).performClick();
        assertTrue(preview.isFinishing());
        assertNull(Jzvd.current);
    }
}
