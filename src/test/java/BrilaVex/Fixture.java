/*
 * Builds a throwaway copy of every input the jobs read and points the main class at it. setUp
 * fills the static in and out paths, creates in/, out/Errors and out/Unprocessed, sets
 * ContentRefreshMain_v11_Main's static source and output folders, and writes the CSV and XML
 * inputs. Because those folders are static, each test must call setUp before it runs a job. The
 * write and read helpers are used on the same paths by the tests, which overwrite single inputs or
 * outputs to set up narrower cases.
 */
package BrilaVex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Small input files for every job, written into in/ of a temporary folder; main's folders are
 * pointed at in/ and out/ (with Errors/ and Unprocessed/).
 */
class Fixture {

	/**
	 * Both paths end in a slash so callers append a bare file name; they stay null until setUp
	 * runs.
	 */
	static String in;
	static String out;

	static void setUp(File root) throws IOException {
		in = root.getPath() + "/in/";
		out = root.getPath() + "/out/";
		new File(in).mkdirs();
		// The two mkdirs calls below in/ also create out/ itself as their parent.
		new File(out + "Errors").mkdirs();
		new File(out + "Unprocessed").mkdirs();
		// Static assignment: without it a job would keep reading and writing the previous test's
		// temporary folder.
		ContentRefreshMain_v11_Main.sourceFolder = in;
		ContentRefreshMain_v11_Main.outPutfolder = out;

		// The last column names the parent code, so Palma climbs Majorca, Balearics and Spain to
		// Europe.
		write(in + "PHOENIX2_LOCATION.csv",
				"1,EU,Europe,Continent,", "2,ES,Spain,Country,EU", "3,BAL,Balearics,Region,ES",
				"4,MAJ,Majorca,Destination,BAL", "5,PAL,Palma,Resort,MAJ",
				"6,NA,North America,Continent,", "7,US,United States Of America,Country,NA",
				"8,FL,Florida,Region,US", "9,ORL,Orlando,Destination,FL");
		write(in + "PHOENIX2_TH_SPROCKET_GEOTREE.csv",
				"1,BAL,Balearics,Region,ES", "2,MAJ,Majorca,Destination,BAL", "3,ALC,Alcudia,Resort,MAJ");
		// U3 sits at ALC, which only the geotree file names, yet the expected outputs show
		// Alcudia; U4 is of type TMC and appears in no output.
		write(in + "PHOENIX2_UNIT.csv",
				"U1,x,PAL,,ES,HTL,FC,TH,,,", "U2,x,ORL,,US,HTL,,TH,,FJ,TI",
				"U3,x,ALC,,ES,HTL,,TH,,,", "U4,x,PAL,,ES,TMC,,TH,,,");
		// U12 and U5 match no unit; the U5 FAM row is what ends up in the collections unprocessed
		// file.
		write(in + "PHOENIX2_UNIT_CONTENT.csv",
				"U1,display_name,Hotel One,,,TH,,,,", "U1,t_rating,4,,,TH,,,,", "U1,overview,Nice,,,TH,,,,",
				"U1,latitude,39.5,,,TH,,,,", "U1,longitude,2.6,,,TH,,,,",
				"U2,display_name,Hotel Two,,,,,,,TI", "U3,display_name,Hotel Three,,,TH,,,,",
				"U12,latitude,10.0,,,,,,,",
				"U1,FAM,Yes,,,,,,,", "U5,FAM,Yes,,,,,,,", "U2,NRG,Yes,,,,,,,", "U2,POOL,Yes,,,,,,,");
		write(in + "PHOENIX2_ATTRIBUTE_REF.csv",
				"FAM,Brands / Products,x,Family Hotels", "NRG,Brands / Products,x,#NRG", "POOL,Facilities,x,Pool");
		write(in + "PHOENIX2_UNIT_ROOM.csv",
				"R1,U1,DBL,Double room,,,,,,,,,AUPK", "R2,U2,STD,Standard,,,,,,,,K2,AEPK",
				"R3,U3,,Blank,,,,,,,,,AUPK", "R4,U3,FAM,Family,,,,,,,,,AUPK");
		write(in + "roomtype_and_boardbasis.xml", ROOMS_XML);
		// A1 has two sizes and outputs show only its 1080x608 address, with http turned into
		// https.
		write(in + "PHOENIX2_OTMM_ASSET.csv",
				"A1,200x100,http://img/small.jpg", "A1,1080x608,http://img/a1.jpg",
				"A2,1080x608,http://img/a2.jpg", "A3,1080x608,http://img/a3.jpg",
				"A4,1080x608,http://img/a4.jpg", "A5,1080x608,http://img/a5.jpg",
				"A6,1080x608,http://img/a6.jpg", "A7,1080x608,http://img/a7.jpg");
		// U1's slots arrive out of order (2, 1, 18), U9 has six images, and U2 points at A9, which
		// has no asset row.
		write(in + "PHOENIX2_UNIT_IMAGE.csv",
				"U1,A2,,,,2", "U1,A1,,,,1", "U1,A4,,,,18", "U2,A9,,,,1",
				"U9,A6,,,,6", "U9,A5,,,,5", "U9,A4,,,,4", "U9,A3,,,,3", "U9,A2,,,,2", "U9,A1,,,,1");
		write(in + "PHOENIX2_LOCATION_IMAGE.csv",
				"MAJ,A6,,,,2,TH,,,,", "MAJ,A5,,,,1,,FC,,,TI", "PAL,A7,,,,3,,,,,TI",
				"ORL,A5,,,,7,TH,,,,", "BAL,A5,,,,1,,,,,", "PAL,A9,,,,4,,,,,TI");
		// K2 matches R2's twelfth column rather than its room id; R4's asset A9 is unknown.
		write(in + "PHOENIX2_UNIT_ROOM_IMAGE.csv", "R1,A3,1", "K2,A4,1", "R4,A9,1");
	}

	/**
	 * The start date is unpadded while outputs expect it zero-padded, one feature is blank, and
	 * SGL carries a promotion code no room row uses.
	 */
	static final String ROOMS_XML = "<ROOT><UNIT CRD_CODE=\"U1\"><ROOMS>"
			+ "<ROOM CODE=\"DBL\" TITLE=\"Double\" FULL_TITLE=\"Double, sea view\" START_DATE=\"2024-1-5\""
			+ " END_DATE=\"2024-12-31\" LOAD_PROMOTION_CODE=\"AUPK\"><FEATURES>"
			+ "<FEATURE FEATURE_TYPE=\"Balcony\"/><FEATURE FEATURE_TYPE=\" \"/><FEATURE FEATURE_TYPE=\"Sea\"/>"
			+ "</FEATURES></ROOM>"
			+ "<ROOM CODE=\"SGL\" TITLE=\"Single\" FULL_TITLE=\"Single\" START_DATE=\"2024-02-01\""
			+ " END_DATE=\"2024-03-01\" LOAD_PROMOTION_CODE=\"XXXX\"/>"
			+ "</ROOMS></UNIT></ROOT>";

	static void write(String fileName, String... lines) throws IOException {
		// Files.write creates or truncates the file and ends every argument with a line separator.
		Files.write(new File(fileName).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	static List<String> read(String fileName) throws IOException {
		File file = new File(fileName);
		// A missing file reads as an empty list, so tests can assert that an output was not
		// written without catching an exception.
		return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
	}
}
