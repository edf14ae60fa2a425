/*
 * Checks PatternSimple: it finds the hits of a word set in a sequence, measures gaps between
 * consecutive hits within each contig, derives a per-position hit probability, and groups hits
 * into clusters whose negative-binomial p-values are held to a bound. GAPS, with a short N run,
 * exercises the per-contig gaps; clusterSeq, with one dense CG stretch and two stretches split by
 * Ns, exercises clustering. The distance-distribution files and the printed summary are covered
 * too.
 */
package clustering;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.primitives.ArrayIntList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sequences.FastaByteUC;
import stat.Binomial;

public class PatternSimpleTest {

	/**
	 * A one-word set, also used by ClusterDataTest and ClusterTablesTest.
	 */
	static final Set<String> CG = Collections.singleton("CG");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static FastaByteUC fasta(String seq) {
		return new FastaByteUC("chr1", "", seq.getBytes());
	}

	static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for ( int i = 0 ; i < n ; i++ ) sb.append(s);
		return sb.toString();
	}

	/** Sparse CG background, one dense stretch at 241..254, and two short stretches split by an N run. */
	static String clusterSeq() {
		// Four 60-base blocks fill 1..240, the dense stretch takes 241..254, 60 AT bases run to
		// 314, then CGACGACG fills 315..322, N at 323..324 and CGACGACG at 325..332.
		return repeat("CG"+repeat("AT", 29), 4)+"CGACGACGACGACG"+repeat("AT", 30)
				+"CGACGACG"+"NN"+"CGACGACG"+repeat("TA", 20);
	}

	// contigs [1,10] and [13,18], CG at 1, 3, 7 | 13, 17
	static final String GAPS = "CGCGAACGTTNNCGAACG";

	@Test
	public void hitsAndGapsPerContig() {
		PatternSimple ps = new PatternSimple(fasta(GAPS), CG, 1);
		assertEquals(5, ps.getCount());
		// A word of length 2 fits 9 times into the 10-base contig and 5 times into the 6-base one,
		// giving 14.
		assertEquals(14, ps.getAnalysedBases());
		// every CG forces one position, so the probability is 5/(14-5)
		assertEquals(5/9.0, ps.getProb(), 1e-12);
		// -1 closes each contig's run of hit starts.
		assertEquals(Arrays.asList(1, 3, 7, -1, 13, 17, -1), toList(ps.getCoordinates()));
		// no gap from 7 across the N run to 13
		assertEquals(Arrays.asList(1, 3, 3), toList(ps.getDistance()));
		assertArrayEquals(new int[] {1, 3, 3}, ps.getDistanceInt());
		assertEquals(2, ps.getDistPercentile(50));
		assertArrayEquals(new int[] {3, 2}, ps.getMinMaxDistance());
		assertArrayEquals(new int[] {3, 2}, PatternSimple.getMinMaxDistance(ps.getDistance(), ps.getProb()));
	}

	@Test
	public void gapModesAndForcedPositions() {
		// mode 3 measures from the end of the first hit: 3-2-1 drops, 7-4-1 and 17-14-1 give 2
		assertEquals(Arrays.asList(2, 2), toList(new PatternSimple(fasta(GAPS), CG, 3).getDistance()));
		assertEquals(9, PatternSimple.getDistance(10, 13, 1, 3, 1));
		assertEquals(10, PatternSimple.getDistance(10, 13, 1, 3, 2));
		assertEquals(7, PatternSimple.getDistance(10, 13, 1, 3, 3));
		// "AA" may follow "AA" at the next base, so nothing is forced
		PatternSimple aa = new PatternSimple(fasta("AAAA"), Collections.singleton("AA"), 1);
		assertEquals(1.0, aa.getProb(), 0);
		assertEquals(Arrays.asList(1, 1), toList(aa.getDistance()));
	}

	@Test
	public void distanceDistributionFiles() throws Exception {
		PatternSimple ps = new PatternSimple(fasta(GAPS), CG, 1);
		File withHeader = tmp.newFile();
		// Rows run up to distance 3: count, observed share of the 3 gaps, and the geometric value
		// p*(1-p)^(d-1).
		ps.writeOutDistanceDistribution(withHeader.getPath(), 3);
		double p = 5/9.0;
		assertEquals(Arrays.asList("dist\tcount\tprob_obs\tprob_teo", "1\t1\t"+1/3.0+"\t"+p,
				"2\t0\t0\t"+p*(1-p), "3\t2\t"+2/3.0+"\t"+p*Math.pow(1-p, 2)),
				Files.readAllLines(withHeader.toPath()));
		File plain = tmp.newFile();
		// The static form writes the same rows without a header line.
		PatternSimple.writeOutDistanceDistribution(plain.getPath(), 2, ps.getDistance(), p);
		assertEquals(Arrays.asList("1\t1\t"+1/3.0+"\t"+p, "2\t0\t0\t"+p*(1-p)),
				Files.readAllLines(plain.toPath()));
	}

	@Test
	public void writeBasicStatPrintsTheCounts() {
		PatternSimple ps = new PatternSimple(fasta(GAPS), CG, 1);
		// The value set here is printed back as the distance threshold.
		ps.setDistance(4);
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			ps.writeBasicStat();
		} finally {
			System.setOut(old);
		}
		// \R splits on any line ending, so the check does not depend on the platform's line
		// separator.
		assertEquals(Arrays.asList("Pattern hits: 5", "Analysed bases: 14", "Forced non-pattern positions: 5",
				"Probability: "+5/9.0, "Distance threshold: 4"), Arrays.asList(buf.toString().split("\\R")));
	}

	@Test
	public void clustersOnlyInDenseStretchesAndNotAcrossN() {
		FastaByteUC f = fasta(clusterSeq());
		PatternSimple ps = new PatternSimple(f, CG, 1);
		List<ClusterData> strict = ps.getClusterList(5, 1e-3);
		assertEquals(1, strict.size());
		ClusterData c = strict.get(0);
		assertEquals(241, c.getFrom());
		assertEquals(254, c.getTo());
		assertEquals(5, c.getNr());
		// 4 gaps are the successes; 13 window starts less 5 hits and 4 forced positions fail
		assertEquals(Binomial.cumNegBinom(ps.getProb(), 4, 4), c.getPval(), 0);
		assertEquals(Math.log10(c.getPval()), c.getlogPval(), 0);

		// With bound 1.0 the stretches on either side of the N run stay separate clusters of 3 CG
		// each: 315, 318, 321 ending at 322, and one from 325.
		List<ClusterData> all = ps.getClusterList(5, 1.0);
		assertEquals(3, all.size());
		assertEquals(315, all.get(1).getFrom());
		assertEquals(322, all.get(1).getTo());
		assertEquals(325, all.get(2).getFrom());
		assertEquals(3, all.get(2).getNr());
	}

	/**
	 * Copies into a List<Integer> so results can be compared with Arrays.asList.
	 */
	static List<Integer> toList(ArrayIntList l) {
		Integer[] a = new Integer[l.size()];
		for ( int i = 0 ; i < a.length ; i++ ) a[i] = l.get(i);
		return Arrays.asList(a);
	}
}
