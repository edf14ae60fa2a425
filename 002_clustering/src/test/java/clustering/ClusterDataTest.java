/*
 * Checks ClusterData on clusters found by PatternSimple in PatternSimpleTest's synthetic sequence
 * and on a hand-made region. Composition has to be filled in before writing: GC share, CG
 * observed/expected, hit density and negative-binomial p-value with its log. The tests then check
 * the tab-separated output and sorting by p-value.
 */
package clustering;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sequences.FastaByteUC;
import stat.Binomial;

public class ClusterDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the header first and appends the rows after it, then returns each data row split on
	 * tabs.
	 */
	private List<String[]> writeRows(List<ClusterData> list) throws Exception {
		File out = tmp.newFile();
		ClusterData.writeHeader(out.getPath());
		ClusterData.writeFile(list, out.getPath(), "chr1");
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("chrom\tchromStart\tchromEnd\tid\tlen\tcount\tgc\toe\tden\tpvalue\tlogpvalue", lines.get(0));
		List<String[]> rows = new ArrayList<String[]>();
		for ( String line : lines.subList(1, lines.size()) ) rows.add(line.split("\t"));
		return rows;
	}

	@Test
	public void clusterCompositionWrittenToTsv() throws Exception {
		FastaByteUC f = PatternSimpleTest.fasta(PatternSimpleTest.clusterSeq());
		// With the 1e-3 bound only the dense stretch remains, so one row is expected.
		List<ClusterData> list = new PatternSimple(f, PatternSimpleTest.CG, 1).getClusterList(5, 1e-3);
		ClusterData.getComposition(list, f, PatternSimpleTest.CG);
		List<String[]> rows = writeRows(list);
		assertEquals(1, rows.size());
		String[] r = rows.get(0);
		// The id is chromosome, "_" and start; the length 254-241+1 = 14 is inclusive.
		assertEquals(Arrays.asList("chr1", "241", "254", "chr1_241", "14", "5"), Arrays.asList(r).subList(0, 6));
		// CGACGACGACGACG: 5 C, 5 G, 5 CG against 25/14 expected
		assertEquals(10/14.0, Double.parseDouble(r[6]), 1e-12);
		// 5 CG over the expected 25/14 gives 2.8, and density is hits per base, 5/14.
		assertEquals(2.8, Double.parseDouble(r[7]), 1e-12);
		assertEquals(5/14.0, Double.parseDouble(r[8]), 1e-12);
		assertEquals(list.get(0).getPval(), Double.parseDouble(r[9]), 0);
	}

	@Test
	public void compositionFullOfGivenRegions() throws Exception {
		FastaByteUC f = PatternSimpleTest.fasta("CGCGATAT");
		List<ClusterData> list = new ArrayList<ClusterData>();
		list.add(new ClusterData(1, 8));
		// Over the whole "CGCGATAT" the probability is supplied directly as 0.1; GC is 4/8 = 0.5,
		// and 2 CG against an expected 2*2/8 = 0.5 gives 4.0.
		ClusterData.getCompositionFull(list, f, PatternSimpleTest.CG, 0.1);
		double p = Binomial.cumNegBinom(0.1, 2, 6);
		assertEquals(2, list.get(0).getNr());
		assertEquals(p, list.get(0).getPval(), 0);
		assertEquals(Math.log10(p), list.get(0).getlogPval(), 0);
		String[] r = writeRows(list).get(0);
		assertEquals(0.5, Double.parseDouble(r[6]), 0);
		assertEquals(4.0, Double.parseDouble(r[7]), 1e-12);

		// a p-value that underflows to zero is logged as -306
		ClusterData.getCompositionFull(list, f, PatternSimpleTest.CG, 1e-200);
		assertEquals(0.0, list.get(0).getPval(), 0);
		// -306 stands in for log10 of zero.
		assertEquals(-306.0, list.get(0).getlogPval(), 0);
	}

	@Test
	public void sortAscByPvalue() {
		List<ClusterData> list = new ArrayList<ClusterData>();
		// The three entries differ only in id and p-value, so sorting is by p-value, smallest
		// first.
		list.add(new ClusterData(1, 1, 2, 2, 0.5, 0));
		list.add(new ClusterData(2, 1, 2, 2, 0.01, 0));
		list.add(new ClusterData(3, 1, 2, 2, 0.1, 0));
		ClusterData.sortAsc(list);
		assertEquals(2, list.get(0).getID());
		assertEquals(3, list.get(1).getID());
		assertEquals(1, list.get(2).getID());
	}
}
