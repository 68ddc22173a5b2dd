package com.mivaro.pregn.magazine.activity;

import java.util.TimerTask;

final class ExitResetTask extends TimerTask
{
	ExitResetTask(MagazineListActivity activity)
	{
		this.activity = activity;
	}

	final MagazineListActivity activity;

	@Override
	public void run()
	{
		// Runs on the main thread 2000 ms after the first exit press, so the next press shows the
		// toast again.
		MagazineListActivity.exitPending = false;
	}
}
