// Stand-in for the androidx core big-text notification style (short name y.m_2). y.n_2 turns it
// into android.app.Notification.BigTextStyle when it builds.
package y;

public class m_2 {
    // the text shown when the notification is expanded
    public CharSequence b;
}
