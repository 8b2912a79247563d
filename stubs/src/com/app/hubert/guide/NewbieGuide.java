// Stand-in for the NewbieGuide library (not served): entry point; with(activity) starts a Builder
// for a guide overlay shown over that activity.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
