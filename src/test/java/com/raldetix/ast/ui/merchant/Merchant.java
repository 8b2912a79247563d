/*
 * Shared steps for the merchant tests. ok, fail, row and rows build the reply bodies the screens
 * parse. dashboard enters through the splash with a stored merchant login. sent waits for the
 * app's next request to a path, counting per path which requests a test has already read, so clear
 * must reset those counts together with ApiServer. The other helpers lay out lists so rows exist,
 * tap visible views, pick popup entries, read the last toast, and prepare the picture-upload
 * replies and files.
 */
package com.raldetix.ast.ui.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.SplashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant tests' way in (a stored merchant login through the splash) and their reply builders. */
final class Merchant {
    private Merchant() {
    }

    /**
     * Wraps a body in the success head, respCode 0000000, that the screens check before reading
     * the body.
     */
    static String ok(String body) {
        return "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"成功\"},\"body\":" + body + "}";
    }

    /**
     * A failure head with the message as respContent and a null body, which the screens show as a
     * toast.
     */
    static String fail(String message) {
        return "{\"head\":{\"respCode\":\"1000001\",\"respContent\":\"" + message + "\"},\"body\":null}";
    }

    /** A contract row of doReadContractInfoList; dates are epoch milliseconds, as the screens parse them. */
    static String row(String id, String businessType, String payStatus, String payType, String auditStatus,
                      String sendStatus, String released) {
        // cost is the id followed by 00.00 and the contract number is 51ck plus the id, so id 3
        // gives 300.00 and 51ck3. Every other field is the same in every row.
        return "{\"id\":\"" + id + "\",\"contractNumber\":\"51ck" + id + "\",\"businessType\":\"" + businessType
                + "\",\"payStatus\":\"" + payStatus + "\",\"payType\":\"" + payType + "\",\"auditStatus\":\"" + auditStatus
                + "\",\"sendStatus\":\"" + sendStatus + "\",\"released\":\"" + released
                + "\",\"startTime\":\"1893456000000\",\"endTime\":\"1894060800000\",\"contractPlaceName\":\"首页横幅\""
                + ",\"imgWh\":\"750*300\",\"jumpLink\":\"1\",\"jumpLinkUrl\":\"http://shop.example/a\",\"cost\":\"" + id + "00.00\""
                + ",\"sendType\":\"1\",\"courseNumber\":\"2\",\"isfree\":\"1\",\"notPassReason\":\"图片模糊\"}";
    }

    static String rows(String... rows) {
        return ok("{\"rows\":[" + String.join(",", rows) + "]}");
    }

    /** Lets the main thread run until the condition holds (replies come from other threads). */
    static void until(Callable<Boolean> condition) {
        try {
            // Stops after 50 rounds of 100 without failing, so a condition that never holds is
            // reported by the caller's next assertion.
            for (int i = 0; i < 50 && !condition.call(); i++) {
                Screens.idle(100);
            }
            // One more idle runs any work posted by the change that made the condition true.
            Screens.idle(0);
        } catch (Exception e) {
            // An exception thrown by the condition itself fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Per path, how many requests the tests have already read through sent. This lets repeated
     * sent calls for one path each wait for a new request.
     */
    private static final Map<String, Integer> seen = new HashMap<>();

    /** Forgets the stand-in's replies and records, and which requests the test has read. */
    static void clear(ApiServer api) {
        api.clear();
        // Both must be cleared together: if the records were gone but the counts kept, sent would
        // wait for more requests than now exist.
        seen.clear();
    }

    private static int count(ApiServer api, String path) {
        int n = 0;
        for (ApiServer.Request r : api.requests()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    /** Waits for the app's next request to the path (and its reply to be handled), and returns it. */
    static ApiServer.Request sent(final ApiServer api, final String path) {
        // A path never read before counts as zero requests read.
        final int before = seen.containsKey(path) ? seen.get(path) : 0;
        until(() -> count(api, path) > before);
        // The extra idle lets the reply to that request be handled on the main thread before the
        // caller checks the screen.
        Screens.idle(200);
        // Marks every request so far as read, even if several arrived at once. last then returns
        // the newest of them.
        seen.put(path, count(api, path));
        return api.last(path);
    }

    /**
     * The picture uploads: the image token, qiniu's zone query on uc.qbox.me and its form upload
     * (which answers the uploaded file's name), and the given pictures in the gallery stand-in's folder.
     */
    static void uploads(ApiServer api, String fileName, String... pictures) {
        // The image token has the form ak:sign:policy, with the policy as URL-safe, unwrapped
        // Base64 JSON, the layout the upload library decodes.
        String policy = Base64.encodeToString("{\"scope\":\"ast\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        api.reply("/app_QiNiuToken/doGetTokenForImage", ok("\"ak:sign:" + policy + "\""));
        String zone = "{\"main\":[\"upload.qiniup.com\"],\"backup\":[]}";
        api.reply("/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + zone + ",\"src\":" + zone + ",\"old_acc\":" + zone
                + ",\"old_src\":" + zone + "}}");
        // The form upload posts to the root path, and its reply names the uploaded file.
        api.reply("/", "{\"fileName\":\"" + fileName + "\"}");
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // Emptying the pictures folder first leaves only the given pictures for the screens to
        // find.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        for (String picture : pictures) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, picture))) {
                // a picture of one pixel (PNG), that the screens' image loaders can decode
                out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", Base64.DEFAULT));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view with the text in the popup window shown last. */
    static void popupTap(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case. The first
        // match is clicked, and no match fails with an index error.
        popup.getContentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Screens.idle(0);
    }

    /** The program's start with a stored merchant login whose profile is complete: the dashboard with its first page. */
    static MyBusinessMerchantActivity dashboard(ApiServer api, String list) {
        // The stored customer id 2002 is the customerId the contract form later sends.
        Screens.storeLogin("2002", "5");
        // Both replies are set before the splash starts. The 已完善 judge reply is what sends the
        // splash on to the dashboard.
        api.reply("/app_contractInfo/doEnContractInfoListJudge", ok("{\"judgeType\":\"已完善\"}"));
        api.reply("/app_contractInfo/doReadContractInfoList", list);
        Screens.open(SplashActivity.class, new Intent());
        // Lets the splash's delayed step run before waiting for its judge request.
        Screens.idle(800);
        sent(api, "/app_contractInfo/doEnContractInfoListJudge");
        MyBusinessMerchantActivity dashboard = (MyBusinessMerchantActivity) Screens.next();
        // The first page of the list is consumed, so a test's first sent on the list path waits
        // for a reload.
        sent(api, "/app_contractInfo/doReadContractInfoList");
        return dashboard;
    }

    /** The list's row at the position (0 = first contract), laid out. */
    static View rowAt(Activity dashboard, int position) {
        return item(((PullToRefreshListView) dashboard.findViewById(R.id.prl_myBusiness)).getRefreshableView(), position);
    }

    /** The list's item at the position, the list laid out tall enough for every item. */
    static View item(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Child indexes count the header views first, so the header count is added. The tall,
        // exact height keeps every row created as a child.
        return list.getChildAt(position + list.getHeaderViewsCount());
    }

    /** What the dashboard shows, its list laid out tall enough for every row. */
    static List<String> listed(Activity dashboard) {
        // Called only to lay the list out so that every row's texts are present.
        rowAt(dashboard, 0);
        return Screens.texts(dashboard);
    }

    static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    static void tap(View parent, int id) {
        View view = parent.findViewById(id);
        // Checking visibility first makes a tap on a hidden control fail instead of clicking it
        // anyway.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        // Runs the work the click posted before the caller checks the result.
        Screens.idle(0);
    }

    /** The text of the toast shown last (ToastUtil keeps one toast and changes the text of its view). */
    static String toast() {
        // Runs pending main-thread work first, so a toast raised while handling a reply is the one
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_clear)).getText().toString();
    }
}
