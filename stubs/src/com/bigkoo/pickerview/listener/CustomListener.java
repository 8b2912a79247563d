// Stand-in for the Android-PickerView library (not served): handed the picker's view once it is
// built, so the caller can wire the buttons of its own layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
