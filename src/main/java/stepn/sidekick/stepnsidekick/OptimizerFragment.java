package stepn.sidekick.stepnsidekick;

import androidx.fragment.app.Fragment;

// The optimizer tab's page. The app holds no optimizer logic yet, so the page is its title alone.
public class OptimizerFragment extends Fragment {
    public OptimizerFragment() {
        super(R.layout.fragment_optimizer);
    }
}
