/*
 * Covers the my-trainings screen and the screens opened from it. ApiServer answers the list
 * request with the same two trainings unless a test replaces that reply. rows finds the ListView
 * inside the pull-to-refresh list, and MyTabSteps.tapRow opens the screen behind a row, which the
 * tests then inspect or tap further. The first test checks the three tabs and a signed-up
 * training's details; the second removes an expired saved training and signs up for the other.
 */
package com.raldetix.ast.ui.my.activity.train;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTabSteps;
import com.raldetix.ast.ui.study.activity.ConfirmListActivity;
import com.raldetix.ast.ui.study.activity.TrainningDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;

import static com.raldetix.ast.ui.my.MyTabSteps.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My trainings: three tabs, a training's details, removing a saved one, signing up for it. */
@RunWith(RobolectricTestRunner.class)
public class MyTrainingTest {
    private static final String LIST = "/app_teacherReservation/doReadwdTrainList";
    /**
     * t1 has isOvertime "1", collectId k1 and two schedule entries; t2 has isOvertime "0",
     * collectId k2 and no schedule.
     */
    private static final String TWO = "{\"rows\":["
            + "{\"id\":\"t1\",\"teacherName\":\"Summer robotics\",\"price\":\"300\",\"trainProfile\":\"Build a robot\",\"trainTimeInterval\":\"07-01~07-10\","
            + "\"enrolledNum\":\"12\",\"provinceName\":\"Jiangsu\",\"cityName\":\"Nanjing\",\"areaName\":\"Gulou\",\"address\":\"1 Main St\",\"collectId\":\"k1\",\"isOvertime\":\"1\","
            + "\"curriculumSchedules\":[{\"riqi\":\"07-01\",\"shijian\":\"9:00-11:00\",\"className\":\"Motors\"},{\"riqi\":\"07-02\",\"shijian\":\"9:00-11:00\",\"className\":\"Sensors\"}]},"
            + "{\"id\":\"t2\",\"teacherName\":\"3D modelling\",\"price\":\"200\",\"trainProfile\":\"Model a cup\",\"trainTimeInterval\":\"08-01~08-05\","
            + "\"enrolledNum\":\"5\",\"provinceName\":\"Jiangsu\",\"cityName\":\"Suzhou\",\"areaName\":\"Gusu\",\"address\":\"2 Lake Rd\",\"collectId\":\"k2\",\"isOvertime\":\"0\","
            + "\"curriculumSchedules\":[]}]}";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        api.reply(LIST, ok(TWO));
    }

    private static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.prl_my_training)).getRefreshableView();
    }

    @Test
    public void threeTabsAndASignedUpTrainingsDetails() {
        MyTrainingActivity trainings = (MyTrainingActivity) MyTabSteps.openRow(R.id.tv_my_training);
        // The first tab asks for myTrainState "1" with applicantId 1001; the other tabs send "2"
        // and "3".
        assertEquals("1", api.last(LIST).params.get("myTrainState"));
        assertEquals("1001", api.last(LIST).params.get("applicantId"));
        MyTabSteps.assertShows(trainings, "我的培训");
        // The place text is provinceName, cityName and areaName joined in that order.
        MyTabSteps.assertRows(rows(trainings), "Summer robotics", "07-01~07-10", "JiangsuNanjingGulou", "3D modelling", "JiangsuSuzhouGusu");

        // Position 1 is the first training, t1, because list positions run one ahead of the reply.
        Activity details = MyTabSteps.tapRow(rows(trainings), 1);
        assertEquals(TrainingDetailsActivity.class, details.getClass());
        MyTabSteps.assertShows(details, "Summer robotics");
        // The details show enrolledNum with 人 and price with 金种子, and the address as province,
        // city, area, then street.
        MyTabSteps.assertRows((ListView) details.findViewById(R.id.iv_train), "Build a robot", "07-01~07-10", "12人", "300金种子",
                "JiangsuNanjingGulou1 Main St", "07-01", "Motors", "07-02", "Sensors");
        // A signed-up training's details offer no 申请 button.
        assertTrue(MyTabSteps.withText(details.getWindow().getDecorView(), "申请") == null);

        api.reply(LIST, ok("{\"rows\":[]}"));
        MyTabSteps.click(trainings.findViewById(R.id.tv_end_tab));
        assertEquals("2", api.last(LIST).params.get("myTrainState"));
        // An empty tab shows both the prompt text and 暂无数据.
        MyTabSteps.assertShows(trainings, "暂无结束的培训信息，请到线下培训中心选择需要培训", "暂无数据");
        api.reply(LIST, ok(TWO));
        MyTabSteps.click(trainings.findViewById(R.id.tv_collection_tab));
        assertEquals("3", api.last(LIST).params.get("myTrainState"));
        MyTabSteps.assertRows(rows(trainings), "Summer robotics", "3D modelling");
    }

    @Test
    public void aSavedTrainingIsRemovedOrSignedUpFor() {
        MyTrainingActivity trainings = (MyTrainingActivity) MyTabSteps.openRow(R.id.tv_my_training);
        MyTabSteps.click(trainings.findViewById(R.id.tv_collection_tab));

        // In the saved tab, t1 has isOvertime "1", so applying is refused with a toast.
        Activity expired = MyTabSteps.tapRow(rows(trainings), 1);
        MyTabSteps.click(expired.findViewById(R.id.bt_apply));
        assertEquals("该培训班已过期", MyTabSteps.toast());
        api.reply("/app_collection/doDelCollection", ok("null"));
        // Removing needs the dialog's 确认. It sends the training's collectId, k1, as collectionIds,
        // then closes the details.
        MyTabSteps.click(expired.findViewById(R.id.bt_cancel1));
        MyTabSteps.tapInDialog("确认");
        assertEquals("k1", api.last("/app_collection/doDelCollection").params.get("collectionIds"));
        assertEquals("删除成功", MyTabSteps.toast());
        assertTrue(expired.isFinishing());

        api.reply("/app_teacherReservation/doGetTrainDetail", ok("{\"id\":\"t2\",\"name\":\"3D modelling\",\"price\":\"200\",\"enrolledNum\":\"5\",\"likeNum\":\"3\","
                + "\"evaluationNum\":\"1\",\"detail\":\"Model a cup\",\"publisherName\":\"Maker hub\",\"collectionStatus\":\"1\",\"likeStatus\":\"0\",\"collectionId\":\"k2\","
                + "\"productImageList\":[],\"listCurriculumSchedule\":[]}"));
        Activity saved = MyTabSteps.tapRow(rows(trainings), 2);
        // Applying to t2 opens the training page, which requests it by teacherReservationId t2 and
        // shows its price as 200.00.
        Activity training = MyTabSteps.tap(saved, R.id.bt_apply);
        assertEquals(TrainningDetailActivity.class, training.getClass());
        assertEquals("t2", api.last("/app_teacherReservation/doGetTrainDetail").params.get("teacherReservationId"));
        MyTabSteps.assertShows(training, "3D modelling", "200.00", "报名数：5", "点赞数：3", "Maker hub", "Model a cup");

        api.reply("/app_teacherReservation/doTeacherReservation1", MyTabSteps.fail("名额已满"));
        // Signing up first shows the server's failure message. A second try sends id t2 and leads
        // to the confirmation list, which carries id t2.
        MyTabSteps.click(training.findViewById(R.id.ll_info_cart));
        assertEquals("名额已满", MyTabSteps.toast());
        api.reply("/app_teacherReservation/doTeacherReservation1", ok("null"));
        MyTabSteps.click(training.findViewById(R.id.ll_info_cart));
        assertEquals("t2", api.last("/app_teacherReservation/doTeacherReservation1").params.get("id"));
        Screens.idle(0);
        Activity confirm = Screens.next();
        assertEquals(ConfirmListActivity.class, confirm.getClass());
        assertEquals("t2", confirm.getIntent().getStringExtra("id"));
    }
}
