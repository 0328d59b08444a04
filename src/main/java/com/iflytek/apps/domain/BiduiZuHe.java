/*
 * Plain mutable bean for one named combination under a comparison task. Setters store values as
 * given, and BDZH_SQL is kept as text with no checking.
 */
package com.iflytek.apps.domain;

public class BiduiZuHe {
	private Long ID;
	private String BDZH_MC;// 组合名称
	private String BDZH_SQL;// 组合SQL
	private Long BDRW_ID;// 比对任务ID
	public Long getID() {
		return ID;
	}
	public void setID(Long id) {
		ID = id;
	}
	public String getBDZH_MC() {
		return BDZH_MC;
	}
	public void setBDZH_MC(String bDZHMC) {
		BDZH_MC = bDZHMC;
	}
	public String getBDZH_SQL() {
		return BDZH_SQL;
	}
	public void setBDZH_SQL(String bDZHSQL) {
		BDZH_SQL = bDZHSQL;
	}
	public Long getBDRW_ID() {
		return BDRW_ID;
	}
	public void setBDRW_ID(Long bDRWID) {
		BDRW_ID = bDRWID;
	}
}
