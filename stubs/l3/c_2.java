// Stand-in for Google Play services' API client base (short name l3.c_2): it keeps the
// registrations by key, adds them when the manager's handler runs them and removes them by key.
package l3;

import android.content.Context;

import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.internal.i_2;
import com.google.android.gms.common.api.internal.l0_2;
import com.google.android.gms.common.api.internal.u0;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

public class c_2 {
    public final e_2 h;
    public final HashMap<i_2.a_2, l0_2> registrations = new HashMap<>();

    public c_2(Context context) {
        h = new e_2(context.getMainLooper());
    }

    public final void a(u0 call) {
        call.a.a.a.a.a();
        registrations.put(call.a.b.b, call.a);
        call.b.setResult(true);
    }

    /**
     * Removes the registration with this key. The task's result says whether there was one.
     */
    public final Task<Boolean> b(i_2.a_2 key, int methodKey) {
        l0_2 registration = registrations.remove(key);
        if (registration != null) registration.b.a.b.a();
        return Tasks.forResult(registration != null);
    }
}
