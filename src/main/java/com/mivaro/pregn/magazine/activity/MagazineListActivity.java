/*
 * Home screen that lists magazines grouped by year in a pull-to-refresh expandable list. loadData
 * reads the years and the per-year magazine map from MagazineDao, hands both to
 * GroupedMagazineAdapter and expands every group. UpdateStateReceiver and UpdateSuccessTask later
 * clear and refill those same list and map objects in place, so the adapter keeps seeing them. A
 * pull starts a version sync through PullRefreshListener, and its outcome arrives as an update
 * broadcast. finish needs two calls within 2000 ms to close every activity.
 */
package com.mivaro.pregn.magazine.activity;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.activity.base.BaseActivity;
import com.mivaro.pregn.magazine.adapter.GroupedMagazineAdapter;
import com.mivaro.pregn.magazine.adapter.MyBroadcastReceiver;
import com.mivaro.pregn.magazine.app.BaseApplication;
import com.mivaro.pregn.magazine.db.MagazineDao;
import com.mivaro.pregn.magazine.modle.ContentMagazine;
import com.mivaro.pregn.magazine.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MagazineListActivity extends BaseActivity implements OnChildClickListener, OnGroupClickListener
{

	/**
	 * Shared with PullRefreshListener and the update tasks, which end its refreshing state.
	 */
	PullToRefreshExpandableListView listView;

	/**
	 * Built anew on each header button press; CancelClickListener cancels it.
	 */
	Dialog aboutDialog;

	/**
	 * 按年份分组的计划 Id
	 */
	List<Short> groupIds;

	/**
	 * 分组adapter
	 */
	GroupedMagazineAdapter adapter;

	/**
	 * Registered in loadData and unregistered in onDestroy.
	 */
	private UpdateStateReceiver updateReceiver = new UpdateStateReceiver(this);// 更新状态接收器

	/**
	 * key是年份，value是计划内容
	 */
	Map<Short, List<ContentMagazine>> groupMap;

	/** 用于在主线程刷新列表 */
	Handler handler = new Handler();

	/**
	 * 防止重复点击为定义计数器
	 */
	static Boolean exitPending = false;
	/**
	 * Passed to the adapter. Every non-null entry is unregistered in onDestroy, so each one must
	 * have been registered with this activity.
	 */
	List<MyBroadcastReceiver> receivers = new ArrayList<MyBroadcastReceiver>();

	/** 点击关闭按钮外部监听 */
	private OnClickListener cancelListener = new CancelClickListener(this);

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected final void initViews()
	{
		listView = (PullToRefreshExpandableListView) findViewById(R.id.listing_expand_lv);
		listView.setOnRefreshListener(new PullRefreshListener(this));
	}

	@Override
	protected final void readIntent()
	{
		// initViews looks up its views in this layout, so it relies on this content view being
		// set.
		View layout = LayoutInflater.from(appContext).inflate(R.layout.acticity_home, null);
		setContentView(layout);
		setupHeader(layout, getString(R.string.app_title), false, true);
	}

	// 加载数据
	@Override
	protected final void loadData()
	{
		// 实现数据库MagasineDao
		MagazineDao magazineDao = new MagazineDao();
		// The list and map instances fetched here are reused by later refreshes, which clear and
		// refill them rather than replace them.
		groupIds = magazineDao.queryYears();
		groupMap = magazineDao.groupByYear();
		adapter = new GroupedMagazineAdapter(this, groupIds, groupMap, receivers);
		listView.getRefreshableView().setAdapter(adapter);
		expandAllGroups();
		// 更新
		com.umeng.update.c.a();
		com.umeng.update.c.b();
		com.umeng.update.c.a(this);

		// UpdateStateReceiver checks the action suffix again before acting.
		IntentFilter counterActionFilter = new IntentFilter();
		counterActionFilter.addAction("com.mivaro.pregn.magazine.update");
		// 注册更新广播
		this.registerReceiver(updateReceiver, counterActionFilter);

	}

	@Override
	protected final void handleClick(View v)
	{
		// Only the header's other button opens the about dialog; other clicks are ignored.
		if (v == headOtherButton)
		{
			aboutDialog = new Dialog(this, R.style.Dialog);
			View view = LayoutInflater.from(appContext).inflate(R.layout.activity_about_us, null);
			TextView titleTv = (TextView) view.findViewById(R.id.headLeftTv);
			titleTv.setTextSize(20);
			RelativeLayout titleRl = (RelativeLayout) view.findViewById(R.id.headLayout);
			titleRl.setBackgroundColor(getResources().getColor(R.color.transparent));
			ImageButton headRightBtn = (ImageButton) view.findViewById(R.id.head_right_btn);
			titleTv.setText(getString(R.string.about_title));
			headRightBtn.setVisibility(View.VISIBLE);
			headRightBtn.setOnClickListener(cancelListener);
			aboutDialog.setContentView(view);
			// Touching outside does nothing; the header right button with cancelListener closes
			// it.
			aboutDialog.setCanceledOnTouchOutside(false);
			aboutDialog.show();
		}
	}

	@Override
	protected final void setListeners()
	{
		headOtherButton.setOnClickListener(this);
		listView.getRefreshableView().setOnChildClickListener(this);
		listView.getRefreshableView().setOnGroupClickListener(this);
	}

	/**
	 * The child click is consumed with no action.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		// 点击子节点
		return true;
	}

	/**
	 * Returning true consumes the click, so tapping a year header does not collapse or expand that
	 * group.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		// 点击父节点
		return true;
	}

	/**
	 * Expands every year group the adapter has, and does nothing while the year list or the year map
	 * is null or empty.
	 */
	protected final void expandAllGroups()
	{
		if (groupIds == null || groupIds.size() <= 0 || groupMap == null || groupMap.size() <= 0)
		{
			return;
		}
		// The count comes from the adapter rather than groupIds, so the expanded range matches
		// what the list shows.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++)
		{
			listView.getRefreshableView().expandGroup(i);
		}
	}

	/**
	 * Press-twice-to-exit: the first call only shows a toast and opens a 2000 ms window. A second
	 * call inside that window closes every activity. ExitResetTask closes the window again on the
	 * main thread, so no timer thread is left behind.
	 */
	@Override
	public void finish()
	{
		if (!exitPending)
		{
			exitPending = true;
			ToastUtil.showToast(this, getString(R.string.exit_alert));
			handler.postDelayed(new ExitResetTask(this), 2000);
		}
		else
		{
			BaseApplication.getInstance();
			BaseApplication.finishAllActivities();
			super.finish();
		}

	}

	@Override
	protected void onDestroy()
	{
		if (null != receivers && receivers.size() != 0)
		{
			for (MyBroadcastReceiver receiver : receivers)
			{
				/** 注销广播 */
				if (null != receiver)
				{
					this.unregisterReceiver(receiver);
				}
			}
		}
		// updateReceiver is built at field initialisation and registered in loadData.
		if (null != updateReceiver)
		{
			this.unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}
}
