package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Joins unit room rows to room image rows, then to OTMM rows, and writes product code, room code,
 * brand and https image URL for each full match.
 */
public class GenerateRoomImageURLFile {

	protected String UnitRoomsFileName = "";
	protected String UnitRoomImageFileName = "";
	protected String OTMMFileName = "";
	protected String OutputFile = "";
	protected String ErrorFile = "";
	protected String UnprocessFileName = "";
	
	ArrayList<String> UnitRoomList = null;
	ArrayList<String> RoomImageList = null;
	ArrayList<String> RoomImageCodeList = null;
	ArrayList<String> OTMMImageList = null;
	ArrayList<String> OTMMCodeList = null;
	ArrayList<String> ErrorList = null;
	ArrayList<String> OutputList = null;
	ArrayList<String> UnProcessedList = null;
	
	// Used to split the string while reading the comma delimited file.
	String strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	// Use to get the delimiter for while writing to output file
	String delimiter = ",";
	
	/**
	 * Method to invoke all other methods for corresponding operations.
	 */
	public void invoke(){
		// Created before the file checks so their messages reach the error file, which finally
		// writes on every path, including the early returns.
		ErrorList = new ArrayList<String>();
		
		try{
			// Check if the input Unit Room Image Data File exists.
			if(!fileExists(UnitRoomImageFileName))
				return;
			
			// Check if the input Unit Rooms Data File exists.
			if(!fileExists(UnitRoomsFileName))
				return;
			
			// Check if the input OTMM Data File Exists
			if(!fileExists(OTMMFileName))
				return;
			
			// Initializing all the objects
			Initialize();
			
			// Load Unit Room details
			LoadUnitRoomDetails();
			
			// Load Room Image Details
			LoadRoomImageDetails();
			
			// Load OTMM Details
			LoadOTMMDetails();
			
			// Construct Image URL
			RoomImageURLFile();
			
			// Write the data to output file
			writeTextArrayToFile(OutputList, OutputFile);
			
			// Write to the unprocessed file  
			writeTextArrayToFile(UnProcessedList, UnprocessFileName);
			
		}
		catch(Exception ex){
			ErrorList.add("Error occured in invoke method  - " + ex);
		}
		finally{
			// Write the Error List to file
			writeTextArrayToFile(ErrorList, ErrorFile);
			
			// Releasing objects
			releaseObjects();			
		}
	}
	
	/**
	 * Method to check if the file exists
	 * 
	 * @param fileName The file name to find
	 * @return true if file exists else false
	 */
	public boolean fileExists(String fileName){
		File objFile = null;
		
		try{
			objFile = new File(fileName);
			if (objFile.exists())
				return true;
			else {
				ErrorList.add("Error in fileExists method counld not find "
						+ fileName + " file");
				return false;
			}
		}
		catch(Exception ex){
			ErrorList.add("Error in fileExists method for " + fileName + " file - " + ex);
			return false;
		}
		finally{
			objFile = null;
		}
	}
	
	/**
	 * Method to initialize the array list objects
	 */
	public void Initialize(){
	
		UnitRoomList = new ArrayList<String>();
		RoomImageList = new ArrayList<String>();
		RoomImageCodeList = new ArrayList<String>();
		OutputList = new ArrayList<String>();
		OTMMImageList = new ArrayList<String>();
		OTMMCodeList = new ArrayList<String>();
		UnProcessedList = new ArrayList<String>();
	}
	
	/**
	 * Method to construct the image URLs needed for the ROOM images
	 */
	public void RoomImageURLFile(){
		int icounter;
		
		try{
			// constructImageURL catches its own exceptions, so a bad row is logged and the loop
			// continues.
			for (icounter = 0; icounter < UnitRoomList.size(); icounter++) {
				constructImageURL(UnitRoomList.get(icounter));
			}
		}
		catch(Exception ex){
			ErrorList.add("Error occured in method RoomImageURLFile - " + ex);
		}
	}
	
	/**
	 * Method to load Unit room details
	 */
	public void LoadUnitRoomDetails(){
		int roomCodeIndex = 2;					// This is the index where the room code value needs to be found.
		Scanner scanner = null;
		String line;
		String[] splitarr = null;
		
		try{
			// Keeps rows with a non-blank column 2. A row with fewer than three fields throws and
			// stops loading the rest of the file.
			scanner = new Scanner(new File(UnitRoomsFileName));
			
			//loop through lines from the file
			while(scanner.hasNextLine()){
				line=scanner.nextLine();
				splitarr = line.split(strSplitter,-1);
				
				// Add the line to the UnitRoomList if the room code value exists 
				if(splitarr[roomCodeIndex].trim().length() > 0)
					UnitRoomList.add(line);
			}
			scanner.close();
			line = null;
			scanner = null;
			splitarr = null;
		}
		catch(Exception ex){
			ErrorList.add("Error occured in LoadUnitRoomDetails while loading unit room details - " + ex);
		}
		finally{
			line = null;
			if (scanner != null) scanner.close();
			scanner = null;
			splitarr = null;
		}
	}
	
	/**
	 * Method to load Room Image Details
	 */
	public void LoadRoomImageDetails(){
		Scanner scanner = null;
		String line;
		String[] splitarr = new String[11];
		
		try{
			scanner = new Scanner(new File(UnitRoomImageFileName));
			//loop through lines from the file
			while (scanner.hasNextLine())
			{
				line=scanner.nextLine();
				// The ",1" test only skips the split for rows that cannot match, because a column
				// 2 equal to 1 is always preceded by a comma.
				if(line.contains(",1"))
			    {
					splitarr=line.split(strSplitter,-1);
					// RoomImageList and RoomImageCodeList stay parallel, keyed by column 0. Column
					// 1 of the kept row is the OTMM image id.
					if(splitarr[2].equalsIgnoreCase("1")){
						RoomImageList.add(line);
						RoomImageCodeList.add(splitarr[0]);						
					}					
			    }
			}
			scanner.close();
			line = null;
			scanner = null;
			splitarr = null;
		}
		catch(Exception ex){
			ErrorList.add("Error occured in LoadRoomImageDetails while loading room image details - " + ex);
		}
		finally{
			line = null;
			if (scanner != null) scanner.close();
			scanner = null;
			splitarr = null;
		}
	}
	
	/**
	 * Method to load OTMM Details
	 */
	public void LoadOTMMDetails(){
		Scanner scanner = null;
		String line;
		String[] splitarr = new String[3];
		
		try{
			scanner = new Scanner(new File(OTMMFileName));
			//loop through lines from the file
			while (scanner.hasNextLine())
			{
				line=scanner.nextLine();
				// Case-sensitive, so only rows with a lowercase 1080x608 reach the ignore-case
				// check below.
				if(line.contains("1080x608"))
			    {
					splitarr=line.split(strSplitter,-1);
					if(splitarr[1].equalsIgnoreCase("1080x608")){
						// Parallel lists keyed by OTMM column 0. For a duplicate code, indexOf
						// later returns the first row.
						OTMMImageList.add(line);
						OTMMCodeList.add(splitarr[0]);						
					}					
			    }
			}
			scanner.close();
			line = null;
			scanner = null;
			splitarr = null;
		}
		catch(Exception ex){
			ErrorList.add("Error occured in LoadOTMMDetails while loading OTMM details - " + ex);
		}
		finally{
			line = null;
			if (scanner != null) scanner.close();
			scanner = null;
			splitarr = null;
		}
	}
	
	/**
	 * This is the method to constuct room image url
	 * 
	 * @param line line read from the Unit Room Details file  
	 */
	public void constructImageURL(String line){
		String[] unitRoomSplitArr = null;
		String[] roomImageSplitArr = null;
		String[] otmmSplitArr = new String[3];
		String productCd, roomCd, brand;
		int roomImageIndex, OTMMImageIndex;
		
		try{
			unitRoomSplitArr = line.split(strSplitter,-1);
			
			productCd = unitRoomSplitArr[1].trim();
			roomCd = unitRoomSplitArr[2].trim();
			// Column 12 is read before any lookup, so a row with fewer than 13 fields goes to the
			// error list, not the unprocessed list.
			brand = unitRoomSplitArr[12].trim();
			
			//1. find the uniqueimage id in the Room Image list
			roomImageIndex = RoomImageCodeList.indexOf(unitRoomSplitArr[0]);
			
			// Falls back to column 11 when column 0 has no room image. Both are matched untrimmed
			// and exactly.
			if(roomImageIndex == -1){
				roomImageIndex = RoomImageCodeList.indexOf(unitRoomSplitArr[11]);
				if(roomImageIndex == -1){
					UnProcessedList.add("Could not find room id in Room Image list for -,  " + line);
					return;
				}				
			}
			
			roomImageSplitArr = RoomImageList.get(roomImageIndex).split(strSplitter,-1);
			
			//2. find the uniqueimage id in the OTMM list
			OTMMImageIndex = OTMMCodeList.indexOf(roomImageSplitArr[1]);
			
			// Room image column 1 must equal OTMM column 0 exactly, quotes included.
			if(OTMMImageIndex == -1){
				UnProcessedList.add("Could not find image id in OTMM List for - , " + line);
				return;
			}
			
			otmmSplitArr = OTMMImageList.get(OTMMImageIndex).split(strSplitter,-1);				
			String imgUrl = otmmSplitArr[2].replace("http://", "https://"); //The url needs to be returned in https: instead of http
			
			// Output: product code, room code, brand code, image URL
			OutputList.add(productCd + delimiter  + roomCd + delimiter   + brand  + delimiter + imgUrl);        						        				
		}
		catch(Exception ex){
			ErrorList.add("Error occured in constructImageURLs method while filtering the data - " + ex);
		}
		finally{
			unitRoomSplitArr = null;
			roomImageSplitArr = null;
			otmmSplitArr = null;
			productCd = null;
			roomCd = null;
			brand = null;
		}
	}
	
	/**
	 * This method writes array list to a file specified in the argument
	 * 
	 * @param dataArrList The input data array which needs to be writen to the file
	 * @param fileName The name of the file into which the data is to be written
	 * @return true of false based on whether the operation is successful
	 */
	public boolean writeTextArrayToFile(ArrayList<String> dataArrList, String fileName) {
		BufferedWriter writer = null;		
		boolean wroteOK = false;
		try {
			String lineSep = System.getProperty("line.separator");		
			try {
				// Overwrites any existing file, and an empty list leaves an empty file. A null
				// name or list throws out of this method instead of being logged.
				writer = new BufferedWriter(new FileWriter(fileName, false));
				//loop through the datalist and save it to file;				
				for (String line : dataArrList) {
					writer.write(line + lineSep);
										
					}
				wroteOK=true;
			}
			finally {
					if(writer!=null)
						writer.close();
					}
		}
		catch(FileNotFoundException fnf){
			ErrorList.add("Error in writeTextArrayToFile (fnf) method while write details to " + fileName + " file - " + fnf);			
		}
		catch(IOException ioe){
			ErrorList.add("Error in writeTextArrayToFile method while write details to " + fileName + " file - " + ioe);			
		}
		finally{	
			writer=null;			
		}
		return wroteOK;
	}
	
	/**
	 * This method releases all the objects
	 */
	void releaseObjects(){
		UnitRoomImageFileName = null;		
		OTMMFileName = null;
		OutputFile = null;
		RoomImageList = null;
		UnitRoomList = null;
		OTMMImageList = null;
		OTMMCodeList = null;
		ErrorList = null;
		OutputList = null;
		strSplitter = null;
		delimiter = null;
		UnProcessedList = null;
		UnprocessFileName = null;
		
		//before releasing the object call the Garbage collector
		System.gc();
	}
	
}
