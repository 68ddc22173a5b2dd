/*
 * Serializable base model carrying a del_mark value that starts at 1 and is read and written
 * through getDelMark and setDelMark.
 */
package com.mivaro.pregn.magazine.db;

import java.io.Serializable;

/**
 * 基础对象
 *
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int del_mark = 1;

	public BaseModel() {
		super();
	}

	public int getDelMark() {
		return del_mark;
	}

	public void setDelMark(int del_mark) {
		this.del_mark = del_mark;
	}

}
