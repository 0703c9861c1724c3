/*
 * Runs the content refresh batch: main calls up to nine generator steps in a fixed order, skipping
 * any step whose static flag is false. Each step builds one generator object and assigns its
 * paths: inputs taken from sourceFolder as raw files or from outPutfolder as earlier outputs, plus
 * its output file and its error and unprocessed log files. It then calls invoke. The steps share
 * no state in memory and pass data only through files, so the order in main is what lets later
 * steps read earlier outputs.
 */
package BrilaVex;

import java.io.UnsupportedEncodingException;

public class ContentRefreshMain_v11_Main {
    
    
    /**
     * All flags start true. Turning one off skips that step, and a later step that reads its
     * output then uses whatever file is already at that path in outPutfolder. The two geo steps
     * read CountryLookUp.csv, Collection reads GeoHierarchy.csv, and ContentData reads five
     * earlier outputs.
     */
    static boolean countryLookUp = true;
    static boolean unitContent = true;
    static boolean roomImage = true;
    static boolean rrdImage = true;
    static boolean unitImage = true;
    static boolean geoHierarchy = true;
    static boolean geoHierarchyReference= true;
    static boolean collection = true;    
    static boolean contentData = true;
    
    
    /**
     * Raw inputs come from sourceFolder, and every generated file goes to outPutfolder. Both
     * already end with the separator, so file names are appended to them directly.
     */
    static String sourceFolder = "//home//ec2-user//inputepicfiles//";
    static String outPutfolder = "//home//ec2-user//outputlookupfiles//";
    /**
     * These relative names are joined onto outPutfolder, giving outPutfolder plus Errors// plus
     * the file name. This code does not create those subfolders.
     */
    static String ErrorFolder = "Errors//";
    static String UnprocessedFolder = "Unprocessed//";

    /**
     * Runs the steps one after another on the calling thread, and a Finished line prints whenever
     * a step's invoke returns. CollectionsFile.invoke catches its errors and returns normally even
     * when an input is missing, so these lines mark progress, not success.
     */
    public static void main(String[] args) throws UnsupportedEncodingException { 
        System.out.println("start process");

        // CountryLookup runs first because both geo steps read the CountryLookUp.csv it writes.
        if (countryLookUp){
            GenerateCountryLookup();
            System.out.println("Finished CountryLookup");
        }

        // Writes UnitContent.csv, one of the five files the final ContentData step reads.
        if (unitContent){
            GenerateUnitContentLookup();
            System.out.println("Finished GenerateUnitContentLookup");
        }        

        // The three image steps write RoomImages.csv, RRDImages.csv and UnitImages.csv, which
        // ContentData reads at the end.
        if (roomImage){
            GenerateRoomImage();
            System.out.println("Finished GenerateRoomImage");
        }

        if (rrdImage) {
            GenerateRRDImage();
            System.out.println("Finished GenerateRRDImage");
        }

       if (unitImage) {
            GenerateUnitImage();
            System.out.println("Finished GenerateUnitImage");
        }

        // Must precede Collection and ContentData, because both read GeoHierarchy.csv.
        if (geoHierarchy) {
            //Generate GeoHierarchy File   
            GenerateGeoHierarchy();
            System.out.println("Finished GenerateGeoHierarchy");
        }

        // No later step in main reads GeoHierarchyReference.csv, so its place in the order matters
        // only through its CountryLookUp.csv input.
        if (geoHierarchyReference) {
            //Generate GeoHierarchyReference File 
            GenerateGeoHierarchyReferenceData();
             System.out.println("Finished GenerateGeoHierarchyReferenceData");

        }

        // Collection reads two raw files and GeoHierarchy.csv. If that file is missing,
        // CollectionsFile logs the error and writes no Collections.csv, leaving any older copy in
        // place.
        if (collection) {
            //Collection
            GenerateCollectionData();
            System.out.println("Finished GenerateCollectionData");
        }
        
        // Runs last because all five of its inputs are files generated by earlier steps.
        if (contentData) {
          GenerateContentDataFile();
          System.out.println("Finished GenerateContentDataFile");
        }

        System.out.println("End process");

    }

    /**************************************************************************************************************************************/
    //Generates CountryLookup Data
    /**************************************************************************************************************************************/
    static  void GenerateCountryLookup(){
         //Generate CountryLookUp File
              GenerateCountryLookupFile objcountryLookup = new GenerateCountryLookupFile();
                //Set source folders
                objcountryLookup.Phoenix2LocationFileName = sourceFolder + "PHOENIX2_LOCATION.csv";
                // PHOENIX2_LOCATION.csv and PHOENIX2_UNIT.csv are read again by both geo steps.
                // Each step opens its own copy of the path.
                objcountryLookup.Phoenix2UnitFileName = sourceFolder + "PHOENIX2_UNIT.csv";
                objcountryLookup.OutPutFile = outPutfolder + "CountryLookUp.csv";
                objcountryLookup.ErrorFile = outPutfolder + ErrorFolder + "CountryLookUpErrors.csv";
                objcountryLookup.UnprocessedDataFile = outPutfolder + UnprocessedFolder + "CountryLookUpUnprocessed.csv";

                objcountryLookup.invoke();
    }

     /**************************************************************************************************************************************/
    //Convert non-ASCII characters, quotes and angle brackets to HTML numeric entities
    /**************************************************************************************************************************************/
    public static String encodeHTML(String s) {
        // Replaces every char above 127, the double quote and both angle brackets with a decimal
        // entity. Ampersands and apostrophes pass unchanged. For example é becomes &#233; and "
        // becomes &#34;. It works per UTF-16 char, so a character outside the Basic Multilingual
        // Plane yields two entities, one per surrogate. A null argument throws.
        StringBuffer out = new StringBuffer();
        for(int i=0; i<s.length(); i++) {
            char c = s.charAt(i);
            if(c > 127 || c=='"' || c=='<' || c=='>') {
               out.append("&#"+(int)c+";");
            }
            else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**************************************************************************************************************************************/
    //Generates Epic Content Data file
    /**************************************************************************************************************************************/
    static  void GenerateContentDataFile(){
           
           // Every input comes from outPutfolder, so this step sees only data that earlier steps
           // wrote in this run, or files left there from an earlier run.
           GenerateContentDataFile objContentUtility = new GenerateContentDataFile();          

            // Source  CSV file
           objContentUtility.unitContentFileName =  outPutfolder + "UnitContent.csv";
           objContentUtility.unitImagesFileName = outPutfolder + "UnitImages.csv";
           objContentUtility.geoHierarchyFileName = outPutfolder + "GeoHierarchy.csv";
           objContentUtility.rrdImageFileName = outPutfolder + "RRDImages.csv";
           objContentUtility.roomImageFileName = outPutfolder + "RoomImages.csv";

            // output file
            objContentUtility.contentDataFileName = outPutfolder + "ContentDeta_New.csv";
            // The error and unprocessed logs use the ContentDeta prefix, matching the output name
            // set above.
            objContentUtility.ErrorFile = outPutfolder + ErrorFolder + "ContentDetaErrors.csv";
            objContentUtility.UnprocessedDataFile = outPutfolder + UnprocessedFolder + "ContentDetaUnprocessed.csv";

            objContentUtility.invoke();           
            
    }
    
    /**************************************************************************************************************************************/
    //Generates UnitContent  Data
    /**************************************************************************************************************************************/
    static  void GenerateUnitContentLookup(){
        
         // Reads two raw CSV inputs and one XML input from sourceFolder. Its output,
         // UnitContent.csv, goes to outPutfolder.
         GenerateUnitContentFile objUnitContent = new GenerateUnitContentFile();
                
            // Source  CSV file
           objUnitContent.UnitRoomsFileName =  sourceFolder + "PHOENIX2_UNIT_ROOM.csv";
           objUnitContent.UnitContentFileName = sourceFolder + "PHOENIX2_UNIT_CONTENT.csv";
             objUnitContent.roomTypeFileName = sourceFolder + "roomtype_and_boardbasis.xml";

            // output file
            objUnitContent.OutPutFile = outPutfolder + "UnitContent.csv";
            objUnitContent.ErrorFile = outPutfolder + ErrorFolder + "UnitContentErrors.csv";
            objUnitContent.UnprocessFileName = outPutfolder + UnprocessedFolder + "UnitContentUnprocessed.csv";

           objUnitContent.invoke();
                objUnitContent = null;        
    }

     /**************************************************************************************************************************************/
    //Generates Unit Image  Data
    /**************************************************************************************************************************************/
    static  void GenerateUnitImage(){
          // PHOENIX2_OTMM_ASSET.csv feeds all three image steps. Each step is given the path
          // separately and reads it on its own.
          GenerateUnitImageURLFile objUnitImage = new GenerateUnitImageURLFile();

          // input files
          objUnitImage.OTMMFileName = sourceFolder + "PHOENIX2_OTMM_ASSET.csv";
          objUnitImage.UnitImageFileName = sourceFolder + "PHOENIX2_UNIT_IMAGE.csv";


          // Output file
          objUnitImage.OutputFile = outPutfolder + "UnitImages.csv";
          objUnitImage.ErrorFile = outPutfolder + ErrorFolder + "UnitImageError.csv";
          objUnitImage.UnprocessFileName= outPutfolder + UnprocessedFolder + "UnitImageUnprocessed.csv";

         objUnitImage.invoke();
           objUnitImage = null;           
    }

     /**************************************************************************************************************************************/
    //Generates RRD Image Data
    /**************************************************************************************************************************************/
    static  void GenerateRRDImage(){
         // Pairs the location image file with the shared asset file and writes RRDImages.csv.
         GenerateRRDImageURLFile objLocationImage = new GenerateRRDImageURLFile();

            objLocationImage.LocationImageFileName = sourceFolder + "PHOENIX2_LOCATION_IMAGE.csv";
            objLocationImage.OTMMFileName = sourceFolder + "PHOENIX2_OTMM_ASSET.csv";

            // Output file
            objLocationImage.OutPutFile = outPutfolder + "RRDImages.csv";
            objLocationImage.ErrorFile = outPutfolder + ErrorFolder + "RRDImagesErrors.csv";
            objLocationImage.UnprocessedDataFile = outPutfolder + UnprocessedFolder + "RRDImageUnprocessed.csv";

            objLocationImage.invoke();
    }

  /**************************************************************************************************************************************/
    //Generates Room Image Data
    /**************************************************************************************************************************************/
    static  void GenerateRoomImage(){
      // The only image step given three inputs: the shared asset file, the unit room image file
      // and the unit room file.
      GenerateRoomImageURLFile objroomImage = new GenerateRoomImageURLFile();

       //input files
            objroomImage.OTMMFileName = sourceFolder + "PHOENIX2_OTMM_ASSET.csv";
            objroomImage.UnitRoomImageFileName = sourceFolder + "PHOENIX2_UNIT_ROOM_IMAGE.csv";
            objroomImage.UnitRoomsFileName = sourceFolder + "PHOENIX2_UNIT_ROOM.csv";

       // Output file
            objroomImage.OutputFile = outPutfolder + "RoomImages.csv";
            objroomImage.ErrorFile = outPutfolder + ErrorFolder + "RoomImagesErrors.csv";
            objroomImage.UnprocessFileName= outPutfolder + UnprocessedFolder + "RoomImagesUnprocessed.csv";

        objroomImage.invoke();

    }

    /**************************************************************************************************************************************/
    //Generate GeoHierarchy
    /**************************************************************************************************************************************/
    static  void GenerateGeoHierarchy(){
       // Combines four raw inputs with the CountryLookUp.csv that GenerateCountryLookup wrote
       // earlier in main.
       GenerateGeoHierarchyFile objGeo = new GenerateGeoHierarchyFile();

            //input files
            objGeo.Phoenix2LocationsFileName= sourceFolder + "PHOENIX2_LOCATION.csv";
            objGeo.Phoenix2THSprocketFileName =sourceFolder + "PHOENIX2_TH_SPROCKET_GEOTREE.csv";
            objGeo.Phoenix2UnitFileName = sourceFolder + "PHOENIX2_UNIT.csv";
            objGeo.Phoenix2UnitsContentFileName = sourceFolder + "PHOENIX2_UNIT_CONTENT.csv";
            objGeo.CountryLookUpFileName  = outPutfolder + "CountryLookUp.csv";

            //Output files
            objGeo.OutFileName = outPutfolder + "GeoHierarchy.csv";
            objGeo.ErrorFile = outPutfolder + ErrorFolder + "GeoHierarchyErrors.csv";
            objGeo.UnprocessedDataFile = outPutfolder + UnprocessedFolder + "GeoHierarchyUnprocessed.csv";

          objGeo.invoke();

    }

     /**************************************************************************************************************************************/
    //Generate GeoHierarchyReference
    /**************************************************************************************************************************************/
    static  void GenerateGeoHierarchyReferenceData(){
        // Gets the same five input files as GenerateGeoHierarchy, set through its own field names,
        // and writes a separate output and separate logs.
        GenerateGeoHierarchyReferenceFile objGeo = new GenerateGeoHierarchyReferenceFile();

            //input files
           objGeo.LocationsFileName= sourceFolder + "PHOENIX2_LOCATION.csv";
            objGeo.LocationsTHFileName =sourceFolder + "PHOENIX2_TH_SPROCKET_GEOTREE.csv";
            objGeo.UnitsFileName = sourceFolder + "PHOENIX2_UNIT.csv";
            objGeo.UnitsContentFileName = sourceFolder + "PHOENIX2_UNIT_CONTENT.csv";
            objGeo.CountryLookUpFileName  = outPutfolder + "CountryLookUp.csv";

             //Output files
            objGeo.OutFileName = outPutfolder + "GeoHierarchyReference.csv";
            objGeo.ErrorFile= outPutfolder + ErrorFolder + "GeoHierarchyReferenceErrors.csv";
            objGeo.UnprocessedDataFile = outPutfolder + UnprocessedFolder + "GeoHierarchyReferenceUnprocessed.csv";

            objGeo.invoke();

    }
    
    
     /**************************************************************************************************************************************/
    //Generate Collections Data
    /**************************************************************************************************************************************/
    static  void GenerateCollectionData(){

         // The fields are protected and assigned directly, which works because this class shares
         // the package. GeoHierarchyFile is read from outPutfolder, not sourceFolder.
         CollectionsFile objeGeoPackage = new CollectionsFile();

            //input files
            objeGeoPackage.AttributeRefFile= sourceFolder + "PHOENIX2_ATTRIBUTE_REF.csv";
            objeGeoPackage.UnitsContentFileName= sourceFolder + "PHOENIX2_UNIT_CONTENT.csv";
            objeGeoPackage.GeoHierarchyFile= outPutfolder + "GeoHierarchy.csv"; //This is output from the GeoHierarchy job run

            //Output files
            objeGeoPackage.OutPutFile = outPutfolder + "Collections.csv";
            objeGeoPackage.ErrorFile = outPutfolder + ErrorFolder + "CollectionsErrors.csv";
            objeGeoPackage.UnprocessedDataFile= outPutfolder + UnprocessedFolder + "CollectionsUnprocessed.csv";

          objeGeoPackage.invoke();
    }
}
