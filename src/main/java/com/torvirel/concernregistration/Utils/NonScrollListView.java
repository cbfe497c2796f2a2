/*
 * A ListView that takes its full content height instead of scrolling within a bounded one. It
 * measures against a very large AT_MOST limit, then pins its layout height to the measured result.
 */
package com.torvirel.concernregistration.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    //creation of necessary constructors
    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NonScrollListView(Context context) {
        super(context);
    }
    public NonScrollListView(Context context,AttributeSet set) {
        super(context,set);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with the largest possible height so every row is laid out
        int heightMeasureSpec_custom = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536870911. A MeasureSpec keeps its mode in the top two bits,
        // so the size must fit in the low 30 bits, and this value does.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
        // Needs the view to have layout params, as it does once added to a parent; otherwise
        // getLayoutParams returns null and the next line throws.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
