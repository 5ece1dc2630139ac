/*
 * Forwards screen broadcasts to a ScreenListener through a receiver registered on the given
 * context. setListener stores the listener before registering, so it is in place before a
 * broadcast arrives, and unregister must come after a registration. Only ACTION_SCREEN_OFF is
 * added to the filter.
 */
package app.vault.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateMonitor {

    public Context context;
    public ScreenReceiver receiver;
    public ScreenListener listener;

    public ScreenStateMonitor(Context context) {
        this.context = context;
        receiver = new ScreenReceiver();
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;

        register();
    }

    public final void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        context.unregisterReceiver(receiver);
    }

    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver dispatches by action, and other actions are ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    }

    public interface ScreenListener {

        void onUserPresent();

        void onScreenOn();

        void onScreenOff();
    }
}
