/*
 * Exercises the offline training flow as user 1001 of type 2. It covers the list with its area,
 * category, sort and keyword filters; the detail page with its like and catalogue; and enrolment
 * through confirmation to payment. Every request is answered by a reply registered on api first.
 * Assertions check both the parameters the screens sent and the texts they show. The static
 * helpers pick, tapAdapterRow and find are also used by the teacher and tutor tests for
 * drop-downs, adapter rows and views located by type.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.activity.address.AddrSelectedActivity;
import com.raldetix.ast.ui.study.StudyFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline trainings: StudyTrainActivity's filters, TrainningDetailActivity, and enrolling through ConfirmListActivity. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest extends StudyFlow {
    /**
     * Learn defaults holding a single training, so the training section of the study tab has
     * content.
     */
    static final String TAB = ok("{\"platformCoursewareList\":[],\"coursewareList\":[],\"coachList\":[],\"myCoursewareList\":[],"
            + "\"trainList\":[{\"id\":\"t1\",\"name\":\"培训一\",\"price\":\"100\",\"salesVolume\":\"4\"}]}");
    /**
     * Two list rows. Position 1 is t2, the training detail() opens.
     */
    static final String TRAINS = ok("{\"rows\":[{\"id\":\"t1\",\"teacherName\":\"李老师培训\",\"price\":\"100\",\"salesVolume\":\"4\"},"
            + "{\"id\":\"t2\",\"teacherName\":\"赵老师培训\",\"price\":\"200\",\"salesVolume\":\"5\"}]}");
    /**
     * Detail for t2 with likeStatus 0, so the like tap adds a like. Its two-entry schedule feeds
     * the catalogue screen.
     */
    static final String DETAIL = ok("{\"id\":\"t2\",\"name\":\"乐高培训\",\"price\":\"200\",\"enrolledNum\":\"9\",\"likeNum\":\"3\",\"evaluationNum\":\"2\","
            + "\"detail\":\"周末两天\",\"publisherName\":\"乐高中心\",\"likeStatus\":\"0\",\"collectionStatus\":\"0\",\"productImageList\":[\"http://img.example/t.png\"],"
            + "\"listCurriculumSchedule\":[{\"className\":\"搭建\",\"date\":\"2026-12-19\",\"time\":\"9:00\"},{\"className\":\"编程\",\"date\":\"2026-12-20\",\"time\":\"14:00\"}]}");

    /**
     * Follows the route every study section uses: the section entry, its more link, then the
     * activity that was started.
     */
    static StudyTrainActivity trains(MainActivity main) {
        tap(main, R.id.ll_study_train);
        tap(main, R.id.tv_more);
        return next(StudyTrainActivity.class);
    }

    static GridView grid(StudyTrainActivity trains) {
        return ((PullToRefreshGridView) trains.findViewById(R.id.pgv_train)).getRefreshableView();
    }

    /** Taps row i of the drop-down list that the screen shows last. */
    static void pick(int i) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once if the last tap opened no popup, instead of clicking a popup left over
        // from earlier.
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.lv1);
        // performItemClick, with a null view and the id equal to the position, fires the list's
        // item listener without building row views. Idling lets the follow-up request and popup
        // change run.
        list.performItemClick(null, i, i);
        Screens.idle(100);
    }

    static void tapAdapterRow(AdapterView<?> list, int i) {
        // Builds row i from the adapter and clicks that view itself, for lists whose click
        // handling sits on the row view.
        list.getAdapter().getView(i, null, list).performClick();
        Screens.idle(100);
    }

    /**
     * All three replies go in before navigating, because the list and detail requests fire as
     * their screens start.
     */
    TrainningDetailActivity detail() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_teacherReservation/doReadTrainList", TRAINS);
        api.reply("/app_teacherReservation/doGetTrainDetail", DETAIL);
        StudyTrainActivity trains = trains(studyTab("1001", "2"));
        tapRow(grid(trains), 1);
        return next(TrainningDetailActivity.class);
    }

    @Test
    public void findsATrainingByRegionCategorySortAndKeyword() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_teacherReservation/doReadTrainList", TRAINS);
        api.reply("/app_productCategory/doReadProductCategoryList", ok("{\"rows\":[{\"id\":\"k1\",\"name\":\"机器人\"},{\"id\":\"k2\",\"name\":\"编程\"}]}"));
        StudyTrainActivity trains = trains(studyTab("1001", "2"));
        // The category list is loaded on start with category 7, the value the like request also
        // sends for trainings.
        assertEquals("7", api.last("/app_productCategory/doReadProductCategoryList").params.get("category"));
        // Prices show with two decimals, and sales volume with a paid-count suffix.
        assertTrue(rows(grid(trains)).containsAll(Arrays.asList("李老师培训", "100.00", "4人已付款", "赵老师培训", "200.00")));

        // One reply serves all three picker levels: province position 0, then city position 1
        // (3301), whose id becomes the parentId of the area request.
        api.reply("/app_codeAreas/doReadAreasList", ok("[{\"id\":\"33\",\"areaName\":\"浙江\"},{\"id\":\"3301\",\"areaName\":\"杭州\"}]"));
        tap(trains, R.id.ll_order_area);
        AddrSelectedActivity addr = next(AddrSelectedActivity.class);
        tapAdapterRow((ListView) addr.findViewById(R.id.lv_province), 0);
        tapAdapterRow((ListView) addr.findViewById(R.id.lv_city), 1);
        tapAdapterRow((ListView) addr.findViewById(R.id.lv_area), 1);
        assertEquals("3301", api.last("/app_codeAreas/doReadAreasList").params.get("parentId"));
        // The picker's result is handed to the list screen explicitly. The screen then reloads
        // with provinceId 33 and areaId 3301 and shows the chosen city.
        shadowOf(trains).receiveResult(addr.getIntent(), shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
        Screens.idle(100);
        Map<String, String> sent = api.last("/app_teacherReservation/doReadTrainList").params;
        assertEquals("33", sent.get("provinceId"));
        assertEquals("3301", sent.get("areaId"));
        assertTrue(has(trains, "杭州"));

        tap(trains, R.id.ll_order_class);
        // Must be registered before the first pick, because picking a big category requests its
        // subcategories with parentId.
        api.reply("/app_productCategory/doReadProductCategoryList", ok("{\"rows\":[{\"id\":\"s1\",\"name\":\"图形编程\"},{\"id\":\"s2\",\"name\":\"代码编程\"}]}"));
        pick(1);
        assertEquals("k2", api.last("/app_productCategory/doReadProductCategoryList").params.get("parentId"));
        // The second pick chooses subcategory s2. The list reloads with both the big and the small
        // category.
        pick(1);
        sent = api.last("/app_teacherReservation/doReadTrainList").params;
        assertEquals("k2", sent.get("bigCategory"));
        assertEquals("s2", sent.get("smallCategory"));
        assertTrue(has(trains, "代码编程"));

        tap(trains, R.id.ll_order_sort);
        // Sort position 3 is sent as orderSort 4 and labelled as price from low to high.
        pick(3);
        assertEquals("4", api.last("/app_teacherReservation/doReadTrainList").params.get("orderSort"));
        assertTrue(has(trains, "价格从低到高"));

        // An empty result lets the test check that the empty view replaces the grid.
        api.reply("/app_teacherReservation/doReadTrainList", ok("{\"rows\":[]}"));
        tap(trains, R.id.rl_search);
        android.app.Dialog search = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) find(search.getWindow().getDecorView(), EditText.class)).setText(" 乐高 ");
        tapDialog("搜索");
        assertEquals("乐高", api.last("/app_teacherReservation/doReadTrainList").params.get("keyword"));
        assertTrue(trains.findViewById(R.id.tv_empty).isShown());
        assertTrue(!trains.findViewById(R.id.pgv_train).isShown());
    }

    /**
     * Depth-first search that returns the first view of the given type, the starting view
     * included, or null if none matches.
     */
    static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View v = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void looksAtATrainingAndItsCatalogue() {
        TrainningDetailActivity detail = detail();
        // The detail is requested for the tapped row, t2.
        assertEquals("t2", api.last("/app_teacherReservation/doGetTrainDetail").params.get("teacherReservationId"));
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("乐高培训", "200.00", "报名数：9", "点赞数：3", "乐高中心", "周末两天", "用户评价(2)")));
        api.reply("/app_like/doLikeAdd", ok("\"l1\""));
        tap(detail, R.id.ll_info_praise);
        assertEquals("已点赞", toast());
        // The like request for a training carries category 7.
        assertEquals("7", api.last("/app_like/doLikeAdd").params.get("category"));
        tap(detail, R.id.ll_course_menu);
        CourseCatalogActivity catalog = next(CourseCatalogActivity.class);
        assertTrue(rows((ListView) catalog.findViewById(R.id.lv_list)).containsAll(Arrays.asList("搭建", "2026-12-19", "9:00", "编程", "14:00")));
    }

    @Test
    public void enrolsInATrainingAndPaysForIt() {
        TrainningDetailActivity detail = detail();
        // A failure reply shows its message as a toast, and no confirm screen is opened.
        api.reply("/app_teacherReservation/doTeacherReservation1", fail("0001060", "您已报名该培训"));
        tap(detail, R.id.ll_info_cart);
        assertEquals("您已报名该培训", toast());

        // A success reply with mobileVerify 0 opens the confirm list, which joins province, city,
        // area and address into one line and lists the schedule.
        api.reply("/app_teacherReservation/doTeacherReservation1", ok("{\"mobileVerify\":\"0\",\"teacherReservation\":{\"id\":\"t2\",\"provinceName\":\"浙江\",\"cityName\":\"杭州\","
                + "\"areaName\":\"西湖区\",\"address\":\"文三路1号\",\"price\":\"200\"},"
                + "\"curriculumSchedules\":[{\"className\":\"搭建\",\"dateStr\":\"12月19日\",\"time\":\"9:00\"},{\"className\":\"编程\",\"dateStr\":\"12月20日\",\"time\":\"14:00\"}]}"));
        tap(detail, R.id.ll_info_cart);
        assertEquals("t2", api.last("/app_teacherReservation/doTeacherReservation1").params.get("id"));
        ConfirmListActivity confirm = next(ConfirmListActivity.class);
        assertTrue(Screens.texts(confirm).containsAll(Arrays.asList("浙江杭州西湖区文三路1号", "200.00", "搭建", "12月19日", "编程", "14:00")));

        // The saved order gives idStrs o7 and a balance of 300. The pay screen shows one order of
        // 200 against that balance.
        api.reply("/app_teacherReservation/doSaveOrderForTeacherReservation1", ok("{\"idStrs\":\"o7\",\"surplusMoney\":\"300\","
                + "\"orders\":[{\"orderNo\":\"NO7\",\"productName\":\"乐高培训\",\"totalPrice\":\"200\",\"category\":\"7\"}]}"));
        tap(confirm, R.id.tv_buy_order);
        assertEquals("t2", api.last("/app_teacherReservation/doSaveOrderForTeacherReservation1").params.get("id"));
        ConfirmPayActivity pay = next(ConfirmPayActivity.class);
        assertTrue(Screens.texts(pay).containsAll(Arrays.asList("共1笔订单", "200.00", "300.00", "NO7")));

        // isHavePayPassword answering "1" leads to the password prompt. After the password is
        // typed, doOrderPay2 carries the saved idStrs and the success screen opens with type 7.
        api.reply("/app_appUser/isHavePayPassword", ok("\"1\""));
        api.reply("/app_order/doOrderPay2", ok("\"\""));
        api.reply("/app_order/doOrderPaySuccess2", ok("[]"));
        tap(pay, R.id.tv_pay);
        typePassword("123456");
        assertEquals("o7", api.last("/app_order/doOrderPay2").params.get("idStrs"));
        Intent done = next(com.raldetix.ast.ui.shop.activity.PaySuccessActivity.class).getIntent();
        assertEquals("7", done.getStringExtra("type"));
    }
}
