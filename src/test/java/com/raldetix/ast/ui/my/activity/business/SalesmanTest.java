/*
 * Drives the salesman screens of the My tab against an ApiServer that answers each request path
 * with a queued reply and records the parameters it was sent. Each test queues replies with
 * api.reply before the tap that fires the request, then reads api.last(path).params to check what
 * the screen sent. pickRegion is shared by the application form and the add-customer form. It
 * walks three cascading pickers that all read the same areas endpoint, and it checks that each
 * level asks with the id picked one level up. idPhoto performs the album-and-crop round trip and
 * hands the crop screen's result back to the form by hand.
 */
package com.raldetix.ast.ui.my.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTabSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.my.MyTabSteps.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Being a salesman: applying, seeing the application, and the customers and orders of one. */
@RunWith(RobolectricTestRunner.class)
public class SalesmanTest {
    /**
     * One endpoint serves the province, city and district lists, and only the parentId parameter
     * tells the levels apart. Each reply must therefore be queued just before the picker that
     * reads it.
     */
    private static final String AREAS = "/app_codeAreas/doReadAreasList";
    private static final String CUSTOMERS = "/app_customer/doReadCustomerList";
    private ApiServer api;

    @Before
    public void setUp() {
        // Each test starts from a cleared server, so api.last only sees requests made by that
        // test.
        api = ApiServer.start();
        api.clear();
    }

    /** Picks province, city and district through the screen's three pickers (the second of each list). */
    private void pickRegion(Activity screen) {
        // Every level taps row 1, the second entry. The picks are p2 Zhejiang, then c2 Hangzhou,
        // then d2 Xihu, and the form tests later assert these ids and names.
        api.reply(AREAS, ok("[{\"id\":\"p1\",\"areaName\":\"Jiangsu\"},{\"id\":\"p2\",\"areaName\":\"Zhejiang\"}]"));
        MyTabSteps.click(screen.findViewById(R.id.ll_select_province));
        MyTabSteps.tapRow((ListView) MyTabSteps.popup().findViewById(R.id.popup_lv), 1);
        api.reply(AREAS, ok("[{\"id\":\"c1\",\"areaName\":\"Ningbo\"},{\"id\":\"c2\",\"areaName\":\"Hangzhou\"}]"));
        MyTabSteps.click(screen.findViewById(R.id.ll_select_city));
        // The city list must be asked for under the province picked a step earlier, so parentId is
        // p2 here. At the next level it is c2.
        assertEquals("p2", api.last(AREAS).params.get("parentId"));
        MyTabSteps.tapRow((ListView) MyTabSteps.popup().findViewById(R.id.popup_lv), 1);
        api.reply(AREAS, ok("[{\"id\":\"d1\",\"areaName\":\"Shangcheng\"},{\"id\":\"d2\",\"areaName\":\"Xihu\"}]"));
        MyTabSteps.click(screen.findViewById(R.id.ll_select_regions));
        assertEquals("c2", api.last(AREAS).params.get("parentId"));
        MyTabSteps.tapRow((ListView) MyTabSteps.popup().findViewById(R.id.popup_lv), 1);
        MyTabSteps.assertShows(screen, "Zhejiang", "Hangzhou", "Xihu");
    }

    /** Takes an ID photo from the album: the crop screen writes it and answers, as the system hands it back. */
    private static void idPhoto(Activity form, int viewId) {
        MyTabSteps.click(form.findViewById(viewId));
        // Choosing the album entry in the popup is what starts the crop screen checked below.
        MyTabSteps.tapInPopup("相册");
        Activity crop = Screens.next();
        assertEquals(CropActivity.class, crop.getClass());
        // The crop screen has already set RESULT_OK on itself, so by this point the photo has been
        // written.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Robolectric does not pass results between activities on its own. The crop screen's
        // result is delivered to the form here, matched by the intent that started the crop
        // screen.
        shadowOf(form).receiveResult(crop.getIntent(), Activity.RESULT_OK, new Intent());
        Screens.idle(0);
    }

    @Test
    public void applyToBeASalesmanWithRegionAndBothIdPhotos() {
        // Each photo upload answers with saleman/id.jpg and type jpg, and the final request must
        // carry these values.
        MyTabSteps.uploads(api, "saleman/id.jpg", "id.jpg");
        ApplicationRepresentativeActivity form = (ApplicationRepresentativeActivity) MyTabSteps.openRow(R.id.tv_my_representative);
        MyTabSteps.assertShows(form, "我的业务");
        // Each submit with a field missing yields one toast. The checks run in order: the name,
        // then the phone format, then the front ID photo.
        MyTabSteps.click(form.findViewById(R.id.btn_sure));
        assertEquals("姓名不能为空", MyTabSteps.toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("Wang Fang");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1381234");
        MyTabSteps.click(form.findViewById(R.id.btn_sure));
        // 1381234 has only seven digits and is refused. The eleven-digit 13812345678 set next is
        // accepted.
        assertEquals("手机号码格式不正确", MyTabSteps.toast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13812345678");
        pickRegion(form);
        ((EditText) form.findViewById(R.id.et_addr)).setText("8 West Lake Rd");
        ((EditText) form.findViewById(R.id.et_id)).setText("33010619900101123X");
        MyTabSteps.click(form.findViewById(R.id.btn_sure));
        // Region, address and ID number are all filled by this point, so only the missing photo
        // stops the third submit.
        assertEquals("请上传身份证正面照", MyTabSteps.toast());

        idPhoto(form, R.id.iv_id_1);
        idPhoto(form, R.id.iv_id_2);
        api.reply("/app_salemanauditing/doAddSalesmanAuditing", ok("null"));
        MyTabSteps.click(form.findViewById(R.id.btn_sure));
        // The two photo uploads and the submit all go out after this tap. Three seconds of idle
        // time lets them finish before the request log is read.
        Screens.idle(3000);
        // Both ID photos go to the root path, one request each.
        assertEquals(2, api.requests().stream().filter(r -> r.path.equals("/")).count());
        Map<String, String> sent = api.last("/app_salemanauditing/doAddSalesmanAuditing").params;
        assertEquals("1001", sent.get("userid"));
        assertEquals("Wang Fang", sent.get("aname"));
        assertEquals("13812345678", sent.get("aphone"));
        // The region goes out as a mix: province by id p2, city by name, and district by id d2.
        // All three come from the second rows picked in pickRegion.
        assertEquals("p2", sent.get("provinceId"));
        assertEquals("Hangzhou", sent.get("cityName"));
        assertEquals("d2", sent.get("areaId"));
        assertEquals("8 West Lake Rd", sent.get("street"));
        assertEquals("33010619900101123X", sent.get("idcard"));
        assertEquals("saleman/id.jpg", sent.get("imgAurl"));
        assertEquals("jpg", sent.get("imgBtype"));
        assertEquals("上传成功", MyTabSteps.toast());
        // A successful submission finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void anApplicationUnderReviewIsShownReadOnly() {
        // The stored application comes back with every field, and each text asserted on the state
        // screen comes from this reply.
        api.reply("/app_salemanauditing/doEnSalesmanAuditingEdit", ok("{\"id\":\"s1\",\"aname\":\"Wang Fang\",\"aphone\":\"13812345678\",\"idcard\":\"33010619900101123X\","
                + "\"imgAurl\":\"http://img.example/a.jpg\",\"imgAtype\":\"jpg\",\"imgBurl\":\"http://img.example/b.jpg\",\"imgBtype\":\"jpg\","
                + "\"provinceId\":\"p2\",\"provinceName\":\"Zhejiang\",\"cityId\":\"c2\",\"cityName\":\"Hangzhou\",\"areaId\":\"d2\",\"areaName\":\"Xihu\",\"street\":\"8 West Lake Rd\"}"));
        // The state row opens the read-only variant, not the editable form.
        Activity state = MyTabSteps.openRow(R.id.tv_my_representative_state);
        assertEquals(ApplicationRepresentativeActivity2.class, state.getClass());
        assertEquals("1001", api.last("/app_salemanauditing/doEnSalesmanAuditingEdit").params.get("userId"));
        MyTabSteps.assertShows(state, "审核中", "Wang Fang", "13812345678", "Zhejiang", "Hangzhou", "Xihu", "8 West Lake Rd", "33010619900101123X");
        // Under review, the name field is disabled and no resubmit text appears anywhere in the
        // window.
        assertTrue(!state.findViewById(R.id.et_name).isEnabled());
        assertNull(MyTabSteps.withText(state.getWindow().getDecorView(), "重新提交"));
    }

    @Test
    public void aSalesmansPromotionCustomersAndOrders() {
        // The header shows realname, mobile and the three area names joined with no separator, as
        // the ZhejiangHangzhouXihu assertion below expects.
        api.reply("/app_appUser/doGetAppUserById", ok("{\"isagree\":\"1\",\"infoStatus\":\"1\",\"realname\":\"Wang Fang\",\"mobile\":\"13812345678\",\"photo\":\"\","
                + "\"provinceName\":\"Zhejiang\",\"cityName\":\"Hangzhou\",\"areaName\":\"Xihu\"}"));
        // Only the first customer carries province, city and area ids. Editing it must carry those
        // ids through, and deleting the second needs only its id u2.
        api.reply(CUSTOMERS, ok("{\"rows\":[{\"id\":\"u1\",\"name\":\"Li Lei\",\"telephone\":\"13700000001\",\"provinceId\":\"p1\",\"provinceName\":\"Jiangsu\","
                + "\"cityId\":\"c1\",\"cityName\":\"Nanjing\",\"areaId\":\"d1\",\"areaName\":\"Gulou\",\"address\":\"1 Main St\"},"
                + "{\"id\":\"u2\",\"name\":\"Han Mei\",\"telephone\":\"13700000002\",\"provinceName\":\"Jiangsu\",\"cityName\":\"Suzhou\",\"areaName\":\"Gusu\",\"address\":\"2 Lake Rd\"}]}"));
        // businessType is shown as a label in the orders tab. The final assertion expects 1 and 3
        // to appear as two different labels.
        api.reply("/app_customer/doReadCustomerOrderList", ok("{\"rows\":[{\"contractNumber\":\"HT001\",\"realName\":\"Li Lei\",\"mobile\":\"13700000001\",\"businessType\":\"1\"},"
                + "{\"contractNumber\":\"HT002\",\"realName\":\"Han Mei\",\"mobile\":\"13700000002\",\"businessType\":\"3\"}]}"));
        BusinessFunctionActivity work = (BusinessFunctionActivity) MyTabSteps.openRow(R.id.tv_my_business);
        MyTabSteps.assertShows(work, "业务功能", "我的推广", "客户列表", "订单列表", "Wang Fang", "13812345678", "ZhejiangHangzhouXihu");
        assertEquals("1001", api.last(CUSTOMERS).params.get("userId"));
        ListView customers = ((PullToRefreshListView) work.findViewById(R.id.prl_customer)).getRefreshableView();
        // A customer row shows the province, city, area and address joined into one text.
        MyTabSteps.assertRows(customers, "Li Lei", "13700000001", "JiangsuNanjingGulou1 Main St", "Han Mei");

        // delete the second customer
        api.reply("/app_customer/doDelCustomer", ok("null"));
        // Row positions count the list's pull-to-refresh header as 0, so position 2 is Han Mei,
        // whose id u2 is the one expected to be deleted.
        MyTabSteps.click(MyTabSteps.row(customers, 2).findViewById(R.id.ll_delete));
        MyTabSteps.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_notes_confirm));
        assertEquals("u2", api.last("/app_customer/doDelCustomer").params.get("id"));

        // edit the first: its details arrive filled in; saving sends them with its id and reloads the list
        EditCustomerActivity edit = (EditCustomerActivity) MyTabSteps.tap(MyTabSteps.row(customers, 1).findViewById(R.id.ll_edit));
        MyTabSteps.assertShows(edit, "编辑客户", "Li Lei", "13700000001", "Jiangsu", "Nanjing", "Gulou", "1 Main St");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13700000009");
        // Counting list loads before saving lets a reload after the save show up as a larger
        // count.
        int loads = (int) api.requests().stream().filter(r -> r.path.equals(CUSTOMERS)).count();
        api.reply("/app_customer/doEditCustomer", ok("null"));
        MyTabSteps.click(edit.findViewById(R.id.tv_save));
        Map<String, String> edited = api.last("/app_customer/doEditCustomer").params;
        assertEquals("u1", edited.get("id"));
        assertEquals("13700000009", edited.get("telephone"));
        // cityId c1 is never touched in the form: it travels from the loaded row into the edit
        // screen and back out in the save request.
        assertEquals("c1", edited.get("cityId"));
        assertEquals("修改成功", MyTabSteps.toast());
        assertTrue(api.requests().stream().filter(r -> r.path.equals(CUSTOMERS)).count() > loads);

        // add one: the empty form is refused, then a filled one is sent without an id
        EditCustomerActivity add = (EditCustomerActivity) MyTabSteps.tap(work, R.id.iv_right);
        MyTabSteps.assertShows(add, "添加客户", "请选择省");
        MyTabSteps.click(add.findViewById(R.id.tv_save));
        assertEquals("姓名不能为空", MyTabSteps.toast());
        ((EditText) add.findViewById(R.id.et_name)).setText("Zhao Lin");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700000003");
        // The customer form uses the same picker ids as the application form, so pickRegion works
        // on it unchanged.
        pickRegion(add);
        ((EditText) add.findViewById(R.id.et_detail_address)).setText("3 Hill Rd");
        MyTabSteps.click(add.findViewById(R.id.tv_save));
        Map<String, String> added = api.last("/app_customer/doEditCustomer").params;
        // With no id, the same edit endpoint creates a customer instead of changing one.
        assertNull(added.get("id"));
        assertEquals("Zhao Lin", added.get("name"));
        assertEquals("d2", added.get("areaId"));
        assertEquals("Xihu", added.get("areaName"));
        assertEquals("添加成功", MyTabSteps.toast());

        // the orders tab
        ((TabLayout) work.findViewById(R.id.tabLayout)).getTabAt(2).select();
        Screens.idle(0);
        // Orders are queried with customerId set to the salesman's own id 1001, not to a
        // customer's id.
        assertEquals("1001", api.last("/app_customer/doReadCustomerOrderList").params.get("customerId"));
        ListView orders = ((PullToRefreshListView) work.findViewById(R.id.prf_list)).getRefreshableView();
        MyTabSteps.assertRows(orders, "图片广告", "HT001", "Li Lei", "13700000001", "培训广告", "HT002", "Han Mei");
    }
}
