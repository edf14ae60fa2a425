/*
 * Checks the string helpers of SeqUtil: case rules in word counting, GC and observed/expected
 * measures, single-base mutants, all words of a length in a fixed order, alignment with a mismatch
 * limit, and the shuffles. Shuffles are checked for keeping their letters, for even odds over many
 * runs through RandomTest, and for keeping dinucleotide counts.
 */
package sequences;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import util.RandomTest;

public class SeqUtilTest {

	/**
	 * Sorted letters serve as a fingerprint: two strings give the same result exactly when one is
	 * a rearrangement of the other.
	 */
	static String sorted(String s) {
		char[] c = s.toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	/** True if every letter of part occurs in whole at least as often. */
	static boolean within(String part, String whole) {
		// Each matched letter is deleted, so a repeated letter in part needs as many copies in
		// whole.
		StringBuilder rest = new StringBuilder(whole);
		for ( char c : part.toCharArray() ) {
			int i = rest.indexOf(String.valueOf(c));
			if ( i < 0 ) return false;
			rest.deleteCharAt(i);
		}
		return true;
	}

	@Test
	public void countsAndContents() {
		// The StringBuilder form is case-sensitive and counts overlaps, giving "AA" at 1 and 2;
		// the String form ignores case and finds 3.
		assertEquals(2, SeqUtil.count(new StringBuilder("AAAa"), "AA"));
		assertEquals(0, SeqUtil.count(new StringBuilder("AAAa"), "aa"));
		assertEquals(3, SeqUtil.count("AAAa", "aa"));
		assertEquals(0, SeqUtil.count("A", "AA"));
		// N is left out of the denominator and case is ignored: g, g, C and C are 4 of the 6 non-N
		// letters.
		assertEquals(4/6.0, SeqUtil.getGCcontent("ggCCaTNN"), 1e-12);
		assertEquals(0.5, SeqUtil.getTGCAcontent("TGCA"), 0);
		// "ACGT" has one CG against an expected 1*1/4 = 0.25, giving 4.0; without C or G the
		// result is -1.
		assertEquals(4.0, SeqUtil.calcOE("ACGT", "CG"), 1e-12);
		assertEquals(-1.0, SeqUtil.calcOE("AAAA", "CG"), 0);
	}

	@Test
	public void mutationsWordsAndAlignment() {
		// The first entry is the input in upper case, followed by 3 positions times 3 other bases
		// = 9 distinct mutants.
		List<String> muts = SeqUtil.getSingleMutationsSequences("acg");
		assertEquals(10, muts.size());
		assertEquals("ACG", muts.get(0));
		assertEquals(10, new HashSet<String>(muts).size());
		for ( String m : muts.subList(1, 10) ) {
			int diff = 0;
			for ( int i = 0 ; i < 3 ; i++ ) if ( m.charAt(i) != "ACG".charAt(i) ) diff++;
			assertEquals(1, diff);
		}
		List<String> words = SeqUtil.getTheoreticalWords(2);
		assertEquals(16, words.size());
		// The first letter changes fastest, cycling A, C, G, T.
		assertEquals(Arrays.asList("AA", "CA", "GA", "TA", "AC"), words.subList(0, 5));
		// one mismatch at 2, exact at 8
		assertEquals(8, SeqUtil.simpleAlignment("acgt", "TTACCTTTACGTT", 1));
		assertEquals(2, SeqUtil.simpleAlignment("ACGT", "TTACCTTTAGGTT", 1));
		// the one mismatch on the last query base
		assertEquals(2, SeqUtil.simpleAlignment("ACGT", "TTACGATT", 1));
		// With no mismatch allowed, neither ACCT nor AGGT qualifies.
		assertEquals(-1, SeqUtil.simpleAlignment("ACGT", "TTACCTTTAGGTT", 0));
	}

	@Test
	public void shuffles() {
		String s = "AACCCGTTTTGA";
		assertEquals(sorted(s), sorted(SeqUtil.randomizeSequence(s)));
		assertEquals(sorted(s), sorted(SeqUtil.randomizeSequenceFY(s)));
		// The length-5 forms draw letters from s without using any letter more often than s holds
		// it.
		String part = SeqUtil.randomizeSequence(s, 5);
		assertEquals(5, part.length());
		assertTrue(within(part, s));
		part = SeqUtil.randomizeSequenceFY(s, 5);
		assertEquals(5, part.length());
		assertTrue(within(part, s));
		// The first two characters of a shuffle of "012", read as a base-3 number, identify the
		// order: row 0 uses the full shuffle and row 1 the two-letter draw.
		int[][] seen = new int[2][9];
		for ( int k = 0 ; k < RandomTest.N ; k++ ) {
			seen[0][Integer.parseInt(SeqUtil.randomizeSequenceFY("012").substring(0, 2), 3)]++;
			seen[1][Integer.parseInt(SeqUtil.randomizeSequenceFY("012", 2), 3)]++;
		}
		RandomTest.assertEveryOrder(seen[0]);
		RandomTest.assertEveryOrder(seen[1]);
	}

	@Test
	public void dinucleotideShuffle() {
		Random r = new Random(3);
		StringBuilder sb = new StringBuilder();
		for ( int i = 0 ; i < 300 ; i++ ) sb.append("ACGT".charAt(r.nextInt(4)));
		String s = sb.toString();
		// On 300 seeded random bases the shuffle must change the string yet keep the first and
		// last base and all 16 dinucleotide counts.
		String shuffled = SeqUtil.randomizePreserveDinucFreq(s);
		assertNotEquals(s, shuffled);
		assertEquals(s.charAt(0), shuffled.charAt(0));
		assertEquals(s.charAt(299), shuffled.charAt(299));
		for ( String di : SeqUtil.getTheoreticalWords(2) ) {
			assertEquals(di, SeqUtil.count(s, di), SeqUtil.count(shuffled, di));
		}
		// no T: returned as it is
		assertEquals("ACACGA", SeqUtil.randomizePreserveDinucFreq("ACACGA"));
	}
}
