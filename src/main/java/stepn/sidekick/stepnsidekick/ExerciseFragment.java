package stepn.sidekick.stepnsidekick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

// The exercise tab's page: the values a run needs, and the button that starts the run in SpeedTracker.
public class ExerciseFragment extends Fragment implements View.OnClickListener {
    public ExerciseFragment() {
        super(R.layout.fragment_exercise);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.startButton).setOnClickListener(this);
    }

    @Override
    public final void onClick(View button) {
        Double min = number(R.id.minSpeed), max = number(R.id.maxSpeed), energy = number(R.id.energy);
        String missing = min == null ? "min speed" : max == null ? "max speed" : energy == null ? "energy" : null;
        if (missing != null) {
            Toast.makeText(getContext(), "Enter the " + missing, Toast.LENGTH_SHORT).show();
            return;
        }
        // The extras carry the names that GpsAndClockService reads in onStartCommand.
        Intent intent = new Intent(getContext(), SpeedTracker.class);
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        intent.putExtra("energy", energy);
        intent.putExtra("tenSec", checked(R.id.tenSec));
        intent.putExtra("alertsAudible", checked(R.id.alertsAudible));
        intent.putExtra("alertsVibration", checked(R.id.alertsVibration));
        intent.putExtra("voiceCD", checked(R.id.voiceCD));
        intent.putExtra("voiceCurrentSpeed", checked(R.id.voiceCurrentSpeed));
        intent.putExtra("voiceAvgSpeed", checked(R.id.voiceAvgSpeed));
        intent.putExtra("voiceTime", checked(R.id.voiceTime));
        startActivity(intent);
    }

    // The field's number, or null when it holds none (empty, or a lone point).
    public final Double number(int fieldId) {
        try {
            return Double.valueOf(((EditText) getView().findViewById(fieldId)).getText().toString());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    public final boolean checked(int switchId) {
        return ((CompoundButton) getView().findViewById(switchId)).isChecked();
    }
}
