package com.raldetix.ast.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * “爆炸”效果：盖在界面最上层的透明 View。explode(view) 把 view 的画面切成小方块，
 * 方块从 view 所在位置向四周飞散并下落、渐隐，约 1 秒后消失。原 view 不做改动。
 */
public class ExplosionField extends View {
    private static final long DURATION = 1000;
    //每个碎片的边长（px）
    private static final int PARTICLE_SIZE = 12;

    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final int[] location = new int[2];

    public ExplosionField(Context context) {
        super(context);
    }

    /**
     * 创建并铺满 activity 的内容区域
     */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    public void explode(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        view.getLocationOnScreen(location);
        Rect bound = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        getLocationOnScreen(location);
        bound.offset(-location[0], -location[1]);

        final Explosion explosion = new Explosion(bitmap, bound);
        bitmap.recycle();
        explosions.add(explosion);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(explosion);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            explosion.draw(canvas);
        }
    }

    private class Explosion {
        private final List<Particle> particles = new ArrayList<>();
        private float progress;

        Explosion(Bitmap bitmap, Rect bound) {
            float scale = getResources().getDisplayMetrics().density;
            for (int x = 0; x < bitmap.getWidth(); x += PARTICLE_SIZE) {
                for (int y = 0; y < bitmap.getHeight(); y += PARTICLE_SIZE) {
                    int color = bitmap.getPixel(x, y);
                    if (Color.alpha(color) == 0) {
                        continue;
                    }
                    Particle p = new Particle();
                    p.color = color;
                    p.startX = bound.left + x;
                    p.startY = bound.top + y;
                    //向四周飞散的速度（px/秒）和下落的重力
                    p.speedX = (random.nextFloat() - 0.5f) * 600 * scale;
                    p.speedY = (random.nextFloat() - 0.8f) * 600 * scale;
                    particles.add(p);
                }
            }
        }

        void draw(Canvas canvas) {
            float t = progress * DURATION / 1000f;
            float gravity = 800 * getResources().getDisplayMetrics().density;
            int alpha = (int) (255 * (1 - progress));
            for (Particle p : particles) {
                float x = p.startX + p.speedX * t;
                float y = p.startY + p.speedY * t + gravity * t * t / 2;
                paint.setColor(p.color);
                paint.setAlpha(Color.alpha(p.color) * alpha / 255);
                float size = PARTICLE_SIZE * (1 - progress / 2);
                canvas.drawRect(x, y, x + size, y + size, paint);
            }
        }
    }

    private static class Particle {
        int color;
        float startX;
        float startY;
        float speedX;
        float speedY;
    }
}
