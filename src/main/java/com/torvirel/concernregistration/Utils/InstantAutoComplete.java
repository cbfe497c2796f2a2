/*
 * An autocomplete field that offers suggestions without any typing. enoughToFilter always returns
 * true, so any text length, including zero, is enough to filter. Gaining focus reruns the filter
 * on the current text and opens the dropdown.
 */
package com.torvirel.concernregistration.Utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet ats) {
        super(context, ats);
    }

    public InstantAutoComplete(Context context, AttributeSet ats, int defStyleAttr) {
        super(context, ats, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // A field without an adapter has no filter, so filtering is skipped, but the dropdown
        // still opens.
        if (focused && getFilter() != null) {
            performFiltering(getText(), 0);
        }

        if (focused)
            super.showDropDown();
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
