/*
 * Checks the bookings list on the My tab and the contact details screen behind it. bookings()
 * builds a list reply of two orders with the given product names. The tests read the status and
 * paging the list asks for and the rendered rows. They also read the fields sent when the contact
 * details are saved after province, city and area are picked from popups.
 */
package com.raldetix.ast.ui.my.activity.appointment;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My bookings by status, and the contact details the bookings use. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * Both tabs of the booking list use this one path and differ only in the status parameter.
     */
    private static final String LIST = "/app_personalOrder/doReadPersonalOrderList";
    /**
     * Province, city and area lists all come from this path, so the test registers a new reply
     * just before opening each level's popup.
     */
    private static final String AREAS = "/app_codeAreas/doReadAreasList";
    private ApiServer api;

    @Before
    public void setUp() {
        // MyTab.api() supplies the server, so this class neither starts nor clears one itself.
        api = MyTab.api();
    }

    private static String bookings(String first, String second) {
        return MyTab.reply("{\"orders\":["
                + "{\"productName\":\"" + first + "\",\"mainUrl\":\"\",\"telephone\":\"13800000001\",\"trainDateStr\":\"2026-12-20\",\"trainTimeStr\":\"上午\",\"trainTimeTypeStr\":\"第一节\",\"trainTimeDetail\":\"9:00\"},"
                + "{\"productName\":\"" + second + "\",\"mainUrl\":\"\",\"telephone\":\"13800000002\",\"trainDateStr\":\"2026-12-21\",\"trainTimeStr\":\"下午\",\"trainTimeTypeStr\":\"第二节\",\"trainTimeDetail\":\"14:00\"}]}");
    }

    @Test
    public void bookingsByStatus() {
        api.reply(LIST, bookings("3D建模辅导", "编程辅导"));
        Activity screen = MyTab.enter(R.id.tv_my_booking);
        // Entering the screen requests status 3, whose rows are shown as 已接受.
        assertEquals("3", api.last(LIST).params.get("status"));
        ListView list = MyTab.list(screen, R.id.prl_myBooking);
        // Each row joins status, product, phone, date and time with |. The three time fields are
        // run together with no separator.
        assertEquals("已接受|3D建模辅导|电话:13800000001|2026-12-20|上午第一节9:00|\n"
                + "已接受|编程辅导|电话:13800000002|2026-12-21|下午第二节14:00|\n", MyTab.rows(list));

        api.reply(LIST, bookings("机器人辅导", "绘画辅导"));
        // Switching to the refused tab requests status 4 from page 1 and replaces the rows.
        MyTab.tap(screen, R.id.tv_refuse_tab);
        assertEquals("4", api.last(LIST).params.get("status"));
        assertEquals("1", api.last(LIST).params.get("pageNo"));
        assertTrue(MyTab.rows(list).startsWith("已拒绝|机器人辅导|"));
    }

    @Test
    public void contactDetailsAreEditedWithANewArea() {
        api.reply(LIST, MyTab.reply("{\"orders\":[]}"));
        api.reply("/app_personalInfor/doPersonalInforList", MyTab.reply("{\"personalInfor\":{\"id\":\"pi1\",\"nickName\":\"小明\","
                + "\"mobile\":\"13800000001\",\"photo\":\"\",\"provinceId\":\"11\",\"provinceName\":\"浙江省\",\"cityId\":\"1101\","
                + "\"cityName\":\"杭州市\",\"areaId\":\"110101\",\"areaName\":\"西湖区\",\"street\":\"文三路1号\"}}"));
        Activity booking = MyTab.enter(R.id.tv_my_booking);
        MyTab.tap(booking, R.id.iv_my_info);
        Activity screen = Screens.next();
        assertEquals(MyInfoBookingActivity.class, screen.getClass());
        assertTrue(Screens.texts(screen).contains("浙江省杭州市西湖区文三路1号"));

        MyTab.tap(screen, R.id.iv_my_info);
        ((EditText) screen.findViewById(R.id.tv_phoned)).setText("1380000");
        MyTab.tap(screen, R.id.tv_save);
        // A seven-digit number is refused before any save request is sent.
        assertEquals("手机号码格式不正确", MyTab.toast());

        ((EditText) screen.findViewById(R.id.tv_phoned)).setText("13900000009");
        api.reply(AREAS, MyTab.reply("[{\"id\":\"31\",\"areaName\":\"上海市\"},{\"id\":\"32\",\"areaName\":\"江苏省\"}]"));
        MyTab.tap(screen, R.id.ll_select_province);
        // Picks the second province, 江苏省 with id 32, which the city request then sends as
        // parentId.
        MyTab.pickInPopup(R.id.popup_lv, 1);
        api.reply(AREAS, MyTab.reply("[{\"id\":\"3201\",\"areaName\":\"南京市\"},{\"id\":\"3202\",\"areaName\":\"无锡市\"}]"));
        MyTab.tap(screen, R.id.ll_select_city);
        assertEquals("32", api.last(AREAS).params.get("parentId"));
        MyTab.pickInPopup(R.id.popup_lv, 0);
        api.reply(AREAS, MyTab.reply("[{\"id\":\"320102\",\"areaName\":\"玄武区\"}]"));
        MyTab.tap(screen, R.id.ll_select_regions);
        MyTab.pickInPopup(R.id.popup_lv, 0);
        ((EditText) screen.findViewById(R.id.et_addr)).setText("中山路2号");
        api.reply("/app_personalInfor/doEditPersonalInfor", MyTab.reply("null"));
        MyTab.tap(screen, R.id.tv_save);
        Map<String, String> sent = api.last("/app_personalInfor/doEditPersonalInfor").params;
        // Joining the sent fields checks in one assertion that the id pi1 was kept and that each
        // picked name travelled with its id.
        assertEquals("pi1 13900000009 江苏省 32 南京市 3201 玄武区 320102 中山路2号", sent.get("id") + " " + sent.get("mobile") + " "
                + sent.get("provinceName") + " " + sent.get("provinceId") + " " + sent.get("cityName") + " " + sent.get("cityId") + " "
                + sent.get("areaName") + " " + sent.get("areaId") + " " + sent.get("street"));
        assertEquals("保存成功", MyTab.toast());
    }
}
