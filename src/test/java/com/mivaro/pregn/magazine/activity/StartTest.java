package com.mivaro.pregn.magazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.TestSupport;
import com.mivaro.pregn.magazine.util.FileNameUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** The splash hands over to the list, which shows its header. */
	@Test
	public void splashOpensTheMagazineList() {
		Activity screen = TestSupport.launch();
		assertTrue(screen instanceof MagazineListActivity);
		TextView title = (TextView) screen.findViewById(R.id.headTitleTv);
		assertEquals(screen.getString(R.string.app_title), title.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.headOtherImageButton).getVisibility());
	}

	/** A first start empties the zip folder and the unpacked issues but keeps cached covers. */
	@Test
	public void firstStartClearsDownloadsButKeepsCovers() throws Exception {
		File zip = new File(FileNameUtil.getZipDir(), "1.zip");
		File cover = new File(FileNameUtil.getImageDir(), "1.jpg");
		File page = new File(FileNameUtil.getImageDir(), "1/1.jpg");
		for (File file : new File[] { zip, cover, page }) {
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		TestSupport.launch();
		assertFalse(zip.exists());
		assertFalse(page.getParentFile().exists());
		assertTrue(cover.exists());

		zip.createNewFile();
		TestSupport.launch();
		assertTrue(zip.exists());
	}

	/** Offline, a first start tells that no data can be had and still opens the list. */
	@Test
	public void offlineFirstStartWarnsAndOpensTheList() {
		TestSupport.setNetwork(null);
		Activity screen = TestSupport.launch();
		assertEquals(screen.getString(R.string.network_no_data), ShadowToast.getTextOfLatestToast());
		assertTrue(screen instanceof MagazineListActivity);
	}
}
