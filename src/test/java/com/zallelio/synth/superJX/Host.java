/*
 * Starts the app's launcher activity under Robolectric with a real SynthesizerService bound to it.
 * launch creates the service first and registers its binder for that component's bindService. It
 * then builds the manifest's launcher activity, drives it to resumed and runs the main looper's
 * queue. The created service stays in a static field so tests can read its state afterwards.
 */
package com.zallelio.synth.superJX;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zallelio.synth.superJX.android.service.SynthesizerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of the app's start under Robolectric: the launcher activity from the manifest,
 * the synth service's binder for its bindService, and the activity driven to resumed.
 */
public final class Host {
    public static SynthesizerService service;

    public static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Created before the activity so that the binding made during setup is answered with this
        // service.
        service = Robolectric.buildService(SynthesizerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SynthesizerService.class), service.onBind(launcher));
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // A given intent keeps its action and extras but is pointed at the launcher component;
        // null uses the launch intent itself.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activity, intent == null ? launcher : intent.setComponent(launcher.getComponent())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
