/*
 * Helpers that reach the my tab's screens by opening MainActivity directly with a stored login,
 * then tapping the my radio button and one entry. They also read lists, toasts, dialogs and
 * popups. api() must run first: it resets the ApiServer and answers only the profile request. Text
 * lookups match trimmed exact text, and texts joins visible texts with '|' for failure messages.
 * Lists are read through their adapter, unwrapped from HeaderViewListAdapter, so rows that are not
 * laid out can still be read.
 */
package com.raldetix.ast.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The way to the "my" tab's screens as a user takes it, and what the tests of those screens share. */
public final class MyTab {
    private MyTab() {
    }

    /** The stand-in, cleared, answering who is signed in (the main screen's other lists stay unanswered). */
    public static ApiServer api() {
        // Clearing after start drops replies and requests left by an earlier test, so only this
        // profile reply is registered.
        ApiServer api = ApiServer.start();
        api.clear();
        api.reply("/app_appUser/doGetAppUserById", reply("{\"account\":\"student01\",\"nickName\":\"小明\","
                + "\"realName\":\"王小明\",\"userType\":\"1\",\"gold\":\"120.00\",\"isagree\":\"1\",\"infoStatus\":\"1\"}"));
        return api;
    }

    /** Signed in (a student), the main screen, the "my" tab, then the entry with the given id. */
    public static Activity enter(int entryId) {
        Screens.storeLogin("1001", "1");
        // MainActivity is opened directly, not through SplashActivity, so no splash delay is
        // needed.
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        // Draining the queue of started intents leaves only those started by the taps below for
        // Screens.next to return.
        started();
        tap(main, R.id.rb_my);
        tap(main, entryId);
        // The screen opened by the entry tap, or whatever Screens.next gives when the tap started
        // nothing.
        return Screens.next();
    }

    /** Taps a view and lets the screen answer (ButterKnife takes no second tap before the main thread runs). */
    public static void tap(View view) {
        view.performClick();
        Screens.idle(0);
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** A reply in the API's envelope: code "0000000" with the body (JSON text), else the message. */
    public static String reply(String body) {
        // body is inserted unescaped, so it must already be JSON text.
        return "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"成功\"},\"body\":" + body + "}";
    }

    public static String error(String message) {
        // Code "0000001" marks the failure; the message is quoted without escaping, so it must
        // hold no quote.
        return "{\"head\":{\"respCode\":\"0000001\",\"respContent\":\"" + message + "\"},\"body\":null}";
    }

    /** The screen the app started last, not opened (null when none); forgets the others. */
    public static Intent started() {
        Intent intent = null;
        // Polls until the queue is empty and keeps the last intent; for example, with three queued
        // it returns the third and leaves none.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        return intent;
    }

    /** The text of the app's latest toast (ToastUtil reuses one toast and changes its text). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A plain toast may have no view; otherwise ToastUtil's text view is looked up by
        // tv_toast_clear.
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tv_toast_clear);
        // Falls back to the shadow's record of the plain toast text.
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button with the given text in the latest dialog. */
    public static void tapInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), label);
        // On a miss, the error lists every visible text of the dialog, so the test output shows
        // what was there.
        if (button == null) throw new AssertionError("no " + label + " in " + texts(dialog.getWindow().getDecorView()));
        button.performClick();
        Screens.idle(0);
    }

    /** The view showing exactly this text, under root. */
    public static View find(View root, String text) {
        // The shown text is trimmed before the exact compare, so " 确定 " matches "确定".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * For example, a dialog showing a title and two buttons gives "标题|确定|取消|", with a trailing
     * '|'.
     */
    public static String texts(View root) {
        StringBuilder all = new StringBuilder();
        collect(root, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }

    /** The list with this id (the list inside a pull-to-refresh list). */
    public static ListView list(Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    public static ListView list(View root, int id) {
        View view = root.findViewById(id);
        // A PullToRefreshListView gives its inner list; any other view is cast, and throws
        // ClassCastException if it is not a ListView.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwrapping drops headers and footers, so position i means data row i.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Row i of a list as its adapter makes it (a list in a scroll view lays out only its first rows). */
    public static View row(ListView list, int i) {
        // With no convertView, the adapter builds a fresh view each call; it is not the view on
        // screen, so taps on it reach no list.
        return adapter(list).getView(i, null, list);
    }

    /** The texts of the list's rows, one line a row. */
    public static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        // Counts the data rows only, because adapter() has unwrapped the header adapter.
        for (int i = 0; i < adapter(list).getCount(); i++) {
            all.append(texts(row(list, i))).append('\n');
        }
        return all.toString();
    }

    /** Taps row i of the list in the popup window shown last (a picker). */
    public static void pickInPopup(int listId, int i) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No row view is passed and the position doubles as the id, so this works only where the
        // item listener uses neither the view nor a real id.
        list(popup.getContentView(), listId).performItemClick(null, i, i);
        Screens.idle(0);
    }

    /** Pulls a pull-to-refresh list up at its end, which asks for the next page. */
    @SuppressWarnings("unchecked")
    public static void pullUp(PullToRefreshListView list) {
        try {
            // The private listener field is read by reflection, so the screen's own
            // onPullUpToRefresh runs with no drag; a renamed field fails the test as an
            // AssertionError.
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Screens.idle(0);
    }

    /** Taps row i of a list as a user would (a pull-to-refresh list's header takes the first position). */
    public static void tapRow(ListView list, int i) {
        // For example, i 0 with one header view is list position 1.
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(null, position, position);
        Screens.idle(0);
    }
}
