package listeners;

import android.view.View;

import stepn.sidekick.stepnsidekick.MainActivity;
import stepn.sidekick.stepnsidekick.OptimizerFragment;

// The optimizer tab's button: shows the optimizer page, and marks the tab as chosen.
public class OptimizerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OptimizerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseClickListener.showPage(activity, new OptimizerFragment(), activity.optimizerSelectedIcon);
    }
}
