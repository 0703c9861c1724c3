/*
 * Runs the whole main over the fixture and checks the nine files it produces: GeoHierarchy, its
 * reference variant, Collections and the content file line by line, then CountryLookUp,
 * UnitContent, RoomImages, RRDImages and UnitImages only for being non-empty, since JobsTest
 * checks those exactly.
 */
package BrilaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FullRunTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fullRunWritesTheNineOutputsFromTheInputs() throws Exception {
		// Must come before main, which reads the static folders that setUp sets.
		Fixture.setUp(tmp.getRoot());
		ContentRefreshMain_v11_Main.main(new String[0]);
		String out = Fixture.out;

		// U4 is missing because it is not of type HTL; Orlando has no resort, so the two resort
		// columns stay empty.
		assertEquals(Arrays.asList(
				"Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,PAL,Palma,HTL,U1,Yes,Yes,No,No,Hotel One,Europe/Madrid",
				"North America,US,United States Of America,FL,Florida,ORL,Orlando,,,HTL,U2,No,Yes,Yes,Yes,Hotel Two,America/New_York",
				"Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,ALC,Alcudia,HTL,U3,No,Yes,No,No,Hotel Three,Europe/Madrid"),
				Fixture.read(out + "GeoHierarchy.csv"));
		assertEquals(Arrays.asList(
				"Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,PAL,Palma,HTL,U1,Yes,Yes,No,No,Hotel One,39.5,2.6",
				"North America,US,United States Of America,FL,Florida,ORL,Orlando,,,HTL,U2,No,Yes,Yes,Yes,Hotel Two,,",
				"Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,ALC,Alcudia,HTL,U3,No,Yes,No,No,Hotel Three,,"),
				Fixture.read(out + "GeoHierarchyReference.csv"));
		assertEquals(Arrays.asList(
				"FAM,Family Hotels,Europe,ES,Spain,BAL,Balearics,MAJ,Majorca,PAL,Palma,HTL,U1,Yes,Yes,No,No,Hotel One,Europe/Madrid"),
				Fixture.read(out + "Collections.csv"));

		List<String> content = Fixture.read(out + "ContentDeta_New.csv");
		// U1's line joins the XML room, unit image slots 1, 2 and 18, destination and resort
		// images, and the room image; U2 has only its name.
		assertEquals(Arrays.asList(
				"U1,TH,DBL,\"Double, sea view\",2024-01-05,2024-12-31,4,Hotel One,Nice,2.6,39.5,null,null,null,https://img/a1.jpg,"
				+ "https://img/a2.jpg,https://img/a4.jpg,null,null,https://img/a5.jpg,https://img/a7.jpg,https://img/a3.jpg,Balcony|Sea",
				"U2,TI,null,null,null,null,null,Hotel Two,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null",
				"U3,TH,null,null,null,null,null,Hotel Three,null,null,null,null,null,null,"
				+ "null,null,null,null,null,https://img/a5.jpg,null,null,null"), content);

		for (String name : new String[] { "CountryLookUp", "UnitContent", "RoomImages", "RRDImages", "UnitImages" })
			assertTrue(name, Fixture.read(out + name + ".csv").size() > 0);
	}
}
