/*
 * Holds the app's about-page data as a BaseModel subclass: an id, logo, name, version, intro text,
 * service phone, email and blog link. All eight fields are public and each also has a plain getter
 * and setter, so callers can use either form. toString prints every field and then the delete mark
 * inherited from BaseModel.
 */
package com.mivaro.pregn.magazine.modle;

import com.mivaro.pregn.magazine.db.BaseModel;

public class AboutusModle extends BaseModel {
	/**
	 * Stored as a long, and the setter also takes a long, so no narrowing happens on assignment.
	 */
	public long abo_id;
	public String app_logo;
	public String app_name;
	public String app_version;
	public String intro;
	public String service_tel;
	public String email;
	public String blog_url;
	public long getAbo_id() {
		return abo_id;
	}
	public String getApp_logo() {
		return app_logo;
	}
	public String getApp_name() {
		return app_name;
	}
	public String getApp_version() {
		return app_version;
	}
	public String getBlog_url() {
		return blog_url;
	}
	public String getEmail() {
		return email;
	}
	public String getIntro() {
		return intro;
	}
	public String getService_tel() {
		return service_tel;
	}
	public void setAbo_id(long abo_id) {
		this.abo_id = abo_id;
	}
	public void setApp_logo(String app_logo) {
		this.app_logo = app_logo;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	public void setBlog_url(String blog_url) {
		this.blog_url = blog_url;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setService_tel(String service_tel) {
		this.service_tel = service_tel;
	}
	@Override
	public String toString() {
		// getDelMark() is read from BaseModel when toString runs, so the text shows the mark as it
		// is at that moment.
		return "AboutusModle [abo_id=" + abo_id + ", app_logo=" + app_logo
				+ ", app_name=" + app_name + ", app_version=" + app_version
				+ ", intro=" + intro + ", service_tel=" + service_tel
				+ ", email=" + email + ", blog_url=" + blog_url
				+ ", getDelMark()=" + getDelMark() + "]";
	}
	
	
}
