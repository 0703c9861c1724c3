/*
 * Builds a country lookup file listing each country used by units together with its parent
 * location. invoke checks that the location and unit files exist, creates the lists, loads every
 * location line keyed by column 1, collects the distinct country codes from column 4 of the unit
 * file, and then joins them in CountryLookupFile. The results and the unmatched codes are appended
 * to their output files, errors collected in ErrorList are written in the finally block, and
 * releaseObjects then clears the state.
 */
package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.Set;

public class GenerateCountryLookupFile {
	
	/**
	 * Input and output paths, each needed before invoke; releaseObjects nulls several of them
	 * after a run.
	 */
	protected String Phoenix2UnitFileName = "";
	protected String Phoenix2LocationFileName = "";
	protected String OutPutFile = "";
	protected String ErrorFile = "";
	protected String UnprocessedDataFile = "";
	

	public String getPhoenix2LocationName() {
		return this.Phoenix2LocationFileName;
	}

	public void setPhoenix2LocationFileName(String val) {
		this.Phoenix2LocationFileName = val;
	}

	public String getTHoutputFileName() {
		return this.OutPutFile;
	}

	public void setTHoutputFileName(String val) {
		this.OutPutFile = val;
	}

	/**
	 * Declared void, so this is an ordinary method that does nothing, not a constructor.
	 */
	void GenerateCountryLookupFile() {

	}

	private ArrayList<String> Phoenix2LocationList = null;
	private ArrayList<String> Phoenix2LocationCodeList = null;
	private ArrayList<String> Phoenix2UnitCountryCodeList = null;
	private ArrayList<String> CountryLookupList = null;
	private ArrayList<String> ErrorList = null;
	ArrayList<String> UnProcessedList = null;
	/**
	 * Splits on commas outside double-quoted fields, so a quoted comma stays inside one field.
	 */
	private String strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	String delimiter = ",";


	/**
	 * ErrorList is created before the file checks so fileExists can log to it; initialize runs
	 * only after both files are found.
	 */
	void invoke() {
		ErrorList = new ArrayList();
		try {
			if (!fileExists(this.Phoenix2LocationFileName)) {
				return;
			}
			if (!fileExists(this.Phoenix2UnitFileName)) {
				return;
			}
			initialize();
			LoadPhoenix2LocationDetails();
			LoadPhoenix2UnitDetails();
			
			CountryLookupFile();
			writeTextArrayToFile(CountryLookupList, OutPutFile);
			writeTextArrayToFile(UnProcessedList, UnprocessedDataFile);
		} catch (Exception ex) {
			ErrorList.add("Error occured in invoke method - " + ex);
		} finally {
			writeTextArrayToFile(ErrorList, ErrorFile);
			releaseObjects();
		}
	}

	boolean fileExists(String fileName) {
		File objFile = null;
		try {
			objFile = new File(fileName);
			if (objFile.exists()) {
				return true;
			} else {
				ErrorList.add("Error in  'fileExists' method counld not find "
						+ fileName + " file.");
				return false;
			}
		} catch (Exception ex) {
			ErrorList.add("Error in 'fileExists' method counld not find "
					+ fileName + " file -" + ex);
			return false;
		} finally {
			objFile = null;
		}
	}

	void initialize() {
		Phoenix2LocationList = new ArrayList<String>();
		Phoenix2LocationCodeList = new ArrayList<String>();
		Phoenix2UnitCountryCodeList = new ArrayList<String>();
		CountryLookupList = new ArrayList<String>();
		UnProcessedList = new ArrayList<String>();
	}


	/**
	 * Stores each location line with its column 1 code at the same index; CountryLookupFile uses
	 * that code to find both the country line and its parent line.
	 */
	private void LoadPhoenix2LocationDetails() {
		Scanner scanner = null;
		String line = null;
		String[] locationSplitArray = null;
		try {
			scanner = new Scanner(new File(Phoenix2LocationFileName));
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				Phoenix2LocationList.add(line);
				locationSplitArray = line.split(strSplitter,-1);
				Phoenix2LocationCodeList.add(locationSplitArray[1]);
			}
			scanner.close();
		} catch (Exception ex) {
			ErrorList.add("Error in LoadUnitRoomDetails method while loading Unit room details- " + ex);
		} finally {
			line = null;
			if (scanner != null) scanner.close();
			scanner = null;
		}
	}
	
	/**
	 * Collects column 4 of each unit line once, in order of first appearance; the linear indexOf
	 * check keeps duplicates out.
	 */
	private void LoadPhoenix2UnitDetails() {
		String[] splitarr = null;
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File(Phoenix2UnitFileName));
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();	
				splitarr = line.split(strSplitter,-1);
				if(Phoenix2UnitCountryCodeList.indexOf(splitarr[4])==-1){
					Phoenix2UnitCountryCodeList.add(splitarr[4]);
				}
			}
			scanner.close();
		} catch (Exception ex) {
			ErrorList.add("Error occured in LoadContentDetails method while loading location content details- "+ ex);
		} finally {
			if (scanner != null) scanner.close();
		}
	}
	
	/**
	 * For each country code, the first location line with that code in column 1 must have column 3
	 * equal to Country, ignoring case; column 4 of that line names the parent, whose line supplies
	 * the last two output fields. E.g. code FR with location lines x,FR,France,Country,EU and
	 * y,EU,Europe gives FR,France,EU,Europe.
	 */
	private void CountryLookupFile() {
		String countryCode = null;
		String countryName = null;
		String[] locationCountrySplitArr = null;
		String[] continentSplitArr = null;
		try {
			for (int iCounter = 0; iCounter < Phoenix2UnitCountryCodeList
					.size(); iCounter++) {
				// Find Country code in Phoenix2Locaion list 
				int locationCountryIndex = Phoenix2LocationCodeList
						.indexOf(Phoenix2UnitCountryCodeList.get(iCounter));
				// Codes absent from the location file, or whose line is not of type Country, are
				// skipped without a message.
				if (locationCountryIndex != -1) {
					
					locationCountrySplitArr = Phoenix2LocationList.get(locationCountryIndex).split(strSplitter,-1);
					if(locationCountrySplitArr[3].equalsIgnoreCase("Country")){
						countryCode = locationCountrySplitArr[1];
						countryName = locationCountrySplitArr[2];
						
						// Find Continent for the specified country in Phoenix2Location details
						int locationContinentIndex = Phoenix2LocationCodeList.indexOf(locationCountrySplitArr[4]);
						if(locationContinentIndex>-1){
							continentSplitArr = Phoenix2LocationList.get(locationContinentIndex).split(strSplitter,-1);
							CountryLookupList.add(countryCode+","+countryName+","+continentSplitArr[1]+","+continentSplitArr[2]);
						}else{
							// Only a missing parent line is reported as unprocessed.
							UnProcessedList
							.add("Could not get country details in Phoenix2 Location details for : "
									+ countryCode);
						}
					}
				} 
			}
		} catch (Exception ex) {
			ErrorList
					.add("Error occured in UnitContentLookUpFile method invoke while loading unit content file - "
							+ ex);
		}
	}
	
	/**
	 * Opens each file in append mode, so rerunning adds to existing output, unprocessed and error
	 * files instead of replacing them.
	 */
	public boolean writeTextArrayToFile(ArrayList<String> dataArrList, String fileName) {
		boolean wroteOK = false;
		BufferedWriter writer = null;
		try {
			final String lineSep = System.getProperty("line.separator");

			try {
				writer = new BufferedWriter(new FileWriter(fileName, true));
				for (String line : dataArrList) {
					writer.write(line + lineSep);
				}
				wroteOK = true;
			} finally {
				if (writer != null)
					writer.close();
			}
		} catch (FileNotFoundException fnf) {
			ErrorList.add("File Not foud error occured in method writeTextArrayToFile while writing data into file - "
					+ fileName + " - " + fnf);
		} catch (IOException ioe) {
			ErrorList.add("IO error occured in method writeTextArrayToFile while writing data into file - "
					+ fileName + " - " + ioe);
		} finally {
			writer = null;
		}
		return wroteOK;
	}
	
	/**
	 * Creates the file if absent, then adds read, write and execute for owner, group and others,
	 * giving rwxrwxrwx, and prints the permissions before and after to standard output; reading
	 * POSIX attributes fails on file systems without them, and every exception goes to the caller.
	 */
	public void setFilePermission(String fileName) throws Exception{
		Path path = Paths.get(fileName);

		if(!Files.exists(path))
			Files.createFile(path);
		
		Set<PosixFilePermission> perms =
		    Files.readAttributes(path, PosixFileAttributes.class).permissions();
		System.out.format("Permissions before: %s%n",
		    PosixFilePermissions.toString(perms)); 
		/**RWX**/
		perms.add(PosixFilePermission.OWNER_WRITE);
		
		perms.add(PosixFilePermission.OWNER_READ);
		perms.add(PosixFilePermission.OWNER_EXECUTE);
		
		perms.add(PosixFilePermission.GROUP_WRITE);
		perms.add(PosixFilePermission.GROUP_READ);
		perms.add(PosixFilePermission.GROUP_EXECUTE);
		
		perms.add(PosixFilePermission.OTHERS_WRITE);
		perms.add(PosixFilePermission.OTHERS_READ);
		perms.add(PosixFilePermission.OTHERS_EXECUTE);
		
		Files.setPosixFilePermissions(path, perms);
		System.out.format("Permissions after:  %s%n",
		    PosixFilePermissions.toString(perms));
	}

	/**
	 * Clears the lists and the location, output and unprocessed paths, so those must be set again
	 * before another invoke.
	 */
	void releaseObjects() {
		Phoenix2LocationFileName = null;
		OutPutFile = null;
		Phoenix2LocationList = null;
		ErrorList = null;
		strSplitter = null;
		delimiter = null;
		Phoenix2UnitCountryCodeList = null;
		Phoenix2UnitCountryCodeList = null;
		Phoenix2LocationCodeList = null;
		UnProcessedList = null;
		UnprocessedDataFile = null;
		System.gc();
	}
}
