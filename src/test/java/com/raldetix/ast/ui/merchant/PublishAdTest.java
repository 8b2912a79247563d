/*
 * Covers publishing from a paid ad contract. A row action opens the image-ad or message-ad screen,
 * the test fills it in and submits it against queued replies, and on success the screen closes
 * with RESULT_OK so the dashboard reloads its list. New ads go to doAddAdvertised. Rows rejected
 * in audit open through tv_opr2, load the old ad by contract id and resubmit to doEditAdvertised
 * with that ad's id. The last test checks that a refused edit keeps the screen open.
 */
package com.raldetix.ast.ui.merchant;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static com.raldetix.ast.ui.merchant.Merchant.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a paid contract's image ad (PushADMerchantActivity) or message ad (PushADMsgMerchantActivity). */
@RunWith(RobolectricTestRunner.class)
public class PublishAdTest {
    private static final String LIST = "/app_contractInfo/doReadContractInfoList";
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        clear(api);
    }

    /** The dashboard with the row, and the screen that the row's action (tv_opr or tv_opr2) opens. */
    private Activity[] fromRow(String row, int action, Class<?> expected) {
        // The dashboard comes first and the opened screen second, so reloads can hand the result
        // back to the right activity.
        Activity dashboard = dashboard(api, rows(row));
        tap(rowAt(dashboard, 0), action);
        Activity screen = Screens.next();
        assertEquals(expected, screen.getClass());
        return new Activity[]{dashboard, screen};
    }

    /** The screen closed with RESULT_OK: the dashboard gets it, as the system hands it over, and reloads. */
    private void reloads(Activity dashboard, Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not deliver the result by itself, so the started-for-result intent is
        // fed back to the dashboard with RESULT_OK.
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The reload shows up as a fresh request for the contract list.
        sent(api, LIST);
    }

    /**
     * Sets the text straight on the EditText, without focus changes or key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void imageAdIsPublishedWithItsUploadedPicture() {
        // The upload for spring.jpg answers with advertised/spring.jpg, and imgUrl is expected to
        // carry that value.
        uploads(api, "advertised/spring.jpg", "spring.jpg");
        Activity[] screens = fromRow(row("5", "1", "1", "1", "", "", "0"), R.id.tv_opr, PushADMerchantActivity.class);
        Activity push = screens[1];
        // Contract code, place, picture size and price all come from the row data.
        assertTrue(Screens.texts(push).containsAll(Arrays.asList("发布广告", "51ck5", "首页横幅", "750*300", "500.00")));
        assertEquals("http://shop.example/a", ((EditText) push.findViewById(R.id.et_href)).getText().toString());
        type(push, R.id.et_adv_title, "春季促销");
        tap(push, R.id.btn_sure);
        // With a title but no picture, the submit is refused.
        assertEquals("至少上传一张图片", toast());

        GridView pictures = (GridView) push.findViewById(R.id.mgv_pic);
        pictures.performItemClick(null, 0, 0);
        popupTap("相册");
        // After one gallery pick, the grid's adapter counts 2 items.
        assertEquals(2, pictures.getAdapter().getCount());
        // The replace acts on the body that ok() returns, swapping its 成功 for the longer message
        // the toast is then expected to show.
        api.reply("/app_contractInfo/doAddAdvertised", ok("\"\"").replace("成功", "提交成功，等待审核"));
        tap(push, R.id.btn_sure);
        Map<String, String> sent = sent(api, "/app_contractInfo/doAddAdvertised").params;
        assertEquals("[spring.jpg]", api.last("/").fileNames.toString());
        assertEquals("5", sent.get("contractId"));
        assertEquals("春季促销", sent.get("title"));
        assertEquals("http://shop.example/a", sent.get("jumpLinkUrl"));
        assertEquals("advertised/spring.jpg", sent.get("imgUrl"));
        // A newly published ad is sent with auditStatus 0.
        assertEquals("0", sent.get("auditStatus"));
        assertEquals("提交成功，等待审核", toast());
        reloads(screens[0], push);
    }

    @Test
    public void rejectedImageAdIsPublishedAgainWithItsPicture() {
        // Queued before the row tap, because the screen loads the old ad as soon as it opens.
        api.reply("/app_contractInfo/doGetAdvertisedByContractInfoId", ok("{\"advertised\":{\"id\":\"ad9\",\"title\":\"旧标题\","
                + "\"imgUrl\":\"http://img.example/old.jpg\",\"jumpLinkUrl\":\"http://shop.example/old\"}}"));
        Activity[] screens = fromRow(row("6", "1", "1", "1", "2", "", "1"), R.id.tv_opr2, PushADMerchantActivity.class);
        Activity push = screens[1];
        assertEquals("6", sent(api, "/app_contractInfo/doGetAdvertisedByContractInfoId").params.get("contractInfoId"));
        assertTrue(Screens.texts(push).containsAll(Arrays.asList("旧标题", "http://shop.example/old")));
        type(push, R.id.et_adv_title, "新标题");
        api.reply("/app_contractInfo/doEditAdvertised", ok("\"\""));
        tap(push, R.id.btn_sure);
        Map<String, String> sent = sent(api, "/app_contractInfo/doEditAdvertised").params;
        assertEquals("ad9", sent.get("id"));
        assertEquals("6", sent.get("contractId"));
        assertEquals("新标题", sent.get("title"));
        // The old picture is resent as its existing URL, without a new upload.
        assertEquals("http://img.example/old.jpg", sent.get("imgUrl"));
        reloads(screens[0], push);
    }

    @Test
    public void messageAdIsPublishedToItsProvinces() {
        // The screen loads its provinces and cities on open, so this reply must be queued before
        // the row tap.
        api.reply("/app_contractInfo/doEnAdvertisedAdd2", ok("{\"provinceList\":[{\"areaName\":\"北京\"},{\"areaName\":\"上海\"}],\"cityList\":[]}"));
        Activity[] screens = fromRow(row("7", "2", "1", "1", "", "", "0"), R.id.tv_opr, PushADMsgMerchantActivity.class);
        Activity push = screens[1];
        assertEquals("7", sent(api, "/app_contractInfo/doEnAdvertisedAdd2").params.get("contractInfoId"));
        // Waits long enough for the loaded provinces to reach the screen before its texts are
        // read.
        Screens.idle(100);
        assertTrue(Screens.texts(push).toString(), Screens.texts(push).containsAll(Arrays.asList("51ck7", "700.00", "北京", "上海")));
        type(push, R.id.et_href, "会员日");
        tap(push, R.id.btn_sure);
        // A title alone is refused, because the content is empty.
        assertEquals("内容不能为空", toast());

        type(push, R.id.et_content, "全场八折");
        api.reply("/app_contractInfo/doAddAdvertised", ok("\"\""));
        tap(push, R.id.btn_sure);
        Map<String, String> sent = sent(api, "/app_contractInfo/doAddAdvertised").params;
        assertEquals("7", sent.get("contractId"));
        assertEquals("会员日", sent.get("title"));
        assertEquals("全场八折", sent.get("content"));
        reloads(screens[0], push);
    }

    @Test
    public void rejectedMessageAdIsEditedAndARefusalKeepsTheScreen() {
        api.reply("/app_contractInfo/doEnAdvertisedAdd2", ok("{\"provinceList\":[],\"cityList\":[{\"areaName\":\"杭州市\"}]}"));
        api.reply("/app_contractInfo/doGetAdvertisedByContractInfoId", ok("{\"advertised\":{\"id\":\"ad8\",\"title\":\"会员日\",\"content\":\"全场八折\"}}"));
        // Only the screen is kept, since a refused edit never reloads the dashboard.
        Activity push = fromRow(row("8", "2", "1", "1", "2", "", "1"), R.id.tv_opr2, PushADMsgMerchantActivity.class)[1];
        // Both loads must have been sent before the texts are checked, because the title, content
        // and city come from them.
        sent(api, "/app_contractInfo/doGetAdvertisedByContractInfoId");
        sent(api, "/app_contractInfo/doEnAdvertisedAdd2");
        assertTrue(Screens.texts(push).containsAll(Arrays.asList("会员日", "全场八折", "杭州市")));
        type(push, R.id.et_content, "全场七折");
        api.reply("/app_contractInfo/doEditAdvertised", fail("内容含有敏感词"));
        tap(push, R.id.btn_sure);
        Map<String, String> sent = sent(api, "/app_contractInfo/doEditAdvertised").params;
        assertEquals("ad8", sent.get("id"));
        assertEquals("8", sent.get("contractId"));
        assertEquals("全场七折", sent.get("content"));
        assertEquals("内容含有敏感词", toast());
        // The refusal is toasted and the screen stays open with the edited text.
        assertTrue(!push.isFinishing());
    }
}
