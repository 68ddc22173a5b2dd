/*
 * Runs DatabaseManager.init on its own thread so that BaseApplication.onCreate does not wait for
 * database setup.
 */
package com.mivaro.pregn.magazine.app;

import com.mivaro.pregn.magazine.db.DatabaseManager;

final class InitializationThread extends Thread {

    final BaseApplication application;

    InitializationThread(BaseApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        DatabaseManager.init();
    }
}
