/*
 * A TextView that takes its typeface from the asset file "fonts/" plus the value of its fontName
 * attribute; without that attribute, or when built in code with no attributes, it keeps the
 * default font.
 */
package com.file.manager.filebrowser.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.file.manager.filebrowser.R;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Reads the custom attribute set; the TypedArray is recycled once the font name has
            // been read.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // If the font file is missing, createFromAsset throws.
            String fontName = a.getString(R.styleable.CustomTextView_fontName);
            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                setTypeface(myTypeface);
            }
            a.recycle();
        }
    }
}
