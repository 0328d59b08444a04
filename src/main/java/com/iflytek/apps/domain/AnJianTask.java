/*
 * Holds one case task: identifiers, time window, run state, condition text, and the creating
 * user's unit and group. AnJianBackendDao builds lists of it from "ajtask.select_all" and passes
 * it to "ajtask.update_task_state". Those sql maps see its properties under the accessor names
 * without get or set, such as ID and TASK_NUMBER. Renaming an accessor therefore changes the
 * property those statements see.
 */
package com.iflytek.apps.domain;

import java.util.Date;

public class AnJianTask {
	private Long ID;//案件任务编号
	private String TASK_NUMBER;//任务编码
	private String TASK_NAME;//任务名称
	
	/**
	 * Setters store the given Date object and getters return that same object, so changing the
	 * object afterwards changes the task too.
	 */
	private Date BEGIN_DATE;//开始时间
	private Date END_DATE;//结束时间
	
	private Long TASK_CONDS_ID;//联合查询案件信息
	private String CREATE_USER_LOGIN;//当前用户
	/**
	 * Any string, including null, is accepted, and no set of states is enforced here.
	 */
	private String RUN_STATE;//执行状态
	
	/**
	 * Free text with no parsing or checks here. Like every other field it may be null.
	 */
	private String CONDITIONS_CONTENT;
	private String CREATE_DEPT_CODE;//当前用户单位代码
	private String CREATE_DEPT_NAME;//当前用户单位名称
	private String CREATE_GROUP_CODE;//当前用户所在警组
	private String CREATE_GROUP_NAME;//当前用户组名称
	
	public String getCONDITIONS_CONTENT() {
		return CONDITIONS_CONTENT;
	}
	public void setCONDITIONS_CONTENT(String conditions_content) {
		CONDITIONS_CONTENT = conditions_content;
	}
	
	public Long getID() {
		return ID;
	}
	public void setID(Long id) {
		ID = id;
	}
	public String getTASK_NUMBER() {
		return TASK_NUMBER;
	}
	public void setTASK_NUMBER(String task_number) {
		TASK_NUMBER = task_number;
	}
	public String getTASK_NAME() {
		return TASK_NAME;
	}
	public void setTASK_NAME(String task_name) {
		TASK_NAME = task_name;
	}
	public Date getEND_DATE() {
		return END_DATE;
	}
	public void setEND_DATE(Date end_date) {
		END_DATE = end_date;
	}
	public Date getBEGIN_DATE() {
		return BEGIN_DATE;
	}
	public void setBEGIN_DATE(Date begin_date) {
		BEGIN_DATE = begin_date;
	}
	public Long getTASK_CONDS_ID() {
		return TASK_CONDS_ID;
	}
	public void setTASK_CONDS_ID(Long task_conds_id) {
		TASK_CONDS_ID = task_conds_id;
	}
	public String getCREATE_USER_LOGIN() {
		return CREATE_USER_LOGIN;
	}
	public void setCREATE_USER_LOGIN(String create_user_login) {
		CREATE_USER_LOGIN = create_user_login;
	}
	
	public String getRUN_STATE() {
		return RUN_STATE;
	}
	public void setRUN_STATE(String run_state) {
		RUN_STATE = run_state;
	}
	public String getCREATE_DEPT_CODE() {
		return CREATE_DEPT_CODE;
	}
	public void setCREATE_DEPT_CODE(String create_dept_code) {
		CREATE_DEPT_CODE = create_dept_code;
	}
	public String getCREATE_DEPT_NAME() {
		return CREATE_DEPT_NAME;
	}
	public void setCREATE_DEPT_NAME(String create_dept_name) {
		CREATE_DEPT_NAME = create_dept_name;
	}
	public String getCREATE_GROUP_CODE() {
		return CREATE_GROUP_CODE;
	}
	public void setCREATE_GROUP_CODE(String create_group_code) {
		CREATE_GROUP_CODE = create_group_code;
	}
	public String getCREATE_GROUP_NAME() {
		return CREATE_GROUP_NAME;
	}
	public void setCREATE_GROUP_NAME(String create_group_name) {
		CREATE_GROUP_NAME = create_group_name;
	}
	
}
