/*
 * Handles JPush broadcasts. It parses the JSON extra carried in the intent and, depending on
 * pushType, posts an event on the default EventBus: a show-dialog event for type 2, or a bracket
 * event with section status and design section id for type 3. Separately from the payload, a
 * notification-opened action starts SysMsgActivity.
 */
package com.raldetix.ast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raldetix.ast.ui.my.activity.set.SysMsgActivity;
import com.raldetix.ast.ui.my.bean.EventBusShowDialogBean;
import com.raldetix.ast.ui.my.bean.ReceiverBraceEventBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Overwritten on every broadcast that carries an extras bundle.
     */
    private String extra;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            extra = bundle.getString("cn.jpush.android.EXTRA");
            if (extra != null) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    // getString throws JSONException when pushType is missing, and the catch below
                    // swallows it. Any pushType other than 2 or 3 posts nothing.
                    if ("2".equals(jsonObject.getString("pushType"))) {
                        EventBus.getDefault().post(new EventBusShowDialogBean(true));
                    } else if ("3".equals(jsonObject.getString("pushType"))) {//小括号
                        // The key read here is sectionStatus. If either key is missing, it throws
                        // before anything is posted.
                        String selectionStatus = jsonObject.getString("sectionStatus");
                        String designSectionId = jsonObject.getString("designSectionId");
                        EventBus.getDefault().post(new ReceiverBraceEventBean(selectionStatus, designSectionId));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // This check sits outside the bundle check, so a tapped notification opens the message
        // screen even when the extra is absent or is not valid JSON.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {// 接受者点击通知栏时触发
            openMsg(context);
        }
    }

    // 点击通知栏时跳转到消息界面
    private void openMsg(Context context) {
        Intent i = new Intent(context, SysMsgActivity.class);
        // A receiver's context is not an Activity, so the new-task flag is needed to start an
        // activity from it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
