/*
 * Builds one content data file by joining each unit content row with image URLs taken from four
 * lookup CSV files. invoke runs the steps in a fixed order: Initialize creates the empty lists,
 * the two unit input files are checked, LoadLookUps reads every file into paired lists where a
 * line and its lookup key share an index, BuildContentDataFile joins rows by key, and the joined
 * rows and the unmatched-row messages are written out. Steps record failures in ErrorList rather
 * than throwing, and invoke's finally block writes that list to ErrorFile and then clears all
 * state, including the file names.
 */
package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class GenerateContentDataFile {

	/**
	 * Input and output paths, reachable from the package or subclasses; they must be set before
	 * invoke, since releaseObjects sets each to null after a run.
	 */
	protected String unitContentFileName = "";
	protected String unitImagesFileName = "";
	protected String contentDataFileName = "";
	protected String geoHierarchyFileName = "";
	protected String rrdImageFileName = "";
	protected String roomImageFileName = "";
	protected String ErrorFile = "";
	protected String UnprocessedDataFile = "";
	
	/**
	 * Reads and writes only the unit content path; the other paths are reached through the
	 * protected fields.
	 */
	public String getfileName(){
		return this.unitContentFileName;
	}	
	
	public void setfileName(String val){
		this.unitContentFileName = val;
	}
	
	/**
	 * Each ...List holds whole lines of one input file and the matching ...CodeList holds the key
	 * built from that line at the same index, so a key found by indexOf gives the line to read;
	 * indexOf returns the first match, so for duplicate keys the earliest line wins.
	 */
	private ArrayList<String> unitContentList = null;
	private ArrayList<String> unitContentCodeList = null;
	private ArrayList<String> unitImageList = null;
	private ArrayList<String> unitImageCodeList = null;
	private ArrayList<String> geoHierarchyList = null;
	private ArrayList<String> geoHierarchyCodeList = null;
	private ArrayList<String> rrdImageList = null;
	private ArrayList<String> rrdImageCodeList = null;
	private ArrayList<String> roomImageList = null;
	private ArrayList<String> roomImageCodeList = null;
	private ArrayList<String> contentDataList = null;
	private ArrayList<String> unprocessedDataList = null;
	private ArrayList<String> ErrorList = null;
	/**
	 * Scratch array shared by the loaders, overwritten for every line read.
	 */
	private String[] splitarr = new String[3];
	/**
	 * Splits on commas outside double quotes: a comma counts only when an even number of quote
	 * characters follow it to the end of the line, so a,"b,c",d gives a, "b,c" and d, with the
	 * quotes kept.
	 */
	private String strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";

	/**
	 * Runs one full generation; only the unit content and unit image files are checked first, so a
	 * missing geo, RRD or room file is logged by its loader and leaves its lists empty, and each
	 * lookup from it falls back to the text null.
	 */
	public void invoke() {
		ErrorList = new ArrayList();
		try {
			Initialize();
			// Returns before loading anything; the finally block still writes the logged
			// missing-file message to ErrorFile.
			if (!fileExists(this.unitContentFileName)) {
				return;
			}
			if (!fileExists(this.unitImagesFileName)) {
				return;
			}
			
			// Its return value is not used; failures are known only through ErrorList.
			LoadLookUps();
			BuildContentDataFile();
			writeTextArrayToFile(contentDataList, contentDataFileName);
			writeTextArrayToFile(unprocessedDataList, UnprocessedDataFile);
		} catch (Exception ex) {
			ErrorList.add("Error occured in 'invoke' method - " + ex);
		} finally {
			writeTextArrayToFile(ErrorList, ErrorFile);
			releaseObjects();
		}
	}

	void Initialize() {
		unitContentList = new ArrayList();
		unitContentCodeList = new ArrayList();
		unitImageList = new ArrayList();
		unitImageCodeList = new ArrayList();
		
		geoHierarchyList = new ArrayList();
		geoHierarchyCodeList = new ArrayList();
		rrdImageList = new ArrayList();
		rrdImageCodeList = new ArrayList();
		
		contentDataList = new ArrayList();
		
		roomImageList = new ArrayList();
		roomImageCodeList = new ArrayList();
		unprocessedDataList = new ArrayList();
		// releaseObjects nulls the splitter, so a later call sets it again here.
		strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	}
	
	/**
	 * Loads the five lookups in order; each loader catches and logs its own exceptions, so one bad
	 * file does not stop the loaders after it.
	 */
	boolean LoadLookUps() {
		boolean bSuccess = true;
		try {
			LoadUnitDetails();
			LoadUnitImages();
			LoadGeoHierarchyDetails();
			LoadRRDImage();
			LoadRoomImageURLs();
			return bSuccess;
		} catch (Exception ex) {
			ErrorList.add("Error while loading lookup images in  LoadLookUps method -" + ex);
			return false;
		}
	}

	/**
	 * For each unit content row, finds its unit image, room image, destination image and resort
	 * image by key and adds one output row; a missing lookup puts null in its place and adds a
	 * message to unprocessedDataList.
	 */
	void BuildContentDataFile() {
		String unitImageUrl = null;
		String destImgUrl = null;
		String resortImgUrl = null;
		String roomImgUrl = null;
		try {

			// An exception in a row is logged with the row, and the later rows are still built.
			for (int iCounter = 0; iCounter < unitContentCodeList.size(); iCounter++) {
				try {

				// The key holds columns 0, 1 and 2 of the unit content line, so index 0 is the
				// unit code used for the unit image, and 0 with 2 forms the room image key.
				String[] tUContSplitArr = unitContentCodeList.get(iCounter).split(strSplitter);
				String accomID = tUContSplitArr[0];
				// Get Unit Image URLS
				int unitImgUrlIndex = unitImageCodeList.indexOf(accomID);
				if (unitImgUrlIndex > -1) {
					// Removing the unit code and its comma leaves the remaining columns of the
					// image line, which become several output columns.
					unitImageUrl = unitImageList.get(unitImgUrlIndex).replace(accomID + ",", "");
				} else {
					// Five null placeholders take the place of the image columns when no image
					// line matches.
					unitImageUrl = "null,null,null,null,null";
					unprocessedDataList.add("Could not find Unit Image for -" + unitContentList.get(iCounter));
				}

				// Get Room Image URL
				String accomCDRoomCdBrand = tUContSplitArr[0] + "," + tUContSplitArr[2];
				// Matches a room image line whose columns 0 and 1 equal the unit code and column 2
				// of the unit content line.
				int roomImgUrlIndex = roomImageCodeList.indexOf(accomCDRoomCdBrand);
				if (roomImgUrlIndex > -1) {
					// Takes the URL, the fourth column after unit, room and brand.
					roomImgUrl = roomImageList.get(roomImgUrlIndex).split(strSplitter, -1)[3];
				} else {
					unprocessedDataList.add("Could not find room Image for -" + unitContentList.get(iCounter));
				}

				// Get Destination Url
				destImgUrl = getDestinationImageUrl(iCounter);
				// Get Resort Url
				resortImgUrl = getResortImageUrl(iCounter);

				// A limit of -1 keeps trailing empty fields, so a line with 15 columns yields 15
				// entries even if the last are blank; a shorter line throws at the index below and
				// the row is logged and skipped by the catch.
				String[] tUContListSplitArr = unitContentList.get(iCounter).split(strSplitter, -1);

				// Output order is unit content columns 0 to 13, the unit image columns,
				// destination, resort and room URLs, then unit content column 14; a null String
				// concatenates as the text null.
				contentDataList.add(tUContListSplitArr[0] + "," + tUContListSplitArr[1] + "," + tUContListSplitArr[2]
						+ "," + tUContListSplitArr[3] + "," + tUContListSplitArr[4] + "," + tUContListSplitArr[5] + ","
						+ tUContListSplitArr[6] + "," + tUContListSplitArr[7] + "," + tUContListSplitArr[8] + ","
						+ tUContListSplitArr[9] + "," + tUContListSplitArr[10] + "," + tUContListSplitArr[11] + ","
						+ tUContListSplitArr[12] + "," + tUContListSplitArr[13] + "," + unitImageUrl + "," + destImgUrl
						+ "," + resortImgUrl + "," + roomImgUrl + "," + tUContListSplitArr[14]);

				// Resetting matters for roomImgUrl, which is set only when a room image matches;
				// without it a missing room image would reuse the previous row's URL.
				unitImageUrl = null;
				destImgUrl = null;
				roomImgUrl = null;
				resortImgUrl = null;
				tUContListSplitArr = null;
				} catch (Exception ex) {
					// Cleared here too because an exception can follow the room lookup, which
					// would leave this row's URL for the next row.
					roomImgUrl = null;
					ErrorList.add("Error while building content data file in  BuildContentUtilityFile method -" + ex + " - "
							+ unitContentList.get(iCounter));
				}
			}
		} catch (Exception ex) {
			ErrorList.add("Error while building content data file in  BuildContentUtilityFile method -" + ex);
		}
	}

	String getRoomImageURL(int index) {
		String roomUrl = "";

		return roomUrl;
	}

	/**
	 * Finds the unit's geo line by matching the unit code against column 10, takes its column 5 as
	 * the destination code, and returns field 3 of an RRD line keyed by that code plus a number;
	 * no geo line, an empty code or an RRD miss all give the text null.
	 */
	String getDestinationImageUrl(int index) {
		String destValue = "null";
		String destCode = null;
		try {
			String[] tUContSplitArr = unitContentCodeList.get(index).split(strSplitter);
			int geoIndex = geoHierarchyCodeList.indexOf(tUContSplitArr[0]);
			if (geoIndex < 0) {
				unprocessedDataList.add("Could not find GeoHierarchy details for -" + tUContSplitArr[0]);
				return destValue;
			}
			String geoValue = geoHierarchyList.get(geoIndex);
			String[] tGeoValueSplit = geoValue.split(strSplitter);
			destCode = tGeoValueSplit[5].trim();
			if (destCode.trim().length() == 0) {
				return destValue;
			}
			String brand = tUContSplitArr[1];
			int destImgIndex = -1;
			String searchValue = "";
			// Tries suffixes 0 through 6 in order and keeps the first found: if code,0 is absent
			// and code,2 is present, the line for code,2 is used even when code,5 also exists.
			for (int i = 0; i < 7; i++) {
				destImgIndex = rrdImageCodeList.indexOf(destCode + "," + i);
				if (destImgIndex > -1) {
					searchValue = destCode + "," + i;
					break;
				}
			}

			if (destImgIndex > -1) {
				// Every occurrence of the search text is removed from the RRD line before
				// splitting, and field 3 of what remains is returned.
				destValue = rrdImageList.get(destImgIndex).replace(searchValue, "");
				String[] rrdImgArr = destValue.split(strSplitter, -1);
				destValue = rrdImgArr[3];
			}		
			return destValue;
		} catch (Exception ex) {
			ErrorList.add("Error while loading lookup images in  getDestinationImageUrl method -" + ex);
		}
		return destValue;
	}

	/**
	 * Same lookup as getDestinationImageUrl, but the code comes from column 7 of the geo line;
	 * errors are logged under the destination method's name.
	 */
	String getResortImageUrl(int index) {
		String resortValue = "null";
		String resortCode = null;
		try {
			String[] tUContSplitArr = unitContentCodeList.get(index).split(strSplitter);
			int geoIndex = geoHierarchyCodeList.indexOf(tUContSplitArr[0]);
			if (geoIndex < 0) {
				unprocessedDataList.add("Could not find GeoHierarchy details for -" + tUContSplitArr[0]);
				return resortValue;
			}
			String geoValue = geoHierarchyList.get(geoIndex);
			String[] tGeoValueSplit = geoValue.split(strSplitter);
			resortCode = tGeoValueSplit[7].trim();
			if (resortCode.trim().length() == 0) {
				return resortValue;
			}

			String brand = tUContSplitArr[1];
			int destImgIndex = -1;
			String searchValue = "";
			for (int i = 0; i < 7; i++) {
				destImgIndex = rrdImageCodeList.indexOf(resortCode + "," + i);
				if (destImgIndex > -1) {
					searchValue = resortCode + "," + i;
					break;
				}
			}

			if (destImgIndex > -1) {
				resortValue = rrdImageList.get(destImgIndex).replace(searchValue, "");
				String[] rrdImgArr = resortValue.split(strSplitter, -1);
				resortValue = rrdImgArr[3];
			}
			return resortValue;
		} catch (Exception ex) {
			ErrorList.add("Error while loading lookup images in  getDestinationImageUrl method -" + ex);
		}
		return resortValue;
	}

	/**
	 * Records a missing file in ErrorList and returns false instead of throwing.
	 */
	boolean fileExists(String fileName) {
		File objFile = null;
		try {
			objFile = new File(fileName);
			if (objFile.exists()) {
				return true;
			} else {
				ErrorList.add("Error in  'fileExists' method counld not find " + fileName + " file.");
				return false;
			}
		} catch (Exception ex) {
			ErrorList.add("Error in 'fileExists' method counld not find " + fileName + " file -" + ex);
			return false;
		} finally {
			objFile = null;
		}
	}


	/**
	 * Keys geo lines by column 10, the column matched against the unit code; a line with fewer
	 * than 11 columns throws, and the catch stops reading the rest of the file.
	 */
	private void LoadGeoHierarchyDetails() {
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File(geoHierarchyFileName));
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				splitarr = line.split(strSplitter, -1);
				geoHierarchyList.add(line);
				geoHierarchyCodeList.add(splitarr[10]);
			}

			scanner.close();

		} catch (Exception ex) {
			ErrorList.add("Error While looping LoadGeoHierarchyDetails   -" + ex);
		} finally {
			if (scanner != null) scanner.close();
		}
	}
	
	/**
	 * Keys RRD lines by columns 0 and 2 joined with a comma, the form searched as code,number by
	 * the image URL methods.
	 */
	private void LoadRRDImage() {
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File(rrdImageFileName));
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				splitarr = line.split(strSplitter, -1);
				rrdImageList.add(line);
				rrdImageCodeList.add(splitarr[0] + "," + splitarr[2]);
			}

			scanner.close();

		} catch (Exception ex) {
			ErrorList.add("Error while loading RRD Image  -" + ex);
		} finally {
			if (scanner != null) scanner.close();
		}

	}

	/**
	 * Keys unit content lines by columns 0, 1 and 2; BuildContentDataFile walks this list in line
	 * order, so the output rows follow the file.
	 */
	private void LoadUnitDetails() {
		Scanner scanner = null;
		String line = null;
		try {
			scanner = new Scanner(new File(unitContentFileName));
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				splitarr = line.split(strSplitter, -1);
				unitContentList.add(line);
				unitContentCodeList.add(splitarr[0] + "," + splitarr[1] + "," + splitarr[2]);
			}

			scanner.close();

		} catch (Exception ex) {
			ErrorList.add("Error while loading unitDetails in opening in LoadUnitDetails method -" + ex);
		} finally {
			line = null;
			if (scanner != null) scanner.close();
			scanner = null;
		}
	}

	/**
	 * Keys unit image lines by column 0, the unit code.
	 */
	private void LoadUnitImages() {
		Scanner scanner = null;
		String line = null;
		try {
			scanner = new Scanner(new File(unitImagesFileName));
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				splitarr = line.split(strSplitter, -1);
				unitImageList.add(line);
				unitImageCodeList.add(splitarr[0]);
			}

			scanner.close();

		} catch (Exception ex) {
			ErrorList.add("Error while loading unit images in LoadUnitImages method   -" + ex);
		} finally {
			line = null;
			scanner = null;
		}
	}
	
	/**
	 * Keys room image lines by columns 0 and 1.
	 */
	private void LoadRoomImageURLs() {
		Scanner scanner = null;
		String line = null;
		try {
			scanner = new Scanner(new File(roomImageFileName));
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				splitarr = line.split(strSplitter, -1);
				roomImageList.add(line);
				roomImageCodeList.add(splitarr[0]+","+splitarr[1]);
			}

			scanner.close();

		} catch (Exception ex) {
			ErrorList.add("Error while loading unit images in LoadRoomImageURLsImages method   -" + ex);
		} finally {
			line = null;
			if (scanner != null) scanner.close();
			scanner = null;
		}
	}

	/**
	 * Writes each string followed by the platform line separator, replacing any existing file;
	 * failures while opening or writing are logged and give false.
	 */
	public boolean writeTextArrayToFile(ArrayList<String> dataArrList, String fileName) {
		boolean wroteOK = false;
		BufferedWriter writer = null;
		try {
			final String lineSep = System.getProperty("line.separator");

			try {
				writer = new BufferedWriter(new FileWriter(fileName, false));
				for (String line : dataArrList) {
					writer.write(line + lineSep);
				}
				wroteOK = true;
			} finally {
				if (writer != null)
					writer.close();
			}
		} catch (FileNotFoundException fnf) {
			ErrorList.add("File Not foud error occured in method writeTextArrayToFile while writing data into file - " + fileName
					+ " " + fnf);
		} catch (IOException ioe) {
			ErrorList.add("IO error occured in method writeTextArrayToFile while writing data into file - " + fileName + " "
					+ ioe);
		} finally {
			writer = null;
		}
		return wroteOK;
	}

	/**
	 * Drops every list and path, so another invoke needs all file names set again first.
	 */
	void releaseObjects() {

		unitContentList = null;
		unitContentCodeList = null;
		unitImageList = null;
		unitImageCodeList = null;
		geoHierarchyList = null;
		geoHierarchyCodeList = null;
		rrdImageList = null;
		rrdImageCodeList = null;
		contentDataList = null;
		roomImageList = null;
		roomImageCodeList=null;
		unitContentFileName = null;
		unitImagesFileName = null;
		contentDataFileName = null;
		geoHierarchyFileName = null;
		rrdImageFileName = null;
		roomImageFileName = null;
		ErrorFile = null;
		ErrorList = null;
		splitarr = null;
		strSplitter = null;
		UnprocessedDataFile = null;
		UnprocessedDataFile = null;
		System.gc();
	}
}
