package listeners;

import android.view.View;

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
        // The page goes into tabPage, because the ScrollView itself may hold one child only.
        activity.fragmentManager.beginTransaction().replace(R.id.tabPage, new ExerciseFragment()).commit();
        activity.runnerSelectedIcon.setVisibility(View.INVISIBLE);
        activity.optimizerSelectedIcon.setVisibility(View.INVISIBLE);
        activity.infoSelectedIcon.setVisibility(View.INVISIBLE);
        activity.runnerSelectedIcon.setVisibility(View.VISIBLE);
    }
}
