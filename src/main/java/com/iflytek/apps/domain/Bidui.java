/*
 * Holds one comparison task: source and target stores with their display names, condition text,
 * region, counts, creator, time window, state and mode flags. BiduiBackendDao builds lists of it
 * from "bidui.pagination" and "bidui.load_by_realtime", and writes it back through
 * "bidui.update_biduixxs". Those statements see its properties under the accessor names without
 * get or set, such as ID and BDRW_MC. Renaming an accessor therefore changes what they read and
 * write.
 */
package com.iflytek.apps.domain;

import java.util.Date;

public class Bidui {
	private Long ID;	// 任务ID
	private String BDRW_YKXSMC;	    // 源库名称
	private String BDRW_YK; 	// 源库
	private String BDRW_MBKXSMC;	// 目标库名称
	private String BDRW_MBK; 	// 目标库
	/**
	 * Held as plain text, with no checks here.
	 */
	private String BDRW_SQL;	// 碰撞条件
	private String BDRW_SSDQID;	// 所属地区
	/**
	 * Nothing ties this count to BDRW_XXS. Both are Long and either may be null.
	 */
	private Long BDRW_WFKXXS;	// 未复查信息数
	private Long BDRW_XXS;	// 信息数
	private String BDRW_MC;	// 查询名称
	private Date BDRW_CJSJ;	    //创建时间 	
	private String BDRW_RWLX;	//任务类型 手动或自动
	/**
	 * The setter accepts any Integer or null. Only the values listed in the field's comment have a
	 * meaning given here.
	 */
	private Integer BDRW_ZT;	/*0  关闭 1:	运行中 2:	已结束 */
	/**
	 * The three flags start as false, false and true, but their setters accept null. A getter can
	 * therefore return null, and unboxing that to boolean throws NullPointerException.
	 */
	private Boolean SSRW = false; //0：原型任务 1：实时任务
	private Boolean FXBD = false;     //0:未设置 1：对同一批数据进行反向比对
	private Boolean ZLBD = true;		//0：单类碰撞 1：组合碰撞
	/**
	 * Separate from BDRW_SSDQID, and no accessor copies one to the other.
	 */
	private String SSDQID;  //所属地区
	private String BDRW_CJRXM;
	private String BDRW_CJRID;
	private String BDRW_CQDW;
	/**
	 * Setters store the given Date objects and getters return them. Either end of the window may
	 * be null, and no check keeps begin before end.
	 */
	private Date BDRW_BEGIN_DATE;	//任务开始时间
	private Date BDRW_END_DATE;	//任务结束时间
	private String BDRW_MXLX;
	
	public Date getBDRW_BEGIN_DATE() {
		return BDRW_BEGIN_DATE;
	}
	public void setBDRW_BEGIN_DATE(Date bdrw_begin_date) {
		BDRW_BEGIN_DATE = bdrw_begin_date;
	}
	public Date getBDRW_END_DATE() {
		return BDRW_END_DATE;
	}
	public void setBDRW_END_DATE(Date bdrw_end_date) {
		BDRW_END_DATE = bdrw_end_date;
	}
	public String getSSDQID() {
		return SSDQID;
	}
	public void setSSDQID(String ssdqid) {
		SSDQID = ssdqid;
	}
	public String getBDRW_CJRXM() {
		return BDRW_CJRXM;
	}
	public void setBDRW_CJRXM(String bdrw_cjrxm) {
		BDRW_CJRXM = bdrw_cjrxm;
	}
	public String getBDRW_CJRID() {
		return BDRW_CJRID;
	}
	public void setBDRW_CJRID(String bdrw_cjrid) {
		BDRW_CJRID = bdrw_cjrid;
	}
	public String getBDRW_CQDW() {
		return BDRW_CQDW;
	}
	public void setBDRW_CQDW(String bdrw_cqdw) {
		BDRW_CQDW = bdrw_cqdw;
	}
	public Long getID() {
		return ID;
	}
	public void setID(Long iD) {
		ID = iD;
	}
	public String getBDRW_YKXSMC() {
		return BDRW_YKXSMC;
	}
	public void setBDRW_YKXSMC(String bdrw_ykxsmc) {
		BDRW_YKXSMC = bdrw_ykxsmc;
	}
	public String getBDRW_YK() {
		return BDRW_YK;
	}
	public void setBDRW_YK(String bdrw_yk) {
		BDRW_YK = bdrw_yk;
	}
	public String getBDRW_MBKXSMC() {
		return BDRW_MBKXSMC;
	}
	public void setBDRW_MBKXSMC(String bdrw_mbkxsmc) {
		BDRW_MBKXSMC = bdrw_mbkxsmc;
	}
	public String getBDRW_MBK() {
		return BDRW_MBK;
	}
	public void setBDRW_MBK(String bdrw_mbk) {
		BDRW_MBK = bdrw_mbk;
	}
	public String getBDRW_SQL() {
		return BDRW_SQL;
	}
	public void setBDRW_SQL(String bdrw_sql) {
		BDRW_SQL = bdrw_sql;
	}
	public String getBDRW_SSDQID() {
		return BDRW_SSDQID;
	}
	public void setBDRW_SSDQID(String bdrw_ssdqid) {
		BDRW_SSDQID = bdrw_ssdqid;
	}
	public Long getBDRW_WFKXXS() {
		return BDRW_WFKXXS;
	}
	public void setBDRW_WFKXXS(Long bdrw_wfkxxs) {
		BDRW_WFKXXS = bdrw_wfkxxs;
	}
	public Long getBDRW_XXS() {
		return BDRW_XXS;
	}
	public void setBDRW_XXS(Long bdrw_xxs) {
		BDRW_XXS = bdrw_xxs;
	}
	public String getBDRW_MC() {
		return BDRW_MC;
	}
	public void setBDRW_MC(String bdrw_mc) {
		BDRW_MC = bdrw_mc;
	}
	public Date getBDRW_CJSJ() {
		return BDRW_CJSJ;
	}
	public void setBDRW_CJSJ(Date bdrw_cjsj) {
		BDRW_CJSJ = bdrw_cjsj;
	}
	public String getBDRW_RWLX() {
		return BDRW_RWLX;
	}
	public void setBDRW_RWLX(String bdrw_rwlx) {
		BDRW_RWLX = bdrw_rwlx;
	}
	public Integer getBDRW_ZT() {
		return BDRW_ZT;
	}
	public void setBDRW_ZT(Integer bdrw_zt) {
		BDRW_ZT = bdrw_zt;
	}
	public Boolean getSSRW() {
		return SSRW;
	}
	public void setSSRW(Boolean ssrw) {
		SSRW = ssrw;
	}
	public Boolean getFXBD() {
		return FXBD;
	}
	public void setFXBD(Boolean fxbd) {
		FXBD = fxbd;
	}
	public Boolean getZLBD() {
		return ZLBD;
	}
	public void setZLBD(Boolean zlbd) {
		ZLBD = zlbd;
	}
	public String getBDRW_MXLX() {
		return BDRW_MXLX;
	}
	public void setBDRW_MXLX(String bdrw_mxlx) {
		BDRW_MXLX = bdrw_mxlx;
	}
	
}
