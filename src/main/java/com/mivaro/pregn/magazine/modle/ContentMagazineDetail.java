/*
 * Describes one magazine page as a BaseModel subclass: page id and order, title, image link, sd
 * card path, goods name and link, and a magazine id. It also carries view-side state that toString
 * never prints: a selection flag, a picture path and two Bitmaps, one for the background and one
 * for a thumbnail. The constructor puts that state back to false and null, so a new page starts
 * unselected with nothing loaded.
 */
package com.mivaro.pregn.magazine.modle;

import android.graphics.Bitmap;

import com.mivaro.pregn.magazine.db.BaseModel;

public class ContentMagazineDetail extends BaseModel{
	public long page_id;
	/**
	 * Held as a short, like ContentMagazine.mag_year, so the setter needs a cast from int.
	 */
	public short page_seq;
	public String page_tile;
	public String page_imgurl;
	public String sdcard_path;
	public String goods_name;
	public String goods_url;
	/**
	 * Same type as ContentMagazine.mag_id.
	 */
	public long mag_id;
	
	public boolean isSelected;
	public String picPath;
	/**
	 * The setters store whatever Bitmap they are given, and nothing in this class recycles or
	 * copies it.
	 */
	public Bitmap bgBmp = null;
	public Bitmap thumbBmp = null;
	
	/**
	 * Calls BaseModel's constructor first, then sets the view fields; these values match the Java
	 * defaults and the field initializers.
	 */
	public ContentMagazineDetail() {
		super();
		isSelected = false;
		picPath = null;
		bgBmp = null;
		thumbBmp = null;
	}

	public Bitmap getBgBmp() {
		return bgBmp;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public long getMag_id() {
		return mag_id;
	}

	public long getPage_id() {
		return page_id;
	}

	public String getPage_imgurl() {
		return page_imgurl;
	}

	public short getPage_seq() {
		return page_seq;
	}

	public String getPage_tile() {
		return page_tile;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getSdcard_path() {
		return sdcard_path;
	}

	public Bitmap getThumbBmp() {
		return thumbBmp;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setBgBmp(Bitmap bgBmp) {
		this.bgBmp = bgBmp;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public void setMag_id(long mag_id) {
		this.mag_id = mag_id;
	}

	public void setPage_id(long page_id) {
		this.page_id = page_id;
	}

	public void setPage_imgurl(String page_imgurl) {
		this.page_imgurl = page_imgurl;
	}

	public void setPage_seq(short page_seq) {
		this.page_seq = page_seq;
	}

	public void setPage_tile(String page_tile) {
		this.page_tile = page_tile;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setSdcard_path(String sdcard_path) {
		this.sdcard_path = sdcard_path;
	}

	/**
	 * Dropping the is prefix gives the isSelected/setSelected bean pair for the isSelected field.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setThumbBmp(Bitmap thumbBmp) {
		this.thumbBmp = thumbBmp;
	}

	@Override
	public String toString() {
		// Leaves out sdcard_path, mag_id, isSelected, picPath and both bitmaps.
		return "ContentMagazineDetail [page_id=" + page_id + ", page_seq="
				+ page_seq + ", page_tile=" + page_tile + ", page_imgurl="
				+ page_imgurl + ", goods_name=" + goods_name + ", goods_url="
				+ goods_url + ", getDelMark()=" + getDelMark() + "]";
	}

	
}
