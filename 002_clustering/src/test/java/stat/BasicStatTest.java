/*
 * Checks BasicStat on small samples: mean, sum, extremes, population and sample spread (also
 * around a given centre), percentiles and percentile ranks, range counts, cumulative frequency,
 * histogram rows, and normalisations that rewrite the data in place.
 */
package stat;

import static org.junit.Assert.*;

import org.junit.Test;

public class BasicStatTest {

	@Test
	public void moments() {
		BasicStat s = new BasicStat(new int[] {4, 1, 3, 2});
		assertEquals(2.5, s.mean(), 0);
		assertEquals(10.0, s.getSum(), 0);
		assertEquals(1.0, s.getMin(), 0);
		assertEquals(4.0, s.getMax(), 0);
		// Squared deviations of 1..4 from 2.5 sum to 5, so 5/4 = 1.25 for the population and 5/3
		// for the sample.
		assertEquals(Math.sqrt(1.25), s.stdDevP(), 1e-12);
		assertEquals(Math.sqrt(5/3.0), s.stdDev(), 1e-12);
		assertEquals(5/3.0, s.variance(), 1e-12);
		assertEquals(1.25, s.varianceP(2.5), 1e-12);
		// Around 2.0 the squared deviations sum to 4+1+1+0 = 6, so 6/4 = 1.5 and 6/3 = 2.
		assertEquals(Math.sqrt(1.5), s.stdDevP(2.0), 1e-12);
		assertEquals(Math.sqrt(2.0), s.stdDev(2.0), 1e-12);
		// A single value gives 0 rather than dividing by n-1 = 0.
		assertEquals(0.0, new BasicStat(new double[] {7}).stdDev(), 0);
	}

	@Test
	public void ranksAndCounts() {
		BasicStat s = new BasicStat(new double[] {4, 1, 3, 2});
		// The median of 1..4 falls between 2 and 3.
		assertEquals(2.5, s.percentile(50), 0);
		// Gives the percentage of values at or below the argument, and -1 for a value above the
		// maximum.
		assertEquals(50.0, s.getPercentile(2), 0);
		assertEquals(100.0, s.getPercentile(4), 0);
		assertEquals(-1.0, s.getPercentile(5), 0);
		// freqRange counts both ends (2 and 3), freqRangeEx neither (only 3).
		assertEquals(2, s.freqRange(2, 3));
		assertEquals(1, s.freqRangeEx(2, 4));
		BasicStat c = new BasicStat(new double[] {2, 1, 1});
		// Two of the three values are at or below 1.
		assertEquals(2/3.0, c.getCumFreq(1), 1e-12);
		assertEquals(1.0, c.getCumFreq(2), 0);
	}

	@Test
	public void histogram() {
		double[][] h = new BasicStat(new double[] {1, 2, 3, 4}).getHistogram(2);
		// Each row holds a bin centre and a count; width (4-1)/2 = 1.5 puts centres at 1.75, 3.25
		// and 4.75, and the maximum lands in an extra third row.
		assertArrayEquals(new double[] {1.75, 2}, h[0], 1e-12);
		assertArrayEquals(new double[] {3.25, 1}, h[1], 1e-12);
		assertArrayEquals(new double[] {4.75, 1}, h[2], 1e-12);
		// A constant sample gives a single row, whatever bin count is asked for.
		double[][] one = new BasicStat(new double[] {5, 5, 5}).getHistogram(4);
		assertEquals(1, one.length);
		assertArrayEquals(new double[] {5, 3}, one[0], 0);
	}

	@Test
	public void normalizations() {
		BasicStat s = new BasicStat(new double[] {1, 2, 3, 4});
		// The data are changed in place and the minimum follows them.
		s.normToMeanNull();
		assertArrayEquals(new double[] {-1.5, -0.5, 0.5, 1.5}, s.getData(), 1e-12);
		assertEquals(-1.5, s.getMin(), 0);
		BasicStat o = new BasicStat(new double[] {1, 3});
		// Each value is divided by the mean, 2.
		o.normToMeanOne();
		assertArrayEquals(new double[] {0.5, 1.5}, o.getData(), 1e-12);
		assertEquals(1.5, o.getMax(), 0);
	}
}
