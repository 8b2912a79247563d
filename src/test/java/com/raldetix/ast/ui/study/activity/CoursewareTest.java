/*
 * Walks from the study tab's boutique list into NewCoursewareDetailActivity and through what it
 * offers: its details, liking, collecting, sharing, reviews, playback, free claiming, lesson-plan
 * viewing, and adding to the cart or buying with points through to payment. TAB gives the study
 * tab two coursewares: a paid one reached as row 1 and a free one as row 2. detail() builds the
 * detail reply, varying the price, category, file type and path. open() primes both replies and
 * taps through to the chosen row. GuestTest reuses detail() for its own courseware.
 */
package com.raldetix.ast.ui.study.activity;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.design.VideoActivity;
import com.raldetix.ast.ui.my.activity.order.PdfViewActivity;
import com.raldetix.ast.ui.shop.activity.PaySuccessActivity;
import com.raldetix.ast.ui.shop.activity.ShopEvaluateActivity;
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

/** A courseware (NewCoursewareDetailActivity), reached from the study tab's boutique list. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest extends StudyFlow {
    /**
     * Every other list is empty, so row 1 of the boutique list is c1 and row 2 is c2.
     */
    static final String TAB = ok("{\"platformCoursewareList\":[],\"trainList\":[],\"coachList\":[],\"myCoursewareList\":[],"
            + "\"coursewareList\":[{\"id\":\"c1\",\"name\":\"精品课件一\",\"price\":\"8\",\"salesVolume\":\"1\"},"
            + "{\"id\":\"c2\",\"name\":\"精品课件二\",\"price\":\"0\",\"salesVolume\":\"2\"}]}");

    /**
     * Only the courseware's id, price, category name, file type and main file path vary.
     * filePath30 stays fixed, and it is the value the play button passes on.
     */
    static String detail(String id, String price, String bigCategory, String fileType, String filePath) {
        return ok("{\"likeId\":\"\",\"likeStatus\":\"0\",\"collectionStatus\":\"0\",\"shareUrl\":\"http://share.example/c\","
                + "\"evaluation\":{\"userName\":\"小红\",\"createTime\":\"1700000000000\",\"content\":\"讲得清楚\"},"
                + "\"listProductImage\":[{\"productImagePath\":\"http://img.example/a.png\"},{\"productImagePath\":\"http://img.example/b.png\"}],"
                + "\"courseware\":{\"id\":\"" + id + "\",\"name\":\"机器人入门\",\"bigCategoryName\":\"" + bigCategory + "\",\"price\":\"" + price + "\","
                + "\"salesVolume\":\"12\",\"likeNum\":\"5\",\"evaluationNum\":\"3\",\"shoppingCarNum\":\"2\",\"intro\":\"入门简介\",\"detail\":\"十节课\"},"
                + "\"appUser\":{\"nickName\":\"王老师\"},"
                + "\"coursewareFile\":{\"filePath\":\"" + filePath + "\",\"filePath30\":\"http://files.example/c30.mp4\",\"fileType\":\"" + fileType + "\"}}");
    }

    /** From the start (student 1001) through the study tab's boutique list to row i's courseware. */
    NewCoursewareDetailActivity open(int row, String detail) {
        // Both replies are set before any screen opens, so whichever request comes first already
        // finds its answer.
        api.reply("/app_teacherReservation/doGetLearnDefaultData", TAB);
        api.reply("/app_courseware/doGetCoursewareDetailzxpx", detail);
        MainActivity main = studyTab("1001", "2");
        tap(main, R.id.ll_boutique_class);
        // The row is tapped on the list inside the pull-to-refresh wrapper, because that inner
        // ListView holds the adapter.
        tapRow(((PullToRefreshListView) tab(main).findViewById(R.id.rv_study)).getRefreshableView(), row);
        return next(NewCoursewareDetailActivity.class);
    }

    /** A one-page PDF. */
    static final String PDF = "%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 >>\nendobj\n"
            + "3 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>\nendobj\nxref\n0 4\n0000000000 65535 f \n0000000009 00000 n \n"
            + "0000000058 00000 n \n0000000115 00000 n \ntrailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n186\n%%EOF\n";

    /**
     * Throws ClassCastException when the view with that id is not a TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCoursewareAndLikesCollectsSharesAndPlays() {
        NewCoursewareDetailActivity ware = open(1, detail("c1", "8", "课件", "mp4", "http://files.example/c.mp4"));
        // The detail request carries the tapped row's id and the logged-in user's id.
        Map<String, String> sent = api.last("/app_courseware/doGetCoursewareDetailzxpx").params;
        assertEquals("c1", sent.get("coursewareId"));
        assertEquals("1001", sent.get("currentAppUserId"));
        // The price 8 shows as 8.00, the counts appear with their labels, the evaluation count
        // appears inside the review heading, and shoppingCarNum 2 fills the cart badge.
        assertTrue(Screens.texts(ware).containsAll(Arrays.asList("机器人入门", "8.00", "销量：12", "点赞：5", "十节课",
                "王老师", "讲得清楚", "小红", "商品评价(3)", "2")));
        // The introduction tab shows the intro text and hides the detail text.
        tap(ware, R.id.rb_Introduction);
        assertTrue(has(ware, "入门简介") && !has(ware, "十节课"));

        api.reply("/app_like/doLikeAdd", ok("\"like9\""));
        tap(ware, R.id.ll_info_praise);
        assertEquals("已点赞", toast());
        assertEquals("c1", api.last("/app_like/doLikeAdd").params.get("businessId"));
        // The like request sends category "5" for this courseware, and the review request below
        // sends the same value.
        assertEquals("5", api.last("/app_like/doLikeAdd").params.get("category"));
        api.reply("/app_collection/doCollectionAdd", ok("\"col9\""));
        tap(ware, R.id.ll_info_collection);
        assertEquals("已收藏", toast());
        assertEquals("1001", api.last("/app_collection/doCollectionAdd").params.get("userId"));

        // Storage permissions are granted before the share tap, so the tap is not held up by a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        tap(ware, R.id.tv_info_share);
        assertEquals("分享失败", toast()); // the stand-in has no WeChat or QQ to share to

        api.reply("/app_product/doReadProductionComments", ok("{\"comments\":[{\"userName\":\"小红\",\"content\":\"讲得清楚\",\"createTime\":\"1700000000000\"},"
                + "{\"userName\":\"小刚\",\"content\":\"例子多\",\"createTime\":\"1700000000000\"}]}"));
        tap(ware, R.id.ll_info_evaluate);
        ShopEvaluateActivity reviews = next(ShopEvaluateActivity.class);
        assertEquals("c1", api.last("/app_product/doReadProductionComments").params.get("productId"));
        assertEquals("5", api.last("/app_product/doReadProductionComments").params.get("category"));
        // The review screen lists both comments from the reply, each with its author.
        assertTrue(rows(((com.handmark.pulltorefresh.library.PullToRefreshListView) reviews.findViewById(R.id.plv_evaluate)).getRefreshableView())
                .containsAll(Arrays.asList("小红", "讲得清楚", "小刚", "例子多")));
        // Play passes filePath30, not filePath, to VideoActivity, and the mp4 type gives the mp4
        // playback title.
        tap(ware, R.id.rl_play);
        VideoActivity video = next(VideoActivity.class);
        assertEquals("http://files.example/c30.mp4", video.getIntent().getStringExtra("filePath"));
        assertTrue(has(video, "Mp4在线播放"));
    }

    @Test
    public void getsAFreeCoursewareAndReadsALessonPlan() throws Exception {
        NewCoursewareDetailActivity ware = open(2, detail("c2", "0", "课程教案", "pdf", "http://www.courseware-mall.example/plan.pdf"));
        // A price of 0 shows as free, and a courseware in this category shows the row for viewing
        // the course.
        assertTrue(has(ware, "免费") && ware.findViewById(R.id.ll_see_course).isShown());

        // The first claim is refused and its message shown in a dialog. The reply is then replaced
        // so that the second tap succeeds.
        api.reply("/app_courseware/doGetCourseware", fail("0001050", "您已领取过该课件"));
        tap(ware, R.id.tv_obtain);
        assertTrue(dialog().contains("您已领取过该课件"));
        tapDialog("确定");
        api.reply("/app_courseware/doGetCourseware", ok("\"\""));
        tap(ware, R.id.tv_obtain);
        assertEquals("c2", api.last("/app_courseware/doGetCourseware").params.get("coursewareId"));
        assertTrue(dialog().contains("免费获取成功\n请到个人中心-我的课件中查看领取课程"));
        tapDialog("确认");
        // Confirming the success dialog opens MyBuyActivity with type 2, as the already-bought
        // path does.
        assertEquals(2, next(MyBuyActivity.class).getIntent().getIntExtra("type", 0));

        // The PDF is served at the path of filePath, so the view tap downloads it.
        api.reply("/plan.pdf", PDF);
        tap(ware, R.id.ll_see_course);
        // Gives the download time to finish before the started activity is checked.
        Screens.idle(500);
        // PdfViewActivity is started with the downloaded file; it is not opened here, as
        // Robolectric has no PdfRenderer (android.graphics.pdf needs the device's native library).
        android.content.Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
        // ISO-8859-1 maps each byte to one char, so the saved file is compared with PDF byte for
        // byte.
        assertEquals(PDF, new String(java.nio.file.Files.readAllBytes(new java.io.File(viewer.getStringExtra("fileName")).toPath()),
                java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    @Test
    public void aLessonPlanThatIsNoPdfIsRefused() {
        // This is the same kind of lesson plan but with a doc file, and it is refused on its file
        // type alone.
        NewCoursewareDetailActivity ware = open(2, detail("c2", "0", "课程教案", "doc", "http://files.example/plan.doc"));
        tap(ware, R.id.ll_see_course);
        assertEquals("文件格式不对", toast());
    }

    @Test
    public void buysACoursewareWithPointsAndPaysIt() {
        NewCoursewareDetailActivity ware = open(1, detail("c1", "8", "课件", "mp4", "http://files.example/c.mp4"));
        // The count in the reply, 3, replaces the badge's earlier 2.
        api.reply("/app_shoppingCar/doAddShoppingCar2", ok("\"3\""));
        tap(ware, R.id.ll_info_cart);
        assertEquals("3", text(ware, R.id.tv_num));
        assertEquals("c1", api.last("/app_shoppingCar/doAddShoppingCar2").params.get("productId"));

        // The row's 200.0 points match the maximum deduction of 2 divided by the deduction
        // percentage: 2 / 0.01 = 200.
        api.reply("/app_shoppingCar/doBuyNowSettlement2", ok("{\"mobileVerify\":\"0\",\"allTotalPrice\":\"8\",\"totalIntegral\":\"300\",\"deductionPercentage\":0.01,"
                + "\"settlementResults\":[{\"productId\":\"c1\",\"productName\":\"机器人入门\",\"publisherName\":\"王老师\",\"price\":\"8\",\"total\":\"1\",\"category\":\"5\",\"maxDeductionPrice\":\"2\"}]}"));
        tap(ware, R.id.ll_info_buy);
        // Buying now settles a single item, so total is "1".
        assertEquals("1", api.last("/app_shoppingCar/doBuyNowSettlement2").params.get("total"));
        ConfirmList3Activity confirm = next(ConfirmList3Activity.class);
        ListView lines = confirm.findViewById(R.id.lv_order);
        assertTrue(rows(lines).containsAll(Arrays.asList("王老师", "机器人入门", "8.00", "x1", "可用200.0积分抵扣", "2.00")));
        assertEquals("8.00", text(confirm, R.id.tv_total_price));
        ((ToggleButton) confirm.findViewById(R.id.tb_buy_inter)).setChecked(true);
        // Turning points on takes the 2.00 deduction off: 8.00 − 2.00 = 6.00.
        assertEquals("6.00", text(confirm, R.id.tv_total_price));

        api.reply("/app_order/doBuyNowSaveProductOrder2", ok("{\"idStrs\":\"o1\",\"surplusMoney\":\"50\","
                + "\"orders\":[{\"orderNo\":\"NO1\",\"productName\":\"机器人入门\",\"totalPrice\":\"6\",\"category\":\"5\"}]}"));
        tap(confirm, R.id.tv_commit);
        Map<String, String> order = api.last("/app_order/doBuyNowSaveProductOrder2").params;
        // isUsePoints "1" reflects the toggle that was switched on before committing.
        assertEquals("1", order.get("isUsePoints"));
        assertEquals("c1", order.get("productId"));
        ConfirmPayActivity pay = next(ConfirmPayActivity.class);
        // The created order's reply feeds ConfirmPayActivity: one order, a total of 6.00, a
        // balance of 50.00 and the order number.
        assertTrue(Screens.texts(pay).containsAll(Arrays.asList("共1笔订单", "6.00", "50.00", "NO1")));

        // With a password set and both payment replies succeeding, the typed password completes
        // the payment and the order ids reach PaySuccessActivity.
        api.reply("/app_appUser/isHavePayPassword", ok("\"1\""));
        api.reply("/app_order/doOrderPay2", ok("\"\""));
        api.reply("/app_order/doOrderPaySuccess2", ok("[]"));
        tap(pay, R.id.tv_pay);
        typePassword("123456");
        assertEquals("o1", api.last("/app_order/doOrderPay2").params.get("idStrs"));
        assertEquals("o1", next(PaySuccessActivity.class).getIntent().getStringExtra("idStrs"));
    }

    @Test
    public void aCoursewareAlreadyBoughtPointsToTheUsersCoursewares() {
        NewCoursewareDetailActivity ware = open(1, detail("c1", "8", "课件", "mp4", "http://files.example/c.mp4"));
        // Settlement fails for a courseware that is already bought. The dialog's view button then
        // opens MyBuyActivity with type 2.
        api.reply("/app_shoppingCar/doBuyNowSettlement2", fail("0001042", "您已购买过该课件"));
        tap(ware, R.id.ll_info_buy);
        assertTrue(dialog().contains("您已购买过该课件"));
        tapDialog("去查看");
        assertEquals(2, next(MyBuyActivity.class).getIntent().getIntExtra("type", 0));
    }
}
