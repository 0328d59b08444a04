/*
 * Holds the settings of one task: the YJRW_ group of fields and SSDQID. When run, it hands itself
 * to YJRWBackendManager.exec, so the manager can read the task's values through these getters. The
 * manager can only be set through the one-argument constructor, so a task that will be run must be
 * built with it. The int settings read 0 until they are set.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.core.domain.Task;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JqyjTask extends Task implements Runnable {
	/**
	 * The logger is created for each task instance, not once for the class.
	 */
	private final Log log = LogFactory.getLog(JqyjTask.class);
	private String YJRW_RWLX;
	private int YJRW_YJZQ;
	private int YJRW_YJMS;
	private int YJRW_SDBDZ;
	private int YJRW_YJYJ;
	private int YJRW_EJYJ;
	private int YJRW_SJYJ;
	private String YJRW_CJRID;
	private String YJRW_SQL;

	private String SSDQID;

	/**
	 * No setter exists for this field. Only the constructor that takes YJRWBackendManager assigns
	 * it.
	 */
	private YJRWBackendManager manager;

	public JqyjTask() {
	}

	public JqyjTask(YJRWBackendManager manager) {
		this.manager = manager;
	}

	/**
	 * This constructor sets only the id and name inherited from Task and leaves the manager unset.
	 */
	public JqyjTask(String id, String name) {
		this.setId(id);
		this.setName(name);
	}

	/**
	 * The method runs on whichever thread calls it. Apart from reading getId for the log line, the
	 * task reads none of its own fields and passes itself whole to exec.
	 */
	public void run() {
		log.debug("run task id " + this.getId());
		manager.exec(this);
	}

	public String getYJRW_RWLX() {
		return YJRW_RWLX;
	}

	public void setYJRW_RWLX(String yjrw_rwlx) {
		YJRW_RWLX = yjrw_rwlx;
	}

	public int getYJRW_YJZQ() {
		return YJRW_YJZQ;
	}

	public void setYJRW_YJZQ(int yjrw_yjzq) {
		YJRW_YJZQ = yjrw_yjzq;
	}

	public int getYJRW_YJMS() {
		return YJRW_YJMS;
	}

	public void setYJRW_YJMS(int yjrw_yjms) {
		YJRW_YJMS = yjrw_yjms;
	}

	public int getYJRW_SDBDZ() {
		return YJRW_SDBDZ;
	}

	public void setYJRW_SDBDZ(int yjrw_sdbdz) {
		YJRW_SDBDZ = yjrw_sdbdz;
	}

	public int getYJRW_YJYJ() {
		return YJRW_YJYJ;
	}

	public void setYJRW_YJYJ(int yjrw_yjyj) {
		YJRW_YJYJ = yjrw_yjyj;
	}

	public int getYJRW_EJYJ() {
		return YJRW_EJYJ;
	}

	public void setYJRW_EJYJ(int yjrw_ejyj) {
		YJRW_EJYJ = yjrw_ejyj;
	}

	public int getYJRW_SJYJ() {
		return YJRW_SJYJ;
	}

	public void setYJRW_SJYJ(int yjrw_sjyj) {
		YJRW_SJYJ = yjrw_sjyj;
	}

	public String getYJRW_CJRID() {
		return YJRW_CJRID;
	}

	public void setYJRW_CJRID(String yjrw_cjrid) {
		YJRW_CJRID = yjrw_cjrid;
	}

	public String getYJRW_SQL() {
		return YJRW_SQL;
	}

	/**
	 * The text is stored exactly as given, with no check on its content.
	 */
	public void setYJRW_SQL(String yjrw_sql) {
		YJRW_SQL = yjrw_sql;
	}

	public String getSSDQID() {
		return SSDQID;
	}

	/**
	 * Like the other setters, this just stores the value. Any use of it happens in the code that
	 * receives the task.
	 */
	public void setSSDQID(String ssdqid) {
		SSDQID = ssdqid;
	}
}
