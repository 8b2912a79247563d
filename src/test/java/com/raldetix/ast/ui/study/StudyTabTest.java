/*
 * Checks StudyFragment against stubbed replies. DATA fills all five lists of the default-data
 * reply with two items each, and BANNER supplies two banner images. One test walks the four
 * sections, checking their rows and what "more" or a row opens. Another loads once online, then
 * reopens with no network and expects the same lists and banner with no request made. The rest
 * check that user types 1 and 3 stay on the platform list, and that an error reply is shown as a
 * toast with the sections disabled.
 */
package com.raldetix.ast.ui.study;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.shop.activity.DesignActivity;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.ui.study.activity.StudyOrderActivity;
import com.raldetix.ast.ui.study.activity.StudyTrainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study tab (StudyFragment): its lists, "more", the day's cache, and who may open the classroom. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest extends StudyFlow {
    /**
     * p2's empty salesVolume is shown as a count of 0 and its price 20 as 20.00, which the first
     * test checks.
     */
    static final String DATA = ok("{"
            + "\"platformCoursewareList\":[{\"id\":\"p1\",\"name\":\"官方课件一\",\"price\":\"0\",\"salesVolume\":\"3\",\"type\":\"pdf\"},"
            + "{\"id\":\"p2\",\"name\":\"官方课件二\",\"price\":\"20\",\"salesVolume\":\"\",\"type\":\"mp4\"}],"
            + "\"coursewareList\":[{\"id\":\"c1\",\"name\":\"精品课件一\",\"price\":\"8\",\"salesVolume\":\"1\"},"
            + "{\"id\":\"c2\",\"name\":\"精品课件二\",\"price\":\"9\",\"salesVolume\":\"2\"}],"
            + "\"trainList\":[{\"id\":\"t1\",\"name\":\"培训一\",\"price\":\"100\",\"salesVolume\":\"4\"},"
            + "{\"id\":\"t2\",\"name\":\"培训二\",\"price\":\"200\",\"salesVolume\":\"5\"}],"
            + "\"coachList\":[{\"id\":\"r1\",\"name\":\"辅导一\",\"price\":\"50\",\"salesVolume\":\"6\"},"
            + "{\"id\":\"r2\",\"name\":\"辅导二\",\"price\":\"60\",\"salesVolume\":\"7\"}],"
            + "\"myCoursewareList\":[{\"id\":\"m1\",\"name\":\"课堂课件一\",\"fileType\":\"pdf\",\"filePath\":\"http://files.example/a.pdf\",\"className\":\"一班\",\"isevaluate\":\"0\"},"
            + "{\"id\":\"m2\",\"name\":\"课堂课件二\",\"fileType\":\"mp4\",\"filePath\":\"http://files.example/b.mp4\",\"className\":\"一班\",\"isevaluate\":\"1\"}]}");
    /**
     * Two images, so the banner's pager adapter counts 2.
     */
    static final String BANNER = ok("{\"rows\":[{\"imageUrl\":\"http://img.example/1.png\"},{\"imageUrl\":\"http://img.example/2.png\"}]}");

    static ListView list(MainActivity main) {
        return ((PullToRefreshListView) tab(main).findViewById(R.id.rv_study)).getRefreshableView();
    }

    @Test
    public void browsesTheTabsAndTheirMorePages() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", DATA);
        api.reply("/app_bannerImage/doReadBannerImageList", BANNER);
        MainActivity main = studyTab("1001", "2");
        // The stored login's userId is sent with the default-data request.
        assertEquals("1001", api.last("/app_teacherReservation/doGetLearnDefaultData").params.get("userId"));
        assertEquals("2320431D8C8C11E7AB4600163E0EB16B", api.last("/app_bannerImage/doReadBannerImageList").params.get("positionId"));
        // The ViewPager is the banner view's first child.
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) tab(main).findViewById(R.id.banner_normal)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(rows(list(main)).containsAll(java.util.Arrays.asList("官方课件一", "官方课件二", "0人已付款", "20.00")));

        tap(main, R.id.tv_more);
        DesignActivity design = next(DesignActivity.class);
        // On the default platform section, "more" opens DesignActivity with isPlatform "1".
        assertEquals("1", design.getIntent().getStringExtra("isPlatform"));

        tap(main, R.id.ll_boutique_class);
        assertTrue(has(main, "精品课程") && rows(list(main)).contains("精品课件二"));
        // Position 2 counts the list's header, so it is the second courseware, c2.
        tapRow(list(main), 2);
        assertEquals("c2", next(NewCoursewareDetailActivity.class).getIntent().getStringExtra("productId"));

        tap(main, R.id.ll_study_train);
        assertTrue(has(main, "线下培训") && rows(list(main)).containsAll(java.util.Arrays.asList("培训一", "培训二")));
        tap(main, R.id.tv_more);
        next(StudyTrainActivity.class);

        tap(main, R.id.ll_study_order);
        assertTrue(has(main, "预约辅导") && rows(list(main)).contains("辅导二"));
        tap(main, R.id.tv_more);
        next(StudyOrderActivity.class);

        tap(main, R.id.ll_study_classroom);
        // User type 2 may enter the classroom, whose rows carry the review labels.
        assertTrue(has(main, "在线课堂") && rows(list(main)).containsAll(java.util.Arrays.asList("课堂课件一", "评价课程", "查看评价")));
    }

    @Test
    public void showsTheDaysDataOfflineFromTheCache() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", DATA);
        api.reply("/app_bannerImage/doReadBannerImageList", BANNER);
        studyTab("1001", "2");
        // Clearing the recorded requests means any request made during the second start would show
        // up in api.last.
        api.clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second start has to show what the first start stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = studyTab("1001", "2");
        assertEquals(null, api.last("/app_teacherReservation/doGetLearnDefaultData"));
        assertTrue(rows(list(main)).contains("官方课件一"));
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) tab(main).findViewById(R.id.banner_normal)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
    }

    @Test
    public void typesOneAndThreeSeeTheClassroomGreyedOut() {
        api.reply("/app_teacherReservation/doGetLearnDefaultData", DATA);
        // The reply is set once and serves both runs.
        for (String userType : new String[]{"1", "3"}) {
            MainActivity main = studyTab("1001", userType);
            android.widget.ImageView classroom = tab(main).findViewById(R.id.tv_study_classroom);
            // getCreatedFromResId tells which resource the icon's background was made from, here
            // the zxkth mipmap.
            assertEquals(R.mipmap.zxkth, shadowOf(classroom.getBackground()).getCreatedFromResId());
            tap(main, R.id.ll_study_classroom);
            // The tap leaves the platform section in place, with no classroom rows.
            assertTrue(has(main, "官方课程") && !rows(list(main)).contains("课堂课件一"));
            tap(main, R.id.tv_more);
            // "more" still opens the platform list.
            assertEquals("1", next(DesignActivity.class).getIntent().getStringExtra("isPlatform"));
        }
    }

    @Test
    public void anErrorReplyIsShownAndTheTabsStayShut() {
        // A respCode other than ok's, with the message the toast must show.
        api.reply("/app_teacherReservation/doGetLearnDefaultData", fail("0000001", "系统繁忙"));
        MainActivity main = studyTab("1001", "2");
        assertEquals("系统繁忙", toast());
        // The train section staying disabled shows that the sections did not open after the failed
        // load.
        assertTrue(!tab(main).findViewById(R.id.ll_study_train).isEnabled());
    }
}
