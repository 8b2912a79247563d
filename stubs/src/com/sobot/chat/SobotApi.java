// Stand-in for the Sobot customer-service chat SDK (a host-side chat service that isn't here):
// no chat session is ever open, so leaving it does nothing.
package com.sobot.chat;

import android.content.Context;

public class SobotApi {
    /**
     * The body is empty, while Sobot's exitSobotChat ends the chat session.
     */
    public static void exitSobotChat(Context context) {
    }
}
