/*
 * Describes one magazine issue as a BaseModel subclass: id, name, year, cover link, summary,
 * download status and link, an operation time, and a DownLoadInfo object with the download flags
 * and progress. The fields are public and each also has a getter and setter. toString prints most
 * fields plus the inherited delete mark, but leaves out downLoadInfo and oper_time.
 */
package com.mivaro.pregn.magazine.modle;

import com.mivaro.pregn.magazine.db.BaseModel;

public class ContentMagazine extends BaseModel{
	private static final long serialVersionUID = 1L;
	public long mag_id;
	public String mag_name;
	/**
	 * A short, so the year is limited to -32768..32767, and the setter also takes a short, so an
	 * int value needs a cast.
	 */
	public short mag_year;
	public String cover_url;
	public String summary;
	public short down_status;
	public String down_url;
	/**
	 * Starts null and stays so until setDownLoadInfo is called, so callers reading progress need a
	 * null check first.
	 */
	public DownLoadInfo downLoadInfo;
	public long oper_time;
	
	public String getCover_url() {
		return cover_url;
	}
	
	public DownLoadInfo getDownLoadInfo() {
		return downLoadInfo;
	}
	
	public short getDown_status() {
		return down_status;
	}
	public String getDown_url() {
		return down_url;
	}
	public long getMag_id() {
		return mag_id;
	}
	public String getMag_name() {
		return mag_name;
	}
	public short getMag_year() {
		return mag_year;
	}
	public long getOper_time() {
		return oper_time;
	}
	public String getSummary() {
		return summary;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	public void setDownLoadInfo(DownLoadInfo downLoadInfo) {
		this.downLoadInfo = downLoadInfo;
	}
	public void setDown_status(short down_status) {
		this.down_status = down_status;
	}
	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}
	public void setMag_id(long mag_id) {
		this.mag_id = mag_id;
	}
	public void setMag_name(String mag_name) {
		this.mag_name = mag_name;
	}
	public void setMag_year(short mag_year) {
		this.mag_year = mag_year;
	}
	public void setOper_time(long oper_time) {
		this.oper_time = oper_time;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	@Override
	public String toString() {
		return "ContentMagazine [mag_id=" + mag_id + ", mag_name=" + mag_name
				+ ", mag_year=" + mag_year + ", cover_url=" + cover_url
				+ ", summary=" + summary + ", down_url=" + down_url
				+ ", down_status=" + down_status + ", getDelMark()="
				+ getDelMark() + "]";
	}

	
	
}
