// Stand-in for JiaoZiVideoPlayer (cn.jzvd.Jzvd), which is published
// only as an AAR: the base video player, playing through the framework's VideoView.
package cn.jzvd;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class Jzvd extends FrameLayout {
    /** The player that is playing now, if any. */
    public static Jzvd current;

    public VideoView videoView;
    public String url;

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setVisibility(View.GONE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Sets up the player for the video at url; the title is for the subclass to show. */
    public void setUp(String url, String title) {
        this.url = url;
    }

    /** Stops any other player and plays this one's video; at its end the player resets. */
    public void play() {
        releaseAllVideos();
        current = this;
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(mp -> reset());
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** Stops playback and goes back to the state before play. */
    public void reset() {
        if (current == this) {
            current = null;
        }
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
    }

    /** Releases every player: the one playing stops. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.reset();
        }
    }

    /** Handles a back press: true when a player was playing, which then stops. */
    public static boolean backPress() {
        // Here any playing player counts and is stopped; Jzvd's own backPress returns true only
        // when leaving a full-screen or tiny window.
        if (current == null) {
            return false;
        }
        releaseAllVideos();
        return true;
    }
}
