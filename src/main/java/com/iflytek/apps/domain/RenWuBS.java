/*
 * Plain mutable bean for one task identifier record. Its getters and setters store values
 * unchanged, and every field starts as null.
 */
package com.iflytek.apps.domain;

import java.util.Date;

public class RenWuBS {
	private Long ID;
	/**
	 * This is a String, unlike the Long ID, so it cannot be compared with numeric IDs without
	 * conversion.
	 */
	private String RW_ID;// 任务ID
	private String RWBS_BM;// 标识名
	private String RWBS_BS;// 标识码
	private Long RWBS_BSLX;// 标识类型
	private String RWBS_ZXTMC;// 终端名称
	private Date RWBS_BJSJ;// 注册时间

	public Long getID() {
		return ID;
	}

	public void setID(Long id) {
		ID = id;
	}

	public String getRW_ID() {
		return RW_ID;
	}

	public void setRW_ID(String rW_ID) {
		RW_ID = rW_ID;
	}

	public String getRWBS_BM() {
		return RWBS_BM;
	}

	public void setRWBS_BM(String rWBS_BM) {
		RWBS_BM = rWBS_BM;
	}

	public String getRWBS_BS() {
		return RWBS_BS;
	}

	public void setRWBS_BS(String rWBS_BS) {
		RWBS_BS = rWBS_BS;
	}

	public Long getRWBS_BSLX() {
		return RWBS_BSLX;
	}

	public void setRWBS_BSLX(Long rWBS_BSLX) {
		RWBS_BSLX = rWBS_BSLX;
	}

	public String getRWBS_ZXTMC() {
		return RWBS_ZXTMC;
	}

	public void setRWBS_ZXTMC(String rWBS_ZXTMC) {
		RWBS_ZXTMC = rWBS_ZXTMC;
	}

	/**
	 * The Date is returned by reference, so changing the returned object also changes this
	 * record's time.
	 */
	public Date getRWBS_BJSJ() {
		return RWBS_BJSJ;
	}

	public void setRWBS_BJSJ(Date rWBS_BJSJ) {
		RWBS_BJSJ = rWBS_BJSJ;
	}

}
