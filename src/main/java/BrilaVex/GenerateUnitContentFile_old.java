/*
 * Builds a comma-delimited unit content file by joining room lines with content rows that share
 * their product code. invoke checks that both input files exist, then runs initialize, the two
 * loaders and UnitContentLookUpFile in that order, because each step fills lists the next step
 * reads. UnitContentLookUpFile picks brands from each room line and passes them to
 * constructUnitContentString, which appends output rows and product,brand,room keys to shared
 * lists. Built rows, unprocessed notes and errors each go to their own file, and releaseObjects
 * then nulls most state. Each method catches its own exceptions and logs them to ErrorList instead
 * of throwing.
 */
package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class GenerateUnitContentFile_old {

	/**
	 * Input and output paths. releaseObjects sets the content, output and unprocessed paths to
	 * null, so they must be set again before another invoke.
	 */
	protected String UnitRoomsFileName = "";
	protected String UnitContentFileName = "";
	protected String OutPutFile = "";
	protected String ErrorFile = "";
	protected String UnprocessFileName = "";

	/**
	 * The image-named accessors read and write UnitContentFileName, the content input path.
	 */
	public String getUnitImageFileName() {
		return UnitContentFileName;
	}

	public void setUnitImageFileName(String val) {
		this.UnitContentFileName = val;

	}

	/**
	 * The TH output accessors read and write OutPutFile, where invoke writes the built content
	 * rows.
	 */
	public String getTHoutputFileName() {
		return OutPutFile;
	}

	public void setTHoutputFileName(String val) {
		this.OutPutFile = val;

	}

	void FormUnitImageLookUp() {

	}

	// Objects - Arrays used in the application
	// ------------------------------------------
	private ArrayList<String> UnitRoomList = null;
	/**
	 * Parallel lists: index i of ContentCodeList holds column 0, the product code, of the line
	 * stored at index i of ContentList.
	 */
	private ArrayList<String> ContentList = null;
	private ArrayList<String> ContentCodeList = null;
	/**
	 * UnitContentCodeList holds one product,brand,room key for each row in UnitContentList, and
	 * the FJ check searches it for an existing TI key.
	 */
	private ArrayList<String> UnitContentList = null;
	private ArrayList<String> UnitContentCodeList = null;
	
	/**
	 * Created at the start of invoke and filled by every method, so invoke must run before any
	 * other method here.
	 */
	private ArrayList<String> ErrorList = null;
	ArrayList<String> UnProcessedList = null;
	
	/**
	 * Reused by LoadContentDetails; LoadUnitRoomDetails declares a local array of the same name
	 * instead.
	 */
	String[] splitarr = new String[3];
	
	/**
	 * Splits only on commas followed by an even number of double quotes up to the end of the line,
	 * which means commas outside quoted fields. For example, a,"b,c",d gives a, "b,c" and d, with
	 * the quotes kept.
	 */
	private String strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	String delimiter = ",";


	/**
	 * An early return for a missing input still runs the finally block, so the error file is
	 * written and state is released.
	 */
	void invoke() {
		
		ErrorList = new ArrayList<String>();		
		
		try {
			
			if (!fileExists(UnitContentFileName)) {
				return;
			}
			
			if (!fileExists(UnitRoomsFileName)) {
				return;
			}

			// The loaders add to lists created here, and the lookup needs both of them finished.
			initialize();
			LoadUnitRoomDetails();
			LoadContentDetails();
			UnitContentLookUpFile();

			writeTextArrayToFile(UnitContentList, OutPutFile);
			writeTextArrayToFile(UnProcessedList, UnprocessFileName);
		} catch (Exception ex) {
			ErrorList.add("Error occured in invoke method - " + ex.toString());
		} finally {
			writeTextArrayToFile(ErrorList, ErrorFile);			
			releaseObjects();
		}
	}

	/**
	 * Returns true only when File.exists does. Otherwise it logs the path to ErrorList and returns
	 * false, including when File construction throws, as it does for a null name.
	 */
	boolean fileExists(String fileName) {

		@SuppressWarnings("unused")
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
					+ " file -" + ex.toString());
			return false;
		} finally {
			objFile = null;
		}
	}

	/**
	 * Gives each run fresh lists. ErrorList is left out because invoke creates it earlier.
	 */
	void initialize() {

		UnitRoomList = new ArrayList<String>();
		ContentList = new ArrayList<String>();
		ContentCodeList = new ArrayList<String>();

		UnitContentList = new ArrayList<String>();
		UnitContentCodeList = new ArrayList<String>();
		UnProcessedList = new ArrayList<String>();
		// releaseObjects nulls these two, so a later call sets them again here.
		strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
		delimiter = ",";
	}

	/**
	 * Keeps room lines whose column 2, the room code, is non-blank after trimming. A line with
	 * fewer than three fields throws, which ends loading there but keeps the lines already added.
	 */
	private void LoadUnitRoomDetails() {
		
		int roomCodeIndex = 2;	
		String line = null;		
		Scanner scanner = null;
		String[] splitarr = null;
		
		try					
		{						
			scanner = new Scanner(new File(UnitRoomsFileName));			
			
			while (scanner.hasNextLine()) {		
				line = scanner.nextLine();				
				// The limit of -1 keeps trailing empty fields, so "a,b," gives three fields and
				// the column positions stay fixed.
				splitarr = line.split(strSplitter,-1);
				
				if(splitarr[roomCodeIndex].trim().length() > 0) 
				{
					UnitRoomList.add(line);
				}
				
			}
			
			scanner.close();
			line = null;
			scanner = null;
			splitarr = null;
			
		} catch (Exception ex) {
			ErrorList.add("Error in LoadUnitRoomDetails method while loading Unit room details- "
					+ ex.toString());
			
			line = null;
			if (scanner != null) scanner.close();
			scanner = null;
			splitarr = null;
		}
	}

	/**
	 * Keeps lines with more than five fields whose column 1 names one of the listed attributes,
	 * ignoring case, and records column 0 as the product code. An exception stops the load at that
	 * line.
	 */
	private void LoadContentDetails() {
		
		try {			
			
			Scanner scanner = new Scanner(new File(UnitContentFileName));
			String line ;			
			
			while (scanner.hasNextLine()) {				
								
				line = scanner.nextLine();				
				
				splitarr = line.split(strSplitter,-1);
				
				// Rows with five or fewer fields are dropped without an error entry.
				if(splitarr.length > 5) {
					if(splitarr[1].equalsIgnoreCase("display_name")){
						
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}				
				else if(splitarr[1].equalsIgnoreCase("facility_overview")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else if(splitarr[1].equalsIgnoreCase("latitude")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else if(splitarr[1].equalsIgnoreCase("location_information")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else	if(splitarr[1].equalsIgnoreCase("longitude")){
						ContentCodeList.add(splitarr[0]);
						ContentList.add(line);
					}
				else if(splitarr[1].equalsIgnoreCase("overview"))
				{
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else if(splitarr[1].equalsIgnoreCase("overview_1_new")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else if(splitarr[1].equalsIgnoreCase("overview_2_new")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else if(splitarr[1].equalsIgnoreCase("rooms_overview")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else if(splitarr[1].equalsIgnoreCase("usps")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else if(splitarr[1].equalsIgnoreCase("t_rating")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				else if(splitarr[1].equalsIgnoreCase("longitude")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}
				
				
				else if(splitarr[1].equalsIgnoreCase("latitude")){
					ContentCodeList.add(splitarr[0]);
					ContentList.add(line);
				}

				}
			}
			scanner.close();
			
		} catch (Exception ex) {
			ErrorList.add("Error occured in LoadContentDetails method while loading location content details- "
					+ ex.toString());
		}
	}

	/**
	 * For each room line, product, room, description and brand come from columns 1, 2, 3 and 12.
	 * AUPK builds TH rows from content column 5 and FC rows from column 6. AEPK builds TI rows
	 * from column 9 and FJ rows from column 8. Any other brand builds nothing. A room line with
	 * fewer than 13 fields throws and ends the whole loop.
	 */
	private void UnitContentLookUpFile() {

		String[] splitUnitRoomArray = null;
		String productCode = "";
		String roomCode = "";
		String roomDescription = "";
		String roomBrand = "";
		
		ArrayList<Integer> ProductContentIndexList = new ArrayList<Integer>();
		
		try {
			
			for (int iUnitRoomCounter = 0; iUnitRoomCounter < UnitRoomList.size(); iUnitRoomCounter++) {
				
				splitUnitRoomArray = UnitRoomList.get(iUnitRoomCounter).split(strSplitter,-1);
				
				productCode = splitUnitRoomArray[1];
				roomCode = splitUnitRoomArray[2];
				roomDescription = splitUnitRoomArray[3];				
				roomBrand = splitUnitRoomArray[12].trim();
				
				// Indexes of every content row for this product, shared by both brand calls below.
				ProductContentIndexList = GetAllIndexes(ContentCodeList, productCode, 0);
	
				if(roomBrand.equalsIgnoreCase("AUPK")) {
					constructUnitContentString(ProductContentIndexList, productCode, roomCode, roomDescription, "TH", 5);	
					
					constructUnitContentString(ProductContentIndexList, productCode, roomCode, roomDescription, "FC", 6);	
				}
				else if (roomBrand.equalsIgnoreCase("AEPK")) {
					
					// TI is built before FJ, so the FJ check sees the TI key of this room line too.
					constructUnitContentString(ProductContentIndexList, productCode, roomCode, roomDescription, "TI", 9);	
					
					constructUnitContentString(ProductContentIndexList, productCode, roomCode, roomDescription, "FJ", 8);	
					
				}
				
				ProductContentIndexList = null;
				
				productCode = "";
				roomCode = "";
				roomDescription = "";				
				roomBrand = "";
				
			}
			
		} catch (Exception ex) {
			ErrorList
					.add("Error occured in UnitContentLookUpFile method invoke while loading unit content file - "
							+ ex.toString());
		}
	}

	/**
	 * Scans ContentCodeList and returns, in ascending order, each index whose code equals
	 * columnValue ignoring case. On an exception it logs and returns the indexes found so far.
	 */
	public ArrayList<Integer>  GetAllIndexes(ArrayList<String> dataList,
			String columnValue, int ColIndex) {

		ArrayList<Integer> rDataArray = new ArrayList<Integer>();

		try {

			for (int iImageCounter = 0; iImageCounter < dataList.size(); iImageCounter++) {

				if (ContentCodeList.get(iImageCounter).equalsIgnoreCase(columnValue)) {
					
					rDataArray.add(iImageCounter);
					
					 
				}

			}

			return rDataArray;

		} catch (Exception ex) {
			ErrorList.add("Error occured in method invoke whle filtering the data - "
					+ ex.toString());
			return rDataArray;
		}
		
	}

	/**
	 * Among the given content rows, only those whose brandColIndex column equals brand count. Each
	 * one copies its column 2 into the slot named by its column 1, and a later row with the same
	 * attribute overwrites an earlier one. The row built from these slots goes to UnitContentList,
	 * or a note goes to UnProcessedList when nothing matched.
	 */
	public void  constructUnitContentString(ArrayList<Integer> productContentIndexList, 
											 String productCode,
											 String roomCode, 
											 String roomDescription, 
											 String brand,
											 int brandColIndex){


				int starRatingIndex = 0;
				int accomNameIndex = 1;				
				int accomOverViewIndex = 2;
				int longitudeIndex = 3;
				int latitudeIndex = 4;
				int locationIndex = 5;
				int uspsIndex = 6;
				int facilityOverViewIndex = 7;
				int THBrandIndex = 8;
				int accomOverView_1_Index = 9;
				int accomOverView_2_Index = 10;								
				
				// Slots still unset when the row is built are concatenated as the text null.
				String[] THValues = new String[11];
				String[] tempArray;
				
				try {
					
					for(int i = 0; i < productContentIndexList.size(); i++){

						tempArray = ContentList.get(productContentIndexList.get(i)).split(strSplitter,-1);
						
						// Any matching row sets the brand slot, whatever its attribute, and the
						// null check below relies on this.
						if(tempArray[brandColIndex].trim().equalsIgnoreCase(brand)){
							
							THValues[THBrandIndex] = brand;
							
							if(tempArray[1].trim().equalsIgnoreCase( "t_rating")){
								THValues[starRatingIndex]  = tempArray[2].trim();
							}
							else if(tempArray[1].trim().equalsIgnoreCase( "display_name" )){
								// A display_name row takes the brand from the requested brand's
								// own column.
								THValues[THBrandIndex]  = tempArray[brandColIndex].trim() ;
								THValues[accomNameIndex] = tempArray[2].trim();
							}
							else if(tempArray[1].trim().equalsIgnoreCase( "overview" )){
								THValues[accomOverViewIndex]  = tempArray[2].trim();
							}
							else if(tempArray[1].trim().equalsIgnoreCase( "longitude" )){
								THValues[longitudeIndex]  = tempArray[2].trim();
							}
							else if(tempArray[1].trim().equalsIgnoreCase( "latitude" )){
								THValues[latitudeIndex]  = tempArray[2].trim();
							}
							else if(tempArray[1].trim().equalsIgnoreCase( "location_information" )){
								THValues[locationIndex]  = tempArray[2].trim();
							}
							else if(tempArray[1].trim().equalsIgnoreCase( "usps" )){
								THValues[uspsIndex]  = tempArray[2].trim();
							}
							else if(tempArray[1].trim().equalsIgnoreCase( "facility_overview" )){
									THValues[facilityOverViewIndex]  = tempArray[2].trim();
							}								
							else if(tempArray[1].trim().equalsIgnoreCase( "overview_1_new" )){
									THValues[accomOverView_1_Index]  = tempArray[2].trim();
							}
							else if(tempArray[1].trim().equalsIgnoreCase( "overview_2_new" )){
									THValues[accomOverView_2_Index]  = tempArray[2].trim();
							}
								
						}
					}
					
					// No content row matched this brand for the product
					if(THValues[THBrandIndex] == null){
						
						UnProcessedList.add("Could not find Unit Content details for -" + productCode + "," + roomCode + "," + roomDescription + "," + brand);
						return;
					}

					// If overviwe field is not set then promote the 1_new or 2_new fields...
					if(THValues[accomOverViewIndex] == null){
						
						if( THValues[accomOverView_1_Index] != null){
							THValues[accomOverViewIndex] = THValues[accomOverView_1_Index];
						}
						else if( THValues[accomOverView_2_Index] != null){
							THValues[accomOverViewIndex] = THValues[accomOverView_2_Index];
						}
						
					}

					// If the brand is FJ, change it to TI unless a TI record already exists
					if(THValues[THBrandIndex].equalsIgnoreCase("FJ")){
						
						// The search covers every key built so far in this run. For example, if an
						// earlier room line already produced P1,TI,R1, an FJ call for product P1
						// and room R1 writes nothing.
						int index = UnitContentCodeList.indexOf(productCode + delimiter + "TI" + delimiter + roomCode);

						if(index >= 0) {
							return;
						}
						else {
							
							// If TI recrod does not exist then change  the brand as TI
							THValues[THBrandIndex] = "TI";
						}
					}
					
					// Construct unit and content key value 
					UnitContentCodeList.add(productCode + delimiter + THValues[THBrandIndex] + delimiter + roomCode);
					
					// Construct final Unit content message for File write
					UnitContentList.add( productCode + delimiter + THValues[THBrandIndex] + delimiter + roomCode + delimiter +roomDescription + delimiter
							             + THValues[starRatingIndex] + delimiter + THValues[accomNameIndex] + delimiter + THValues[accomOverViewIndex] + delimiter + THValues[longitudeIndex] + delimiter 
							             + THValues[latitudeIndex] + delimiter + THValues[locationIndex]  + delimiter + THValues[uspsIndex] + delimiter + THValues[facilityOverViewIndex] );
					
					

				} catch (Exception ex) {
					ErrorList
							.add("Error occured in constructUnitContentString method whle constructing lookup messazge - "
									+ ex.toString());
				}
			
		}
	
	/**
	 * Opens the file with append false, so it replaces earlier content, and writes one element per
	 * line with the platform line separator. Open, write and close failures are logged to
	 * ErrorList instead of thrown.
	 */
	public boolean writeTextArrayToFile (ArrayList<String> dataArrList, String fileName)
	  {
	    BufferedWriter writer = null;
	    boolean wroteOK = false;
	    
	    try
	    {	      
	      String lineSep = System.getProperty("line.separator");
	      try
	      {
	        writer = new BufferedWriter(new FileWriter(fileName, false));
	        for (String line : dataArrList)
	        {
	      		
	          writer.write(line + lineSep);
	        }
	        wroteOK = true;
	      }
	      finally
	      {
	        if (writer != null) {
	          writer.close();
	        }
	      }
	    }
	    
	    catch (FileNotFoundException fnf)
	    {
	      ErrorList.add("File Not foud error occured in method writeTextArrayToFile while writing data into file - " + fileName + " - " + fnf);
	    }
	    catch (IOException ioe)
	    {
	      ErrorList.add("IO error occured in method writeTextArrayToFile while writing data into file - " + fileName + " - " + ioe);
	    }
	    finally
	    {
	      writer = null;
	    }    
	    return wroteOK;
	  }
	
	/**
	 * Nulls the lists, the splitter and the delimiter, so only a fresh invoke, which recreates
	 * ErrorList and calls initialize, can use this object again.
	 */
	void releaseObjects() {
		
		UnitContentFileName = null;
		OutPutFile = null;
		
		ContentList = null;
		UnitRoomList = null;
		ErrorList = null;

		strSplitter = null;
		delimiter = null;
		UnitContentCodeList = null;
		UnitContentList = null;
		UnitContentCodeList = null;
		
		ContentCodeList = null;
		
		UnProcessedList = null;
		UnprocessFileName = null;

		System.gc();
	}

}
