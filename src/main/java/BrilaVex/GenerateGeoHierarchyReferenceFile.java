/*
 * Builds a comma-separated geographic hierarchy file for accommodation units by joining a units
 * file with a country lookup file, a locations file and a unit content file. invoke checks the
 * input files and loads each one into in-memory string lists. BuildGeoLookUpFile then resolves
 * each unit's country from the lookup and climbs the location rows from resort to destination to
 * region, following the parent code in column 4. Units that cannot be matched are kept in
 * unprocessedDataList and retried against a second locations file, and units that still fail are
 * written with country data only. Most failures are added to the shared ErrorList instead of being
 * thrown, and releaseData nulls the state at the end, so each instance serves one invoke.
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
 * Keeps its file names, the loaded file contents and the lists built from them as instance fields.
 * These are shared by the load, build and write steps that invoke runs in a fixed order.
 */
public class GenerateGeoHierarchyReferenceFile
{

    /**
     * Paths default to empty. LocationsTHFileName, CountryLookUpFileName and UnprocessedDataFile
     * have no accessor here, so callers set them through the protected fields before invoke.
     */
    protected String LocationsFileName = "";
    protected String LocationsTHFileName = "";
    protected String UnitsFileName = "";
    protected String UnitsContentFileName = "";
    protected String CountryLookUpFileName = "";
    protected String OutFileName = "";
    protected String ErrorFile = "";
    protected String UnprocessedDataFile = "";

    public String getLocationsFileName()
    {
        return LocationsFileName;
    }

    public void setLocationsFileName(String val)
    {
        LocationsFileName = val;
    }

    public String getUnitsFileName()
    {
        return UnitsFileName;
    }

    public void setUnitsFileName(String val)
    {
        UnitsFileName = val;
    }

    public String getUnitsContentFileName()
    {
        return UnitsContentFileName;
    }

    public void setUnitsContentFileName(String val)
    {
        UnitsContentFileName = val;
    }

    /**
     * OutFileName receives the rows collected in GeoLocationList by both build passes.
     */
    public String getGeohierarchyOutFileName()
    {
        return OutFileName;
    }

    public void setGeohierarchyOutFileName(String val)
    {
        OutFileName = val;
    }

    /**
     * ErrorFile receives every message in ErrorList. It is written in invoke's finally block, so
     * it is produced even when a file check stops the run early.
     */
    public String geterrorFileName()
    {
        return ErrorFile;
    }

    public void seterrorFileName(String val)
    {
        ErrorFile = val;
    }

    /**
     * Splits on commas that are followed by an even number of double quotes, so a comma inside a
     * quoted field stays in that field. For example, a,"b,c",d gives three fields: a, "b,c" and d.
     * The quote characters stay in the field values.
     */
    String strSplitter = ",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
    /**
     * Joins the fields of each row added to GeoLocationList.
     */
    String seperator = ",";
    String RegionCode = "";
    String RegionName = "";
    String CountryName = "";
    String CountryCode = "";
    String ContinentName = "";

    /**
     * Location type names, compared ignoring case with column 3 of a locations row to decide where
     * that row sits in the resort, destination and region chain.
     */
    String cContinent = "CONTINENT";
    String cCountry = "COUNTRY";
    String cDestination = "DESTINATION";
    String cDestinationPort = "DESTINATION | PORT OF CALL";
    String cResort = "RESORT";
    String cResortPort = "RESORT | PORT OF CALL";
    String cRegion = "REGION";
    String cRegionPort = "REGION | PORT OF CALL";
    String cPortOfCall = "Port of Call";
    String cPortArea = "Port Area";

    /**
     * ErrorList is created in invoke and the others in Initialize. PhoenixLocationsCodeList and
     * CountryLookUpCodeList hold one key per row of PhoenixLocationsList and CountryLookupList at
     * the same index. An indexOf on a code list therefore gives the position of the full row in
     * its partner list.
     */
    ArrayList<String> ErrorList = null;
    ArrayList<String> UnitList = null;
    ArrayList<String> UnitContentList = null;
    ArrayList<String> PhoenixLocationsList = null;
    ArrayList<String> PhoenixLocationsCodeList = null;
    ArrayList<String> GeoLocationList = null;
    ArrayList<String> CountryLookupList = null;
    ArrayList<String> CountryLookUpCodeList = null;
    ArrayList<String> unprocessedDataList = null;
    ArrayList<String> unableToPolupateRegionDestinationList = null;

    /**
     * Runs the whole job in order: file checks, list creation, loads, first build pass, retry
     * pass, then writes. ErrorList is created first because fileExists adds to it, and the load
     * and build steps assume the lists made by Initialize already exist.
     */
    void invoke()
    {
        ErrorList = new ArrayList();
        try
        {
            //check if files exist or not
            if (!fileExists(LocationsFileName))
            {

                return;
            }
            if (!fileExists(UnitsFileName))
            {

                return;
            }
            if (!fileExists(UnitsContentFileName))
            {

                return;
            }
            if (!fileExists(LocationsTHFileName))
            {

                return;
            }

            // Must run before the loads, which add to these lists without creating them.
            Initialize();

            // The units, locations, unit content and country lookup must all be loaded before
            // BuildGeoLookUpFile, which reads every one of them for each unit.
            LoadUnit(UnitsFileName);

            LoadPhoenix2Locations(LocationsFileName);

            LoadUnitContent();

            LoadCountryLookup();

            // The first pass fills GeoLocationList and leaves units with no country or location
            // match in unprocessedDataList.
            BuildGeoLookUpFile(UnitList);

            //handle units data that could not be assigned to any continent or Cuontry or Region Destination Resort etc
            // considerrung that data as it could not be found in current Phoenix2Location file
            // there could be a new record of that unit in THLocations file
            //assuming it so we need to reload Phoenix2Locations that we loaded previously
            BuildGeoLookUpForUnprocessedUnits();

            // Rows from both passes share one list, so the file mixes the first pass's 18-column
            // rows with the 16-column country-only rows from the retry.
            writeTextArrayToFile(GeoLocationList, OutFileName, false);

            //hadning unprocessed Data
            writeTextArrayToFile(unprocessedDataList, UnprocessedDataFile, false);

            // The previous write opens UnprocessedDataFile without append, so the file starts
            // fresh. This write then appends the region and destination notes after it. Reversing
            // the two append flags would overwrite the first content.
            writeTextArrayToFile(unableToPolupateRegionDestinationList, UnprocessedDataFile, true);

        } catch (Exception ex)
        {
            // Anything not caught inside the steps propagates only after the finally block has
            // written the errors and released the data.
            throw ex;

        } finally
        {
            //release resources
            writeTextArrayToFile(ErrorList, ErrorFile, false);
            // Must run after the error file is written, because releaseData sets ErrorList and the
            // file names to null.
            releaseData();

        }

    }

    /**
     * Gives each run empty lists. ErrorList is left out because invoke creates it earlier, for the
     * file checks.
     */
    void Initialize()
    {
        UnitList = new ArrayList();
        UnitContentList = new ArrayList();
        PhoenixLocationsList = new ArrayList();
        PhoenixLocationsCodeList = new ArrayList();
        GeoLocationList = new ArrayList();
        GeoLocationList = new ArrayList();
        CountryLookUpCodeList = new ArrayList();
        CountryLookupList = new ArrayList();
        unprocessedDataList = new ArrayList();
        unableToPolupateRegionDestinationList = new ArrayList();

    }

    /**
     * Returns false and adds a message to ErrorList when the path does not exist. A null name
     * makes the File constructor throw, and that exception is caught and recorded in the same way.
     */
    boolean fileExists(String fileName)
    {
        File objFile = null;
        try
        {
            objFile = new File(fileName);

            if (objFile.exists())
            {
                return true;
            } else
            {
                ErrorList.add("Error in 'fileExists' method counld not find " + fileName + " file");
                return false;
            }
        } catch (Exception ex)
        {
            ErrorList.add("Error in 'fileExists' method counld not find " + fileName + " file -" + ex);
            return false;
        } finally
        {
            objFile = null;
        }
    }

    /**
     * Retry pass. It reloads the location lists from LocationsTHFileName and runs the build again
     * on the units the first pass could not place. It does nothing when the first pass left no
     * such units.
     */
    void BuildGeoLookUpForUnprocessedUnits()
    {
        if (unprocessedDataList.size() == 0)
        {
            return;
        }
        // Replaces the rows from the first locations file, because LoadPhoenix2Locations clears
        // both location lists before reading.
        LoadPhoenix2Locations(LocationsTHFileName);

        // A copy is needed because BuildGeoLookUpFile clears unprocessedDataList at its start, so
        // passing the list itself would empty it before the loop read any unit. After the call,
        // unprocessedDataList holds only the units the second locations file also failed to place.
        ArrayList<String> tUnitList = new ArrayList(unprocessedDataList);

        BuildGeoLookUpFile(tUnitList);

        // Writes those remaining units with country details only, then clears unprocessedDataList.
        BuildGeoLookUpFileForUnprocessedData();

    }

    /**
     * Reads every line of a locations file into PhoenixLocationsList and puts its column 1 code
     * into PhoenixLocationsCodeList at the same index. The build reads column 1 as the row's code,
     * column 2 as its name, column 3 as its type and column 4 as its parent code.
     */
    void LoadPhoenix2Locations(String fileName)
    {
        String line = null;

        // Clearing both lists lets the retry pass swap in the second locations file without mixing
        // in rows from the first.
        PhoenixLocationsList.clear();
        PhoenixLocationsCodeList.clear();
        Scanner scanner = null;
        try
        {

            scanner = new Scanner(new File(fileName));

            while (scanner.hasNextLine())
            {
                line = scanner.nextLine();
                PhoenixLocationsList.add(line);
                // The -1 limit keeps trailing empty fields. A line such as a,b, splits into three
                // fields instead of two, so column positions stay fixed.
                String[] splitArr = line.split(strSplitter, -1);

                PhoenixLocationsCodeList.add(splitArr[1]);

            }

            scanner.close();
            scanner = null;
        } catch (Exception ex)
        {
            // A read error, or a line with fewer than two fields, stops the load here, and the
            // rows read so far stay in the lists.
            ErrorList.add("Error occured in LoadLocations method while redeaing - " + fileName + ex);

        } finally
        {
            if (scanner != null) scanner.close();
            line = null;
        }
    }

    /**
     * Clears UnitList, then copies each line of the units file into it unchanged. The lines are
     * split later, during the build.
     */
    private void LoadUnit(String tUnitsFileName)
    {
        Scanner scanner = null;
        String line = null;

        try
        {
            UnitList.clear();
            scanner = new Scanner(new File(tUnitsFileName));

            while (scanner.hasNextLine())
            {
                line = scanner.nextLine();
                UnitList.add(line);

            }

            scanner.close();
            scanner = null;
            line = null;

        } catch (Exception ex)
        {
            ErrorList.add("Error occured in LoadUnit method while redeaing - " + tUnitsFileName + ex);

        } finally
        {
            scanner = null;
            line = null;

        }
    }

    /**
     * Reads the country lookup file into CountryLookupList and puts its column 0 code into
     * CountryLookUpCodeList. The build matches unit column 4 against that code and writes columns
     * 3, 0 and 1 of the matched row as the first three output fields.
     */
    private void LoadCountryLookup()
    {
        Scanner scanner = null;
        String line = null;
        String[] cLookUpSplit = null;

        try
        {
            // These lists are not cleared here, so each call adds to the lists Initialize created.
            scanner = new Scanner(new File(CountryLookUpFileName));

            while (scanner.hasNextLine())
            {
                line = scanner.nextLine();
                CountryLookupList.add(line);

                cLookUpSplit = line.split(strSplitter, -1);

                CountryLookUpCodeList.add(cLookUpSplit[0]);

            }

            scanner.close();
            scanner = null;
            line = null;

        } catch (Exception ex)
        {
            ErrorList.add("Error occured in LoadUnit method while redeaing - " + CountryLookUpFileName + ex);

        } finally
        {
            scanner = null;
            line = null;
            cLookUpSplit = null;

        }
    }

    /**
     * Keeps only the unit content lines whose column 1 is display_name, latitude or longitude,
     * ignoring case. The build later reads column 0 as the unit id and column 2 as the value.
     */
    void LoadUnitContent()
    {
        Scanner scanner = null;
        String line = null;
        String[] artributes = null;

        //keep only unit content lines whose attribute is display_name, latitude or longitude
        try
        {
            scanner = new Scanner(new File(UnitsContentFileName));

            while (scanner.hasNextLine())
            {
                line = scanner.nextLine();
                //quick filter on the raw line before splitting
                if (line.contains("display_name") || line.contains("latitude") || line.contains("longitude"))
                {
                    //it needs only display_name,latitude and longitude
                    artributes = line.split(strSplitter);

                    // The contains test matches the word anywhere in the line. This exact check on
                    // column 1 drops lines where the word appears only in another column, such as
                    // inside a value.
                    if (artributes[1].equalsIgnoreCase("display_name") || artributes[1].equalsIgnoreCase("latitude") || artributes[1].equalsIgnoreCase("longitude"))
                    {
                        UnitContentList.add(line);
                    }

                }

            }

            scanner.close();
            line = null;
            scanner = null;

        } catch (Exception ex)
        {
            // Any read error ends the load, and the lines kept so far remain in UnitContentList.
            ErrorList.add("Error in LoadUnitContent method while loading Unit Content file -  - " + ex);

        } finally
        {
            line = null;
            if (scanner != null) scanner.close();
            scanner = null;

        }
    }

    //a method to find all indexof an object in an arraylist
    ArrayList<Integer> indexOfAll(String s, ArrayList list)
    {
        // Matches by substring, not by equality. With s = 12, a row starting with 123 also
        // matches, so callers must compare column 0 exactly, as both build methods do.
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).toString().contains(s))
            {
                indexList.add(i);
            }
        }
        return indexList;
    }

    /**
     * First pass over the unit rows. Each unit that is not of type TMC and has both a country
     * lookup match and a location row gets its hierarchy resolved through parent codes. It also
     * gets brand flags, a display name and coordinates, and one 18-column row is added to
     * GeoLocationList. Units with no country or location match go to unprocessedDataList.
     */
    public void BuildGeoLookUpFile(ArrayList<String> tUnitList)
    {
        // Column positions in a unit row. Columns 1 and 8 are not read by this method.
        int unitIdIndex = 0;
        int accommodationIndex = 2;
        int accommodationSKFocusageIndex = 3;
        int countryCodeIndex = 4;
        int lastStandardizedTypeCodeIndex = 5;

        int firstChoiceIndex = 6;
        int thomsonIndex = 7;
        int falconIndex = 9;
        int thomsonIrelandIndex = 10;

        // Column positions in a unit content row: 0 is the unit id, 1 the attribute name and 2 its
        // value.
        int contentAttributeKeyIndex = 1;
        int contentAttributeValueIndex = 2;

        // These per-unit values are reset to their defaults after each added row, so one unit's
        // hierarchy and flags do not carry into the next row.
        String thomsonFlag = "No";
        String fcFlag = "No";
        String falconFlag = "No";
        String ThomsonIreland = "No";

        String resortCode = "";
        String resortName = "";
        String destinationCode = "";
        String destinationName = "";
        String regionCode = "";
        String regionName = "";
        String displayName = "";
        String latitude = "";
        String longitude = "";

        ArrayList<Integer> unitContentId = null;
        String[] countryLookUpArray = null;

        try
        {
            // Starting empty means the list afterwards holds only this call's unmatched units,
            // which the retry pass relies on.
            unprocessedDataList.clear();

            for (int iCounter = 0; iCounter < tUnitList.size(); iCounter++)
            {
                //then search acommodation or unit id in the Phoenix2Locations data and extract right ddrcode for
                //this accommodation unit id
                //make sure it moves for all type codes except TMC
                String[] UnitListSplilt = tUnitList.get(iCounter).split(strSplitter, -1);

                // A row whose column 5, trimmed, equals TMC ignoring case is skipped entirely and
                // goes to neither GeoLocationList nor unprocessedDataList. A row with fewer than
                // six fields throws here, and the catch below ends the pass.
                if (!UnitListSplilt[lastStandardizedTypeCodeIndex].trim().equalsIgnoreCase("TMC"))
                {

                    //using countrylookup file get continent,country and unit code against acom
                    countryLookUpArray = null;
                    // An exact, case-sensitive match of unit column 4 against the lookup codes.
                    // When codes repeat, the first matching lookup row wins.
                    int indexCounryLookUp = CountryLookUpCodeList.indexOf(UnitListSplilt[countryCodeIndex]);
                    if (indexCounryLookUp > -1)
                    {
                        countryLookUpArray = CountryLookupList.get(indexCounryLookUp).split(strSplitter, -1);

                    }

                    if (countryLookUpArray == null)
                    {
                        //put the current record into Unprocessed unit lsit for later lookup associated continent and country
                        unprocessedDataList.add(tUnitList.get(iCounter));

                    } else
                    {

                        //using Phoenix2Location for the exract the associated continent and  country,region,resort codes
                        //iterate using ddr code and associate the country name to this unit id or acom
                        int index = PhoenixLocationsCodeList.indexOf(UnitListSplilt[accommodationIndex]);
                        // The unit is located by its column 2 code first, and by its column 3 code
                        // only when column 2 has no match among the location codes.
                        if (index == -1)
                        {
                            index = PhoenixLocationsCodeList.indexOf(UnitListSplilt[accommodationSKFocusageIndex]);
                        }
                        // With no location row under either code, the unit is kept for the retry
                        // against the second locations file.
                        if (index == -1)
                        {
                            //put the current record to unprocessedList for later lookup
                            unprocessedDataList.add(tUnitList.get(iCounter));
                        } else
                        {
                            String[] PhoenixLocationSplit = PhoenixLocationsList.get(index).split(strSplitter, -1);
                            // Column 3 is the location type, and its value picks the branch.
                            // Destination types fill destination and region, and resort types fill
                            // resort, destination and region. REGION fills region only, and any
                            // other type, Port of Call included, leaves all six hierarchy fields
                            // empty.
                            String DDRType = PhoenixLocationSplit[3];

                            if ((DDRType.equalsIgnoreCase(cDestination)) || DDRType.equalsIgnoreCase(cDestinationPort)
                                    || DDRType.equalsIgnoreCase(cResort) || DDRType.equalsIgnoreCase(cResortPort) || DDRType.equalsIgnoreCase(cPortOfCall))
                            {
                                //assign destoination info to RegionCode and RegionName, destinationCode,destinationnam
                                if (DDRType.equalsIgnoreCase(cDestination) || DDRType.equalsIgnoreCase(cDestinationPort))
                                {
                                    destinationCode = PhoenixLocationSplit[1];
                                    destinationName = PhoenixLocationSplit[2];

                                    //initiate new search to find out Region details
                                    int parentRegionIndex = PhoenixLocationsCodeList.indexOf(PhoenixLocationSplit[4]);
                                    // The parent counts as the region only when its type is
                                    // REGION. A Port Area parent, which the resort path accepts,
                                    // is not accepted here.
                                    if (parentRegionIndex > -1)
                                    {
                                        String[] PhoenixLocationRegionRecordSplit = PhoenixLocationsList.get(parentRegionIndex).split(strSplitter, -1);
                                        if (PhoenixLocationRegionRecordSplit[3].equalsIgnoreCase(cRegion))
                                        {
                                            regionCode = PhoenixLocationRegionRecordSplit[1];
                                            regionName = PhoenixLocationRegionRecordSplit[2];
                                            PhoenixLocationRegionRecordSplit = null;

                                        } else if (PhoenixLocationRegionRecordSplit[3].equalsIgnoreCase(cCountry))
                                        {
                                            //make sure nothing happens at this point
                                            //contrys details have already bene found using lookup file.
                                        }

                                        // Reached only when the parent row exists, so a
                                        // destination whose parent code has no row gets no note.
                                        // For example, a destination whose parent is of type
                                        // COUNTRY leaves regionCode empty and adds a Region note.
                                        if (regionCode.length() == 0)
                                        {
                                            unableToPolupateRegionDestinationList.add("Region details could not be found for this AccomId - " + UnitListSplilt[unitIdIndex] + " in " + LocationsFileName + " #### " + PhoenixLocationsList.get(index));
                                        }

                                    }

                                }

                                //initiate new search to find out Destination details
                                if ((DDRType.equalsIgnoreCase(cResort)) || (DDRType.equalsIgnoreCase(cResortPort)))
                                {
                                    //assign apprpriate values to ResortName etc based in region code and destination code
                                    resortCode = PhoenixLocationSplit[1];
                                    resortName = PhoenixLocationSplit[2];

                                    //initiate new search to find out Destination details
                                    int parentDestinationIndex = PhoenixLocationsCodeList.indexOf(PhoenixLocationSplit[4]);
                                    // The resort's parent may be a destination, whose own parent
                                    // is then tried as a region or Port Area. For example, resort
                                    // R1 with parent D1 (DESTINATION), and D1 with parent G1
                                    // (REGION), gives resort R1, destination D1 and region G1. A
                                    // parent that is itself a region or Port Area fills region and
                                    // leaves destination empty.
                                    if (parentDestinationIndex > -1)
                                    {
                                        String[] PhoenixLocationDestinationRecordSplit = PhoenixLocationsList.get(parentDestinationIndex).split(strSplitter, -1);
                                        if ((PhoenixLocationDestinationRecordSplit[3].equalsIgnoreCase(cDestination)) || (PhoenixLocationDestinationRecordSplit[3].equalsIgnoreCase(cDestinationPort)))
                                        {
                                            destinationCode = PhoenixLocationDestinationRecordSplit[1];
                                            destinationName = PhoenixLocationDestinationRecordSplit[2];

                                            //initiate new search to find out Region details
                                            int tRegionIndex = PhoenixLocationsCodeList.indexOf(PhoenixLocationDestinationRecordSplit[4]);
                                            if (tRegionIndex > -1)
                                            {
                                                String[] tLocationRegionRecordSplit = PhoenixLocationsList.get(tRegionIndex).split(strSplitter, -1);
                                                if ((tLocationRegionRecordSplit[3].equalsIgnoreCase(cRegion)) || (tLocationRegionRecordSplit[3].equalsIgnoreCase(cPortArea)))
                                                {
                                                    regionCode = tLocationRegionRecordSplit[1];
                                                    regionName = tLocationRegionRecordSplit[2];
                                                }
                                            }

                                        } else if ((PhoenixLocationDestinationRecordSplit[3].equalsIgnoreCase(cRegion)) || (PhoenixLocationDestinationRecordSplit[3].equalsIgnoreCase(cPortArea)))
                                        {
                                            regionCode = PhoenixLocationDestinationRecordSplit[1];
                                            regionName = PhoenixLocationDestinationRecordSplit[2];

                                        } else if (PhoenixLocationDestinationRecordSplit[3].equalsIgnoreCase(cCountry))
                                        {
                                            //make sure nothing happens at this point  contrys details have already been found using lookup file.
                                        }

                                        // These notes are added only when the parent row exists. A
                                        // resort whose parent is a region fills region but still
                                        // gets a Destination note, because destinationCode stays
                                        // empty.
                                        if (destinationCode.length() == 0)
                                        {
                                            unableToPolupateRegionDestinationList.add("Destination details could not be found for this AccomId - " + UnitListSplilt[unitIdIndex] + " in " + LocationsFileName + " #### " + PhoenixLocationsList.get(index));

                                        }

                                        //lets make sure we get the information atleast about Region Demantic when going to destination
                                        if (regionCode.length() == 0)
                                        {
                                            unableToPolupateRegionDestinationList.add("Region details could not be found for this AccomId - " + UnitListSplilt[unitIdIndex] + " in " + LocationsFileName + " #### " + PhoenixLocationsList.get(index));
                                        }

                                    }

                                }

                            }

                            // A REGION location sets only the region columns, so destination and
                            // resort stay empty.
                            if (DDRType.equalsIgnoreCase(cRegion))
                            {
                                //assign region values
                                regionCode = PhoenixLocationSplit[1];
                                regionName = PhoenixLocationSplit[2];

                            }

                            // Each brand column is read only when the row is long enough. A flag
                            // becomes Yes only when its own column holds that exact code, ignoring
                            // case, so short rows keep No.
                            if (UnitListSplilt.length > thomsonIndex)
                            {
                                if (UnitListSplilt[thomsonIndex].equalsIgnoreCase("TH"))
                                {
                                    thomsonFlag = "Yes";

                                }

                            }

                            if (UnitListSplilt.length > firstChoiceIndex)
                            {
                                if (UnitListSplilt[firstChoiceIndex].equalsIgnoreCase("FC"))
                                {
                                    fcFlag = "Yes";

                                }

                            }

                            if (UnitListSplilt.length > falconIndex)
                            {
                                if (UnitListSplilt[falconIndex].equalsIgnoreCase("FJ"))
                                {
                                    falconFlag = "Yes";

                                }

                            }

                            if (UnitListSplilt.length > thomsonIrelandIndex)
                            {
                                if (UnitListSplilt[thomsonIrelandIndex].equalsIgnoreCase("TI"))
                                {
                                    ThomsonIreland = "Yes";

                                }

                            }

                            //check if another content exist in the unitContent File or not
                            unitContentId = indexOfAll(UnitListSplilt[unitIdIndex], UnitContentList);
                            // indexOfAll narrows the rows by substring, and the column 0 test
                            // keeps only this unit's own lines. The first display_name found is
                            // kept, while latitude and longitude take the last value found: two
                            // latitude lines of 10 and then 11 give 11.
                            for (int iCount = 0; iCount < unitContentId.size(); iCount++)
                            {
                                String[] contentSplit = UnitContentList.get(unitContentId.get(iCount)).split(strSplitter, -1);

                                if (contentSplit[0].equalsIgnoreCase(UnitListSplilt[unitIdIndex]))
                                {
                                    if (contentSplit[contentAttributeKeyIndex].equalsIgnoreCase("display_name"))
                                    {
                                        if (displayName.length() == 0)
                                        {
                                            displayName = contentSplit[contentAttributeValueIndex].trim();
                                        }

                                    } else if (contentSplit[contentAttributeKeyIndex].equalsIgnoreCase("latitude"))
                                    {
                                        latitude = contentSplit[contentAttributeValueIndex].trim();
                                    } else if (contentSplit[contentAttributeKeyIndex].equalsIgnoreCase("longitude"))
                                    {
                                        longitude = contentSplit[contentAttributeValueIndex].trim();
                                    }
                                    contentSplit = null;
                                }

                            }

                            //Prepare COntinent	,Country,	RegionCode	,RegionName,DestinationCode	,DestinationName,	ResortCode,	ResortName,Type	PCode,	fcFlag Txt,	ThmsnFlag Txt,	Flconflg Txt,thomsonIreland Txt	displayName Txt,	latitude Txt,longitude Txt
                            GeoLocationList.add(
                                    countryLookUpArray[3] + seperator
                                    + countryLookUpArray[0] + seperator
                                    + countryLookUpArray[1] + seperator
                                    + regionCode + seperator
                                    + regionName + seperator
                                    + destinationCode + seperator
                                    + destinationName + seperator
                                    + resortCode + seperator
                                    + resortName + seperator
                                    + UnitListSplilt[lastStandardizedTypeCodeIndex] + seperator
                                    + UnitListSplilt[unitIdIndex] + seperator
                                    + fcFlag + seperator
                                    + thomsonFlag + seperator
                                    + falconFlag + seperator
                                    + ThomsonIreland + seperator
                                    + displayName + seperator
                                    + latitude + seperator
                                    + longitude
                            );

                            // countryLookUpArray is non-null at the add above, because units
                            // without a match took the unprocessed branch. Units sent to
                            // unprocessedDataList never assign these values, so resetting only
                            // after an added row is enough.
                            thomsonFlag = "No";
                            fcFlag = "No";
                            falconFlag = "No";
                            ThomsonIreland = "No";
                            resortCode = "";
                            resortName = "";
                            destinationCode = "";
                            destinationName = "";
                            regionCode = "";
                            regionName = "";
                            displayName = "";
                            latitude = "";
                            longitude = "";
                        }
                    }

                }
            }

        } catch (Exception ex)
        {
            // Any exception, such as a column read past the end of a short row, ends the pass at
            // that unit and records one message. Later units are not visited.
            ErrorList.add("Eerror in BuildGeoLookUpFile method building GeoHierarchy file -" + ex);

        } finally
        {
            thomsonFlag = null;
            fcFlag = null;
            falconFlag = null;
            ThomsonIreland = null;
            destinationCode = null;
            destinationName = null;
            regionCode = null;
            regionName = null;
            displayName = null;
            countryLookUpArray = null;

        }
    }

    /**
     * Writes the units left after the retry pass with country data, brand flags and display name
     * only. Region, destination and resort are never assigned here, so those columns stay empty,
     * and each row has 16 columns with no coordinates. A unit with no country match is skipped and
     * reaches no output list.
     */
    public void BuildGeoLookUpFileForUnprocessedData()
    {
        int unitIdIndex = 0;
        int countryCodeIndex = 4;
        int lastStandardizedTypeCodeIndex = 5;
        int firstChoiceIndex = 6;
        int thomsonIndex = 7;
        int falconIndex = 9;
        int thomsonIrelandIndex = 10;
        int contentAttributeValueIndex = 2;

        String thomsonFlag = "No";
        String fcFlag = "No";
        String falconFlag = "No";
        String ThomsonIreland = "No";
        String resortCode = "";
        String resortName = "";
        String destinationCode = "";
        String destinationName = "";
        String regionCode = "";
        String regionName = "";
        String displayName = "";
        String[] countryLookUpArray = null;

        try
        {

            for (int iCounter = 0; iCounter < unprocessedDataList.size(); iCounter++)
            {
                //write the remaining units with country details only
                //make sure it moves for all type codes except TMC
                String[] UnitListSplilt = unprocessedDataList.get(iCounter).split(strSplitter, -1);

                if (!UnitListSplilt[lastStandardizedTypeCodeIndex].trim().equalsIgnoreCase("TMC"))
                {

                    //using countrylookup file get continent,country and unit code against acom
                    countryLookUpArray = null;
                    int indexCounryLookUp = CountryLookUpCodeList.indexOf(UnitListSplilt[countryCodeIndex]);
                    if (indexCounryLookUp > -1)
                    {
                        countryLookUpArray = CountryLookupList.get(indexCounryLookUp).split(strSplitter, -1);

                    }

                    if (countryLookUpArray == null)
                    {
                        continue;
                    }

                    //set brand flags
                    if (UnitListSplilt.length > thomsonIndex)
                    {
                        if (UnitListSplilt[thomsonIndex].equalsIgnoreCase("TH"))
                        {
                            thomsonFlag = "Yes";

                        }

                    }

                    if (UnitListSplilt.length > firstChoiceIndex)
                    {
                        if (UnitListSplilt[firstChoiceIndex].equalsIgnoreCase("FC"))
                        {
                            fcFlag = "Yes";

                        }

                    }

                    if (UnitListSplilt.length > falconIndex)
                    {
                        if (UnitListSplilt[falconIndex].equalsIgnoreCase("FJ"))
                        {
                            falconFlag = "Yes";

                        }

                    }

                    if (UnitListSplilt.length > thomsonIrelandIndex)
                    {
                        if (UnitListSplilt[thomsonIrelandIndex].equalsIgnoreCase("TI"))
                        {
                            ThomsonIreland = "Yes";

                        }

                    }

                    // Takes column 2 of the first display_name line whose column 0 equals the unit
                    // id, then stops searching.
                    for (int iCount = 0; iCount < UnitContentList.size(); iCount++)
                    {
                        // The substring test is a cheap pre-filter. The split and the exact column
                        // 0 check decide the match.
                        if (UnitContentList.get(iCount).contains(UnitListSplilt[unitIdIndex]))
                        {
                            String[] contentSplit = UnitContentList.get(iCount).split(strSplitter, -1);
                            if (contentSplit[0].equalsIgnoreCase(UnitListSplilt[unitIdIndex]) && contentSplit[1].equalsIgnoreCase("display_name"))
                            {
                                displayName = contentSplit[contentAttributeValueIndex].trim();
                                contentSplit = null;
                                break;
                            }

                        }

                    }

                    //Prepare COntinent	,Country,	RegionCode	,RegionName,ResortCode,	ResortName,DestinationCode	,DestinationName,Type	PCode,	fcFlag Txt,	ThmsnFlag Txt,	Flconflg Txt,thomsonIreland Txt	displayName Txt
                    GeoLocationList.add(
                            countryLookUpArray[3] + seperator
                            + countryLookUpArray[0] + seperator
                            + countryLookUpArray[1] + seperator
                            + regionCode + seperator
                            + regionName + seperator
                            + resortCode + seperator
                            + resortName + seperator
                            + destinationCode + seperator
                            + destinationName + seperator
                            + UnitListSplilt[lastStandardizedTypeCodeIndex] + seperator
                            + UnitListSplilt[unitIdIndex] + seperator
                            + fcFlag + seperator
                            + thomsonFlag + seperator
                            + falconFlag + seperator
                            + ThomsonIreland + seperator
                            + displayName);
                    // resortCode and resortName are not reset because this method never changes
                    // them.
                    thomsonFlag = "No";
                    fcFlag = "No";
                    falconFlag = "No";
                    ThomsonIreland = "No";
                    destinationCode = "";
                    destinationName = "";
                    regionCode = "";
                    regionName = "";
                    displayName = "";
                }

            }

        } catch (Exception ex)
        {
            ErrorList.add("Eerror in BuildGeoLookUpFile method building GeoHierarchy file -" + ex);

        } finally
        {
            thomsonFlag = null;
            fcFlag = null;
            falconFlag = null;
            ThomsonIreland = null;
            destinationCode = null;
            destinationName = null;
            regionCode = null;
            regionName = null;
            displayName = null;
            countryLookUpArray = null;
            // Clearing in finally leaves unprocessedDataList empty even if the loop failed.
            // invoke's later write of this list then produces an empty file, and the region notes
            // are appended to it.
            unprocessedDataList.clear();

        }
    }

    /**
     * Writes each string followed by the platform line separator, creating or truncating the file
     * unless append is true. It returns true only once every line has been handed to the writer.
     * Open and write failures are added to ErrorList instead of thrown, but a null list throws
     * NullPointerException from the loop.
     */
    public boolean writeTextArrayToFile(ArrayList<String> dataArrList, String fileName, boolean append)
    {

        boolean wroteOK = false;
        BufferedWriter writer = null;

        try
        {
            String lineSep = System.getProperty("line.separator");

            try
            {
                writer = new BufferedWriter(new FileWriter(fileName, append));

                for (String line : dataArrList)
                {
                    writer.write(line + lineSep);
                }

                wroteOK = true;

            } finally
            {
                // Closes the writer on both success and failure. A failed open leaves writer null,
                // so the close is skipped.
                if (writer != null)
                {
                    writer.close();
                }

            } //end writer ref

        } catch (FileNotFoundException fnf)
        {
            // This catch must stay before the IOException one: FileNotFoundException is a
            // subclass, and Java rejects a catch that can never be reached. FileWriter reports a
            // path it cannot open, such as one in a missing directory, this way.
            ErrorList.add("File Not foud error occured in method writeTextArrayToFile while writing data into file - " + fileName + " " + fnf);

        } catch (IOException ioe)
        {
            ErrorList.add("IO error occured in method writeTextArrayToFile while writing data into file - " + fileName + " " + ioe);

        } finally
        {
            writer = null;
        }

        return wroteOK;

    }

    /**
     * Sets the file names, the split pattern, the type names and several lists to null. After
     * this, a second invoke on the same object finds LocationsFileName null, and fileExists
     * records it as missing, so the run stops at the first check.
     */
    void releaseData()
    {
        this.LocationsFileName = null;
        this.UnitsFileName = null;
        this.OutFileName = null;
        this.ErrorFile = null;

        this.strSplitter = null;
        this.seperator = null;
        this.RegionCode = null;
        this.RegionName = null;
        this.CountryName = null;
        this.CountryCode = null;
        this.ContinentName = null;

        this.cContinent = null;
        this.cCountry = null;
        this.cDestination = null;
        this.cResort = null;
        this.cRegion = null;
        this.cPortOfCall = null;

        this.ErrorList = null;
        this.UnitList = null;
        this.PhoenixLocationsList = null;
        this.GeoLocationList = null;
        this.unprocessedDataList = null;
        this.UnprocessedDataFile = null;

        this.unableToPolupateRegionDestinationList = null;
        // Only a request for garbage collection, which the JVM may ignore.
        System.gc();

    }

}
