/*
 * Robolectric tests of the magazine list screen: how stored issues are grouped by year, the about
 * dialog, and pressing back twice to exit. Each test starts with TestSupport.reset, which clears
 * the database and the static flags left by earlier tests. Issues are written straight into the
 * database, and the list screen is built directly rather than through the splash.
 */
package com.mivaro.pregn.magazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** One expanded group per year, newest first, each issue with its name, cover and button. */
	@Test
	public void listGroupsIssuesByYearNewestFirst() throws Exception {
		TestSupport.startServer();
		// Three issues across two years: ids 1 and 2 in 2013 and id 3 in 2014. The last argument
		// is the stored download status, and the 100 on issue 2 is what hides its button below.
		TestSupport.storeIssue(1, "一月刊", 2013, "http://sync.example/covers/1.jpg", -1);
		// Issue 2's cover address is a single space and issue 3's is null, so neither should get a
		// picture.
		TestSupport.storeIssue(2, "二月刊", 2013, " ", 100);
		TestSupport.storeIssue(3, "新年刊", 2014, null, -1);
		final MagazineListActivity list = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
		final View root = list.getWindow().getDecorView();
		// Rows appear only after the main looper runs what worker threads posted to it. The test
		// therefore pumps the looper until a name shows.
		TestSupport.waitFor(() -> !TestSupport.texts(root, R.id.mag_name).isEmpty());

		assertEquals(2, list.listView.getRefreshableView().getExpandableListAdapter().getGroupCount());
		assertTrue(list.listView.getRefreshableView().isGroupExpanded(0) && list.listView.getRefreshableView().isGroupExpanded(1));
		// Years come newest first, and within 2013 issue 2 is listed before issue 1.
		assertEquals(List.of("2014", "2013"), TestSupport.shown(list, R.id.group_name_tv));
		assertEquals(List.of("新年刊", "二月刊", "一月刊"), TestSupport.shown(list, R.id.mag_name));
		String free = list.getString(R.string.free_download);
		// "-" marks a hidden view. The downloaded issue shows no button, while the other two show
		// the free-download text.
		assertEquals(List.of(free, "-", free), TestSupport.shown(list, R.id.mag_download));

		final List<ImageView> covers = new ArrayList<ImageView>();
		for (TextView name : TestSupport.texts(root, R.id.mag_name)) {
			covers.add((ImageView) ((View) name.getParent()).findViewById(R.id.mag_image));
		}
		// The covers are in screen order, so index 2 is issue 1, the only one with a real cover
		// address. The test waits for its picture, then checks that the other two stayed empty.
		TestSupport.waitFor(() -> covers.get(2).getDrawable() != null);
		assertNull(covers.get(0).getDrawable());
		assertNull(covers.get(1).getDrawable());
	}

	/** The header's right button opens the about dialog; its close button closes it. */
	@Test
	public void aboutDialogOpensAndCloses() {
		MagazineListActivity list = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
		// No issues are stored here, so the list has no groups. The about dialog must work without
		// any data.
		assertEquals(0, list.listView.getRefreshableView().getExpandableListAdapter().getGroupCount());
		list.findViewById(R.id.headOtherImageButton).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals(list.getString(R.string.about_title),
				((TextView) about.findViewById(R.id.headLeftTv)).getText().toString());
		about.findViewById(R.id.head_right_btn).performClick();
		assertFalse(about.isShowing());

		list.findViewById(R.id.headOtherImageButton).performClick();
		// A second press builds a new dialog instead of reshowing the closed one.
		assertNotSame(about, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Back goes through BaseActivity.onKeyDown; the system then asks the screen to
	 * finishAfterTransition (Activity.RequestFinishCallback). Robolectric's own back ends the
	 * activity past its finish(), so the test gives the system's answer itself.
	 */
	private static void pressBack(MagazineListActivity list) {
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.finishAfterTransition();
	}

	/** Back shows a toast; a second back within 2 s closes every screen; later it counts anew. */
	@Test
	public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
		// A second screen is created so the test can check that exit closes it too, not only the
		// list.
		MagazineListActivity list = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
		ShopWebActivity shop = Robolectric.buildActivity(ShopWebActivity.class).setup().get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(list, MagazineListActivity.class);
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The activity manager reports a single task with the list screen on top.
		shadowOf(manager).setTasks(Collections.singletonList(task));

		String alert = list.getString(R.string.exit_alert);
		pressBack(list);
		assertEquals(alert, ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());

		// Letting 2.3 s pass, beyond the 2 s window, makes the next back count as a first press
		// again, so it only shows the toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
		// Clearing the toasts makes the next assertion prove that a new toast appeared.
		ShadowToast.reset();
		pressBack(list);
		assertEquals(alert, ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());

		// This third back comes within 2 s of the second, so both screens finish.
		pressBack(list);
		assertTrue(list.isFinishing());
		assertTrue(shop.isFinishing());
	}
}
