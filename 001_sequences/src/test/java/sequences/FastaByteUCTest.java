/*
 * Checks FastaByteUC on short literal sequences: contigs around N runs in 1-based inclusive
 * coordinates, GC and observed/expected ratios, windowed counts and N checks, in-place editing
 * with RNA-to-DNA conversion, and adaptor search with mismatches. seq wraps a string as a record
 * with id "s" and an empty description.
 */
package sequences;

import static db.EntDataTest.coords;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class FastaByteUCTest {

	static FastaByteUC seq(String s) {
		return new FastaByteUC("s", "", s.getBytes());
	}

	@Test
	public void measures() throws Exception {
		FastaByteUC f = seq("NNACGNNTTGCANN");
		// "NNACGNNTTGCANN" has non-N stretches ACG at 3-5 and TTGCA at 8-12; a contig can be a
		// single base, as 5-5 shows.
		assertEquals("3-5 8-12", coords(f.getContigs()));
		assertEquals("1-2 5-5", coords(seq("ACNNG").getContigs()));
		assertEquals(8, f.getContigsLength());
		// Lengths 3+5 = 8; dinucleotides are counted only inside contigs, 2+4 = 6; C and G make 4
		// of 8 bases.
		assertEquals(6, f.getNrDinucs());
		assertEquals(0.5, f.getGC(), 0);
		// 1 CG against (2/8)*(2/8)*8 expected
		assertEquals(2.0, f.calcOE("CG"), 1e-12);
		// There is no U, so the expected count is zero and -1 comes back.
		assertEquals(-1.0, f.calcOE("AU"), 0);
		// CG gives 2.0 and GG gives 0 because there is no GG among 2 Gs, while AU has no defined
		// ratio; together they give 1.0.
		assertEquals(1.0, f.getOE(new HashSet<String>(Arrays.asList("CG", "GG", "AU"))), 1e-12);
		// Overlapping hits are counted, and a window only counts words lying wholly inside it:
		// 2..3 holds one.
		assertEquals(3, seq("AAAA").count("AA", 1, 4));
		assertEquals(1, seq("AAAA").count("AA", 2, 3));
		assertFalse(f.containsN(3, 5));
		assertTrue(f.containsN(3, 6));
		// A range running past the end of "ACG" yields false rather than an error.
		assertFalse(seq("ACG").containsN(2, 10));
	}

	@Test
	public void editing() throws Exception {
		FastaByteUC f = seq("NNACGNUU");
		// Positions are 1-based and inclusive at both ends.
		assertEquals("ACG", f.getSubSequenceString(3, 5));
		assertEquals('C', f.getBytePostion(4));
		// Positions 3..4 "AC" become "GG", then U turns into T.
		f.subtituteSubSequence(3, 4, "GG");
		f.rnaToDna();
		assertEquals("NNGGGNTT", f.getSequenceString());
	}

	@Test
	public void adaptorMatching() {
		FastaByteUC f = seq("ACGTACGT");
		// Compares the adaptor with the sequence start: "ACCT" has one mismatch and "ACCA" two; an
		// adaptor longer than the sequence never matches.
		assertTrue(f.checkMatch("ACCT".getBytes(), 1));
		assertFalse(f.checkMatch("ACCA".getBytes(), 1));
		assertTrue(f.checkMatch("ACCA".getBytes(), 2));
		assertFalse(f.checkMatch("ACGTACGTA".getBytes(), 3));

		// an exact 4-base prefix at 12 beats the full adaptor with one mismatch at 0
		FastaByteUC g = seq("ACCTACGGTTTTACGTTTTTTT");
		byte[] adaptor = "ACGTACGG".getBytes();
		// The array holds mismatches, matched length and a 0-based start: index 12 is the "A" of
		// "ACGTTT", unlike the 1-based contig coordinates.
		assertArrayEquals(new int[] {0, 4, 12}, g.getBestMatchAdaptor(adaptor, 1, 3));
		assertEquals(12, g.getPositionBestMatchAdaptor(adaptor, 1, 3));
		// partial match running off the sequence end
		assertArrayEquals(new int[] {0, 6, 4}, seq("TTTTACGTAC").getBestMatchAdaptor(adaptor, 1, 3));
		// With no usable match, the array form yields null and the position form yields -1.
		assertNull(seq("TTTTTTTT").getBestMatchAdaptor(adaptor, 1, 3));
		assertEquals(-1, seq("TTTTTTTT").getPositionBestMatchAdaptor(adaptor, 1, 3));
	}
}
