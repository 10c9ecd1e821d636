/*
 * A GridView whose measured height covers all its rows instead of being limited by its parent.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context ,attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context ,attrs ,defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large bound lets GridView add up the heights of all rows, and the
		// shift keeps that size within the bits a measure spec can hold; the width spec is passed
		// on unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
