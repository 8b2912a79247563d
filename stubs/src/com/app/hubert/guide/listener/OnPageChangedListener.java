// Stand-in for the NewbieGuide library (not served): told the index of each guide page shown.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
