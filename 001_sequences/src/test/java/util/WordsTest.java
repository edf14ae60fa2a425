/*
 * Checks Words: the list of all DNA words of a length in a fixed order, a variant over a larger
 * alphabet, and treatMissingValues, which fills or drops a feature across a list of maps depending
 * on how many maps hold it.
 */
package util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WordsTest {

	@Test
	public void theoreticalWords() {
		List<String> w = Words.getTheoreticalWords(3);
		// 4^3 = 64 words, with the first letter changing fastest, so the list ends with TTT.
		assertEquals(64, w.size());
		assertEquals(Arrays.asList("AAA", "CAA", "GAA", "TAA", "ACA"), w.subList(0, 5));
		assertEquals("TTT", w.get(63));
		List<String> all = Words.getTheoreticalWordsAll(2);
		// The larger alphabet has 11 symbols per position, giving 11^2 = 121 distinct words, with
		// "-" and "Y" after the four bases.
		assertEquals(121, all.size());
		assertEquals(121, new HashSet<String>(all).size());
		assertEquals(Arrays.asList("AA", "CA", "GA", "TA", "-A", "YA"), all.subList(0, 6));
	}

	@Test
	public void missingValuesFilledOrRemoved() {
		List<Map<String, Double>> features = new ArrayList<Map<String, Double>>();
		for ( int i = 0 ; i < 4 ; i++ ) features.add(new HashMap<String, Double>());
		features.get(0).put("AA", 1.0);
		features.get(1).put("AA", 2.0);
		features.get(2).put("AA", 6.0);
		features.get(0).put("CA", 1.0);
		features.get(1).put("CA", 1.0);
		// AA in 3 of 4 maps is filled with its mean, CA in 2 of 4 is removed
		Words.treatMissingValues(features, Arrays.asList("AA", "CA"), 0.5);
		// The gap is filled with the mean of the present values, (1+2+6)/3 = 3, and present values
		// are kept.
		assertEquals(3.0, features.get(3).get("AA"), 0);
		assertEquals(6.0, features.get(2).get("AA"), 0);
		// A share of exactly 0.5, 2 of 4 maps, is enough for the feature to be removed from every
		// map.
		for ( Map<String, Double> m : features ) assertFalse(m.containsKey("CA"));
	}
}
