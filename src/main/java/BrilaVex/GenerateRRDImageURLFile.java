/*
 * Builds a CSV of image URLs for location rows by joining a location-image file with an OTMM image
 * file on an image code. invoke first checks that both inputs exist and allocates the lists. It
 * then loads filtered rows from each file and, for each location row, picks a brand and looks up
 * its code among the OTMM codes. Matches go to OutPutFile and misses to UnprocessedDataFile. Every
 * step adds its failures to ErrorList, which the finally block writes to ErrorFile before
 * releaseObjects nulls the shared fields.
 */
package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class GenerateRRDImageURLFile {
	/**
	 * Path of the location-image CSV, read and set through getUnitImageFileName and
	 * setUnitImageFileName.
	 */
	protected String LocationImageFileName="";
	protected String OTMMFileName="";
	protected String OutPutFile="";
	/**
	 * No accessor here sets ErrorFile or UnprocessedDataFile, so being protected they must be
	 * assigned from the package or a subclass before invoke.
	 */
	protected String ErrorFile="";
	protected String UnprocessedDataFile="";
	
		public String getUnitImageFileName(){			
			return LocationImageFileName;
		}
		public void setUnitImageFileName(String val){			
			LocationImageFileName=val;
		}
		public String getOTMMFileName(){			
			return OTMMFileName;
		}
		public void setOTMMFileName(String val){			
			OTMMFileName=val;
		}
		public String getTHoutputFileName(){			
			return OutPutFile;
		}
		public void setTHoutputFileName(String val){			
			OutPutFile=val;
		}
	
	void FormUnitImageLookUp(){
		
	}

	/**
	 * These lists stay null until Initialize runs; ErrorList is instead created at the start of
	 * invoke because fileExists already writes to it.
	 */
	ArrayList<String> LocationImageList=null;	
	ArrayList<String> OTMMImageList=null;
	ArrayList<String> OTMMCodeList=null;
	ArrayList<String> ErrorList=null;
	ArrayList<String> LocationImageURLList=null;
	ArrayList<String> unprocessedDataList=null;
	/**
	 * Splits only on commas followed by an even number of double quotes up to the line end, so
	 * commas inside quoted fields survive: a,"b,c",d gives a, "b,c" and d, with the quotes kept.
	 */
	String strSplitter=",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	String delimiter=",";
	
	void invoke() {
		ErrorList=new ArrayList<String>();
		try {
			
			
			//Step # 1 - check whether input files exist or not
				if(!fileExists(LocationImageFileName))
					return;
				if(!fileExists(OTMMFileName))
					return;
			//Step # 2 - Intialize all the objects
				Initialize();
			//Step # 3 - Load Location Details
				LoadRRDImageDetails();
			//Step # 4 - Load OTMM data
				LoadOTMMDetails();
			//step # 5 - construct Image Url
				LocationImageURLFile();
			//step # 6 - save the file to output file 
				writeTextArrayToFile(LocationImageURLList,OutPutFile);
				writeTextArrayToFile(unprocessedDataList,UnprocessedDataFile);
				
		}
		catch (Exception ex) {
			// The finally block below still runs after this return, so the error is written to
			// ErrorFile.
			ErrorList.add("Error occured in invoke method - " + ex);
			return;
		}
		finally {
			// step # 7 Write the Error List to file
			writeTextArrayToFile(ErrorList,ErrorFile);
			// step # 8 Releasing objects
			releaseObjects();
		}
	}
	/**
	 * Requires ErrorList to exist; a missing file is recorded there rather than thrown.
	 */
	boolean fileExists(String fileName){
		File objFile=null;
		
		try{		
			objFile=new File(fileName);
			
			if(objFile.exists())
				return true;
			else{
				ErrorList.add("Error in  'fileExists' method counld not find " + fileName + " file.");
				return false;
			}
		}catch (Exception ex) {
			ErrorList.add("Error in 'fileExists' method counld not find " + fileName + " file -" + ex);
			return false;
		}
		finally{
			objFile=null;			
		}		
	}
	
	void Initialize(){
		LocationImageList=new ArrayList<String>();
		LocationImageURLList=new ArrayList<String>();		
		OTMMImageList=new ArrayList<String>();
		OTMMCodeList=new ArrayList<String>();
		unprocessedDataList=new ArrayList<String>();
		
	}	
	void LocationImageURLFile(){
		int icounter;
		try{		
			for(icounter=0; icounter<LocationImageList.size();icounter++){
				
				constructImageURL(LocationImageList.get(icounter));
			}
		}catch(Exception ex){
			ErrorList.add("Error occured in LocationImageURLFile method - " + ex);			
		}
	}	
	
	private void LoadRRDImageDetails(){
		String line;
		Scanner scanner=null;
		String[] splitarr = new String[11];;	
		int val;
		try{						
			scanner = new Scanner(new File(LocationImageFileName));
			//loop through lines from the file
			while (scanner.hasNextLine()){
				line=scanner.nextLine();
				// The -1 limit keeps trailing empty fields, so column positions stay fixed even
				// when the last columns are blank.
				splitarr=line.split(strSplitter,-1);
				// Column 5 must parse as an integer; a non-numeric value such as a header throws,
				// and the catch below then ends loading, keeping only rows read before it.
				val=Integer.valueOf(splitarr[5]);
				// Keeps only values 1 through 6, e.g. 3 is kept while 0 or 7 is dropped.
				if(val>0 && val<7)
					LocationImageList.add(line);
			}
			scanner.close();
			line=null;
			scanner=null;
			splitarr=null;
		
	    }
		catch(Exception ex){			
			ErrorList.add("Error in LoadUnitImageDetails method - " + ex);			
		}
		finally{
			line=null;
			if(scanner!=null) scanner.close();
			scanner=null;
			splitarr=null;
		}
		
	}
	
	
	private void LoadOTMMDetails(){
		String line;
		Scanner scanner=null;
		String[] splitarr = new String[3];;	
		
		try{						
			scanner = new Scanner(new File(OTMMFileName));
			//loop through lines from the file
			while (scanner.hasNextLine())
			{
				line=scanner.nextLine();
				// The contains test is a cheap filter before splitting; column 1 must then equal
				// the size text exactly, ignoring case.
				if(line.contains("1080x608"))
			    {
					splitarr=line.split(strSplitter,-1);
					if(splitarr[1].equalsIgnoreCase("1080x608")){
						OTMMImageList.add(line);
						// OTMMCodeList stays parallel to OTMMImageList, so index i in the codes
						// points at line i in the images.
						OTMMCodeList.add(splitarr[0]);						
					}					
			    }
			}
			scanner.close();
			line=null;
			scanner=null;
			splitarr=null;
		
	    }
		catch(Exception ex){			
			ErrorList.add("Error occured in LoadOTMMDetails method while loading OTMM details - " + ex);			
		}
		finally{
			line=null;
			if(scanner!=null) scanner.close();
			scanner=null;
			splitarr=null;
		}
		
	}
	
	public void constructImageURL(String locationImageline){
		String[] splitArr = new String[11];
		String[] OTMMSplitLine=null;
		String rrdID="";
		String brand="";
				
		try{		
			splitArr=locationImageline.split(strSplitter,-1);
			
			rrdID=splitArr[0].trim();
			
			if(rrdID.equalsIgnoreCase("000003")){
				
			}
			// Columns are tested in the order 6, 7, 9, 10 and the first hit wins, so a row with TH
			// in 6 and FC in 7 becomes TH; column 8 is never checked.
			if(splitArr[6].trim().equalsIgnoreCase("TH"))
				brand="TH";
			else if(splitArr[7].trim().equalsIgnoreCase("FC"))
				brand="FC";
			else if(splitArr[9].trim().equalsIgnoreCase("FJ"))
				brand="FJ";
			else if(splitArr[10].trim().equalsIgnoreCase("TI"))
				brand="TI";
			else{
				unprocessedDataList.add("Invalid Brand:-," + locationImageline);
				return;
			}
			
			//1. find the uniqueimage id in the OTMM list
			int OTEMImageIndex = OTMMCodeList.indexOf(splitArr[1]);
			
			// indexOf returns the first match, so with duplicate OTMM codes the earliest loaded
			// row supplies the URL; column 1 is compared untrimmed.
			if (OTEMImageIndex != -1) {
				OTMMSplitLine=OTMMImageList.get(OTEMImageIndex).split(strSplitter,-1);
								
				String imgUrl=OTMMSplitLine[2].replace("http://","https://"); //The url needs to be returned in https: instead of http
				
				// Output row: trimmed id, brand, the column 5 value kept by LoadRRDImageDetails,
				// then the URL.
				LocationImageURLList.add(rrdID + delimiter  + brand +  delimiter + splitArr[5] + delimiter + imgUrl);						
			}
			else {				
				unprocessedDataList.add("Could not find RRD image details in OTEMList for :-, " + locationImageline);
			}
		}
		catch(Exception ex){
			ErrorList.add("Error occured in constructImageURLs method for line - " + locationImageline + " - " + ex);
		}
		finally{
			splitArr=null;
			rrdID=null;
			brand=null;
			OTMMSplitLine=null;
		}
	}
	/**
	 * Returns true only when every line was written and the writer closed without error; failures
	 * are logged to ErrorList instead of thrown.
	 */
	public boolean writeTextArrayToFile(ArrayList<String> dataArrList, String fileName) {
		BufferedWriter writer = null;		
		boolean wroteOK = false;
		try {
			String lineSep = System.getProperty("line.separator");		
			try {
				// Append is false, so any existing file is truncated and replaced.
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
			ErrorList.add("File Not foud error occured in method writeTextArrayToFile while writing data into file - " + fileName + " - " + fnf);
			
		}
		catch(IOException ioe){
			ErrorList.add("IO error occured in method writeTextArrayToFile while writing data into file - " + fileName + " - " + ioe);
			
		}
		finally{	
			writer=null;
			
		}
		return wroteOK;
	}
	
	
	/**
	 * After this the file names are null, so a later invoke on the same instance stops at its
	 * first fileExists check.
	 */
	void releaseObjects(){
			
		LocationImageFileName=null;		
		OTMMFileName=null;
		OutPutFile=null;
		LocationImageList=null;		
		OTMMImageList=null;
		OTMMCodeList=null;
		ErrorList=null;
		LocationImageURLList=null;
		strSplitter=null;
		delimiter=null;
		UnprocessedDataFile=null;
		unprocessedDataList=null;
		
		//before releasing the object call the Garbage collector
		System.gc();
	
	}
}
