// Stand-in for JiaoZiVideoPlayer (cn.jzvd.JzvdStd), which is published only as an AAR: the standard
// player with a thumb image, a title and a start button; tapping the thumb or the button plays the
// video through the framework's VideoView.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds only a thumb, a title and a start button in code, while the library's JzvdStd inflates a
 * layout with further controls such as a seek bar, a fullscreen button and a back button.
 */
public class JzvdStd extends Jzvd {
    /** The thumb image, shown until the video plays. */
    public ImageView thumbImageView;
    public TextView titleView;
    public ImageView startButton;

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        thumbImageView.setOnClickListener(v -> play());
        startButton.setOnClickListener(v -> play());
    }

    /** Sets up the player for the video at url, showing title above it. */
    @Override
    public void setUp(String url, String title) {
        super.setUp(url, title);
        titleView.setText(title);
    }

    @Override
    public void play() {
        super.play();
        thumbImageView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        super.reset();
        thumbImageView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
    }
}
