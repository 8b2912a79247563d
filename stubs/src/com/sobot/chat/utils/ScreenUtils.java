// Stand-in for the Sobot customer-service chat SDK's screen helper (the chat service isn't here):
// reads the real display metrics.
package com.sobot.chat.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
