package com.mivaro.pregn.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.pregn.magazine.activity.Appstart;
import com.mivaro.pregn.magazine.activity.MagazineListActivity;
import com.mivaro.pregn.magazine.db.DatabaseManager;
import com.mivaro.pregn.magazine.manager.multidownload.DownloadManager;
import com.mivaro.pregn.magazine.manager.multidownload.MutipleDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import syncserver.SyncServer;

/** Shared steps of the tests: the host's part and waiting for the app's worker threads. */
public final class TestSupport {

	/** Forgets what an earlier test left in the app's static fields (same JVM, new app). */
	public static void reset() {
		DownloadManager.getInstance().cancelAll();
		// a fresh install: the app copies its database out of the assets again (the lock is the
		// one the app's InitializationThread takes)
		synchronized (DatabaseManager.class) {
			RuntimeEnvironment.getApplication().getDatabasePath(DatabaseManager.DB_NAME).delete();
			ReflectionHelpers.setStaticField(DatabaseManager.class, "helper", null);
			ReflectionHelpers.setStaticField(DatabaseManager.class, "database", null);
		}
		ReflectionHelpers.setStaticField(MagazineListActivity.class, "exitPending", false);
	}

	/** Stores an issue as a sync would: mag_magazine columns in table order. */
	public static void storeIssue(long id, String name, int year, String coverUrl, int downStatus) {
		DatabaseManager.getDatabase().execSQL("insert or replace into mag_magazine values (?,?,?,?,?,?,?,?)",
				new Object[] { id, name, year, coverUrl, "summary " + id, "http://sync.example/zips/" + id + ".zip",
						downStatus, 1000 + id });
	}

	/** All text views with the given id under a view, in screen order. */
	public static List<TextView> texts(View root, int id) {
		List<TextView> found = new ArrayList<TextView>();
		if (root.getId() == id && root instanceof TextView) {
			found.add((TextView) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	/** The texts of the views with the given id on a screen, in screen order; "-" for a hidden one. */
	public static List<String> shown(Activity screen, int id) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : texts(screen.getWindow().getDecorView(), id)) {
			texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-");
		}
		return texts;
	}

	/** The list's row that shows the issue with this name, or null. */
	public static View row(Activity list, String name) {
		for (TextView title : texts(list.getWindow().getDecorView(), R.id.mag_name)) {
			if (title.getText().toString().equals(name)) {
				return (View) title.getParent();
			}
		}
		return null;
	}

	/** The host's part for the bound download service: create it and register its binder. */
	public static void registerDownloadService() {
		MutipleDownloadService service = Robolectric.setupService(MutipleDownloadService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MutipleDownloadService.class), service.onBind(null));
	}

	/** The network the device is on: a ConnectivityManager type, or null for none. */
	public static void setNetwork(Integer type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type == null ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Serves a copy of the shipped data set; returns the copy so a test can change it. */
	public static Path startServer() throws IOException {
		Path data = Files.createTempFile("catalogue", ".tsv");
		Files.copy(Paths.get("stubs/syncserver/catalogue.tsv"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		SyncServer.start(data);
		return data;
	}

	/** Runs the main looper until the condition holds (worker threads post to it). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Launches the app as the launcher does and follows the splash to the screen it opens. */
	public static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (!Appstart.class.getName().equals(main.getComponent().getClassName())) {
			throw new AssertionError("launcher opens " + main.getComponent());
		}
		Robolectric.buildActivity(Appstart.class, main).setup();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
