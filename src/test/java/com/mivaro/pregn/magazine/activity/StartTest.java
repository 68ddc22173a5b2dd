package com.mivaro.pregn.magazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** J1: the splash hands over to the list, which shows its header. */
	@Test
	public void splashOpensTheMagazineList() {
		Activity screen = TestSupport.launch();
		assertTrue(screen instanceof MagazineListActivity);
		TextView title = (TextView) screen.findViewById(R.id.headTitleTv);
		assertEquals(screen.getString(R.string.app_title), title.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.headOtherImageButton).getVisibility());
	}
}
