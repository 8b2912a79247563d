/*
 * Walks a stored merchant login from the dashboard into the new-contract form and out again. Each
 * test sets the replies first, then taps, picks dates and chooses popup entries, and finally reads
 * the parameters of the app's requests through sent. Every choice on the form sends a fresh price
 * request whose groups parameter encodes the current choices, and each reply resets the cost
 * shown. Submitting posts the contract and, depending on the pay method and the reply, opens the
 * WeChat QR screen, shows the server's message, or closes the form. The dashboard tests pay unpaid
 * rows by each row's own pay type, and delete an expired row.
 */
package com.raldetix.ast.ui.merchant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.activity.goldseed.MakeWechatPayQrCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.merchant.Merchant.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a contract (AddContractActivity) and paying or deleting one from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AddContractTest {
    /**
     * Paths the contract screens call. PRICE's reply is the unit price that the form multiplies
     * into the cost.
     */
    private static final String LIST = "/app_contractInfo/doReadContractInfoList";
    private static final String ADD = "/app_contractInfo/doAddContractInfo";
    private static final String PRICE = "/advertisedChargeTemplate/doGetByGourps";
    /**
     * Provinces and cities share this path, and the parentId parameter selects the level.
     */
    private static final String AREAS = "/app_codeAreas/doReadAreasList";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        // Resets the replies and records together with the per-path read counts that sent keeps.
        clear(api);
    }

    /** The dashboard, then 新建合同 with its ad slots and provinces loaded. */
    private Activity newContract() {
        Activity dashboard = dashboard(api, rows());
        // Both replies are set before the tap because the form requests the ad slots and provinces
        // as soon as it opens.
        api.reply("/app_advertisedPlace/doReadAdvertisedPlaceList", ok("{\"rows\":["
                + "{\"id\":\"p1\",\"name\":\"首页横幅\",\"nextStartDate\":\"1893499200000\",\"imgW\":\"750\",\"imgH\":\"300\"},"
                + "{\"id\":\"p2\",\"name\":\"商城顶部\",\"nextStartDate\":\"1893499200000\",\"imgW\":\"640\",\"imgH\":\"200\"}]}"));
        api.reply(AREAS, ok("[{\"id\":\"110000\",\"areaName\":\"北京\"},{\"id\":\"310000\",\"areaName\":\"上海\"}]"));
        tap(dashboard, R.id.btn_next);
        Activity form = Screens.next();
        assertEquals(AddContractActivity.class, form.getClass());
        // Consuming the two opening requests moves the read counts past them, so later sent calls
        // wait for new requests.
        sent(api, "/app_advertisedPlace/doReadAdvertisedPlaceList");
        sent(api, AREAS);
        return form;
    }

    private static void choose(int position) {
        // Business type and ad slot are chosen from a ListPopupWindow. Positions count from 0, so
        // choose(1) takes the second entry.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        popup.performItemClick(position);
        Screens.idle(0);
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from 0, so subtracting 1 lets callers pass calendar months
        // 1–12.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
    }

    private static CheckBox area(Activity form, int grid, String name) {
        GridView view = (GridView) form.findViewById(grid);
        // The grid creates its check boxes only once it is measured and laid out. A width of 1080
        // and a height of up to 2000 leave room for every area name.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        for (int i = 0; i < view.getChildCount(); i++) {
            CheckBox box = (CheckBox) view.getChildAt(i).findViewById(R.id.tv_tag);
            if (name.equals(box.getText().toString())) return box;
        }
        throw new AssertionError(name + " not shown");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void imageAdContractPaidByWechatShowsTheQrCode() {
        Activity form = newContract();
        // Asking for an end date before any ad slot is chosen is refused with a toast, so the slot
        // must come first.
        tap(form, R.id.tv_end);
        assertEquals("请先选择广告位置", toast());

        // Set before the slot is chosen, because choosing it sends the price request at once.
        api.reply(PRICE, ok("50"));
        tap(form, R.id.rl_position);
        choose(1);
        assertEquals("商城顶部", text(form, R.id.tv_position));
        assertEquals("640*200", text(form, R.id.tv_pic_size));
        // groups begins with the chosen slot's id, p2, and its later parts change with the other
        // choices.
        assertEquals("p2,1,1", sent(api, PRICE).params.get("groups"));
        // Tapping tv_none and then picking an end date turns the last part of groups from 1 to 0,
        // which matches the jumpLink of 0 sent with the contract.
        tap(form, R.id.tv_none);
        tap(form, R.id.tv_end);
        pickDate(2030, 1, 10);
        assertEquals("p2,1,0", sent(api, PRICE).params.get("groups"));
        // The cost is set when the reply is handled off the main thread, hence the wait. 500.00
        // equals the unit price 50 times the ten days from the 1st through the 10th.
        until(() -> "500.00".equals(text(form, R.id.tv_ad_cost)));
        assertEquals("500.00", text(form, R.id.tv_ad_cost));

        // This reply has no head, only payinfo, and the form hands that payinfo to the QR screen.
        api.reply(ADD, "{\"payinfo\":\"weixin://wxpay/bizpayurl?pr=51ck\"}");
        tap(form, R.id.tv_weixin);
        tap(form, R.id.btn_sure);
        Map<String, String> sent = sent(api, ADD).params;
        assertEquals("1", sent.get("businessType"));
        assertEquals("2002", sent.get("customerId"));
        assertEquals("p2", sent.get("contractPlaceId"));
        // No start was picked, yet a start is sent zero-padded, while the picked end is sent
        // without padding.
        assertEquals("2030-01-01", sent.get("startTimeStr"));
        assertEquals("2030-1-10", sent.get("endTimeStr"));
        assertEquals("640*200", sent.get("imgWh"));
        assertEquals("0", sent.get("jumpLink"));
        assertEquals("2", sent.get("payType"));
        // The form makes its own contract number, with the same prefix the listed rows carry.
        assertTrue(sent.get("contractNumber").startsWith("51ck"));
        Activity qr = Screens.next();
        assertEquals(MakeWechatPayQrCodeActivity.class, qr.getClass());
        assertEquals("weixin://wxpay/bizpayurl?pr=51ck", qr.getIntent().getStringExtra("payinfo"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void messageAdContractForChosenCitiesPaidByAlipay() {
        Activity form = newContract();
        // Entry 1 of the business type popup is the message ad.
        tap(form, R.id.rl_business_type);
        choose(1);
        assertEquals("消息广告", text(form, R.id.tv_business_type));
        // Submitting checks the start time first. Only after both dates are set does it ask for at
        // least one province or city.
        tap(form, R.id.btn_sure);
        assertEquals("请选择开始时间", toast());
        tap(form, R.id.tv_start);
        pickDate(2030, 2, 1);
        tap(form, R.id.tv_end);
        pickDate(2030, 2, 3);
        tap(form, R.id.btn_sure);
        assertEquals("请至少选择一个省或者市", toast());

        // The counts are reset, and AREAS now answers with the cities of the province about to be
        // tapped.
        clear(api);
        api.reply(PRICE, ok("2"));
        api.reply(AREAS, ok("[{\"id\":\"110101\",\"areaName\":\"东城区\"},{\"id\":\"110102\",\"areaName\":\"西城区\"}]"));
        // Tapping a province both loads its cities, using the province id as parentId, and sends a
        // new price request.
        area(form, R.id.mgv_province, "北京").performClick();
        assertEquals("110000", sent(api, AREAS).params.get("parentId"));
        assertEquals("1,0,1", sent(api, PRICE).params.get("groups"));
        // 6.00 = unit price 2 × three days × one province. No wait is needed because sent already
        // let the reply be handled.
        assertEquals("6.00", text(form, R.id.tv_ad_cost));
        area(form, R.id.mgv_city, "东城区").performClick();
        // Each city tap sends its own price request. Consuming each one keeps the count in step,
        // so the request read after tv_msg is the one tv_msg sent.
        sent(api, PRICE);
        area(form, R.id.mgv_city, "西城区").performClick();
        sent(api, PRICE);
        // With two cities chosen, the cost is 2 × 3 days × 2 = 12.00.
        assertEquals("12.00", text(form, R.id.tv_ad_cost));
        tap(form, R.id.tv_msg);
        assertEquals("1,1,2", sent(api, PRICE).params.get("groups"));

        api.reply(ADD, "{}");
        tap(form, R.id.btn_sure);
        Map<String, String> sent = sent(api, ADD).params;
        assertEquals("2", sent.get("businessType"));
        assertEquals("2", sent.get("sendType"));
        assertEquals("1", sent.get("payType"));
        assertEquals("2030-2-1", sent.get("startTimeStr"));
        assertEquals("2030-2-3", sent.get("endTimeStr"));
        // Cities are sent as a comma list in no fixed order, so either order passes.
        assertTrue(sent.get("sendCity"), sent.get("sendCity").matches("110101,110102|110102,110101"));
        // Once cities are chosen, no province is sent with the contract.
        assertFalse(sent.containsKey("sendProvince"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void paidTrainingContractByUnionPayChecksTheCourseCount() {
        Activity form = newContract();
        tap(form, R.id.rl_business_type);
        // Entry 2 is training, which hides the time selection, so no start or end time is sent
        // later.
        choose(2);
        assertEquals(View.GONE, form.findViewById(R.id.ll_select_time).getVisibility());
        tap(form, R.id.btn_sure);
        assertEquals("课程数量不能为空", toast());
        EditText courses = (EditText) form.findViewById(R.id.et_course_num);
        courses.setText("12");
        // A count above 10 is refused as it is typed, with a toast, and the box is emptied.
        assertEquals("课程数量不能大于10", toast());
        assertEquals("", courses.getText().toString());

        api.reply(PRICE, ok("100"));
        courses.setText("3");
        // The second part of groups follows the course count, and the first part changes from 0 to
        // 1 when tv_charges is tapped.
        assertEquals("0,3", sent(api, PRICE).params.get("groups"));
        tap(form, R.id.tv_charges);
        assertEquals("1,3", sent(api, PRICE).params.get("groups"));
        // 300.00 = unit price 100 × 3 courses.
        assertEquals("300.00", text(form, R.id.tv_ad_cost));

        // A failing head is shown as a toast and the form stays open, so the same form can be
        // submitted again with the next reply.
        api.reply(ADD, "{\"head\":{\"respCode\":\"1000001\",\"respContent\":\"合同编号已存在\"}}");
        tap(form, R.id.tv_unionpay);
        tap(form, R.id.btn_sure);
        Map<String, String> sent = sent(api, ADD).params;
        assertEquals("合同编号已存在", toast());
        assertFalse(form.isFinishing());
        assertEquals("3", sent.get("businessType"));
        assertEquals("1", sent.get("isfree"));
        assertEquals("3", sent.get("courseNumber"));
        assertEquals("3", sent.get("payType"));
        assertFalse(sent.containsKey("startTimeStr"));

        api.reply(ADD, "{}");
        tap(form, R.id.btn_sure);
        // The form finishes only once the reply is handled off the main thread, hence the wait.
        until(form::isFinishing);
        assertTrue(form.isFinishing());
    }

    @Test
    public void unpaidContractsArePaidAgainByTheirOwnPayMethod() {
        // The row arguments are id, businessType, payStatus, payType, auditStatus, sendStatus and
        // released. Rows with payType 1, 3 and 2 are paid through Alipay, the bank and WeChat, as
        // the path each tap calls shows.
        Activity dashboard = dashboard(api, rows(row("1", "1", "0", "1", "", "", "1"), row("2", "2", "0", "3", "", "", "1"),
                row("3", "3", "0", "2", "", "", "1")));
        // Alipay gets the reply's order string; under Robolectric it answers unpaid (5000)
        api.reply("/app_contractInfo/doAliPayContractInfo", ok("{\"orderInfo\":\"app_id=2021&biz_content=51ck1\"}"));
        tap(rowAt(dashboard, 0), R.id.tv_opr);
        assertEquals("1", sent(api, "/app_contractInfo/doAliPayContractInfo").params.get("id"));
        until(() -> "支付失败".equals(toast()));
        assertEquals("支付失败", toast());
        // A bank failure's respContent reaches the toast unchanged.
        api.reply("/app_contractInfo/doBankPayContractInfo", fail("银行卡余额不足"));
        tap(rowAt(dashboard, 1), R.id.tv_opr);
        assertEquals("2", sent(api, "/app_contractInfo/doBankPayContractInfo").params.get("id"));
        assertEquals("银行卡余额不足", toast());
        api.reply("/app_contractInfo/doBankPayContractInfo", "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"支付成功\"}}");
        // After a successful bank payment the dashboard reloads its list, and this reply shows
        // contract 2 as paid.
        api.reply(LIST, rows(row("1", "1", "0", "1", "", "", "1"), row("2", "2", "1", "3", "", "", "1"),
                row("3", "3", "0", "2", "", "", "1")));
        tap(rowAt(dashboard, 1), R.id.tv_opr);
        sent(api, "/app_contractInfo/doBankPayContractInfo");
        assertEquals("支付成功", toast());
        // The reload requests the list with condition 1.
        assertEquals("1", sent(api, LIST).params.get("condition"));
        // After the reload the list still holds three rows, and the dashboard stays open, unlike
        // after a WeChat payment below.
        assertEquals(3, ((PullToRefreshListView) dashboard.findViewById(R.id.prl_myBusiness)).getRefreshableView().getAdapter().getCount() - 2);
        assertFalse(dashboard.isFinishing());

        api.reply("/app_contractInfo/doWeChatContractInfo", "{\"payinfo\":\"weixin://wxpay/bizpayurl?pr=3\"}");
        tap(rowAt(dashboard, 2), R.id.tv_opr);
        assertEquals("3", sent(api, "/app_contractInfo/doWeChatContractInfo").params.get("id"));
        Activity qr = Screens.next();
        assertEquals(MakeWechatPayQrCodeActivity.class, qr.getClass());
        assertEquals("weixin://wxpay/bizpayurl?pr=3", qr.getIntent().getStringExtra("payinfo"));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void expiredContractIsDeletedAndTheListReloads() {
        // sendStatus 4 is shown as expired and offers the delete button; sendStatus 3 hides that
        // button.
        Activity dashboard = dashboard(api, rows(row("7", "1", "1", "1", "1", "4", "1"), row("8", "1", "1", "1", "1", "3", "1")));
        View expired = rowAt(dashboard, 0);
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, rowAt(dashboard, 1).findViewById(R.id.tv_opr2).getVisibility());

        // A refused delete only shows the server's message and sends no list request.
        api.reply("/app_contractInfo/doDelContractInfo", fail("合同已支付，不能删除"));
        tap(expired, R.id.tv_opr2);
        assertEquals("7", sent(api, "/app_contractInfo/doDelContractInfo").params.get("id"));
        assertEquals("合同已支付，不能删除", toast());

        // The counts are reset, so the delete and the reload it triggers are read as new requests.
        clear(api);
        // The success body is a JSON string, and it is what the toast shows.
        api.reply("/app_contractInfo/doDelContractInfo", ok("\"删除成功\""));
        api.reply(LIST, rows(row("8", "1", "1", "1", "1", "3", "1")));
        tap(rowAt(dashboard, 0), R.id.tv_opr2);
        sent(api, LIST);
        assertEquals("删除成功", toast());
        // After the reload, contract 51ck7 is gone and contract 8 shows as 发布中.
        assertFalse(listed(dashboard).contains("51ck7"));
        assertTrue(listed(dashboard).contains("发布中"));
    }
}
