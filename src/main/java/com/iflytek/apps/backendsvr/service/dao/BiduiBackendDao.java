/*
 * Loads comparison combinations and comparison tasks, and writes comparison results, through
 * statements in the "biduizuhe", "biduixinxi" and "bidui" namespaces. batchUpdate inserts each
 * result and update updates each result. Each runs one statement per element between startBatch
 * and executeBatch, and returns how many elements it looped over.
 */
package com.iflytek.apps.backendsvr.service.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.iflytek.apps.domain.Bidui;
import com.iflytek.apps.domain.BiduiXinXi;
import com.iflytek.apps.domain.BiduiZuHe;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class BiduiBackendDao extends SqlMapClientDaoSupport {

	public List<BiduiZuHe> loadZuHeByRenWuId(Long bdzhId) {
		return this.getSqlMapClientTemplate().queryForList(
				"biduizuhe.select_by_rwid", bdzhId);
	}
	
	public Long batchUpdate(List<BiduiXinXi> biduiResults) throws SQLException {
		    SqlMapClient client = this.getSqlMapClient();
			    
			long insertNum = 0;
			  client.startBatch();
			    
			    for(BiduiXinXi result : biduiResults) {
			       this.getSqlMapClientTemplate().insert("biduixinxi.insert", result);
			      insertNum ++;
			    }
			    
			    client.executeBatch();
			    
			     return insertNum;			
	}

	/**
	 * Same loop as batchUpdate, but it runs the update statement. The returned count is the list
	 * size, not the rows matched, so an empty list gives 0.
	 */
	public Long update(List<BiduiXinXi> biduiResults) throws SQLException {
	    SqlMapClient client = this.getSqlMapClient();
		
		long insertNum = 0;
		client.startBatch();
		for(BiduiXinXi result : biduiResults) {
			this.getSqlMapClientTemplate().update("biduixinxi.update", result);
			insertNum ++;
		}
	    client.executeBatch();
	    return insertNum;
	}

	public void updateBiduiXx(Bidui bd) {
		this.getSqlMapClientTemplate().update("bidui.update_biduixxs", bd);
	}
	public List<Bidui> load() {
		// Passes no parameter object, so the statement receives null.
		return this.getSqlMapClientTemplate().queryForList("bidui.pagination", null);
	}
	
	public List<Bidui> loadRealtimeTaskByTableName(String tableName) {
		return this.getSqlMapClientTemplate().queryForList("bidui.load_by_realtime", tableName);
	}
}
