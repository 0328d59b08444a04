/*
 * Reads and stores RenWuBS marker records through GaServiceDao, each one matched by task id, table
 * name and module name. getLastMaxObjectId builds such a record as a lookup key. save(Long,
 * String, String) fills in the table's current max object id taken from DataWareHouseDao and then
 * calls save(RenWuBS). That method updates the matching record if one exists and inserts a new one
 * otherwise.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.apps.backendsvr.service.dao.DataWareHouseDao;
import com.iflytek.apps.backendsvr.service.dao.GaServiceDao;
import com.iflytek.apps.domain.RenWuBS;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public class RenWuBSManager {
	private final Log logger = LogFactory.getLog(RenWuBSManager.class);
	@Autowired
	private GaServiceDao gaServiceDao;
	@Autowired
	private DataWareHouseDao dataWareHouseDao;

	public void setGaServiceDao(GaServiceDao dao){
		this.gaServiceDao = dao;
	}
	public void setDataWareHouseDao(DataWareHouseDao dao){
		this.dataWareHouseDao = dao;
	}
	/**
	 * 根据任务id、表名和模块名，加载相应的最大的id
	 */
	public Long getLastMaxObjectId(Long renWuId, String tableName, String modelName){
		// A null task id fails here with IllegalArgumentException before any DAO call.
		Assert.notNull(renWuId);
		RenWuBS bs = new RenWuBS();
		// The id is stored as text; for example, 42L becomes "42".
		bs.setRW_ID(""+renWuId);
		bs.setRWBS_ZXTMC(modelName);
		bs.setRWBS_BM(tableName);
		if(logger.isDebugEnabled()){
			logger.debug("load renwubs by renwu id = ["+renWuId+"]");
		}
		return gaServiceDao.getLastMaxObjectId(bs);
	}
	/**
	 * 保存标识管理信息，根据是否已存在，是否采用更新操作。
	 */
	public void save(RenWuBS bs){
		RenWuBS entity = this.gaServiceDao.loadRenWuBS(bs);
		boolean isUpdate = false;
		if(entity!=null){
			// Copying the stored ID lets storeRenWuBS, called with isUpdate set to true, target
			// the existing record.
			bs.setID(entity.getID());
			isUpdate = true;
		}
		gaServiceDao.storeRenWuBS(bs, isUpdate);
	}
	public void save(Long renWuId, String tableName, String modelName){
		Assert.notNull(renWuId);
		RenWuBS bs = new RenWuBS();
		bs.setRW_ID(""+renWuId);
		bs.setRWBS_ZXTMC(modelName);
		bs.setRWBS_BM(tableName);
		bs.setRWBS_BS(""+dataWareHouseDao.getMaxObjectId(tableName));
		// Each record saved this way gets marker type 0 and the current time.
		bs.setRWBS_BSLX(0L);
		bs.setRWBS_BJSJ(new Date());
		this.save(bs);
	}
}
