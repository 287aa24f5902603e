/*
 * A text view that takes its typeface from the application, chosen by an integer attribute from
 * the CustomTextView styleable, read once at construction.
 */
package com.galdeto.scanner.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.galdeto.scanner.R;
import com.galdeto.scanner.TraiApplication;

public class CustomTextView extends AppCompatTextView {
    private int typefaceType;


    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context, attrs);
    }

    private void setType(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomTextView, 0, 0);

        try {
            // Index 0 is the first attribute of the styleable, and a missing attribute gives 0.
            // The edit-mode check skips the application lookup when the view is drawn in the
            // layout editor.
            typefaceType = typeArray.getInteger(0, 0);
            if (!isInEditMode())
                setTypeface(TraiApplication.getApp().getTypeFace(typefaceType));
        } finally {
            // recycle runs in finally, so the TypedArray is released even if the lookup throws.
            typeArray.recycle();
        }
    }
}
