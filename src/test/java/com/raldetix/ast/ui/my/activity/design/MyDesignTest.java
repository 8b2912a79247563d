/*
 * Follows a user's design achievements through listing, searching, deletion, taking off sale, the
 * detail screen, editing with categories and pictures, putting on sale, and printing from slicing
 * to payment. Every test starts with a list reply of two designs, d1 not on sale and d2 on sale,
 * which decides which rows may be deleted, taken off sale or put on sale. The print flow chains a
 * slicing request, a push broadcast announcing the slicing's end, the print settings screen, order
 * confirmation and payment. Each step's request carries ids from the previous reply. The freight
 * arithmetic is checked twice: once where the address's province has a freight template, and once
 * where it has none.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTabSteps;
import com.raldetix.ast.ui.my.activity.set.MyBufferActivity;
import com.raldetix.ast.ui.my.bean.ConfirmPrintOrderBean;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.my.MyTabSteps.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My design achievements: list, search, delete, take off sale, detail, edit, put on sale, print. */
@RunWith(RobolectricTestRunner.class)
public class MyDesignTest {
    /**
     * Path of the achievements list, read each time the list is opened or searched.
     */
    private static final String LIST = "/app_designResult/doReadMyDesignResultList";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        // Registered in setUp, so every test that opens the list sees the same two rows; prices 12
        // and 3.5 are expected to show with two decimals.
        api.reply(LIST, ok("{\"designResults\":["
                + "{\"id\":\"d1\",\"name\":\"Robot arm\",\"intro\":\"An arm\",\"price\":\"12\",\"isSale\":\"0\"},"
                + "{\"id\":\"d2\",\"name\":\"Vase\",\"intro\":\"A vase\",\"price\":\"3.5\",\"isSale\":\"1\"}]}"));
    }

    /**
     * Opens the list from the my-tab row for achievements.
     */
    private MyAchievementsActivity openList() {
        return (MyAchievementsActivity) MyTabSteps.openRow(R.id.tv_my_achievements);
    }

    /**
     * The rows live in the refreshable view inside the pull-to-refresh wrapper; positions used
     * with it start at 1 for d1, so 2 is d2.
     */
    private ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.prl_chengguo)).getRefreshableView();
    }

    @Test
    public void myAchievementsListSearchDeleteTakeOffAndDetail() {
        MyAchievementsActivity screen = openList();
        // The list request is keyed by the logged-in userId.
        assertEquals("1001", api.last(LIST).params.get("userId"));
        MyTabSteps.assertRows(rows(screen), "Robot arm", "An arm", "12.00", "未上架", "Vase", "3.50", "已上架");

        MyTabSteps.click(screen.findViewById(R.id.rl_search));
        DialogFragment search = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        // The trailing space is trimmed before the keyword goes out.
        MyTabSteps.findEdit(search.getView()).setText("arm ");
        MyTabSteps.click(MyTabSteps.withText(search.getView(), "搜索"));
        assertEquals("arm", api.last(LIST).params.get("keyword"));

        // delete: nothing chosen, then all that may be deleted (the one not on sale)
        MyTabSteps.click(screen.findViewById(R.id.ll_delete));
        MyTabSteps.click(screen.findViewById(R.id.tv_del));
        // Delete with nothing chosen is refused with a toast.
        assertEquals("您没有选择要删除的设计成果,或该设计成果不可删除", MyTabSteps.toast());
        api.reply("/app_designResult/doDelMyDesignResults", ok("\"删除成功\""));
        MyTabSteps.click(screen.findViewById(R.id.tv_all));
        MyTabSteps.click(screen.findViewById(R.id.tv_del));
        MyTabSteps.tapInDialog("确认");
        assertEquals("d1", api.last("/app_designResult/doDelMyDesignResults").params.get("designResultIds"));
        assertEquals("删除成功", MyTabSteps.toast());
        MyTabSteps.click(screen.findViewById(R.id.ll_delete));

        // the detail of a row
        api.reply("/app_designResult/designResultDetail", ok("{\"id\":\"d2\",\"name\":\"Vase\",\"intro\":\"A vase\",\"price\":\"3.50\","
                + "\"bigCategoryName\":\"Home\",\"smallCategoryName\":\"Decor\",\"productImages\":[{\"productImagePath\":\"http://img.example/1.png\"}],\"detailImages\":[]}"));
        Activity detail = MyTabSteps.tapRow(rows(screen), 2);
        assertEquals(AchievementsDetailActivity.class, detail.getClass());
        // The detail request passes the design id as productId over https.
        assertEquals("d2", api.last("/app_designResult/designResultDetail").params.get("productId"));
        assertEquals("https", api.last("/app_designResult/designResultDetail").scheme);
        // The big and small category names are joined by three spaces on the detail screen.
        MyTabSteps.assertShows(detail, "Vase", "A vase", "Home   Decor", "3.50");

        // take the one on sale off sale from the list
        api.reply("/app_designResult/doDesignResultPutOff", ok("\"ok\""));
        MyTabSteps.click(MyTabSteps.withText(MyTabSteps.row(rows(screen), 2), "下架"));
        // The off-sale request carries d2's id, and the expected toast is its own success text
        // rather than the reply's "ok".
        assertEquals("d2", api.last("/app_designResult/doDesignResultPutOff").params.get("designResultId"));
        assertEquals("下架成功", MyTabSteps.toast());
    }

    @Test
    public void editAnAchievementWithCategoriesAndPictures() {
        // Registers upload replies naming one server file and two local files; later gallery picks
        // draw on these.
        MyTabSteps.uploads(api, "designResult/new.jpg", "a.jpg", "b.jpg");
        api.reply("/app_designResult/designResultDetail", ok("{\"id\":\"d1\",\"name\":\"Robot arm\",\"intro\":\"An arm\",\"price\":\"12\","
                + "\"bigCategory\":\"b1\",\"bigCategoryName\":\"Home\",\"smallCategory\":\"s1\",\"smallCategoryName\":\"Decor\","
                + "\"productImages\":[{\"productImagePath\":\"http://img.example/1.png\",\"productImageOriginName\":\"1.png\",\"fileName\":\"designResult/1.png\"}],"
                + "\"detailImages\":[\"http://img.example/d1.png\"]}"));
        api.reply("/app_productCategory/doReadProductCategoryList", ok("{\"rows\":[{\"id\":\"b1\",\"name\":\"Home\"},{\"id\":\"b2\",\"name\":\"Toys\"}]}"));
        // Opens the detail with id d1 and isSale 0, then the edit button; the editor loads the
        // detail and the top-level categories.
        Intent intent = new Intent().putExtra("id", "d1").putExtra("isSale", "0");
        AchievementsDetailEditActivity edit = (AchievementsDetailEditActivity) MyTabSteps.tap(Screens.open(AchievementsDetailActivity.class, intent), R.id.tv_edit);
        assertEquals("d1", api.last("/app_designResult/designResultDetail").params.get("productId"));
        // Top categories are requested with level 1; small categories are requested later by
        // parentId.
        assertEquals("1", api.last("/app_productCategory/doReadProductCategoryList").params.get("level"));
        MyTabSteps.assertShows(edit, "Home", "Decor", "Robot arm", "An arm", "12");

        EditText name = edit.findViewById(R.id.et_achievements_name);
        name.setText("");
        MyTabSteps.click(edit.findViewById(R.id.tv_save));
        // An empty name is refused with a toast before any save request.
        assertEquals("成果名称不能为空", MyTabSteps.toast());
        name.setText("Robot arm II");

        MyTabSteps.click(edit.findViewById(R.id.rl_type));
        // Popup position 1 is the second category, Toys (b2), and picking it resets the small
        // category to its prompt.
        MyTabSteps.tapRow((ListView) MyTabSteps.popup().findViewById(R.id.popup_lv), 1);
        MyTabSteps.assertShows(edit, "Toys", "请选择小分类");
        api.reply("/app_productCategory/doReadProductCategoryList", ok("{\"rows\":[{\"id\":\"s8\",\"name\":\"Dolls\"},{\"id\":\"s9\",\"name\":\"Cars\"}]}"));
        MyTabSteps.click(edit.findViewById(R.id.rl_specifications));
        // The small-category list is fetched for the newly chosen big category, and position 1
        // then picks Cars (s9).
        assertEquals("b2", api.last("/app_productCategory/doReadProductCategoryList").params.get("parentId"));
        MyTabSteps.tapRow((ListView) MyTabSteps.popup().findViewById(R.id.popup_lv), 1);
        MyTabSteps.assertShows(edit, "Toys", "Cars");

        // two more cover pictures and two more detail pictures from the gallery
        ListView covers = edit.findViewById(R.id.lv_achievements_pic);
        MyTabSteps.click(MyTabSteps.row(covers, 1).findViewById(R.id.iv_pic));
        MyTabSteps.tapInPopup("相册");
        // One gallery pick brings the cover list to four entries, and a pick in the detail grid
        // does the same there.
        assertEquals(4, covers.getAdapter().getCount());
        GridView details = edit.findViewById(R.id.gv_achievement);
        MyTabSteps.click(MyTabSteps.row(details, 1).findViewById(R.id.iv_task_add));
        MyTabSteps.tapInPopup("相册");
        assertEquals(4, details.getAdapter().getCount());

        api.reply("/app_designResult/doMyResultEdit", ok("null"));
        MyTabSteps.click(edit.findViewById(R.id.tv_save));
        Screens.idle(3000);
        Map<String, String> sent = api.last("/app_designResult/doMyResultEdit").params;
        assertEquals("d1", sent.get("id"));
        assertEquals("Robot arm II", sent.get("name"));
        assertEquals("b2", sent.get("bigCategory"));
        assertEquals("s9", sent.get("smallCategory"));
        // The cover already on the server goes back as its URL in subjectPicPath, while imageName
        // lists the uploaded server names joined by a comma.
        assertEquals("http://img.example/1.png", sent.get("subjectPicPath"));
        assertEquals("designResult/new.jpg,designResult/new.jpg", sent.get("imageName"));
        assertEquals("保存成功", MyTabSteps.toast());
        // A successful save leaves result code 4 on the editor.
        assertEquals(4, shadowOf(edit).getResultCode());
    }

    @Test
    public void editUploadsCoverPicturesPickedInTwoGoes() {
        MyTabSteps.uploads(api, "designResult/new.jpg", "a.jpg");
        api.reply("/app_designResult/designResultDetail", ok("{\"id\":\"d1\",\"name\":\"Robot arm\",\"intro\":\"An arm\",\"price\":\"12\","
                + "\"bigCategory\":\"b1\",\"bigCategoryName\":\"Home\",\"smallCategory\":\"s1\",\"smallCategoryName\":\"Decor\","
                + "\"productImages\":[{\"productImagePath\":\"http://img.example/1.png\",\"fileName\":\"designResult/1.png\"}],\"detailImages\":[]}"));
        Intent intent = new Intent().putExtra("id", "d1").putExtra("isSale", "0");
        AchievementsDetailEditActivity edit = (AchievementsDetailEditActivity) MyTabSteps.tap(Screens.open(AchievementsDetailActivity.class, intent), R.id.tv_edit);
        ListView covers = edit.findViewById(R.id.lv_achievements_pic);
        MyTabSteps.click(MyTabSteps.row(covers, 1).findViewById(R.id.iv_pic));
        MyTabSteps.tapInPopup("相册");
        // Row 2 is the entry the first pick added, so the second pick is made after the first has
        // been applied.
        MyTabSteps.click(MyTabSteps.row(covers, 2).findViewById(R.id.iv_pic));
        MyTabSteps.tapInPopup("相册");

        api.reply("/app_designResult/doMyResultEdit", ok("null"));
        MyTabSteps.click(edit.findViewById(R.id.tv_save));
        Screens.idle(3000);
        // Two picks made separately still send both names, so the first pick survives the second.
        assertEquals("designResult/new.jpg,designResult/new.jpg", api.last("/app_designResult/doMyResultEdit").params.get("imageName"));
    }

    @Test
    public void printOrderCourierPickedWhereNoFreightTemplateCoversTheProvince() {
        // Built directly as a settlement body, with the address in a province (Yunnan) that no
        // freight template lists.
        ConfirmPrintOrderBean.BodyBean body = new Gson().fromJson("{\"orgId\":\"o3\",\"printType\":\"1\",\"freightType\":\"1\",\"totalMoney\":\"25\","
                + "\"freePrintHour\":\"1.0\",\"price\":\"10\",\"designResult\":{\"id\":\"d1\",\"name\":\"Robot arm\",\"mainImage\":\"\",\"printHour\":\"2.5\"},"
                + "\"shoppingAddresse\":{\"id\":\"ad1\",\"receiver\":\"Li Lei\",\"mobile\":\"13800000000\",\"provinceName\":\"Yunnan\",\"cityName\":\"Kunming\",\"areaName\":\"Wuhua\",\"street\":\"2 Hill Rd\"},"
                + "\"freightTemplates\":[{\"province\":\"Jiangsu\",\"ordFee\":\"8\",\"speFee\":\"15\"}],\"myDiscountsList\":[]}", ConfirmPrintOrderBean.BodyBean.class);
        ConfirmPrintOrderActivity confirm = Screens.open(ConfirmPrintOrderActivity.class, new Intent().putExtra("body", body).putExtra("color", "白"));
        MyTabSteps.click(confirm.findViewById(R.id.ll_express));
        MyTabSteps.tapInPopup("顺丰快递");
        // With no template for the province, choosing the courier adds nothing, and the total
        // stays at the base 25.
        MyTabSteps.assertShows(confirm, "Li Lei", "顺丰快递", "25.0金种子");
    }

    @Test
    public void putAnAchievementOnSaleWithAPriceAndAPointsCap() {
        api.reply("/app_designResult/designResultDetail", ok("{\"id\":\"d1\",\"name\":\"Robot arm\",\"intro\":\"An arm\","
                + "\"bigCategory\":\"b1\",\"bigCategoryName\":\"Home\",\"smallCategory\":\"s1\",\"smallCategoryName\":\"Decor\","
                + "\"productImages\":[{\"productImagePath\":\"http://img.example/1.png\",\"productImageOriginName\":\"1.png\"}],\"detailImages\":[]}"));
        MyAchievementsActivity list = openList();
        // Row 1 is d1, which is not on sale; its on-sale button opens the on-sale form filled from
        // the detail reply.
        Activity grounding = MyTabSteps.tap(MyTabSteps.withText(MyTabSteps.row(rows(list), 1), "上架"));
        assertEquals(AchievementsGroundingActivity.class, grounding.getClass());
        MyTabSteps.assertShows(grounding, "Robot arm", "An arm", "Home", "Decor");

        MyTabSteps.click(grounding.findViewById(R.id.rb_charge));
        MyTabSteps.click(grounding.findViewById(R.id.tv_commit));
        // Choosing a charged sale makes the price required.
        assertEquals("请输入价格", MyTabSteps.toast());
        ((EditText) grounding.findViewById(R.id.et_set_price)).setText("20");
        MyTabSteps.click(grounding.findViewById(R.id.rb_yes));
        MyTabSteps.click(grounding.findViewById(R.id.tv_commit));
        // Enabling deduction makes the deduction amount required too.
        assertEquals("请输入抵扣金额", MyTabSteps.toast());
        ((EditText) grounding.findViewById(R.id.et_deduction_price)).setText("5");

        api.reply("/app_designResult/doDesignResultPutOn", ok("\"提交成功，等待审核\""));
        MyTabSteps.click(grounding.findViewById(R.id.tv_commit));
        Map<String, String> sent = api.last("/app_designResult/doDesignResultPutOn").params;
        assertEquals("d1", sent.get("id"));
        // The charged, deductible choice goes out as isFree 1 and isDeduction 1, with price 20,
        // cap 5 and the cover URL from the detail reply.
        assertEquals("1", sent.get("isFree"));
        assertEquals("20", sent.get("price"));
        assertEquals("1", sent.get("isDeduction"));
        assertEquals("5", sent.get("maxDeductionPrice"));
        assertEquals("http://img.example/1.png", sent.get("subjectPicPath"));
        assertEquals("提交成功，等待审核", MyTabSteps.toast());
        // A successful submission leaves result code 2 on the form.
        assertEquals(2, shadowOf(grounding).getResultCode());
    }

    /** The push that tells of a slicing's end, as the push service hands it to the app's receiver. */
    private static void slicingPush(String status, String sectionId) {
        // The broadcast is addressed to the app's own package with the JPush message action, and
        // its extra is a JSON payload giving the push type, the slicing status and the section id.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage("com.raldetix.ast")
                .putExtra("cn.jpush.android.EXTRA", "{\"pushType\":\"3\",\"sectionStatus\":\"" + status + "\",\"designSectionId\":\"" + sectionId + "\"}"));
        // Idles after sending, so the receiver has run before the caller checks the outcome.
        Screens.idle(0);
    }

    @Test
    public void printADesignFromSlicingToPayment() {
        // Replies for each stage; the settlement and order replies carry the ids and money figures
        // the later assertions check.
        api.reply("/app_designResult/printSection", ok("{\"designSectionId\":\"sec1\"}"));
        api.reply("/app_designResult/doDesignResultPrint", ok("{\"provinceId\":\"p1\",\"provinceName\":\"Jiangsu\",\"cityId\":\"c1\",\"cityName\":\"Nanjing\","
                + "\"areaId\":\"a1\",\"areaName\":\"Gulou\",\"printerNo\":\"\",\"colors\":[\"红\",\"白\"],\"school\":{\"id\":\"\",\"name\":\"\"},"
                + "\"designResult\":{\"id\":\"d1\",\"name\":\"Robot arm\",\"mainImage\":\"\",\"printHour\":\"2.5\"},"
                + "\"orgInfos\":[{\"id\":\"o1\",\"orgName\":\"Gulou centre\",\"printWaitTime\":\"1\"}],\"ckkjs\":[]}"));
        api.reply("/app_printShare/doGetPriceByPrintTypeAndUserRole2", ok("{\"price\":\"10\",\"totalMoney\":\"25\"}"));
        api.reply("/app_codeAreas/doReadAreasList", ok("[{\"id\":\"p1\",\"areaName\":\"Jiangsu\"},{\"id\":\"p2\",\"areaName\":\"Zhejiang\"}]"));
        api.reply("/app_orgInfo/doGetExperienceCenterListByQuery", ok("[{\"id\":\"o2\",\"orgName\":\"West Lake centre\",\"printWaitTime\":\"2\"},"
                + "{\"id\":\"o3\",\"orgName\":\"Binjiang centre\",\"printWaitTime\":\"3\"}]"));
        api.reply("/app_shoppingaddress/isHaveShoopingaddress", ok("\"1\""));
        api.reply("/app_designResult/doDesignResultPrintSettlement2", ok("{\"mobileVerify\":\"0\",\"orgId\":\"o3\",\"printType\":\"1\",\"freightType\":\"1\","
                + "\"totalMoney\":\"25\",\"freePrintHour\":\"1.0\",\"price\":\"10\",\"designResult\":{\"id\":\"d1\",\"name\":\"Robot arm\",\"mainImage\":\"\",\"printHour\":\"2.5\"},"
                + "\"shoppingAddresse\":{\"id\":\"ad1\",\"receiver\":\"Li Lei\",\"mobile\":\"13800000000\",\"provinceName\":\"Zhejiang\",\"cityName\":\"Hangzhou\",\"areaName\":\"Xihu\",\"street\":\"1 Lake Rd\"},"
                + "\"freightTemplates\":[{\"province\":\"Jiangsu\",\"ordFee\":\"8\",\"speFee\":\"15\"},{\"province\":\"Zhejiang\",\"ordFee\":\"6\",\"speFee\":\"12\"}],"
                + "\"myDiscountsList\":[{\"id\":\"k1\",\"discountsName\":\"1 free hour\",\"discountsNum\":1},{\"id\":\"k2\",\"discountsName\":\"2 free hours\",\"discountsNum\":2}]}"));
        // The saved order's reply: one order totalling 17, and a remaining balance of 100 for the
        // payment screen.
        api.reply("/app_order/doDesignResultSaveOrder2", ok("{\"idStrs\":\"ord1\",\"surplusMoney\":\"100\","
                + "\"orders\":[{\"orderNo\":\"NO1\",\"productName\":\"Robot arm\",\"originalMoney\":\"5\",\"totalPrice\":\"17\",\"category\":\"3\"}]}"));

        // slicing: the print settings, then the push of its end (one that failed, then the one that worked)
        MyAchievementsActivity list = openList();
        // Row 1's print button asks for confirmation, then sends the slicing request for d1.
        MyTabSteps.click(MyTabSteps.row(rows(list), 1).findViewById(R.id.tv_print));
        MyTabSteps.tapInDialog("确定");
        assertEquals("d1", api.last("/app_designResult/printSection").params.get("designResultId"));
        // The print parameters go out as a JSON string.
        assertEquals("{\"isHaveSupport\":\"1\"}", api.last("/app_designResult/printSection").params.get("printParameters"));
        // The slicing pushes are sent after the buffer screen has been opened from the floating
        // button.
        assertEquals(MyBufferActivity.class, MyTabSteps.tap(list, R.id.fab_cache).getClass());
        slicingPush("0", "sec1");
        // Status 0 gives the failure toast; status 1 then opens the print screen, which requests
        // the print data by section id.
        assertEquals("切片失败", MyTabSteps.toast());
        slicingPush("1", "sec1");
        AchievementsPrintActivity print = (AchievementsPrintActivity) Screens.next();
        assertEquals("sec1", api.last("/app_designResult/doDesignResultPrint").params.get("designSectionId"));
        // The print screen shows the design, its 2.5 hours, the reply's region, and the total and
        // hourly price.
        MyTabSteps.assertShows(print, "Robot arm", "2.5h", "Jiangsu", "Nanjing", "Gulou", "您还未租赁打印机", "25元", "10元/h");
        MyTabSteps.assertRows(print.findViewById(R.id.prl_print), "Gulou centre");

        MyTabSteps.click(print.findViewById(R.id.tv_to_pay));
        // Paying before choosing a centre is refused.
        assertEquals("请选择打印机构", MyTabSteps.toast());
        MyTabSteps.click(print.findViewById(R.id.rl_province));
        MyTabSteps.tapRow((ListView) MyTabSteps.popup().findViewById(R.id.popup_lv), 1);
        // Choosing the second province, p2, reloads the centre list for it.
        assertEquals("p2", api.last("/app_orgInfo/doGetExperienceCenterListByQuery").params.get("provinceId"));
        MyTabSteps.assertRows(print.findViewById(R.id.prl_print), "West Lake centre", "Binjiang centre");
        MyTabSteps.tapRow((ListView) print.findViewById(R.id.prl_print), 1);
        // Choosing the second centre, o3, re-prices the print for that centre.
        assertEquals("o3", api.last("/app_printShare/doGetPriceByPrintTypeAndUserRole2").params.get("orgInfoId"));
        MyTabSteps.click(print.findViewById(R.id.tv_to_pay));
        // A colour is required next; grid position 1 is the second colour, 白.
        assertEquals("请选择颜色", MyTabSteps.toast());
        MyTabSteps.tapRow((GridView) print.findViewById(R.id.mgv_color), 1);
        MyTabSteps.click(print.findViewById(R.id.tv_to_pay));
        Map<String, String> settle = api.last("/app_designResult/doDesignResultPrintSettlement2").params;
        assertEquals("o3", settle.get("orgId"));
        assertEquals("白", settle.get("color"));
        // The settlement goes out with the centre, the colour and freight type 1.
        assertEquals("1", settle.get("freightType"));

        // the order: the address, a courier, a coupon instead of the free hours
        Activity confirm = Screens.next();
        assertEquals(ConfirmPrintOrderActivity.class, confirm.getClass());
        // The opening total of 31.0 is the 25 print charge plus Zhejiang's ordinary freight of 6;
        // the free-hour balance is shown but not deducted.
        MyTabSteps.assertShows(confirm, "Li Lei", "13800000000", "ZhejiangHangzhouXihu1 Lake Rd", "Robot arm", "时长：2.5h", "10/h", "免费打印时长剩余:1.0h", "31.0金种子");
        MyTabSteps.click(confirm.findViewById(R.id.ll_express));
        MyTabSteps.tapInPopup("顺丰快递");
        // The courier switches freight to Zhejiang's special fee of 12, so the total becomes 25 +
        // 12 = 37.0.
        MyTabSteps.assertShows(confirm, "顺丰快递", "12", "37.0金种子");
        MyTabSteps.click(confirm.findViewById(R.id.tv_discount_time));
        MyTabSteps.click(MyTabSteps.row((ListView) MyTabSteps.popup().findViewById(R.id.lv_coupon), 1).findViewById(R.id.tv_text));
        // The coupon at position 1 is the second one, 2 free hours; at 10 per hour it removes 20,
        // giving 37 − 20 = 17.0.
        MyTabSteps.assertShows(confirm, "2 free hours", "17.0金种子");
        MyTabSteps.click(confirm.findViewById(R.id.tv_buy_order));
        Map<String, String> order = api.last("/app_order/doDesignResultSaveOrder2").params;
        assertEquals("d1", order.get("designResultId"));
        assertEquals("o3", order.get("orgId"));
        // The order reflects each choice: freight type 2 for the courier, coupon k2, isUseFreeHour
        // 0, and the section id from slicing.
        assertEquals("2", order.get("freightType"));
        assertEquals("ad1", order.get("addressId"));
        assertEquals("0", order.get("isUseFreeHour"));
        assertEquals("k2", order.get("discountsId"));
        assertEquals("sec1", order.get("designSectionId"));

        Activity pay = Screens.next();
        assertEquals(ConfirmPayActivity.class, pay.getClass());
        // Payment lists the single order with the 17.00 total and the reply's balance of 100, both
        // shown with two decimals.
        MyTabSteps.assertShows(pay, "共1笔订单", "17.00", "100.00");
    }
}
