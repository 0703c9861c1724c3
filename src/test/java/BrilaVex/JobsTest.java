/*
 * Calls each job through main's own static entry points over a fresh fixture, then compares every
 * output file with exact expected lines. Some tests overwrite one input or an upstream output
 * first, so a job can be checked on its own. Direct instances of job classes are invoked twice on
 * the same object to show that a rerun does not pile up lines. The last tests capture System.out
 * for jobs that only print, and check a file-permission helper.
 */
package BrilaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job, each through main's own wiring of the job class, then the rules they rest on.
 */
public class JobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String out;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so inputs a test overwrites and main's static folders never leak
		// into the next test.
		Fixture.setUp(tmp.getRoot());
		out = Fixture.out;
	}

	List<String> read(String name) throws Exception {
		return Fixture.read(out + name);
	}

	@Test
	public void countryLookupAppendsCountryAndContinent() throws Exception {
		ContentRefreshMain_v11_Main.GenerateCountryLookup();
		List<String> rows = Arrays.asList("ES,Spain,EU,Europe", "US,United States Of America,NA,North America");
		assertEquals(rows, read("CountryLookUp.csv"));
		// A second run adds two more lines, so this job appends to the file rather than replacing
		// it.
		ContentRefreshMain_v11_Main.GenerateCountryLookup();
		assertEquals(4, read("CountryLookUp.csv").size());
	}

	@Test
	public void unitContentJoinsContentWithXmlRoomsOncePerUnitAndBrand() throws Exception {
		// Adds R5, a FAM room for U1, next to the fixture's rooms.
		Fixture.write(Fixture.in + "PHOENIX2_UNIT_ROOM.csv", "R1,U1,DBL,Double room,,,,,,,,,AUPK",
				"R5,U1,FAM,Family,,,,,,,,,AUPK", "R2,U2,STD,Standard,,,,,,,,K2,AEPK", "R3,U3,,Blank,,,,,,,,,AUPK",
				"R4,U3,FAM,Family,,,,,,,,,AUPK");
		// Puts a matching FAM room into U1's XML unit just before the closing ROOMS tag.
		Fixture.write(Fixture.in + "roomtype_and_boardbasis.xml", Fixture.ROOMS_XML.replace("</ROOMS>", "<ROOM CODE=\"FAM\""
				+ " TITLE=\"Family\" FULL_TITLE=\"Family\" START_DATE=\"2024-01-01\" END_DATE=\"2024-06-30\" LOAD_PROMOTION_CODE=\"AUPK\"/></ROOMS>"));
		ContentRefreshMain_v11_Main.GenerateUnitContentLookup();
		// U1 gets one line per room and only TH, although the unit file also lists FC. The blank
		// feature is dropped, giving Balcony|Sea, and FAM has no features. U3's FAM room gets no
		// room data because the XML holds only unit U1.
		assertEquals(Arrays.asList(
				"U1,TH,DBL,\"Double, sea view\",2024-01-05,2024-12-31,4,Hotel One,Nice,2.6,39.5,null,null,null,Balcony|Sea",
				"U1,TH,FAM,Family,2024-01-01,2024-06-30,4,Hotel One,Nice,2.6,39.5,null,null,null,null",
				"U2,TI,null,null,null,null,null,Hotel Two,null,null,null,null,null,null,null",
				"U3,TH,null,null,null,null,null,Hotel Three,null,null,null,null,null,null,null"),
				read("UnitContent.csv"));
	}

	@Test
	public void unitContentBrandAndOverviewRules() throws Exception {
		// V1 has two new overviews and expects the _1 one; V2 falls back to _2; V3 keeps the plain
		// TI overview over an FJ one; V5's overview belongs only to FJ, so it stays null.
		Fixture.write(Fixture.in + "PHOENIX2_UNIT_CONTENT.csv",
				"V1,overview_2_new,Two,,,TH,,,FJ,TI", "V1,overview_1_new,One,,,TH,,,FJ,TI",
				"V2,overview_2_new,Only2,,,,,,FJ,",
				"V3,overview,Main,,,,,,,TI", "V3,overview_1_new,Alt,,,,,,FJ,",
				"V4,latitude,35.2,,,,,,,TI", "V4,display_name,Hotel Four,,,,,,,TI",
				"V5,overview,Falcon,,,,,,FJ,", "V5,display_name,Hotel Five,,,,,,,TI");
		ContentRefreshMain_v11_Main.GenerateUnitContentLookup();
		assertEquals(Arrays.asList(
				"V1,TI,null,null,null,null,null,null,One,null,null,null,null,null,null",
				"V2,TI,null,null,null,null,null,null,Only2,null,null,null,null,null,null",
				"V3,TI,null,null,null,null,null,null,Main,null,null,null,null,null,null",
				"V4,TI,null,null,null,null,null,Hotel Four,null,null,35.2,null,null,null,null",
				"V5,TI,null,null,null,null,null,Hotel Five,null,null,null,null,null,null,null"),
				read("UnitContent.csv"));
	}

	@Test
	public void roomImagesTrySecondKeyAndReportUnknownAssets() throws Exception {
		// R2's image is found through its K2 column. R3 has no image row and is skipped with no
		// message, while R4's unknown asset goes to the unprocessed file.
		ContentRefreshMain_v11_Main.GenerateRoomImage();
		assertEquals(Arrays.asList("U1,DBL,AUPK,https://img/a3.jpg", "U2,STD,AEPK,https://img/a4.jpg"),
				read("RoomImages.csv"));
		assertEquals(Arrays.asList("Could not find image id in OTMM List for - , R4,U3,FAM,Family,,,,,,,,,AUPK"),
				read("Unprocessed/RoomImagesUnprocessed.csv"));
	}

	@Test
	public void rrdImagesKeepSlotsOneToSixByBrandOrder() throws Exception {
		// ORL's slot 7 is dropped without a message, BAL has no brand in any brand column, and
		// PAL's A9 has no asset.
		ContentRefreshMain_v11_Main.GenerateRRDImage();
		assertEquals(Arrays.asList("MAJ,TH,2,https://img/a6.jpg", "MAJ,FC,1,https://img/a5.jpg",
				"PAL,TI,3,https://img/a7.jpg"), read("RRDImages.csv"));
		assertEquals(Arrays.asList("Invalid Brand:-,BAL,A5,,,,1,,,,,",
				"Could not find RRD image details in OTEMList for :-, PAL,A9,,,,4,,,,,TI"),
				read("Unprocessed/RRDImageUnprocessed.csv"));
	}

	@Test
	public void unitImagesTakeFiveUrlsInSlotOrderUpToSlot18() throws Exception {
		// U1's slots are sorted and slot 18 still counts, with two nulls filling the row; U9's
		// sixth image does not fit in five columns.
		ContentRefreshMain_v11_Main.GenerateUnitImage();
		assertEquals(Arrays.asList("U1,https://img/a1.jpg,https://img/a2.jpg,https://img/a4.jpg,null,null",
				"U9,https://img/a1.jpg,https://img/a2.jpg,https://img/a3.jpg,https://img/a4.jpg,https://img/a5.jpg"),
				read("UnitImages.csv"));
		assertEquals(Arrays.asList("Unable to find unit image found for:-, U2,A9,,,,1"),
				read("Unprocessed/UnitImageUnprocessed.csv"));
	}

	@Test
	public void geoHierarchyWalksUpRetriesAndSetsTimeZones() throws Exception {
		// Run first, as main does, so CountryLookUp.csv exists before the geo job.
		ContentRefreshMain_v11_Main.GenerateCountryLookup();
		ContentRefreshMain_v11_Main.GenerateGeoHierarchy();
		// The four Yes/No columns follow the unit's FC, TH, FJ and TI columns: U1 lists FC and TH,
		// giving Yes,Yes,No,No.
		assertEquals(Arrays.asList(
				"Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,PAL,Palma,HTL,U1,Yes,Yes,No,No,Hotel One,Europe/Madrid",
				"North America,US,United States Of America,FL,Florida,ORL,Orlando,,,HTL,U2,No,Yes,Yes,Yes,Hotel Two,America/New_York",
				"Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,ALC,Alcudia,HTL,U3,No,Yes,No,No,Hotel Three,Europe/Madrid"),
				read("GeoHierarchy.csv"));
	}

	@Test
	public void geoJobsSkipUnitsOfUnknownCountryAndWriteLeftoversAtCountryLevel() throws Exception {
		ContentRefreshMain_v11_Main.GenerateCountryLookup();
		// IT and FR are not in the lookup, so U6 and U8 vanish; U7's location XYZ is unknown, so
		// only its continent and country are filled.
		Fixture.write(Fixture.in + "PHOENIX2_UNIT.csv", "U1,x,PAL,,ES,HTL,FC,TH,,,", "U6,x,PAL,,IT,HTL,,TH,,,",
				"U7,x,XYZ,,ES,HTL,,TH,,,", "U8,x,PAL,,FR,HTL,,TH,,,");
		Fixture.write(Fixture.in + "PHOENIX2_UNIT_CONTENT.csv", "U1,display_name,Hotel One,,,TH,,,,",
				"U1,latitude,39.5,,,TH,,,,", "U1,longitude,2.6,,,TH,,,,", "U7,latitude,41.0,,,TH,,,,",
				"U7,display_name,Hotel Seven,,,TH,,,,");
		ContentRefreshMain_v11_Main.GenerateGeoHierarchy();
		ContentRefreshMain_v11_Main.GenerateGeoHierarchyReferenceData();
		assertEquals(Arrays.asList(
				"Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,PAL,Palma,HTL,U1,Yes,Yes,No,No,Hotel One,Europe/Madrid",
				"Europe,ES,Spain,,,,,,,HTL,U7,No,Yes,No,No,Hotel Seven,Europe/Madrid"), read("GeoHierarchy.csv"));
		assertEquals(Arrays.asList(
				"Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,PAL,Palma,HTL,U1,Yes,Yes,No,No,Hotel One,39.5,2.6",
				"Europe,ES,Spain,,,,,,,HTL,U7,No,Yes,No,No,Hotel Seven"), read("GeoHierarchyReference.csv"));
		// Both error files are expected absent or empty.
		assertEquals(0, read("Errors/GeoHierarchyErrors.csv").size() + read("Errors/GeoHierarchyReferenceErrors.csv").size());
	}

	@Test
	public void geoHierarchyReferenceAddsLatitudeAndLongitude() throws Exception {
		ContentRefreshMain_v11_Main.GenerateCountryLookup();
		ContentRefreshMain_v11_Main.GenerateGeoHierarchyReferenceData();
		assertEquals("Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,PAL,Palma,HTL,U1,Yes,Yes,No,No,Hotel One,39.5,2.6",
				read("GeoHierarchyReference.csv").get(0));
	}

	@Test
	public void collectionsJoinBrandProductsToGeoHierarchy() throws Exception {
		// GeoHierarchy is written by hand so the collections job runs without the geo jobs; U2 has
		// NRG and POOL, yet only U1's FAM row is expected.
		Fixture.write(out + "GeoHierarchy.csv", "Europe,ES,Spain,,,,,,,HTL,U1,No,Yes,No,No,Hotel One,Europe/Madrid",
				"Europe,ES,Spain,,,,,,,HTL,U2,No,Yes,No,No,Hotel Two,Europe/Madrid");
		ContentRefreshMain_v11_Main.GenerateCollectionData();
		assertEquals(Arrays.asList("FAM,Family Hotels,Europe,ES,Spain,,,,,,,HTL,U1,No,Yes,No,No,Hotel One,Europe/Madrid"),
				read("Collections.csv"));
		assertEquals(Arrays.asList(
				"constructUnitContentString(method):Could not find Accom ID in GeoHierarchy list for -,  U5,FAM,Yes,,,,,,,"),
				read("Unprocessed/CollectionsUnprocessed.csv"));
	}

	@Test
	public void contentDataJoinsImagesAndLowestSlotWins() throws Exception {
		// The short U3 row has no unit image and no geo line; it is expected in both the
		// unprocessed and the error file.
		Fixture.write(out + "UnitContent.csv", "U1,TH,DBL,T,d1,d2,4,N,O,1,2,L,U,F,Pool", "U3,TH,x",
				"U2,TH,null,null,null,null,null,N2,null,null,null,null,null,null,");
		Fixture.write(out + "UnitImages.csv", "U1,u1,u2,null,null,null");
		Fixture.write(out + "GeoHierarchy.csv", "Europe,ES,Spain,R,Reg,D1,Dest,S1,Res,HTL,U1,No,Yes,No,No,N,Z",
				"Europe,ES,Spain,R,Reg,D1,Dest,,,HTL,U2,No,Yes,No,No,N2,Z");
		// D1 has FC at slot 2 and TH at slot 4, and d2 wins; S1 gives s3 over s6. U2 has no
		// resort, so its resort image is null.
		Fixture.write(out + "RRDImages.csv", "D1,TH,4,d4", "D1,FC,2,d2", "S1,TI,6,s6", "S1,TI,3,s3");
		Fixture.write(out + "RoomImages.csv", "U1,DBL,AUPK,r1");
		ContentRefreshMain_v11_Main.GenerateContentDataFile();
		assertEquals(Arrays.asList("U1,TH,DBL,T,d1,d2,4,N,O,1,2,L,U,F,u1,u2,null,null,null,d2,s3,r1,Pool",
				"U2,TH,null,null,null,null,null,N2,null,null,null,null,null,null,null,null,null,null,null,d2,null,null,"),
				read("ContentDeta_New.csv"));
		assertEquals("Could not find Unit Image for -U3,TH,x", read("Unprocessed/ContentDetaUnprocessed.csv").get(0));
		assertTrue(read("Errors/ContentDetaErrors.csv").get(0).endsWith(" - U3,TH,x"));

		// The fields are set again before each run, and the file from the second run must equal
		// the one main wrote, so a rerun replaces its output.
		GenerateContentDataFile job = new GenerateContentDataFile();
		for (int run = 0; run < 2; run++) {
			job.unitContentFileName = out + "UnitContent.csv";
			job.unitImagesFileName = out + "UnitImages.csv";
			job.geoHierarchyFileName = out + "GeoHierarchy.csv";
			job.rrdImageFileName = out + "RRDImages.csv";
			job.roomImageFileName = out + "RoomImages.csv";
			job.contentDataFileName = out + "Again.csv";
			job.ErrorFile = out + "AgainErrors.csv";
			job.UnprocessedDataFile = out + "AgainUnprocessed.csv";
			job.invoke();
		}
		assertEquals(read("ContentDeta_New.csv"), read("Again.csv"));
	}

	@Test
	public void missingInputsWriteOnlyErrorFilesNamingThem() throws Exception {
		// With in/ empty, main must leave nothing but nine error files, each naming a path under
		// the temporary root.
		for (File file : new File(Fixture.in).listFiles())
			file.delete();
		ContentRefreshMain_v11_Main.main(new String[0]);
		for (String name : new File(out).list())
			assertTrue(name, name.equals("Errors") || name.equals("Unprocessed"));
		assertEquals(0, new File(out + "Unprocessed").list().length);
		String[] errors = new File(out + "Errors").list();
		assertEquals(9, errors.length);
		for (String name : errors)
			assertTrue(name, read("Errors/" + name).get(0).contains(tmp.getRoot().getPath()));
	}

	@Test
	public void encodeHTMLTurnsNonAsciiQuotesAndBracketsIntoEntities() {
		// é becomes &#233;, and <, > and " become numeric entities, while & and ' pass through.
		assertEquals("caf&#233; &#60;b&#62; &#34;x&#34; & 'y'", ContentRefreshMain_v11_Main.encodeHTML("café <b> \"x\" & 'y'"));
	}

	@Test
	public void oldUnitContentBuildsALinePerRoomAndBrandFromItsOwnColumn() throws Exception {
		// Appends an FJ overview for U2; the expected U2 line still carries TI and a null
		// overview.
		Files.write(new File(Fixture.in + "PHOENIX2_UNIT_CONTENT.csv").toPath(), Arrays.asList("U2,overview,Falcon,,,,,,FJ,"),
				StandardOpenOption.APPEND);
		GenerateUnitContentFile_old job = new GenerateUnitContentFile_old();
		for (int run = 0; run < 2; run++) {
			job.UnitRoomsFileName = Fixture.in + "PHOENIX2_UNIT_ROOM.csv";
			job.UnitContentFileName = Fixture.in + "PHOENIX2_UNIT_CONTENT.csv";
			job.OutPutFile = out + "Old.csv";
			job.ErrorFile = out + "OldErrors.csv";
			job.UnprocessFileName = out + "OldUnprocessed.csv";
			job.invoke();
		}
		// U3's room with the blank code yields no line, and two runs do not double the output.
		assertEquals(Arrays.asList("U1,TH,DBL,Double room,4,Hotel One,Nice,2.6,39.5,null,null,null",
				"U2,TI,STD,Standard,null,Hotel Two,null,null,null,null,null,null",
				"U3,TH,FAM,Family,null,Hotel Three,null,null,null,null,null,null"), read("Old.csv"));
		// U1's FC brand has no content rows, so it is reported as unprocessed.
		assertTrue(read("OldUnprocessed.csv").contains("Could not find Unit Content details for -U1,DBL,Double room,FC"));
	}

	/**
	 * Captures everything printed while run executes; the finally block restores the old stream
	 * even if run throws.
	 */
	String printed(Runnable run) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			run.run();
		} finally {
			System.setOut(stdout);
		}
		return buffer.toString();
	}

	@Test
	public void testXMLFilePrintsTheRoomsOfItsFixedFile() throws Exception {
		// The job reads this fixed name; on systems where a backslash is no separator it is one
		// relative file in the working folder, deleted again below.
		File fixed = new File("C:\\Northwind\\CSV\\ST5\\Epic\\roomtype_and_boardbasis_Mini_1.xml");
		Fixture.write(fixed.getPath(), Fixture.ROOMS_XML);
		try {
			String text = printed(() -> new TestXMLFile().invoke());
			assertTrue(text, text.contains("Root element :ROOT"));
			assertTrue(text, text.contains("units length: 1"));
			assertTrue(text, text.contains("Double, sea view"));
			// Each room's features print after its code, each followed by a pipe; SGL has none.
			assertTrue(text, text.contains("DBL---Balcony|Sea|"));
			assertTrue(text, text.contains("SGL---"));
		} finally {
			fixed.delete();
		}
	}

	@Test
	public void toDeletePrintsLocationLinesAlsoInTheGeoList() throws Exception {
		File geo = new File("C:\\Northwind\\CSV\\ResortDestinationList\\GeoHierarchyResortDestName.txt");
		File location = new File("C:\\Northwind\\CSV\\ResortDestinationList\\LocationDestName.txt");
		Fixture.write(geo.getPath(), "Palma", "Majorca");
		Fixture.write(location.getPath(), "Majorca", "Alcudia", "palma", "Palma");
		try {
			String text = printed(() -> new ToDelete().invoke());
			// Only location lines that appear exactly in the geo list are printed, in
			// location-file order: lowercase palma is left out.
			assertEquals(Arrays.asList("Majorca", "Palma"), Arrays.asList(text.split(System.lineSeparator())));
		} finally {
			geo.delete();
			location.delete();
		}
	}

	@Test
	public void setFilePermissionCreatesTheFileAndWidensItToRwxForAll() throws Exception {
		File file = new File(tmp.getRoot(), "perm.csv");
		// The file does not exist yet; the assertion needs a POSIX file system, since
		// getPosixFilePermissions throws elsewhere.
		new GenerateCountryLookupFile().setFilePermission(file.getPath());
		assertEquals("rwxrwxrwx", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
	}
}
