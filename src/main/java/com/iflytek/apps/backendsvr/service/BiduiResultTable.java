/*
 * Builds and runs per-ID lookups for one inner table of bidui.xml. init turns the table's Field
 * entries into a select template, getSql binds an ID to it as a quoted literal, getResult renames
 * the returned row's column aliases to captions, and the buffer methods cache those maps by ID.
 * init must succeed before getSql or getResult give usable results.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.core.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BiduiResultTable {
  private final Log log = LogFactory.getLog(BiduiResultTable.class);

  private String origTblName;

  private String targetTblName;

  private String primaryKey;

  private List<String> fieldList;
  
  /**
   * Maps each column alias to its caption, which getResult uses as the output key.
   */
  private Map<String,String> fieldMap;

  // template sql for query result
  private String sqlPattern;

  private String sql;

  /**
   * Entries are never evicted and last as long as the instance.
   */
  private Map<String, Map> buffMap = new HashMap<String, Map>();// objectId=Map(fieldName:value)

  public void init(String origTbl, String yk) {
    // Configured once only: after a successful init, later calls with other tables are ignored. A
    // blank-argument call, or an inner table missing from bidui.xml, leaves origTblName empty, so the
    // next call can still configure it.
    if (StringUtils.isNotEmpty(this.origTblName)) {
      return;
    }

    if (StringUtils.isBlank(yk) || StringUtils.isBlank(origTbl)) {
      if (log.isInfoEnabled())
        log.info("yk or origTbl name is empty, abort.");
      return;
    }

    origTblName = origTbl;
    DBTableConfigXMLParse dbxmlParse = new DBTableConfigXMLParse();
    File xml = new File(Config.getConfigDir(), "bidui.xml");
    List list = dbxmlParse.getInnerTable(xml.getAbsolutePath(), origTbl, yk);
    if (list.isEmpty()) {
      origTblName = null;
      return;
    }

    // 0位置对应name:xxx, 1 - M for fields

    Map m = (Map) list.get(0);
    this.primaryKey = (String) m.get("pk");
    this.targetTblName = (String) m.get("name");
    this.fieldList = new ArrayList<String>();
    this.fieldMap = new HashMap<String,String>();

    StringBuffer sb = new StringBuffer();
    sb.append(" select ");
    for (Iterator it = list.listIterator(); it.hasNext();) {

      Map map1 = (Map) it.next();
      // Element 0 holds the table attributes and has no dbfield key, so this skip keeps it out of
      // the select list.
      if (null == map1.get("dbfield")) {
  	    continue;
      }
     
      sb.append(map1.get("dbfield").toString());

      Object asField = map1.get("asField");
      String asStmt = map1.get("dbfield") + "";
      // A missing asField attribute reads as an empty string, so the alias falls back to the
      // column name.
      if (StringUtils.isNotBlank(asField + "")) {
        asStmt = asField + "";
      }
      sb.append(" as " + asStmt);
      sb.append(" ,");

      fieldList.add(asStmt);
      
      fieldMap.put(asStmt, map1.get("caption")+"");
    }
  
    // The constant 1 closes the trailing comma. For example, fields A with alias X and B without
    // one give select A as X ,B as B ,1 from T where ID.
    sb.append("1 from " + this.targetTblName + " where " + this.primaryKey);
    this.sqlPattern = sb.toString();

  }

  private void setObjectId(String objectId) {
    // Without a template, sql keeps its previous value, which is null before any binding.
    if (null == this.sqlPattern)
      return;

    this.sql = this.sqlPattern;

    // Single quotes are doubled, so O'K is bound as ='O''K'.
    this.sql += "='" + StringUtils.replace(objectId, "'", "''") + "'";

    if (log.isDebugEnabled())
      log.debug("Generate sql: " + this.sql);
  }

  public String getSql(String objectId) {
    this.setObjectId(objectId);
    return sql;
  }

  /**
   * targetMap: A-->V , 根据fieldlist的顺序，生成Map:fieldName-->value
   * retMap: fieldName->V <-- fieldList
   * 
   * @param targetMap
   * @return fieldName->V <-- fieldList
   */
  public Map getResult(Map targetMap) {
    Map resultMap = new LinkedHashMap();
    String resultStr = "";
    for (int i = 0; i < fieldList.size(); i++) {
      Object o = targetMap.get(fieldList.get(i)+"");
     
      resultStr = "";
      if (o != null) {
        resultStr = o.toString();
      }
    // Missing or null columns become empty strings. When two fields share a caption, one entry
    // remains, holding the later value.
    resultMap.put(fieldMap.get(fieldList.get(i)),resultStr);
  }

    return resultMap;
  }

  public boolean isObjectInBuffer(String id) {
    if (this.buffMap.containsKey(id)) {
      return true;
    }
    return false;
  }

  public Map getResultFromBuffer(String id) {
    return this.buffMap.get(id);
  }

  public void setResultInBuffer(String id, Map resultMap) {

    this.buffMap.put(id, resultMap);
  }

}
