/*
 * Holds one comparison result as a plain mutable bean. Every field is a private object-typed value
 * reached through a getter and setter that store and return it unchanged, with no checks, defaults
 * or cross-field logic. Fields start as null, so null means the value was never set. Related
 * values, such as the status text and status code or the mark-time fields, are set independently,
 * and nothing here keeps them in step.
 */
package com.iflytek.apps.domain;

import java.util.Date;

/**
 * One comparison result row under a comparison task.
 */
public class BiduiXinXi {
	/**
	 * This is a boxed Long, so compare IDs with equals. With ==, two boxed values of 127 match
	 * through the Long cache, but two separately boxed values of 128 may not.
	 */
	private Long ID;
	/**
	 * This has the same name and type as BiduiZuHe.BDRW_ID, so result rows and combinations of one
	 * task can be matched by comparing these values with equals.
	 */
	private Long BDRW_ID;// 比对任务ID
	private String BDXX_YKXXID;// 来源库信息ID
	private String BDXX_MBKXXID;// 目标库信息ID
	private String BDXX_YKXSMC;// 来源库显示名称
	private String BDXX_YKMC;// 来源库名称
	private String BDXX_MBKXSMC;// 目标库显示名称
	private String BDXX_MBKMC;// 目标库名称
	private String BDXX_XM;// 姓名
	private String BDXX_XB;// 性别
	private String BDXX_SJY;// 声纹编号
	/**
	 * BDXX_ZT and BDXX_ZTCODE are separate fields. Setting one leaves the other unchanged, so a
	 * status change must set both.
	 */
	private String BDXX_ZT;// 状态
	private String BDXX_ZTCODE;// 状态code
	private String BDXX_BZX;// 标注项
	private String BDXX_CLLX;// 处理类型
	/**
	 * The getter returns this Date object itself, and the setter keeps the caller's object.
	 * Calling setTime on either side therefore changes the stored time.
	 */
	private Date BDXX_BZSJ;// 标注时间
	private String BDXX_CLDW;// 处理单位
	private String BDXX_DWDM;//处理时所带的代码
	/**
	 * This is a Short, while the other numeric fields are Long. It stays null until set, so
	 * unboxing it without a null check throws NullPointerException.
	 */
	private Short BDXX_SFFB;// 是否封闭
	private String BDXX_JSRID;// 角色人ID
	private String SSDQID;// 所属地区ID
	private String BDXX_SJYID;// 声纹ID

	private String JG_YK;//是否比对过
	private String JG_MBK;
	private String JG_SJY;
	/**
	 * This is a Long rather than a boolean. Unboxing it to long while it is still null throws
	 * NullPointerException.
	 */
	private Long SFFS;//是否返回
	//查询页面信息显示的
	private String ZJHM;
	private String ZJLX;
	/**
	 * The mark time is kept here as text and in YW_BZSJ_DT as a Date. Neither setter updates the
	 * other, so readers of the text see only what was assigned to it.
	 */
	private String YW_BZSJ;
	private Date YW_BZSJ_DT;//标注时间 dt
	private String MXLX;
	
	public Long getSFFS() {
		return SFFS;
	}
	public void setSFFS(Long sFFS) {
		SFFS = sFFS;
	}
	public Long getID() {
		return ID;
	}
	public void setID(Long id) {
		ID = id;
	}
	public Long getBDRW_ID() {
		return BDRW_ID;
	}
	public void setBDRW_ID(Long bDRWID) {
		BDRW_ID = bDRWID;
	}
	public String getBDXX_YKXXID() {
		return BDXX_YKXXID;
	}
	public void setBDXX_YKXXID(String bDXXYKXXID) {
		BDXX_YKXXID = bDXXYKXXID;
	}
	public String getBDXX_MBKXXID() {
		return BDXX_MBKXXID;
	}
	public void setBDXX_MBKXXID(String bDXXMBKXXID) {
		BDXX_MBKXXID = bDXXMBKXXID;
	}
	public String getBDXX_YKXSMC() {
		return BDXX_YKXSMC;
	}
	public void setBDXX_YKXSMC(String bDXXYKXSMC) {
		BDXX_YKXSMC = bDXXYKXSMC;
	}
	public String getBDXX_YKMC() {
		return BDXX_YKMC;
	}
	public void setBDXX_YKMC(String bDXXYKMC) {
		BDXX_YKMC = bDXXYKMC;
	}
	public String getBDXX_MBKXSMC() {
		return BDXX_MBKXSMC;
	}
	public void setBDXX_MBKXSMC(String bDXXMBKXSMC) {
		BDXX_MBKXSMC = bDXXMBKXSMC;
	}
	public String getBDXX_MBKMC() {
		return BDXX_MBKMC;
	}
	public void setBDXX_MBKMC(String bDXXMBKMC) {
		BDXX_MBKMC = bDXXMBKMC;
	}
	public String getBDXX_XM() {
		return BDXX_XM;
	}
	public void setBDXX_XM(String bDXXXM) {
		BDXX_XM = bDXXXM;
	}
	public String getBDXX_XB() {
		return BDXX_XB;
	}
	public void setBDXX_XB(String bDXXXB) {
		BDXX_XB = bDXXXB;
	}
	public String getBDXX_SJY() {
		return BDXX_SJY;
	}
	public void setBDXX_SJY(String bDXXSJY) {
		BDXX_SJY = bDXXSJY;
	}
	public String getBDXX_ZT() {
		return BDXX_ZT;
	}
	public void setBDXX_ZT(String bDXXZT) {
		BDXX_ZT = bDXXZT;
	}
	public String getBDXX_BZX() {
		return BDXX_BZX;
	}
	public void setBDXX_BZX(String bDXXBZX) {
		BDXX_BZX = bDXXBZX;
	}
	public String getBDXX_CLLX() {
		return BDXX_CLLX;
	}
	public void setBDXX_CLLX(String bDXXCLLX) {
		BDXX_CLLX = bDXXCLLX;
	}
	public Date getBDXX_BZSJ() {
		return BDXX_BZSJ;
	}
	public void setBDXX_BZSJ(Date bDXXBZSJ) {
		BDXX_BZSJ = bDXXBZSJ;
	}
	public String getBDXX_CLDW() {
		return BDXX_CLDW;
	}
	public void setBDXX_CLDW(String bDXXCLDW) {
		BDXX_CLDW = bDXXCLDW;
	}
	public Short getBDXX_SFFB() {
		return BDXX_SFFB;
	}
	public void setBDXX_SFFB(Short bDXXSFFB) {
		BDXX_SFFB = bDXXSFFB;
	}
	public String getBDXX_JSRID() {
		return BDXX_JSRID;
	}
	public void setBDXX_JSRID(String bDXXJSRID) {
		BDXX_JSRID = bDXXJSRID;
	}
	public String getSSDQID() {
		return SSDQID;
	}
	public void setSSDQID(String sSDQID) {
		SSDQID = sSDQID;
	}
	public String getBDXX_SJYID() {
		return BDXX_SJYID;
	}
	public void setBDXX_SJYID(String bDXXSJYID) {
		BDXX_SJYID = bDXXSJYID;
	}
	public String getJG_SJY() {
		return JG_SJY;
	}
	public void setJG_SJY(String jG_SJY) {
		JG_SJY = jG_SJY;
	}
	public String getJG_YK() {
		return JG_YK;
	}
	public void setJG_YK(String jG_YK) {
		JG_YK = jG_YK;
	}
	public String getJG_MBK() {
		return JG_MBK;
	}
	public void setJG_MBK(String jG_MBK) {
		JG_MBK = jG_MBK;
	}
	public String getBDXX_DWDM() {
		return BDXX_DWDM;
	}
	public void setBDXX_DWDM(String bDXX_DWDM) {
		BDXX_DWDM = bDXX_DWDM;
	}
	public String getZJHM() {
		return ZJHM;
	}
	public void setZJHM(String zJHM) {
		ZJHM = zJHM;
	}
	public String getZJLX() {
		return ZJLX;
	}
	public void setZJLX(String zJLX) {
		ZJLX = zJLX;
	}
	public String getYW_BZSJ() {
		return YW_BZSJ;
	}
	public void setYW_BZSJ(String yW_BZSJ) {
		YW_BZSJ = yW_BZSJ;
	}
	/**
	 * This returns the stored Date by reference, as getBDXX_BZSJ does.
	 */
	public Date getYW_BZSJ_DT() {
		return YW_BZSJ_DT;
	}
	public void setYW_BZSJ_DT(Date yW_BZSJ_DT) {
		YW_BZSJ_DT = yW_BZSJ_DT;
	}
	public String getMXLX() {
		return MXLX;
	}
	public void setMXLX(String mXLX) {
		MXLX = mXLX;
	}
	public String getBDXX_ZTCODE() {
		return BDXX_ZTCODE;
	}
	/**
	 * This stores the code as given. It does not look up or change BDXX_ZT.
	 */
	public void setBDXX_ZTCODE(String bDXX_ZTCODE) {
		BDXX_ZTCODE = bDXX_ZTCODE;
	}
	
	
}
