/*
 * Runs the app from its launcher screen inside a single JUnit test. It starts the API server and
 * loads replies and a stored login from system properties. It then follows up to ten screens,
 * printing each one, letting it run for 5 s of app time and opening whatever it started next.
 */
package com.raldetix.ast;

import android.app.Activity;
import android.content.Intent;

import com.raldetix.ast.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import api.ApiServer;

/**
 * The program's start (README): launches the manifest's launcher, SplashActivity, under Robolectric
 * (its host here) with the web API stand-in answering from the file named by -Dreplies, follows the
 * screens that the app opens by itself, and prints where it arrived: each activity and the texts it shows.
 * -Duser=ID:TYPE starts with that login stored, as LoginActivity stores it; without it, it is a first run.
 * Surefire runs it only when asked by name (it is not a test).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.start();
        String replies = System.getProperty("replies", "");
        if (!replies.isEmpty()) {
            api.replies(new File(replies));
        }
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            // -Duser=1001:2 stores id 1001 with type 2, and -Duser=1001 alone stores type 1.
            String[] idType = user.split(":");
            Screens.storeLogin(idType[0], idType.length > 1 ? idType[1] : "1");
        }
        Activity screen = Screens.open(SplashActivity.class, new Intent());
        // Stops after ten screens, or when a screen starts none.
        for (int step = 0; screen != null && step < 10; step++) {
            print(screen);
            Screens.idle(5000);
            screen = Screens.next();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : Screens.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
