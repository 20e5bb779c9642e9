package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import stepn.sidekick.stepnsidekick.ExerciseFragment;
import stepn.sidekick.stepnsidekick.MainActivity;
import stepn.sidekick.stepnsidekick.R;

// The exercise tab's button: shows the exercise page, the first one the app shows, and marks the tab as chosen.
public class ExerciseClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExerciseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        showPage(activity, new ExerciseFragment(), activity.runnerSelectedIcon);
    }

    /**
     * Shows a tab's page and that tab's mark alone. The three tab buttons share it. The page goes
     * into tabPage, because the ScrollView itself may hold one child only.
     */
    public static void showPage(MainActivity activity, Fragment page, View selectedIcon) {
        activity.fragmentManager.beginTransaction().replace(R.id.tabPage, page).commit();
        activity.runnerSelectedIcon.setVisibility(View.INVISIBLE);
        activity.optimizerSelectedIcon.setVisibility(View.INVISIBLE);
        activity.infoSelectedIcon.setVisibility(View.INVISIBLE);
        selectedIcon.setVisibility(View.VISIBLE);
    }
}
