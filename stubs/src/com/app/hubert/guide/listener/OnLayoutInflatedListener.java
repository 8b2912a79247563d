// Stand-in for the NewbieGuide library (not served): handed the view inflated from a page's layout.
package com.app.hubert.guide.listener;

import android.view.View;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view);
}
