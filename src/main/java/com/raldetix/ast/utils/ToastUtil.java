/*
 * Shows short, centred toasts with a custom layout, keeping one static Toast, its view and its
 * text field across calls. Whichever of the two methods runs first inflates its layout and creates
 * the toast; later calls of either method only change the text on that first view and show it
 * again.
 */
package com.raldetix.ast.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetix.ast.R;

public class ToastUtil {
    private static Toast mToast;
    private static TextView tvToast;
    private static View view;

    /**
     * On the first call, inflates custom_toast and builds the toast; setView replaces the default
     * view made by makeText, so only tvToast shows the text.
     */
    public static void showToast2(Context context, String str) {
        if (mToast == null) {
            view = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_toast,
                    null);
            tvToast = (TextView) view.findViewById(R.id.toast_message);
            tvToast.setText(str);
            mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(view);
        } else {
            // When the toast already exists, only the text is updated, even if it was built by
            // showToast with the other layout.
            tvToast.setText(str);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(view);
        }
        mToast.show();
    }

    public static void showToast(Context context, String str) {
        if (mToast == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_toast2, null);
            LinearLayout relativeLayout = (LinearLayout) view.findViewById(R.id.toast_linear);
            // Fixes the toast box at 160 by 130 dp, converted to pixels by MathUtils.dpToPx.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) MathUtils.dpToPx(context,160), (int) MathUtils.dpToPx(context,130));
            relativeLayout.setLayoutParams(layoutParams);
            tvToast = (TextView) view.findViewById(R.id.tv_toast_clear);
            tvToast.setText(str);
            mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(view);
        } else {
            // Reuses whichever view was inflated first, so this layout appears only if this method
            // created the toast.
            tvToast.setText(str);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(view);
        }
        mToast.show();
    }
}
