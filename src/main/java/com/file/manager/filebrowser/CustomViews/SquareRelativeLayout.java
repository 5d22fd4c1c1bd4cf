/*
 * Lays out its children as a square whose side is the smaller of the two measured bounds. It hands
 * that single bound to the normal relative-layout measuring as both the width and the height spec.
 */
package com.file.manager.filebrowser.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
	 public SquareRelativeLayout(Context context) {
		super(context);
	}
	    public SquareRelativeLayout(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // An unspecified spec sets no bound, so it counts as the larger side.
	        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
	        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);

	        // For an exact 300 wide by 500 high, the width spec wins and the result is 300 by 300.
	        // On a tie the height spec is used, and the chosen spec's mode is copied to both axes.
	        if (width < height) {
	            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	        }else{
	            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	        }
	    }
}
