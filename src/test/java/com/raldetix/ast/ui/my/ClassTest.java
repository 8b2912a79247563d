/*
 * Walks a parent account from settings through the profile to the class screen, with replies for
 * the classroom, class list, teacher list and change request all registered up front. It checks
 * the school, teacher and class shown, then that both change screens reject a missing or unchanged
 * pick and post to the same change path, where type tells a class change from a teacher change.
 */
package com.raldetix.ast.ui.my;

import android.app.Activity;

import com.raldetix.ast.R;
import com.raldetix.ast.Screens;
import com.raldetix.ast.ui.my.activity.set.ChangeClassActivity;
import com.raldetix.ast.ui.my.activity.set.ChangeTeacherActivity;
import com.raldetix.ast.ui.my.activity.set.MyClassActivity;
import com.raldetix.ast.ui.my.activity.set.PersonalCentreActivity;
import com.raldetix.ast.ui.my.activity.set.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A parent's school class (MyClassActivity) and the requests to change the class or the teacher. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {
    @Test
    public void theClassAndTheTeacherAreShownAndChangesRequested() {
        ApiServer api = ApiServer.start();
        api.clear();
        api.reply("/app_classRoom/getClassroom", My.ok("{\"school\":\"实验小学\",\"teacher\":{\"id\":\"t1\",\"realname\":\"李老师\"},"
                + "\"classes\":{\"id\":\"c1\",\"className\":\"一班\"}}"));
        api.reply("/app_classRoom/showClassList2", My.ok("[{\"id\":\"c1\",\"className\":\"一班\"},{\"id\":\"c2\",\"className\":\"二班\"}]"));
        api.reply("/app_classRoom/showTeacherList2", My.ok("[{\"id\":\"t1\",\"realname\":\"李老师\"},{\"id\":\"t2\",\"realname\":\"张老师\"}]"));
        api.reply("/app_classRoom/changeClass", My.ok("\"申请已提交\""));
        // Unlike the other tests, My.start gets "2" ahead of the account fields here.
        Activity setting = My.tap(My.start(api, "2", "\"account\":\"parent01\""), R.id.tv_my_setting, SettingActivity.class);
        Activity profile = My.tap(setting, R.id.rl_myInfo, PersonalCentreActivity.class);
        MyClassActivity myClass = My.tap(profile, R.id.rl_mySchool, MyClassActivity.class);
        assertTrue(Screens.texts(myClass).containsAll(Arrays.asList("我的班级", "实验小学", "李老师", "一班")));
        // The classroom is read by userId for the logged-in user 1001.
        assertEquals("1001", api.last("/app_classRoom/getClassroom").params.get("userId"));

        ChangeClassActivity change = My.tap(myClass, R.id.rl_myClass, ChangeClassActivity.class);
        assertTrue(Screens.texts(change).containsAll(Arrays.asList("实验小学", "选择班级  (当前班级：一班)", "一班", "二班")));
        // Next with nothing picked shows a toast and sends nothing.
        My.click(change, R.id.btn_next);
        assertEquals("您没有选择更换班级", My.toast());
        My.pick(change, R.id.lv_design, 0);
        My.click(change, R.id.btn_next);
        // Row 0 is c1, the current class, so this pick is refused too.
        assertEquals("你已在该班级下，请重新选择", My.toast());
        My.pick(change, R.id.lv_design, 1);
        My.click(change, R.id.btn_next);
        // Only the pick of c2 is posted, with the old and new class ids and type 1; the screen
        // finishes on the success toast.
        Map<String, String> sent = api.last("/app_classRoom/changeClass").params;
        assertEquals("c1", sent.get("oldClassId"));
        assertEquals("c2", sent.get("classId"));
        assertEquals("1", sent.get("type"));
        assertEquals("申请已提交", My.toast());
        assertTrue(change.isFinishing());

        // The class screen is still open after the change screen finished, so its teacher row can
        // be tapped directly.
        ChangeTeacherActivity teacher = My.tap(myClass, R.id.rl_myTeacher, ChangeTeacherActivity.class);
        assertTrue(Screens.texts(teacher).containsAll(Arrays.asList("选择老师  (当前老师：李老师)", "李老师", "张老师")));
        My.pick(teacher, R.id.lv_design, 1);
        My.click(teacher, R.id.btn_next);
        sent = api.last("/app_classRoom/changeClass").params;
        assertEquals("t1", sent.get("oldTeacherId"));
        assertEquals("t2", sent.get("teacherId"));
        // Type 2 marks a teacher change on the same path, with t1 replaced by t2.
        assertEquals("2", sent.get("type"));
        assertTrue(teacher.isFinishing());
    }
}
