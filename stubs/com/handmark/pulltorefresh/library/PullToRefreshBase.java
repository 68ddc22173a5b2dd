/*
 * Small working replacement for the pull-to-refresh library's base view
 * (com.handmark.pulltorefresh.library.PullToRefreshBase) with the members the app calls:
 * a(h) sets the refresh listener, i() gives the wrapped view, o() ends the refresh.
 * Pulling the wrapped view down from its top and letting go calls the listener's a(this).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private final T refreshableView;
	private final TextView header;
	private h<T> listener;
	private boolean refreshing = false;
	private float downY;
	private final int touchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first item at its top edge. */
	protected abstract boolean isReadyForPull();

	public final void a(h<T> refreshListener) {
		listener = refreshListener;
	}

	public final T i() {
		return refreshableView;
	}

	/** Ends the refresh and hides the header. */
	public final void o() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && isReadyForPull()
				&& event.getY() - downY > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && event.getY() - downY > touchSlop) {
				header.setText("松开刷新");
				header.setVisibility(VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!refreshing && isReadyForPull() && event.getY() - downY > touchSlop) {
				refreshing = true;
				header.setText("正在刷新…");
				header.setVisibility(VISIBLE);
				if (listener != null) {
					listener.a(this);
				}
			} else if (!refreshing) {
				header.setVisibility(GONE);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
