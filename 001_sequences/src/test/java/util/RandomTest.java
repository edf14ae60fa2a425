package util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RandomTest {

	static final double[] D = {1, 2, 3, 4, 5, 6, 7, 8};

	static double[] sorted(double[] a) {
		double[] c = a.clone();
		Arrays.sort(c);
		return c;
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
			Random.randomizeFY(d, 2, 5);
			assertArrayEquals(new double[] {1, 2, 7, 8}, new double[] {d[0], d[1], d[6], d[7]}, 0);
			assertArrayEquals(new double[] {3, 4, 5, 6}, sorted(Arrays.copyOfRange(d, 2, 6)), 0);
		}
		double[] d = D.clone();
		double[] sub = Random.randomizeFY(d, 3);
		assertArrayEquals(Arrays.copyOf(d, 3), sub, 0);
		assertArrayEquals(D, sorted(d), 0);
		assertNull(Random.randomizeFY(D.clone(), 9));
	}
}
