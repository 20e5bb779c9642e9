package listeners;

import android.view.View;

import stepn.sidekick.stepnsidekick.InfoFragment;
import stepn.sidekick.stepnsidekick.MainActivity;

// The info tab's button: shows the info page, where ads can be removed, and marks the tab as chosen.
public class InfoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public InfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseClickListener.showPage(activity, new InfoFragment(), activity.infoSelectedIcon);
    }
}
