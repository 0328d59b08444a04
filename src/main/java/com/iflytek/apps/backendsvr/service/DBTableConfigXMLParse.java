/*
 * Reads table definitions from an XML file (bidui.xml in the callers shown) with dom4j and
 * flattens them into lists of string maps, one per matching table or Field element. getTableInfo
 * and getFieldInfo filter elements by attribute pairs through isBelongTable, while getInnerTable
 * and getInnerTableField read an innerTable nested under a named table. Each call parses the file
 * anew. A DocumentException is printed and an empty list is returned.
 */
package com.iflytek.apps.backendsvr.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.ClassPathResource;

public class DBTableConfigXMLParse {
	
	@Override
	public void finalize() throws Throwable {
	}
	
	@SuppressWarnings("unchecked")
    public List getTableInfo(String[][] matchAttribute, String xmlFile) {
	    //在这里之前，matchAttribute、xmlFile可以先检查合法性和是否为空.
		SAXReader saxReader = new SAXReader();
		// Each table matching every pair adds, in document order, a map of its name, pk, asSQL,
		// issource and caption attributes.
		List retList = new ArrayList();
		try {
            Document document = saxReader.read(xmlFile);
			String xpath = "//tables/table";

			List list = document.selectNodes(xpath);

			for (Iterator i = list.iterator(); i.hasNext();) {
				Node tablenode = (Node) i.next();
				HashMap map = new HashMap();

				if (this.isBelongTable(tablenode, matchAttribute)) {
					map.put("name", tablenode.valueOf("@name"));// 表名name
					map.put("pk", tablenode.valueOf("@pk"));
					map.put("asSQL", tablenode.valueOf("@asSQL"));
					map.put("issource", tablenode.valueOf("@issource"));
					map.put("caption", tablenode.valueOf("@caption"));
					retList.add(map);
				}

			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return retList;
	}

	/**
	 * Each row of matchAttribute is an {attribute, value} pair, and all pairs must match exactly.
	 * A missing attribute reads as an empty string, so a pair with value "" also matches elements
	 * that lack the attribute, and an empty array matches every element.
	 */
	private boolean isBelongTable(Node node, String[][] matchAttribute) {
		String key = "";
		String value = "";
		int ilength = matchAttribute.length;
		for (int j = 0; j < ilength; j++) {
			key = matchAttribute[j][0];
			value = matchAttribute[j][1];

			if (!node.valueOf("@" + key).equals(value))
				return false;
		}

		return true;
	}

	/**
	 * Returns the fields of the first table named tableName that match every matchAttribute pair.
	 * An unknown table name gives an empty list.
	 */
	@SuppressWarnings("unchecked")
    public List getFieldInfo(String xmlFile, String tableName,
			String[][] matchAttribute) {
		SAXReader saxReader = new SAXReader();
		List retList = new ArrayList();
		try {
            Document document = saxReader.read(xmlFile);
			String xpath = "//tables/table[@name='" + tableName + "']";
			Node node = document.selectSingleNode(xpath);
			if (node == null) {
				return retList;
			}

			// Fields come from the Fields wrapper element, unlike innerTable, whose Field elements
			// are direct children.
			List list = node.selectNodes("Fields/Field");
			for (Iterator i = list.iterator(); i.hasNext();) {
				Node fieldNode = (Node) i.next();
				HashMap map = new HashMap();

				if (this.isBelongTable(fieldNode, matchAttribute)) {
					map.put("dbfield", fieldNode.valueOf("@dbfield"));
					map.put("asField", fieldNode.valueOf("@asField"));
					map.put("caption", fieldNode.valueOf("@caption"));
					map.put("dbtype", fieldNode.valueOf("@dbtype"));
					map.put("display", fieldNode.valueOf("@display"));

					retList.add(map);

				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return retList;
	}
	
	/**
	 * 根据表名和内部表名取内部表的配置信息
	 * @param xmlFile
	 * @param tableName
	 * @param innerTblName
	 * @return 0位置对应内部表属性，1-M对应其下的Field；没有该内部表时为空
	 */
	@SuppressWarnings("unchecked")
    public List getInnerTable(String xmlFile, String tableName,String innerTblName) {
		SAXReader saxReader = new SAXReader();
		List retList = new ArrayList();
		try {
            Document document = saxReader.read(xmlFile);
			String xpath = "//tables/table[@name='" + tableName + "']/innerTable[@name='"+innerTblName+"']";

			List list = document.selectNodes(xpath);
			if (list.isEmpty()) {
				return retList;
			}
/**
 * 0位置对应name属性，1-M对应fileds下的field
 */
			Node tablenode = (Node) list.get(0);
			HashMap map = new HashMap();
			
			// captionField is returned, but BiduiResultTable.init reads only name and pk from this
			// map.
			map.put("name", tablenode.valueOf("@name"));// 表名name
			map.put("pk", tablenode.valueOf("@pk"));//主键名
			map.put("captionField", tablenode.valueOf("@captionField"));
			retList.add(map);
			
			// Fields are not filtered, and a missing attribute is stored as an empty string.
			List list2 = tablenode.selectNodes("Field");
			
			for (Iterator i = list2.iterator(); i.hasNext();) {
				Node fieldNode = (Node) i.next();
				HashMap map2 = new HashMap();
				
					map2.put("dbfield", fieldNode.valueOf("@dbfield"));
					map2.put("asField", fieldNode.valueOf("@asField"));
					map2.put("caption", fieldNode.valueOf("@caption"));
					map2.put("dbtype", fieldNode.valueOf("@dbtype"));
					map2.put("display", fieldNode.valueOf("@display"));

					retList.add(map2);
				
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return retList;
	}

    @SuppressWarnings("unchecked")
    public List getInnerTableField(String xmlFile, String tableName,String innerTableName) {
	    SAXReader saxReader = new SAXReader();
	    List retList = new ArrayList();
	    try {
	        // Unlike the other methods, xmlFile here is a classpath location resolved to a URL
	        // path; if resolving throws IOException, the path is left empty.
	        ClassPathResource cpr = new ClassPathResource(xmlFile);
	        String path = "";
	        try {
	            path = cpr.getURL().getPath();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        Document document = saxReader.read(path);

        String xpath = "//tables/table[@name='" + tableName + "']/innerTable[@name='" + innerTableName + "']/Field";

	        List list = document.selectNodes(xpath);
	        for (Iterator i = list.iterator(); i.hasNext();) {
				Node fieldNode = (Node) i.next();
				HashMap map = new HashMap();
				
					// Only caption, dbfield and dbtype are kept, and no filter is applied.
					map.put("caption", fieldNode.valueOf("@caption"));
					map.put("dbfield", fieldNode.valueOf("@dbfield"));
					map.put("dbtype", fieldNode.valueOf("@dbtype"));	
					retList.add(map);
			}
	    } catch (DocumentException e) {
	        e.printStackTrace();
	    }
	
	    return retList;
	}
	
}
