/*
 * Reads case tasks and writes task-state changes and case records through iBATIS statements in the
 * "ajtask" namespace. Each write method runs one statement per list element, between startBatch
 * and executeBatch on the SqlMapClient.
 */
package com.iflytek.apps.backendsvr.service.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.iflytek.apps.domain.AnJianTask;
import com.iflytek.apps.domain.AnJianXinXi;

import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class AnJianBackendDao extends SqlMapClientDaoSupport {

	public List<AnJianTask> loadAllAnJianTasks() {
		return this.getSqlMapClientTemplate().queryForList(
				"ajtask.select_all");
	}
	
	public void batchUpdateTaskState(List<AnJianTask> uselessTasks)
		throws SQLException {
		SqlMapClient client = this.getSqlMapClient();
		
		client.startBatch();
		
		// Runs the statement once per task. An empty list runs nothing, and a null list throws
		// NullPointerException.
		for(AnJianTask t : uselessTasks) {
			this.getSqlMapClientTemplate().insert("ajtask.update_task_state",
					t);
		}
				
		client.executeBatch();	
	}	
	
	public long batchUpdateAnJianXinXi(List<AnJianXinXi> xinxis)
		throws SQLException {
	    SqlMapClient client = this.getSqlMapClient();
		    
		// Counts list elements rather than rows the database reports as changed, so an empty list
		// returns 0.
		long count = 0;
		client.startBatch();
		    
		for(AnJianXinXi x : xinxis) {
		      this.getSqlMapClientTemplate().insert("ajtask.insert_anjian_xinxi", x);
		      count ++;
		}
		    
		client.executeBatch();
		    
		return count;			
	}	
	
}
