/*
 * Walks a student from the study tab's tutor list to a paid booking on Robolectric, setting each
 * server reply before the tap that asks for it and checking the parameters the screens sent.
 * StudyOrderActivity filters tutors by two-level category, sort order and keyword, and keeps the
 * keyword when it loads later pages. TutorInfoActivity shows a tutor's timetable and lets only
 * selectable days and slots be picked. The picked slot goes to doTeacherReservation2, whose reply
 * fills ConfirmList2Activity; that screen saves the order and opens ConfirmPayActivity. One test
 * builds the confirm screen directly from a bean to check the phone-verification detour.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.study.StudyFlow;
import com.raldetix.ast.ui.study.bean.TrainBean;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tutors: StudyOrderActivity's filters, TutorInfoActivity's timetable and slots, booking through ConfirmList2Activity. */
@RunWith(RobolectricTestRunner.class)
public class TutorTest extends StudyFlow {
    /**
     * The tab's coachList holds one tutor; all other lists are empty.
     */
    static final String TAB = ok("{\"platformCoursewareList\":[],\"coursewareList\":[],\"trainList\":[],\"myCoursewareList\":[],"
            + "\"coachList\":[{\"id\":\"r1\",\"name\":\"辅导一\",\"price\":\"50\",\"salesVolume\":\"6\"}]}");
    /**
     * Two tutors. The tests tap position 1 to open r2, 吴老师, priced 80.
     */
    static final String TUTORS = ok("{\"teacherReservationList\":[{\"id\":\"r1\",\"teacherName\":\"周老师\",\"price\":\"50\",\"salesVolume\":\"6\"},"
            + "{\"id\":\"r2\",\"teacherName\":\"吴老师\",\"price\":\"80\",\"salesVolume\":\"7\"}]}");
    /**
     * Detail for r2: timeType 1 and 3 show as 上午 and 晚上. Of its two days only 2026-12-14 can be
     * picked, with slot a1 open and slot a9 closed.
     */
    static final String TUTOR = ok("{\"collectionId\":\"\",\"likeId\":\"\",\"teacherReservation\":{\"id\":\"r2\",\"publisherName\":\"吴老师\",\"price\":\"80\","
            + "\"salesVolume\":\"7\",\"likeNum\":\"4\",\"evaluationNum\":\"1\",\"teacherDetail\":\"十年教龄\"},"
            + "\"teacherArranges\":[{\"day\":\"2\",\"timeType\":\"1\",\"timeDetail\":\"08:00,10:00\"},{\"day\":\"7\",\"timeType\":\"3\",\"timeDetail\":\"19:00,21:00\"}],"
            + "\"productImageList\":[{\"filePath\":\"http://img.example/r.png\"}],"
            + "\"weekMaps\":[{\"date\":\"2026-12-14\",\"week\":\"周一\",\"weekCanSelect\":\"1\",\"timeMaps\":[{\"teacherArrangeId\":\"a1\",\"time\":\"1\",\"timeDetail\":\"08:00,10:00\",\"timeCanSelect\":\"1\"},"
            + "{\"teacherArrangeId\":\"a9\",\"time\":\"2\",\"timeDetail\":\"14:00,16:00\",\"timeCanSelect\":\"0\"}]},"
            + "{\"date\":\"2026-12-15\",\"week\":\"周二\",\"weekCanSelect\":\"0\",\"timeMaps\":[]}]}");

    /**
     * Goes through the study tab's tutor entry and its "more" link to reach the full list.
     */
    static StudyOrderActivity tutors(com.raldetix.ast.ui.MainActivity main) {
        tap(main, R.id.ll_study_order);
        tap(main, R.id.tv_more);
        return next(StudyOrderActivity.class);
    }

    /**
     * Returns the inner grid of the pull-to-refresh wrapper, for rows and tapRow.
     */
    static GridView grid(StudyOrderActivity tutors) {
        return ((PullToRefreshGridView) tutors.findViewById(R.id.pr_study_order)).getRefreshableView();
    }

    /**
     * Prices are shown with two decimals, as "50.00", and sales as "6人已付款".
     */
    @Test
    public void findsATutorByCategorySortAndKeyword() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_teacherReservation/doReadTeacherReservationList", TUTORS);
        api.reply("/app_teacherReservation/doGetCategoryForCoach", ok("[{\"id\":\"k1\",\"name\":\"数学\"},{\"id\":\"k2\",\"name\":\"物理\"}]"));
        StudyOrderActivity tutors = tutors(studyTab("1001", "2"));
        assertTrue(rows(grid(tutors)).containsAll(Arrays.asList("周老师", "50.00", "6人已付款", "吴老师", "80.00")));

        tap(tutors, R.id.ll_order_class);
        // The subcategory reply is set after the menu opens but before the first-level pick. That
        // pick is what requests subcategories, with bigCategoryId k2.
        api.reply("/app_teacherReservation/doGetCategoryForCoach", ok("[{\"id\":\"s1\",\"name\":\"力学\"},{\"id\":\"s2\",\"name\":\"电学\"}]"));
        TrainTest.pick(1);
        assertEquals("k2", api.last("/app_teacherReservation/doGetCategoryForCoach").params.get("bigCategoryId"));
        // Picking the first subcategory, s1, reloads the list with both category levels and shows
        // 力学 on the filter.
        TrainTest.pick(0);
        Map<String, String> sent = api.last("/app_teacherReservation/doReadTeacherReservationList").params;
        assertEquals("k2", sent.get("bigCategory"));
        assertEquals("s1", sent.get("smallCategory"));
        assertTrue(has(tutors, "力学"));

        tap(tutors, R.id.ll_order_sort);
        // The fifth sort entry sends orderSort 6, not its index 4.
        TrainTest.pick(4);
        assertEquals("6", api.last("/app_teacherReservation/doReadTeacherReservationList").params.get("orderSort"));

        // An empty result for the keyword must show the empty view.
        api.reply("/app_teacherReservation/doReadTeacherReservationList", ok("{\"teacherReservationList\":[]}"));
        tap(tutors, R.id.rl_search);
        ((EditText) TrainTest.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("物理");
        tapDialog("搜索");
        assertEquals("物理", api.last("/app_teacherReservation/doReadTeacherReservationList").params.get("keyword"));
        assertTrue(tutors.findViewById(R.id.tv_empty).isShown());
    }

    /**
     * Books slot a1 of tutor r2 on 2026-12-14 and pays for it. A closed day and a closed slot are
     * refused along the way. The booking reply alone fills the confirm screen.
     */
    @Test
    public void booksASlotOfATutorAndPaysForIt() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_teacherReservation/doReadTeacherReservationList", TUTORS);
        api.reply("/app_teacherReservation/doGetTeacherReservationDetail", TUTOR);
        StudyOrderActivity tutors = tutors(studyTab("1001", "2"));
        tapRow(grid(tutors), 1);
        TutorInfoActivity tutor = next(TutorInfoActivity.class);
        assertEquals("r2", api.last("/app_teacherReservation/doGetTeacherReservationDetail").params.get("teacherReservationId"));
        // The timeDetail "08:00,10:00" is shown as "08:00-10:00".
        assertTrue(Screens.texts(tutor).containsAll(Arrays.asList("吴老师", "80.00", "销量：7", "点赞：4", "十年教龄", "用户评价(1)",
                "周一", "上午", "晚上", "08:00-10:00", "19:00-21:00", "2026-12-14")));

        // With no slot picked, the cart is refused before any booking request is made.
        tap(tutor, R.id.ll_info_cart);
        assertEquals("请选择时间段", toast());
        GridView week = tutor.findViewById(R.id.gv_week);
        // Position 1 is 2026-12-15, whose weekCanSelect is 0.
        tapRow(week, 1);
        assertEquals("当前不可选", toast());
        tapRow(week, 0);
        GridView day = tutor.findViewById(R.id.gv_day);
        // The day grid lists each slot's time and raw timeDetail for the picked day.
        assertEquals(Arrays.asList("1", "08:00,10:00", "2", "14:00,16:00"), rows(day));
        // Slot a9 has timeCanSelect 0.
        tapRow(day, 1);
        assertEquals("当前不可选", toast());
        tapRow(day, 0);

        // With mobileVerify 0, the confirm screen saves without the phone step that the next test
        // exercises.
        api.reply("/app_teacherReservation/doTeacherReservation2", ok("{\"mobileVerify\":\"0\",\"teacherArrangeId\":\"a1\",\"date\":\"2026-12-14\",\"week\":\"周一\","
                + "\"timeTypeStr\":\"上午\",\"timeDetail\":\"08:00-10:00\",\"totalHour\":\"2\","
                + "\"personalInfor\":{\"provinceName\":\"浙江\",\"cityName\":\"杭州\",\"areaName\":\"西湖区\",\"street\":\"文三路1号\"},"
                + "\"teacherReservation\":{\"id\":\"r2\",\"price\":\"80\",\"publisher\":\"吴老师\"}}"));
        tap(tutor, R.id.ll_info_cart);
        Map<String, String> sent = api.last("/app_teacherReservation/doTeacherReservation2").params;
        assertEquals("r2", sent.get("id"));
        assertEquals("a1", sent.get("teacherArrangeId"));
        assertEquals("2026-12-14", sent.get("date"));
        // timeType is the picked slot's time value, 1.
        assertEquals("1", sent.get("timeType"));
        ConfirmList2Activity confirm = next(ConfirmList2Activity.class);
        // The address is the four personalInfor parts joined together. The total, 160.00, is the
        // price 80 times totalHour 2.
        assertTrue(Screens.texts(confirm).containsAll(Arrays.asList("浙江杭州西湖区文三路1号", "吴老师", "辅导时间：2026-12-14 上午 08:00-10:00",
                "时长：2", "80.00", "160.00")));

        // surplusMoney 100 must appear as 100.00 on the pay screen, next to the 160.00 order.
        api.reply("/app_teacherReservation/doSaveOrderForTeacherReservation2", ok("{\"idStrs\":\"o6\",\"surplusMoney\":\"100\","
                + "\"orders\":[{\"orderNo\":\"NO6\",\"productName\":\"一对一辅导\",\"totalPrice\":\"160\",\"category\":\"6\"}]}"));
        tap(confirm, R.id.tv_buy_order);
        sent = api.last("/app_teacherReservation/doSaveOrderForTeacherReservation2").params;
        assertEquals("a1", sent.get("teacherArrangeId"));
        assertEquals("1", sent.get("timeType"));
        ConfirmPayActivity pay = next(ConfirmPayActivity.class);
        // The pay screen is given type 6, the same value the saved order carries as its category.
        assertEquals("6", pay.getIntent().getStringExtra("type"));
        assertTrue(Screens.texts(pay).containsAll(Arrays.asList("共1笔订单", "160.00", "100.00", "NO6")));
    }

    /**
     * Builds the booking bean by hand with mobileVerify 1 and opens the confirm screen directly
     * from it, so no tutor screens are needed.
     */
    @Test
    public void aPhoneVerifiedFromTheOrderLetsTheBookingGoThrough() {
        TrainBean.BodyBean body = new Gson().fromJson("{\"mobileVerify\":\"1\",\"teacherArrangeId\":\"a1\",\"date\":\"2026-12-14\","
                + "\"timeTypeStr\":\"上午\",\"totalHour\":\"2\",\"personalInfor\":{},\"teacherReservation\":{\"id\":\"r2\",\"price\":\"80\"}}", TrainBean.BodyBean.class);
        ConfirmList2Activity confirm = Screens.open(ConfirmList2Activity.class, new Intent().putExtra("body", body));
        // While the phone is unverified, the buy button opens PerfectInfoActivity with
        // activityType 3 instead of saving.
        tap(confirm, R.id.tv_buy_order);
        assertEquals("3", next(PerfectInfoActivity.class).getIntent().getStringExtra("activityType"));
        EventBus.getDefault().post(new RefreshMobileVerify("4")); // as PerfectInfoActivity posts once the phone is verified
        // After the event, the same button saves the order.
        tap(confirm, R.id.tv_buy_order);
        assertEquals("a1", api.last("/app_teacherReservation/doSaveOrderForTeacherReservation2").params.get("teacherArrangeId"));
    }

    @Test
    public void theNextPageOfASearchKeepsTheKeyword() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_teacherReservation/doReadTeacherReservationList", TUTORS);
        StudyOrderActivity tutors = tutors(studyTab("1001", "2"));
        // Ten rows fill the grid before it is pulled up for the next page.
        api.reply("/app_teacherReservation/doReadTeacherReservationList", ok("{\"teacherReservationList\":["
                + String.join(",", Collections.nCopies(10, "{\"id\":\"r1\",\"teacherName\":\"周老师\",\"price\":\"50\",\"salesVolume\":\"6\"}")) + "]}"));
        tap(tutors, R.id.rl_search);
        ((EditText) TrainTest.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("物理");
        tapDialog("搜索");
        // Pulling up loads page 2, which must still carry the keyword typed into the search
        // dialog.
        com.raldetix.ast.ui.shop.ShopSteps.pull((PullToRefreshGridView) tutors.findViewById(R.id.pr_study_order), true);
        Map<String, String> sent = api.last("/app_teacherReservation/doReadTeacherReservationList").params;
        assertEquals("2", sent.get("pageNo"));
        assertEquals("物理", sent.get("keyword"));
    }

    @Test
    public void aSlotPickedInOneWeekIsNotBookedOnAnother() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_teacherReservation/doReadTeacherReservationList", TUTORS);
        // Makes 2026-12-15 selectable with its own open slot b1, so switching to that day is
        // allowed and its slot list is not empty.
        api.reply("/app_teacherReservation/doGetTeacherReservationDetail", TUTOR.replace("\"weekCanSelect\":\"0\",\"timeMaps\":[]",
                "\"weekCanSelect\":\"1\",\"timeMaps\":[{\"teacherArrangeId\":\"b1\",\"time\":\"3\",\"timeDetail\":\"19:00,21:00\",\"timeCanSelect\":\"1\"}]"));
        tapRow(grid(tutors(studyTab("1001", "2"))), 1);
        TutorInfoActivity tutor = next(TutorInfoActivity.class);
        GridView week = tutor.findViewById(R.id.gv_week);
        tapRow(week, 0);
        GridView day = tutor.findViewById(R.id.gv_day);
        tapRow(day, 0); // a1 on 2026-12-14
        tapRow(week, 1); // 2026-12-15, no slot picked there
        tap(tutor, R.id.ll_info_cart);
        assertEquals("请选择时间段", toast());
        // No booking was sent: last finds no request to that path.
        assertEquals(null, api.last("/app_teacherReservation/doTeacherReservation2"));
    }
}
