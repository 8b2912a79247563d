/*
 * Tests the delivery-address screens reached through settings, using the My helpers to log in,
 * open screens and tap list rows. setUp queues a two-address list under LIST whose first entry is
 * the default. The list screen fetches it on opening and again after each change, which the tests
 * count. Adding and editing post to SAVE with type "1" or "2". A caller passing tag "1" gets the
 * chosen address back as a result.
 */
package com.raldetix.ast.ui.my;

import android.app.Activity;
import android.content.Intent;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.activity.address.AddDeliveryAddressActivity;
import com.raldetix.ast.ui.my.activity.address.AddrSelectedActivity;
import com.raldetix.ast.ui.my.activity.address.EditDeliveryAddressActivity;
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.my.activity.set.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses (MyDeliveryAddressActivity): list, default, delete, add, edit, and choosing one for a caller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddressTest {
    /**
     * Paths kept as constants so the replies and the request lookups use the same text.
     */
    private static final String LIST = "/app_appUser/dogetUserShoppingAddress";
    private static final String SAVE = "/app_appUser/doSaveOrEditShoppingAddress";
    private static final String AREAS = "/app_codeAreas/doReadAreasList";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        // Two addresses, a1 the default and a2 not, are enough to show both rows and test changing
        // the default.
        api.reply(LIST, My.ok("[" + address("a1", "张三", "13800001111", "西湖区", "文三路1号", "1") + ","
                + address("a2", "李四", "13900002222", "上城区", "解放路2号", "0") + "]"));
    }

    /**
     * Builds one address; only id, receiver, phone, area, street and default flag vary, and street
     * fills both street and address.
     */
    private static String address(String id, String name, String phone, String area, String street, String isDefault) {
        return "{\"id\":\"" + id + "\",\"receiver\":\"" + name + "\",\"cellphone\":\"" + phone + "\",\"postcode\":\"310000\","
                + "\"provinceid\":\"33\",\"provincename\":\"浙江省\",\"cityid\":\"3301\",\"cityname\":\"杭州市\",\"areaid\":\"330106\","
                + "\"areaname\":\"" + area + "\",\"street\":\"" + street + "\",\"address\":\"" + street + "\",\"defaultaddrss\":\"" + isDefault + "\"}";
    }

    private MyDeliveryAddressActivity addresses() {
        // Logs in with a student account and goes from settings to the address list, a path every
        // list test repeats.
        Activity setting = My.tap(My.start(api, "\"account\":\"student01\""), R.id.tv_my_setting, SettingActivity.class);
        return My.tap(setting, R.id.rl_myAddr, MyDeliveryAddressActivity.class);
    }

    @Test
    public void theListSetsTheDefaultAndDeletes() {
        api.reply("/app_appUser/doUpdateShoppingAddressStatus", My.ok("null"));
        api.reply("/app_appUser/doDeleteShoppingAddress", My.ok("null"));
        MyDeliveryAddressActivity list = addresses();
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("张三", "13800001111", "浙江省杭州市西湖区文三路1号",
                "李四", "13900002222", "浙江省杭州市上城区解放路2号")));
        assertEquals("1001", api.last(LIST).params.get("userid"));

        // Tapping row 1's checked area makes a2 the default, sent with status "1".
        My.rowTap(list, R.id.lv_myAddr, 1, R.id.ll_checkedAddr);
        Map<String, String> sent = api.last("/app_appUser/doUpdateShoppingAddressStatus").params;
        assertEquals("a2", sent.get("addressId"));
        assertEquals("1", sent.get("status"));

        My.rowTap(list, R.id.lv_myAddr, 0, R.id.ll_delete);
        // Delete only happens once the confirm dialog's button is tapped.
        My.dialogTap("确定");
        assertEquals("a1", api.last("/app_appUser/doDeleteShoppingAddress").params.get("addressId"));
        // Three list fetches: on opening, after the default change and after the delete.
        assertEquals(3, api.requests().stream().filter(r -> r.path.equals(LIST)).count());
    }

    @Test
    public void anAddressIsAddedWithItsProvinceCityAndDistrict() {
        api.reply(SAVE, My.ok("null"));
        api.reply(AREAS, My.ok("[{\"id\":\"33\",\"areaName\":\"浙江省\"},{\"id\":\"32\",\"areaName\":\"江苏省\"}]"));
        MyDeliveryAddressActivity list = addresses();
        AddDeliveryAddressActivity add = My.tap(list, R.id.tv_addNewAddr, AddDeliveryAddressActivity.class);
        My.type(add, R.id.et_recipient, "王五");
        My.type(add, R.id.et_phone, "1370000");
        My.click(add, R.id.tv_save);
        // A seven-digit phone is refused before saving.
        assertEquals("手机号码格式不正确", My.toast());
        My.type(add, R.id.et_phone, "13700003333");

        AddrSelectedActivity areas = My.tap(add, R.id.rl_area, AddrSelectedActivity.class);
        // The picker first asks for level "1" (provinces); each row tap then asks for children
        // with that row's id as parentId.
        assertEquals("1", api.last(AREAS).params.get("level"));
        // The next level's reply is queued before the tap that requests it, so the new list is
        // ready when the row is picked.
        api.reply(AREAS, My.ok("[{\"id\":\"3301\",\"areaName\":\"杭州市\"},{\"id\":\"3302\",\"areaName\":\"宁波市\"}]"));
        My.rowTap(areas, R.id.lv_province, 0, 0);
        assertEquals("33", api.last(AREAS).params.get("parentId"));
        api.reply(AREAS, My.ok("[{\"id\":\"330106\",\"areaName\":\"西湖区\"},{\"id\":\"330102\",\"areaName\":\"上城区\"}]"));
        My.rowTap(areas, R.id.lv_city, 1, 0);
        assertEquals("3302", api.last(AREAS).params.get("parentId"));
        // City row 1 is 3302; district row 1 of the reply is 330102, which becomes the areaid
        // saved below.
        My.rowTap(areas, R.id.lv_area, 1, 0);
        My.returnTo(add, areas);
        assertTrue(Screens.texts(add).contains("浙江省宁波市上城区"));

        My.type(add, R.id.et_detailAddr, "中山路3号");
        // Ticking iv_check is what makes defaultaddrss "1" in the save.
        My.click(add, R.id.iv_check);
        My.click(add, R.id.tv_save);
        Map<String, String> sent = api.last(SAVE).params;
        assertEquals("POST https", api.last(SAVE).method + " " + api.last(SAVE).scheme);
        assertEquals("1", sent.get("type"));
        assertEquals("王五", sent.get("receiver"));
        assertEquals("13700003333", sent.get("cellphone"));
        assertEquals("33", sent.get("provinceid"));
        assertEquals("3302", sent.get("cityid"));
        assertEquals("330102", sent.get("areaid"));
        assertEquals("上城区", sent.get("areaname"));
        assertEquals("中山路3号", sent.get("street"));
        assertEquals("1", sent.get("defaultaddrss"));
        My.returnTo(list, add);
        // Coming back to the list fetches it again, giving two LIST requests.
        assertEquals(2, api.requests().stream().filter(r -> r.path.equals(LIST)).count());
    }

    @Test
    public void anAddressIsEdited() {
        api.reply(SAVE, My.ok("null"));
        MyDeliveryAddressActivity list = addresses();
        My.rowTap(list, R.id.lv_myAddr, 1, R.id.ll_edit);
        // The edit screen is taken straight from Screens.next, since it opens from a row tap
        // rather than through My.tap.
        EditDeliveryAddressActivity edit = (EditDeliveryAddressActivity) Screens.next();
        assertTrue(Screens.texts(edit).containsAll(Arrays.asList("编辑地址", "浙江省杭州市上城区", "解放路2号")));
        My.type(edit, R.id.et_detailAddr, "");
        My.click(edit, R.id.tv_save);
        // Clearing the detail address is refused before any save request.
        assertEquals("详细地址不能为空", My.toast());
        My.type(edit, R.id.et_detailAddr, "解放路8号");
        My.click(edit, R.id.tv_save);
        Map<String, String> sent = api.last(SAVE).params;
        assertEquals("POST https", api.last(SAVE).method + " " + api.last(SAVE).scheme);
        // Editing sends type "2" with the row's id, keeping the receiver and area it already had.
        assertEquals("2", sent.get("type"));
        assertEquals("a2", sent.get("id"));
        assertEquals("李四", sent.get("receiver"));
        assertEquals("330106", sent.get("areaid"));
        assertEquals("解放路8号", sent.get("street"));
        assertEquals("保存成功", My.toast());
        // The edit screen finishes with result code 99 after saving.
        assertEquals(99, shadowOf(edit).getResultCode());
    }

    @Test
    public void withTagOneTheChosenAddressGoesBackToTheCaller() {
        // as ConfirmOrderForCarActivity opens it (JumpUtils: extra "tag" = "1", for a result)
        Screens.storeLogin("1001", "1");
        MyDeliveryAddressActivity list = Screens.open(MyDeliveryAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDeliveryAddressActivity.class).putExtra("tag", "1"));
        My.pick(list, R.id.lv_myAddr, 1);
        // Picking row 1 ends the screen with result code 4 and the a2 address fields in the result
        // intent.
        assertEquals(4, shadowOf(list).getResultCode());
        Intent back = shadowOf(list).getResultIntent();
        assertEquals("a2", back.getStringExtra("id"));
        assertEquals("李四", back.getStringExtra("name"));
        assertEquals("13900002222", back.getStringExtra("phone"));
        assertEquals("浙江省杭州市上城区解放路2号", back.getStringExtra("address"));
        assertTrue(list.isFinishing());
    }
}
