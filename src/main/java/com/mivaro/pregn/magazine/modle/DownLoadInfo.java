/*
 * Holds the download state of one item: loading, loaded and paused flags, the current progress and
 * the maximum progress. It implements Serializable, and every field defaults to false or 0 until a
 * setter runs.
 */
package com.mivaro.pregn.magazine.modle;

import java.io.Serializable;

public class DownLoadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean loading;
	private boolean loaded;
	private boolean pause_load;
	private int info_progress;
	private int max_progress;
	
	public int getInfo_progress() {
		return info_progress;
	}
	
	/**
	 * getMax and setMax read and write max_progress, so the accessor names differ from the field
	 * name.
	 */
	public int getMax() {
		return max_progress;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public boolean isLoading() {
		return loading;
	}
	public boolean isPause_load() {
		return pause_load;
	}
	
	public void setInfo_progress(int info_progress) {
		this.info_progress = info_progress;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	public void setMax(int max) {
		this.max_progress = max;
	}
	public void setPause_load(boolean pause_load) {
		this.pause_load = pause_load;
	}

	
	
	
}
