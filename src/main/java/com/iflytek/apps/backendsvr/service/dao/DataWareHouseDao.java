/*
 * Runs caller-supplied SQL text and key lookups through iBATIS statements. It returns comparison
 * results, a single row as a Map, or case records.
 */
package com.iflytek.apps.backendsvr.service.dao;

import com.iflytek.apps.domain.AnJianXinXi;
import com.iflytek.apps.domain.BiduiXinXi;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class DataWareHouseDao extends SqlMapClientDaoSupport {

	public List<BiduiXinXi> executeBidui(String dyncSql) {
		return this.getSqlMapClientTemplate().queryForList("biduixinxi.select_by_dyncsql", dyncSql);
	}
	
	public Long getMaxObjectId(String tbl) {
		// The cast assumes the statement yields a Long, and it returns null when no row comes
		// back.
		return (Long) this.getSqlMapClientTemplate().queryForObject(
				"renwubs.select_key_from_yk", tbl);
	}
	
	public Map dynamicSqlExec(String sql) {

		// A null, empty or whitespace-only string returns null without reaching the database, so
		// callers must handle null.
		if (StringUtils.isBlank(sql)){
			return null;
		}else {	
		return (Map)this.getSqlMapClientTemplate()
				.queryForObject("lvguan.select_by_hnohotel",sql);
		}
	}

	public List<AnJianXinXi> getAnJianXinXiBySqlStmt(String sql) {
		
		return this.getSqlMapClientTemplate().queryForList("lvguan.select_taskxx_by_sqlstmt", sql);
	}
}
