/*
 * Holds static helpers for the screen tests and the start runner. open builds an activity through
 * its lifecycle and settles it, and next follows the last activity start the app issued. idle
 * advances the paused main looper and waits on OkHttp's dispatcher so that asynchronous replies
 * land before any check, and texts flattens a screen's visible TextViews. The static
 * testApplication field detects each test's first screen, which is when leftovers from the
 * previous test are cleared.
 */
package com.raldetix.ast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens under Robolectric as a user would: opens the screen that the app starts,
 * lets the main thread run (timers, and the web API's replies that arrive from OkHttp's threads),
 * and reads what a screen shows.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * Lets the main thread run for the given time of the app's clock, then until the web API's replies
     * in flight have come back and been handled (at least 300 ms of real time, at most 15 s).
     */
    public static void idle(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The main looper runs only when told to, so its scheduled clock is advanced first, firing
        // the delayed posts that fall due.
        main.idleFor(millis, TimeUnit.MILLISECONDS);
        Dispatcher requests = OkHttpUtils.getOkHttpClient().dispatcher();
        long start = System.currentTimeMillis();
        // The loop always runs for at least 300 ms of wall time, because a reply can be posted to
        // the main looper after the dispatcher already shows no running call; a call that finishes
        // at 120 ms is handled on a later 20 ms round.
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            main.idle();
        } while (System.currentTimeMillis() - start < 300
                || requests.runningCallsCount() > 0 && System.currentTimeMillis() - start < 15000);
        // A last pass handles what was posted during the final sleep.
        main.idle();
    }

    /** Stores a login as LoginActivity does (BaseActivity's preferences), so the app starts signed in. */
    public static void storeLogin(String userId, String userType) {
        // commit writes synchronously, so the values are stored before the next screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("isfirst", "1").putString("userId", userId).putString("userType", userType).commit();
    }

    /** The application of the test running: a new one marks a new test. */
    private static Object testApplication;

    /**
     * Opens a screen the way the system does, and lets it load. At a test's first screen, what the test
     * before left behind in this JVM is cleared: the web API calls still in flight (their answers would
     * reach that test's screens now), its screens still subscribed to EventBus, and ButterKnife's static
     * click flag (left off by a click just before that test ended).
     */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Robolectric gives each test a new application object, so a change of identity means this
        // is the test's first open.
        if (testApplication != RuntimeEnvironment.getApplication()) {
            testApplication = RuntimeEnvironment.getApplication();
            Dispatcher requests = OkHttpUtils.getOkHttpClient().dispatcher();
            // Calls that are already running may still take a moment to end, so the loop waits for
            // them for at most 5 s.
            requests.cancelAll();
            long start = System.currentTimeMillis();
            while (requests.runningCallsCount() > 0 && System.currentTimeMillis() - start < 5000) {
                Thread.yield();
            }
            for (int i = 0; i < 10; i++) { // what those calls answered goes to the last test's screens
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                } catch (RuntimeException lastTestsScreen) {
                    // that test is over; its screens are not this test's concern
                }
            }
            try {
                // Reflection reaches the private fields; DebouncingOnClickListener.enabled is
                // static, hence the null target.
                Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
                enabled.setAccessible(true);
                enabled.setBoolean(null, true);
                Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
                subscribers.setAccessible(true);
                EventBus bus = EventBus.getDefault();
                // The keys are copied first because unregister removes entries from this same map.
                for (Object screen : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
                    bus.unregister(screen);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // setup runs create, start, post-create, resume and visible; idle(0) then handles the
        // replies to the calls the screen made while starting.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    /** The screen that the app asked to start last, opened; null when it started none. */
    public static Activity next() {
        Intent intent = null;
        // Drains the queue of started intents and keeps only the last one, so earlier starts are
        // discarded.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        // An intent without a component, such as an implicit one, cannot be opened and counts as
        // none.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that a screen shows, in the order of its views. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are dropped.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
