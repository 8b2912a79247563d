/*
 * Helpers that enter the my tab through SplashActivity, as My.start does, but leave every API
 * reply to the caller. They also build reply JSON and the picture-upload replies, writing pictures
 * to the public Pictures folder. Tap helpers idle the main looper and return Screens.next, so a
 * test can chain a tap to the screen it opens. View helpers return lists of trimmed, visible texts
 * for containsAll asserts. Rows are read as the list counts positions, headers included, unlike
 * MyTab, which unwraps the header adapter.
 */
package com.raldetix.ast.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.SplashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The way into the "my" tab's screens from the program's start, and the replies the tests set. */
public final class MyTabSteps {
    private MyTabSteps() {
    }

    /** A successful reply around the given body (JSON). */
    public static String ok(String body) {
        // body is inserted unescaped, so it must already be JSON text.
        return "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"ok\"},\"body\":" + body + "}";
    }

    /**
     * The picture uploads: the image token, qiniu's zone query on uc.qbox.me and its form upload (which
     * answers the uploaded file's names), and the given pictures in the gallery stand-in's folder.
     */
    public static void uploads(ApiServer api, String fileName, String... pictures) {
        // The token joins three parts with colons, so the policy is encoded URL-safe and with
        // NO_WRAP, leaving no line break inside the token.
        String policy = Base64.encodeToString("{\"scope\":\"ast\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        // The token is sent as a JSON string in the body, hence the inner quotes.
        api.reply("/app_QiNiuToken/doGetTokenForImage", ok("\"ak:sign:" + policy + "\""));
        // The same host object is reused for all four up keys of the zone query reply.
        String zone = "{\"main\":[\"upload.qiniup.com\"],\"backup\":[]}";
        api.reply("/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + zone + ",\"src\":" + zone + ",\"old_acc\":" + zone
                + ",\"old_src\":" + zone + "}}");
        // The reply for path "/" answers the form upload and names the file with the fileName
        // given.
        api.reply("/", "{\"fileName\":\"" + fileName + "\",\"originName\":\"origin.jpg\",\"fileType\":\"jpg\"}");
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs runs before listFiles, which would return null for a folder that does not exist.
        folder.mkdirs();
        // Old files are deleted, so the folder holds only this call's pictures.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        for (String picture : pictures) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, picture))) {
                // Every picture gets the same bytes; java.util.Base64 is named in full because
                // android.util.Base64 is imported.
                out.write(java.util.Base64.getDecoder().decode(PIXEL_PNG));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A picture of one pixel (PNG), that screens which decode a picked picture can read. */
    private static final String PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** Taps the view with the given text in the popup window shown last. */
    public static void tapInPopup(String text) {
        // withText returns null when no visible view shows the text, and click then throws
        // NullPointerException.
        click(withText(popup(), text));
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** A refused reply with the given message. */
    public static String fail(String message) {
        // Code "0000001" marks the refusal; the message is quoted without escaping, so it must
        // hold no quote.
        return "{\"head\":{\"respCode\":\"0000001\",\"respContent\":\"" + message + "\"},\"body\":null}";
    }

    /** Starts signed in as user 1001, opens the "my" tab and taps its row; returns the screen it opened. */
    public static Activity openRow(int rowId) {
        // User type "1" is the default.
        return openRow(rowId, "1");
    }

    /** As openRow, signed in as user 1001 of the given user type. */
    public static Activity openRow(int rowId, String userType) {
        // Unlike My.start, no replies are registered here, so the test must set those its screens
        // need.
        Screens.storeLogin("1001", userType);
        Screens.open(SplashActivity.class, new Intent());
        // The 800 ms idle lets the splash's delayed work start MainActivity; the assert fails when
        // it opened another screen.
        Screens.idle(800);
        Activity main = Screens.next();
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.rb_my).performClick();
        Screens.idle(0);
        // The tab click is idled first, so the tab's views exist when rowId is looked up.
        return tap(main, rowId);
    }

    /** Taps a view of a screen and returns the screen the app then started (opened), or null. */
    public static Activity tap(Activity activity, int viewId) {
        return tap(activity.findViewById(viewId));
    }

    /** Taps a view and lets the app run (ButterKnife's listeners ignore a second tap in the same frame). */
    public static void click(View view) {
        view.performClick();
        Screens.idle(0);
    }

    /**
     * Returns whatever Screens.next gives after the idle: the screen the tap started, or null when
     * it started none.
     */
    public static Activity tap(View view) {
        view.performClick();
        Screens.idle(0);
        return Screens.next();
    }

    /** The row at a list position (as the list counts it, headers too), as its adapter makes it. */
    public static View row(AdapterView<?> list, int position) {
        // Idling first lets the adapter take in pending replies before the row is built; position
        // counts header rows as the adapter does.
        Screens.idle(0);
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of all the rows of a list, laid out or not (a list shows as many as fit). */
    public static List<String> rowTexts(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's texts are flattened into one list, so row boundaries are lost.
            texts.addAll(texts(row(list, i)));
        }
        return texts;
    }

    /** Fails, naming what the list shows, unless its rows show all the given texts. */
    public static void assertRows(AdapterView<?> list, String... texts) {
        List<String> shown = rowTexts(list);
        // containsAll ignores order and count, so an expected text listed twice is matched by a
        // single shown one.
        if (!shown.containsAll(Arrays.asList(texts))) {
            throw new AssertionError("expected " + Arrays.toString(texts) + " among " + shown);
        }
    }

    /** The texts under a view, in the order of its views. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Texts are trimmed, and empty or whitespace-only ones are dropped.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the row at a list position (as the list counts it) and returns the screen it opened. */
    public static Activity tapRow(AdapterView<?> list, int position) {
        // The row passed is a fresh view from the adapter, with the adapter's own id for the
        // position.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        Screens.idle(0);
        return Screens.next();
    }

    /** The first visible view under root that shows the given text, or null. */
    public static TextView withText(View root, String text) {
        // Views that are not VISIBLE are skipped with their subtrees, so a hidden view with the
        // same text is never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first EditText under root. */
    public static EditText findEdit(View root) {
        // Throws IndexOutOfBoundsException when root holds no EditText.
        return all(root, EditText.class).get(0);
    }

    /** The views of a type under root, in the order of the views. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // root itself is checked too, before its children, in depth-first order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Taps the button with the given text in the dialog shown last. */
    public static void tapInDialog(String text) {
        // Throws NullPointerException when no visible view of the latest dialog shows the text.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Screens.idle(0);
    }

    /** Fails, naming what the screen shows, unless it shows all the given texts. */
    public static void assertShows(Activity activity, String... texts) {
        // Screens.texts gives the screen's texts, and containsAll ignores their order.
        List<String> shown = Screens.texts(activity);
        if (!shown.containsAll(Arrays.asList(texts))) {
            throw new AssertionError("expected " + Arrays.toString(texts) + " among " + shown);
        }
    }

    /** The text of the toast shown last (ToastUtil shows one toast with its own view, whose text it changes). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // null means no toast has been shown since the shadow's record was last cleared.
        if (toast == null) {
            return null;
        }
        List<String> texts = toast.getView() == null ? new ArrayList<String>() : texts(toast.getView());
        // The first visible text of ToastUtil's view wins; a toast whose view holds no text falls
        // back to the shadow's text.
        return texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : texts.get(0);
    }
}
