/*
 * Opens the study tab with no login and checks the entries that need an account: the classroom,
 * and the like, collect, cart and buy actions on the courseware, training and tutor detail
 * screens. Each tap must raise the login prompt, and cancelling it must close it. On the tutor
 * screen the booking prompt's log-in button leads to LoginActivity instead. Finally, none of the
 * action endpoints has been called, because each prompt comes before any request.
 */
package com.raldetix.ast.ui.study.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.study.StudyFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A guest (no login) is asked to log in before the classroom, liking, collecting, buying, enrolling or booking. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest extends StudyFlow {
    /**
     * Each list has one item, so row 1 on the boutique, training and tutoring lists reaches that
     * item. The detail replies come from the other tests' constants.
     */
    static final String TAB = ok("{\"platformCoursewareList\":[],\"myCoursewareList\":[],"
            + "\"coursewareList\":[{\"id\":\"c1\",\"name\":\"精品课件一\",\"price\":\"8\",\"salesVolume\":\"1\"}],"
            + "\"trainList\":[{\"id\":\"t2\",\"name\":\"培训二\",\"price\":\"200\",\"salesVolume\":\"5\"}],"
            + "\"coachList\":[{\"id\":\"r2\",\"name\":\"辅导二\",\"price\":\"80\",\"salesVolume\":\"7\"}]}");

    static ListView list(MainActivity main) {
        return ((PullToRefreshListView) tab(main).findViewById(R.id.rv_study)).getRefreshableView();
    }

    /** Taps each of the screen's views and checks that each asks the guest to log in, then cancels. */
    static void asksToLogIn(android.app.Activity screen, int... ids) {
        // Checking that the dialog is empty after cancelling keeps a prompt left open from being
        // taken for the next view's prompt.
        for (int id : ids) {
            tap(screen, id);
            assertTrue(dialog().contains("您还没有登录，是否去登录？"));
            tapDialog("取消");
            assertTrue(dialog().isEmpty());
        }
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_courseware/doGetCoursewareDetailzxpx", CoursewareTest.detail("c1", "8", "课件", "mp4", "http://files.example/c.mp4"));
        api.reply("/app_teacherReservation/doGetTrainDetail", TrainTest.DETAIL);
        api.reply("/app_teacherReservation/doGetTeacherReservationDetail", TutorTest.TUTOR);
        // A null user id and type stand for no login.
        MainActivity main = studyTab(null, null);
        // A guest's default-data request still sends userId, as an empty string.
        assertEquals("", api.last("/app_teacherReservation/doGetLearnDefaultData").params.get("userId"));
        tap(main, R.id.ll_study_classroom);
        assertTrue(dialog().contains("您还没有登录，是否去登录？"));
        tapDialog("取消");
        // Cancelling the classroom prompt leaves the study tab in place.
        assertTrue(has(main, "官方课程"));

        tap(main, R.id.ll_boutique_class);
        tapRow(list(main), 1);
        NewCoursewareDetailActivity ware = next(NewCoursewareDetailActivity.class);
        // The cart count badge is hidden for a guest.
        assertTrue(!ware.findViewById(R.id.rl_shop_cart_num).isShown());
        asksToLogIn(ware, R.id.ll_info_praise, R.id.ll_info_collection, R.id.ll_info_cart, R.id.ll_info_buy);

        tap(main, R.id.ll_study_train);
        tapRow(list(main), 1);
        asksToLogIn(next(TrainningDetailActivity.class), R.id.ll_info_praise, R.id.ll_info_collection, R.id.ll_info_cart);

        tap(main, R.id.ll_study_order);
        tapRow(list(main), 1);
        TutorInfoActivity tutor = next(TutorInfoActivity.class);
        asksToLogIn(tutor, R.id.ll_info_praise, R.id.ll_info_collection);
        // A week and a day are picked before the booking tap, and that tap then gets the login
        // prompt.
        tapRow((android.widget.GridView) tutor.findViewById(R.id.gv_week), 0);
        tapRow((android.widget.GridView) tutor.findViewById(R.id.gv_day), 0);
        tap(tutor, R.id.ll_info_cart);
        tapDialog("去登录");
        next(LoginActivity.class);
        // Choosing to log in opens LoginActivity and also finishes the tutor screen.
        assertTrue(tutor.isFinishing());

        // The path doubles as the assertion message, so a failure names the endpoint that was
        // reached.
        for (String path : new String[]{"/app_like/doLikeAdd", "/app_collection/doCollectionAdd", "/app_shoppingCar/doAddShoppingCar2",
                "/app_shoppingCar/doBuyNowSettlement2", "/app_teacherReservation/doTeacherReservation1", "/app_teacherReservation/doTeacherReservation2",
                "/app_teacherReservation/like", "/app_teacherReservation/collection"}) {
            assertEquals(path, null, api.last(path));
        }
    }
}
