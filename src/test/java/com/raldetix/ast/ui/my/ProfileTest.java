/*
 * Drives the profile screen end to end under Robolectric against an ApiServer that answers each
 * request path with a canned reply and records what the app sent. Each test registers its replies
 * first. It then reaches PersonalCentreActivity through the settings screen with profile(), acts
 * on the screen and reads back the parameters of the last request sent to each path. Replies have
 * to be in place before a screen sends its request, so profile() registers the upload-token reply
 * before it starts the app.
 */
package com.raldetix.ast.ui.my;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.util.Base64;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.activity.set.EditFoxmailActivity;
import com.raldetix.ast.ui.my.activity.set.EditNicknameActivity;
import com.raldetix.ast.ui.my.activity.set.EditRealNameActivity;
import com.raldetix.ast.ui.my.activity.set.EditYmsActivity;
import com.raldetix.ast.ui.my.activity.set.MyQRcodeActivity;
import com.raldetix.ast.ui.my.activity.set.PersonalCentreActivity;
import com.raldetix.ast.ui.my.activity.set.SettingActivity;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile (PersonalCentreActivity and the screens it opens). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ApiServer api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        // Emptied before every test, so that api.last and the canned replies belong to the current
        // test alone.
        api.clear();
    }

    private PersonalCentreActivity profile() throws Exception {
        // Encodes the policy as URL-safe Base64 with no line breaks, so it stays on one line
        // inside the quoted JSON reply.
        String policy = Base64.encodeToString("{\"scope\":\"ast\",\"deadline\":4102444800}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        // The token reply has the form ak:sign:policy. It is registered before any screen opens,
        // so whichever screen fetches it finds an answer.
        api.reply("/app_QiNiuToken/doGetTokenForImage", My.ok("\"ak:sign:" + policy + "\""));
        // Starts logged in with this user record. The test later changes sex from 0 to 1, and
        // these names and the email are what the first assertion expects to see.
        Activity setting = My.tap(My.start(api, "\"account\":\"student01\",\"nickName\":\"小明\",\"realname\":\"王小明\","
                + "\"email\":\"a@b.cn\",\"sex\":\"0\",\"firstName\":\"\""), R.id.tv_my_setting, SettingActivity.class);
        PersonalCentreActivity profile = My.tap(setting, R.id.rl_myInfo, PersonalCentreActivity.class);
        // Idles with no added time, so the profile fields are filled before the caller asserts on
        // them.
        Screens.idle(0);
        return profile;
    }

    @Test
    public void theAvatarIsUploadedFromTheGalleryOrTheCameraAndTheSexChanged() throws Exception {
        // Places a small image file in the public Pictures directory. The name me.jpg is the one
        // the upload to / must carry.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2, 3});
        }
        // qiniu: the zone query on uc.qbox.me, then the form upload to the zone's host
        String zone = "{\"main\":[\"upload.qiniup.com\"],\"backup\":[]}";
        // Every zone kind lists the same single upload host, so whichever one the uploader uses,
        // the form upload reaches the / path answered next.
        api.reply("/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + zone + ",\"src\":" + zone + ",\"old_acc\":" + zone + ",\"old_src\":" + zone + "}}");
        // The fileName in this reply is what the app then sends as photo to doModifyInfo.
        api.reply("/", "{\"fileName\":\"user/me.jpg\"}");
        api.reply("/app_appUser/doModifyInfo", My.ok("null"));
        PersonalCentreActivity profile = profile();
        assertTrue(Screens.texts(profile).containsAll(java.util.Arrays.asList("个人中心", "小明", "a@b.cn", "student01", "王小明")));

        My.click(profile, R.id.oval_head);
        My.popupTap("相册");
        // Advances 3000 ms so that the upload and the follow-up modify request both finish before
        // the assertions.
        Screens.idle(3000);
        assertEquals("[me.jpg]", api.last("/").fileNames.toString());
        assertEquals("user/me.jpg", api.last("/app_appUser/doModifyInfo").params.get("photo"));
        assertEquals("修改成功", My.toast());

        // the camera asks for its permissions first; once granted, the photo taken is uploaded the same way
        api.reply("/", "{\"fileName\":\"user/camera.jpg\"}");
        // Both the upload (through the new / reply) and the later photo assertion show camera.jpg
        // rather than me.jpg, so this pass is told apart from the gallery one.
        My.click(profile, R.id.oval_head);
        My.popupTap("拍照");
        // Without the permissions, choosing the camera starts PermissionsActivity first.
        assertEquals(PermissionsActivity.class, Screens.next().getClass());
        // Grants the permissions through Robolectric's application shadow, then chooses the camera
        // again so the upload runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        My.popupTap("拍照");
        Screens.idle(3000);
        assertEquals("user/camera.jpg", api.last("/app_appUser/doModifyInfo").params.get("photo"));

        My.click(profile, R.id.rl_sex);
        My.popupTap("女");
        // No waiting is needed here: the request is already recorded right after the popup tap,
        // with sex 1 for the 女 choice and the user id 1001.
        Map<String, String> sent = api.last("/app_appUser/doModifyInfo").params;
        assertEquals("1001", sent.get("id"));
        assertEquals("1", sent.get("sex"));
    }

    @Test
    public void nameNicknameEmailAndTeacherAreSavedAndTheQrCodeShown() throws Exception {
        // Both modify endpoints are answered up front. doModifyFirstTeacher returns its own head,
        // and its respContent is the text the toast later shows.
        api.reply("/app_appUser/doModifyInfo", My.ok("null"));
        api.reply("/app_appUser/doModifyFirstTeacher", "{\"head\":{\"respCode\":\"0000000\",\"respContent\":\"添加成功\"},\"body\":null}");
        PersonalCentreActivity profile = profile();

        EditNicknameActivity nick = My.tap(profile, R.id.rl_nickname, EditNicknameActivity.class);
        assertEquals("小明", String.valueOf(((android.widget.EditText) nick.findViewById(R.id.et_nickname)).getText()));
        // Clearing the field and saving must be refused with the empty-nickname toast before any
        // valid name is tried.
        My.click(nick, R.id.iv_clear);
        My.click(nick, R.id.tv_save);
        assertEquals("昵称不能为空", My.toast());
        My.type(nick, R.id.et_nickname, "小红");
        My.click(nick, R.id.tv_save);
        assertEquals("小红", api.last("/app_appUser/doModifyInfo").params.get("nickName"));
        // A successful save finishes the edit screen.
        assertTrue(nick.isFinishing());

        EditFoxmailActivity mail = My.tap(profile, R.id.rl_foxmail, EditFoxmailActivity.class);
        My.type(mail, R.id.et_foxmail, "c@d.cn");
        My.click(mail, R.id.tv_save);
        assertEquals("c@d.cn", api.last("/app_appUser/doModifyInfo").params.get("email"));

        EditRealNameActivity real = My.tap(profile, R.id.rl_realname, EditRealNameActivity.class);
        My.type(real, R.id.et_realname, "王小红");
        My.click(real, R.id.tv_save);
        assertEquals("王小红", api.last("/app_appUser/doModifyInfo").params.get("realname"));

        // The QR code screen is checked only for its title.
        assertTrue(Screens.texts(My.tap(profile, R.id.rl_erweima, MyQRcodeActivity.class)).contains("我的二维码"));

        EditYmsActivity yms = My.tap(profile, R.id.rl_yms, EditYmsActivity.class);
        // The teacher screen reuses the et_foxmail field id for the teacher account.
        My.type(yms, R.id.et_foxmail, "teacher01");
        My.click(yms, R.id.tv_save);
        Map<String, String> sent = api.last("/app_appUser/doModifyFirstTeacher").params;
        assertEquals("1001", sent.get("userId"));
        assertEquals("teacher01", sent.get("firstTeacherAccount"));
        assertEquals("添加成功", My.toast());
        // After a successful add, the teacher screen reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(yms).getResultCode());
    }
}
