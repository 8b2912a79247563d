/*
 * Drives a teacher account (user 4004, type 4) through the classroom screens under Robolectric.
 * Every server call is answered by a reply registered on api before the tap that fires it. Each
 * test starts with classes(), which stubs the learn defaults, the class list and the first class's
 * roster, then walks from MainActivity to ClassTeacherActivity. The tests check two things: the
 * parameters captured by api.last, and what the screens, toasts and finishing state show. The
 * static helpers reach into pull-to-refresh lists, grid checkboxes, edit texts and the most recent
 * popup.
 */
package com.raldetix.ast.ui.study.activity;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.study.StudyFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher's classes (userType 4): students, notices, homework with pictures, its record, grading, the courseware published. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest extends StudyFlow {
    /**
     * Learn defaults with every list empty, so the study tab opens without any section rows
     * getting in the way of the classroom entry.
     */
    static final String TAB = ok("{\"platformCoursewareList\":[],\"coursewareList\":[],\"trainList\":[],\"coachList\":[],\"myCoursewareList\":[]}");
    /**
     * Two classes in a fixed order. g1 is first, so the opening roster request and a homework with
     * checkbox 0 use g1, while position 1 means g2.
     */
    static final String CLASSES = ok("[{\"id\":\"g1\",\"className\":\"一班\"},{\"id\":\"g2\",\"className\":\"二班\"}]");

    /** From the start to ClassTeacherActivity: the study tab's classroom, then "more". */
    ClassTeacherActivity classes() {
        // Replies have to be in place before studyTab and the taps, because the screens send their
        // requests as they open. The roster reply answers the request made for the first class.
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_classRoom/doGetClassRoomList", CLASSES);
        api.reply("/app_appUser/doReadUserList", ok("[{\"realName\":\"王小明\"},{\"realName\":\"李小红\"}]"));
        // Signs in as 4004. That id comes back as userId and publisherId in every request the
        // teacher screens send below.
        MainActivity main = studyTab("4004", "4");
        tap(main, R.id.ll_study_classroom);
        tap(main, R.id.tv_more);
        return next(ClassTeacherActivity.class);
    }

    /**
     * Unwraps the pull-to-refresh wrapper so rows can be read and tapped on the inner ListView.
     */
    static ListView list(android.app.Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Builds row i's view from the grid's adapter and ticks its tv_tag checkbox. The notice and
     * homework tests rely on this tick reaching the class ids the screen sends as classIdsStr.
     */
    static void check(android.app.Activity a, int grid, int i) {
        GridView g = a.findViewById(grid);
        ((CheckBox) g.getAdapter().getView(i, null, g).findViewById(R.id.tv_tag)).setChecked(true);
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads from the popup Robolectric recorded last, so call it right after the tap that opens
     * the popup.
     */
    static View inPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void seesTheClassesAndTheirStudents() {
        ClassTeacherActivity teacher = classes();
        // The class list is asked for by the signed-in user, and the roster by the id of the first
        // class returned.
        assertEquals("4004", api.last("/app_classRoom/doGetClassRoomList").params.get("userId"));
        assertEquals("g1", api.last("/app_appUser/doReadUserList").params.get("gradeId"));
        assertTrue(has(teacher, "一班"));
        GridView students = ((PullToRefreshGridView) teacher.findViewById(R.id.pgv_class)).getRefreshableView();
        assertEquals(Arrays.asList("王小明", "李小红"), rows(students));

        // Registered before the switch, so the roster request for the second class gets a
        // one-student reply.
        api.reply("/app_appUser/doReadUserList", ok("[{\"realName\":\"赵小刚\"}]"));
        tap(teacher, R.id.ll_right);
        // The class switcher is a popup whose ListView is found by type, by searching the popup's
        // content with TrainTest.find.
        ListView classes = (ListView) TrainTest.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals(Arrays.asList("一班", "二班"), rows(classes));
        // The click goes to ll_body inside the row view built by the adapter. Idling then lets the
        // roster request and the grid refresh finish.
        classes.getAdapter().getView(1, null, classes).findViewById(R.id.ll_body).performClick();
        Screens.idle(100);
        assertEquals("g2", api.last("/app_appUser/doReadUserList").params.get("gradeId"));
        assertTrue(has(teacher, "二班"));
        // The same students GridView is refreshed in place and now shows only the new roster.
        assertEquals(Arrays.asList("赵小刚"), rows(students));
    }

    @Test
    public void sendsANoticeAndReadsTheHistory() {
        ClassTeacherActivity teacher = classes();
        tap(teacher, R.id.ll_class_msg);
        PushMsgActivity notice = next(PushMsgActivity.class);
        assertEquals(Arrays.asList("一班", "二班"), rows((GridView) notice.findViewById(R.id.gv_task)));
        // Validation runs in order, title first and then class choice. Neither refusal sends
        // anything, which the null from api.last below proves.
        tap(notice, R.id.tv_push);
        assertEquals("标题不能为空", toast());
        type(notice, R.id.tv_task_title, "家长会");
        type(notice, R.id.et_task_content, "周六上午九点");
        tap(notice, R.id.tv_push);
        assertEquals("请至少选择一个班级", toast());
        assertEquals(null, api.last("/app_classNotice/doAddClassNotice"));

        // Ticking position 1 selects g2, which is why classIdsStr is g2 in the request.
        check(notice, R.id.gv_task, 1);
        api.reply("/app_classNotice/doAddClassNotice", ok("\"\""));
        tap(notice, R.id.tv_push);
        Map<String, String> sent = api.last("/app_classNotice/doAddClassNotice").params;
        assertEquals(Arrays.asList("家长会", "周六上午九点", "g2", "4004"),
                Arrays.asList(sent.get("title"), sent.get("content"), sent.get("classIdsStr"), sent.get("publisherId")));
        assertEquals("发送成功", toast());
        // A successful send finishes the notice screen.
        assertTrue(notice.isFinishing());

        // Reopening gives a fresh PushMsgActivity, whose right-hand button leads to the notice
        // history.
        tap(teacher, R.id.ll_class_msg);
        notice = next(PushMsgActivity.class);
        api.reply("/app_classNotice/doReadClassNoticeList", ok("{\"rows\":[{\"title\":\"家长会\",\"content\":\"周六上午九点\",\"className\":\"二班\",\"createTime\":\"1765670400000\"},"
                + "{\"title\":\"停课\",\"content\":\"下雪停课\",\"className\":\"一班\",\"createTime\":\"1765670400000\"}]}"));
        tap(notice, R.id.tv_right);
        StudyMsgActivity history = next(StudyMsgActivity.class);
        assertEquals("4004", api.last("/app_classNotice/doReadClassNoticeList").params.get("publisherId"));
        assertTrue(has(history, "通知记录"));
        // Each notice row shows title, content and class name, plus createTime, a millisecond
        // timestamp, shown as a formatted date.
        assertTrue(rows(list(history, R.id.plv_msg)).containsAll(Arrays.asList("家长会", "二班", "停课", "下雪停课", "一班", "2025-12-14")));
    }

    @Test
    public void publishesHomeworkWithAPicture() throws Exception {
        // Writes a picture file into the public pictures folder for the album pick to offer. A few
        // bytes are enough; the test never decodes it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "chair.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The upload token is two colon-separated parts followed by a URL-safe Base64 JSON policy,
        // so the upload client can decode the policy it needs.
        String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"homework\",\"deadline\":4102444800}".getBytes("UTF-8"));
        api.reply("/app_QiNiuToken/doGetTokenForImage", ok("\"ak:sign:" + policy + "\""));
        // Canned answer for the /v2/query host lookup made before uploading. Both main and backup
        // host lists are filled in.
        api.reply("/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":{\"main\":[\"upload.qiniup.com\"],\"backup\":[\"upload.qiniup.com\"]},"
                + "\"src\":{\"main\":[\"up.qiniup.com\"],\"backup\":[\"up.qiniup.com\"]},\"old_acc\":{\"main\":[\"upload.qbox.me\"]},\"old_src\":{\"main\":[\"up.qbox.me\"]}}}");
        // The upload itself posts to "/". Its reply's fileName and fileType come back as fileUrl
        // and fileType in the homework request.
        api.reply("/", "{\"fileName\":\"teacher/chair.png\",\"fileType\":\".png\",\"originName\":\"chair.png\"}");
        ClassTeacherActivity teacher = classes();
        tap(teacher, R.id.ll_class_push);
        PushTaskActivity push = next(PushTaskActivity.class);

        GridView add = push.findViewById(R.id.gv_task_add);
        // The first cell of the add grid opens a picture-source popup. Choosing the album adds the
        // file written above.
        tapRow(add, 0);
        inPopup(R.id.tv_album).performClick();
        Screens.idle(100);
        assertEquals(1, add.getAdapter().getCount()); // the picture, and no more room
        type(push, R.id.tv_task_title, "设计椅子");
        type(push, R.id.et_task_content, "三条腿");
        check(push, R.id.gv_task, 0);
        type(push, R.id.et_course_name, "家具设计");

        // With isHave 0 the course name is refused with a toast, and the homework is not
        // published.
        api.reply("/app_schoolWorkTeacher/isHaveCoursewareName", ok("{\"isHave\":0}"));
        tap(push, R.id.tv_push);
        assertEquals("家具设计", api.last("/app_schoolWorkTeacher/isHaveCoursewareName").params.get("coursewareName"));
        assertEquals("课程名不存在", toast());

        // With isHave 1 publishing goes on: the picture upload first, then doAddSchoolWorkTeacher.
        api.reply("/app_schoolWorkTeacher/isHaveCoursewareName", ok("{\"isHave\":1}"));
        api.reply("/app_schoolWorkTeacher/doAddSchoolWorkTeacher", ok("\"\""));
        tap(push, R.id.tv_push);
        // The upload and the add request arrive after the tap rather than within it. The loop
        // idles up to 20 × 200 ms, about 4 s, until the add request is recorded.
        for (int i = 0; i < 20 && api.last("/app_schoolWorkTeacher/doAddSchoolWorkTeacher") == null; i++) {
            Screens.idle(200);
        }
        // The upload sends the original file name, under a key that starts with teacher/.
        assertEquals(Arrays.asList("chair.png"), api.last("/").fileNames);
        assertTrue(api.last("/").params.get("key").startsWith("teacher/"));
        Map<String, String> sent = api.last("/app_schoolWorkTeacher/doAddSchoolWorkTeacher").params;
        // Checkbox 0 selected g1. fileUrl and fileType repeat the upload reply, and coursewareName
        // is the name checked above.
        assertEquals(Arrays.asList("设计椅子", "三条腿", "teacher/chair.png", ".png", "g1", "4004", "家具设计"), Arrays.asList(sent.get("title"),
                sent.get("content"), sent.get("fileUrl"), sent.get("fileType"), sent.get("classIdsStr"), sent.get("publisherId"), sent.get("coursewareName")));
        assertEquals("发布成功", toast());
        assertTrue(push.isFinishing());
    }

    @Test
    public void followsATasksMembersAndGradesOne() {
        ClassTeacherActivity teacher = classes();
        // Two homework records, each with its class id. The members request takes both taskId and
        // classId from the tapped record.
        api.reply("/app_schoolWorkTeacher/doReadSchoolWorkTeacherList", ok("{\"rows\":[{\"id\":\"t1\",\"classId\":\"g1\",\"title\":\"设计椅子\",\"content\":\"三条腿\",\"className\":\"一班\",\"createTime\":\"1765670400000\"},"
                + "{\"id\":\"t2\",\"classId\":\"g2\",\"title\":\"设计台灯\",\"content\":\"能折叠\",\"className\":\"二班\",\"createTime\":\"1765670400000\"}]}"));
        tap(teacher, R.id.ll_class_edit);
        TaskRecordActivity record = next(TaskRecordActivity.class);
        assertTrue(rows(list(record, R.id.prl_task_record)).containsAll(Arrays.asList("设计椅子", "发布对象：一班", "设计台灯", "能折叠")));
        // Opened from ll_class_edit, a tapped record shows a toast pointing to the PC side. The
        // same screen opened from the push screen's ll_right leads to the members list instead.
        tapRow(list(record, R.id.prl_task_record), 1);
        assertEquals("请到pc端查看详情", toast());

        tap(teacher, R.id.ll_class_push);
        tap(next(PushTaskActivity.class), R.id.ll_right);
        record = next(TaskRecordActivity.class);
        assertEquals("4004", api.last("/app_schoolWorkTeacher/doReadSchoolWorkTeacherList").params.get("publisherId"));
        api.reply("/app_submitJob/doReadSubmitJobList", ok("{\"rows\":[{\"id\":\"s1\",\"studentName\":\"王小明\",\"designUrl\":\"\",\"comment\":\"\"},"
                + "{\"id\":\"s2\",\"studentName\":\"李小红\",\"designUrl\":\"http://files.example/c.png\",\"designType\":\".png\",\"comment\":\"\"},"
                + "{\"id\":\"s3\",\"studentName\":\"赵小刚\",\"designUrl\":\"http://files.example/c.stl\",\"designType\":\".stl\",\"comment\":\"很好\"}]}"));
        // Position 2 selects the second record (t2 in g2), as the assertions on taskId and classId
        // confirm.
        tapRow(list(record, R.id.prl_task_record), 2);
        ClassMemberActivity members = next(ClassMemberActivity.class);
        Map<String, String> sent = api.last("/app_submitJob/doReadSubmitJobList").params;
        assertEquals("t2", sent.get("taskId"));
        assertEquals("g2", sent.get("classId"));
        ListView rows = list(members, R.id.prl_list);
        // Each row's state comes from its fields: an empty designUrl reads as not handed in, a
        // design without a comment as ungraded, and one with a comment as graded.
        assertTrue(rows(rows).containsAll(Arrays.asList("王小明", "学生暂未上交作业", "李小红", "未批改", "赵小刚", "已批改")));
        // Position 1 is the student with no design, so tapping only gives a toast.
        tapRow(rows, 1);
        assertEquals("该生未上交作业", toast());

        // Position 2 is the ungraded submission s2. EditActivity receives that submission id under
        // the extra name taskId, and sends it back as id.
        tapRow(rows, 2);
        EditActivity edit = next(EditActivity.class);
        assertEquals("s2", edit.getIntent().getStringExtra("taskId"));
        // An empty comment is refused before any request is sent.
        tap(edit, R.id.tv_save);
        assertEquals("评语不能为空", toast());
        type(edit, R.id.et_comment, "结构合理");
        api.reply("/app_submitJob/doEditSubmitJob", ok("\"\""));
        tap(edit, R.id.tv_save);
        sent = api.last("/app_submitJob/doEditSubmitJob").params;
        assertEquals("s2", sent.get("id"));
        assertEquals("结构合理", sent.get("comment"));
        assertEquals("批阅成功", toast());
        // A successful save sets result code 3. Handing that result back to the members screen
        // makes it finish.
        assertEquals(3, shadowOf(edit).getResultCode());
        shadowOf(members).receiveResult(edit.getIntent(), 3, null);
        assertTrue(members.isFinishing());
    }

    @Test
    public void opensTheCoursewarePublished() {
        ClassTeacherActivity teacher = classes();
        api.reply("/app_classroomCourseware/doReadClassroomCoursewareList", ok("{\"rows\":["
                + "{\"title\":\"三维入门\",\"describe\":\"第一课\",\"className\":\"一班\",\"createTime\":\"1765670400000\",\"fileUrl\":\"http://files.example/1.pdf\",\"fileType\":\".pdf\"},"
                + "{\"title\":\"三维进阶\",\"describe\":\"第二课\",\"className\":\"二班\",\"createTime\":\"1765670400000\",\"fileUrl\":\"http://files.example/2.mp4\",\"fileType\":\".mp4\"}]}"));
        tap(teacher, R.id.ll_class_courseware);
        WareRecordActivity wares = next(WareRecordActivity.class);
        assertEquals("4004", api.last("/app_classroomCourseware/doReadClassroomCoursewareList").params.get("publisherId"));
        ListView list = list(wares, R.id.lv_ware_record);
        assertTrue(rows(list).containsAll(Arrays.asList("三维入门", "第一课", "一班", "三维进阶", "二班")));
        // Adding the header count makes the position point at the first data row, the PDF entry.
        // Its accessory view opens DownloadFileActivity with that row's fileUrl.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_accessory).performClick();
        assertEquals("http://files.example/1.pdf", next(DownloadFileActivity.class).getIntent().getStringExtra("fileUrl"));
    }
}
