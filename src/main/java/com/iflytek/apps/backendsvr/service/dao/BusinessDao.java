/*
 * Declares no members and only inherits the SqlMapClient access of SqlMapClientDaoSupport.
 */
package com.iflytek.apps.backendsvr.service.dao;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class BusinessDao extends SqlMapClientDaoSupport {

}
