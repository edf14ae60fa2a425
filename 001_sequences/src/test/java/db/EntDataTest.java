/*
 * Exercises the interval helpers of EntData on small hand-built lists: merging overlapping
 * intervals, length and coordinate summaries, fractional overlap tests, and random placement that
 * must keep clear of N runs. The helpers list and coords turn flat coordinate pairs into EntData
 * and back into a "from-to" string, so each expectation reads as one line.
 */
package db;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EntDataTest {

	/**
	 * Reads c as from,to pairs, so an odd-length array runs past the end; each entry's line text
	 * is "l" plus its start, which lets a test see which input entry a merged interval kept.
	 */
	static List<EntData> list(int... c) {
		List<EntData> l = new ArrayList<EntData>();
		for ( int i = 0 ; i < c.length ; i += 2 ) l.add(new EntData(c[i], c[i+1], "l"+c[i]));
		return l;
	}

	public static String coords(List<EntData> list) {
		StringBuilder sb = new StringBuilder();
		for ( EntData e : list ) sb.append(e.from()+"-"+e.to()+" ");
		return sb.toString().trim();
	}

	@Test
	public void glueMergesOverlappingAndTouching() {
		// Given unsorted: 1-10, 5-12 and 11-20 chain into 1-20, and 41-45 and 45-50 share 45 and
		// merge, while 30-40 and 41-45 only border each other and stay apart.
		List<EntData> in = list(11, 20, 1, 10, 5, 12, 30, 40, 32, 35, 41, 45, 45, 50);
		List<EntData> glued = EntData.glueEntDatList(in);
		assertEquals("1-20 30-40 41-50", coords(glued));
		assertEquals("l1", glued.get(0).line());
		// The input list keeps its original order after glueing.
		assertEquals("11-20 1-10 5-12 30-40 32-35 41-45 45-50", coords(in));
	}

	@Test
	public void sizes() {
		List<EntData> l = list(10, 14, 1, 2);
		// Lengths are inclusive, 5 and 2, so a total of 7 and a mean of 3.5; words of length 3 fit
		// 5-3+1 = 3 times in the first interval and never in the second.
		assertEquals(3, EntData.calcNrWords(l, 3));
		assertEquals(7, EntData.getTotalLength(l));
		assertEquals(3.5, EntData.getMeanLength(l), 0);
		// the to of the last start, not the largest to
		assertEquals(50, EntData.getMaxCoord(list(5, 50, 1, 100)));
		EntData.sortList(l);
		assertEquals("1-2 10-14", coords(l));
	}

	@Test
	public void overlap() {
		EntData e = new EntData(1, 10, "");
		// The required fraction is taken of this interval's length 10: (8,20) overlaps 8..10, 3
		// bases, so 0.3 passes and 0.31 fails, and (-5,2) overlaps 1..2, giving exactly 0.2.
		assertTrue(e.isOverlap(3, 5, 1.0));
		assertTrue(e.isOverlap(0, 20, 1.0));
		assertTrue(e.isOverlap(8, 20, 0.3));
		assertFalse(e.isOverlap(8, 20, 0.31));
		assertTrue(e.isOverlap(-5, 2, 0.2));
		assertFalse(e.isOverlap(-5, 2, 0.21));
		// With no shared base the answer is false even for a fraction of zero.
		assertFalse(e.isOverlap(20, 30, 0.0));
	}

	@Test
	public void randomIntervalsAvoidNRuns() {
		List<EntData> ents = list(1, 10, 20, 24, 90, 100);
		List<EntData> nRuns = list(30, 45, 60, 70);
		// Repeated because placement is random; every draw must keep each length, stay within
		// 1..100 and avoid both N runs entirely.
		for ( int k = 0 ; k < 50 ; k++ ) {
			List<EntData> rand = EntData.randomizeEnt(ents, nRuns);
			assertEquals(3, rand.size());
			for ( int i = 0 ; i < 3 ; i++ ) {
				EntData r = rand.get(i);
				assertEquals(ents.get(i).to()-ents.get(i).from(), r.to()-r.from());
				assertTrue(r.from() >= 1 && r.to() <= 100);
				for ( EntData n : nRuns ) assertTrue(r.to() < n.from() || r.from() > n.to());
			}
		}
	}
}
