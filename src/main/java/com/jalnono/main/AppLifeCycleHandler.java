package com.jalnono.main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Tells when the app as a whole comes to the foreground (the first activity starts) and goes to
 * the background (the last started activity stops, or the system reports the UI hidden). An
 * activity recreated for a configuration change does not count as leaving.
 */
public class AppLifeCycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Receives the foreground and background changes of the app.
     */
    public interface AppLifeCycleCallback {
        void onAppForeground();

        void onAppBackground();
    }

    private final AppLifeCycleCallback callback;
    private int startedActivities = 0;
    private boolean inForeground = false;

    public AppLifeCycleHandler(AppLifeCycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        if (!inForeground) {
            inForeground = true;
            callback.onAppForeground();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedActivities > 0) startedActivities--;
        if (startedActivities == 0 && !activity.isChangingConfigurations()) {
            goToBackground();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            goToBackground();
        }
    }

    private void goToBackground() {
        if (inForeground) {
            inForeground = false;
            callback.onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
