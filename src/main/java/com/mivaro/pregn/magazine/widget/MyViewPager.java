/*
 * A ViewPager subclass with both standard constructors, so it can be created in code or inflated
 * from layout XML.
 */
package com.mivaro.pregn.magazine.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 杂志翻页控件
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
