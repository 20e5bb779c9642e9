// Stand-in for the androidx core permission check (short name z.a_2, ContextCompat's
// checkSelfPermission). It asks the framework for this process.
package z;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
