/*
 * Robolectric tests that open an issue from the list as a user would: tap the cover, let the
 * download and unzip run, turn pages, and use the thumbnail strip and the shop link. setUp resets
 * state, serves a fresh copy of the shipped catalogue and registers the download service's binder.
 * It then reports WiFi, launches through the splash, and waits until the list shows three issues.
 * The helpers build each next screen from the intent the previous screen started, because
 * Robolectric records started activities instead of running them.
 */
package com.mivaro.pregn.magazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.TestSupport;
import com.mivaro.pregn.magazine.modle.ContentMagazine;
import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Read an issue from the list (downloading it first), its thumbnails, its shop. */
@RunWith(RobolectricTestRunner.class)
public class ReadTest {

	/**
	 * The list screen launched in setUp. Every test opens its issues from here.
	 */
	private Activity list;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.startServer();
		TestSupport.registerDownloadService();
		// The network is set before launch so the app sees connected WiFi from its first check.
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		list = TestSupport.launch();
		// The wait holds until exactly three issue names show, which is what the shipped catalogue
		// provides.
		TestSupport.waitFor(() -> TestSupport.texts(list.getWindow().getDecorView(), R.id.mag_name).size() == 3);
	}

	/** Taps an issue's cover in the list and opens the screen it starts. */
	static MagazineActivity openIssue(Activity list, String name) {
		TestSupport.row(list, name).findViewById(R.id.mag_image).performClick();
		// The tap only records the intent, so the issue screen is built from it here.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(MagazineActivity.class, next).setup().get();
	}

	static String pageOrder(MagazineActivity issue) {
		StringBuilder sb = new StringBuilder();
		for (ContentMagazineDetail page : issue.details) {
			// Each page is written as its sequence number, then "*" if it is selected and "?" if
			// it has no thumbnail. For example, "1*23" means three pages, all with thumbnails,
			// with page 1 selected.
			sb.append(page.getPage_seq()).append(page.isSelected() ? "*" : "").append(page.getThumbBmp() != null ? "" : "?");
		}
		return sb.toString();
	}

	/** The files under a folder that this process still holds open (Linux /proc/self/fd). */
	private static List<String> openFiles(String dir) throws IOException {
		String root = new File(dir).getCanonicalPath();
		List<String> open = new ArrayList<String>();
		// Reads this process's descriptor links from /proc, so the check only works on Linux. Each
		// link names the file that descriptor holds open.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					String target = Files.readSymbolicLink(fd).toString();
					if (target.startsWith(root)) {
						open.add(target);
					}
				} catch (IOException closedMeanwhile) {
					// the descriptor went away while listing
				}
			}
		}
		return open;
	}

	@Test
	public void coverTapDownloadsUnpacksAndShowsThePages() throws IOException {
		final MagazineActivity issue = openIssue(list, "2013年春季刊");
		// On a first open, the progress dialog shows above the preview layout while the download
		// runs.
		assertTrue(issue.progressDialog.isShowing());
		assertEquals("孕早期的饮食与作息", ((TextView) issue.progressDialog.findViewById(R.id.dialog_content)).getText());
		assertEquals(View.VISIBLE, issue.previewLayout.getVisibility());
		// The issue name reaches microText only after worker threads post back, hence the wait.
		TestSupport.waitFor(() -> issue.microText.getText().length() > 0);
		assertEquals("2013年春季刊", issue.microText.getText().toString());
		assertNotNull(issue.loadingImage.getDrawable());

		// The pager gets its adapter only after the download and unzip finish. By then the dialog
		// reads the finish text at 100 and has closed.
		TestSupport.waitFor(() -> issue.viewPager.getAdapter() != null);
		assertEquals(issue.getString(R.string.download_finish), issue.dialogProgressNum.getText().toString());
		assertEquals(100, issue.dialogProgress.getProgress());
		assertFalse(issue.progressDialog.isShowing());
		assertFalse(issue.isFinishing());
		assertEquals(View.GONE, issue.previewLayout.getVisibility());
		assertEquals(View.VISIBLE, issue.viewPager.getVisibility());
		assertEquals(3, issue.viewPager.getAdapter().getCount());
		// There are three pages, all with thumbnails, and page 1 is selected.
		assertEquals("1*23", pageOrder(issue));
		assertTrue(new File(issue.extractPath, "3.jpg").exists());
		// No file under the extract folder may still be open once unpacking is done.
		assertEquals(List.of(), openFiles(issue.extractPath));

		// Turning to the last page moves the selection mark along with it.
		issue.viewPager.setCurrentItem(2);
		assertEquals("123*", pageOrder(issue));

		// downloaded now: the next open unpacks and shows the pages without the dialog
		int dialogs = ShadowDialog.getShownDialogs().size();
		final MagazineActivity again = openIssue(list, "2013年春季刊");
		// The second open creates no progress dialog at all, and the shown-dialog count stays the
		// same.
		assertEquals(null, again.progressDialog);
		TestSupport.waitFor(() -> again.viewPager.getAdapter() != null);
		assertEquals(3, again.viewPager.getAdapter().getCount());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	/** Closing the progress dialog leaves the screen; an issue without pages or address can't open. */
	@Test
	public void earlyCloseAndBrokenIssuesLeaveTheScreen() {
		MagazineActivity issue = openIssue(list, "2013年夏季刊");
		// The dialog's back button ends the screen even while the download is running.
		issue.progressDialog.findViewById(R.id.backImageButton).performClick();
		assertTrue(issue.isFinishing());

		// Two broken issues are passed directly in the intent: one with an address but no pages,
		// and one with no download address. Each must toast the data-exception text and finish.
		ContentMagazine noPages = new ContentMagazine();
		noPages.setMag_id(99);
		noPages.setDown_url("http://sync.example/zips/99.zip");
		ContentMagazine noAddress = new ContentMagazine();
		noAddress.setMag_id(3);
		for (ContentMagazine broken : new ContentMagazine[] { noPages, noAddress }) {
			// Toasts are reset on each round so every assertion sees that screen's own toast.
			ShadowToast.reset();
			Intent intent = new Intent(list, MagazineActivity.class).putExtra("ContentMagazine", broken);
			MagazineActivity screen = Robolectric.buildActivity(MagazineActivity.class, intent).setup().get();
			assertEquals(screen.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
		// no issue handed over at all: the screen closes and goes quietly
		ActivityController<MagazineActivity> none = Robolectric.buildActivity(MagazineActivity.class,
				new Intent(list, MagazineActivity.class)).setup();
		assertTrue(none.get().isFinishing());
		// Destroying the controller runs the rest of the lifecycle on a screen that never received
		// an issue.
		none.destroy();
	}

	private MagazineActivity readIssue() {
		final MagazineActivity issue = openIssue(list, "2013年春季刊");
		// The test also waits for a page view to exist, because tapPage clicks the pager's first
		// child.
		TestSupport.waitFor(() -> issue.viewPager.getAdapter() != null && issue.viewPager.getChildCount() > 0);
		return issue;
	}

	/** Taps the page shown and gives the thumbnails dialog that opens. */
	private static Dialog tapPage(MagazineActivity issue) {
		issue.viewPager.getChildAt(0).performClick();
		Dialog thumbnails = ShadowDialog.getLatestDialog();
		assertTrue(thumbnails.isShowing());
		return thumbnails;
	}

	private static void tapThumbnail(Dialog thumbnails, int position) {
		Gallery gallery = (Gallery) thumbnails.findViewById(R.id.gallery);
		// Builds the item view directly and reports a click at that position, as a tap on the
		// gallery would. The id argument also carries the position.
		gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
	}

	/** A tap on a page shows the bars and the strip; thumbnails move the pager; taps close. */
	@Test
	public void pageTapShowsThumbnailsThatTurnPages() {
		MagazineActivity issue = readIssue();
		Dialog thumbnails = tapPage(issue);
		// Both bars slide in with translate animations when the dialog opens.
		assertTrue(thumbnails.findViewById(R.id.headLayout).getAnimation() instanceof TranslateAnimation);
		assertTrue(thumbnails.findViewById(R.id.bottomLayout).getAnimation() instanceof TranslateAnimation);
		Gallery gallery = (Gallery) thumbnails.findViewById(R.id.gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		View first = gallery.getAdapter().getView(0, null, gallery);
		// The first thumbnail is titled "封面" and has a picture.
		assertEquals("封面", ((TextView) first.findViewById(R.id.gallery_title)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.gallery_img)).getDrawable());
		// The selected page's thumbnail is fully opaque, and the others are drawn at 0.6.
		assertEquals(1.0f, first.findViewById(R.id.gallery_img).getAlpha(), 0);
		assertEquals(0.6f, gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.gallery_img).getAlpha(), 0.001);

		// Tapping the third thumbnail turns the pager to index 2 and moves the selection mark
		// there.
		tapThumbnail(thumbnails, 2);
		assertEquals(2, issue.viewPager.getCurrentItem());
		assertEquals("123*", pageOrder(issue));

		thumbnails.findViewById(R.id.layout).performClick();
		// A tap on the dialog's background starts its closing. Advancing the looper by 500 ms lets
		// that closing finish while the issue screen stays open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(thumbnails.isShowing());
		assertFalse(issue.isFinishing());

		thumbnails = tapPage(issue);
		// The dialog's back button closes both the dialog and the issue screen.
		thumbnails.findViewById(R.id.backImageButton).performClick();
		assertFalse(thumbnails.isShowing());
		assertTrue(issue.isFinishing());
	}

	private ShopWebActivity openShop(Dialog thumbnails) {
		// The shop button closes the dialog and starts the shop screen, which is built here from
		// the recorded intent.
		thumbnails.findViewById(R.id.head_right_btn).performClick();
		assertFalse(thumbnails.isShowing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(ShopWebActivity.class, next).setup().get();
	}

	/** The shop button opens the page's goods link (or the shop home); progress, error, back. */
	@Test
	public void shopButtonOpensThePagesGoods() {
		MagazineActivity issue = readIssue();
		ShopWebActivity shop = openShop(tapPage(issue));
		// On the first page, the shop loads that page's goods link and shows the shop's title.
		assertEquals("http://shop.example/goods/11", shadowOf(shop.webView).getLastLoadedUrl());
		assertEquals("示例商城", ((TextView) shop.findViewById(R.id.headTitleTv)).getText().toString());

		shadowOf(shop.webView).getWebChromeClient().onProgressChanged(shop.webView, 40);
		// Idling the looper runs whatever the progress callback posted before the bar is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, shop.progressBar.getProgress());
		shadowOf(shop.webView).getWebViewClient().onPageFinished(shop.webView, shop.url);
		// A second of looper time lets the bar's hiding after page finish complete, so the bar
		// ends up gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, shop.progressBar.getVisibility());
		// the next page shows the bar again, not held faded out
		shadowOf(shop.webView).getWebViewClient().onPageStarted(shop.webView, "http://shop.example/next", null);
		assertEquals(View.VISIBLE, shop.progressBar.getVisibility());
		assertNull(shop.progressBar.getAnimation());

		// A load error swaps the web view for the reload layout.
		shadowOf(shop.webView).getWebViewClient().onReceivedError(shop.webView, -2, "offline", shop.url);
		assertEquals(View.VISIBLE, shop.reloadLayout.getVisibility());
		assertEquals(View.INVISIBLE, shop.webView.getVisibility());
		// With no network, reload only shows a toast and keeps the error layout. Once WiFi is
		// back, reload hides the layout and shows the page again.
		TestSupport.setNetwork(null);
		shop.reloadLayout.performClick();
		assertEquals(shop.getString(R.string.network_message), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, shop.reloadLayout.getVisibility());
		TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
		shop.reloadLayout.performClick();
		assertEquals(View.GONE, shop.reloadLayout.getVisibility());
		assertEquals(View.VISIBLE, shop.webView.getVisibility());

		// When the web view has history, back steps through it once instead of closing the shop.
		shadowOf(shop.webView).setCanGoBack(true);
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(shop.webView).getGoBackInvocations());
		assertFalse(shop.isFinishing());

		Dialog thumbnails = tapPage(issue);
		tapThumbnail(thumbnails, 2);
		shop = openShop(thumbnails);
		// On the third page, the shop opens at its home page instead of a goods link.
		assertEquals("http://shop.example/", shadowOf(shop.webView).getLastLoadedUrl());
	}
}
