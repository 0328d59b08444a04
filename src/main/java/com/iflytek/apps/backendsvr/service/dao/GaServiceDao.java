/*
 * Stores and reads RenWuBS records through "renwubs" statements, with the caller's flag choosing
 * update or insert. getLastMaxObjectId converts the loaded record's RWBS_BS into a Long.
 */
package com.iflytek.apps.backendsvr.service.dao;

import com.iflytek.apps.domain.RenWuBS;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class GaServiceDao extends SqlMapClientDaoSupport {

	public GaServiceDao(){}
	
	public void storeRenWuBS(RenWuBS bs, boolean update) {
		if(update) {
			this.getSqlMapClientTemplate().update("renwubs.update", bs);
		} else {
			this.getSqlMapClientTemplate().insert("renwubs.insert", bs);
		}
	}
	
	public Long getLastMaxObjectId(RenWuBS bs) {
		
		RenWuBS entity = this.loadRenWuBS(bs);
		// -1 stands for no matching record.
		if(entity == null)
			return -1L;
		return Long.valueOf(entity.getRWBS_BS());
	}
	
	public RenWuBS loadRenWuBS(RenWuBS bs) {
		return (RenWuBS) this.getSqlMapClientTemplate().queryForObject(
				"renwubs.select_last_key", bs);
	}	

}
