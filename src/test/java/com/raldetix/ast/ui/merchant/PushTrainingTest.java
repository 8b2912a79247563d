/*
 * Covers publishing a training course from a paid training contract. A row action on the
 * dashboard's training tab opens PushTrainingActivity, which loads the top-level categories. The
 * test then picks a category pair and a province, city and area from popup lists, adds pictures,
 * fills each class through the date and time dialogs, and submits. New courses go to doAddTrain;
 * rejected ones open through tv_opr2, load doGetTrainDetail first and resubmit to doEditTrain.
 * Each popup list is answered by a reply queued just before the tap that asks for it.
 */
package com.raldetix.ast.ui.merchant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.merchant.Merchant.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a training course under a paid training contract (PushTrainingActivity). */
@RunWith(RobolectricTestRunner.class)
public class PushTrainingTest {
    private static final String LIST = "/app_contractInfo/doReadContractInfoList";
    private static final String AREAS = "/app_codeAreas/doReadAreasList";
    private static final String CATEGORIES = "/app_productCategory/doReadProductCategoryList";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        clear(api);
    }

    /** The dashboard's training tab with the row, and the screen that the row's action opens. */
    private Activity[] fromTrainingRow(String row, int action) {
        Activity dashboard = dashboard(api, rows(row));
        // Switching tab sends a new list request; it is read back before the row is tapped, so the
        // row belongs to the training list.
        tap(dashboard, R.id.tv_pxyw);
        sent(api, LIST);
        tap(rowAt(dashboard, 0), action);
        Activity push = Screens.next();
        assertEquals(PushTrainingActivity.class, push.getClass());
        return new Activity[]{dashboard, push};
    }

    /** Picks the row of the list in the popup window shown last (categories and areas). */
    private static void pick(int position) {
        // The latest popup is taken, because picking a category or a province opens a new popup
        // for the next level.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_lv);
        // Position and id are passed as the same value, since the screen's handler only needs the
        // position.
        list.performItemClick(null, position, position);
        Screens.idle(0);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills a class of the schedule as a user does: the date picker, the time dialog, the name, then leaves the row. */
    private static void schedule(View row, int day, int fromHour, int toHour, String name, View next) {
        // Focusing the date field opens the DatePickerDialog that is read next.
        row.findViewById(R.id.et_select_date).requestFocus();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March. Day 1 is later sent as riqi "2030-3-1",
        // with no zero padding.
        date.updateDate(2030, 2, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        row.findViewById(R.id.et_select_time).requestFocus();
        Dialog time = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.time_picker, R.id.time_picker2}) {
            TimePicker picker = (TimePicker) time.findViewById(id);
            picker.setHour(id == R.id.time_picker ? fromHour : toHour);
            // The minute is set to 1 and then to 30, so the last set is always a change from the
            // current value. Hours 9 and 11 then give shijian "9:30-11:30".
            picker.setMinute(1);
            picker.setMinute(30);
        }
        time.findViewById(R.id.time_sure).performClick();
        Screens.idle(0);
        EditText course = (EditText) row.findViewById(R.id.et_course_name);
        course.requestFocus();
        course.setText(name);
        // Moving focus to next is what leaves the row; the name is typed only after the field has
        // gained focus.
        next.requestFocus();
        Screens.idle(0);
    }

    @Test
    public void trainingIsPublishedWithItsPicturesAndSchedule() {
        // Both uploaded files answer with train/pic.jpg, so imgUrl and every entry of productImgs
        // carry that one value.
        uploads(api, "train/pic.jpg", "a_cover.jpg", "b_room.jpg");
        api.reply(CATEGORIES, ok("{\"rows\":[{\"id\":\"c1\",\"name\":\"艺术\"},{\"id\":\"c2\",\"name\":\"体育\"}]}"));
        Activity[] screens = fromTrainingRow(row("3", "3", "1", "1", "", "", "0"), R.id.tv_opr);
        Activity push = screens[1];
        // On open, the screen asks for categories with category 7.
        assertEquals("7", sent(api, CATEGORIES).params.get("category"));
        assertTrue(Screens.texts(push).containsAll(Arrays.asList("发布培训", "51ck3", "2", "300.00", "请选择省")));
        tap(push, R.id.btn_sure);
        // The category is the first field checked, so it is refused before any other field.
        assertEquals("请选择分类", toast());

        // This second reply answers the sub-category request. pick(0) takes 艺术 (c1) from the first
        // list and sends parentId c1, and pick(1) then takes 绘画 from this reply.
        api.reply(CATEGORIES, ok("{\"rows\":[{\"id\":\"c11\",\"name\":\"钢琴\"},{\"id\":\"c12\",\"name\":\"绘画\"}]}"));
        tap(push, R.id.rl_commodity_type);
        pick(0);
        assertEquals("c1", sent(api, CATEGORIES).params.get("parentId"));
        pick(1);
        type(push, R.id.et_training_course, "张老师");
        api.reply(AREAS, ok("[{\"id\":\"110000\",\"areaName\":\"北京\"},{\"id\":\"310000\",\"areaName\":\"上海\"}]"));
        tap(push, R.id.rl_province);
        sent(api, AREAS);
        pick(0);
        api.reply(AREAS, ok("[{\"id\":\"110100\",\"areaName\":\"北京市\"}]"));
        tap(push, R.id.rl_city);
        // Each level asks for its children by the id just picked: city by 110000 here, and area by
        // 110100 below. pick(1) then chooses 西城区, 110102.
        assertEquals("110000", sent(api, AREAS).params.get("parentId"));
        pick(0);
        api.reply(AREAS, ok("[{\"id\":\"110101\",\"areaName\":\"东城区\"},{\"id\":\"110102\",\"areaName\":\"西城区\"}]"));
        tap(push, R.id.rl_area);
        assertEquals("110100", sent(api, AREAS).params.get("parentId"));
        pick(1);
        assertTrue(Screens.texts(push).containsAll(Arrays.asList("绘画", "北京", "北京市", "西城区")));
        type(push, R.id.et_detailAddr, "西单大街1号");
        type(push, R.id.et_introduction, "少儿绘画启蒙");
        type(push, R.id.et_detail, "小班教学");
        type(push, R.id.et_person_num, "20");
        type(push, R.id.et_price, "99");
        ((GridView) push.findViewById(R.id.mgv_pic)).performItemClick(null, 0, 0);
        popupTap("相册");
        ((GridView) push.findViewById(R.id.mgv_pic2)).performItemClick(null, 0, 0);
        popupTap("相册");
        // After one pick, the room grid counts 3 items; the sorted upload names below show which
        // files the two picks sent.
        assertEquals(3, ((GridView) push.findViewById(R.id.mgv_pic2)).getAdapter().getCount());
        tap(push, R.id.btn_sure);
        // Everything except the schedule is filled, so the refusal names the class date.
        assertEquals("课程日期不能为空", toast());

        ListView classes = (ListView) push.findViewById(R.id.mlv_course_num);
        // The schedule shows two rows, matching the "2" in the texts checked on open.
        assertEquals(2, classes.getChildCount());
        // The first row is left by focusing the second row's date field, and the second row by
        // focusing the price field.
        schedule(classes.getChildAt(0), 1, 9, 11, "线条", classes.getChildAt(1).findViewById(R.id.et_select_date));
        schedule(classes.getChildAt(1), 8, 14, 16, "色彩", push.findViewById(R.id.et_price));
        api.reply("/app_contractInfo/doAddTrain", ok("\"\"").replace("成功", "提交成功"));
        tap(push, R.id.btn_sure);
        Map<String, String> sent = sent(api, "/app_contractInfo/doAddTrain").params;
        List<String> uploaded = new ArrayList<>();
        for (ApiServer.Request r : api.requests()) {
            if (r.path.equals("/")) uploaded.addAll(r.fileNames);
        }
        // Sorting makes the check independent of the order in which the upload requests were
        // recorded.
        Collections.sort(uploaded);
        assertEquals("[a_cover.jpg, a_cover.jpg, b_room.jpg]", uploaded.toString());
        assertEquals("3", sent.get("contractId"));
        assertEquals("51ck3", sent.get("contractCode"));
        assertEquals("1", sent.get("isFree"));
        assertEquals("2", sent.get("courseTotal"));
        // The categories are sent by name, not by the c1 and c12 ids.
        assertEquals("艺术", sent.get("bigCategory"));
        assertEquals("绘画", sent.get("smallCategory"));
        assertEquals("张老师", sent.get("teacherName"));
        assertEquals("110000", sent.get("provinceId"));
        assertEquals("110100", sent.get("cityId"));
        assertEquals("110102", sent.get("areaId"));
        assertEquals("西城区", sent.get("areaName"));
        assertEquals("西单大街1号", sent.get("address"));
        assertEquals("train/pic.jpg", sent.get("imgUrl"));
        assertEquals("train/pic.jpg,train/pic.jpg", sent.get("productImgs"));
        assertEquals("20", sent.get("maxTotal"));
        assertEquals("99", sent.get("price"));
        assertEquals("2002", sent.get("publisherId"));
        // Each class becomes one JSON object. The date is year-month-day without padding, and the
        // time is from and to hour with :30.
        assertEquals("[{\"riqi\":\"2030-3-1\",\"shijian\":\"9:30-11:30\",\"classname\":\"线条\"},"
                + "{\"riqi\":\"2030-3-8\",\"shijian\":\"14:30-16:30\",\"classname\":\"色彩\"}]", sent.get("listCurriculumSchedule"));
        assertEquals("提交成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(push).getResultCode());
        assertTrue(push.isFinishing());
        Activity dashboard = screens[0];
        // The result is handed back by hand, as in the ad tests.
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The reload asks for condition 2, so the dashboard stays on the training tab.
        assertEquals("2", sent(api, LIST).params.get("condition"));
    }

    @Test
    public void rejectedTrainingIsPublishedAgainFromItsDetail() {
        // Queued before the row tap, because the screen loads the detail on open. The class date
        // comes as a number string that the screen is expected to show as 2030-01-01.
        api.reply("/app_contractInfo/doGetTrainDetail", ok("{\"teacherReservation\":{\"id\":\"t9\",\"bigCategory\":\"c1\","
                + "\"bigCategoryName\":\"艺术\",\"smallCategory\":\"c12\",\"smallCategoryName\":\"绘画\",\"teacherName\":\"张老师\","
                + "\"provinceId\":\"110000\",\"provinceName\":\"北京\",\"cityId\":\"110100\",\"cityName\":\"北京市\",\"areaId\":\"110101\","
                + "\"areaName\":\"东城区\",\"address\":\"东四1号\",\"trainProfile\":\"少儿绘画启蒙\",\"teacherDetail\":\"小班教学\","
                + "\"imgUrl\":\"http://img.example/cover.jpg\",\"maxTotal\":\"20\",\"price\":\"99\"},\"contractInfo\":{\"auditStatus\":\"2\"},"
                + "\"productImageList\":[{\"filePath\":\"http://img.example/r1.jpg\"},{\"filePath\":\"http://img.example/r2.jpg\"}],"
                + "\"listCurriculumSchedule\":[{\"id\":\"k1\",\"classname\":\"线条\",\"riqi\":\"1893499200000\",\"shijian\":\"9:30-11:30\"}]}"));
        Activity push = fromTrainingRow(row("4", "3", "1", "1", "2", "", "1"), R.id.tv_opr2)[1];
        assertEquals("4", sent(api, "/app_contractInfo/doGetTrainDetail").params.get("contractInfoId"));
        // The stored date is expected in display form, and it is sent back in that form in the
        // edit request.
        assertTrue(Screens.texts(push).containsAll(Arrays.asList("绘画", "北京", "北京市", "东城区", "东四1号", "线条", "2030-01-01")));
        type(push, R.id.et_price, "120");
        api.reply("/app_contractInfo/doEditTrain", fail("培训名称重复"));
        tap(push, R.id.btn_sure);
        Map<String, String> sent = sent(api, "/app_contractInfo/doEditTrain").params;
        assertEquals("t9", sent.get("id"));
        assertEquals("4", sent.get("contractId"));
        // The cover and room pictures are resent as their existing URLs, comma-joined, without
        // uploading again.
        assertEquals("http://img.example/cover.jpg", sent.get("imgUrl"));
        assertEquals("http://img.example/r1.jpg,http://img.example/r2.jpg", sent.get("productImgs"));
        assertEquals("120", sent.get("price"));
        // The untouched area keeps the detail's id, 110101.
        assertEquals("110101", sent.get("areaId"));
        assertEquals("[{\"riqi\":\"2030-01-01\",\"shijian\":\"9:30-11:30\",\"classname\":\"线条\"}]", sent.get("listCurriculumSchedule"));
        assertEquals("培训名称重复", toast());
        // A refused edit toasts the server's message and leaves the screen open.
        assertTrue(!push.isFinishing());
    }

    @Test
    public void rejectedTrainingWithAnUndatedClassIsSentWithItsCategory() {
        // Same detail as above, except that the class has an empty date and only one room picture.
        api.reply("/app_contractInfo/doGetTrainDetail", ok("{\"teacherReservation\":{\"id\":\"t9\",\"bigCategory\":\"c1\","
                + "\"bigCategoryName\":\"艺术\",\"smallCategory\":\"c12\",\"smallCategoryName\":\"绘画\",\"teacherName\":\"张老师\","
                + "\"provinceId\":\"110000\",\"provinceName\":\"北京\",\"cityId\":\"110100\",\"cityName\":\"北京市\",\"areaId\":\"110101\","
                + "\"areaName\":\"东城区\",\"address\":\"东四1号\",\"trainProfile\":\"少儿绘画启蒙\",\"teacherDetail\":\"小班教学\","
                + "\"imgUrl\":\"http://img.example/cover.jpg\",\"maxTotal\":\"20\",\"price\":\"99\"},\"contractInfo\":{\"auditStatus\":\"2\"},"
                + "\"productImageList\":[{\"filePath\":\"http://img.example/r1.jpg\"}],"
                + "\"listCurriculumSchedule\":[{\"id\":\"k1\",\"classname\":\"线条\",\"riqi\":\"\",\"shijian\":\"9:30-11:30\"}]}"));
        Activity push = fromTrainingRow(row("4", "3", "1", "1", "2", "", "1"), R.id.tv_opr2)[1];
        sent(api, "/app_contractInfo/doGetTrainDetail");
        ListView classes = (ListView) push.findViewById(R.id.mlv_course_num);
        // The empty date must be filled through the dialogs, because the refusal seen earlier says
        // the class date must not be empty.
        schedule(classes.getChildAt(0), 1, 9, 11, "线条", push.findViewById(R.id.et_price));
        api.reply("/app_contractInfo/doEditTrain", fail("培训名称重复"));
        tap(push, R.id.btn_sure);
        Map<String, String> sent = sent(api, "/app_contractInfo/doEditTrain").params;
        // Even when loaded from the detail, the categories are sent by name rather than by the c1
        // and c12 ids.
        assertEquals("艺术", sent.get("bigCategory"));
        assertEquals("绘画", sent.get("smallCategory"));
        // The date picked in the dialog replaces the empty one, as "2030-3-1".
        assertEquals("[{\"riqi\":\"2030-3-1\",\"shijian\":\"9:30-11:30\",\"classname\":\"线条\"}]", sent.get("listCurriculumSchedule"));
    }
}
