/*
 * Base class for the study-tab Robolectric tests. Before each test it starts ApiServer, clears it,
 * and answers the calls the other tabs make at start, so each test stubs only the study data it
 * checks. studyTab goes from SplashActivity to MainActivity, with a stored login or as a guest,
 * and selects the study tab. The other helpers act on screens and dialogs and read their text
 * through depth-first view walks that skip hidden views. Every action is followed by Screens.idle
 * so its posted work and replies run before the next assertion.
 */
package com.raldetix.ast.ui.study;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.SplashActivity;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import api.ApiServer;

import static org.junit.Assert.assertEquals;

/** The steps that the study-tab tests share: the start up to the study tab, replies and list taps. */
public abstract class StudyFlow {
    /**
     * A new handle for each test. api.last reads the latest request recorded for a path, and
     * api.clear drops what has been recorded.
     */
    protected ApiServer api;

    @Before
    public void startApi() {
        api = ApiServer.start();
        // Cleared first so requests and replies from an earlier test cannot reach this one.
        api.clear();
        // what the other tabs ask at the start, answered
        api.reply("/app_versions/checkVersionsForAndroid", "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"\"},\"body\":null}");
        api.reply("/app_product/doReadProductMail2", ok("{\"products\":[],\"rows\":[]}"));
        api.reply("/app_bannerImage/doReadBannerImageList", ok("{\"rows\":[]}"));
        api.reply("/app_appUser/doGetAppUserById", ok("{\"account\":\"stu01\",\"nickName\":\"小明\",\"isagree\":\"1\",\"infoStatus\":\"1\",\"gold\":\"120.00\"}"));
    }

    /** A reply in the API's envelope. */
    protected static String ok(String body) {
        return "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"成功\"},\"body\":" + body + "}";
    }

    /**
     * Unlike ok, the body is an empty string. code and content go in unescaped.
     */
    protected static String fail(String code, String content) {
        return "{\"head\":{\"respCode\":\"" + code + "\",\"respContent\":\"" + content + "\"},\"body\":\"\"}";
    }

    /** From the start with a stored login (none when userId is null) to MainActivity's study tab. */
    protected MainActivity studyTab(String userId, String userType) {
        // With no stored login, the splash leads to the guest path below.
        if (userId != null) {
            Screens.storeLogin(userId, userType);
        }
        Screens.open(SplashActivity.class, new Intent());
        // 800 ms lets the splash hand over to the screen that follows it.
        Screens.idle(800);
        Activity next = Screens.next();
        if (userId == null) { // a guest: the intro, then LoginActivity's "look around"
            // The long wait covers the intro before LoginActivity is the next screen.
            Screens.idle(5000);
            Screens.next().findViewById(R.id.tv_register).performClick();
            next = Screens.next();
        }
        // If the flow ended on any other screen, this cast throws ClassCastException.
        MainActivity main = (MainActivity) next;
        main.findViewById(R.id.rb_study).performClick();
        Screens.idle(100);
        return main;
    }

    /** The study tab's own view (the other tabs hold views with the same ids). */
    protected static View tab(MainActivity main) {
        // The fragment is looked up by its class name as tag, so this works only once the study
        // tab has been added.
        return main.getSupportFragmentManager().findFragmentByTag(StudyFragment.class.getName()).getView();
    }

    /**
     * Overload choice matters: when the argument's static type is MainActivity, only the study
     * fragment is searched, so the tab's copy of a shared id is tapped.
     */
    protected static void tap(MainActivity main, int id) {
        tab(main).findViewById(id).performClick();
        Screens.idle(100);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.idle(100);
    }

    /** Taps row i of a list, with its header rows counted in as the list counts them. */
    protected static void tapRow(AdapterView<?> list, int i) {
        // idle(0) first runs pending work, so the children and the first visible position are
        // current.
        Screens.idle(0);
        // The position must be on screen, because getChildAt is offset by the first visible
        // position. Example: with one header, tapRow(list, 2) is the second data row, which
        // StudyTabTest uses to reach c2.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
        Screens.idle(100);
    }

    protected static boolean has(Activity activity, String text) {
        return Screens.texts(activity).contains(text);
    }

    /** The text of the latest toast (ToastUtil keeps one toast and changes the text of its view). */
    protected static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        List<String> texts = new ArrayList<>();
        // getLatestToast may return null; collect accepts null, and the plain-text accessor is
        // used instead.
        collect(toast == null ? null : toast.getView(), texts);
        // With a custom view, the last text under it is taken as the message. A toast without view
        // text falls back to its plain text.
        return texts.isEmpty() ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : texts.get(texts.size() - 1);
    }

    /** The texts that the latest dialog shows. */
    protected static List<String> dialog() {
        List<String> texts = new ArrayList<>();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing decides. A closed dialog
        // gives an empty list, which tests use to check that it closed.
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Taps the view of the latest dialog that shows this text. */
    protected static void tapDialog(String text) {
        // Unlike collect, find ignores visibility, and it trims the text before comparing.
        View v = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + dialog());
        }
        v.performClick();
        Screens.idle(100);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Types the trade password into the pay dialog (PayDialog sends it at the sixth digit). */
    protected static void typePassword(String password) {
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText(password);
        // The wait lets the request PayDialog sends on the sixth digit run.
        Screens.idle(100);
    }

    /** The texts of every row of a list, as its adapter draws them (a user scrolls to see them all). */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // Every adapter position, header rows included, gets a fresh view, so rows off screen are
        // read too, in adapter order.
        for (int i = 0; i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Null is allowed here for a toast without a view. A hidden view drops its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static <T extends Activity> T next(Class<T> cls) {
        Activity next = Screens.next();
        // The class must match exactly, so a subclass fails. With no started screen the assertion
        // fails with null as the actual class.
        assertEquals(cls, next == null ? null : next.getClass());
        return cls.cast(next);
    }
}
