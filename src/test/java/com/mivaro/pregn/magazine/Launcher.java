package com.mivaro.pregn.magazine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.pregn.magazine.activity.MagazineListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.BindException;
import java.nio.file.Paths;

import syncserver.SyncServer;

/**
 * The README's start command (not part of the test run): Robolectric is the host. Starts the stub
 * sync server unless one runs, launches Appstart as the launcher does, lets the splash and the sync
 * run, and prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		try {
			SyncServer.start(Paths.get("stubs/syncserver/catalogue.tsv"));
		} catch (BindException e) {
			System.out.println("(sync server already running)");
		}
		final Activity screen = TestSupport.launch();
		try {
			TestSupport.waitFor(() -> screen instanceof MagazineListActivity
					&& ((MagazineListActivity) screen).findViewById(R.id.group_name_tv) != null);
		} catch (AssertionError e) {
			System.out.println("(nothing arrived from the sync server)");
		}
		TestSupport.waitFor(() -> true);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && view.getId() != View.NO_ID && ((TextView) view).getText().length() > 0) {
			String name = view.getResources().getResourceEntryName(view.getId());
			System.out.println(indent + name + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
