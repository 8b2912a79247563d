/*
 * Opens a contract's detail screen from the dashboard row's action button and checks what the
 * screen shows. The list is built with row and the detail with a canned reply. Each screen's
 * request parameters are checked through sent, and its texts are read after its lists are laid
 * out. The training tests also follow the detail screen on to the enrolment list and one class's
 * sign-ins, which share one path. They also check that a training still under review hides both
 * entries.
 */
package com.raldetix.ast.ui.merchant;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.merchant.Merchant.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Looking at a contract's ad or training, and a training's enrolment and sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class ExamineTest {
    private static final String DETAIL = "/app_contractInfo/doGetAdvertisedByContractInfoId";
    /**
     * The enrolment and sign-in screens both read this path. A classId alone brings the enrolment
     * list, and adding curriculumId brings one class's sign-ins.
     */
    private static final String SIGN_INS = "/HT_teacherReservation/getqiandao";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        clear(api);
    }

    /**
     * Opens the dashboard with the given list. For a training, it switches to the training tab,
     * which reloads the list, and consumes that reload so the detail request is the next one read.
     * It then taps the action in the row at the position and checks which screen opened.
     */
    private Activity open(String list, boolean training, int position, int action, Class<?> expected) {
        Activity dashboard = dashboard(api, list);
        if (training) {
            tap(dashboard, R.id.tv_pxyw);
            sent(api, "/app_contractInfo/doReadContractInfoList");
        }
        tap(rowAt(dashboard, position), action);
        Activity screen = Screens.next();
        assertEquals(expected, screen.getClass());
        return screen;
    }

    private static String day(long millis) {
        // Formatting the epoch values here, in the default time zone, instead of writing fixed
        // strings keeps the expected days right in whatever zone the tests run.
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    @Test
    public void imageAdUnderReviewShowsItsDetailAndPictures() {
        api.reply(DETAIL, ok("{\"advertised\":{\"id\":\"ad1\",\"title\":\"春季促销\",\"imgUrl\":\"http://img.example/a.jpg,http://img.example/b.jpg\","
                + "\"jumpLinkUrl\":\"http://shop.example/spring\"}}"));
        // Contract 1, with auditStatus 0, sits at position 1, and its tv_opr opens the image ad
        // detail.
        Activity ad = open(rows(row("9", "2", "1", "1", "1", "3", "1"), row("1", "1", "1", "1", "0", "", "1")), false, 1, R.id.tv_opr,
                ExamineADMerchantActivity.class);
        assertEquals("1", sent(api, DETAIL).params.get("contractInfoId"));
        // 100.00 is row's cost for id 1. The slot name and size come from the list row, while the
        // title and link come from the detail reply.
        assertTrue(Screens.texts(ad).containsAll(Arrays.asList("广告详情", day(1893456000000L), day(1894060800000L), "首页横幅",
                "750*300", "100.00", "春季促销", "http://shop.example/spring")));
        // The comma-separated imgUrl becomes two pictures in the grid.
        assertEquals(2, ((GridView) ad.findViewById(R.id.mgv_pic)).getAdapter().getCount());
    }

    @Test
    public void messageAdBeingSentShowsItsTextAndCities() {
        api.reply(DETAIL, ok("{\"advertised\":{\"id\":\"ad2\",\"title\":\"会员日\",\"content\":\"全场八折\"},\"provinceList\":[],"
                + "\"cityList\":[{\"areaName\":\"杭州市\"},{\"areaName\":\"宁波市\"}]}"));
        Activity ad = open(rows(row("1", "1", "1", "1", "0", "", "1"), row("2", "2", "1", "1", "1", "3", "1")), false, 1, R.id.tv_opr,
                ExamineADMsgMerchantActivity.class);
        assertEquals("2", sent(api, DETAIL).params.get("contractInfoId"));
        View cities = ad.findViewById(R.id.rv_city);
        // The city RecyclerView creates its items only after layout, so it is measured and laid
        // out before its texts are read.
        cities.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cities.layout(0, 0, 1080, 600);
        assertTrue(Screens.texts(ad).containsAll(Arrays.asList("广告详情", "51ck2", day(1893456000000L), "200.00", "会员日", "全场八折", "杭州市", "宁波市")));
    }

    @Test
    public void publishedTrainingShowsItsEnrolmentAndEachClassesSignIns() {
        api.reply("/app_contractInfo/doGetTrainDetail", ok("{\"teacherReservation\":{\"id\":\"t9\",\"bigCategoryName\":\"艺术\","
                + "\"smallCategoryName\":\"绘画\",\"teacherName\":\"张老师\",\"provinceName\":\"北京\",\"cityName\":\"北京市\",\"areaName\":\"东城区\","
                + "\"address\":\"东四1号\",\"trainProfile\":\"少儿绘画启蒙\",\"teacherDetail\":\"小班教学\",\"imgUrl\":\"http://img.example/cover.jpg\","
                + "\"maxTotal\":\"20\",\"price\":\"99\"},\"contractInfo\":{\"auditStatus\":\"1\"},\"productImageList\":[{\"filePath\":\"http://img.example/r1.jpg\"}],"
                + "\"listCurriculumSchedule\":[{\"id\":\"k1\",\"classname\":\"线条\",\"riqi\":\"1893499200000\",\"shijian\":\"9:30-11:30\"},"
                + "{\"id\":\"k2\",\"classname\":\"色彩\",\"riqi\":\"1894104000000\",\"shijian\":\"14:30-16:30\"}]}"));
        // Contract 3 is a published training, and its tv_opr2 opens the training detail.
        Activity training = open(rows(row("3", "3", "1", "1", "1", "", "1")), true, 0, R.id.tv_opr2, ExamineTrainingMerchantActivity.class);
        assertEquals("3", sent(api, "/app_contractInfo/doGetTrainDetail").params.get("contractInfoId"));
        ListView classes = (ListView) training.findViewById(R.id.mlv_training_course);
        // Laying out the class list creates its rows so that their texts are found.
        item(classes, 0);
        // The category names and the address parts are shown joined, and 300.00 is row's cost for
        // id 3.
        assertTrue(Screens.texts(training).containsAll(Arrays.asList("培训详情", "51ck3", "300.00", "艺术绘画", "张老师", "北京北京市东城区东四1号",
                "少儿绘画启蒙", "小班教学", "20", "99", day(1893499200000L), "线条", "9:30-11:30", day(1894104000000L), "色彩")));

        api.reply(SIGN_INS, ok("{\"rows\":[{\"realname\":\"李明\",\"mobile\":\"13900000001\",\"signed\":\"已签到\"},"
                + "{\"realname\":\"赵红\",\"mobile\":\"13900000002\",\"signed\":\"未签到\"}]}"));
        // tv_right opens the enrolment list and sends the teacherReservation id t9 as classId.
        tap(training, R.id.tv_right);
        Activity enrolment = Screens.next();
        assertEquals(EnrollmentActivity.class, enrolment.getClass());
        Map<String, String> sent = sent(api, SIGN_INS).params;
        assertEquals("t9", sent.get("classId"));
        item((ListView) enrolment.findViewById(R.id.lv_list), 0);
        assertTrue(Screens.texts(enrolment).containsAll(Arrays.asList("报名人数", "李明", "13900000001", "赵红", "13900000002")));

        // A class row's tv_opr opens that class's sign-ins, sending the class id k2 as
        // curriculumId together with the same classId.
        tap(item(classes, 1), R.id.tv_opr);
        Activity signIns = Screens.next();
        assertEquals(ViewSingInActivity.class, signIns.getClass());
        sent = sent(api, SIGN_INS).params;
        assertEquals("k2", sent.get("curriculumId"));
        assertEquals("t9", sent.get("classId"));
        item((ListView) signIns.findViewById(R.id.lv_list), 0);
        assertTrue(Screens.texts(signIns).containsAll(Arrays.asList("1", day(1894104000000L), "14:30-16:30", "李明", "已签到", "赵红", "未签到")));
    }

    @Test
    public void trainingUnderReviewOffersNoSignInsAndARefusedListIsReported() {
        api.reply("/app_contractInfo/doGetTrainDetail", ok("{\"teacherReservation\":{\"id\":\"t8\"},\"contractInfo\":{\"auditStatus\":\"0\"},"
                + "\"productImageList\":[],\"listCurriculumSchedule\":[{\"id\":\"k1\",\"classname\":\"线条\",\"riqi\":\"\",\"shijian\":\"9:30-11:30\"}]}"));
        Activity training = open(rows(row("4", "3", "1", "1", "0", "", "1")), true, 0, R.id.tv_opr, ExamineTrainingMerchantActivity.class);
        sent(api, "/app_contractInfo/doGetTrainDetail");
        // While the training is under review, both the enrolment entry and each class's sign-in
        // button are hidden.
        assertEquals(View.GONE, training.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, item((ListView) training.findViewById(R.id.mlv_training_course), 0).findViewById(R.id.tv_opr).getVisibility());

        api.reply(SIGN_INS, fail("没有报名信息"));
        // With no button to tap, the enrolment screen is opened directly with its extras.
        Activity enrolment = Screens.open(EnrollmentActivity.class, new android.content.Intent(training, EnrollmentActivity.class)
                .putExtra("curriculumId", "t8").putExtra("classId", "k1"));
        sent(api, SIGN_INS);
        assertEquals("没有报名信息", toast());
        // A failed reply shows its message and leaves the list empty.
        assertEquals(0, ((ListView) enrolment.findViewById(R.id.lv_list)).getAdapter().getCount());
    }
}
