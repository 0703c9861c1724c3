/*
 * Builds a collections CSV that pairs each brand/product attribute with the geo hierarchy rows of
 * the units that carry it. invoke checks that the three input files exist and loads each into a
 * pair of parallel lists: the whole lines, and the key column read from each line. Then, for every
 * kept attribute row, it scans the unit content codes for matches and looks each matched unit up
 * in the geo hierarchy by its first column. A unit is written once at most, under the first
 * attribute row that reaches it. Units with no geo row go to the unprocessed list, and every
 * caught failure is collected in ErrorList, which is written to ErrorFile at the end.
 */
package BrilaVex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The caller, in the same package, sets the path fields directly before calling invoke.
 * releaseObjects nulls the paths, the splitter and the delimiter, so a second invoke on the same
 * instance fails its first file check and returns early.
 */
public class CollectionsFile {
        
    /**
     * invoke checks the three input paths before use. ErrorFile and UnprocessedDataFile are only
     * written, and each is overwritten whole on every run.
     */
    protected String AttributeRefFile = "";
    protected String UnitsContentFileName = "";
    protected String GeoHierarchyFile = ""; 
    protected String OutPutFile = "";  
    protected String ErrorFile = "";  
    protected String UnprocessedDataFile =""; 
    
    // ---------------------------------------------------------- Properties
    public String getUnitImageFileName() {
        // Returns the unit content input path that LoadContentDetails reads.
        return UnitsContentFileName;
    }

    public void setUnitImageFileName(String val) {
        this.UnitsContentFileName = val;
    }

    /**
     * These two accessors read and set the path where invoke writes the collection lines.
     */
    public String getTHoutputFileName() {
        return OutPutFile;
    }

    public void setTHoutputFileName(String val) {
        this.OutPutFile = val;
    }

    void FormUnitImageLookUp() {

    }

    // Define class specific member variables
    private ArrayList<String> AttributeRefList = null;    
    /**
     * UnitContentList and UnitContentCodeList stay index-aligned. Entry i of the code list is
     * field 1 of line i, so an index found in the code list retrieves the whole line.
     */
    private ArrayList<String> UnitContentList = null;
    private ArrayList<String> UnitContentCodeList = null;     
    /**
     * The geo hierarchy lists use the same pairing: code entry i is field 10 of geo line i.
     */
    private ArrayList<String> GeoHierarchyCodeList = null;   
    private ArrayList<String> GeoHierarchyList = null;

    /**
     * Holds the unit keys (content field 0) already written, so CollectionList gets at most one
     * line per unit.
     */
    private ArrayList<String> CollectionCodeList = null;   
    private ArrayList<String> CollectionList = null;  

    /**
     * invoke creates this list, not initialize, so fileExists can log into it before the other
     * lists exist.
     */
    private ArrayList<String> ErrorList = null;
    private ArrayList<String> UnprocessedList = null;
    /**
     * Shared with LoadContentDetails, which overwrites it with each line's split.
     * LoadAttributeRefDetails declares its own local of the same name instead.
     */
    String[] splitarr = new String[3];// input line split array
    /**
     * A comma splits only when an even number of quotes follows it, which means it lies outside a
     * quoted field. For example, a,"b,c",d gives three fields: a, "b,c" with its quotes kept, and
     * d.
     */
    private String strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"; //Split on non quoted commas within a field
    String delimiter = ",";

    void invoke() {
        ErrorList = new ArrayList<String>();
        // The loads fill the lists that BuildCollectionFile reads, so they must run first. Each
        // load catches its own errors, so a failed load leaves its lists short and the run still
        // goes on to writing.
        try {
            //Checking mandatory input files
            if (!fileExists(UnitsContentFileName)) {
                return;
            }

            if (!fileExists(AttributeRefFile)) {
                return;
            }

             if (!fileExists(GeoHierarchyFile)) {
                return;
            }
                        

            //Initializing the list objects
            initialize();

            //Load Attribute reference into the list collection
            LoadAttributeRefDetails();

            //Load content details into the collection
            LoadContentDetails(); 

            //Load GeoHierarchy details into the collection
            LoadGeoHierarchyDetails();

            //Build and generate collection file
            BuildCollectionFile();
           
            // Write Collections file
            writeTextArrayToFile(CollectionList, OutPutFile);

            // Write unprocessed data to the unprocessed data file
            writeTextArrayToFile(UnprocessedList, UnprocessedDataFile);

        } catch (Exception ex) {
            ErrorList.add("Error occured in 'invoke' method - " + ex);
        } finally {
            // writing errors in the log file
            writeTextArrayToFile(ErrorList, ErrorFile);

            //Release all the objects
            releaseObjects();
        }
    }

    /**
     * Returns true for any existing path, file or directory, and otherwise logs to ErrorList. A
     * null name makes new File throw, which is caught and logged as a missing file.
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

     //Initialize list objects
    void initialize() {
       // Makes fresh empty lists on each call. It must run before any Load method, since those add
       // to the lists without null checks.
       AttributeRefList = new ArrayList<String>();
       UnitContentList = new ArrayList<String>();
       UnitContentCodeList = new ArrayList<String>();
       GeoHierarchyCodeList = new ArrayList<String>();
       GeoHierarchyList = new ArrayList<String>();
       CollectionCodeList = new ArrayList<String>();
       CollectionList = new ArrayList<String>();
       UnprocessedList = new ArrayList<String>();       
    }

    //Load attribute reference details
    private void LoadAttributeRefDetails() {

        // A row is kept when field 1 equals Brands / Products and field 3, the description, is not
        // #NRG. Both tests trim the field and ignore case.
        int BrandProductIndex = 1;
        int DescriptionIndex = 3;        
        String[] splitarr = null;
        Scanner scanner = null;
        try {
            // read attribute reference details one line at a time
            scanner = new Scanner(new File(AttributeRefFile));

            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // This substring test is a cheap pre-filter. Only lines holding the text anywhere
                // are split, and the split then requires the text to be exactly field 1.
                if (line.contains("Brands / Products")){
                    // Split by comma (,) and store it to the string array
                            splitarr = line.split(strSplitter , -1);
                                // A line holding the text with fewer than two fields, or with
                                // field 1 matching but fewer than four fields, throws here. That
                                // ends the loop, and rows kept so far stay in AttributeRefList.
                                if (splitarr[BrandProductIndex].trim().equalsIgnoreCase("Brands / Products")){

                                    if (!splitarr[DescriptionIndex].trim().equalsIgnoreCase("#NRG")){
                                        // Keep brand / product lines that are not marked #NRG
                                        AttributeRefList.add(line);                                    
                                    }
                                }
                        }
                 }
               // Closing scanner object
                 scanner.close();
              scanner = null;
              splitarr = null;

        } catch (Exception ex) {
            ErrorList.add("Error while loading Attribute Ref details in 'LoadAttributeRefDetails' method  -" + ex);
        }finally{
              // Closes the scanner when an exception ended the try early. On the normal path it is
              // already closed and nulled.
              if (scanner != null) scanner.close();
              splitarr = null;
        }
    }

    //Load unit content details
    private void LoadContentDetails() {
        Scanner scanner = null;
        try {
            // read content details one line at a time
            scanner = new Scanner(new File(UnitsContentFileName));

            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // Split by comma (,) and store it to the string array
                splitarr = line.split(strSplitter, -1);
                // Stores field 1 as read, without trimming. A line with a single field throws here
                // and stops the load, keeping all earlier lines.
                UnitContentCodeList.add(splitarr[1]); //Unit Content Codes
                UnitContentList.add(line); 
            }
            // Closing scanner object
            scanner.close();
            scanner = null;
        } catch (Exception ex) {
            ErrorList.add("Error loading unit content details in LoadContentDetails method -" + ex);
        } finally {
            if (scanner != null) scanner.close();
        }
    }

    //Load GeoHierarchy details
    private void LoadGeoHierarchyDetails() {
         String[] GeoSplitArray = null;
        Scanner scanner = null;
        try {
            // read GeoHierarchy details one line at a time
            scanner = new Scanner(new File(GeoHierarchyFile));

                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    // Split by comma (,) and store it to the string array
                    GeoSplitArray = line.split(strSplitter, -1);

                     // Content field 0 is looked up by field 10, the eleventh field. A line with
                     // fewer than eleven fields throws and stops the load.
                     GeoHierarchyCodeList.add(GeoSplitArray[10]); //Accom ID
                     GeoHierarchyList.add(line); 
             }
            // Closing scanner object
            scanner.close();
          
        } catch (Exception ex) {
            ErrorList.add("Error loading GeoHierarchy details in LoadGeoHierarchyDetails method    -" + ex);
        } finally {
            if (scanner != null) scanner.close();
        }
    }

    //Build and generate the collection file
    private void BuildCollectionFile() {
        String[] AttributeRefSplitArray = null;
        ArrayList<Integer> AllAttributeRefCodeIndexes = null; 

        try {
            // Field 0 is trimmed only for matching. The untrimmed field 0 and field 3 are what go
            // into the output line.
            for (int iCounter = 0; iCounter < AttributeRefList.size(); iCounter++) {
                AttributeRefSplitArray = AttributeRefList.get(iCounter).split(strSplitter, -1);
                // Each attribute row rescans the whole content code list, so the work grows as
                // attribute rows times content lines.
                AllAttributeRefCodeIndexes = GetAllAttributeRefCodeIndexes(AttributeRefSplitArray[0].trim()); 
            

                for (int iCoutner = 0; iCoutner < AllAttributeRefCodeIndexes.size(); iCoutner++) {
                  constructUnitContentString(AttributeRefSplitArray[0], AttributeRefSplitArray[3], 
                UnitContentList.get(AllAttributeRefCodeIndexes.get(iCoutner)));
                } 
            }

        } catch (Exception ex) {
            ErrorList.add("Error occured in BuildCollectionFile method - " + ex);
        } finally {
             AttributeRefSplitArray = null;
             AllAttributeRefCodeIndexes = null;
        }
    }

    //This method retrieves all unit content indexes whose code matches the given AttributeRef Code. IF not found returns back empty
    public ArrayList<Integer> GetAllAttributeRefCodeIndexes(String columnValue) {
        // Scans linearly and returns every match in ascending order, or an empty list when none
        // match. The check ignores case but compares against the untrimmed stored code, so code ab
        // matches AB but not " ab".
        ArrayList<Integer> rDataArray = new ArrayList<Integer>();
        try {

           for (int iCounter = 0; iCounter < UnitContentCodeList.size(); iCounter++) {
                if (UnitContentCodeList.get(iCounter).equalsIgnoreCase(columnValue)) {
                    rDataArray.add(iCounter); // Added unit content index
               }
            }
            

        } catch (Exception ex) {

            ErrorList.add("Error occured in GetAllAttributeRefCodeIndexes for value  method for - " + columnValue + " " + ex);
        }

        return rDataArray;
    }

    //Construct Unit Content string
    public void constructUnitContentString(String packageCode, String PackageName, String contentLine) {
        String[] contentSplitArray = null;
        try {
            contentSplitArray = contentLine.split(strSplitter, -1);
            // Matches exactly, case included, and takes the first geo line whose field 10 equals
            // the unit key.
            int GeoIndex = GeoHierarchyCodeList.indexOf(contentSplitArray[0]);

             if (GeoIndex > -1) {
                 // Skips a unit already written, even under another package. The first attribute
                 // row in file order that reaches a unit decides its package.
                 if (CollectionCodeList.indexOf(contentSplitArray[0])==-1){
                    CollectionCodeList.add(contentSplitArray[0]);
                   // For example, packageCode P7, PackageName Beach and geo line x,y,z give
                   // P7,Beach,x,y,z. Fields are joined as read, so their quotes stay.
                   CollectionList.add(packageCode + delimiter + PackageName + delimiter + GeoHierarchyList.get(GeoIndex));
                }
            }
            else{
                // Logs the whole content line, once for each attribute row that reaches this unit.
                UnprocessedList.add("constructUnitContentString(method):Could not find Accom ID in GeoHierarchy list for -,  " + contentLine);
            }
           
        } catch (Exception ex) {
            ErrorList.add("Error occurred in constructUnitContentString method while constructing collection lookup content line - " + contentLine + "  " + ex);
            
        }
    }

    /*
     Writes the given list of lines to a text file
     */
    public boolean writeTextArrayToFile(ArrayList<String> dataArrList, String fileName) {
        // Overwrites fileName and ends every line, the last included, with the platform separator,
        // so an empty list gives an empty file. I/O failures are logged to ErrorList instead of
        // being thrown.
        boolean wroteOK = false;
        BufferedWriter writer = null;
        try {
            // Add the end of line string
            String lineSep = System.getProperty("line.separator");
            try {
                // FileWriter creates no missing parent folder, so a missing Errors or Unprocessed
                // folder ends in FileNotFoundException.
                writer = new BufferedWriter(new FileWriter(fileName, false));
                for (String line : dataArrList) {
                    writer.write(line + lineSep);
                }
                wroteOK = true;
            } finally {
                // Close stream
                if (writer != null) {
                    writer.close();
                }
            }
        } catch (FileNotFoundException fnf) {
            ErrorList.add("File Not foud error occured in method writeTextArrayToFile while writing data into file - " + fnf);
        } catch (IOException ioe) {
            ErrorList.add("IO error occured in method writeTextArrayToFile while writing data into file - " + ioe);
        }finally{
            writer = null;
        }

        return wroteOK;
    }

    //Release all the objects and request garbage collection
    void releaseObjects() {
        // Clears the instance's state so the lists can be collected. System.gc only requests a
        // collection, and AttributeRefFile, GeoHierarchyFile, ErrorFile, UnitContentCodeList and
        // splitarr are left set.
        UnitsContentFileName = null;
        OutPutFile = null;
        UnitContentList = null;
        AttributeRefList = null;
        ErrorList = null;
        strSplitter = null;
        delimiter = null;
        GeoHierarchyCodeList = null;
        GeoHierarchyList = null;
        CollectionCodeList = null;
        CollectionList = null;
        UnprocessedList = null;
        UnprocessedDataFile = null;
        System.gc();
    }
}
