/*
 * Robolectric tests of MainActivity's main screen. It opens on the exercise page, and the three
 * tab buttons swap both the page and the selected mark. Scrolling slides the navigation bar out of
 * view and back. The start button passes the typed range, energy and switches on to SpeedTracker,
 * and refuses to start when the energy is empty. @Before builds a fresh activity and idles the
 * main looper, so any posted work is done before a test looks at views.
 */
package stepn.sidekick.stepnsidekick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A page counts as shown when the scroll view holds a view from it; exactly the mark passed in
     * is visible, and the other two icons are not.
     */
    void assertShown(int pageViewId, View mark) {
        assertNotNull(activity.scrollView.findViewById(pageViewId));
        for (View icon : new View[] {activity.runnerSelectedIcon, activity.optimizerSelectedIcon, activity.infoSelectedIcon}) {
            assertEquals(icon == mark, icon.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void opensOnExercisePage() {
        assertShown(R.id.startButton, activity.runnerSelectedIcon);
    }

    @Test
    public void tabButtonsSwitchPageAndMark() {
        click(R.id.goToInfoButton);
        assertShown(R.id.removeAdsButton, activity.infoSelectedIcon);
        // The exercise page's start button must be gone, so pages are swapped, not stacked.
        assertNull(activity.scrollView.findViewById(R.id.startButton));
        click(R.id.goToOptimizerButton);
        // The optimizer page is an OptimizerFragment hosted in the tabPage container.
        assertTrue(activity.fragmentManager.findFragmentById(R.id.tabPage) instanceof OptimizerFragment);
        assertShown(R.id.tabPage, activity.optimizerSelectedIcon);
        click(R.id.goToExerciseButton);
        assertShown(R.id.startButton, activity.runnerSelectedIcon);
    }

    @Test
    public void scrollingSlidesBarAwayAndBack() {
        // The exercise page is taller than the scroll view, so it scrolls.
        View bar = activity.navigationBar;
        activity.scrollView.scrollTo(0, 100);
        // Scrolling down 100 animates the bar to 10 pixels below its place, which takes a bar 10
        // pixels high fully out of view.
        assertEquals(10, endOffset(bar.getAnimation()), 0);
        bar.clearAnimation();
        activity.scrollView.scrollTo(0, 200);
        // Scrolling further down while the bar is already hidden starts no new animation.
        assertNull(bar.getAnimation());
        activity.scrollView.scrollTo(0, 100);
        // Scrolling back up animates the bar to an offset of 0, its normal place.
        assertEquals(0, endOffset(bar.getAnimation()), 0);
        bar.clearAnimation();
        activity.scrollView.scrollTo(0, 0);
        // Reaching the top while the bar is already shown starts nothing.
        assertNull(bar.getAnimation());
    }

    // How far below its place the animation leaves a bar 10 pixels high.
    float endOffset(Animation animation) {
        Transformation end = new Transformation();
        float[] matrix = new float[9];
        // Gives the bar and its parent a size of 10 by 10, so any offset given relative to either
        // size is measured against 10 pixels.
        animation.initialize(10, 10, 10, 10);
        animation.setStartTime(0);
        // The transformation at the full duration is where the bar ends up; the Y translation is
        // then read from its matrix.
        animation.getTransformation(animation.getDuration(), end);
        end.getMatrix().getValues(matrix);
        return matrix[Matrix.MTRANS_Y];
    }

    @Test
    public void startButtonOpensSpeedTrackerWithValues() {
        type(R.id.minSpeed, "8");
        type(R.id.maxSpeed, "20.5");
        type(R.id.energy, "2");
        // Each click toggles a switch: tenSec ends up true and voiceTime false, which also shows
        // that their defaults are false and true.
        click(R.id.tenSec);
        click(R.id.voiceTime);
        click(R.id.startButton);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeedTracker.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getPackageName(), intent.getPackage());
        assertEquals(8, intent.getDoubleExtra("min", 0), 0);
        assertEquals(20.5, intent.getDoubleExtra("max", 0), 0);
        assertEquals(2, intent.getDoubleExtra("energy", 0), 0);
        assertTrue(intent.getBooleanExtra("tenSec", false));
        assertFalse(intent.getBooleanExtra("voiceTime", true));
        // alertsAudible is never clicked, so true here is its default.
        assertTrue(intent.getBooleanExtra("alertsAudible", false));

        // An empty energy field blocks the start with a toast, and no activity is started.
        type(R.id.energy, "");
        click(R.id.startButton);
        assertEquals("Enter the energy", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
