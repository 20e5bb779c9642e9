package listeners;

import android.view.View;
import android.view.animation.Animation;

import stepn.sidekick.stepnsidekick.MainActivity;

// Set on the main screen's scrollView: scrolling down slides the navigation bar away, scrolling up
// brings it back.
public class ScrollAnimationListener implements View.OnScrollChangeListener {
    public final MainActivity activity;
    public final Animation slideDown, slideUp;
    // Whether the bar was last slid away, so that a scroll in the same direction does not replay it.
    public boolean barHidden;

    public ScrollAnimationListener(MainActivity activity, Animation slideDown, Animation slideUp) {
        this.activity = activity;
        this.slideDown = slideDown;
        this.slideUp = slideUp;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > oldScrollY && !barHidden) {
            barHidden = true;
            activity.navigationBar.startAnimation(slideDown);
        } else if (scrollY < oldScrollY && barHidden) {
            barHidden = false;
            activity.navigationBar.startAnimation(slideUp);
        }
    }
}
