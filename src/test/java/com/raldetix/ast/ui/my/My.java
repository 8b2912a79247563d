/*
 * Helpers for Robolectric tests of the my tab. They build reply JSON in the API's success and
 * failure envelope, start the app at SplashActivity with a stored login, and reach MainActivity's
 * my tab. They then tap views, list rows, popup items and dialog buttons by id or by shown text.
 * Every action ends with Screens.idle, so the main looper has run the results of a tap before the
 * test asserts. start must come first, because it registers the ApiServer replies that the app's
 * first loads need.
 */
package com.raldetix.ast.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.SplashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Test helper of the my tab: the start with a stored login, the tab's rows, replies, taps by text. */
final class My {
    private My() {
    }

    /** A signed-up user whose agreement and profile are complete, with the fields given. */
    static String user(String fields) {
        // fields is spliced after a trailing comma, so it must be one or more JSON members with no
        // leading or trailing comma; for example "\"integral\":\"88\"" gives an object ending in
        // "znqxPtzw":"0","integral":"88".
        return "{\"isagree\":\"1\",\"infoStatus\":\"1\",\"photo\":\"\",\"znqxPtzw\":\"0\"," + fields + "}";
    }

    static String ok(String body) {
        // body is inserted as is, so it must already be JSON text: an object, a quoted string, or
        // the literal null that start passes.
        return "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"成功\"},\"body\":" + body + "}";
    }

    static String fail(String message) {
        // The message goes between quotes without escaping, so it must hold no quote or backslash;
        // the code differs from ok's and the body is JSON null.
        return "{\"head\":{\"respCode\":\"9999999\",\"respContent\":\"" + message + "\"},\"body\":null}";
    }

    /** The program's start with a stored student login, then the my tab; the user's info has the fields given. */
    static MainActivity start(ApiServer api, String userInfo) {
        // A student login is user type "1".
        return start(api, "1", userInfo);
    }

    /** The same with a stored login of the user type given (1 student, 2 parent, 3 teacher...). */
    static MainActivity start(ApiServer api, String userType, String userInfo) {
        // the other tabs' first loads, answered so that no late failure toast covers the ones tested
        api.reply("/app_versions/checkVersionsForAndroid", ok("null"));
        // Each reply is registered before the splash opens, because the app sends these requests
        // while it starts.
        api.reply("/app_bannerImage/doReadBannerImageList", ok("{\"rows\":[]}"));
        api.reply("/app_product/doReadProductMail2", ok("{\"products\":[]}"));
        api.reply("/app_teacherReservation/doGetLearnDefaultData", ok("{\"platformCoursewareList\":[],\"coursewareList\":[],"
                + "\"trainList\":[],\"coachList\":[],\"myCoursewareList\":[]}"));
        // The profile request is answered with user(userInfo), so the fields a test passes reach
        // the my tab.
        api.reply("/app_appUser/doGetAppUserById", ok(user(userInfo)));
        // The login is stored before the splash opens, so the splash finds it when it starts.
        Screens.storeLogin("1001", userType);
        Screens.open(SplashActivity.class, new Intent());
        // The 800 ms idle lets the splash's delayed work run; the next started screen is cast to
        // MainActivity and throws ClassCastException if the splash opened anything else.
        Screens.idle(800);
        MainActivity main = (MainActivity) Screens.next();
        main.findViewById(R.id.rb_my).performClick();
        // Two idle passes: the second runs work that the first pass posted after the tab click.
        Screens.idle(0);
        Screens.idle(0);
        return main;
    }

    /** Taps the row, opens its screen and checks its class. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> cls) {
        // click has already idled, so the screen started by the tap is queued when Screens.next
        // reads it.
        click(from, id);
        Activity next = Screens.next();
        assertNotNull("nothing opened", next);
        // The classes are compared exactly, so a subclass of cls fails here.
        assertEquals(cls, next.getClass());
        return cls.cast(next);
    }

    /** The view under root that shows the text. */
    static View find(View root, String text) {
        // contentEquals compares the shown CharSequence exactly, with no trimming; the search is
        // depth first, and the first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the row of the list view of the id. */
    static void pick(Activity activity, int listId, int position) {
        // Idling first lets pending adapter and layout updates land before children are read.
        ListView list = activity.findViewById(listId);
        Screens.idle(0);
        // getChildAt counts only laid-out rows, so the adapter position is shifted by the first
        // visible position; for example, position 5 with row 3 first on screen is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        Screens.idle(0);
    }

    /** Taps the view of the id inside the row of the list view (the row itself for id 0). */
    static void rowTap(Activity activity, int listId, int position, int id) {
        Screens.idle(0);
        // position is used directly as a child index, so it names a row counted from the first one
        // laid out; id 0 taps the row itself.
        View row = ((ListView) activity.findViewById(listId)).getChildAt(position);
        assertNotNull("no row " + position, row);
        (id == 0 ? row : row.findViewById(id)).performClick();
        Screens.idle(0);
    }

    /** Taps the view of the id inside the row of the pull-to-refresh list of the id. */
    static void ptrRowTap(Activity activity, int listId, int position, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        // Header views sit before the data rows among the children, so they are added in; for
        // example, row 0 with one header and no scroll is child 1.
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertNotNull("no row " + position, row);
        row.findViewById(id).performClick();
        Screens.idle(0);
    }

    /** The number of rows that the pull-to-refresh list of the id holds (shown or scrolled off). */
    static int rows(Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // getCount includes header and footer views; for example, two data rows with one header
        // and one footer gives 4 - 1 - 1 = 2.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the pull-to-refresh list of the id: up past its end (the next page) or down from its top (reload). */
    static void pull(Activity activity, int id, boolean up) {
        PullToRefreshListView list = activity.findViewById(id);
        if (up) {
            // scrolled to its end first, as a user does
            list.getRefreshableView().scrollListBy(100000);
            Screens.idle(0);
        }
        // All events share the down time t and are spaced 10 ms apart, ending with the up at t +
        // 120.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Pulling up drags the finger from y 600 to 10, and pulling down from 10 to 600, along the
        // list's horizontal middle.
        float from = up ? 600 : 10;
        float to = up ? 10 : 600;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves each cover a tenth of the way; for example, the third move of a pull up is
            // at 600 + (10 - 600) * 3 / 10 = 423.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        // The 1500 ms idle lets the refresh run its request, handle the reply and settle before
        // the test reads the list.
        Screens.idle(1500);
    }

    /** Taps the item of the latest popup window that shows the text. */
    static void popupTap(String text) {
        // Only the latest popup window is searched, matched by exact text through find.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = find(popup.getContentView(), text);
        assertNotNull("no " + text + " in the popup", v);
        v.performClick();
        Screens.idle(0);
    }

    /** The text of the latest toast (ToastUtil shows it in a view of its own). */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        TextView tv = view.findViewById(R.id.tv_toast_clear);
        // ToastUtil's own view is read by tv_toast_clear, otherwise by toast_message; if neither
        // view exists, this throws NullPointerException.
        return String.valueOf((tv != null ? tv : (TextView) view.findViewById(R.id.toast_message)).getText());
    }

    /** Taps the view of the id (ButterKnife takes one tap a frame), and lets the main thread run. */
    static void click(Activity activity, int id) {
        // The idle after the tap lets the tap's listener run before the next tap.
        activity.findViewById(id).performClick();
        Screens.idle(0);
    }

    /** Hands the result that a finished screen set back to the screen that started it for a result. */
    static void returnTo(Activity caller, Activity finished) {
        // The finished screen's own intent stands for the request, and the caller receives the
        // finished screen's result code and result intent.
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        Screens.idle(0);
    }

    /** Types into the edit text of the id. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // setText calls text watchers at once; the idle runs whatever they post, such as a search
        // request.
        Screens.idle(0);
    }

    /** Types into the edit text of the id in the latest dialog (the trade password of PayDialog). */
    static void dialogType(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
        Screens.idle(0);
    }

    /** Taps the button of the latest dialog that shows the text. */
    static void dialogTap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The search starts at the dialog window's decor view, so buttons anywhere in the dialog
        // are found.
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        v.performClick();
        Screens.idle(0);
    }
}
