package stepn.sidekick.stepnsidekick;

import androidx.fragment.app.Fragment;

// The info tab's page; its button calls MainActivity.makePurchase to buy the removal of ads.
public class InfoFragment extends Fragment {
    public InfoFragment() {
        super(R.layout.fragment_info);
    }
}
