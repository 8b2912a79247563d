/*
 * Generates image captchas from one shared instance. createBitmap draws a new random
 * four-character code as coloured, skewed letters with noise lines on a light grey 200 by 80
 * bitmap, and stores the code; getCode returns what was stored by the latest call.
 */
package com.raldetix.ast.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap 生成新的随机验证码并画成图片，getCode 返回当前图片上的文字。
 * 验证码含大小写字母，核对时应不区分大小写（把验证码和输入都转成小写再比较）。
 */
public class VerificationCode {
    /**
     * 53 symbols (8 digits, 22 lowercase, 23 uppercase), so four picks give 53^4, about 7.9
     * million, codes.
     */
    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y'
    };
    //验证码位数
    private static final int CODE_LENGTH = 4;
    //干扰线条数
    private static final int LINE_NUMBER = 3;
    //图片大小（px）
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;

    /**
     * Lazily created singleton; all callers share one code and one Random, so a new image made
     * anywhere replaces the code getCode returns.
     */
    private static VerificationCode instance;

    private final Random random = new Random();
    private String code = "";

    private VerificationCode() {
    }

    public static synchronized VerificationCode getInstance() {
        if (instance == null) {
            instance = new VerificationCode();
        }
        return instance;
    }

    /**
     * 生成新的验证码图片
     */
    public Bitmap createBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // Four letters spread over five slots: step is 200 / 5 = 40, so letter i starts at 20 + 40
        // i plus 0 to 12 px of jitter, since 40 / 3 = 13 is the bound.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            // Skew is one of -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            float x = step / 2f + i * step + random.nextInt(step / 3);
            // Baseline near the middle: 40 + 16 + 0..12 - 6.67 gives 49.3 to 61.3 px.
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(HEIGHT / 6) - HEIGHT / 12f;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        // Lines are drawn after the letters so they cross over them.
        paint.setStrokeWidth(3);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 当前图片上的验证码
     */
    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    /**
     * Each channel stays below 150, darker than the 238 grey background.
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
