/*
 * Checks the merchant dashboard against contract-list replies built with the Merchant helpers. It
 * covers the first load, switching between the ad and training tabs, the filter popups, each row's
 * action, and the my-info logout. Every test opens through dashboard(api, ...), which takes the
 * reply for the first list. Later replies are queued after clear(api), and sent(api, path) gives
 * the request a tap caused, so its params can be checked before the views are.
 */
package com.raldetix.ast.ui.merchant;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.my.activity.set.MyInfoMerchantActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.merchant.Merchant.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant dashboard (MyBusinessMerchantActivity): contracts by type and status, each row's action, my info. */
@RunWith(RobolectricTestRunner.class)
public class MyBusinessMerchantTest {
    private static final String LIST = "/app_contractInfo/doReadContractInfoList";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        clear(api);
    }

    @Test
    public void listsContractsSwitchesTypeAndFilters() {
        // Judging by the asserts, the second row value picks the kind (1 image ad, 2 message ad, 3
        // training), the third the payment state and the fifth the audit state. So the first row
        // reads 待付款 with 去付款, and the second reads 审核中 with 查看详情.
        Activity dashboard = dashboard(api, rows(row("1", "1", "0", "1", "", "", ""), row("2", "2", "1", "1", "0", "", "")));
        Map<String, String> first = api.last(LIST).params;
        // The first load asks for the logged-in merchant's contracts under condition 1 (the ad
        // tab), page 1.
        assertEquals("2002", first.get("customerId"));
        assertEquals("1", first.get("condition"));
        assertEquals("1", first.get("pageNo"));
        List<String> texts = listed(dashboard);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("新建合同", "51ck1", "图片广告", "待付款", "去付款",
                "51ck2", "消息广告", "审核中", "查看详情")));

        clear(api);
        api.reply(LIST, rows(row("3", "3", "0", "2", "", "", "1")));
        // The training tab sends condition 2 and replaces the list, so the ad row 51ck1 must be
        // gone.
        tap(dashboard, R.id.tv_pxyw);
        assertEquals("2", sent(api, LIST).params.get("condition"));
        assertTrue(listed(dashboard).contains("培训班"));
        assertTrue(!listed(dashboard).contains("51ck1"));

        tap(dashboard, R.id.ll_filtering);
        PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filters.isShowing());
        View content = filters.getContentView();
        // The training tab's filter popup hides the expired option tv_ygq; the ad tab's popup,
        // used below, offers it.
        assertEquals(View.GONE, content.findViewById(R.id.tv_ygq).getVisibility());
        clear(api);
        api.reply(LIST, rows(row("4", "3", "2", "1", "", "", "1"), row("5", "3", "2", "3", "", "", "1")));
        // A payment filter sends payStatus 2, leaves auditStatus empty, keeps the tab's condition
        // and closes the popup.
        tap(content, R.id.tv_zfsb);
        Map<String, String> filtered = sent(api, LIST).params;
        assertEquals("2", filtered.get("condition"));
        assertEquals("2", filtered.get("payStatus"));
        assertEquals("", filtered.get("auditStatus"));
        assertTrue(!filters.isShowing());
        texts = listed(dashboard);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("51ck4", "51ck5", "支付失败", "删除")));

        clear(api);
        api.reply(LIST, rows(row("6", "1", "1", "1", "1", "4", "1")));
        tap(dashboard, R.id.tv_ggyw);
        sent(api, LIST);
        tap(dashboard, R.id.ll_filtering);
        PopupWindow adFilters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each tab gets its own popup instance, so the ad popup is a new window rather than the
        // training one shown again.
        assertTrue(adFilters != filters && adFilters.isShowing());
        tap(adFilters.getContentView(), R.id.tv_ygq);
        filtered = sent(api, LIST).params;
        assertEquals("1", filtered.get("condition"));
        // The expired filter sends sendStatus 4 and clears payStatus, so only one filter applies
        // at a time.
        assertEquals("4", filtered.get("sendStatus"));
        assertEquals("", filtered.get("payStatus"));
        assertTrue(listed(dashboard).containsAll(java.util.Arrays.asList("51ck6", "已过期")));
    }

    @Test
    public void rowActionsOpenDetailsOrShowTheRejection() {
        Activity dashboard = dashboard(api, rows(row("1", "1", "1", "1", "0", "", "1"), row("2", "1", "1", "1", "2", "", "1")));
        View rejected = rowAt(dashboard, 1);
        assertEquals("未通过", ((TextView) rejected.findViewById(R.id.tv_state)).getText().toString());
        // For a rejected row, the action opens a dialog with the rejection reason instead of
        // starting a screen.
        tap(rejected, R.id.tv_opr);
        assertEquals("图片模糊", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reason)).getText().toString());

        tap(rowAt(dashboard, 0), R.id.tv_opr);
        Activity detail = Screens.next();
        assertEquals(ExamineADMerchantActivity.class, detail.getClass());
        // The detail screen gets the contract id and the row's ad place name through its intent
        // extras.
        assertEquals("1", detail.getIntent().getStringExtra("id"));
        assertEquals("首页横幅", detail.getIntent().getStringExtra("advertisedPlaceName"));
    }

    @Test
    public void myInfoShowsTheProfileAndLogsOut() {
        Activity dashboard = dashboard(api, rows());
        clear(api);
        // Queued after the dashboard loads, because the info screen sends this request only when
        // it opens.
        api.reply("/app_contractInfo/doEnContractInfoListJudge", ok("{\"appUser\":{\"realname\":\"王商户\",\"mobile\":\"13800000000\","
                + "\"cardNo\":\"110101199001010011\",\"provinceName\":\"北京\",\"cityName\":\"北京市\",\"areaName\":\"朝阳区\",\"street\":\"建国路1号\"}}"));
        tap(dashboard, R.id.ll_myInfo);
        Activity info = Screens.next();
        assertEquals(MyInfoMerchantActivity.class, info.getClass());
        assertEquals("2002", sent(api, "/app_contractInfo/doEnContractInfoListJudge").params.get("userId"));
        // The address is shown as province, city, area and street run together with no separator.
        assertTrue(Screens.texts(info).containsAll(java.util.Arrays.asList("个人中心", "王商户", "13800000000",
                "110101199001010011", "北京北京市朝阳区建国路1号")));

        tap(info, R.id.btn_next);
        // Logging out finishes both the info screen and the dashboard beneath it before login
        // opens.
        assertTrue(info.isFinishing() && dashboard.isFinishing());
        assertEquals(LoginActivity.class, Screens.next().getClass());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
        assertEquals("", prefs.getString("userId", ""));
    }

    @Test
    public void aRefusedListAfterSwitchingTypeLeavesAnEmptyList() {
        Activity dashboard = dashboard(api, rows(row("1", "1", "0", "1", "", "", ""), row("2", "2", "1", "1", "0", "", "")));
        clear(api);
        // The refusal is queued for the request that the tab switch sends.
        api.reply(LIST, fail("暂无数据"));
        tap(dashboard, R.id.tv_pxyw);
        sent(api, LIST);
        assertEquals("暂无数据", toast());
        // A refused reload still clears the previous tab's rows rather than leaving them on
        // screen.
        assertTrue(!listed(dashboard).contains("51ck1"));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() {
        // The first list itself is refused; its message is toasted and no row text such as 待付款
        // appears.
        Activity dashboard = dashboard(api, fail("登录已过期"));
        assertEquals("登录已过期", toast());
        assertTrue(!Screens.texts(dashboard).contains("待付款"));
    }
}
