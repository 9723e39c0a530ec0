// Stand-in for QuickSideBar (com.bigkoo.quicksidebar, not served): the bubble showing the touched letter beside the bar.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class QuickSideBarTipsView extends AppCompatTextView {

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setText(String letter, int position, float y) {
        setText(letter);
        setTranslationY(y - getHeight() / 2f);
    }
}
