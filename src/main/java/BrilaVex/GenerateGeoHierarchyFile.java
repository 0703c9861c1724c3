/*
 * Builds a comma-separated geographic hierarchy file for accommodation unit rows. It joins a units
 * file with a country lookup file, a locations file, a unit-content file and a built-in time zone
 * table. invoke drives the run: it checks the inputs exist, loads each file into instance lists,
 * walks parent codes in the locations list to fill region, destination and resort for each unit
 * row, and writes the results. Rows left unplaced are retried against a second locations file, and
 * those with a known country are then written with country-level data only. All methods share the
 * instance lists, so they depend on Initialize and on invoke's call order, and problems are
 * gathered in ErrorList rather than thrown.
 */
package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class GenerateGeoHierarchyFile {
	//Input Files
	protected String Phoenix2LocationsFileName="";
	/**
	 * Second locations file, loaded only by BuildUnprocessedGeoHierarchyLookUp for rows the first
	 * pass could not place. No accessor in this class sets it, so, being protected, it has to be
	 * assigned from the package or a subclass before invoke, which stops when this file is
	 * missing.
	 */
	protected String Phoenix2THSprocketFileName="";
	protected String Phoenix2UnitFileName="";
	protected String Phoenix2UnitsContentFileName ="";
	/**
	 * Column 0 of this file is matched against column 4 of each unit row. invoke does not check
	 * that it exists; if it cannot be read, LoadCountryLookup logs an error and leaves both
	 * country lists empty, so every non-TMC unit row then goes to unprocessedDataList.
	 */
	protected String CountryLookUpFileName="";
	//Output Files
	protected String OutFileName="";
	protected String ErrorFile ="";
	/**
	 * invoke writes this file twice: first it overwrites it with unprocessedDataList, then it
	 * appends the missing region and destination messages.
	 */
	protected String UnprocessedDataFile="";
	
	@SuppressWarnings("static-access")
	public String getLocationsFileName() {
		return this.Phoenix2LocationsFileName;
	}
	@SuppressWarnings("static-access")
	public void setLocationsFileName(String val) {
		this.Phoenix2LocationsFileName=val;
	}
	@SuppressWarnings("static-access")
	public String getUnitsFileName() {
		return this.Phoenix2UnitFileName;
	}
	@SuppressWarnings("static-access")
	public void setUnitsFileName(String val) {
		this.Phoenix2UnitFileName=val;
	}
	
	@SuppressWarnings("static-access")
	public String getUnitsContentFileName() {
		return this.Phoenix2UnitsContentFileName;
	}
	@SuppressWarnings("static-access")
	public void setUnitsContentFileName(String val) {
		this.Phoenix2UnitsContentFileName=val;
	}	
	
	@SuppressWarnings("static-access")
	public String getGeohierarchyOutFileName() {
		return this.OutFileName;
	}
	@SuppressWarnings("static-access")
	public void setGeohierarchyOutFileName(String val) {
		this.OutFileName=val;
	}
	
	@SuppressWarnings("static-access")
	public String geterrorFileName() {
		return this.ErrorFile;
	}
	@SuppressWarnings("static-access")
	public void seterrorFileName(String val) {
		this.ErrorFile=val;
	}

	/**
	 * Regex that splits on commas outside double quotes: a comma counts only when an even number
	 * of quote characters follows it up to the line end. For 7,"Paphos, West",RESORT it yields 7,
	 * "Paphos, West" with its quotes kept, and RESORT. Callers pass limit -1 so trailing empty
	 * fields survive and column positions stay fixed: a,b, gives three fields.
	 */
	String strSplitter=",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	String seperator=",";
	String RegionCode="";
	String RegionName="";
	String CountryName="";
	String CountryCode="";
	String ContinentName="";
	//to read locations file
	String cContinent = "CONTINENT";String cCountry = "COUNTRY";
	/**
	 * Compared case-insensitively with column 3 of a locations row to decide which hierarchy level
	 * that row is.
	 */
	String cDestination = "DESTINATION";String cDestinationPort = "DESTINATION | PORT OF CALL";
	String cResort = "RESORT";String cResortPort = "RESORT | PORT OF CALL";
	String cRegion = "REGION";String cRegionPort = "REGION | PORT OF CALL";
	String cPortOfCall = "Port of Call";String cPortArea="Port Area";
	
	/**
	 * Collects error text from every step instead of throwing; it must exist before fileExists
	 * runs, so invoke creates it first.
	 */
	ArrayList<String>ErrorList=null;
	ArrayList<String>Phoenix2UnitsList=null;
	ArrayList<String>Phoenix2UnitContentList=null;
	/**
	 * Index-aligned pair: entry i of PhoenixLocationsCodeList is column 1 of raw row i in
	 * PhoenixLocationsList, so indexOf on a code gives the position of its full row.
	 */
	ArrayList<String>PhoenixLocationsList=null;  
	ArrayList<String>PhoenixLocationsCodeList=null; 
	ArrayList<String>GeoHeirarchyList=null;
	/**
	 * Same pairing for the country file: CountryLookUpCodeList holds column 0 of the raw row at
	 * the same index in CountryLookupList.
	 */
	ArrayList<String>CountryLookupList=null;
	ArrayList<String>CountryLookUpCodeList=null;
	/**
	 * Unit rows the builder could not place; it is cleared at the start of each
	 * BuildGeoHierarchyLookUpFile call.
	 */
	ArrayList<String>unprocessedDataList=null;
	ArrayList<String>unableToPolupateRegionDestinationList=null;
	ArrayList<String>TimeZoneList=null;

	/**
	 * Runs the job once, in a fixed order. Initialize must come before the loaders because they
	 * add to the lists it creates. The locations lists must be loaded before the first build.
	 * BuildUnprocessedGeoHierarchyLookUp replaces those lists, so it has to follow the first pass.
	 * The finally block writes the error file and releases data after an early return as well as
	 * after an exception.
	 */
	@SuppressWarnings("static-access")
	void invoke(){
		ErrorList=new ArrayList<String>();
		try{
			// Each check returns at once on a missing file, so only the first missing input is
			// reported; the finally still writes that message out.
			if (!this.fileExists(this.Phoenix2LocationsFileName)){
				return;
			}
			if (!this.fileExists(this.Phoenix2UnitFileName)){
				return;
			}
			if (!this.fileExists(this.Phoenix2UnitsContentFileName)){
				return;
			}
			if (!this.fileExists(this.Phoenix2THSprocketFileName)){
				return;
			}
			Initialize();
			LoadPhoenix2Units(this.Phoenix2UnitFileName);
			LoadPhoenix2Locations(this.Phoenix2LocationsFileName);
			LoadPhoenix2UnitContent();
			LoadCountryLookup();
			LoadTimeZoneList();
			// First pass over the units file: it fills GeoHeirarchyList and leaves rows it could
			// not place in unprocessedDataList for the retry below.
			BuildGeoHierarchyLookUpFile(Phoenix2UnitsList);
			BuildUnprocessedGeoHierarchyLookUp();
			writeTextArrayToFile(GeoHeirarchyList,this.OutFileName,false);
			// The unprocessed file is overwritten first and the region and destination messages
			// are appended after it, so both land in one file in that order.
			writeTextArrayToFile(unprocessedDataList,this.UnprocessedDataFile,false);
			writeTextArrayToFile(unableToPolupateRegionDestinationList,this.UnprocessedDataFile,true);
		}
		catch (Exception ex){
			// The rethrow compiles without a throws clause because the try body throws no checked
			// exceptions; only runtime exceptions reach here, and they propagate after the finally
			// has run.
			throw ex;
		}
		finally{
			// Written last so that failures logged while writing the other outputs are included.
			writeTextArrayToFile(ErrorList,this.ErrorFile,false);
			releaseData();
		}
	}
	/**
	 * Creates fresh lists for one run; the fields start as null, so the loaders and builders
	 * depend on this call.
	 */
	void Initialize(){
		this.Phoenix2UnitsList= new ArrayList<String>();
		this.Phoenix2UnitContentList= new ArrayList<String>();
		this.PhoenixLocationsList = new ArrayList<String>(); 
		this.PhoenixLocationsCodeList= new ArrayList<String>();
		this.GeoHeirarchyList=new ArrayList<String>();
		this.GeoHeirarchyList=new ArrayList<String>();
		this.CountryLookUpCodeList=new ArrayList<String>();
		this.CountryLookupList=new ArrayList<String>();
		this.unprocessedDataList= new ArrayList<String>();
		this.unableToPolupateRegionDestinationList= new ArrayList<String>();
		this.TimeZoneList=new ArrayList<String>();
	}
	/**
	 * Returns true only when the path exists. Otherwise, including when the File constructor
	 * throws on a null name, it records a message in ErrorList and returns false, so ErrorList
	 * must already be set.
	 */
	boolean fileExists(String fileName){
		File objFile=null;
		try{
			objFile=new File(fileName);
			if (objFile.exists()==true){
				return true;
			}
			else{
				ErrorList.add("Error in  'fileExists' method counld not find "+fileName+" file.");
				return false;
			}
		}
		catch (Exception ex){
			ErrorList.add("Error in 'fileExists' method counld not find "+fileName+" file -"+ex);
			return false;
		}
		finally{
			objFile=null;
		}
	}
	/**
	 * Second pass for unplaced rows. It returns at once when the first pass placed everything.
	 * Otherwise it swaps in the second locations file, runs the normal builder over the leftover
	 * rows, and then writes country-only rows for what is still unplaced.
	 */
	void BuildUnprocessedGeoHierarchyLookUp(){
		if(this.unprocessedDataList.size()==0){
			return;
		}
		LoadPhoenix2Locations(this.Phoenix2THSprocketFileName);
		// A copy is needed because BuildGeoHierarchyLookUpFile clears unprocessedDataList before
		// iterating; passing the list itself would empty its own input.
		ArrayList<String>tUnitList=new ArrayList<String>(this.unprocessedDataList);
		BuildGeoHierarchyLookUpFile(tUnitList);
		BuildGeoLookUpFileForUnprocessedData();
	}
	
	/**
	 * Replaces the contents of both location lists with the given file. A row with fewer than two
	 * fields throws on splitArr[1]; the catch logs it and loading stops, with that row already in
	 * PhoenixLocationsList but without its code.
	 */
	void LoadPhoenix2Locations(String fileName){
		String line=null;
		this.PhoenixLocationsList.clear();
		this.PhoenixLocationsCodeList.clear();
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File(fileName));
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				this.PhoenixLocationsList.add(line);
				String[] splitArr=line.split(strSplitter,-1);
				this.PhoenixLocationsCodeList.add(splitArr[1]);				
			}
			scanner.close();			
		}
		catch(Exception ex){
			this.ErrorList.add("Error occured in LoadLocations method while redeaing - "+this.Phoenix2LocationsFileName+ex);
		}
		finally{
			if(scanner!=null) scanner.close();
		}
	}
	
	/**
	 * Reads each line of the units file, unsplit, into Phoenix2UnitsList after clearing it; the
	 * builder splits them later. On a read error the lines read so far are kept and a message is
	 * logged.
	 */
	private void LoadPhoenix2Units(String tUnitsFileName){
		Scanner scanner = null;
		String line=null;
		try {
			this.Phoenix2UnitsList.clear();
			scanner = new Scanner(new File(tUnitsFileName));
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				this.Phoenix2UnitsList.add(line);
			}
			scanner.close();
			scanner=null;
			line=null;
		}
		catch(Exception ex){
			this.ErrorList.add("Error occured in LoadUnit method while redeaing - "+tUnitsFileName+ex);
		}
		finally{
			scanner=null;
			line=null;
		}
    }
	/**
	 * Appends each raw row and its column 0 to the two country lists without clearing them,
	 * relying on Initialize for a fresh start. A row without a comma still yields column 0, the
	 * whole line.
	 */
	private void LoadCountryLookup(){
		Scanner scanner = null;
		String line=null;
		try {
			
			scanner = new Scanner(new File(this.CountryLookUpFileName));
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				this.CountryLookupList.add(line);
				String[] cLookUpSplit = line.split(strSplitter,-1);
				this.CountryLookUpCodeList.add(cLookUpSplit[0]);
			}
			scanner.close();
			scanner=null;
			line=null;
		}
		catch(Exception ex){
			this.ErrorList.add("Error occured in LoadUnit method while redeaing - "+this.CountryLookUpFileName+ex);
		}
		finally{
			scanner=null;
			line=null;
		}
    }
	/**
	 * Keeps rows whose column 1 is display_name, ignoring case. Lines without that text are
	 * dropped before any split. The return value is the same instance field that it fills, so
	 * invoke can ignore it.
	 */
	private ArrayList<String> LoadPhoenix2UnitContent(){
		//gets the unitcode from unit records which has artribute display_name
		Scanner scanner=null;String line=null;
		String processedProductId="";
		try {
			 scanner = new Scanner(new File(this.Phoenix2UnitsContentFileName));
			    while (scanner.hasNextLine()) {
			      line = scanner.nextLine();
			      if (line.contains("display_name")){
			    	  String[] artributes=line.split(strSplitter);
			    	  // The dedupe compares only with the last kept id: U1, U1, U2 keeps U1 once
			    	  // and U2, while U1, U2, U1 keeps U1 twice. The later display-name lookup
			    	  // takes the first match.
			    	  if (artributes[1].equalsIgnoreCase("display_name")){
			    		  //we want only one display_name for one unitcode ( in article file there are more than one display_name exists for one UnitCode
			    		  if(!artributes[0].equalsIgnoreCase(processedProductId)){
			    			  this.Phoenix2UnitContentList.add(line);
			    			  processedProductId=artributes[0];
			    		  }			    			  
			    	  }			    		  
			      }
			    }
			   scanner.close();
			   line=null;
			   scanner=null;
		} catch (Exception ex) {
			this.ErrorList.add("Error in LoadUnitContent method while loading Unit Content file - "+ this.Phoenix2UnitsContentFileName+" - "+ex);
		}
		finally{
			line=null;
			if(scanner!=null) scanner.close();
			scanner=null;
		}
		return this.Phoenix2UnitContentList;
	}
	/**
	 * Turns each unit row into one output row. It uses these unit columns: 0 id, 2 and 3 location
	 * codes, 4 country code, 5 tour operator, and 6, 7, 9 and 10 flag codes. The country is found
	 * first, then the location code is resolved in the locations list and its parent chain walked
	 * up to a region. Any exception stops processing of the remaining rows, logs a message and
	 * keeps the rows already added.
	 */
	public void BuildGeoHierarchyLookUpFile(ArrayList<String>tPhoenix2UnitList) {
		//unit file columns looked up in the locations list (first choice, then fallback)
		int locationCodeIndex=2;int fallbackLocationCodeIndex=3;
		//locations file columns
		int indexCode=1;int indexName=2;int indexType=3;int indexParent=4;
		int firstChoiceIndex=6;int thomsonIndex=7;int falconIndex=9;int thomsonIrelandIndex=10;
		String thomsonFlag="No";String fcFlag="No";String falconFlag="No";String ThomsonIreland="No";
		String resortCode="";String resortName="";String destinationCode="";String destinationName="";
		String regionCode="";String regionName="";String displayName="";
		String[] countryLookUpArray=null;
		String timeZoneValue="";
		try{
			this.unprocessedDataList.clear();
			for (int iCounter = 0; iCounter < tPhoenix2UnitList.size(); iCounter++){
				String[] UnitListSplilt = tPhoenix2UnitList.get(iCounter).split(strSplitter,-1);	
				// TMC rows are dropped without being recorded anywhere; the else near the end of
				// the loop belongs to the location index check below, not to this test.
				if(!UnitListSplilt[5].trim().equalsIgnoreCase("TMC")){
					//lookup country in countrylookup list for the record
				countryLookUpArray=null;
				// With no country match the row is parked in unprocessedDataList and its location
				// is never looked up.
				int indexCounryLookUp=this.CountryLookUpCodeList.indexOf(UnitListSplilt[4]);
				if (indexCounryLookUp>-1){
					countryLookUpArray=this.CountryLookupList.get(indexCounryLookUp).split(strSplitter,-1);
				}	
				if(countryLookUpArray==null){
					this.unprocessedDataList.add(tPhoenix2UnitList.get(iCounter));
					continue;
				}
				// Example: if column 2 holds D9 and no location has that code, column 3, say R4,
				// is tried; if neither is found the row goes to unprocessedDataList through the
				// final else.
				int index=this.PhoenixLocationsCodeList.indexOf(UnitListSplilt[locationCodeIndex]); 
				if (index==-1){
					//if Destination code is missing from unit list getting by Resortcode
					index = this.PhoenixLocationsCodeList.indexOf(UnitListSplilt[fallbackLocationCodeIndex]);
				}
				if (index!=-1){
					String[] PhoenixLocationSplit=this.PhoenixLocationsList.get(index).split(strSplitter,-1);
					// The type of the matched row decides how far up the chain to walk. A
					// destination walks to its region; a resort walks to its destination and then
					// its region; a region row is used as is. A Port of Call row passes the outer
					// test but matches neither inner branch, so it sets no level.
					String DDRType=PhoenixLocationSplit[indexType];
					//RESORT DETAILS
					if (DDRType.equalsIgnoreCase(cDestination) || DDRType.equalsIgnoreCase(cDestinationPort) || DDRType.equalsIgnoreCase(cResort) || 
						DDRType.equalsIgnoreCase(cResortPort) || DDRType.equalsIgnoreCase(cPortOfCall)) {	        	
			        	if(DDRType.equalsIgnoreCase(cDestination) || DDRType.equalsIgnoreCase(cDestinationPort)){
			        		//RESION DETAILS
			        		destinationCode=PhoenixLocationSplit[indexCode];
			        		destinationName=PhoenixLocationSplit[indexName];
			        		// Only a parent of type REGION fills the region; any other parent type
			        		// leaves it empty, and the gap is logged. When the parent code is not
			        		// found, nothing is logged.
			        		int parentRegionIndex=this.PhoenixLocationsCodeList.indexOf(PhoenixLocationSplit[indexParent]);
			        		if (parentRegionIndex>-1){
			            		String[]PhoenixLocationRegionRecordSplit=this.PhoenixLocationsList.get(parentRegionIndex).split(strSplitter,-1);
			            		if (PhoenixLocationRegionRecordSplit[indexType].equalsIgnoreCase(cRegion)){
			            			regionCode=PhoenixLocationRegionRecordSplit[indexCode];
			            			regionName=PhoenixLocationRegionRecordSplit[indexName];
			            			PhoenixLocationRegionRecordSplit=null;
			            		}
			            		else if (PhoenixLocationRegionRecordSplit[indexType].equalsIgnoreCase(cCountry)){
			            		}
			            		if(regionCode.length()==0){
			            			this.unableToPolupateRegionDestinationList.add("Region details could not be found for this AccomId - "+UnitListSplilt[0]+" in "+this.Phoenix2LocationsFileName+" #### "+this.PhoenixLocationsList.get(index));
			            		}
			            	}
			        	}//RESION DETAILS End in Destination Case
			        	// Trace: resort R1 has parent D1 of type DESTINATION, whose parent G1 is
			        	// REGION, giving region G1, destination D1 and resort R1. If R1's parent
			        	// is a REGION or Port Area row, the region is filled, the destination
			        	// stays empty and that gap is logged.
			        	if(DDRType.equalsIgnoreCase(this.cResort) || DDRType.equalsIgnoreCase(this.cResortPort)){
			        		resortCode=PhoenixLocationSplit[indexCode];
			        		resortName=PhoenixLocationSplit[indexName];
			        		//DESTINATION
			        		int parentDestinationIndex=this.PhoenixLocationsCodeList.indexOf(PhoenixLocationSplit[indexParent]);
			        		if (parentDestinationIndex>-1){
			        			String[] PhoenixLocationDestinationRecordSplit=this.PhoenixLocationsList.get(parentDestinationIndex).split(strSplitter,-1);
			        			if (PhoenixLocationDestinationRecordSplit[indexType].equalsIgnoreCase(cDestination) || PhoenixLocationDestinationRecordSplit[indexType].equalsIgnoreCase(cDestinationPort)){
			        				destinationCode=PhoenixLocationDestinationRecordSplit[indexCode];
			        				destinationName=PhoenixLocationDestinationRecordSplit[indexName];
			        				int tRegionIndex=this.PhoenixLocationsCodeList.indexOf(PhoenixLocationDestinationRecordSplit[indexParent]);
		        					if (tRegionIndex>-1){
		    							String[] tLocationRegionRecordSplit=this.PhoenixLocationsList.get(tRegionIndex).split(strSplitter,-1);
		    							if(tLocationRegionRecordSplit[indexType].equalsIgnoreCase(cRegion) || tLocationRegionRecordSplit[indexType].equalsIgnoreCase(cPortArea)){
		    								regionCode=tLocationRegionRecordSplit[indexCode];
		    								regionName=tLocationRegionRecordSplit[indexName];
		    							}
		    						}
			        			}//Destination Details Ends
			        			else if(PhoenixLocationDestinationRecordSplit[indexType].equalsIgnoreCase(this.cRegion) || PhoenixLocationDestinationRecordSplit[indexType].equalsIgnoreCase(this.cPortArea)){
			        				regionCode=PhoenixLocationDestinationRecordSplit[indexCode];
			        				regionName=PhoenixLocationDestinationRecordSplit[indexName];
			        			}
			        			else if(PhoenixLocationDestinationRecordSplit[indexType].equalsIgnoreCase(this.cCountry)){
			        				//For cruise lines the resort parent is a country
			        			}
			        			// These checks run only when the resort's parent code was found; a
			        			// resort with an unknown parent gets no message.
			        			if(destinationCode.length()==0){
				        			this.unableToPolupateRegionDestinationList.add("Destination details could not be found for this AccomId - "+UnitListSplilt[0]+" in "+this.Phoenix2LocationsFileName+" #### "+this.PhoenixLocationsList.get(index));
				        		}
				        		if(regionCode.length()==0){
				        			this.unableToPolupateRegionDestinationList.add("Region details could not be found for this AccomId - "+UnitListSplilt[0]+" in "+this.Phoenix2LocationsFileName+" #### "+this.PhoenixLocationsList.get(index));
				        		}
		        			}//ResortParentLevel
			        	}//RESORT DETAILS ENDS
					}//RESOT DETAILS ENDS 
					// A unit that points straight at a region row fills only the region columns.
					if (DDRType.equalsIgnoreCase(this.cRegion)){
						regionCode=PhoenixLocationSplit[indexCode];
						regionName=PhoenixLocationSplit[indexName];
					}
					//Setting Thomson,FC,Falcon,ThomsonIE flags to "Yes" if the record has the tour operator code at that position. Shorter records don't reach those positions, so the flag stays "No". TH is at 8th possition of the tour operator details
					 if ((UnitListSplilt.length > thomsonIndex) && UnitListSplilt[thomsonIndex].equalsIgnoreCase("TH")) {
					            	thomsonFlag="Yes";
					 }if ((UnitListSplilt.length > firstChoiceIndex) && UnitListSplilt[firstChoiceIndex].equalsIgnoreCase("FC")) {
					            	fcFlag="Yes";
				     }if ((UnitListSplilt.length > falconIndex) && UnitListSplilt[falconIndex].equalsIgnoreCase("FJ")) {
					            	falconFlag="Yes";
				     }if ((UnitListSplilt.length > thomsonIrelandIndex) && UnitListSplilt[thomsonIrelandIndex].equalsIgnoreCase("TI")) {
					            	ThomsonIreland="Yes";
				     }
					 //getting die display name from unit content display_name = resort code and name = property display name
					 for (int iCount=0;iCount<this.Phoenix2UnitContentList.size();iCount++){
				    	 // contains is just a prefilter on the raw line; the exact column 0
				    	 // comparison then rejects partial hits, so unit 12 is not matched by a
				    	 // line for unit 123.
				    	 if (this.Phoenix2UnitContentList.get(iCount).contains(UnitListSplilt[0])){
				    		 String[] contentSplit=this.Phoenix2UnitContentList.get(iCount).split(strSplitter,-1);
				    		 if (contentSplit[0].equalsIgnoreCase(UnitListSplilt[0])){
				    			 displayName=contentSplit[2].trim();
				    			 contentSplit=null;
				    			 break;
				    		 }
				    	 }
				     }
					 // Column 1 of the country row serves as the country name that the time zone
					 // table is keyed by.
					 timeZoneValue=getTimeZone(countryLookUpArray[1],regionName,destinationName);
					// 17 columns: country row columns 3, 0 and 1, region code and name,
					// destination code and name, resort code and name, tour operator, unit id, the
					// FC, TH, FJ and TI flags, display name and time zone. Values are joined as
					// they are, without quoting.
					this.GeoHeirarchyList.add(countryLookUpArray[3]+this.seperator+
							 countryLookUpArray[0]+this.seperator+
							 countryLookUpArray[1]+this.seperator+
							 regionCode+this.seperator+
							 regionName+this.seperator+
							 destinationCode+this.seperator+							 
							 destinationName+this.seperator+
							 resortCode+this.seperator+
							 resortName+this.seperator+
							 UnitListSplilt[5]+this.seperator+//Touroperator
							 UnitListSplilt[0]+this.seperator+
							 fcFlag+this.seperator+
							 thomsonFlag+this.seperator+
							 falconFlag+this.seperator+
							 ThomsonIreland+this.seperator+
							 displayName+this.seperator+
							 timeZoneValue
						);	
					// Reset after each written row so the next unit starts with empty levels and
					// No flags. The continue and the else paths set nothing, so they need no
					// reset.
					thomsonFlag="No";fcFlag="No";falconFlag="No";ThomsonIreland="No";resortCode="";resortName="";destinationCode="";destinationName="";
					regionCode="";regionName="";displayName="";	timeZoneValue="";
				}else {
				this.unprocessedDataList.add(tPhoenix2UnitList.get(iCounter));
				}
			  }
			}
		}
		catch(Exception ex){
			System.out.println(ex.getMessage());
			this.ErrorList.add("Eerror in BuildGeoLookUpFile method building GeoHierarchy file -"+ex);
		}
		finally{
			thomsonFlag=null;fcFlag=null;falconFlag=null;ThomsonIreland=null;
			resortCode=null;resortName=null;destinationCode=null;destinationName=null;
			regionCode=null;regionName=null;displayName=null;countryLookUpArray=null;
		}
	}
	
	/**
	 * Writes a row for each leftover unit that has a country match, with country columns, flags,
	 * display name and time zone. Region, destination and resort stay empty because nothing here
	 * assigns them. TMC rows and rows without a country are skipped and not kept. It iterates
	 * unprocessedDataList directly, and nothing in the loop adds to it.
	 */
	public void BuildGeoLookUpFileForUnprocessedData() {
		int firstChoiceIndex=6;int thomsonIndex=7;int falconIndex=9;int thomsonIrelandIndex=10;
		String thomsonFlag="No";String fcFlag="No";String falconFlag="No";String ThomsonIreland="No";
				String resortCode="";String resortName="";String destinationCode="";String destinationName="";
		String regionCode="";String regionName="";String displayName="";
		String[] countryLookUpArray=null;
		String timeZoneValue=null;
		try{
			for (int iCounter = 0; iCounter <this.unprocessedDataList.size(); iCounter++){
				String[] UnitListSplilt = this.unprocessedDataList.get(iCounter).split(strSplitter,-1);	
				if(!UnitListSplilt[5].trim().equalsIgnoreCase("TMC")){
					//lookup country in countrylookup list for the record
				countryLookUpArray=null;
				int indexCounryLookUp=this.CountryLookUpCodeList.indexOf(UnitListSplilt[4]);
				if (indexCounryLookUp>-1){
					countryLookUpArray=this.CountryLookupList.get(indexCounryLookUp).split(strSplitter,-1);
				}					
				if(countryLookUpArray==null){
					continue;
				}
				if ((UnitListSplilt.length > thomsonIndex) && UnitListSplilt[thomsonIndex].equalsIgnoreCase("TH")) {
	            	thomsonFlag="Yes";
				}if ((UnitListSplilt.length > firstChoiceIndex) && UnitListSplilt[firstChoiceIndex].equalsIgnoreCase("FC")) {
	            	fcFlag="Yes";
		     }if ((UnitListSplilt.length > falconIndex) && UnitListSplilt[falconIndex].equalsIgnoreCase("FJ")) {
	            	falconFlag="Yes";
		     }
		if ((UnitListSplilt.length > thomsonIrelandIndex) && UnitListSplilt[thomsonIrelandIndex].equalsIgnoreCase("TI")) {
     	ThomsonIreland="Yes";
}
				//getting die display name from unit content display_name = resort code and name = property display name
				 for (int iCount=0;iCount<this.Phoenix2UnitContentList.size();iCount++){
			    	 if (this.Phoenix2UnitContentList.get(iCount).contains(UnitListSplilt[0])){
			    		 String[] contentSplit=this.Phoenix2UnitContentList.get(iCount).split(strSplitter,-1);
			    		 if (contentSplit[0].equalsIgnoreCase(UnitListSplilt[0])){
			    			 displayName=contentSplit[2].trim();
			    			 contentSplit=null;
			    			 break;
			    		 }
			    	 }
			     }
				 // With regionName and destinationName empty, a United States Of America row gets
				 // an empty time zone, while other countries in the table resolve by country
				 // alone.
				 timeZoneValue=getTimeZone(countryLookUpArray[1],regionName,destinationName);
				this.GeoHeirarchyList.add(countryLookUpArray[3]+this.seperator+
						 countryLookUpArray[0]+this.seperator+
						 countryLookUpArray[1]+this.seperator+
						 regionCode+this.seperator+
						 regionName+this.seperator+
						 resortCode+this.seperator+
						 resortName+this.seperator+
						 destinationCode+this.seperator+							 
						 destinationName+this.seperator+
						 UnitListSplilt[5]+this.seperator+//Touroperator
						 UnitListSplilt[0]+this.seperator+
						 fcFlag+this.seperator+
						 thomsonFlag+this.seperator+
						 falconFlag+this.seperator+
						 ThomsonIreland+this.seperator+
						 displayName+this.seperator+
						 timeZoneValue
					);
							thomsonFlag="No";fcFlag="No";falconFlag="No";ThomsonIreland="No";destinationCode="";destinationName="";
							regionCode="";regionName="";displayName="";timeZoneValue=null;
				}
			  }//for
		}
		catch(Exception ex){
			this.ErrorList.add("Eerror in BuildGeoLookUpFile method building GeoHierarchy file -"+ex);
		}
		finally{
			thomsonFlag=null;fcFlag=null;falconFlag=null;ThomsonIreland=null;
			destinationCode=null;destinationName=null;
			regionCode=null;regionName=null;displayName=null;countryLookUpArray=null;
			// Cleared in finally whether or not the loop finished.
			this.unprocessedDataList.clear();
		}
	}
	/**
	 * Writes each entry followed by the platform line separator, overwriting or appending per the
	 * flag. It returns true once all lines are written; open or write failures are logged to
	 * ErrorList and give false. FileNotFoundException has to be caught before IOException, its
	 * superclass, or the code would not compile. A null list throws NullPointerException, which is
	 * not caught.
	 */
	public boolean writeTextArrayToFile(ArrayList<String> dataArrList, String fileName, boolean append) {
		boolean wroteOK = false;
		BufferedWriter writer = null;
		try {
		    String lineSep = System.getProperty("line.separator");
		    try {
		        writer = new BufferedWriter(new FileWriter(fileName, append));
		        for (String line: dataArrList) {
		            writer.write(line+lineSep);
		        }
		        wroteOK = true;
		    } finally {
		        if (writer != null) writer.close();
		    }
		} catch (FileNotFoundException fnf) {
		    // couldn't find the file
		    this.ErrorList.add("File Not foud error occured in method writeTextArrayToFile while writing data into file - "+fileName+" "+fnf);
		} catch (IOException ioe) {
		    this.ErrorList.add("IO error occured in method writeTextArrayToFile while writing data into file - "+fileName+" "+ioe);
		}
		finally{
			writer =null;
		}
		return wroteOK;
	}//function ends
	/**
	 * Scans TimeZoneList in order and returns the first match, or an empty string when none
	 * matches. For most countries, column 0 equal to the country, ignoring case, is enough: Spain
	 * gives Europe/Madrid. For United States Of America the row must also match the region, or the
	 * destination when the region is empty. Region Florida gives America/New_York; an empty region
	 * with destination Las Vegas gives America/Los_Angeles; region Texas gives an empty string
	 * because the destination is then not tried.
	 */
	private String getTimeZone(String countryName,String regionName,String destinationName){
		String timeZoneValue="";
		for (int iCount=0;iCount<this.TimeZoneList.size();iCount++){
       	 // Example: Dominica also hits the Dominican Republic row here, and the column 0
       	 // comparison rejects it until the Dominica row is reached.
       	 if (this.TimeZoneList.get(iCount).contains(countryName)){
       		 String[] timeZoneSplit=this.TimeZoneList.get(iCount).split(strSplitter,-1);
       		 if (timeZoneSplit[0].equalsIgnoreCase(countryName)){
       			 if (!timeZoneSplit[0].equalsIgnoreCase("United States Of America")){
       				timeZoneValue=timeZoneSplit[1].trim();
       				timeZoneSplit=null;
           			return timeZoneValue;
       			 }
       			 else {
       				 if (!"".equals(regionName)){
       					 if ((timeZoneSplit[1].equalsIgnoreCase(regionName)) && (timeZoneSplit.length>2)){
           					 timeZoneValue=timeZoneSplit[2].trim();
           					 timeZoneSplit=null;
           					return timeZoneValue;
       				 }
       				 }
       				 else if (!"".equals(destinationName)){
       					 if ((timeZoneSplit[1].equalsIgnoreCase(destinationName)) && (timeZoneSplit.length>2)){
      					 timeZoneValue=timeZoneSplit[2].trim();
      					 timeZoneSplit=null;
      					return timeZoneValue;
       				 }
       				 }
       				 
       			 }
       			
       		 }
       	 }
        }
		return timeZoneValue;
	}
	/**
	 * Adds a fixed country-to-time-zone table without clearing the list first. The United States
	 * Of America rows are the only ones with three fields, so getTimeZone reads column 2 only for
	 * them.
	 */
	void LoadTimeZoneList(){
		//entries are country,timezone; for countries with more than one timezone they are country,region or destination,timezone
		this.TimeZoneList.add("Portugal,Europe/Lisbon");this.TimeZoneList.add("Greece,Europe/Athens");
		this.TimeZoneList.add("Iceland,Atlantic/Reykjavik");this.TimeZoneList.add("Austria,Europe/Vienna");
		this.TimeZoneList.add("Spain,Europe/Madrid");this.TimeZoneList.add("Cyprus,Asia/Nicosia");
		this.TimeZoneList.add("Malta,Europe/Malta");this.TimeZoneList.add("Tunisia,Africa/Tunis");
		this.TimeZoneList.add("Italy,Europe/Rome");this.TimeZoneList.add("United States Of America,New york,America/New_York");
		this.TimeZoneList.add("United States Of America,Florida,America/New_York");this.TimeZoneList.add("United States Of America,Las Vegas,America/Los_Angeles");
		this.TimeZoneList.add("United States Of America,Los Angeles,America/Los_Angeles");this.TimeZoneList.add("Barbados,America/Barbados");
		this.TimeZoneList.add("Switzerland,Europe/Zurich");this.TimeZoneList.add("Jamaica,America/Jamaica");
		this.TimeZoneList.add("India,Asia/Kolkata");this.TimeZoneList.add("St Lucia,America/St_Lucia");
		this.TimeZoneList.add("Turkey,Europe/Istanbul");this.TimeZoneList.add("Mexico,America/Mexico_City");
		this.TimeZoneList.add("Sri Lanka,Asia/Colombo");this.TimeZoneList.add("Dominican Republic,America/Santo_Domingo");
		this.TimeZoneList.add("Slovenia,Europe/Ljubljana");this.TimeZoneList.add("Thailand,Asia/Bangkok");
		this.TimeZoneList.add("Maldives,Indian/Maldives");this.TimeZoneList.add("Cuba,America/Havana");
		this.TimeZoneList.add("Croatia,Europe/Zagreb");this.TimeZoneList.add("Poland,Europe/Warsaw");
		this.TimeZoneList.add("Egypt,Africa/Cairo");this.TimeZoneList.add("Aruba,America/Aruba");
		this.TimeZoneList.add("Costa Rica,America/Costa_Rica");this.TimeZoneList.add("Indonesia,Asia/Makassar");
		this.TimeZoneList.add("Tanzania,Africa/Dar_es_Salaam");this.TimeZoneList.add("Bulgaria,Europe/Sofia");
		this.TimeZoneList.add("Morocco,Africa/Casablanca");this.TimeZoneList.add("United Arab Emirates,Asia/Dubai");
		this.TimeZoneList.add("Finland,Europe/Helsinki");this.TimeZoneList.add("Montenegro,Europe/Podgorica");
		this.TimeZoneList.add("Cape Verde,Atlantic/Cape_Verde");this.TimeZoneList.add("Germany,Europe/Berlin");
		this.TimeZoneList.add("Mauritius,Indian/Mauritius");this.TimeZoneList.add("Vietnam,Asia/Ho_Chi_Minh");
		this.TimeZoneList.add("Antigua,America/Antigua");this.TimeZoneList.add("South Africa,Africa/Johannesburg");
		this.TimeZoneList.add("China,Asia/Shanghai");this.TimeZoneList.add("Peru,America/Lima");
		this.TimeZoneList.add("Albania,Europe/Tirane");this.TimeZoneList.add("Bahrain,Asia/Bahrain");
		this.TimeZoneList.add("Belgium,Europe/Brussels");this.TimeZoneList.add("Belize,America/Belize");
		this.TimeZoneList.add("Bermuda,Atlantic/Bermuda");this.TimeZoneList.add("Bonaire,America/Kralendijk");
		this.TimeZoneList.add("British Virgin Islands,America/Tortola");this.TimeZoneList.add("Cambodia,Asia/Phnom_Penh");
		this.TimeZoneList.add("Cayman Islands,America/Cayman");this.TimeZoneList.add("Colombia,America/Bogota");
		this.TimeZoneList.add("Curacao Island,America/Aruba");this.TimeZoneList.add("Denmark,Europe/Copenhagen");
		this.TimeZoneList.add("Dominica,America/Dominica");this.TimeZoneList.add("Estonia,Europe/Tallinn");
		this.TimeZoneList.add("France,Europe/Paris");this.TimeZoneList.add("Gibraltar,Europe/Gibraltar");
		this.TimeZoneList.add("Grenada,America/Grenada");this.TimeZoneList.add("Guadeloupe,America/Guadeloupe");
		this.TimeZoneList.add("Guatemala,America/Guatemala");this.TimeZoneList.add("Honduras,America/Tegucigalpa");
		this.TimeZoneList.add("Ireland,Europe/Dublin");this.TimeZoneList.add("Israel,Asia/Jerusalem");
		this.TimeZoneList.add("Jordan,Asia/Amman");this.TimeZoneList.add("Kenya,Africa/Nairobi");
		this.TimeZoneList.add("Lapland,Europe/Helsinki");this.TimeZoneList.add("Latvia,Europe/Riga");
		this.TimeZoneList.add("Lithuania,Europe/Vilnius");this.TimeZoneList.add("Malaysia,Asia/Kuala_Lumpur");
		this.TimeZoneList.add("Martinique,America/Martinique");this.TimeZoneList.add("Monaco,Europe/Monaco");
		this.TimeZoneList.add("Netherlands,Europe/Amsterdam");this.TimeZoneList.add("Norway,Europe/Oslo");
		this.TimeZoneList.add("Oman,Asia/Muscat");this.TimeZoneList.add("Panama,America/Panama");
		this.TimeZoneList.add("Qatar,Asia/Qatar");this.TimeZoneList.add("Russia,Europe/Moscow");
		this.TimeZoneList.add("Singapore,Asia/Singapore");this.TimeZoneList.add("St Barths,America/St_Kitts");
		this.TimeZoneList.add("St Kitts and Nevis,America/St_Kitts");this.TimeZoneList.add("St Maarten,America/Lower_Princes");
		this.TimeZoneList.add("St Vincent and the Grenadines,America/St_Vincent");this.TimeZoneList.add("Sweden,Europe/Stockholm");
		this.TimeZoneList.add("Trinidad And Tobago,America/Port_of_Spain");this.TimeZoneList.add("Turks And Caicos Islands,America/Grand_Turk");
		this.TimeZoneList.add("United Kingdom,Europe/London");
	}
	/**
	 * Nulls the file names, the splitter, the type constants and most lists, then requests a
	 * garbage collection. Initialize does not restore strSplitter, seperator or the type
	 * constants, so each run needs a new instance.
	 */
	@SuppressWarnings("static-access")
	void releaseData(){
		this.Phoenix2LocationsFileName=null;
		this.Phoenix2UnitFileName=null;
		this.OutFileName=null;
		this.ErrorFile=null;
		this.strSplitter=null;
		this.seperator=null;
		this.RegionCode=null;
		this.RegionName=null;
		this.CountryName=null;
		this.CountryCode=null;
		this.ContinentName=null;
		this.cContinent=null;
		this.cCountry=null;
		this.cDestination=null;
		this.cDestinationPort=null;
		this.cResort=null;
		this.cResortPort=null;
		this.cRegion=null;
		this.cRegionPort=null;
		this.cPortOfCall=null;
		this.ErrorList=null;
		this.Phoenix2UnitsList=null;
		this.PhoenixLocationsList=null;
		this.GeoHeirarchyList=null;
		this.unprocessedDataList=null;
		this.UnprocessedDataFile=null;
		this.unableToPolupateRegionDestinationList=null;
		this.TimeZoneList=null;
		// Only a request; the JVM may ignore it.
		System.gc();
	}

}
