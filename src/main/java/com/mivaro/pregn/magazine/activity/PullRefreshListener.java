/*
 * Handles a pull on the home list. Without network, or while DownloadManager has active tasks, it
 * shows a notice and ends the refresh at once. Otherwise it sends a version sync request whose
 * result is handled by VersionSyncCallback.
 */
package com.mivaro.pregn.magazine.activity;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.d.VersionSyncCallback;
import com.mivaro.pregn.magazine.manager.multidownload.DownloadManager;
import com.mivaro.pregn.magazine.c.CmsDataVersionParser;
import com.mivaro.pregn.magazine.util.HttpUtil;
import com.mivaro.pregn.magazine.util.NetworkUtil;
import com.mivaro.pregn.magazine.util.ToastUtil;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView>
{

	PullRefreshListener(MagazineListActivity activity)
	{
		this.activity = activity;
	}

	final MagazineListActivity activity;

	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView)
	{

		// Every path that sends no request calls onRefreshComplete() right away; after a request,
		// UpdateSuccessTask or UpdateNoneTask call it.
		if (!NetworkUtil.isNetworkAvailable(activity.appContext))
		{
			// 无网络警告
			ToastUtil.showNotice(activity.appContext, activity.getString(R.string.network_no_data));
			activity.listView.onRefreshComplete();
		}
		else
		{
			DownloadManager downManager = DownloadManager.getInstance();
			// Syncing is refused while downloads are running, with the pull_refresh_none notice.
			boolean flag = downManager.hasActiveTasks();
			if (flag)
			{
				ToastUtil.showNotice(activity.appContext, activity.getString(R.string.pull_refresh_none));
				activity.listView.onRefreshComplete();
			}
			else
			{
				// 开始请求更新
				try
				{
					// The request uses the activity's configManager and parses the reply with
					// CmsDataVersionParser.
					HttpUtil
							.executeRequest(activity, activity.configManager,
									"http://sync.example/bpmservice/rest/mag/magVersionSync", "get",
									new CmsDataVersionParser(), null, new VersionSyncCallback(
											activity));
				}
				catch (Exception e)
				{
					// If starting the request throws, the list would otherwise stay in its
					// refreshing state, so the refresh ends here.
					e.printStackTrace();
					activity.listView.onRefreshComplete();
				}
			}
		}

	}
}
