/*
 * Tests the competition-entries screen opened from the home tab and the detail screen of an entry.
 * entry builds an entry's JSON without its closing brace, so each caller can append detail-only
 * fields such as score, comment or refusalReason before closing it; type and status choose what
 * the row and detail show. entries answers the list request and opens the screen. row and detail
 * build a row's view through the adapter, skipping the header at position 0. From the detail, the
 * tests follow the model, notes, votes, download and share actions, checking the screen each one
 * opens and the parameters sent.
 */
package com.raldetix.ast.ui.home;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.home.activity.InfoWebViewActivity;
import com.raldetix.ast.ui.home.activity.MyVoteDetailActivity;
import com.raldetix.ast.ui.home.activity.MyVoteListActivity;
import com.raldetix.ast.ui.home.activity.WordActivity;
import com.raldetix.ast.ui.shop.ShopSteps;
import com.raldetix.ast.ui.shop.activity.See3dModelActivity;
import com.raldetix.ast.ui.study.activity.DownloadFileActivity;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import api.ApiServer;

import static com.raldetix.ast.ui.shop.ShopSteps.code;
import static com.raldetix.ast.ui.shop.ShopSteps.main;
import static com.raldetix.ast.ui.shop.ShopSteps.ok;
import static com.raldetix.ast.ui.shop.ShopSteps.tap;
import static com.raldetix.ast.ui.shop.ShopSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: my competition entries (MyVoteListActivity) and an entry's detail with its links. */
@RunWith(RobolectricTestRunner.class)
public class MyVoteTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    private static String entry(String id, String type, String status, String previewFile) {
        // The object is left open, so callers append "}" or more fields and then "}". vote is "3"
        // followed by the id, so entry "1" gives the 31 asserted in its row.
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"status\":\"" + status + "\",\"activityName\":\"创客大赛" + id
                + "\",\"productionNo\":\"No." + id + "\",\"name\":\"小车" + id + "\",\"file\":\"http://www.vote-app.example/m/" + id
                + ".stl\",\"previewFile\":\"" + previewFile + "\",\"previewText\":\"\",\"createTime\":\"2024-05-0" + id
                + "\",\"vote\":\"3" + id + "\"";
    }

    private ListView entries(String... rows) {
        // All rows are answered in one array, so a single page holds every entry passed.
        api.reply("/app_courseActivity/doGetMyActivities", ok("[" + String.join(",", rows) + "]"));
        Activity list = tap(main("1001", "1"), R.id.tv_home_vote);
        assertEquals(MyVoteListActivity.class, list.getClass());
        // Lets the list reply arrive before the list is read.
        Screens.idle(300);
        return ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh)).getRefreshableView();
    }

    /** The texts of a listed entry (the list's header row comes first). */
    private static List<String> row(ListView list, int row) {
        // Row 0 is adapter position 1 because the header sits at position 0.
        return ShopSteps.texts(list.getAdapter().getView(row + 1, null, list));
    }

    /** Opens the detail of a listed entry, by its button (the list's header row comes first). */
    private Activity detail(ListView list, int row, String detailBody) {
        api.reply("/app_courseActivity/doGetMyActivityDetail", ok(detailBody));
        // The detail is opened from the tv_name view of a freshly built row view, with the detail
        // reply registered just before.
        list.getAdapter().getView(row + 1, null, list).findViewById(R.id.tv_name).performClick();
        Activity detail = Screens.next();
        assertEquals(MyVoteDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void followsAnEndedEntryToItsModelNotesAndVotes() throws Exception {
        // A real temporary .doc file; its path is what goes out as the preview document id.
        File notes = File.createTempFile("notes", ".doc");
        Files.write(notes.toPath(), "设计思路".getBytes("UTF-8"));
        // previewFile is the path followed by ",.doc". The detail shows the entry's name with that
        // extension, which gives the name asserted below.
        ListView list = entries(entry("1", "2", "4", notes.getAbsolutePath() + ",.doc") + "}", entry("2", "3", "3", "") + "}");
        assertTrue(row(list, 0).toString(), row(list, 0).containsAll(Arrays.asList("创客大赛1", "No.1", "小车1.stl", "31", "已结束", "查看结果")));
        assertTrue(row(list, 1).toString(), row(list, 1).containsAll(Arrays.asList("创客大赛2", "审核失败", "查看原因", "（请在网页端重新上传作品）")));
        // The list is requested for the stored user 1001, starting at page 1.
        assertEquals("1001", api.last("/app_courseActivity/doGetMyActivities").params.get("userId"));
        assertEquals("1", api.last("/app_courseActivity/doGetMyActivities").params.get("pageNo"));

        Activity detail = detail(list, 0, entry("1", "2", "4", notes.getAbsolutePath() + ",.doc")
                + ",\"score\":\"95\",\"comment\":\"结构新颖\",\"refusalReason\":\"\"}");
        assertEquals("1", api.last("/app_courseActivity/doGetMyActivityDetail").params.get("id"));
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("查看结果", "已结束", "创客大赛1", "No.1", "小车1.stl", "31", "95", "结构新颖", "小车1.doc")));

        Activity model = tap(detail, R.id.tv_info);
        assertEquals(See3dModelActivity.class, model.getClass());
        // The model screen receives the entry's file URL as jumpUrl.
        assertEquals("http://www.vote-app.example/m/1.stl", model.getIntent().getStringExtra("jumpUrl"));

        // The preview reply is registered before the tap that requests it.
        api.reply("/app_courseActivity/filePreview", ok("{\"host\":\"doc.example\",\"token\":\"t1\"}"));
        Activity word = tap(detail, R.id.tv_thinking);
        assertEquals(WordActivity.class, word.getClass());
        Screens.idle(300);
        // The part of previewFile before the comma is what goes out as documentId.
        assertEquals(notes.getAbsolutePath(), api.last("/app_courseActivity/filePreview").params.get("documentId"));
        assertTrue(Screens.texts(word).toString(), Screens.texts(word).contains("百度云文档服务  1/10"));

        Activity votes = tap(detail, R.id.tv_see_more);
        assertEquals(InfoWebViewActivity.class, votes.getClass());
        // The votes page link carries the stored user's id as userId.
        assertEquals("http://www.vote-app.example/app_courseActivity/doEnCourseActivityVotingList2?userId=1001",
                votes.getIntent().getStringExtra("linkUrl"));
    }

    @Test
    public void refusedAndRunningEntriesShowTheReasonOrShare() {
        // Entry 2 has status 3 and no preview file; entry 3 has status 2 and a PDF URL as its
        // preview.
        ListView list = entries(entry("2", "3", "3", "") + "}", entry("3", "3", "2", "http://www.vote-app.example/f/plan.pdf") + "}");
        Activity refused = detail(list, 0, entry("2", "3", "3", "") + ",\"refusalReason\":\"图片不清晰\"}");
        assertTrue(Screens.texts(refused).toString(), Screens.texts(refused).containsAll(Arrays.asList("审核失败", "图片不清晰")));

        Activity running = detail(list, 1, entry("3", "3", "2", "http://www.vote-app.example/f/plan.pdf") + "}");
        assertTrue(Screens.texts(running).toString(), Screens.texts(running).containsAll(Arrays.asList("已审核评比中", "小车3.pdf")));
        // A preview given as a URL opens DownloadFileActivity rather than the document preview.
        assertEquals(DownloadFileActivity.class, tap(running, R.id.tv_thinking).getClass());

        // sharing asks for storage first, then the share service answers that the app is missing
        assertEquals(PermissionsActivity.class, tap(running, R.id.iv_share).getClass());
        // Granting storage after the first tap lets the second tap pass the permission step and
        // reach the share call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(running, R.id.iv_share);
        assertEquals("分享失败", toast());
    }

    @Test
    public void anEmptyListOrAFailedLoadSaysSo() {
        // With no rows, the notice in tv_attention is shown.
        ListView list = entries();
        Activity screen = (Activity) list.getContext();
        assertTrue(Screens.texts(screen).toString(), screen.findViewById(R.id.tv_attention).isShown());

        // A failure envelope whose respContent is the message expected in the toast.
        api.reply("/app_courseActivity/doGetMyActivities", code("0000001", "用户不存在"));
        // A fresh list screen opened directly sends the request again and shows the server's
        // respContent as a toast.
        Screens.open(MyVoteListActivity.class, new android.content.Intent());
        assertEquals("用户不存在", toast());
    }
}
