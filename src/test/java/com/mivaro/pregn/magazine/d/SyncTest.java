/*
 * Runs the catalogue sync end to end. setUp serves a temporary copy of the stub data set. The
 * tests launch the app, poll until the list shows issues, and read back mag_magazine,
 * mag_magazine_page and mag_data_version through query. Editing or appending to that copy changes
 * what the next sync sees: rows marked deleted, or a new issue. pull drives a drag on the
 * pull-to-refresh list, so the second test can check each refresh branch by its toast and the
 * refreshing state.
 */
package com.mivaro.pregn.magazine.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.TestSupport;
import com.mivaro.pregn.magazine.db.DatabaseManager;
import com.mivaro.pregn.magazine.manager.multidownload.DownloadManager;
import com.mivaro.pregn.magazine.manager.multidownload.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.List;

/** The catalogue sync against the stub server, at start and by pulling the list. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * The temporary copy the server reads; edits to it show up at the next sync.
	 */
	private Path data;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		data = TestSupport.startServer();
	}

	/**
	 * Joins each row's columns with "|" and ends each row with ";". A single count reads as "8;"
	 * and an empty result as "".
	 */
	private static String query(String sql) {
		Cursor c = DatabaseManager.getDatabase().rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				sb.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			sb.append(';');
		}
		c.close();
		return sb.toString();
	}

	/**
	 * A plain text replace over the whole file. A "from" that matches nothing leaves the data
	 * unchanged, and one that matches twice changes both places.
	 */
	private void changeServerData(String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
		Files.write(data, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** A first start fills the list from the server; a second changes nothing; deletions apply. */
	@Test
	public void startSyncsTheCatalogue() throws Exception {
		final Activity list = TestSupport.launch();
		// Three shown names means the issues are stored and drawn; year groups come newest first.
		TestSupport.waitFor(() -> TestSupport.shown(list, R.id.mag_name).size() == 3);
		assertEquals(List.of("2014", "2013"), TestSupport.shown(list, R.id.group_name_tv));
		assertEquals(List.of("2014年春季刊", "2013年夏季刊", "2013年春季刊"), TestSupport.shown(list, R.id.mag_name));
		// Pages arrive after the issues, so their count is polled on its own.
		TestSupport.waitFor(() -> query("select count(*) from mag_magazine_page").equals("8;"));
		// Expects one version row per synced table, with the update time the sync recorded.
		assertEquals("1|mag_magazine|1388534400000;2|mag_magazine_page|1388534400000;",
				query("select * from mag_data_version order by table_id"));
		assertEquals("11|1|封面|http://sync.example/pages/1/1.jpg|孕妇装|http://shop.example/goods/11|1;",
				query("select * from mag_magazine_page where page_id=11"));
		String stored = query("select * from mag_magazine order by mag_id");
		assertTrue(stored, stored.startsWith("1|2013年春季刊|2013|http://sync.example/covers/1.jpg|孕早期的饮食与作息|"
				+ "http://sync.example/zips/1.zip|-1|1356998400000;"));

		// Cleared so the poll below can only match a toast from the second start.
		ShadowToast.reset();
		TestSupport.launch();
		TestSupport.waitFor(() -> ShadowToast.showedToast(list.getString(R.string.pull_refresh_none)));
		// With unchanged server data, every stored issue stays exactly as it was.
		assertEquals(stored, query("select * from mag_magazine order by mag_id"));

		// the server deletes issues 1 and 2; issue 2 is downloaded and stays
		DatabaseManager.getDatabase().execSQL("update mag_magazine set down_status=100 where mag_id=2");
		// Each edit gives the row a later time and sets its final field from 0 to 1, so the next
		// sync takes it as a deletion.
		changeServerData("孕早期的饮食与作息\t1356998400000\t0", "孕早期的饮食与作息\t1400000000000\t1");
		changeServerData("孕中期的运动与检查\t1364774400000\t0", "孕中期的运动与检查\t1400000000000\t1");
		// page 21 belongs to the downloaded issue 2 and stays; page 33 of issue 3 goes
		changeServerData("goods/21\t1364774400000\t0", "goods/21\t1400000000000\t1");
		changeServerData("入院\t\t\t1388534400000\t0", "入院\t\t\t1400000000000\t1");
		final Activity again = TestSupport.launch();
		TestSupport.waitFor(() -> TestSupport.shown(again, R.id.mag_name).size() == 2);
		assertEquals(List.of("2014年春季刊", "2013年夏季刊"), TestSupport.shown(again, R.id.mag_name));
		// Issue 1 is removed, issue 2 keeps status 100 and issue 3 keeps -1.
		assertEquals("2|100;3|-1;", query("select mag_id, down_status from mag_magazine order by mag_id"));
		// Both tables' versions move to the later time once the sync has finished.
		TestSupport.waitFor(() -> query("select update_time from mag_data_version order by table_id")
				.equals("1400000000000;1400000000000;"));
		// No page of the removed issue 1 remains, page 21 stays with its issue, and page 33 is
		// gone.
		assertEquals("21|22|31|32;", query("select group_concat(page_id, '|') from mag_magazine_page order by page_id"));
	}

	private static void pull(PullToRefreshExpandableListView view) {
		// the header of an earlier pull scrolls back first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// All events share the down time t; each move's event time is t plus its y value.
		long t = SystemClock.uptimeMillis();
		// x stays at 100 throughout, and the drag starts near the top, at y 5.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		// the drag starts, shows "pull to refresh", then passes the header's height
		for (int y : new int[] { 50, 60, 400 }) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// Releasing at y 400 ends the gesture. A refresh starts only if nothing blocks it, which
		// the callers check through isRefreshing.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Pulling the list: offline, during a download, nothing new, and a new issue. */
	@Test
	public void pullingTheListRefreshesIt() throws Exception {
		final Activity list = TestSupport.launch();
		TestSupport.waitFor(() -> TestSupport.shown(list, R.id.mag_name).size() == 3);
		final PullToRefreshExpandableListView view = (PullToRefreshExpandableListView) list
				.findViewById(R.id.listing_expand_lv);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Keeps the active network info so it can be restored after the offline case.
		NetworkInfo mobile = connectivity.getActiveNetworkInfo();

		// With no network, a pull only toasts the no-data text and never enters the refreshing
		// state.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pull(view);
		assertEquals(list.getString(R.string.network_no_data), ShadowToast.getTextOfLatestToast());
		assertFalse(view.isRefreshing());
		shadowOf(connectivity).setActiveNetworkInfo(mobile);

		// Any entry in DownloadManager.tasks counts as a running download, and the test never
		// starts this one. It is cleared afterwards so the later pulls may sync.
		DownloadManager.tasks.put("http://sync.example/zips/1.zip",
				new DownloadTask(list, null, "http://sync.example/zips/1.zip", new File("unused")));
		pull(view);
		assertEquals(list.getString(R.string.pull_refresh_none), ShadowToast.getTextOfLatestToast());
		assertFalse(view.isRefreshing());
		DownloadManager.tasks.clear();

		// Cleared so the toast read after the refresh comes from this pull.
		ShadowToast.reset();
		pull(view);
		assertTrue(view.isRefreshing());
		TestSupport.waitFor(() -> !view.isRefreshing());
		assertEquals(list.getString(R.string.pull_refresh_none), ShadowToast.getTextOfLatestToast());

		// Appends an issue row in the layout of the existing mag rows, for year 2015, with final
		// field 0, so it is not deleted.
		Files.write(data, "mag\t4\t2015年春季刊\t2015\t新的一期\t1420070400000\t0\n".getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
		pull(view);
		TestSupport.waitFor(() -> !view.isRefreshing());
		assertEquals(list.getString(R.string.pull_refresh_success), ShadowToast.getTextOfLatestToast());
		ExpandableListAdapter adapter = view.getRefreshableView().getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		for (int i = 0; i < 3; i++) {
			// getGroup returns the year as a Short, so the expected value is cast to make equals
			// match.
			assertEquals((short) (2015 - i), adapter.getGroup(i));
			assertTrue(view.getRefreshableView().isGroupExpanded(i));
		}
		// one expanded grid row under each year, and no group past the last year
		assertEquals(6, view.getRefreshableView().getCount());
		// The new issue sits in the newest group, so it is drawn first once the grid updates.
		TestSupport.waitFor(() -> TestSupport.shown(list, R.id.mag_name).get(0).equals("2015年春季刊"));
	}
}
