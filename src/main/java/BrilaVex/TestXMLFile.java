/*
 * Reads one fixed XML file of UNIT elements and turns each room entry into a comma-separated text
 * row, grouped first by the unit's CRD_CODE and then by the entry's LOAD_PROMOTION_CODE. invoke
 * walks UNIT, then its children, then their element children; each of those element children
 * yields one row. Rows for a unit collect in a fresh per-unit map, which is then merged into the
 * shared roomMap so that units with the same CRD_CODE pool their rows. Dates go through getDate
 * and empty attributes through getStringNull before the row is built.
 */
package BrilaVex;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestXMLFile {
	
	/**
	 * Keyed by CRD_CODE, then by LOAD_PROMOTION_CODE in first-seen order; each list holds row
	 * strings in document order, and merged units append to the same list.
	 */
	private HashMap<String,  LinkedHashMap<String, LinkedList<String>>> roomMap = new HashMap<String,  LinkedHashMap<String, LinkedList<String>>>();
	
	void invoke() {
		try {
			
			File inputFile = new File("C:\\Northwind\\CSV\\ST5\\Epic\\roomtype_and_boardbasis_Mini_1.xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs are loaded while parsing
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(inputFile);
			doc.getDocumentElement().normalize();
			System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
			
			LinkedHashMap<String,LinkedList<String>> roomTemp = null;
			NodeList unitList = null;
			
			unitList = doc.getElementsByTagName("UNIT");
			LinkedList<String> tempList = null;
			System.out.println("units length: "+unitList.getLength());
			
			for (int temp = 0; temp < unitList.getLength(); temp++) {
				Node nNode = unitList.item(temp);
				
				String crdCode =null;
				
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					crdCode = eElement.getAttribute("CRD_CODE");
					// A new map per UNIT, so rows from one unit are kept apart until the merge
					// below.
					roomTemp = new LinkedHashMap<String,LinkedList<String>>();
					
					NodeList roomList = nNode.getChildNodes();
					for (int temp1 = 0; temp1 < roomList.getLength(); temp1++) {
						String title = null;
						String code = null;
						String fullTitle = null;
						String room = null;
						String startDate = null;
						String endDate = null;
						String loadPromCode = null;
						// Feature types are gathered as a pipe-terminated string, e.g. two
						// FEATURE_TYPE values give "A|B|"; it is only printed and reset, never put
						// in the row.
						String featureType = "";
						
						Node nNode1 = roomList.item(temp1);
						
						NodeList baseroomList = nNode1.getChildNodes();
						for (int temp2 = 0; temp2 < baseroomList.getLength(); temp2++) {
							Node nNode2 = baseroomList.item(temp2);
							if (nNode2.getNodeType() == Node.ELEMENT_NODE) {
								Element eElement2 = (Element) nNode2;
								// getAttribute returns an empty string for a missing attribute,
								// which getStringNull later turns into the text "null".
								title= eElement2.getAttribute("TITLE");
								
								code= eElement2.getAttribute("CODE");
								
								fullTitle= eElement2.getAttribute("FULL_TITLE");
								
								startDate= eElement2.getAttribute("START_DATE");
								
								endDate= eElement2.getAttribute("END_DATE");
								
								loadPromCode= eElement2.getAttribute("LOAD_PROMOTION_CODE");
								
								// Only entries with promotion codes AUPK or AEPK have their
								// FEATURES children scanned; other codes still produce a row with
								// no feature types.
								if(loadPromCode !=null && (loadPromCode.equals("AUPK") || loadPromCode.equals("AEPK")))
								{
									
									NodeList featuresList = nNode2.getChildNodes();
									for (int temp3 = 0; temp3 < featuresList.getLength(); temp3++) {
										Node nNode3 = featuresList.item(temp3);
										if (nNode3.getNodeType() == Node.ELEMENT_NODE && nNode3.getNodeName()=="FEATURES") {
											
											NodeList featuresChildNodeList = nNode3.getChildNodes();
											for (int temp4 = 0; temp4 < featuresChildNodeList.getLength(); temp4++) {
												Node nNode4 = featuresChildNodeList.item(temp4);
												if (nNode4.getNodeType() == Node.ELEMENT_NODE && nNode3.getNodeName()=="FEATURES") {
													Element eElement5 = (Element) nNode4;
													// Blank or whitespace-only FEATURE_TYPE values are
													// skipped, so no empty segment is added between
													// pipes.
													if(eElement5.hasAttribute("FEATURE_TYPE") && eElement5.getAttribute("FEATURE_TYPE").trim().length() >0)
													{
													
														featureType = featureType + eElement5.getAttribute("FEATURE_TYPE") + "|";
														
													}
													
												}
											}
												
									}
								}
								}
									
									
									
								System.out.println(fullTitle);
								System.out.println(code+"---"+featureType);
								featureType = "";
								// Row layout is code,title,fullTitle,start,end,promo; a full title
								// with a comma is wrapped in double quotes so a CSV reader keeps
								// it as one field, e.g. A,B becomes "A,B".
								room= getStringNull(code)+","+getStringNull(title)+","+
									((fullTitle.contains(","))?"\""+getStringNull(fullTitle)+"\"":getStringNull(fullTitle))+","+
										getDate(getStringNull(startDate))+","+getDate(getStringNull(endDate))+","+
										getStringNull(loadPromCode);
									// An entry for this promotion code that already holds rows is
									// appended to; otherwise a new one-element list is stored
									// under that code.
									if(roomTemp.get(loadPromCode) != null && roomTemp.get(loadPromCode).size() !=0)
									{
										LinkedList<String> tempB = roomTemp.get(loadPromCode);
										tempB.add(room);
										roomTemp.put(loadPromCode, tempB);
									}
									else
									{
										tempList = new LinkedList<String>(); 
										tempList.add(room);
										roomTemp.put(loadPromCode, tempList);
									}
								
								
								
								
						}
						
						
						
					}
						
						
						
					}
					
					// merge this unit's rooms into the rooms already collected for the same CRD code
					if(roomMap.get(crdCode) != null && roomMap.get(crdCode).size() !=0)
					{
						// Lists from roomTemp are either inserted as they are or appended into the
						// existing list for the same promotion code, so earlier rows keep their
						// order ahead of later ones.
						LinkedHashMap<String,LinkedList<String>> mergeMap = roomMap.get(crdCode); 
						Iterator<Map.Entry<String, LinkedList<String>>> itr = roomTemp.entrySet().iterator(); 

						while(itr.hasNext()) 
						{ 
							Map.Entry<String, LinkedList<String>> pair = itr.next(); 

					         String key = pair.getKey();
					         LinkedList<String> value = pair.getValue();
					         
					         if( mergeMap.get(key) == null)
					         {
					            mergeMap.put(key, value);
					            
					         }
					         else
					         {
					        	 LinkedList<String> tt = mergeMap.get(key);
					        	 tt.addAll(value);
					        	 mergeMap.put(key, tt);
					         }
						}
						roomMap.put(crdCode, mergeMap);
					}
					else if(roomTemp !=null && roomTemp.size() !=0)
					{
						roomMap.put(crdCode, roomTemp);
					}
					
			}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	/**
	 * Parses the text as yyyy-MM-dd and formats it back in the same pattern, which pads
	 * single-digit months and days to two digits; text that fails to parse, such as "null", prints
	 * a stack trace and gives null, which string concatenation writes as "null".
	 */
	private String getDate(String StrDate) {

		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

		String reformattedStr = null;
		try {
			reformattedStr = myFormat.format(myFormat.parse(StrDate));
			return reformattedStr;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reformattedStr;
	}
	
	
	
	
	
	
	/**
	 * Returns the text of the first child node of the first descendant named tag; it needs that
	 * element to exist and to have at least one child.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodes.item(0);
		return node.getNodeValue();
	}

	/**
	 * Maps both null and empty input to the literal text "null", so empty fields look the same in
	 * the output row.
	 */
	private String getStringNull(String str) {
		if (str == null || str.equals("")) {
			return "null";
		} else {
			return str;
		}
	}

}
