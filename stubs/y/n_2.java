// Stand-in for the androidx core notification builder (short name y.n_2). It keeps what the
// service sets and hands on to android.app.Notification.Builder when it builds.
package y;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class n_2 {
    // Longer texts are cut, as the system would drop a notification carrying very long ones.
    public static final int maxTextLength = 5 * 1024;

    public final Context context;
    public final String channelId;
    public CharSequence e;
    public CharSequence text;
    public PendingIntent g;
    public boolean p;
    public m_2 style;
    public final ArrayList<Notification.Action> b = new ArrayList<>();
    // Holds the fields the service sets directly on the notification, such as its icon.
    public final Notification o = new Notification();

    public n_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence d(CharSequence text) {
        if (text != null && text.length() > maxTextLength) return text.subSequence(0, maxTextLength);
        return text;
    }

    public final void e(CharSequence text) {
        this.text = d(text);
    }

    public final void a(int icon, CharSequence title, PendingIntent intent) {
        b.add(new Notification.Action.Builder(icon, title, intent).build());
    }

    public final void f(m_2 style) {
        this.style = style;
    }

    public final Notification b() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(e)
                .setContentText(text)
                .setSmallIcon(o.icon)
                .setOnlyAlertOnce(p)
                .setContentIntent(g);
        for (Notification.Action action : b) builder.addAction(action);
        if (style != null) builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        return builder.build();
    }
}
