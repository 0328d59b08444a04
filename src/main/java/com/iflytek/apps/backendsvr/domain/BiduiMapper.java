/*
 * Maps one row of a comparison-task query onto a new Bidui object, one column per field, for use
 * with Spring JDBC query methods.
 */
package com.iflytek.apps.backendsvr.domain;

import com.iflytek.apps.domain.Bidui;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BiduiMapper implements RowMapper {
	public Bidui mapRow(ResultSet rs, int rowNum)
			throws SQLException {
		Bidui bidui = new Bidui();
		bidui.setID(rs.getLong("ID"));
		bidui.setBDRW_RWLX(rs.getString("BDRW_RWLX"));
		bidui.setBDRW_YKXSMC(rs.getString("BDRW_YKXSMC"));
		bidui.setBDRW_YK(rs.getString("BDRW_YK"));
		bidui.setBDRW_MBKXSMC(rs.getString("BDRW_MBKXSMC"));
		bidui.setBDRW_MBK(rs.getString("BDRW_MBK"));
		bidui.setBDRW_SQL(rs.getString("BDRW_SQL"));
		// The column is read as SSDQID but stored through the BDRW_SSDQID setter, so the query
		// must expose it under that shorter name.
		bidui.setBDRW_SSDQID(rs.getString("SSDQID"));
		bidui.setBDRW_WFKXXS(rs.getLong("BDRW_WFKXXS"));
		bidui.setBDRW_XXS(rs.getLong("BDRW_XXS"));
		bidui.setBDRW_MC(rs.getString("BDRW_MC"));
		// getDate returns a java.sql.Date, so any time-of-day part of the column is dropped.
		bidui.setBDRW_CJSJ(rs.getDate("BDRW_CJSJ"));
		bidui.setBDRW_ZT(rs.getInt("BDRW_ZT"));
		
		return bidui;
	}
}
