// Stand-in for the NewbieGuide library (not served): runs a guide — a dimmed overlay added to the
// activity's decor view with the highlighted views cut out and the current page's layout on top;
// a tap (anywhere, or on the page's dismiss views) moves to the next page, and after the last one
// the overlay is removed. A labelled guide is shown once unless alwaysShow is set.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    /** Puts the guide over the activity at its first page. */
    public void show() {
        final Activity activity = builder.activity;
        if (overlay != null || builder.pages.isEmpty() || activity.isFinishing()) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (builder.label != null && !builder.alwaysShow && prefs.getBoolean(builder.label, false)) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new GuideLayout(activity);
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.label != null) {
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    /** Moves to the next page, or removes the guide after the last one. */
    public void showNextPage() {
        if (overlay == null) {
            return;
        }
        if (current + 1 < builder.pages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide off the activity (after the page's exit animation, if any). */
    public void remove() {
        final GuideLayout view = overlay;
        if (view == null) {
            return;
        }
        overlay = null;
        Animation exit = current >= 0 ? builder.pages.get(current).getExitAnimation() : null;
        Runnable detach = new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onRemoved(Controller.this);
                }
            }
        };
        if (exit != null) {
            view.startAnimation(exit);
            view.postDelayed(detach, exit.getDuration());
        } else {
            detach.run();
        }
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.pages.get(index);
        overlay.removeAllViews();
        overlay.page = page;
        if (page.getLayoutRes() != 0) {
            View content = LayoutInflater.from(overlay.getContext())
                    .inflate(page.getLayoutRes(), overlay, false);
            overlay.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNextPage();
                        }
                    });
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(content);
            }
        }
        overlay.setOnClickListener(page.isEverywhereCancelable() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextPage();
            }
        } : null);
        overlay.setClickable(true); // the activity below never gets the taps
        overlay.invalidate();
        if (page.getEnterAnimation() != null) {
            overlay.startAnimation(page.getEnterAnimation());
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(index);
        }
    }

    /** The overlay: dims everything but the current page's highlighted views. */
    private static class GuideLayout extends FrameLayout {
        /**
         * Fixed here for every page; the library dims each page with that page's own background
         * colour, set through GuidePage.setBackgroundColor.
         */
        private static final int BACKGROUND = 0xB2000000;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        GuidePage page;

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND);
            if (page == null) {
                return;
            }
            for (HighLight h : page.getHighLights()) {
                RectF r = h.getRectIn(this);
                if (r == null) {
                    continue;
                }
                if (h.getShape() == HighLight.Shape.CIRCLE) {
                    float radius = Math.max(r.width(), r.height()) / 2f;
                    canvas.drawCircle(r.centerX(), r.centerY(), radius, clear);
                } else {
                    canvas.drawRoundRect(r, h.getRound(), h.getRound(), clear);
                }
            }
        }
    }
}
