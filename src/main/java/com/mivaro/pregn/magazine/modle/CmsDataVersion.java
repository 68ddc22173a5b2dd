/*
 * Pairs a table id and name with an update time held as a long. The update time has two getter and
 * setter pairs, getUpdateTime/getUpdate_time and setUpdateTime/setUpdate_time, and both pairs read
 * and write the same field.
 */
package com.mivaro.pregn.magazine.modle;

public class CmsDataVersion {
	private long table_id;
	private String table_name;
	private long update_time;
	public String getTableName() {
		return table_name;
	}
	public long getTable_id() {
		return table_id;
	}
	public long getUpdateTime() {
		return update_time;
	}
	public long getUpdate_time() {
		return update_time;
	}
	public void setTableName(String table_name) {
		this.table_name = table_name;
	}
	public void setTable_id(long table_id) {
		this.table_id = table_id;
	}
	/**
	 * Same effect as setUpdate_time; both write update_time.
	 */
	public void setUpdateTime(long update_time) {
		this.update_time = update_time;
	}
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
	@Override
	public String toString() {
		return "CmsDataVersion [tableId=" + table_id + ", tableName="
				+ table_name + ", updateTime=" + update_time + "]";
	}
	
	
}
