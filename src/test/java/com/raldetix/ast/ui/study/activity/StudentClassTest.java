/*
 * Drives a student through the class screens on Robolectric, setting each server reply before the
 * tap that makes a screen ask for it. Every test starts from myClass, which logs in as user 1001
 * with the given userType and opens the study tab's classroom, then its "more" entry, to reach
 * ClassStudyActivity. From there the tests open the notices, the current homework, the homework
 * record and the classroom courseware. Each one checks the parameters the screens sent, read back
 * with api.last, and the texts, toasts, dialogs and next activities they produced.
 */
package com.raldetix.ast.ui.study.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.design.activity.Design3dActivity;
import com.raldetix.ast.ui.my.activity.design.VideoActivity;
import com.raldetix.ast.ui.study.StudyFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A student's class (userType 2 or 6): classmates, notices, homework, its record, the classroom courseware. */
@RunWith(RobolectricTestRunner.class)
public class StudentClassTest extends StudyFlow {
    /**
     * Every list in the study tab's default data is empty, so the tab loads with nothing in it.
     */
    static final String TAB = ok("{\"platformCoursewareList\":[],\"coursewareList\":[],\"trainList\":[],\"coachList\":[],\"myCoursewareList\":[]}");
    /**
     * The href value is left open: each caller appends the href and closes the object, so TASK +
     * "defult\"}" gives task j1 with href "defult".
     */
    static final String TASK = "{\"id\":\"j1\",\"title\":\"设计一把椅子\",\"content\":\"用三维设计\",\"filePath\":\"\",\"coursewareName\":\"家具设计\",\"href\":\"";

    /** From the start to ClassStudyActivity: the study tab's classroom, then "more". */
    ClassStudyActivity myClass(String userType) {
        // These replies are set before studyTab because the screens on the way to
        // ClassStudyActivity ask for them as they open. The two names are what the class grid must
        // show.
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_QiNiuToken/doGetTokenForFile", ok("\"token\"")); // StudyTaskActivity asks it first
        api.reply("/app_appUser/doGetUserList", ok("[{\"realname\":\"王小明\"},{\"realname\":\"李小红\"}]"));
        MainActivity main = studyTab("1001", userType);
        tap(main, R.id.ll_study_classroom);
        tap(main, R.id.tv_more);
        return next(ClassStudyActivity.class);
    }

    /**
     * Unwraps the pull-to-refresh wrapper so that rows and getAdapter work on the inner ListView.
     */
    static ListView list(android.app.Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void seesTheClassAndItsNotices() {
        ClassStudyActivity myClass = myClass("6");
        // The classmate list is requested with the same user id that was passed to studyTab.
        assertEquals("1001", api.last("/app_appUser/doGetUserList").params.get("userId"));
        assertEquals(Arrays.asList("王小明", "李小红"), rows(((PullToRefreshGridView) myClass.findViewById(R.id.pgv_class)).getRefreshableView()));

        // The second notice has an empty createTime, so the check below expects no date for it.
        // The first notice's createTime must show as "2025-12-14".
        api.reply("/app_classNotice/doReadClassNoticeListStu", ok("[{\"title\":\"明天春游\",\"content\":\"八点集合\",\"publisher\":\"张老师\",\"createTime\":\"1765670400000\"},"
                + "{\"title\":\"交作业\",\"content\":\"周五前\",\"publisher\":\"李老师\",\"createTime\":\"\"}]"));
        tap(myClass, R.id.ll_class_msg);
        StudyMsgActivity notices = next(StudyMsgActivity.class);
        assertEquals("1001", api.last("/app_classNotice/doReadClassNoticeListStu").params.get("userId"));
        assertTrue(has(notices, "查看通知"));
        assertTrue(rows(list(notices, R.id.plv_msg)).containsAll(Arrays.asList("明天春游", "八点集合", "张老师", "2025-12-14", "交作业", "李老师")));
    }

    /**
     * Each tap of ll_class_edit opens a fresh StudyTaskActivity for whichever reply is set at that
     * moment. A full href leads to Design3dActivity with that URL as jumpUrl. The href "defult"
     * returns to MainActivity on its design tab and finishes the task screen. A failed reply only
     * shows its message.
     */
    @Test
    public void theCurrentHomeworkStartsTheDesign() {
        ClassStudyActivity myClass = myClass("2");
        api.reply("/app_submitJob/doGetSubmitJobEditStu2", ok(TASK + "http://design.example/3d?job=j1\"}"));
        tap(myClass, R.id.ll_class_edit);
        StudyTaskActivity task = next(StudyTaskActivity.class);
        assertTrue(Screens.texts(task).containsAll(Arrays.asList("查看作业", "设计一把椅子", "用三维设计", "课程名称：家具设计", "任务开始")));
        tap(task, R.id.tv_task_start);
        assertEquals("http://design.example/3d?job=j1", next(Design3dActivity.class).getIntent().getStringExtra("jumpUrl"));

        api.reply("/app_submitJob/doGetSubmitJobEditStu2", ok(TASK + "defult\"}"));
        tap(myClass, R.id.ll_class_edit);
        task = next(StudyTaskActivity.class);
        tap(task, R.id.tv_task_start);
        MainActivity main = next(MainActivity.class);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_design)).isChecked());
        assertTrue(task.isFinishing());

        // The error message of the failed reply is toasted, and no task text is filled in.
        api.reply("/app_submitJob/doGetSubmitJobEditStu2", fail("0001070", "暂无作业"));
        tap(myClass, R.id.ll_class_edit);
        task = next(StudyTaskActivity.class);
        assertEquals("暂无作业", toast());
        assertTrue(!has(task, "设计一把椅子"));
    }

    /**
     * With an empty href the start button is hidden and only upload is offered. The submit screen
     * accepts at most three designs and sends them in the order they were picked.
     */
    @Test
    public void submitsUpToThreeOwnDesigns() {
        ClassStudyActivity myClass = myClass("2");
        api.reply("/app_submitJob/doGetSubmitJobEditStu2", ok(TASK + "\"}"));
        tap(myClass, R.id.ll_class_edit);
        StudyTaskActivity task = next(StudyTaskActivity.class);
        assertTrue(!task.findViewById(R.id.tv_task_start).isShown());
        // Four designs, one more than may be picked. Each row shows the name, then the big and
        // small category run together, as "家具椅子".
        api.reply("/app_designResult/doGetMyResultListForSubmitJob", ok("[{\"name\":\"椅子一\",\"bigCategoryName\":\"家具\",\"smallCategoryName\":\"椅子\",\"filePath\":\"d/1.stl\"},"
                + "{\"name\":\"椅子二\",\"bigCategoryName\":\"家具\",\"smallCategoryName\":\"椅子\",\"filePath\":\"d/2.stl\"},"
                + "{\"name\":\"桌子\",\"bigCategoryName\":\"家具\",\"smallCategoryName\":\"桌子\",\"filePath\":\"d/3.stl\"},"
                + "{\"name\":\"台灯\",\"bigCategoryName\":\"灯具\",\"smallCategoryName\":\"台灯\",\"filePath\":\"d/4.stl\"}]"));
        tap(task, R.id.tv_task_up);
        StudySubmitHomeworkActivity submit = next(StudySubmitHomeworkActivity.class);
        ListView designs = list(submit, R.id.submit_homework);
        assertTrue(rows(designs).containsAll(Arrays.asList("椅子一", "家具椅子", "台灯", "灯具台灯")));

        // Submitting with nothing picked is refused with a toast, before any dialog opens.
        tap(submit, R.id.tv_del);
        assertEquals("请选择作业", toast());
        View[] row = new View[4];
        for (int i = 0; i < 4; i++) {
            // Rows are built through the adapter, so each position is offset by the list's header
            // count. The fourth click, on 台灯, is refused.
            row[i] = designs.getAdapter().getView(i + designs.getHeaderViewsCount(), null, designs);
            row[i].findViewById(R.id.rl_body).performClick();
        }
        assertEquals("最多选择三个作业", toast());
        // The counter stays at 3 after the refused pick.
        assertTrue(has(submit, "3"));
        // This reply is set before confirming, because the dialog's positive button is what sends
        // the submission.
        api.reply("/app_submitJob/doSubmitJobForStudent", ok("\"\""));
        tap(submit, R.id.tv_del);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要确认提交？", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the submit response be handled before its parameters and toast are read.
        Screens.idle(100);
        Map<String, String> sent = api.last("/app_submitJob/doSubmitJobForStudent").params;
        assertEquals("j1", sent.get("id"));
        // The three picks fill designUrl, designUrl2 and designUrl3 in click order; d/4.stl is not
        // sent.
        assertEquals(Arrays.asList("d/1.stl", "d/2.stl", "d/3.stl"), Arrays.asList(sent.get("designUrl"), sent.get("designUrl2"), sent.get("designUrl3")));
        assertEquals("提交成功", toast());
        assertEquals(1, java.util.Collections.frequency(rows(designs), "台灯")); // the list is loaded anew, not appended to
    }

    /**
     * The three record rows differ in designUrl and comment: j1 has no design, j2 a commented .png
     * and j3 an uncommented .stl. Between them the rows show 任务上传, 已批改 and 待批改.
     */
    @Test
    public void readsTheHomeworkRecordAndASubmittedTask() {
        ClassStudyActivity myClass = myClass("2");
        api.reply("/app_submitJob/doReadSubmitJobListStu", ok("{\"rows\":["
                + "{\"id\":\"j1\",\"title\":\"设计一把椅子\",\"content\":\"用三维设计\",\"createTime\":1765670400000,\"filePath\":\"\",\"designUrl\":\"\",\"comment\":\"\",\"href\":\"http://design.example/3d\"},"
                + "{\"id\":\"j2\",\"title\":\"设计台灯\",\"content\":\"要能折叠\",\"createTime\":1765670400000,\"filePath\":\"\",\"designUrl\":\"http://files.example/lamp.png\",\"designType\":\".png\",\"comment\":\"很有创意\",\"href\":\"\"},"
                + "{\"id\":\"j3\",\"title\":\"设计书架\",\"content\":\"三层\",\"createTime\":1765670400000,\"filePath\":\"\",\"designUrl\":\"http://files.example/shelf.stl\",\"designType\":\".stl\",\"comment\":\"\",\"href\":\"\"}]}"));
        tap(myClass, R.id.ll_class_courseware);
        StudyTaskRecordActivity record = next(StudyTaskRecordActivity.class);
        assertEquals("1001", api.last("/app_submitJob/doReadSubmitJobListStu").params.get("studentId"));
        // Both the record list and the upload token were fetched over https.
        assertEquals("https https", api.last("/app_submitJob/doReadSubmitJobListStu").scheme + " " + api.last("/app_QiNiuToken/doGetTokenForFile").scheme);
        ListView tasks = list(record, R.id.plv_task);
        assertTrue(rows(tasks).containsAll(Arrays.asList("设计一把椅子", "任务上传", "设计台灯", "已批改", "设计书架", "待批改")));

        // Positions 1 to 3 hold j1 to j3 here. Tapping j1, which has nothing submitted, only shows
        // a toast pointing to the PC.
        tapRow(tasks, 1);
        assertEquals("请到pc端查看作业详情", toast());
        tapRow(tasks, 2);
        MyTaskActivity mine = next(MyTaskActivity.class);
        assertEquals("j2", mine.getIntent().getStringExtra("taskId"));
        assertTrue(has(mine, "老师评语：很有创意"));
        tapRow(tasks, 3);
        mine = next(MyTaskActivity.class);
        // For the .stl submission the bottom area is hidden and the download area is shown.
        assertTrue(!mine.findViewById(R.id.sv_bottom).isShown() && mine.findViewById(R.id.ll_download).isShown());
    }

    /**
     * The second courseware is an .mp3, and its accessory opens VideoActivity with the file URL. A
     * later visit with an empty list shows the empty view.
     */
    @Test
    public void opensTheClassroomCourseware() {
        ClassStudyActivity myClass = myClass("2");
        api.reply("/app_classroomCourseware/doReadClassroomCoursewareListStu", ok("["
                + "{\"title\":\"三维入门\",\"describe\":\"第一课\",\"publisher\":\"张老师\",\"createTime\":\"1765670400000\",\"fileUrl\":\"http://files.example/1.mp4\",\"fileType\":\".mp4\"},"
                + "{\"title\":\"三维进阶\",\"describe\":\"第二课\",\"publisher\":\"李老师\",\"createTime\":\"1765670400000\",\"fileUrl\":\"http://files.example/2.mp3\",\"fileType\":\".mp3\"}]"));
        tap(myClass, R.id.ll_class_push);
        WareRecordActivity wares = next(WareRecordActivity.class);
        assertEquals("1001", api.last("/app_classroomCourseware/doReadClassroomCoursewareListStu").params.get("userId"));
        ListView list = list(wares, R.id.lv_ware_record);
        assertTrue(rows(list).containsAll(Arrays.asList("三维入门", "第一课", "张老师", "三维进阶", "李老师")));
        // The accessory is clicked on the row built for item 1, the .mp3, offset by the header
        // count.
        list.getAdapter().getView(1 + list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_accessory).performClick();
        VideoActivity video = next(VideoActivity.class);
        assertEquals("http://files.example/2.mp3", video.getIntent().getStringExtra("filePath"));
        assertTrue(has(video, "Mp3在线播放"));

        // A second visit that gets an empty reply must show the empty view.
        api.reply("/app_classroomCourseware/doReadClassroomCoursewareListStu", ok("[]"));
        tap(myClass, R.id.ll_class_push);
        wares = next(WareRecordActivity.class);
        assertTrue(wares.findViewById(R.id.tv_empty).isShown());
    }
}
