/*
 * Covers the system message list, reached from the my tab and from a push-opened broadcast, and
 * the About screen with its update check. Message pages are built by page() and registered before
 * each load, so the page number sent and the rows added show how paging works. The update check is
 * answered twice, first with the same version and then with a newer one.
 */
package com.raldetix.ast.ui.my;

import android.content.Intent;

import com.example.version_update.version.UpdateActivity;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.activity.set.AboutActivity;
import com.raldetix.ast.ui.my.activity.set.SysMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** System messages (SysMsgActivity, from the my tab and from a push notification) and About with its update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MessagesTest {
    private static final String MESSAGES = "/app_messageInfo/doReadSystemMessageInfoList";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    /**
     * Builds count messages numbered from `from`; the day digit is i % 9 + 1, so message 1 gets
     * day 2, and status alternates between 0 and 1.
     */
    private static String page(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i > from ? "," : "").append("{\"title\":\"通知").append(i).append("\",\"content\":\"内容").append(i)
                    .append("\",\"createTime\":\"2024-01-0").append(i % 9 + 1).append("\",\"status\":\"").append(i % 2).append("\"}");
        }
        return My.ok("{\"systemMessages\":[" + rows + "]}");
    }

    @Test
    public void messagesArePaged() {
        api.reply(MESSAGES, page(1, 10));
        SysMsgActivity messages = My.tap(My.start(api, "\"account\":\"student01\""), R.id.tv_my_msg, SysMsgActivity.class);
        assertTrue(Screens.texts(messages).containsAll(Arrays.asList("系统消息", "通知1", "内容1", "2024-01-02")));
        // The first load asks for pageNo 1.
        assertEquals("1", api.last(MESSAGES).params.get("pageNo"));
        api.reply(MESSAGES, page(11, 2));
        // A pull-up with a two-message reply asks for page 2 and adds its rows: 10 + 2 = 12.
        My.pull(messages, R.id.prl_sys, true);
        assertEquals("2", api.last(MESSAGES).params.get("pageNo"));
        assertEquals(12, My.rows(messages, R.id.prl_sys));
        // A further pull-up ends in the no-more toast.
        My.pull(messages, R.id.prl_sys, true);
        assertEquals("没有更多了", My.toast());
    }

    @Test
    public void aNotificationOpensTheMessages() {
        api.reply(MESSAGES, page(1, 2));
        Screens.storeLogin("1001", "1");
        // The push-opened broadcast goes to the app's receiver, which opens the message list for
        // the stored login.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.raldetix.ast").setPackage("com.raldetix.ast"));
        Screens.idle(0);
        SysMsgActivity messages = (SysMsgActivity) Screens.next();
        assertTrue(Screens.texts(messages).containsAll(Arrays.asList("通知1", "通知2")));
    }

    @Test
    public void aboutShowsTheVersionAndChecksForAnUpdate() {
        AboutActivity about = My.tap(My.start(api, "\"account\":\"student01\""), R.id.tv_my_about, AboutActivity.class);
        // The rendered texts serve as the failure message, so a mismatch shows what was on screen.
        assertTrue(Screens.texts(about).toString(), Screens.texts(about).contains("版本号：1.0"));
        api.reply("/app_versions/checkVersionsForAndroid", My.ok("{\"versionName\":\"1.0\",\"updateContent\":\"\",\"versionCode\":\"1\",\"url\":\"\",\"isUpdate\":\"0\"}"));
        // A reply with the same version 1.0 ends in a dialog closed with its confirm button.
        My.click(about, R.id.ll_check_update);
        My.dialogTap("确定");
        api.reply("/app_versions/checkVersionsForAndroid", My.ok("{\"versionName\":\"2.0\",\"updateContent\":\"修复问题\",\"versionCode\":\"2\","
                + "\"url\":\"http://www.campus-app.example/ast.apk\",\"isUpdate\":\"0\"}"));
        // A reply with version 2.0 opens the update screen, which shows the new version name and
        // its notes.
        My.click(about, R.id.ll_check_update);
        UpdateActivity update = (UpdateActivity) Screens.next();
        assertTrue(Screens.texts(update).containsAll(Arrays.asList("发现新版本 2.0", "修复问题")));
    }
}
