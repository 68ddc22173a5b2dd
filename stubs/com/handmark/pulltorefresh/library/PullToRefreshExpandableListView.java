/*
 * Small working replacement for the pull-to-refresh library's
 * PullToRefreshExpandableListView: an ExpandableListView that can be pulled down to refresh.
 * a(adapter) sets the list's adapter.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView listView = new ExpandableListView(context);
		listView.setGroupIndicator(null);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ExpandableListView listView = i();
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	public final void a(ExpandableListAdapter adapter) {
		i().setAdapter(adapter);
	}
}
