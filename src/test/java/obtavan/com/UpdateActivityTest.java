/*
 * Checks that the launcher entry opens UpdateActivity with the download views hidden, and that the
 * background slideshow changes image over time. Frames are paused in setup, so the slideshow moves
 * only as far as Frames.runFor drives the main looper.
 */
package obtavan.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Before
    public void pauseFrames() {
        // With frames paused, the elapsed slideshow time is set only by the test's calls to
        // Frames.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void launcherOpensUpdateScreenAndSlideshowMovesOn() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("obtavan.com");
        assertEquals(UpdateActivity.class.getName(), launch.getComponent().getClassName());
        // Built from the launch intent, the same way the launcher starts it.
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, launch).setup().get();

        ImageView background = activity.findViewById(R.id.backgroundImage);
        Button button = activity.findViewById(R.id.downloadButton);
        assertEquals(R.drawable.image1, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(activity.getString(R.string.updatebtn), button.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadStatus).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadDetails).getVisibility());

        // The first image still shows after 3 seconds and the second after 9 seconds in total, so
        // the switch falls somewhere between the two.
        Frames.runFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.image1, shadowOf(background.getDrawable()).getCreatedFromResId());
        Frames.runFor(Duration.ofSeconds(6));
        assertEquals(R.drawable.image2, shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
