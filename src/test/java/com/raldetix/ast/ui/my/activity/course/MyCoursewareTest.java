/*
 * Covers the screen listing the user's own courseware, which setUp fills with three items in
 * different sale states, plus the detail screen that every row opens. The list test takes one item
 * off sale, studies another, deletes and opens a detail. The edit tests go from detail to the edit
 * form and check validation, the two-level category pickers and the picture list. The remaining
 * tests cover putting an item on sale for free, and how the tick state behaves in delete mode.
 */
package com.raldetix.ast.ui.my.activity.course;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTabSteps;
import com.raldetix.ast.ui.my.activity.design.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.my.MyTabSteps.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My own courseware: its states, take off sale, delete, study, detail, edit and put on sale. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursewareTest {
    private static final String LIST = "/app_courseware/doReadMyCoursewareList";
    private static final String DETAIL = "/app_courseware/doGetCoursewareDetailzxpx";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        // c1 is not on sale (isSale 0), c2 is on sale (1) and c3 failed review (3). The row
        // asserts and the delete selection depend on this mix.
        api.reply(LIST, ok("{\"rows\":["
                + "{\"id\":\"c1\",\"name\":\"Fractions\",\"intro\":\"Slides\",\"price\":\"\",\"type\":\"2\",\"filePath\":\"http://www.app.example/ppt/c1\",\"fileType\":\"ppt\",\"isSale\":\"0\"},"
                + "{\"id\":\"c2\",\"name\":\"Songs\",\"intro\":\"A film\",\"price\":\"3\",\"type\":\"1\",\"filePath\":\"http://www.app.example/v/songs.mp4\",\"fileType\":\"mp4\",\"isSale\":\"1\"},"
                + "{\"id\":\"c3\",\"name\":\"Maps\",\"intro\":\"Atlas\",\"price\":\"2\",\"type\":\"1\",\"filePath\":\"http://www.app.example/v/maps.mp3\",\"fileType\":\"mp3\",\"isSale\":\"3\"}]}"));
        // The detail reply is for c1 only, so every detail and edit path in these tests starts
        // from row 1.
        api.reply(DETAIL, ok("{\"courseware\":{\"id\":\"c1\",\"name\":\"Fractions\",\"intro\":\"Slides\",\"detail\":\"Ten slides\",\"price\":\"\","
                + "\"bigCategory\":\"m\",\"bigCategoryName\":\"Maths\",\"smallCategory\":\"f\",\"smallCategoryName\":\"Fractions\"},"
                + "\"listProductImage\":[{\"productImagePath\":\"http://img.example/c1.png\",\"productImageOriginName\":\"c1.png\"}]}"));
    }

    private static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.prl_chengguo)).getRefreshableView();
    }

    private MyCoursewareActivity openList() {
        return (MyCoursewareActivity) MyTabSteps.openRow(R.id.tv_my_courseware);
    }

    @Test
    public void myCoursewareStatesTakeOffStudyDeleteAndDetail() {
        MyCoursewareActivity mine = openList();
        // The own list is asked for with isCanSale 1. The bought list in MyBuyTest asks with 0.
        assertEquals("1", api.last(LIST).params.get("isCanSale"));
        MyTabSteps.assertShows(mine, "我的课件");
        // An empty price shows as 0.00. Each row shows the action for its state: put on sale for
        // c1, take off sale for c2, and start studying for the failed c3.
        MyTabSteps.assertRows(rows(mine), "Fractions", "0.00", "未上架", "上架", "Songs", "3.00", "已上架", "下架", "Maps", "审核失败", "开始学习");

        api.reply("/app_courseware/doCoursewarePutOff", ok("\"下架成功\""));
        // Row 2 is Songs, c2, the only item on sale.
        MyTabSteps.click(MyTabSteps.withText(MyTabSteps.row(rows(mine), 2), "下架"));
        assertEquals("c2", api.last("/app_courseware/doCoursewarePutOff").params.get("coursewareId"));
        assertEquals("下架成功", MyTabSteps.toast());

        // Row 3 is the mp3 item, which opens the video screen in its mp3 mode.
        Activity video = MyTabSteps.tap(MyTabSteps.withText(MyTabSteps.row(rows(mine), 3), "开始学习"));
        assertEquals(VideoActivity.class, video.getClass());
        MyTabSteps.assertShows(video, "Mp3在线播放");

        // delete: nothing chosen, then all that may be deleted (not on sale, or refused)
        MyTabSteps.click(mine.findViewById(R.id.ll_delete));
        MyTabSteps.click(mine.findViewById(R.id.tv_del));
        assertEquals("请选中要删除的课件", MyTabSteps.toast());
        api.reply("/app_courseware/doCoursewareDelete", ok("\"删除成功\""));
        // Select all followed by delete sends c1 and c3 but not c2, which is on sale. Either order
        // of the two ids is accepted.
        MyTabSteps.click(mine.findViewById(R.id.tv_all));
        MyTabSteps.click(mine.findViewById(R.id.tv_del));
        String deleted = api.last("/app_courseware/doCoursewareDelete").params.get("coursewareIds");
        assertTrue(deleted, deleted.equals("c1,c3") || deleted.equals("c3,c1"));
        assertEquals("删除成功", MyTabSteps.toast());
        // Delete mode is left before the row is tapped to open the detail.
        MyTabSteps.click(mine.findViewById(R.id.ll_delete));

        Activity detail = MyTabSteps.tapRow(rows(mine), 1);
        assertEquals(CoursewareDetailActivity.class, detail.getClass());
        assertEquals("c1", api.last(DETAIL).params.get("coursewareId"));
        // Both category names show in one line, and the empty price shows as 0.00.
        MyTabSteps.assertShows(detail, "Fractions", "Slides", "Ten slides", "大分类:Maths  小分类：Fractions", "0.00");
    }

    @Test
    public void editMyCoursewareWithCategoriesAndPictures() {
        MyTabSteps.uploads(api, "courseware/new.jpg", "a.jpg");
        api.reply("/app_productCategory/doReadProductCategoryList", ok("{\"rows\":[{\"id\":\"m\",\"name\":\"Maths\"},{\"id\":\"l\",\"name\":\"Languages\"}]}"));
        Activity detail = MyTabSteps.tapRow(rows(openList()), 1);
        CoursewareDetailEditActivity edit = (CoursewareDetailEditActivity) MyTabSteps.tap(detail, R.id.tv_edit);
        // Courseware categories are read under category 5.
        assertEquals("5", api.last("/app_productCategory/doReadProductCategoryList").params.get("category"));
        MyTabSteps.assertShows(edit, "Maths", "Fractions", "0.00");

        EditText name = edit.findViewById(R.id.et_achievements_name);
        // Clearing the name makes the first save stop at the name check.
        name.setText("");
        MyTabSteps.click(edit.findViewById(R.id.tv_save));
        assertEquals("课件名称不能为空", MyTabSteps.toast());
        name.setText("Fractions II");

        MyTabSteps.click(edit.findViewById(R.id.rl_type));
        // Row 1 picks Languages, id l, as the big category.
        MyTabSteps.tapRow((ListView) MyTabSteps.popup().findViewById(R.id.popup_lv), 1);
        api.reply("/app_productCategory/doReadProductCategoryList", ok("{\"rows\":[{\"id\":\"e\",\"name\":\"English\"}]}"));
        MyTabSteps.click(edit.findViewById(R.id.rl_type2));
        // The small-category list is asked for under the big category picked just before, so
        // parentId is l.
        assertEquals("l", api.last("/app_productCategory/doReadProductCategoryList").params.get("parentId"));
        MyTabSteps.tapRow((ListView) MyTabSteps.popup().findViewById(R.id.popup_lv), 0);
        MyTabSteps.assertShows(edit, "Languages", "English");

        ListView pictures = edit.findViewById(R.id.sl_achievements_pic);
        // Adding a picture from the album takes the list from two rows to three. The removal test
        // below shows it returning to two.
        MyTabSteps.click(MyTabSteps.row(pictures, 1).findViewById(R.id.iv_pic));
        MyTabSteps.tapInPopup("相册");
        assertEquals(3, pictures.getAdapter().getCount());

        api.reply("/app_courseware/doCoursewareEdit", ok("null"));
        MyTabSteps.click(edit.findViewById(R.id.tv_save));
        // The new picture is uploaded before the edit is sent, and this idle time lets both
        // finish.
        Screens.idle(3000);
        Map<String, String> sent = api.last("/app_courseware/doCoursewareEdit").params;
        assertEquals("c1", sent.get("id"));
        assertEquals("Fractions II", sent.get("name"));
        assertEquals("Ten slides", sent.get("detail"));
        assertEquals("l", sent.get("bigCategory"));
        assertEquals("e", sent.get("smallCategory"));
        // The existing image stays in subjectPicPath, while the upload's name goes out in
        // imageName.
        assertEquals("http://img.example/c1.png", sent.get("subjectPicPath"));
        assertEquals("courseware/new.jpg", sent.get("imageName"));
        assertEquals("保存成功", MyTabSteps.toast());
    }

    @Test
    public void putMyCoursewareOnSaleFree() {
        MyCoursewareActivity mine = openList();
        Activity grounding = MyTabSteps.tap(MyTabSteps.withText(MyTabSteps.row(rows(mine), 1), "上架"));
        assertEquals(CoursewareGroundingActivity.class, grounding.getClass());
        // Row 1, Fractions, is the item not on sale, and the form is filled from the detail reply.
        MyTabSteps.assertShows(grounding, "Fractions", "Slides", "Ten slides", "Maths    Fractions", "0");

        // Choosing the charge option with no price entered is refused.
        MyTabSteps.click(grounding.findViewById(R.id.rb_charge));
        MyTabSteps.click(grounding.findViewById(R.id.tv_commit));
        assertEquals("请输入价格", MyTabSteps.toast());
        MyTabSteps.click(grounding.findViewById(R.id.rb_free));
        api.reply("/app_courseware/doCoursewarePutOn", ok("\"提交成功\""));
        MyTabSteps.click(grounding.findViewById(R.id.tv_commit));
        Map<String, String> sent = api.last("/app_courseware/doCoursewarePutOn").params;
        assertEquals("c1", sent.get("id"));
        // The free choice sends these three values along with the id.
        assertEquals("0", sent.get("isFree"));
        assertEquals("0", sent.get("isDeduction"));
        assertEquals("0.0", sent.get("maxDeductionPrice"));
        assertEquals("提交成功", MyTabSteps.toast());
        // After the server answers, the screen sets result code 3.
        assertEquals(3, shadowOf(grounding).getResultCode());
    }

    @Test
    public void leavingDeleteModeForgetsTheCoursewareChosenThere() {
        MyCoursewareActivity mine = openList();
        // A tick on c1 is set, then delete mode is left and entered again. Only c3, ticked
        // afterwards, may be sent.
        MyTabSteps.click(mine.findViewById(R.id.ll_delete));
        MyTabSteps.click(MyTabSteps.row(rows(mine), 1).findViewById(R.id.cb_check));
        MyTabSteps.click(mine.findViewById(R.id.ll_delete));
        MyTabSteps.click(mine.findViewById(R.id.ll_delete));
        MyTabSteps.click(MyTabSteps.row(rows(mine), 3).findViewById(R.id.cb_check));
        api.reply("/app_courseware/doCoursewareDelete", ok("\"删除成功\""));
        MyTabSteps.click(mine.findViewById(R.id.tv_del));
        assertEquals("c3", api.last("/app_courseware/doCoursewareDelete").params.get("coursewareIds"));
    }

    @Test
    public void aPictureRemovedBeforeSavingIsNotSaved() {
        MyTabSteps.uploads(api, "courseware/new.jpg", "a.jpg");
        api.reply("/app_productCategory/doReadProductCategoryList", ok("{\"rows\":[{\"id\":\"m\",\"name\":\"Maths\"}]}"));
        Activity detail = MyTabSteps.tapRow(rows(openList()), 1);
        CoursewareDetailEditActivity edit = (CoursewareDetailEditActivity) MyTabSteps.tap(detail, R.id.tv_edit);
        ListView pictures = edit.findViewById(R.id.sl_achievements_pic);
        MyTabSteps.click(MyTabSteps.row(pictures, 1).findViewById(R.id.iv_pic));
        MyTabSteps.tapInPopup("相册");
        // Removing the new picture drops the list back to two rows.
        MyTabSteps.click(MyTabSteps.row(pictures, 1).findViewById(R.id.iv_del));
        assertEquals(2, pictures.getAdapter().getCount());

        api.reply("/app_courseware/doCoursewareEdit", ok("null"));
        MyTabSteps.click(edit.findViewById(R.id.tv_save));
        Screens.idle(3000);
        // Saving after the removal sends no upload name in imageName.
        assertEquals("", api.last("/app_courseware/doCoursewareEdit").params.get("imageName"));
    }
}
