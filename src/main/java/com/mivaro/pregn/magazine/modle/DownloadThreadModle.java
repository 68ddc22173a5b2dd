/*
 * Stores one download thread's record as a BaseModel subclass: a row id, the download path, a
 * thread id and the length downloaded so far. The fields are public and each also has a getter and
 * setter.
 */
package com.mivaro.pregn.magazine.modle;

import com.mivaro.pregn.magazine.db.BaseModel;

public class DownloadThreadModle extends BaseModel {
	public int id;
	public String downpath;
	public int threadid;	
	/**
	 * An int, so it tops out at 2147483647, and a larger long value cast down for setDownlength
	 * would wrap.
	 */
	public int downlength;
	
	public int getDownlength() {
		return downlength;
	}
	public String getDownpath() {
		return downpath;
	}
	public int getId() {
		return id;
	}
	public int getThreadid() {
		return threadid;
	}
	public void setDownlength(int downlength) {
		this.downlength = downlength;
	}
	public void setDownpath(String downpath) {
		this.downpath = downpath;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setThreadid(int threadid) {
		this.threadid = threadid;
	}
	@Override
	public String toString() {
		// Prints all four fields followed by the inherited delete mark.
		return "DownloadThreadModle [id=" + id + ", downpath=" + downpath
				+ ", threadid=" + threadid + ", downlength=" + downlength
				+ ", getDelMark()=" + getDelMark() + "]";
	}
	
	
}
