/*
 * Static helpers for the home and shop tab tests, run on a Robolectric main screen. ok and code
 * build replies in the API's head/body envelope, and main stores a login through Screens and opens
 * MainActivity. tap, toast, texts, find and byText walk view trees depth first to act on views or
 * read them. pull uses reflection to reach PullToRefreshBase's refresh listener and fires it as a
 * drag would. Each acting step then waits on Screens.idle, so callers can assert at once.
 */
package com.raldetix.ast.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the home and shop tab tests: replies, the signed-in main screen, toasts, pulls. */
public final class ShopSteps {
    private ShopSteps() {
    }

    /** A success reply with the given body (JSON). */
    public static String ok(String body) {
        // The body is pasted in raw, so it must already be JSON: ok("[]") ends in "body":[]}.
        return "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"成功\"},\"body\":" + body + "}";
    }

    /** A reply with another code and message. */
    public static String code(String code, String content) {
        // Both strings go in unescaped, so they must hold no quote or backslash. The body is JSON
        // null, whereas StudyFlow.fail sends an empty string.
        return "{\"head\":{\"respCode\":\"" + code + "\",\"respContent\":\"" + content + "\"},\"body\":null}";
    }

    /** Signs in as the given user (as LoginActivity stores it) and opens the main screen on its home tab. */
    public static MainActivity main(String userId, String userType) {
        // The login is stored first so it is in place when MainActivity is created.
        Screens.storeLogin(userId, userType);
        return Screens.open(MainActivity.class, new Intent());
    }

    /** Taps a view of the screen and returns the screen this opens. */
    public static Activity tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Gives the click's work 300 ms of idle time to run before Screens.next is asked for the
        // screen it started.
        Screens.idle(300);
        return Screens.next();
    }

    /** The texts of the latest toast (ToastUtil reuses one toast and changes its text). */
    public static String toast() {
        List<String> texts = new ArrayList<>();
        // getLatestToast is used without a null check, so a toast must already have been shown in
        // this test. The texts under its view are joined with spaces.
        collect(ShadowToast.getLatestToast().getView(), texts);
        return String.join(" ", texts);
    }

    /** The texts shown under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Blank texts are skipped, and kept ones are trimmed: " 12 " is added as "12".
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view under root (itself included) of the given class, or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        // Pre-order and depth first, so the root wins over its children and earlier children win
        // over later ones.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view under root whose text is the given one, or null. */
    public static TextView byText(View root, String text) {
        // Unlike find, this skips hidden subtrees and compares the text exactly, without trimming.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A pull on a pull-to-refresh list: down reloads, up asks for the next page. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase list, boolean up) {
        try {
            // The listener field is private, so it is read by reflection. If the name does not
            // match, the step fails with an AssertionError.
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            // Requires an OnRefreshListener2 to have been set on the list; otherwise the value
            // read here is null.
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(list);
            if (up) {
                listener.onPullUpToRefresh(list);
            } else {
                listener.onPullDownToRefresh(list);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Waits 1200 ms of idle time so the request the listener starts can get its reply and the
        // list can redraw.
        Screens.idle(1200);
    }
}
