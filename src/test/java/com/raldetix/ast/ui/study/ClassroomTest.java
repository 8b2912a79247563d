/*
 * Drives the study tab's online classroom list with ApiServer replies. classroom builds a
 * default-data reply in which only myCoursewareList is filled. Its three rows' file types decide
 * which screen the study button opens. The first row's isevaluate decides whether that row offers
 * a review or reads one. classroomTab signs in through StudyFlow.studyTab and switches to the
 * classroom, and tests tap views inside rows taken fresh from the adapter.
 */
package com.raldetix.ast.ui.study;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.activity.design.EvaluateListActivity;
import com.raldetix.ast.ui.my.activity.design.VideoActivity;
import com.raldetix.ast.ui.my.activity.order.PdfViewActivity;
import com.raldetix.ast.ui.study.activity.DownloadFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study tab's online classroom: studying a pdf, mp4 or mp3, reviewing a courseware, reading a review. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest extends StudyFlow {
    /**
     * firstIsEvaluated goes in unescaped as the first row's isevaluate. "0" leaves that row
     * offering a review. "1" makes all three rows read-review rows, which the second test relies
     * on after its submit.
     */
    static String classroom(String firstIsEvaluated) {
        return ok("{\"platformCoursewareList\":[],\"coursewareList\":[],\"trainList\":[],\"coachList\":[],\"myCoursewareList\":["
                + "{\"id\":\"m1\",\"name\":\"课堂讲义\",\"fileType\":\"pdf\",\"filePath\":\"http://www.courseware-mall.example/notes.pdf\",\"className\":\"一班\",\"isevaluate\":\"" + firstIsEvaluated + "\"},"
                + "{\"id\":\"m2\",\"name\":\"课堂视频\",\"fileType\":\"mp4\",\"filePath\":\"http://files.example/v.mp4\",\"className\":\"一班\",\"isevaluate\":\"1\"},"
                + "{\"id\":\"m3\",\"name\":\"课堂音频\",\"fileType\":\"mp3\",\"filePath\":\"http://files.example/a.mp3\",\"className\":\"二班\",\"isevaluate\":\"1\"}]}");
    }

    /**
     * rv_study is searched for only in the study fragment's own view, because other tabs reuse the
     * id. The inner ListView holds the adapter and the header.
     */
    static ListView list(MainActivity main) {
        return ((PullToRefreshListView) tab(main).findViewById(R.id.rv_study)).getRefreshableView();
    }

    /** Taps a view of the classroom's row i (header row not counted). */
    static void tapInRow(MainActivity main, int i, int id) {
        ListView list = list(main);
        // getView builds a new row instead of using one on screen, so the row does not have to be
        // laid out. Adding the header count maps i = 0 to the first courseware, m1.
        list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).findViewById(id).performClick();
        Screens.idle(100);
    }

    MainActivity classroomTab() {
        // User type 2 is used because StudyTabTest shows that types 1 and 3 cannot enter the
        // classroom.
        MainActivity main = studyTab("1001", "2");
        tap(main, R.id.ll_study_classroom);
        return main;
    }

    @Test
    public void studiesAPdfAVideoAndASound() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", classroom("0"));
        // Answers the download of the first row's file, whose URL path is /notes.pdf.
        api.reply("/notes.pdf", "%PDF-1.4 notes");
        MainActivity main = classroomTab();
        assertTrue(rows(list(main)).containsAll(Arrays.asList("课堂讲义", "pdf", "一班", "课堂视频", "mp4", "课堂音频", "二班", "评价课程", "查看评价")));

        // Rows run 0 pdf, 1 mp4, 2 mp3. Both media types open VideoActivity, which shows the
        // format it plays.
        tapInRow(main, 1, R.id.tv_start_study);
        VideoActivity video = next(VideoActivity.class);
        assertEquals("http://files.example/v.mp4", video.getIntent().getStringExtra("filePath"));
        assertTrue(has(video, "Mp4在线播放"));
        tapInRow(main, 2, R.id.tv_start_study);
        assertTrue(has(next(VideoActivity.class), "Mp3在线播放"));

        tapInRow(main, 0, R.id.tv_start_study);
        DownloadFileActivity download = next(DownloadFileActivity.class);
        assertTrue(has(download, "notes.pdf"));
        // Half a second lets the download finish so DownloadFileActivity can start the viewer.
        Screens.idle(500);
        // The downloaded pdf goes to PdfViewActivity (Robolectric has no PdfRenderer to open it with).
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The saved file keeps the URL's last segment as its name and sits in a CKDownload folder.
        assertTrue(viewer.getStringExtra("fileName").endsWith("/CKDownload/notes.pdf"));
    }

    @Test
    public void reviewsACoursewareAndReadsAnExistingReview() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", classroom("0"));
        MainActivity main = classroomTab();
        // On a row not yet reviewed, tv_current opens the review dialog. On a reviewed row it
        // opens EvaluateListActivity, as the end of this test shows.
        tapInRow(main, 0, R.id.tv_current);
        assertTrue(dialog().contains("评价"));
        tapDialog("提交");
        assertEquals("评价内容不能为空", toast());
        // The empty review is refused before any request is made, so nothing has been recorded for
        // the add endpoint.
        assertEquals(null, api.last("/app_coursewareEvaluation/doAddCoursewareEvaluation"));

        // Both replies are set before the submit: the add succeeds, and a reload returns the first
        // row as reviewed.
        api.reply("/app_coursewareEvaluation/doAddCoursewareEvaluation", ok("\"e1\""));
        api.reply("/app_teacherReservation/doGetLearnDefaultData", classroom("1"));
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).setText("很好懂");
        tapDialog("提交");
        Map<String, String> sent = api.last("/app_coursewareEvaluation/doAddCoursewareEvaluation").params;
        assertEquals("很好懂", sent.get("evaluationContent"));
        assertEquals("m1", sent.get("coursewareId"));
        assertEquals("课堂讲义", sent.get("coursewareName"));
        assertEquals("1", sent.get("type"));
        // An empty text list means the latest dialog is no longer showing.
        assertTrue(dialog().isEmpty());
        // The first row's label has changed to match the two rows that were already reviewed.
        assertEquals(Arrays.asList("查看评价", "查看评价", "查看评价"), reviews(main));

        api.reply("/app_coursewareEvaluation/doReadCoursewareEvaluation2", ok("{\"id\":\"e1\",\"evaluationContent\":\"很好懂\",\"evaluationContent2\":\"\"}"));
        tapInRow(main, 0, R.id.tv_current);
        EvaluateListActivity reviews = next(EvaluateListActivity.class);
        assertEquals("m1", api.last("/app_coursewareEvaluation/doReadCoursewareEvaluation2").params.get("coursewareId"));
        assertTrue(has(reviews, "很好懂"));
    }

    /**
     * The loop range leaves out header and footer views, so index 0 of the result is the first
     * courseware.
     */
    static java.util.List<String> reviews(MainActivity main) {
        ListView list = list(main);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((android.widget.TextView) row.findViewById(R.id.tv_current)).getText().toString());
        }
        return texts;
    }
}
