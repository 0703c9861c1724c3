package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class GenerateUnitImageURLFile {

	/**
	 * releaseObjects nulls the two input paths and the output path, so they must be set again
	 * before another invoke.
	 */
	protected String UnitImageFileName ="";
	protected String OTMMFileName ="";
	protected String OutputFile = "";
	protected String ErrorFile = "";
	protected String UnprocessFileName = "";
	
	public String getUnitImageFileName()	{
		return UnitImageFileName;
		}

	public void setUnitImageFileName(String val)	{
		this.UnitImageFileName = val;

		}

	public String getOTMMFileName(){
		return OTMMFileName;
		}

	
	public void setOTMMFileName(String val){
		this.OTMMFileName = val;
		
	}
	
	public String getTHoutputFileName(){
		return OutputFile;
		}
	
	public void setTHoutputFileName(String val)	{
		this.OutputFile = val;

	}

	void FormUnitImageLookUp(){
		
	}
	
	
	// Objects - Arrays used in the application
	// ------------------------------------------
	ArrayList <String> UnitImageList = null;
	/**
	 * Holds product,slot keys such as P1,3 at the same index as the matching line in
	 * UnitImageList.
	 */
	ArrayList <String> UnitImageCodeList = null;
	ArrayList <String> OTMMImageList = null;
	/**
	 * Trimmed column 0 of each kept asset row, at the same index as that row in OTMMImageList.
	 */
	ArrayList <String > OTMMCodeList = null;
	ArrayList <String> ErrorList = null;
	ArrayList <String> OutputList = null;
	/**
	 * Products already handled, including those that got no URLs, so each product is built at most
	 * once.
	 */
	ArrayList <String> OutputCodeList = null;
	ArrayList<String> UnProcessedList = null;
	
	
	String  strSplitter  = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	String delimiter = ",";
		
	void invoke(){
		
		ErrorList = new ArrayList<String>();
		
		try {
				
		if(!fileExists(UnitImageFileName))	 {			 
				 return;
			}
		if(!fileExists(OTMMFileName))	 {			 
			 return;
			}
		
		Initialize();
		LoadUnitImageDetails();
		LoadOTMMDetails();
		UmageURLLookUpFile();
		writeTextArrayToFile(OutputList, OutputFile,false);
		writeTextArrayToFile(UnProcessedList,UnprocessFileName,false);
		} 	
		catch (Exception ex) {
			ErrorList.add("Error occured in method invoke whle filtering the data - " + ex.toString());
		} finally {
			writeTextArrayToFile(ErrorList, ErrorFile,false);			
			releaseObjects();
		}
	} 
	
	
	/**
	 * ErrorList is left out because invoke creates it before the file checks.
	 */
	void Initialize(){		
		UnitImageList = new ArrayList<String>();
		UnitImageCodeList = new ArrayList<String>();
		OutputList = new ArrayList<String>();
		OutputCodeList= new ArrayList<String>();
		 OTMMImageList= new ArrayList<String>();
		 OTMMCodeList = new ArrayList<String>();
		UnProcessedList = new ArrayList<String>();
	}
	
	
     /**
      * Splitting a key such as P1,3 gives the product P1. The counter passed on is the index of
      * that product's first kept unit image line, and it is used only in messages.
      */
     void UmageURLLookUpFile( ) {
		
		 String imgUrl = "";
		 String[] unitImageSpliArr = null;
		 
		 try {
			 	for(int counter = 0; counter < UnitImageCodeList.size(); counter++)
			 		{
					 
					unitImageSpliArr = (UnitImageCodeList.get(counter)).split(strSplitter,-1);
										
					// Avoiding duplicate products
					
					if (OutputCodeList.indexOf(unitImageSpliArr[0]) < 0 ) {
						
						constructImageURLs ( unitImageSpliArr[0] ,counter );
											
					}
					
		 		}
		 }
		 catch(Exception ex)
		 { 			
			  ErrorList.add("Error occured in method UmageURLLookUpFile for record " + imgUrl + " - " + ex);
			  imgUrl = null;
			  unitImageSpliArr = null;
		 } 
		 finally
			{
					imgUrl = null;
					unitImageSpliArr = null;
			}
		  
		  

  }
	
	boolean fileExists(String fileName){

	         	File    objFile = null;
	         	
	         	
	      	try		{
	         		objFile = new File(fileName);
	   		
	         	if (objFile.exists()){
	         		return true;	
	         	}
	         	else {	        		
	         		ErrorList.add("Error in fileExists method counld not find " +fileName +" file"); 
	         		return false;
	         	}
	         	
	         }
	   			
	         catch (Exception ex){    	
	         	ErrorList.add("Error in fileExists method counld not find-" + fileName + "-file-"+ ex.toString());
	         	return false;
	         }
	         finally{
	        	 objFile = null; 
	         }
		} 
	 
	 
	 
	 
	 /**
	  * Parses column 5 as an integer and keeps rows whose slot lies from 1 to 18. A non-numeric or
	  * blank column 5, such as a header line, throws, which ends loading at that line.
	  */
	 private void LoadUnitImageDetails(){
		String[] splitarr = new String[11];
			
			String line;			 
			Scanner scanner = null;
			int val = 0;
			
			try 
			{
				scanner = new Scanner(new File(UnitImageFileName));
				
				while (scanner.hasNextLine()) {
	
					line = scanner.nextLine();

					splitarr = line.split(strSplitter,-1);
					
					val = Integer.valueOf(splitarr[5]);
					
					if (val > 0  && val <=18){
					    UnitImageList.add(line);
						UnitImageCodeList.add(splitarr[0] + "," + splitarr[5] );

					}					
					
				}		
				scanner.close();
				line = null;
				scanner = null;
				splitarr = null;
				
			} 
			catch (Exception ex)
			{
				ErrorList.add("Error occured in LoadUnitImageDetails method While looping image details  -" + ex.toString());
				line = null;
				if (scanner != null) scanner.close();
				scanner = null;
				splitarr = null;
			}
		}
	 /**
	  * Keeps rows whose column 1 is exactly 1080x608, ignoring case but not surrounding spaces.
	  * Column 2 of these rows supplies the URL.
	  */
	 private void LoadOTMMDetails() {
				
				String line;				
				Scanner scanner;
				String[] splitarr = new String[3];		
				
				try
				{			 
					scanner = new Scanner(new File(OTMMFileName));			
					
					while (scanner.hasNextLine()) {	

						line = scanner.nextLine();
						
						splitarr = line.split(strSplitter,-1);
											
						if(splitarr.length > 1){
							
							if(splitarr[1].equalsIgnoreCase("1080x608")) {
								OTMMImageList.add(line);
								OTMMCodeList.add(splitarr[0].trim());	
							}
							
													
						}
											
					}		
					scanner.close();
					line = null;
					scanner = null;
					splitarr = null;
					
				}
				catch (Exception ex)
				{
					ErrorList.add("Error While looping Unit Array   -" + ex.toString());
					line = null;					 
					scanner = null;
					splitarr = null;
				}			
			}
	
	
	/**
	 * Walks slots 1 to 18 in order and looks up each present slot's image id, column 1 of its unit
	 * line, among the asset codes. For example, if slots 1, 2 and 4 exist but slot 2's id has no
	 * asset row, the output is P1,u1,u4,null,null,null.
	 */
	public void constructImageURLs( String productCode, int unitListIndex)
		{
		
				int iIndex,IndexCounter;
				String[] imgUrl = new String[5];
				ArrayList<String> tUnitURLs = null;
				int OTEMImageIndex ;
				String[] UnitImageSplitArr = null;
				
				String[] OTMMSplitLine;
		
				try
				{
					tUnitURLs = new ArrayList<String>();
					
					// Tries slots 1 through 18 in order and stops once five URLs are found.
					for(IndexCounter =1 ; IndexCounter  <= 18;IndexCounter++)
						{						
								// indexOf returns the first key only, so a repeated product and
								// slot pair uses its first line.
								iIndex = UnitImageCodeList.indexOf( productCode + "," + IndexCounter);
								
								if(iIndex == -1)
								{
									continue;
								}
								
								UnitImageSplitArr = UnitImageList.get(iIndex).split(strSplitter,-1);
								// The untrimmed id is compared case-sensitively against trimmed
								// asset codes.
								OTEMImageIndex = OTMMCodeList.indexOf(UnitImageSplitArr[1]);
						
								if(OTEMImageIndex > -1){
								
									OTMMSplitLine = OTMMImageList.get(OTEMImageIndex).split(strSplitter,-1);
										
									tUnitURLs.add(OTMMSplitLine[2]);										
								}
						
			
								if(tUnitURLs.size() == 5){
									break;					
								}
									
						}
					 OutputCodeList.add(productCode);
					
					 // The message quotes the product's first unit image line, at unitListIndex.
					 if(tUnitURLs.size() == 0){
						 UnProcessedList.add("Unable to find unit image found for:-, " + UnitImageList.get(unitListIndex));
						 return;
					 }
					 
					for(int i = 0; i < tUnitURLs.size(); i++)
						{
							imgUrl[i] =  tUnitURLs.get(i);
						}
					
					OutputList.add(productCode + delimiter   + imgUrl[0] +  delimiter +
									imgUrl[1] + delimiter  + imgUrl[2]  + delimiter +
									imgUrl[3] + delimiter  + imgUrl[4]);
				}
	
				catch (Exception ex)
				{
					ErrorList.add("Error in constructImageURLs for product code -"+ 
							UnitImageList.get(unitListIndex) + "  "  + ex);
				} 
				finally
				{
					imgUrl = null;
				}
		}
	/**
	 * invoke always passes append false, so each file is replaced. The http-to-https rewrite also
	 * applies to the error and unprocessed files.
	 */
	public boolean writeTextArrayToFile (ArrayList<String> dataArrList, String fileName, boolean append)
	  {
	    BufferedWriter writer = null;
	    boolean wroteOK = false;
	    try
	    {
	      
	      String lineSep = System.getProperty("line.separator");
	      try
	      {
	        writer = new BufferedWriter(new FileWriter(fileName, append));
	        for (String line : dataArrList)
	        {
	      		line = line.replace("http://", "https://");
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
	 * The lists are recreated by Initialize and ErrorList by invoke, so a new run works once its
	 * paths are set again.
	 */
	void releaseObjects(){
		
		UnitImageFileName = null;
		OTMMFileName = null;
		OutputFile = null;
		UnitImageList = null;
		UnitImageCodeList = null;
		OTMMImageList= null;
		OTMMCodeList = null;
		ErrorList = null;
		OutputList = null;
		strSplitter = null;
		delimiter = null;
		
		System.gc();
		
	}
	
	
	
	
}
