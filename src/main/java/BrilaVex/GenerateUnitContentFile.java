/*
 * Builds a comma-separated accommodation lookup by joining three inputs: a unit room CSV, a unit
 * content CSV of attribute rows per product, and an XML room type file. invoke checks that the
 * input paths exist, then fills shared lists in a fixed order: room rows, then content rows and
 * brand pairs, then the XML room map, and finally the lookup, which reads all of them.
 * constructUnitContentString turns one product and brand into output lines, one per XML room of
 * the brand's promotion code, or a single line of nulls when there is none. Problems are collected
 * in ErrorList rather than thrown, and the output, unprocessed and error lists are each written to
 * their own file at the end.
 */
package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is to generate the lookup file of 1.Accommodation name 2.longitude
 * 3.latitude 4.location information 5.usps (unique selling point) 6.Facility
 * overview 7.Brand code
 */
public class GenerateUnitContentFile {
	/**
	 * Input and output paths. Each must be set before invoke, and releaseObjects sets several of
	 * them to null afterwards.
	 */
	protected String UnitRoomsFileName = "";
	protected String UnitContentFileName = "";
	protected String roomTypeFileName = "";
	protected String OutPutFile = "";
	protected String ErrorFile = "";
	protected String UnprocessFileName = "";

	/**
	 * Gets and sets the path of the unit content CSV that LoadPhoenix2UnitContentDetails reads.
	 */
	public String getUnitImageFileName() {
		return UnitContentFileName;
	}

	public void setUnitImageFileName(String val) {
		UnitContentFileName = val;
	}

	/**
	 * Gets and sets the path that the lookup lines in UnitContentList are written to.
	 */
	public String getTHoutputFileName() {
		return OutPutFile;
	}

	public void setTHoutputFileName(String val) {
		OutPutFile = val;
	}

	void FormUnitImageLookUp() {
	}

	/**
	 * Raw unit room lines whose column 2 is non-blank. Phoenix2UnitRoomAccomCdList holds the key
	 * built from column 1 and column 12 at the same index, so a key match maps straight back to
	 * its line.
	 */
	private ArrayList<String> Phoenix2UnitRoomList = null;
	/**
	 * Content rows of the recognised attributes, with their column 0 product code at the same
	 * index in Phoenix2UnitContentCodeList.
	 */
	private ArrayList<String> Phoenix2UnitContentList = null;
	private ArrayList<String> Phoenix2UnitContentCodeList = null;
	/**
	 * Finished lookup lines, plus the product,brand,room keys already written; the keys let an FJ
	 * record give way to a TI one.
	 */
	private ArrayList<String> UnitContentList = null;
	private ArrayList<String> UnitContentCodeList = null;

	/**
	 * Collects the messages of every step. It is created first in invoke so that fileExists can
	 * log to it.
	 */
	private ArrayList<String> ErrorList = null;
	ArrayList<String> UnProcessedList = null;
	private ArrayList<String> Phoenix2UnitRoomAccomCdList = null;
	/**
	 * Distinct product,brand pairs in first-seen order; the lookup loop runs once per pair.
	 */
	private ArrayList<String> Phoenix2UnitContentAccomIdList = null;
	/**
	 * Maps a unit CRD_CODE to a promotion code (AUPK or AEPK), and that code to room records of
	 * seven comma-joined fields in document order.
	 */
	private HashMap<String,LinkedHashMap<String,LinkedList<String>>> roomMap = null;
	/**
	 * Reused by LoadPhoenix2UnitContentDetails for every line it splits.
	 */
	String[] splitarr = new String[3];
	
	// splits on commas that are outside double quotes
	private String strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	String delimiter = ",";

	/**
	 * Runs the whole job once. A missing input stops it before any list is built, so only
	 * ErrorList reaches disk. The load order matters, because the lookup reads the room lists,
	 * content lists and roomMap that the three loaders fill. The finally block writes the errors
	 * even after a failure and then clears the fields.
	 */
	void invoke() {
		ErrorList = new ArrayList<String>();
		System.out.println("Starting Unit Content file");
		try {
			if (!fileExists(UnitContentFileName))
				return;
			if (!fileExists(UnitRoomsFileName))
				return;
			if (!fileExists(roomTypeFileName))
				return;
			initialize();
			
			System.out.println("Loading room details");
			LoadPhoenix2UnitRoomDetails();
			LoadPhoenix2UnitContentDetails();
			loadRoomDetails();
			UnitContentLookUpFile_v2();
			System.out.println("Finished Unit Content file");
			// Both writes replace any existing file contents.
			writeTextArrayToFile(UnitContentList, OutPutFile);
			writeTextArrayToFile(UnProcessedList, UnprocessFileName);

		} catch (Exception ex) {
			ErrorList.add("Error occured in invoke method - " + ex);
		} finally {
			writeTextArrayToFile(ErrorList, ErrorFile);
			releaseObjects();
		}
	}

	/**
	 * Logs a missing path to ErrorList and returns false. A null name makes the File constructor
	 * throw, which is also logged and also returns false.
	 */
	boolean fileExists(String fileName) {
		File objFile = null;

		try {

			objFile = new File(fileName);
			if (objFile.exists()) {
				return true;
			} else {
				ErrorList.add("Error in method fileExists for " + fileName
						+ " file");
				return false;
			}
		} catch (Exception ex) {
			ErrorList.add("Error in method fileExists for " + fileName
					+ " file -" + ex);
			return false;
		} finally {
			objFile = null;
		}
	}

	void initialize() {
		Phoenix2UnitRoomList = new ArrayList<String>();
		Phoenix2UnitContentList = new ArrayList<String>();
		Phoenix2UnitContentCodeList = new ArrayList<String>();
		UnitContentList = new ArrayList<String>();
		UnitContentCodeList = new ArrayList<String>();
		UnProcessedList = new ArrayList<String>();
		Phoenix2UnitContentAccomIdList = new ArrayList<String>();
		Phoenix2UnitRoomAccomCdList = new ArrayList<String>();
		roomMap = new HashMap<String,LinkedHashMap<String,LinkedList<String>>>();
	}

	/**
	 * Reads the unit room CSV line by line and keeps only lines whose column 2 is non-blank. For
	 * each kept line it stores the key column 1 + "," + column 12 at the same index. Any
	 * exception, such as a line with too few columns, stops the reading and is logged; lines
	 * already read stay in the lists.
	 */
	private void LoadPhoenix2UnitRoomDetails() {
		final int roomCodeIndex = 2;
		String[] splitarr = null;
		Scanner scanner = null;
		try {

			scanner = new Scanner(new File(UnitRoomsFileName));
			String line = null;
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				// The limit -1 keeps trailing empty columns, so column positions stay fixed. For
				// example, a,"b,c",, splits into a, "b,c", an empty field and an empty field, with
				// the quotes kept.
				splitarr = line.split(strSplitter, -1);
				if(splitarr[roomCodeIndex].trim().length()>0){
					Phoenix2UnitRoomList.add(line);
					Phoenix2UnitRoomAccomCdList.add(splitarr[1] + "," + splitarr[12]);
				}
			}
			scanner.close();
			line = null;
			scanner = null;
			splitarr = null;
		} catch (Exception ex) {
			ErrorList
					.add("Error in LoadUnitRoomDetails method while loading Unit room details- "
							+ ex);
			
		} finally {
			if (scanner != null) scanner.close();
		}
	}
	/**
	 * Maps null or empty to the text null, so absent XML attributes appear as null in room
	 * records.
	 */
	private String getStringNull(String str){
		if (str == null || str.equals("")){
			return "null";
		}
		else{
			return str;
		}
	}
	/**
	 * Normalises a date to yyyy-MM-dd. The format is lenient, so 2020-13-01 becomes 2021-01-01,
	 * and text after the date is ignored, so 2020-01-05T10:00 gives 2020-01-05. Unparsable input,
	 * including the text null from getStringNull, prints a stack trace and returns null, which
	 * concatenation writes as null.
	 */
	private String getDate(String StrDate){
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
		String reformattedStr = null;
		try {

			reformattedStr = myFormat
					.format(myFormat.parse(StrDate));
			return reformattedStr;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return reformattedStr;
}
	/**
	 * Fills roomMap from the XML file. Each UNIT element anywhere in the document is keyed by its
	 * CRD_CODE. The element children of its children are room entries, and only those whose
	 * LOAD_PROMOTION_CODE is AUPK or AEPK are kept. Each kept room becomes one record string
	 * grouped by promotion code, and a unit with no kept room gets no entry.
	 */
	private void loadRoomDetails(){
		try{
			System.out.println("loading xml  room details");
			File inputFile = new File(roomTypeFileName);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Any room file containing a DOCTYPE declaration fails to parse. Errors here are
			// printed and added to ErrorList, and roomMap stays empty.
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			System.out.println("dbFactory.newDocumentBuilder()");
			Document doc = dBuilder.parse(inputFile);
			System.out.println("dBuilder.parse(inputFile)");
			doc.getDocumentElement().normalize();
			LinkedHashMap<String,LinkedList<String>> roomTemp = null;
			
			NodeList unitList = null;
			unitList = doc.getElementsByTagName("UNIT");
			LinkedList<String> tempList = null;
			for (int temp = 0; temp < unitList.getLength(); temp++) {
				Node nNode = unitList.item(temp);
				String crdCode = null;
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nNode;
				  crdCode = eElement.getAttribute("CRD_CODE");
				  roomTemp = new LinkedHashMap<String,LinkedList<String>>();
				  // Children of a unit may be text nodes; these have no children, so the inner
				  // loop does nothing for them.
				  NodeList roomList = nNode.getChildNodes();
				  for (int temp1 = 0; temp1 < roomList.getLength(); temp1++) {
					  String title = null;
					  String code = null;
					  String fullTitle = null;
					  String room = null;
					  String startDate = null;
					  String endDate = null;
					  String loadPromCode = null;
					  String featureType = "";
					  Node nNode1 = roomList.item(temp1);
					  NodeList baseroomList = nNode1.getChildNodes();
					  
					  for (int temp2 = 0; temp2 < baseroomList.getLength(); temp2++) {
						  Node nNode2 = baseroomList.item(temp2);
							  
						if (nNode2.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement2 = (Element) nNode2;
							title = eElement2.getAttribute("TITLE");
							code = eElement2.getAttribute("CODE");
							fullTitle = eElement2.getAttribute("FULL_TITLE");
							startDate = eElement2.getAttribute("START_DATE");
							endDate = eElement2.getAttribute("END_DATE");
							// getAttribute returns an empty string for an absent attribute, so
							// loadPromCode is never null here, and a room without the attribute
							// fails the test below.
							loadPromCode = eElement2.getAttribute("LOAD_PROMOTION_CODE");
							
							if(loadPromCode != null && (loadPromCode.equals("AUPK") || loadPromCode.equals("AEPK"))){
								NodeList featuresList = nNode2.getChildNodes();
								for (int temp3 = 0; temp3 < featuresList.getLength() ; temp3++){
									Node nNode3 = featuresList.item(temp3);
									if(nNode3.getNodeType() == Node.ELEMENT_NODE){
										
										// Only FEATURES elements under the room are read. Each of
										// their element children adds its FEATURE_TYPE when it is
										// non-blank.
										if(nNode3.getNodeName() == "FEATURES"){
											
										NodeList featuresChildNodeList = nNode3.getChildNodes();
										for (int temp4 = 0; temp4 < featuresChildNodeList.getLength(); temp4++){
											Node nNode4 = featuresChildNodeList.item(temp4);
											if(nNode4.getNodeType() == Node.ELEMENT_NODE){
											
												if(nNode3.getNodeName() == "FEATURES"){
												
											Element eElement5 = (Element) nNode4;
											if (eElement5.hasAttribute("FEATURE_TYPE") && eElement5.getAttribute("FEATURE_TYPE").trim().length()>0){
												// feature types are joined with '|'
												if(featureType.length()>0){
											featureType += "|" + eElement5.getAttribute("FEATURE_TYPE");
												}
												else{
													featureType = eElement5.getAttribute("FEATURE_TYPE");
												}
											}
											}
										}
											}
										}
									}
								}
								// A room with no feature types gets the text null, so the record
								// always has its seventh field.
								if(featureType.trim().length() == 0){
									featureType = "null";
								}
								// The record fields are code, title, full title, start date, end
								// date, promotion code and feature types. A full title that
								// contains a comma is quoted, for example DBL,Double,"Double, sea
								// view",2020-01-01,2020-12-31,AUPK,A|B, so that
								// constructUnitContentString can restore it.
								room = getStringNull(code) + "," + getStringNull(title)+ "," + (fullTitle.contains(",")?"\""+getStringNull(fullTitle)+"\"":getStringNull(fullTitle)) + "," + getDate(getStringNull(startDate)) + "," + getDate(getStringNull(endDate)) + "," + getStringNull(loadPromCode) + "," + featureType;
								// featureType is declared once per child of the unit, so it must
								// be reset here or the next room under the same parent would
								// inherit these types.
								featureType = "";
								// Rooms are appended per promotion code in document order; a
								// missing or empty list is replaced by a new one.
								if(roomTemp.get(loadPromCode) != null && roomTemp.get(loadPromCode).size() != 0){
									
									LinkedList<String> tempB = roomTemp.get(loadPromCode);
									tempB.add(room);
									roomTemp.put(loadPromCode,tempB);
									
								}
								else{
									tempList = new LinkedList<String>();
									tempList.add(room);
									roomTemp.put(loadPromCode,tempList);
								}
								
								
							}
							
						}}
					}					
					  
				  
				  if(roomMap.get(crdCode) != null && roomMap.get(crdCode).size() != 0){
					  // merge rooms of a unit code that appears more than once
					  LinkedHashMap<String,LinkedList<String>> mergeMap = roomMap.get(crdCode);
					  Iterator<Map.Entry<String, LinkedList<String>>> itr = roomTemp.entrySet().iterator();  
					  while(itr.hasNext())  
					  {  
					       Map.Entry<String, LinkedList<String>> entry = itr.next();
					       String key = entry.getKey();
					       LinkedList<String> value = entry.getValue();
					       if(mergeMap.get(key) == null){
					    	   mergeMap.put(key, value);
					       }
					       else{
					    	   LinkedList<String> tt = mergeMap.get(key);
					    	   // addAll changes the list already held in roomMap, so the put below
					    	   // stores the same object again.
					    	   tt.addAll(value);
					    	   mergeMap.put(key, tt);
					       }
					  }  
					  
					  roomMap.put(crdCode, mergeMap);
				  }else if(roomTemp != null && roomTemp.size() != 0 ){
					  roomMap.put(crdCode, roomTemp);
				  }
				
				}
			}
		}catch(Exception e){
			System.out.println(e);
			ErrorList.add("Error in loadRoomDetails method while loading room type file - " + e);
		}
	}
	
	/**
	 * Reads the unit content CSV. Each line yields at most one brand from fixed columns: 5 for TH,
	 * 6 for FC, 8 for FJ and 9 for TI, with later columns winning, so a line with TH in column 5
	 * and TI in column 9 counts as TI. A new product,brand pair is added once, in first-seen
	 * order. Separately, a line with more than five columns whose column 1 names a listed
	 * attribute is kept with its column 0 code; shorter lines contribute nothing.
	 */
	private void LoadPhoenix2UnitContentDetails() {
		try {

			Scanner scanner = new Scanner(new File(UnitContentFileName));
			String line = null;
			String brand = "";
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				splitarr = line.split(strSplitter, -1);
				brand = "";
				if (splitarr.length > 5 && splitarr[5].equalsIgnoreCase("TH")) {
					brand = splitarr[5];
				}

				if (splitarr.length > 6 && splitarr[6].equalsIgnoreCase("FC")) {
					brand = splitarr[6];
				}

				if (splitarr.length > 8 && splitarr[8].equalsIgnoreCase("FJ")) {
					brand = splitarr[8];
				}

				if (splitarr.length > 9 && splitarr[9].equalsIgnoreCase("TI")) {
					brand = splitarr[9];
				}
				// indexOf scans the whole list, so each line costs time in proportion to the
				// number of pairs already seen.
				if (brand.length() > 0
						&& Phoenix2UnitContentAccomIdList.indexOf(splitarr[0]
								+ "," + brand) == -1) {
					Phoenix2UnitContentAccomIdList
							.add(splitarr[0] + "," + brand);
					brand = "";

				}
				// Attribute names match without regard to case; rows with any other name are
				// dropped.
				if (splitarr.length > 5) {
					if (splitarr[1].equalsIgnoreCase("display_name")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("facility_overview")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("latitude")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("location_information")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("longitude")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("overview")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					}else if (splitarr[1].equalsIgnoreCase("overview_1_new")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					}else if (splitarr[1].equalsIgnoreCase("overview_2_new")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					}else if (splitarr[1].equalsIgnoreCase("rooms_overview")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("usps")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("t_rating")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("longitude")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					} else if (splitarr[1].equalsIgnoreCase("latitude")) {
						Phoenix2UnitContentCodeList.add(splitarr[0]);
						Phoenix2UnitContentList.add(line);
					}
				}

			}
			scanner.close();
		} catch (Exception ex) {
			ErrorList
					.add("Error occured in LoadContentDetails method while loading location content details- "
							+ ex);
		}

	}

	/**
	 * Drives the output. For each product,brand pair it finds the product's content rows and the
	 * room rows keyed by product and promotion code, then calls constructUnitContentString. With
	 * no room row it passes null room values; otherwise it passes only the first room row, because
	 * the loop breaks after one call. Any exception ends the whole loop and is logged.
	 */
	private void UnitContentLookUpFile_v2() {
		String[] splitUnitRoomArray = null;
		String productCode = "";
		String roomCode = "";
		String roomDescription = "";
		String roomBrand = "";
		String unitBrand = "";
		ArrayList<Integer> ProductContentIndexList = new ArrayList<Integer>();
		ArrayList<Integer> tUnitRoomCodeList = null;
		int iUnitRoomCounter = 0;
		String[] splitUnitCodeArr =null;
		int brandIndex = -1;
		
		try {

			for (int iUnitContentCode = 0; iUnitContentCode < Phoenix2UnitContentAccomIdList
					.size(); iUnitContentCode++) {
				 splitUnitCodeArr = Phoenix2UnitContentAccomIdList.get(
						iUnitContentCode).split(strSplitter, -1);
				unitBrand = splitUnitCodeArr[1];
				brandIndex = -1;
				
				// map the unit brand to its room promotion code and brand column
				if (unitBrand .equalsIgnoreCase("TH")) {
					roomBrand = "AUPK";
					brandIndex = 5;

				} else if (unitBrand .equalsIgnoreCase("FC")) {
					roomBrand = "AUPK";
					brandIndex = 6;
					

				} else if (unitBrand .equalsIgnoreCase("FJ")) {
					// For example, the pair U1,FJ searches the room rows for U1,AEPK and reads the
					// brand from content column 8.
					roomBrand = "AEPK";
					brandIndex = 8;

				} else if (unitBrand .equalsIgnoreCase("TI")) {
					roomBrand = "AEPK";
					brandIndex = 9;

				}
				// Only these four brands are ever added to the pair list, so roomBrand is set on
				// each pass even though it is nulled at the end of the previous one.
				if (roomBrand.length() > 0) {
					ProductContentIndexList.clear();
					
					// Each key is compared whole, without regard to case, against the column
					// 1,column 12 key of each room row.
					tUnitRoomCodeList = GetAllIndexes(
							Phoenix2UnitRoomAccomCdList,
							splitUnitCodeArr[0] + "," + roomBrand, 0);

					productCode = splitUnitCodeArr[0];
					if(tUnitRoomCodeList .size() == 0){
						roomCode = null;
						roomDescription = null;
						ProductContentIndexList = GetAllIndexes(
								Phoenix2UnitContentCodeList, productCode, 0);
						constructUnitContentString(ProductContentIndexList,
								productCode, roomCode, roomDescription,
								unitBrand , brandIndex);
					}else{
						ProductContentIndexList = GetAllIndexes(
								Phoenix2UnitContentCodeList, productCode, 0);
						for (iUnitRoomCounter =0;  iUnitRoomCounter<tUnitRoomCodeList
								.size();iUnitRoomCounter ++ ) {
							splitUnitRoomArray = Phoenix2UnitRoomList.get(
									tUnitRoomCodeList.get(iUnitRoomCounter))
									.split(strSplitter, -1);
							// Columns 2 and 3 of the first matching room row are passed on as room
							// code and description.
							roomCode = splitUnitRoomArray[2];
							roomDescription = splitUnitRoomArray[3];
							constructUnitContentString(ProductContentIndexList,
									productCode, roomCode, roomDescription,
									unitBrand, brandIndex);
							 roomCode = null;
							 roomDescription = null;
							 break;
						}
					}
					 productCode = null;
					 roomBrand = null;
					 unitBrand = null;
				}

			}

		} catch (Exception ex) {
			ErrorList
					.add("Error occured in UnitContentLookUpFile method invoke while loading unit content file - "
							+ ex);

		}
	}

	/**
	 * Returns, in ascending order, the positions of entries equal to columnValue without regard to
	 * case, comparing each whole entry. An empty list means there is no match.
	 */
	public ArrayList<Integer> GetAllIndexes(ArrayList<String> dataList,
			String columnValue, int ColIndex) {

		ArrayList<Integer> rDataArray = new ArrayList<Integer>();
		

		try {

			for (int iImageCounter = 0; iImageCounter < dataList.size(); iImageCounter++) {

				if (dataList.get(iImageCounter).equalsIgnoreCase(columnValue)) {
					rDataArray.add(iImageCounter);

				}
			}
		} catch (Exception ex) {
			ErrorList
					.add("Error occured in method invoke whle filtering the data - "
							+ ex);

		}
		return rDataArray;

	}

	/**
	 * Gathers one product's attribute values for the given brand into THValues, then writes lookup
	 * lines. Only rows whose brandColIndex column equals brand contribute, and a later row of the
	 * same attribute overwrites an earlier one. A row too short for brandColIndex throws, which is
	 * logged and ends the call with no output.
	 */
	public void constructUnitContentString(
			ArrayList<Integer> productContentIndexList, String productCode,
			String roomCode, String roomDescription, String brand , int brandColIndex) {
		// Slots of THValues. Unset slots stay null and are written as the text null.
		final int starRatingIndex = 0;
		final int accomNameIndex = 1;
		final int accomOverViewIndex = 2;
		final int longitudeIndex = 3;
		final int latitudeIndex = 4;
		final int locationIndex = 5;
		final int uspsIndex = 6;
		final int facilityOverViewIndex = 7;
		final int THBrandIndex = 8;
		final int accomOverView_1_Index = 9;
		final int accomOverView_2_Index = 10;
		String[] tempArray;
		String[] THValues = new String[11];
		boolean tiRowFound = false;
		try {

			for (int i = 0; i < productContentIndexList.size(); i++) {
				tempArray = Phoenix2UnitContentList.get(
						productContentIndexList.get(i)).split(strSplitter, -1);

				// A TI row of the product makes an FJ record give way below, in any brand order.
				if (tempArray.length > 9 && tempArray[9].trim().equalsIgnoreCase("TI")) {
					tiRowFound = true;
				}

				if (tempArray[brandColIndex].trim()
						.equalsIgnoreCase(brand)) {
					
					// Setting the brand slot marks that at least one row matched, which the null
					// check below relies on.
					THValues[THBrandIndex] = brand;
					
					if (tempArray[1].trim().equalsIgnoreCase("t_rating")) {
						THValues[starRatingIndex] = tempArray[2].trim();

					} else if (tempArray[1].trim().equalsIgnoreCase(
							"display_name")) {
						// For display_name the brand slot takes the value of the passed brand's
						// own column, and this value is what is written and checked below.
						THValues[THBrandIndex] = tempArray[brandColIndex].trim();
						THValues[accomNameIndex] = tempArray[2].trim();

					} else if (tempArray[1].trim()
							.equalsIgnoreCase("overview")) {
						THValues[accomOverViewIndex] = tempArray[2].trim();

					} else if (tempArray[1].trim().equalsIgnoreCase(
							"longitude")) {
						THValues[longitudeIndex] = tempArray[2].trim();

					} else if (tempArray[1].trim().equalsIgnoreCase("latitude")) {
						THValues[latitudeIndex] = tempArray[2].trim();

					} else if (tempArray[1].trim().equalsIgnoreCase(
							"location_information")) {
						THValues[locationIndex] = tempArray[2].trim();

					} else if (tempArray[1].trim().equalsIgnoreCase("usps")) {
						THValues[uspsIndex] = tempArray[2].trim();

					} else if (tempArray[1].trim().equalsIgnoreCase(
							"facility_overview")) {
						THValues[facilityOverViewIndex] = tempArray[2].trim();

					} else if (tempArray[1].trim().equalsIgnoreCase(
					"overview_1_new")) {
						THValues[accomOverView_1_Index] = tempArray[2].trim();

					} else if (tempArray[1].trim().equalsIgnoreCase(
					"overview_2_new")) {
						THValues[accomOverView_2_Index] = tempArray[2].trim();

					}

				}
			}
			
			// When no row matched, the product is reported as unprocessed and nothing is written.
			if (THValues[THBrandIndex] == null)

			{
				
				UnProcessedList
						.add("Could not find Unit Content details for -"
								+ 
								 productCode +","
								+roomCode +","
								+roomDescription +"," 
								+brand);
				return;
			}
			
			// fall back to the alternative overviews when no main overview exists
			if(THValues[accomOverViewIndex] == null){
				if(THValues[accomOverView_1_Index] != null){
					THValues[accomOverViewIndex] =THValues[accomOverView_1_Index];
				}
				else if(THValues[accomOverView_2_Index] != null){
					THValues[accomOverViewIndex] =THValues[accomOverView_2_Index];
				}
				
				
			}
			
			
			// FJ records are written as TI, unless a TI record already exists or a content row of
			// the product carries TI, so that the TI record is written for it in any order
			if (THValues[THBrandIndex].equalsIgnoreCase("FJ")){
				
				// The key is product,TI,room. With roomCode null it becomes, for example,
				// U1,TI,null, which matches a TI record written without rooms.
				int index = UnitContentCodeList.indexOf(productCode
						+ delimiter
						+ "TI"
						+ delimiter
						+ roomCode);
				if(index >= 0 || tiRowFound){
					return;
				}else{
					THValues[THBrandIndex] = "TI";
				}
			}
				// The key is recorded before writing, so a later FJ call for the same product and
				// room sees this record.
				UnitContentCodeList.add(productCode
						+ delimiter
						+ THValues[THBrandIndex]
						+ delimiter
						+ roomCode);
			 // Each call writes one line per room of the product's promotion code, and the lookup
			 // makes one call per unit and brand, with its first room row. roomCode and
			 // roomDescription never reach these output lines; they only key the FJ check and the
			 // unprocessed message.
			 LinkedHashMap<String,LinkedList<String>> tempRoom = roomMap.get(productCode);
			 
			 // These brand comparisons are case-sensitive, so a brand read in lower case, such as
			 // th, selects no room list and takes the null-row branch. FJ never reaches this
			 // point, because it was either skipped or relabelled TI above.
			 String brandCode = THValues[THBrandIndex]; 
			 LinkedList<String> tempList = null;
			  if(tempRoom != null && tempRoom.size()>0){
			  if(brandCode.equals("TH") || brandCode.equals("FC")){
				   tempList = tempRoom.get("AUPK");
			  } 
			  if(brandCode.equals("TI") || brandCode.equals("FJ")){
				   tempList = tempRoom.get("AEPK");
				  }
			  } 
				
				
			 
			 // Writes one line per room record with 15 fields: product, brand, room code, full
			 // title, start date, end date, the eight content values, then the feature types. The
			 // record's title and promotion code are not written.
			 if(tempList != null && tempList.size()>0){
				 Iterator<String> listItr = tempList.iterator();
				 while(listItr.hasNext()){
					 
					 String str = listItr.next();
					 String temp1 = null;
					 if(str.contains("\"")){
						 // strip commas inside the quoted full title so the record splits cleanly,
						 // but keep the original quoted title for the output
						 StringBuffer strBuff = new StringBuffer(str);
						 // For DBL,Double,"Double, sea view",... temp1 is "Double, sea view" with
						 // its quotes, and str becomes DBL,Double,Double sea view,... so the split
						 // yields seven fields.
						 int start = str.indexOf("\"");
						 int end = str.lastIndexOf("\"");
						 String temp = str.substring(start+1,end);
						 temp1 = str.substring(start,end+1);
						 temp = temp.replaceAll(",", "");
						 strBuff.replace(start, end+1, temp);
						 str = strBuff.toString();
						 strBuff = null;
					 }
					 
					 // A plain split is enough here, because the only quoted field has lost its
					 // commas. arrOfStr[6] is the feature types.
					 String[] arrOfStr = str.split(",");
					UnitContentList
					.add(productCode
							+ delimiter
							+ THValues[THBrandIndex]
							+ delimiter 
							+ arrOfStr[0]
							+ delimiter
							+ (temp1!=null?temp1:arrOfStr[2])
							+ delimiter
							+ arrOfStr[3]
							+ delimiter
							+ arrOfStr[4]
							+ delimiter
							+ THValues[starRatingIndex]
							+ delimiter
							+ THValues[accomNameIndex]
							+ delimiter
							+ THValues[accomOverViewIndex]
							+ delimiter
							+ THValues[longitudeIndex]
							+ delimiter
							+ THValues[latitudeIndex]
							+ delimiter
							+ THValues[locationIndex]
							+ delimiter
							+ THValues[uspsIndex]
							+ delimiter
							+ THValues[facilityOverViewIndex]
							+ delimiter
							+ arrOfStr[6]);
				 }
			}
			else{
				
				 // With no room list, the room code, title, both dates and the feature types are
				 // null, which keeps the 15-field layout.
				 UnitContentList.add(productCode
							+ delimiter
							+ THValues[THBrandIndex]
							+ delimiter 
							+ null
							+ delimiter
							+ null
							+ delimiter
							+ null
							+ delimiter
							+ null
							+ delimiter
							+ THValues[starRatingIndex]
							+ delimiter
							+ THValues[accomNameIndex]
							+ delimiter
							+ THValues[accomOverViewIndex]
							+ delimiter
							+ THValues[longitudeIndex]
							+ delimiter
							+ THValues[latitudeIndex]
							+ delimiter
							+ THValues[locationIndex]
							+ delimiter
							+ THValues[uspsIndex]
							+ delimiter
							+ THValues[facilityOverViewIndex]
							+ delimiter
							+ null);
				 }
			
		} catch (Exception ex) {
			// The brand slot may still be null if the failure came before any row matched.
			ErrorList
					.add("Error occurred in constructUnitContentString method while constructing lookup message - For "
							+ productCode
							+ delimiter
							+ THValues[THBrandIndex]
							+ " Exception is " + ex);
		}
	}

	/**
	 * Overwrites fileName with one entry per line, using the platform line separator. I/O errors
	 * are logged to ErrorList, and an error while opening or writing returns false.
	 */
	public boolean writeTextArrayToFile(ArrayList<String> dataArrList,
			String fileName) {
		boolean wroteOK = false;
		BufferedWriter writer = null;

		try {
			String lineSep = System.getProperty("line.separator");

			try {
				writer = new BufferedWriter(new FileWriter(fileName, false));
				String line;
				for (Iterator<String> iter = dataArrList.iterator(); iter
						.hasNext();) {
					line = iter.next();
					writer.write(line + lineSep);

				}
				wroteOK = true;
			} finally {
				// Closing flushes the buffer; without it the last lines might never reach the
				// file.
				if (writer != null)
					writer.close();
			}
		} catch (FileNotFoundException fnf) {
			ErrorList
					.add("File Not foud error occured in method writeTextArrayToFile while writing data into file - "
							+ fileName + " - " + fnf);
		} catch (IOException ioe) {
			ErrorList
					.add("IO error occured in method writeTextArrayToFile while writing data into file - "
							+ fileName + " - " + ioe);
		} finally {
			writer = null;
		}
		return wroteOK;
	}

	/**
	 * Drops every list reference and several paths. Because UnitContentFileName is now null, a
	 * second invoke on this instance logs an error at the first fileExists check and stops.
	 * strSplitter and delimiter are assigned only in their declarations, so they stay null from
	 * here on.
	 */
	void releaseObjects() {
		
		UnitContentFileName = null;
		OutPutFile = null;
		Phoenix2UnitContentList = null;
		Phoenix2UnitRoomList = null;
		ErrorList = null;
		strSplitter = null;
		delimiter = null;
		UnitContentCodeList = null;
		UnitContentList =null;
		 UnitContentCodeList = null;
		 Phoenix2UnitContentCodeList = null;
		 UnProcessedList = null;
		 UnprocessFileName = null;
		Phoenix2UnitContentAccomIdList = null;
		Phoenix2UnitRoomAccomCdList = null;
		roomMap = null;
		// This only requests a collection from the JVM; the collection is not guaranteed to
		// happen.
		System.gc();
	}

}
