package com.raldetix.ast.ui.my.activity.operate;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Spinner;

import com.amap.api.maps.model.Marker;
import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.MyTabSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.my.MyTabSteps.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a centre on the map: region pickers, the centres of a region, a marker's details. */
@RunWith(RobolectricTestRunner.class)
public class CentreMapTest {
    /**
     * The centre list reply holds one experience centre (type 3, with wait time) and one office
     * (type 2, with manager and organisation code).
     */
    private static final String CENTRES = "/app_appUser/doEnUserCenterMap";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        api.clear();
        api.reply("/app_codeAreas/doReadAreasList", ok("[{\"id\":\"x1\",\"areaName\":\"Area A\"},{\"id\":\"x2\",\"areaName\":\"Area B\"}]"));
        api.reply(CENTRES, ok("[{\"type\":\"3\",\"name\":\"Xihu centre\",\"address\":\"1 Lake Rd\",\"managerTel\":\"057112345678\",\"printWaitTime\":\"20分钟\","
                + "\"printWaitTotal\":\"3\",\"lon\":\"120.1\",\"lat\":\"30.2\"},"
                + "{\"type\":\"2\",\"name\":\"Binjiang office\",\"address\":\"9 River Rd\",\"manager\":\"Qian Wei\",\"orgCode\":\"ORG9\",\"managerTel\":\"057187654321\","
                + "\"lon\":\"120.2\",\"lat\":\"30.1\"}]"));
    }

    @Test
    public void pickARegionAndSeeACentresDetails() throws Exception {
        OperationCenter2Activity map = (OperationCenter2Activity) MyTabSteps.openRow(R.id.tv_my_operation_center);
        MyTabSteps.assertShows(map, "体验中心", "Area A", "Xihu centre");
        Map<String, String> first = api.last(CENTRES).params;
        assertEquals("1001", first.get("userId"));
        // Both the region request and the centre request must go over https.
        assertEquals("https https", api.last("/app_codeAreas/doReadAreasList").scheme + " " + api.last(CENTRES).scheme);
        assertEquals("x1", first.get("provinceId"));
        // Every level starts at its first region, x1, so the same id is sent as provinceId and as
        // areaId.
        assertEquals("x1", first.get("areaId"));

        ((Spinner) map.findViewById(R.id.sp_select_province)).setSelection(1);
        // Changing the province sets off one request after another. Each idle lets the next
        // level's reply arrive, so four are needed before the centres are asked for again.
        for (int i = 0; i < 4; i++) {
            Screens.idle(0); // cities, districts, then centres are asked for in turn
        }
        assertEquals("x2", api.last(CENTRES).params.get("provinceId"));
        // The current marker is private, so it is read by reflection to compare the marker before
        // and after a new centre is chosen.
        Field marker = OperationCenter2Activity.class.getDeclaredField("marker");
        marker.setAccessible(true);
        Marker before = (Marker) marker.get(map);
        ((Spinner) map.findViewById(R.id.sp_select_organization)).setSelection(1);
        Screens.idle(0);
        MyTabSteps.assertShows(map, "Area B", "Binjiang office");
        // the centre picked before leaves the map
        assertTrue(before.isRemoved());
        // The marker for the newly chosen office is on the map.
        assertFalse(((Marker) marker.get(map)).isRemoved());

        // the map hands a tap on the marker to the screen
        map.onMarkerClick(null);
        Dialog details = ShadowDialog.getLatestDialog();
        // For the type-2 office, the dialog lists the manager and the organisation code, then the
        // phone number and the address.
        assertEquals("[Binjiang office, 运营中心负责人, Qian Wei, 组织机构代码, ORG9, 057187654321, 9 River Rd]",
                MyTabSteps.texts(details.getWindow().getDecorView()).toString());
        // a phone app on the device takes the call
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The dial intent is checked as the next started activity, and a matching activity is
        // registered with a tel filter for the dial action.
        device.addActivityIfNotPresent(dialer);
        IntentFilter tel = new IntentFilter(Intent.ACTION_DIAL);
        tel.addCategory(Intent.CATEGORY_DEFAULT);
        tel.addDataScheme("tel");
        device.addIntentFilterForActivity(dialer, tel);
        MyTabSteps.click(details.findViewById(R.id.iv_call));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057187654321", dial.getDataString());
    
        // navigating: the AMap app is not installed, so the app offers to get it
        map.onMarkerClick(null);
        MyTabSteps.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_map));
        Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("http://wap.amap.com/", offer.getDataString());

        // a region without centres the server refuses
        api.reply(CENTRES, MyTabSteps.fail("该地区暂无体验中心"));
        ((Spinner) map.findViewById(R.id.sp_select_regions)).setSelection(1);
        Screens.idle(0);
        // Choosing the second district sends x2 as areaId.
        assertEquals("x2", api.last(CENTRES).params.get("areaId"));
        assertEquals("该地区暂无体验中心", MyTabSteps.toast());
    }
}
