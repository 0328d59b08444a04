/*
 * Holds one case record tied to a task by TASK_ID and TASK_NUMBER, with its source unit and
 * district, state and times. AnJianBackendDao writes lists of it through
 * "ajtask.insert_anjian_xinxi". DataWareHouseDao builds lists of it from
 * "lvguan.select_taskxx_by_sqlstmt". Those statements see its properties under the accessor names
 * without get or set, such as ID and CASE_NUMBER.
 */
package com.iflytek.apps.domain;

import java.sql.Timestamp;
import java.util.Date;

public class AnJianXinXi {
    private Long ID;//案件任务信息id
    private String CASE_DEPT_CODE;//案件来源单位代码
    private String CASE_DEPT_NAME;//案件来源单位名称
    private String CASE_GROUP_CODE;//案件来源辖区代码
    private String CASE_GROUP_NAME;//案件来源辖区名称
    private String CASE_NUMBER;//案件编号
    private Date CREATE_TIME;//创建时间
    /**
     * Nothing here checks that TASK_ID and TASK_NUMBER name the same task.
     */
    private Long TASK_ID;//任务ID
    private String TASK_NUMBER;//任务编号
    private Date UPDATE_TIME;//更新时间
    /**
     * Kept apart from UPDATE_TIME, and no accessor derives one from the other. Setting one
     * therefore leaves the other as it was.
     */
    private String UPDATE_TIME_STR;//更新时间
    private String CASE_STATE;//案件状态
    /**
     * A Timestamp, unlike the Date fields, so it keeps nanoseconds. The setter stores the given
     * object as is.
     */
    private Timestamp FASJCZ;//发案时间
    
	public Long getID() {
		return ID;
	}
	public void setID(Long id) {
		ID = id;
	}

	public String getCASE_DEPT_CODE() {
		return CASE_DEPT_CODE;
	}
	public void setCASE_DEPT_CODE(String case_dept_code) {
		CASE_DEPT_CODE = case_dept_code;
	}

	public String getCASE_DEPT_NAME() {
		return CASE_DEPT_NAME;
	}
	public void setCASE_DEPT_NAME(String case_dept_name) {
		CASE_DEPT_NAME = case_dept_name;
	}
	public String getCASE_NUMBER() {
		return CASE_NUMBER;
	}
	public void setCASE_NUMBER(String case_number) {
		CASE_NUMBER = case_number;
	}
	public Date getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(Date create_time) {
		CREATE_TIME = create_time;
	}
	public Long getTASK_ID() {
		return TASK_ID;
	}
	public void setTASK_ID(Long task_id) {
		TASK_ID = task_id;
	}
	public String getTASK_NUMBER() {
		return TASK_NUMBER;
	}
	public void setTASK_NUMBER(String task_number) {
		TASK_NUMBER = task_number;
	}
	public Date getUPDATE_TIME() {
		return UPDATE_TIME;
	}
	public void setUPDATE_TIME(Date update_time) {
		UPDATE_TIME = update_time;
	}
	
	public String getUPDATE_TIME_STR() {
		return UPDATE_TIME_STR;
	}
	public void setUPDATE_TIME_STR(String update_time_str) {
		UPDATE_TIME_STR = update_time_str;
	}
	public String getCASE_STATE() {
		return CASE_STATE;
	}
	public void setCASE_STATE(String case_state) {
		CASE_STATE = case_state;
	}
	public String getCASE_GROUP_CODE() {
		return CASE_GROUP_CODE;
	}
	public void setCASE_GROUP_CODE(String case_group_code) {
		CASE_GROUP_CODE = case_group_code;
	}
	public String getCASE_GROUP_NAME() {
		return CASE_GROUP_NAME;
	}
	public void setCASE_GROUP_NAME(String case_group_name) {
		CASE_GROUP_NAME = case_group_name;
	}
	public Timestamp getFASJCZ() {
		return FASJCZ;
	}
	public void setFASJCZ(Timestamp fasjcz) {
		FASJCZ = fasjcz;
	}
    
}
