package listeners;

import android.view.View;

import stepn.sidekick.stepnsidekick.InfoFragment;
import stepn.sidekick.stepnsidekick.MainActivity;
import stepn.sidekick.stepnsidekick.R;

// The info tab's button: shows the info page, where ads can be removed, and marks the tab as chosen.
public class InfoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public InfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The page goes into tabPage, because the ScrollView itself may hold one child only.
        activity.fragmentManager.beginTransaction().replace(R.id.tabPage, new InfoFragment()).commit();
        activity.runnerSelectedIcon.setVisibility(View.INVISIBLE);
        activity.optimizerSelectedIcon.setVisibility(View.INVISIBLE);
        activity.infoSelectedIcon.setVisibility(View.INVISIBLE);
        activity.infoSelectedIcon.setVisibility(View.VISIBLE);
    }
}
