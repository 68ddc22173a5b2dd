/*
 * Puts a MyProgressBar and a TextView download button in one object; both fields are public and
 * also have getters and setters.
 */
package com.mivaro.pregn.magazine.modle;

import android.widget.TextView;

import com.mivaro.pregn.magazine.widget.MyProgressBar;

/**
 * 类说明：下载进度封装
 */
public class ProgressBean {
	
	public TextView getBtn_download() {
		return btn_download;
	}

	public MyProgressBar getPb() {
		return pb;
	}

	public void setBtn_download(TextView btn_download) {
		this.btn_download = btn_download;
	}

	public void setPb(MyProgressBar pb) {
		this.pb = pb;
	}

	public MyProgressBar pb;
	public TextView btn_download;

}
