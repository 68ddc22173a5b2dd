/*
 * Carries one magazine entry as a Serializable bean. Its private fields hold the image base path,
 * description, required points, download link, id, name, target object, cover image link, size,
 * tags, type name and update time, and each field has a matching getter and setter. getTypeToken
 * builds a Gson Type for MagazineBean from an anonymous TypeToken subclass.
 */
package com.mivaro.pregn.magazine.modle;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class MagazineBean implements Serializable {

	/**
	 * Serialized data can be read back only while this number matches the one written, so changing
	 * it makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 2211675288183861458L;
	private String baseurl;      //cms图片根路径
	private String descr;        //杂志描述
	/**
	 * A double, so fractional point values are kept as they are.
	 */
	private double discount;         //杂志所需积分
	private String downloadurl;      //杂志下载路径
	private int id;              //杂志id
	private String name;         //杂志名称
	private int obj;           //攻略运营对象
	private String picurl;        //杂志封面图片地址
	/**
	 * A String rather than a number, so size text is kept exactly as received.
	 */
	private String size;        //杂志故事包
	private String tags;
	private String type_name;
	/**
	 * Kept as a String, so no date parsing or time zone handling happens here.
	 */
	private String updatetime;      //杂志更新时间
	/**
	 * The anonymous subclass records MagazineBean as its type argument, and getType reads it back
	 * from there; the argument would otherwise be lost to erasure.
	 */
	private Type getTypeToken() {
		return new TypeToken<MagazineBean>() {}.getType();
	}
	public String getBaseurl() {
		return baseurl;
	}
	public String getDescr() {
		return descr;
	}
	public double getDiscount() {
		return discount;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getObj() {
		return obj;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getSize() {
		return size;
	}
	public String getTags() {
		return tags;
	}
	public String getType_name() {
		return type_name;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setBaseurl(String baseurl) {
		this.baseurl = baseurl;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setObj(int obj) {
		this.obj = obj;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
	
	
}
