/*
 * Covers purchases seen from the My tab, with the ApiServer answering each path with a queued
 * reply. The design test lists bought designs, searches, opens a detail, starts printing from the
 * detail and from a row, and deletes all. The courseware test reaches the bought list from the
 * own-courseware screen. It then studies three file kinds, rates one item, adds a follow-up to
 * another item's review, and sends a free platform item to classes. MINIMAL_PDF is served as the
 * PDF body so that the download can be checked by its file size.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTabSteps;
import com.raldetix.ast.ui.my.activity.course.MyCoursewareActivity;
import com.raldetix.ast.ui.my.activity.course.PlayPptWebViewActivity;
import com.raldetix.ast.ui.my.activity.order.PdfViewActivity;
import com.raldetix.ast.ui.study.activity.DownloadFileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.my.MyTabSteps.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My purchases: designs (detail, print, delete) and courseware (study, rate, send to classes), and my reviews. */
@RunWith(RobolectricTestRunner.class)
public class MyBuyTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
    }

    private static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.prl_myBuy)).getRefreshableView();
    }

    @Test
    public void boughtDesignsSearchDetailPrintAndDelete() {
        api.reply("/app_designResult/doReadMyBuyingDesignResultList", ok("{\"designResults\":["
                + "{\"id\":\"b1\",\"name\":\"Gear\",\"intro\":\"A gear\",\"price\":\"8\"},{\"id\":\"b2\",\"name\":\"Cup\",\"intro\":\"A cup\",\"price\":\"\"}]}"));
        api.reply("/app_designResult/designResultDetail", ok("{\"id\":\"b1\",\"name\":\"Gear\",\"detail\":\"Twelve teeth\",\"price\":\"8.00\","
                + "\"bigCategoryName\":\"Parts\",\"smallCategoryName\":\"Gears\",\"productImages\":[],\"detailImages\":[\"http://img.example/g.png\"]}"));
        MyBuyActivity bought = (MyBuyActivity) MyTabSteps.openRow(R.id.tv_my_buy);
        assertEquals("1001", api.last("/app_designResult/doReadMyBuyingDesignResultList").params.get("userId"));
        // An empty price shows as 0.00.
        MyTabSteps.assertRows(rows(bought), "Gear", "A gear", "8.00", "Cup", "0.00");

        MyTabSteps.click(bought.findViewById(R.id.rl_search));
        // The search is a dialog fragment found by its tag. Its text field and search button are
        // looked up inside its view.
        DialogFragment search = (DialogFragment) bought.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        MyTabSteps.findEdit(search.getView()).setText("cup");
        MyTabSteps.click(MyTabSteps.withText(search.getView(), "搜索"));
        assertEquals("cup", api.last("/app_designResult/doReadMyBuyingDesignResultList").params.get("keyword"));

        Activity detail = MyTabSteps.tapRow(rows(bought), 1);
        assertEquals(BuyAchievementsDetailActivity.class, detail.getClass());
        // A bought design's detail is asked for with isStore 0.
        assertEquals("0", api.last("/app_designResult/designResultDetail").params.get("isStore"));
        MyTabSteps.assertShows(detail, "成果详情", "Gear", "Twelve teeth", "Parts   Gears", "8.00");
        // Print from the detail opens the print screen and sends the design id b1.
        assertEquals(AchievementsPrintActivity.class, MyTabSteps.tap(detail, R.id.tv_save).getClass());
        assertEquals("b1", api.last("/app_designResult/doDesignResultPrint").params.get("designResultId"));
        // Row positions count the refresh header as 0, so position 2 is Cup, id b2.
        MyTabSteps.click(MyTabSteps.row(rows(bought), 2).findViewById(R.id.tv_print));
        assertEquals(AchievementsPrintActivity.class, Screens.next().getClass());
        assertEquals("b2", api.last("/app_designResult/doDesignResultPrint").params.get("designResultId"));

        MyTabSteps.click(bought.findViewById(R.id.tv_delete));
        MyTabSteps.click(bought.findViewById(R.id.tv_del));
        assertEquals("请选中要删除的设计成果", MyTabSteps.toast());
        api.reply("/app_designResult/doMyResultDeleteTrue", ok("\"ok\""));
        MyTabSteps.click(bought.findViewById(R.id.tv_all));
        MyTabSteps.click(bought.findViewById(R.id.tv_del));
        MyTabSteps.tapInDialog("确认");
        String deleted = api.last("/app_designResult/doMyResultDeleteTrue").params.get("designResultIds");
        // Either order of the two ids is accepted.
        assertTrue(deleted, deleted.equals("b1,b2") || deleted.equals("b2,b1"));
    }

    @Test
    public void boughtCoursewareStudiedRatedReviewedAndSentToClasses() {
        // Only c1 has isPlatformIssue 1 and isevaluate 0. It offers rating and sending, while c2
        // and c3 offer viewing their reviews.
        api.reply("/app_courseware/doReadMyCoursewareList", ok("{\"rows\":["
                + "{\"id\":\"c1\",\"name\":\"Fractions\",\"intro\":\"Slides\",\"price\":\"0.0\",\"type\":\"2\",\"filePath\":\"http://www.app.example/ppt/c1\",\"fileType\":\"ppt\",\"isPlatformIssue\":\"1\",\"isevaluate\":\"0\",\"isSale\":\"1\"},"
                + "{\"id\":\"c2\",\"name\":\"Poems\",\"intro\":\"A book\",\"price\":\"5\",\"type\":\"1\",\"filePath\":\"http://www.app.example/docs/poems.pdf\",\"fileType\":\"pdf\",\"isevaluate\":\"1\",\"isSale\":\"1\"},"
                + "{\"id\":\"c3\",\"name\":\"Songs\",\"intro\":\"A film\",\"price\":\"3\",\"type\":\"1\",\"filePath\":\"http://www.app.example/v/songs.mp4\",\"fileType\":\"mp4\",\"isevaluate\":\"1\",\"isSale\":\"1\"}]}"));
        // The PDF path from c2's filePath is served with MINIMAL_PDF as its body.
        api.reply("/docs/poems.pdf", MINIMAL_PDF);
        MyCoursewareActivity mine = (MyCoursewareActivity) MyTabSteps.openRow(R.id.tv_my_courseware, "4");
        MyBuyActivity bought = (MyBuyActivity) MyTabSteps.tap(mine, R.id.tv_wode_goumai);
        // The bought list is asked for with isCanSale 0.
        assertEquals("0", api.last("/app_courseware/doReadMyCoursewareList").params.get("isCanSale"));
        MyTabSteps.assertRows(rows(bought), "Fractions", "0.00", "评价课程", "Poems", "5.00", "查看评价", "Songs");

        // study each kind: slides, a PDF (downloaded first), a video
        Activity ppt = MyTabSteps.tap(MyTabSteps.row(rows(bought), 1).findViewById(R.id.tv_print));
        assertEquals(PlayPptWebViewActivity.class, ppt.getClass());
        // The slide link gets the user's id appended as a userId query parameter.
        assertEquals("http://www.app.example/ppt/c1?userId=1001", ppt.getIntent().getStringExtra("linkUrl"));
        Activity download = MyTabSteps.tap(MyTabSteps.row(rows(bought), 2).findViewById(R.id.tv_print));
        assertEquals(DownloadFileActivity.class, download.getClass());
        // The download must finish before the PDF screen is started, and this idle time allows for
        // it.
        Screens.idle(2000);
        // PdfRenderer has no native part under Robolectric: the screen it starts is checked, not opened
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        // The downloaded file has the same length as MINIMAL_PDF, so the whole body was written to
        // disk.
        assertEquals(MINIMAL_PDF.length(), new File(pdf.getStringExtra("fileName")).length());
        Activity video = MyTabSteps.tap(MyTabSteps.row(rows(bought), 3).findViewById(R.id.tv_print));
        assertEquals(VideoActivity.class, video.getClass());
        MyTabSteps.assertShows(video, "Mp4在线播放");

        // rate the first: an empty review is refused
        api.reply("/app_coursewareEvaluation/doAddCoursewareEvaluation", ok("\"ok\""));
        MyTabSteps.click(MyTabSteps.row(rows(bought), 1).findViewById(R.id.tv_evaluation));
        // Submitting the rating dialog while it is still empty is refused.
        MyTabSteps.tapInDialog("提交");
        assertEquals("评价内容不能为空", MyTabSteps.toast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).setText("Clear slides");
        MyTabSteps.tapInDialog("提交");
        Map<String, String> rated = api.last("/app_coursewareEvaluation/doAddCoursewareEvaluation").params;
        assertEquals("c1", rated.get("coursewareId"));
        assertEquals("Clear slides", rated.get("evaluationContent"));
        assertEquals("提交成功", MyTabSteps.toast());

        // the review of the second, and a follow-up to it
        api.reply("/app_coursewareEvaluation/doReadCoursewareEvaluation", ok("{\"id\":\"e2\",\"evaluationContent\":\"Nice poems\",\"evaluationContent2\":\"\"}"));
        api.reply("/app_coursewareEvaluation/doEditCoursewareEvaluation", ok("\"ok\""));
        // c2 has isevaluate 1, so its button opens the list of reviews, which is loaded by
        // coursewareId.
        Activity reviews = MyTabSteps.tap(MyTabSteps.row(rows(bought), 2).findViewById(R.id.tv_evaluation));
        assertEquals(EvaluateListActivity.class, reviews.getClass());
        assertEquals("c2", api.last("/app_coursewareEvaluation/doReadCoursewareEvaluation").params.get("coursewareId"));
        MyTabSteps.assertShows(reviews, "Nice poems");
        MyTabSteps.click(reviews.findViewById(R.id.dialog_comment_content));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_key_map_content)).setText("Read it twice");
        MyTabSteps.tapInDialog("发送");
        Map<String, String> followUp = api.last("/app_coursewareEvaluation/doEditCoursewareEvaluation").params;
        assertEquals("e2", followUp.get("id"));
        assertEquals("Read it twice", followUp.get("evaluationContent2"));

        // send the free platform courseware to my classes
        api.reply("/app_classRoom/doGetClassRoomList", ok("[{\"id\":\"k1\",\"className\":\"Class 1\"},{\"id\":\"k2\",\"className\":\"Class 2\"}]"));
        api.reply("/app_classroomCourseware/doAddClassroomCourseware2", ok("null"));
        // Send appears on row 1 only, the free platform item.
        MyTabSteps.click(MyTabSteps.withText(MyTabSteps.row(rows(bought), 1), "发送"));
        GridView classes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_mybuy_dialog);
        MyTabSteps.assertRows(classes, "Class 1", "Class 2");
        MyTabSteps.tapInDialog("确定");
        // Confirming with no class ticked is refused.
        assertEquals("请选择发送对象", MyTabSteps.toast());
        MyTabSteps.tapRow(classes, 1);
        MyTabSteps.tapRow(classes, 0); // a second class, ticked beside the first
        MyTabSteps.tapInDialog("确定");
        Map<String, String> sent = api.last("/app_classroomCourseware/doAddClassroomCourseware2").params;
        assertEquals("c1", sent.get("id"));
        // Class 2 was ticked first, yet the ids go out as k1,k2: they follow list order, not tap
        // order.
        assertEquals("k1,k2", sent.get("classIdsStr"));
        assertEquals("1001", sent.get("publisherId"));
        assertEquals("发送成功", MyTabSteps.toast());
    }

    /** A one-page PDF. */
    static final String MINIMAL_PDF = "%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 100 100]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n";
}
