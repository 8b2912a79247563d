/*
 * Each test reaches a screen through the real start path (stored login, splash, main, my tab) with
 * canned API replies queued beforehand. It then sends a push broadcast and checks what the app
 * did: a new dialog, a toast, the next screen, or the parameters of the last API request. setUp
 * starts the API server and clears its replies, so each test queues only its own.
 */
package com.raldetix.ast.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.SplashActivity;
import com.raldetix.ast.ui.my.activity.design.AchievementsPrintActivity;
import com.raldetix.ast.ui.my.activity.design.MyAchievementsActivity;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;
import com.raldetix.ast.ui.my.activity.set.MyAccountActvity;
import com.raldetix.ast.ui.my.activity.set.SysMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Push messages as the push service hands them to the app's receiver (MyReceiver, registered in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    private static String ok(String body) {
        // Wraps a body in the success envelope the app's API answers with, respCode 0000000 in the
        // head.
        return "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"成功\"},\"body\":" + body + "}";
    }

    /** The program's start with a stored student login, then the my tab. */
    private MainActivity myTab() {
        // Queued before opening, because the screens send their requests during open and idle.
        api.reply("/app_appUser/doGetAppUserById", ok("{\"isagree\":\"1\",\"infoStatus\":\"1\",\"photo\":\"\",\"znqxPtzw\":\"0\","
                + "\"account\":\"student01\",\"gold\":\"520.00\",\"activityGold\":\"0\",\"welfareGold\":\"0\",\"bankCardId\":\"\"}"));
        Screens.storeLogin("1001", "1");
        Screens.open(SplashActivity.class, new Intent());
        // 800 ms of app time lets the splash start MainActivity, which next then opens.
        Screens.idle(800);
        MainActivity main = (MainActivity) Screens.next();
        tap(main.findViewById(R.id.rb_my));
        Screens.idle(200);
        return main;
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after each click lets the requests and screen starts that the click caused run
        // before the next step.
        Screens.idle(300);
    }

    /** A push as the service broadcasts it: the action, and the message's extra JSON (or none). */
    private static void push(String action, String extra) {
        // setPackage limits the broadcast to this app, so its manifest receiver is what gets it.
        Intent intent = new Intent(action).setPackage("com.raldetix.ast");
        // A null extra sends the action alone, as the notification-opened test does.
        if (extra != null) intent.putExtra("cn.jpush.android.EXTRA", extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Screens.idle(300);
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws when nothing matches, so a missing button fails the test right here.
        return found.get(0);
    }

    private static String toast() {
        // The app's toasts use their own view, so the text is read from its tv_toast_clear view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_clear)).getText().toString();
    }

    @Test
    public void type2ShowsTheRechargeScreensDialog() {
        api.reply("/app_appUser/isHavePayPassword", ok("\"1\""));
        MainActivity main = myTab();
        tap(main.findViewById(R.id.tv_my_account_entry));
        Activity wallet = Screens.next();
        assertEquals(MyAccountActvity.class, wallet.getClass());
        tap(wallet.findViewById(R.id.btn_recharge));
        Activity recharge = Screens.next();
        assertEquals(RechargeActivity.class, recharge.getClass());
        // The dialog shown before the push is kept, so the check can tell a new dialog from an old
        // one.
        Dialog before = ShadowDialog.getLatestDialog();

        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"pushType\":\"2\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_particulars)).getText().toString().startsWith("系统将于明日开始每日往您的福利账户返还"));
    }

    @Test
    public void type3CarriesTheSlicingResultToMyAchievements() {
        // Two results; the second, d2, is the one the test prints, so it must appear as the list's
        // second row.
        api.reply("/app_designResult/doReadMyDesignResultList", ok("{\"designResults\":[{\"id\":\"d1\",\"name\":\"机械臂\",\"intro\":\"六轴\","
                + "\"price\":\"20\",\"subjectPicPath\":\"\",\"isSale\":\"1\",\"recommended\":\"0\"},{\"id\":\"d2\",\"name\":\"花瓶\",\"intro\":\"陶\","
                + "\"price\":\"\",\"subjectPicPath\":\"\",\"isSale\":\"0\",\"recommended\":\"0\"}]}"));
        api.reply("/app_designResult/printSection", ok("{\"designSectionId\":\"sec2\"}"));
        MainActivity main = myTab();
        tap(main.findViewById(R.id.tv_my_achievements));
        Activity achievements = Screens.next();
        assertEquals(MyAchievementsActivity.class, achievements.getClass());
        Screens.idle(300);
        ListView list = ((PullToRefreshListView) achievements.findViewById(R.id.prl_chengguo)).getRefreshableView();
        // The list has no real window to lay it out, so it is measured and laid out by hand at
        // 1080×4000 px, enough for both rows to become child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Header views come first among the children, so row index 1 is shifted by their count.
        View vase = list.getChildAt(1 + list.getHeaderViewsCount());
        assertEquals("花瓶", ((TextView) vase.findViewById(R.id.tv_achievements_name)).getText().toString());
        tap(vase.findViewById(R.id.tv_print));
        // Print asks for confirmation in a dialog; tapping its 确定 sends printSection with the
        // row's id, d2.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("d2", api.last("/app_designResult/printSection").params.get("designResultId"));

        // Status 0 for the printed section gives a failure toast, and status 1 for another
        // section, sec1, opens nothing. Only status 1 for sec2, the id that printSection answered,
        // opens the print screen with both ids.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"pushType\":\"3\",\"sectionStatus\":\"0\",\"designSectionId\":\"sec2\"}");
        assertEquals("切片失败", toast());
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"pushType\":\"3\",\"sectionStatus\":\"1\",\"designSectionId\":\"sec1\"}");
        assertNull(Screens.next());
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"pushType\":\"3\",\"sectionStatus\":\"1\",\"designSectionId\":\"sec2\"}");
        Activity print = Screens.next();
        assertEquals(AchievementsPrintActivity.class, print.getClass());
        assertEquals("d2", print.getIntent().getStringExtra("productId"));
        assertEquals("sec2", print.getIntent().getStringExtra("designSectionId"));
    }

    @Test
    public void openingANotificationOpensTheSystemMessages() {
        api.reply("/app_messageInfo/doReadSystemMessageInfoList", ok("{\"systemMessages\":[{\"title\":\"上新通知\",\"content\":\"新课上线\","
                + "\"createTime\":\"2030-01-01\",\"status\":\"0\"},{\"title\":\"维护通知\",\"content\":\"今晚维护\",\"createTime\":\"2030-01-02\",\"status\":\"1\"}]}"));
        myTab();
        // A notification arriving opens nothing; only opening it, even with no extra, starts the
        // message list.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"pushType\":\"1\"}");
        assertNull(Screens.next());
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", null);
        Activity messages = Screens.next();
        assertEquals(SysMsgActivity.class, messages.getClass());
        Screens.idle(300);
        // The list request carries the stored login's user id, 1001.
        assertEquals("1001", api.last("/app_messageInfo/doReadSystemMessageInfoList").params.get("userId"));
        // Laid out by hand so the rows exist as views that texts can walk.
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.prl_sys)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertTrue(Screens.texts(messages).containsAll(Arrays.asList("系统消息", "上新通知", "新课上线", "维护通知", "今晚维护")));
    }
}
