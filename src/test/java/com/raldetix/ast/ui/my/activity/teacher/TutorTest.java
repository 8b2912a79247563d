/*
 * Robolectric tests drive the tutor screens reached from the My tab against a local ApiServer. The
 * tests register a canned reply per path before the step that sends that request, then read back
 * the request's params with api.last. Each test opens MyTutorActivity from its row and then works
 * through the new-tutor form, the edit screen of an approved record, or the bookings tabs.
 * pickTime sets the four wheels of whichever time picker opened last and confirms it, so a test
 * calls it right after the tap that opens a slot.
 */
package com.raldetix.ast.ui.my.activity.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTabSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.my.MyTabSteps.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Being a tutor: the tutor's form, its schedule, stopping, and the bookings to accept or refuse. */
@RunWith(RobolectricTestRunner.class)
public class TutorTest {
    /**
     * Path of the request that loads the tutor's own record. Each test's reply to it decides
     * whether the form opens empty or holds an approved record.
     */
    private static final String ISSUE = "/app_teacherReservation/doGetMyIssueForCoach";
    /**
     * Path of the bookings list request. Its status param selects the tab, as the last test
     * checks.
     */
    private static final String BOOKINGS = "/app_personalOrder/doReadPersonalOrderfankui";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        // Cleared before the default reply below is added, so each test starts from the same set
        // of replies.
        api.clear();
        // Opening MyTutorActivity requests the bookings at once, since the last test reads the
        // status right after opening. Every test therefore gets an empty list unless it replaces
        // this reply.
        api.reply(BOOKINGS, ok("[]"));
    }

    /** Picks a time in the time picker shown last (indexes of its four wheels) and confirms it. */
    private static void pickTime(int startHour, int startMinute, int endHour, int endMinute) {
        // Reads whichever dialog opened last, so a call must follow the tap that opens the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The NumberPickers are taken in view order as start hour, start minute, end hour and end
        // minute.
        List<NumberPicker> wheels = MyTabSteps.all(picker.getWindow().getDecorView(), NumberPicker.class);
        int[] values = {startHour, startMinute, endHour, endMinute};
        // Values are wheel indexes, not clock times. In these tests, 0,0,1,0 on a morning slot
        // reads 9:00-11:00 and 1,1,2,1 on a night slot reads 18:30-20:30.
        for (int i = 0; i < 4; i++) {
            wheels.get(i).setValue(values[i]);
        }
        // Confirming runs the screen's check. A start after the end is answered with a toast
        // instead of a slot.
        MyTabSteps.tapInDialog("确定");
    }

    private MyTutorActivity openTutor() {
        // The cast fails with a ClassCastException if the row opens any other screen.
        return (MyTutorActivity) MyTabSteps.openRow(R.id.tv_my_tutor);
    }

    @Test
    public void becomeATutorWithCategoriesIntroPricePhotosAndSlots() {
        // Every image picked below uploads under the name teacher/t.jpg, which is later expected
        // in imgNewName and productImgs.
        MyTabSteps.uploads(api, "teacher/t.jpg", "t.jpg");
        api.reply(ISSUE, ok("{\"mobile\":\"13900000000\"}"));
        // The first reply for this path is the top-level list, with Music first and Art second.
        api.reply("/app_teacherReservation/doGetCategoryForCoach", ok("[{\"id\":\"g1\",\"name\":\"Music\"},{\"id\":\"g2\",\"name\":\"Art\"}]"));
        Activity form = MyTabSteps.tap(openTutor(), R.id.tv_tutor_info);
        assertEquals(TutorInfoActivity1.class, form.getClass());
        MyTabSteps.assertShows(form, "13900000000");
        // Both the record request and the image token request must use https.
        assertEquals("https https", api.last(ISSUE).scheme + " " + api.last("/app_QiNiuToken/doGetTokenForImage").scheme);

        MyTabSteps.click(form.findViewById(R.id.tv_sure));
        // Submitting before any category is chosen is refused with a toast asking for the first
        // category.
        assertEquals("请选择分类一", MyTabSteps.toast());

        MyTabSteps.click(form.findViewById(R.id.rl_type1));
        // The reply is swapped to sub-categories before Art is picked, because picking a top
        // category sends this same path with bigCategoryId.
        api.reply("/app_teacherReservation/doGetCategoryForCoach", ok("[{\"id\":\"s1\",\"name\":\"Piano\"},{\"id\":\"s2\",\"name\":\"Violin\"}]"));
        // Row 1 of the popup's first list is Art (g2), the second entry of the reply.
        MyTabSteps.click(MyTabSteps.row(MyTabSteps.all(MyTabSteps.popup(), ListView.class).get(0), 1).findViewById(R.id.ll_body));
        assertEquals("g2", api.last("/app_teacherReservation/doGetCategoryForCoach").params.get("bigCategoryId"));
        MyTabSteps.click(form.findViewById(R.id.rl_type2));
        // The same popup pattern picks row 1 of the sub-categories, Violin (s2).
        MyTabSteps.click(MyTabSteps.row(MyTabSteps.all(MyTabSteps.popup(), ListView.class).get(0), 1).findViewById(R.id.ll_body));
        MyTabSteps.assertShows(form, "Art", "Violin");
        ((EditText) form.findViewById(R.id.ed_introduction)).setText("Ten years on stage");
        ((EditText) form.findViewById(R.id.et_price)).setText("120");

        // a Monday morning slot: a start later than the end is refused, then 9:00-11:00
        MyTabSteps.click(form.findViewById(R.id.tv_mon_morning));
        // Indexes 2,0,0,0 put the start after the end, so the slot is refused.
        pickTime(2, 0, 0, 0);
        assertEquals("开始时间不能大于结束时间，请重新选择", MyTabSteps.toast());
        // The next pick, 0,0,1,0, sets Monday morning to 9:00-11:00.
        pickTime(0, 0, 1, 0);
        MyTabSteps.click(form.findViewById(R.id.tv_sunday_night));
        pickTime(1, 1, 2, 1);
        MyTabSteps.assertShows(form, "9:00-11:00", "18:30-20:30");

        // the tutor's photo and two detail photos
        MyTabSteps.click(form.findViewById(R.id.iv_addimage));
        MyTabSteps.tapInPopup("相册");
        GridView photos = form.findViewById(R.id.rv_pic);
        MyTabSteps.click(MyTabSteps.row(photos, 0).findViewById(R.id.iv_task_add));
        MyTabSteps.tapInPopup("相册");
        // Once a photo has been picked through row 0, the grid's adapter reports two entries.
        assertEquals(2, photos.getAdapter().getCount());

        api.reply("/app_teacherReservation/doAddTeacherReservation", ok("null"));
        MyTabSteps.click(form.findViewById(R.id.tv_sure));
        // The wait is long enough for the uploads and the save to finish before the sent params
        // are read.
        Screens.idle(3000);
        Map<String, String> sent = api.last("/app_teacherReservation/doAddTeacherReservation").params;
        assertEquals("g2", sent.get("bigCategory"));
        assertEquals("s2", sent.get("smallCategory"));
        assertEquals("Ten years on stage", sent.get("teacherDetail"));
        assertEquals("120", sent.get("price"));
        assertEquals("teacher/t.jpg", sent.get("imgNewName"));
        assertEquals("[{\"fileName\":\"teacher/t.jpg\",\"originName\":\"origin.jpg\"}]", sent.get("productImgs"));
        // Slots are sent in the order they were picked. Monday morning goes as day 2 with timeType
        // 1, and Sunday night as day 1 with timeType 3. totalHour is the span in hours: 11:00
        // minus 9:00 gives 2.0.
        assertEquals("[{\"day\":\"2\",\"timeType\":\"1\",\"timeDetail\":\"9:00,11:00\",\"totalHour\":\"2.0\"},"
                + "{\"day\":\"1\",\"timeType\":\"3\",\"timeDetail\":\"18:30,20:30\",\"totalHour\":\"2.0\"}]", sent.get("listTeacherArrange"));
    }

    @Test
    public void anApprovedTutorChangesTheScheduleThenStops() {
        // The fixture is an approved record (reviewState 1) with id r1, the Art/Violin categories
        // and one unreserved Monday morning slot.
        api.reply(ISSUE, ok("{\"reviewState\":\"1\",\"mobile\":\"13900000000\",\"productImages\":[{\"imageUrl\":\"http://img.example/p.png\",\"imageOriginName\":\"p.png\"}],"
                + "\"teacherArranges\":[{\"day\":\"2\",\"timeType\":\"1\",\"timeDetail\":\"9:00,11:00\",\"isReserve\":\"0\"}],"
                + "\"teacherReservation\":{\"id\":\"r1\",\"bigCategoryId\":\"g2\",\"bigCategoryName\":\"Art\",\"smallCategoryId\":\"s2\",\"smallCategoryName\":\"Violin\","
                + "\"price\":120.0,\"teacherDetail\":\"Ten years on stage\",\"teacherImgUrl\":\"http://img.example/t.png\"}}"));
        Activity info = MyTabSteps.tap(openTutor(), R.id.tv_tutor_info);
        // The stored price shows as 120.0, the record's double formatted as it is.
        MyTabSteps.assertShows(info, "Art", "Violin", "9:00-11:00", "Ten years on stage", "120.0");
        Activity edit = MyTabSteps.tap(info, R.id.tv_edit);
        assertEquals(TutorInfoEditActivity.class, edit.getClass());
        // The info screen hands the record id to the edit screen as the recordId extra.
        assertEquals("r1", edit.getIntent().getStringExtra("recordId"));
        MyTabSteps.assertShows(edit, "Art", "Violin", "9:00-11:00", "13900000000");

        MyTabSteps.click(edit.findViewById(R.id.tv_wednesday_afternoon));
        // Wednesday afternoon with indexes 0,0,2,0 reads 12:00-15:00, a span of 3.0 hours.
        pickTime(0, 0, 2, 0);
        api.reply("/app_teacherReservation/doModifyTeacherArrange", ok("null"));
        MyTabSteps.click(edit.findViewById(R.id.tv_sure));
        Map<String, String> sent = api.last("/app_teacherReservation/doModifyTeacherArrange").params;
        assertEquals("r1", sent.get("id"));
        // The existing slot is kept and the new one appended. Wednesday is sent as day 4 and
        // afternoon as timeType 2.
        assertEquals("[{\"day\":\"2\",\"timeType\":\"1\",\"timeDetail\":\"9:00,11:00\",\"totalHour\":\"2.0\"},"
                + "{\"day\":\"4\",\"timeType\":\"2\",\"timeDetail\":\"12:00,15:00\",\"totalHour\":\"3.0\"}]", sent.get("listTeacherArrange"));
        // Saving moves on to the info screen.
        assertEquals(TutorInfoActivity1.class, Screens.next().getClass());

        // A fresh edit screen gets the same intent, so stopping still sends recordId r1.
        Activity again = Screens.open(TutorInfoEditActivity.class, edit.getIntent());
        // The first stop attempt fails, and the server's message is shown as a toast.
        api.reply("/app_teacherReservation/doCancelTutorship", MyTabSteps.fail("有未完成的预约"));
        MyTabSteps.click(again.findViewById(R.id.tv_cancelcoach));
        assertEquals("有未完成的预约", MyTabSteps.toast());
        api.reply("/app_teacherReservation/doCancelTutorship", ok("null"));
        // The second attempt succeeds, sends id r1, opens the info screen and finishes the edit
        // screen.
        MyTabSteps.click(again.findViewById(R.id.tv_cancelcoach));
        assertEquals("r1", api.last("/app_teacherReservation/doCancelTutorship").params.get("id"));
        assertEquals(TutorInfoActivity1.class, Screens.next().getClass());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aSlotReopenedAndConfirmedKeepsItsTime() {
        // This fixture has one slot and bare category ids, which is enough for the edit screen.
        api.reply(ISSUE, ok("{\"reviewState\":\"1\",\"teacherArranges\":[{\"day\":\"2\",\"timeType\":\"1\",\"timeDetail\":\"9:00,11:00\",\"isReserve\":\"0\"}],"
                + "\"teacherReservation\":{\"id\":\"r1\",\"bigCategoryId\":\"g2\",\"smallCategoryId\":\"s2\",\"price\":120.0}}"));
        Activity edit = MyTabSteps.tap(MyTabSteps.tap(openTutor(), R.id.tv_tutor_info), R.id.tv_edit);
        MyTabSteps.click(edit.findViewById(R.id.tv_mon_morning));
        // The picker is confirmed without moving any wheel.
        MyTabSteps.tapInDialog("确定");
        api.reply("/app_teacherReservation/doModifyTeacherArrange", ok("null"));
        MyTabSteps.click(edit.findViewById(R.id.tv_sure));
        // The reopened slot keeps 9:00-11:00 and is sent once, not twice.
        assertEquals("[{\"day\":\"2\",\"timeType\":\"1\",\"timeDetail\":\"9:00,11:00\",\"totalHour\":\"2.0\"}]",
                api.last("/app_teacherReservation/doModifyTeacherArrange").params.get("listTeacherArrange"));
    }

    @Test
    public void bookingsInThreeTabsAreAcceptedOrRefused() {
        String two = "[{\"id\":\"o1\",\"name\":\"Xiao Ming\",\"mobile\":\"13700000001\",\"provinceName\":\"Jiangsu\",\"cityName\":\"Nanjing\",\"areaName\":\"Gulou\","
                + "\"trainTimeDetail\":\"2026-12-20\",\"trainTimeStr\":\"9:00-11:00\",\"trainTimeTypeStr\":\"上午\"},"
                + "{\"id\":\"o2\",\"name\":\"Xiao Hong\",\"mobile\":\"13700000002\",\"provinceName\":\"Jiangsu\",\"cityName\":\"Suzhou\",\"areaName\":\"Gusu\","
                + "\"trainTimeDetail\":\"2026-12-21\",\"trainTimeStr\":\"14:00-16:00\",\"trainTimeTypeStr\":\"下午\"}]";
        api.reply(BOOKINGS, ok(two));
        MyTutorActivity tutor = openTutor();
        ListView rows = ((PullToRefreshListView) tutor.findViewById(R.id.prl_myBooking)).getRefreshableView();
        // The tab shown on opening asks for status 2.
        assertEquals("2", api.last(BOOKINGS).params.get("status"));
        MyTabSteps.assertShows(tutor, "我是导师");
        // The address is built as area, city and province with no separator. The time is
        // trainTimeStr followed by trainTimeTypeStr.
        MyTabSteps.assertRows(rows, "Xiao Ming", "电话：13700000001", "地址：GulouNanjingJiangsu", "2026-12-20", "9:00-11:00上午", "接受", "拒绝", "Xiao Hong");

        api.reply("/app_personalOrder/acceptCoachOrder", ok("null"));
        // Row 1 holds o1 and row 2 holds o2, as the ids sent on accept and refuse show.
        MyTabSteps.click(MyTabSteps.row(rows, 1).findViewById(R.id.tv_accept));
        assertEquals("o1", api.last("/app_personalOrder/acceptCoachOrder").params.get("id"));
        // A failed refuse still sends the id and shows the server's message as a toast.
        api.reply("/app_personalOrder/refuseCoachOrder", MyTabSteps.fail("订单已取消"));
        MyTabSteps.click(MyTabSteps.row(rows, 2).findViewById(R.id.tv_refuse));
        assertEquals("o2", api.last("/app_personalOrder/refuseCoachOrder").params.get("id"));
        assertEquals("订单已取消", MyTabSteps.toast());

        MyTabSteps.click(tutor.findViewById(R.id.tv_yjs1));
        // This tab asks for status 3. The reply is still the two bookings, and the rows now show
        // the accepted label.
        assertEquals("3", api.last(BOOKINGS).params.get("status"));
        MyTabSteps.assertRows(rows, "Xiao Ming", "已接受");
        api.reply(BOOKINGS, ok("[]"));
        MyTabSteps.click(tutor.findViewById(R.id.tv_yjj1));
        // The third tab asks for status 4, and the empty reply shows the no-data text.
        assertEquals("4", api.last(BOOKINGS).params.get("status"));
        MyTabSteps.assertShows(tutor, "暂无数据");
    }
}
