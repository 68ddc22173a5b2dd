/*
 * Tests downloading an issue from the magazine list under Robolectric. Each test stores two
 * issues, opens the list and taps a row's download area. It then checks the row's button text, the
 * mag_magazine and filedownlog rows, DownloadManager.tasks and the zip on disk. Downloads run on
 * worker threads, so the tests interleave idling the main looper with TestSupport.waitFor polls.
 * Some tests move issue 1 to a second local HttpServer to shape its replies, and the After method
 * stops that server. assertDownloaded holds the shared end state: status 100, button hidden, no
 * log row, empty queue, and a file equal to the served bytes.
 */
package com.mivaro.pregn.magazine.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.TestSupport;
import com.mivaro.pregn.magazine.activity.MagazineListActivity;
import com.mivaro.pregn.magazine.db.DatabaseManager;
import com.mivaro.pregn.magazine.manager.multidownload.DownloadManager;
import com.mivaro.pregn.magazine.util.FileNameUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Download an issue from the list, pause it and resume it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The address TestSupport.storeIssue builds for id 1, so it matches issue 1's stored down_url
	 * until serveIssue1 moves it.
	 */
	private static final String URL_1 = "http://sync.example/zips/1.zip";
	/**
	 * Replaced by a freshly built activity whenever a test changes the stored addresses, because a
	 * running adapter keeps what it read.
	 */
	private MagazineListActivity list;
	/** Issue 1's address (another server's in some tests). */
	private String issueUrl = URL_1;
	/**
	 * Stays null unless serveIssue1 ran, which is why the After method checks it before stopping.
	 */
	private HttpServer other;

	@Before
	public void setUp() throws Exception {
		// Order matters: reset clears static state and the database file before anything is
		// stored, and both issues must exist before the list is built. The wait lets the list's
		// loading post the 春季刊 row back to the main looper.
		TestSupport.reset();
		TestSupport.startServer();
		TestSupport.registerDownloadService();
		// Both issues start with down_status -1 and no cover, so each row offers the free
		// download.
		TestSupport.storeIssue(1, "春季刊", 2013, null, -1);
		TestSupport.storeIssue(2, "夏季刊", 2013, null, -1);
		list = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
		TestSupport.waitFor(() -> row("春季刊") != null);
	}

	private View row(String name) {
		return TestSupport.row(list, name);
	}

	/**
	 * Maps a hidden status view to "-", as TestSupport.shown does; a finished issue hides its
	 * button.
	 */
	private String button(String name) {
		TextView status = (TextView) row(name).findViewById(R.id.mag_download);
		return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "-";
	}

	/** Taps the row's download area, then lets the 3 s lock (EnableViewTask) run out. */
	private void tapDownload(String name) {
		row(name).findViewById(R.id.down_ly).performClick();
		// idleFor advances the looper clock, so the delayed task that re-enables the area runs
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@After
	public void stopOtherServer() {
		if (other != null) {
			other.stop(0);
		}
	}

	/** Serves issue 1's zip from another server with this handler, and reopens the list. */
	private void serveIssue1(HttpHandler handler) throws Exception {
		// Port 0 lets the system pick a free port; the URL keeps the sync.example host and changes
		// only the port.
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", handler);
		other.start();
		issueUrl = "http://sync.example:" + other.getAddress().getPort() + "/zips/1.zip";
		// The new address goes both to mag_magazine and to issueUrl, which query binds, so the
		// later database checks follow the moved issue.
		DatabaseManager.getDatabase().execSQL("update mag_magazine set down_url=? where mag_id=1", new Object[] { issueUrl });
		// A new list is built so its adapter reads the changed down_url.
		list = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
		TestSupport.waitFor(() -> row("春季刊") != null);
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		// HttpServer takes -1 as "no body" and 0 as a chunked body of unknown length, so an empty
		// reply must pass -1.
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Binds issueUrl as the only parameter, so every SQL string passed here has exactly one "?".
	 * Returns the first column of the first row, or null when no row matches, for example after
	 * the log row is removed.
	 */
	private String query(String sql) {
		Cursor c = DatabaseManager.getDatabase().rawQuery(sql, new String[] { issueUrl });
		String value = c.moveToNext() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/**
	 * Fetches the zip served at URL_1; it is the reference for byte comparisons and for the total
	 * size.
	 */
	private static byte[] serverZip() throws IOException {
		try (InputStream in = new URL(URL_1).openStream()) {
			return in.readAllBytes();
		}
	}

	private void assertDownloaded() throws Exception {
		// The status is read as text, so the stored integer compares as "100". The download thread
		// writes it, hence the poll.
		TestSupport.waitFor(() -> "100".equals(query("select down_status from mag_magazine where down_url=?")));
		TestSupport.waitFor(() -> "-".equals(button("春季刊")));
		// null means no filedownlog row is left for the address once the download finishes.
		assertEquals(null, query("select downlength from filedownlog where downpath=?"));
		assertTrue(DownloadManager.tasks.isEmpty());
		// Compares the whole file, so a resume that appended a full reply onto a partial file
		// would fail here.
		assertArrayEquals(serverZip(), Files.readAllBytes(new File(FileNameUtil.getZipDir(), "1.zip").toPath()));
	}

	/** On Wi-Fi a tap starts the download at once; progress moves; at 100 the row is done. */
	@Test
	public void wifiTapDownloadsTheIssue() throws Exception {
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		View area = row("春季刊").findViewById(R.id.down_ly);
		area.performClick();
		// A single idle runs the click's posted work but not the delayed re-enable, so the area is
		// still disabled.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(area.isEnabled());
		assertEquals(list.getString(R.string.cancel_download), button("春季刊"));
		// Three seconds of looper time let the re-enable run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(area.isEnabled());
		final ProgressBar bar = (ProgressBar) row("春季刊").findViewById(R.id.exp_bar);
		// Progress comes from the download thread, so the bar is polled rather than read once.
		TestSupport.waitFor(() -> bar.getProgress() > 0);
		assertDownloaded();
	}

	/** On mobile data the tap asks first; offline and without an address it only tells. */
	@Test
	public void mobileDataAsksBeforeDownloading() throws Exception {
		// On mobile data the tap opens a dialog whose message is the not-Wi-Fi text.
		TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
		tapDownload("春季刊");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.not_wifi_toast), shadowOf(ask).getMessage().toString());
		// Declining queues no task and leaves the button at the free-download text.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DownloadManager.tasks.isEmpty());
		assertEquals(list.getString(R.string.free_download), button("春季刊"));

		tapDownload("春季刊");
		// Accepting starts the same download that a Wi-Fi tap would.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertDownloaded();

		// With no active network, a tap on the other issue only shows a toast.
		TestSupport.setNetwork(null);
		tapDownload("夏季刊");
		assertEquals(list.getString(R.string.network_error_message), ShadowToast.getTextOfLatestToast());

		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		// Issue 2 gets a null address and the list is rebuilt so its adapter sees it. On Wi-Fi the
		// tap then reports the URL error.
		DatabaseManager.getDatabase().execSQL("update mag_magazine set down_url=null where mag_id=2");
		list.finish();
		list = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
		TestSupport.waitFor(() -> row("夏季刊") != null);
		tapDownload("夏季刊");
		assertEquals(list.getString(R.string.url_exception), ShadowToast.getTextOfLatestToast());
	}

	/** A row view handed to another issue shows that issue's button; its old issue's progress leaves it. */
	@Test
	public void aReusedRowShowsOnlyItsNewIssue() {
		// Marks 春季刊's model as loaded so its button hides. It then rebinds that same row view to
		// position 0, as a recycling GridView would. The view must drop the hidden state and show
		// the free-download text of its new issue.
		View spring = row("春季刊");
		GridView grid = (GridView) spring.getParent();
		MagazineAdapter adapter = (MagazineAdapter) grid.getAdapter();
		assertEquals("春季刊", adapter.magazines.get(1).getMag_name());
		adapter.magazines.get(1).getDownLoadInfo().setLoaded(true);
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-", button("春季刊"));

		adapter.getView(0, spring, grid);
		TextView status = (TextView) spring.findViewById(R.id.mag_download);
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(list.getString(R.string.free_download), status.getText().toString());
		// A progress broadcast of 40 for issue 1 must update the model at position 1. It must not
		// move the bar of the view that now shows position 0.
		list.sendBroadcast(new Intent("com.mivaro.pregn.magazine").putExtra("path", URL_1).putExtra("size", 40));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ProgressBar) spring.findViewById(R.id.exp_bar)).getProgress());
		assertEquals(40, adapter.magazines.get(1).getDownLoadInfo().getInfo_progress());
	}

	/** A resume that the server answers with the whole file (it ignores Range) still ends whole. */
	@Test
	public void resumeFromAServerWithoutRangesEndsWithTheWholeFile() throws Exception {
		final byte[] zip = serverZip();
		// The other server answers every request with status 200 and the whole zip, whatever range
		// is asked.
		serveIssue1(ex -> reply(ex, 200, zip));
		File file = new File(FileNameUtil.getZipDir(), "1.zip");
		file.getParentFile().mkdirs();
		// A partial file of the first 1000 bytes and a filedownlog row of thread 1 with length
		// 1000 make the tap a resume from byte 1000.
		Files.write(file.toPath(), Arrays.copyOf(zip, 1000));
		DatabaseManager.getDatabase().execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,1,1000)",
				new Object[] { issueUrl });
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		tapDownload("春季刊");
		assertDownloaded();
	}

	/** When every data request fails the download stops after three restarts and leaves the queue. */
	@Test
	public void aDownloadThatKeepsFailingStops() throws Exception {
		final byte[] zip = serverZip();
		final List<String> asked = new CopyOnWriteArrayList<String>();
		// Requests without a Range header get the whole zip; every ranged request fails with 500
		// and an empty body. A missing header is recorded as "null".
		serveIssue1(ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			asked.add(String.valueOf(range));
			reply(ex, range == null ? 200 : 500, range == null ? zip : new byte[0]);
		});
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		tapDownload("春季刊");
		// Requiring five requests and an empty queue waits until the last restart has given up,
		// not just until some failure.
		TestSupport.waitFor(() -> asked.size() >= 5 && DownloadManager.tasks.isEmpty());
		// Gives any further retry time to reach the server, where the exact list below would
		// reveal it.
		Thread.sleep(1500);
		// Expects one unranged request, then the first data request and three restarts, each
		// asking from byte 0.
		assertEquals(List.of("null", "bytes=0-", "bytes=0-", "bytes=0-", "bytes=0-"), asked);
	}

	/** A second tap pauses and keeps the length written; a third resumes from it to the end. */
	@Test
	public void pauseKeepsTheLengthAndResumeFinishesTheFile() throws Exception {
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		tapDownload("春季刊");
		// ifnull turns "no row yet" into 0 and String.valueOf guards null, so the poll waits until
		// some thread has written bytes.
		TestSupport.waitFor(() -> Integer.parseInt(String.valueOf(query(
				"select ifnull(max(downlength), 0) from filedownlog where downpath=?"))) > 0);
		// The second tap pauses: the button switches to the continue text and the queue empties at
		// once.
		tapDownload("春季刊");
		assertEquals(list.getString(R.string.continue_download), button("春季刊"));
		assertTrue(DownloadManager.tasks.isEmpty());
		// Two reads 300 ms apart must agree, showing that nothing still writes the length after
		// the pause.
		Thread.sleep(300);
		final String kept = query("select downlength from filedownlog where downpath=?");
		Thread.sleep(300);
		assertEquals(kept, query("select downlength from filedownlog where downpath=?"));
		int total = serverZip().length;
		assertTrue(kept + " of " + total, Integer.parseInt(kept) < total);
		int status = Integer.parseInt(query("select down_status from mag_magazine where down_url=?"));
		// The stored status stays a partial percentage, at least 0 and below 100.
		assertTrue("status " + status, status >= 0 && status < 100);

		// Counts the broadcasts sent so far, so only those after the resume are scanned.
		List<Intent> before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		int sent = before.size();
		tapDownload("春季刊");
		assertEquals(list.getString(R.string.cancel_download), button("春季刊"));
		assertDownloaded();
		int firstAfterResume = -1;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().subList(sent,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size())) {
			if ("com.mivaro.pregn.magazine".equals(intent.getAction())) {
				firstAfterResume = intent.getIntExtra("size", -1);
				break;
			}
		}
		// The first progress after the resume must be at least the percent already kept. For
		// example, 30000 of 100000 bytes gives 100*30000/100000 = 30. The 100L keeps the product
		// in long, so a large kept length cannot overflow int.
		assertTrue("resumed at " + firstAfterResume, firstAfterResume >= 100L * Integer.parseInt(kept) / total);
	}
}
