// Stand-in for Firebase Cloud Messaging (not served by the registry): only the members this app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

/**
 * The app's receiver of messages: started with a message in its intent, it hands the message to
 * onMessageReceived. There is no server: deliver is how a caller sends one.
 */
public abstract class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Stand-in only: starts the service this app's manifest registers for messaging events with
     * the message; null when none is registered.
     */
    public static ComponentName deliver(Context context, RemoteMessage message) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) return null;
        intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        intent.putExtras(message.toBundle());
        return context.startService(intent);
    }
}
