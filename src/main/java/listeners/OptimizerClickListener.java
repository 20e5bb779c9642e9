package listeners;

import android.view.View;

import stepn.sidekick.stepnsidekick.MainActivity;
import stepn.sidekick.stepnsidekick.OptimizerFragment;
import stepn.sidekick.stepnsidekick.R;

// The optimizer tab's button: shows the optimizer page, and marks the tab as chosen.
public class OptimizerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OptimizerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The page goes into tabPage, because the ScrollView itself may hold one child only.
        activity.fragmentManager.beginTransaction().replace(R.id.tabPage, new OptimizerFragment()).commit();
        activity.runnerSelectedIcon.setVisibility(View.INVISIBLE);
        activity.optimizerSelectedIcon.setVisibility(View.INVISIBLE);
        activity.infoSelectedIcon.setVisibility(View.INVISIBLE);
        activity.optimizerSelectedIcon.setVisibility(View.VISIBLE);
    }
}
