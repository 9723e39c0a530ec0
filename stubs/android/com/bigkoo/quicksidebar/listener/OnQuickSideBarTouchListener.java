// Stand-in for QuickSideBar (com.bigkoo.quicksidebar, not served): the side bar's touch callbacks.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {

    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
