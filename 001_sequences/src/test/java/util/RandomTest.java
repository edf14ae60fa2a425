/*
 * Checks the Fisher-Yates shuffles in util.Random for each element type: whole arrays and lists, a
 * sub-range of an array, and a shuffled prefix drawn from an array. Shuffles must keep their
 * values and leave elements outside the range alone, and across N runs every order of three items
 * must come up about equally often. assertEveryOrder is shared with SeqUtilTest.
 */
package util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RandomTest {

	/**
	 * Eight distinct values; tests clone them first because the shuffles change arrays in place.
	 */
	static final double[] D = {1, 2, 3, 4, 5, 6, 7, 8};

	static double[] sorted(double[] a) {
		double[] c = a.clone();
		Arrays.sort(c);
		return c;
	}

	/**
	 * Each of the six orders of three items is expected N/6 = 10000 times, with a tolerance of
	 * N*0.01 = 600.
	 */
	public static final int N = 60000;

	/** seen counts orders of 0, 1, 2 by first*3+second: each of the six near N/6, no repeats. */
	public static void assertEveryOrder(int[] seen) {
		for ( int k = 0 ; k < 9 ; k++ ) {
			// Cells 0, 4 and 8 would repeat a value and must stay empty; the third item follows
			// from the first two.
			assertEquals("order "+k, k/3 == k%3 ? 0 : N/6.0, seen[k], N*0.01);
		}
	}

	@Test
	public void everyOrderEquallyLikely() {
		int[][] seen = new int[7][9];
		for ( int k = 0 ; k < N ; k++ ) {
			Object[] o = {0, 1, 2};
			Random.randomizeFY(o);
			seen[0][(Integer) o[0]*3+(Integer) o[1]]++;
			int[] i = {0, 1, 2};
			Random.randomizeFY(i);
			seen[1][i[0]*3+i[1]]++;
			double[] d = {0, 1, 2};
			Random.randomizeFY(d);
			seen[2][(int) (d[0]*3+d[1])]++;
			// The range is inclusive and 0-based: indices 1..3 are shuffled and the 9 at index 0
			// stays put.
			d = new double[] {9, 0, 1, 2};
			Random.randomizeFY(d, 1, 3);
			seen[3][(int) (d[1]*3+d[2])]++;
			// This form returns a new array holding the drawn prefix, here of two items.
			d = Random.randomizeFY(new double[] {0, 1, 2}, 2);
			seen[4][(int) (d[0]*3+d[1])]++;
			String[] s = {"0", "1", "2"};
			Random.randomizeFY(s);
			seen[5][Integer.parseInt(s[0]+s[1], 3)]++;
			List<String> l = new ArrayList<String>(Arrays.asList("0", "1", "2"));
			Random.randomizeFY(l);
			seen[6][Integer.parseInt(l.get(0)+l.get(1), 3)]++;
		}
		for ( int[] each : seen ) assertEveryOrder(each);
	}

	@Test
	public void shufflesKeepTheValues() {
		Object[] o = {"a", "b", "c", "d"};
		Random.randomizeFY(o);
		Arrays.sort(o);
		assertArrayEquals(new Object[] {"a", "b", "c", "d"}, o);
		int[] i = {1, 2, 3, 4};
		Random.randomizeFY(i);
		Arrays.sort(i);
		assertArrayEquals(new int[] {1, 2, 3, 4}, i);
		double[] d = D.clone();
		Random.randomizeFY(d);
		assertArrayEquals(D, sorted(d), 0);
		String[] s = {"a", "b", "c"};
		Random.randomizeFY(s);
		Arrays.sort(s);
		assertArrayEquals(new String[] {"a", "b", "c"}, s);
		List<String> l = new ArrayList<String>(Arrays.asList("a", "b", "c"));
		Random.randomizeFY(l);
		assertEquals(3, l.size());
		assertTrue(l.containsAll(Arrays.asList("a", "b", "c")));
	}

	@Test
	public void rangeAndSubset() {
		for ( int k = 0 ; k < 20 ; k++ ) {
			double[] d = D.clone();
			// Indices 2..5 inclusive are rearranged among themselves; the two ends stay as they
			// were.
			Random.randomizeFY(d, 2, 5);
			assertArrayEquals(new double[] {1, 2, 7, 8}, new double[] {d[0], d[1], d[6], d[7]}, 0);
			assertArrayEquals(new double[] {3, 4, 5, 6}, sorted(Arrays.copyOfRange(d, 2, 6)), 0);
		}
		double[] d = D.clone();
		double[] sub = Random.randomizeFY(d, 3);
		// The array itself is shuffled, the returned prefix equals its first 3 slots, and all
		// eight values remain.
		assertArrayEquals(Arrays.copyOf(d, 3), sub, 0);
		assertArrayEquals(D, sorted(d), 0);
		// A prefix longer than the array gives null.
		assertNull(Random.randomizeFY(D.clone(), 9));
	}
}
