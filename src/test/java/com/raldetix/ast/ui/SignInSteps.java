/*
 * Static helpers for the sign-in tests that act on screens the way a user does and wait for
 * asynchronous results. Most steps follow one pattern: register a canned reply with an ApiServer,
 * set text or click a view, then run the main looper through Screens.idle, or spin in until while
 * a condition is checked. Toast, list and screen texts are read by walking view trees depth-first
 * with collect, so custom layouts still yield their visible strings. firstRunToLogin is the common
 * entry point, and logIn and scan build on it.
 */
package com.raldetix.ast.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the sign-in and joining tests do as a user: reach a screen, type, tap, and read what comes back. */
public final class SignInSteps {
    private SignInSteps() {
    }

    /** A reply in the API's envelope with the success code. */
    public static String ok(String body) {
        // The body is spliced in raw, so callers must pass valid JSON: a quoted string, an object,
        // an array or null.
        return "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"成功\"},\"body\":" + body + "}";
    }

    /** A reply in the API's envelope with a failure code and its message. */
    public static String fail(String code, String message) {
        // code and message are inserted unescaped, so they must not contain quotes or backslashes;
        // the body is always null.
        return "{\"head\":{\"respCode\":\"" + code + "\",\"respContent\":\"" + message + "\"},\"body\":null}";
    }

    /** The main screen's own replies (the tabs' lists stay unanswered), for a user who has agreed and is complete. */
    public static void mainScreenReplies(ApiServer api) {
        // The version check is answered with a null body.
        api.reply("/app_versions/checkVersionsForAndroid", ok("null"));
        api.reply("/app_appUser/doGetAppUserById", ok("{\"account\":\"lihua\",\"realname\":\"李华\",\"mobile\":\"13800138000\","
                + "\"type\":\"1\",\"isagree\":\"1\",\"infoStatus\":\"1\",\"gold\":\"120.00\"}"));
    }

    /** The program's first run: the splash, the intro, then the login screen. */
    public static LoginActivity firstRunToLogin() {
        Screens.open(SplashActivity.class, new Intent());
        // The splash gets 800 ms of looper time before the intro is expected, and the intro gets
        // 5000 ms before login; shorter waits would leave Screens.next with nothing started.
        Screens.idle(800);
        assertEquals(AnimationActivity.class, Screens.next().getClass());
        Screens.idle(5000);
        // The cast throws ClassCastException if any screen other than LoginActivity was started.
        return (LoginActivity) Screens.next();
    }

    /** Logs in from the program's first run with the account "lihua", the API answering with that user; the screen it leads to. */
    public static Activity logIn(ApiServer api, String user) {
        LoginActivity login = firstRunToLogin();
        type(login, R.id.et_username, "lihua");
        type(login, R.id.et_pwd, "secret1");
        // The user JSON passed in becomes the login reply's body, so it decides which screen the
        // login leads to. The reply is registered before the tap because the click sends the
        // request.
        api.reply("/app_appUser/doAppUserLogin", ok(user));
        tap(login, R.id.tv_login);
        return nextScreen();
    }

    /** Lets the app run until the condition holds (replies come from other threads), at most 10 s. */
    public static void until(Callable<Boolean> condition) {
        // This is a wall-clock deadline. The loop ends silently once it passes, so callers must
        // assert the outcome themselves.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                // idle(0) runs what is already queued on the main looper, letting callbacks posted
                // from reply threads run between checks.
                Screens.idle(0);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition are wrapped so that callers can pass lambdas
            // without declaring throws.
            throw new RuntimeException(e);
        }
    }

    /** Lets the app run until it asks for another screen, and opens it. */
    public static Activity nextScreen() {
        // peekNextStartedActivity leaves the started intent in place for Screens.next to pick up.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screens.next();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        // performClick runs the listener at once, and the idle then runs anything it posted. A
        // missing id gives a NullPointerException.
        screen.findViewById(id).performClick();
        Screens.idle(0);
    }

    /** The text of the latest toast, as its own view shows it (the app reuses one toast). */
    public static String toast() {
        // This is the latest toast of the whole run, so an earlier toast is returned if none has
        // been shown since.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        // Without a custom view, the text recorded by the shadow is the answer.
        if (view == null) return ShadowToast.getTextOfLatestToast();
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        // The first TextView in depth-first order is taken as the message.
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** The texts a view shows, in the order of its views. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Pre-order traversal: a view's own text comes before its children's, and children are
        // visited in index order.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        // This is the latest popup of the whole run and may already be dismissed, which is why
        // pickRegion also checks isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row i of a list, as a user taps a shown row. */
    public static void pickRow(ListView list, int i) {
        // The row view is built through the adapter, as the list would build it, so the item-click
        // listener gets a real view, position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        Screens.idle(0);
    }

    /** Taps a region row, gets the list of regions the API answers, and picks row i of it; the list. */
    public static ListView pickRegion(ApiServer api, Activity screen, int row, String regions, int i) {
        // The region list is requested when the row is tapped, so its reply is registered first.
        api.reply("/app_codeAreas/doReadAreasList", ok(regions));
        tap(screen, row);
        // Waits for a popup that is showing and already holds popup_lv, because the list is filled
        // only after the reply arrives.
        until(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.popup_lv) != null);
        ListView list = popup().getContentView().findViewById(R.id.popup_lv);
        pickRow(list, i);
        return list;
    }

    /** Taps scan on the login screen, enters what the QR code holds on the scan screen, and hands its result back. */
    public static void scan(LoginActivity login, String code) {
        tap(login, R.id.ll_scan);
        Activity qr = nextScreen();
        assertEquals(QRcodeActivity.class, qr.getClass());
        type(qr, R.id.et_qrcode, code);
        tap(qr, R.id.tv_confirm);
        // The scan screen's result code and intent are delivered to login explicitly through its
        // shadow, with a request intent naming QRcodeActivity, and then the looper is run.
        shadowOf(login).receiveResult(new Intent(login, QRcodeActivity.class), shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        Screens.idle(0);
    }

    /** The texts of a list's rows. */
    public static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh with no recycled view, and its texts are appended to
            // one flat list, so row boundaries are not kept in the result.
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }
}
