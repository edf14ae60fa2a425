/*
 * Builds and cleans word features. Each feature set is a map from word to value, and the candidate
 * words are every string of a given length over a fixed alphabet. Enumeration keeps one index
 * counter per position, advances it like an odometer and turns each counter state into a string.
 * Missing-value handling walks those candidate words and either fills gaps with the mean or drops
 * the word from every map.
 */
package util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stat.BasicStat;

public class Words {
	
	/**
	 * It changes <code>features</code> in place. Replace missing values by the mean if the feature is
	 * found in more than a ratio <code>minOccur</code> of the <code>features</code>. Else remove from all <code>features</code>.
	 *   
	 * @param features the list of the set of features.
	 * @param theoWords the list of all possible theoretical words.
	 * @param minOccur the minimum occurrence ratio to consider replacing missing value by mean.
	 */
	public static void treatMissingValues(List<Map<String, Double>> features, List<String> theoWords, double minOccur) {
		for (String word : theoWords) {
			List<Double> statList = new ArrayList<>();
			for (Map<String, Double> tempMap : features) {
				if (tempMap.containsKey(word)) {
					statList.add(tempMap.get(word));
				}
			}
			// With an empty features list this is 0.0/0.0, which is NaN, so the comparison fails
			// and the word goes to removeMD, which then does nothing.
			double ratio = (double)statList.size() / (double)features.size();
			// The test is strictly greater: 3 of 4 maps holding the word gives 0.75, which passes
			// with minOccur 0.5 but fails with minOccur 0.75.
			if (ratio > minOccur) {
				BasicStat basStat = new BasicStat(statList);
				double mean = basStat.mean();
				setMean(features, word, mean);
			} else {
				removeMD(features, word);
			}
		}
	}
	
	private static void removeMD(List<Map<String, Double>> features, String word) {
		for (Map<String, Double> tempMap : features) {
				if (tempMap.containsKey(word)) {
					tempMap.remove(word);
				}
		}
	}

	private static void setMean(List<Map<String, Double>> features, String word,
			double mean) {
		for (Map<String, Double> tempMap : features) {
			if (!tempMap.containsKey(word)) {
				tempMap.put(word, mean);
			}
		}
	}
	
	public static List<String> getTheoreticalWords(int len) {
		List<String> allPattern = new ArrayList<>();
		String[][] basArr = initBases(len);
		int[] maxCounter = initMaxCounter(basArr);
		int[] counter = initCounter(len);
		
		String pat = getPattern(basArr, counter);
		allPattern.add(pat);
		// The first pattern is added before the loop because incrCounter advances before
		// reporting. The loop stops once every position has wrapped back to zero, so four bases
		// and len 2 give 16 words: AA, CA, GA, TA, AC and so on.
		while (incrCounter(counter, maxCounter)) {
			allPattern.add(getPattern(basArr, counter));
		}
		return allPattern;
	}
	
	public static List<String> getTheoreticalWordsAll(int len) {
		List<String> allPattern = new ArrayList<>();
		String[][] basArr = initBasesAll(len);
		int[] maxCounter = initMaxCounter(basArr);
		int[] counter = initCounter(len);
		
		String pat = getPattern(basArr, counter);
		allPattern.add(pat);
		while (incrCounter(counter, maxCounter)) {
			allPattern.add(getPattern(basArr, counter));
		}
		return allPattern;
	}

	/**
	 * Position 0 changes fastest. A position at its maximum resets to 0 and carries into the next
	 * position; false means the carry ran past the last position.
	 */
	private static boolean incrCounter(int[] counter, int[] maxCounter) {
		for (int i = 0; i < counter.length; i++) {
			if (counter[i] < maxCounter[i]) {
				counter[i]++;
				return true;
			} else if (counter[i] == maxCounter[i]) {
				counter[i] = 0;
			}
		}
		return false;
	}

	private static String getPattern(String[][] basArr, int[] counter) {
		StringBuilder pat = new StringBuilder(counter.length);
		for (int i = 0; i < counter.length; i++) {
			pat.append(basArr[i][counter[i]]);
		}
		return pat.toString();
	}

	private static String[][] initBases(int len) {
		String[] bases = {"A", "C", "G", "T"};
		String[][] array = new String[len][4];
		for (int i = 0; i < len; i++) {
			// Every row points to the same bases array, so the size-4 rows allocated above are
			// replaced.
			array[i] = bases;
		}
		return array;
	}
	
	private static String[][] initBasesAll(int len) {
		String[] bases = {"A", "C", "G", "T", "-", "Y", "R", "S", "W", "K", "M"};
		String[][] array = new String[len][4];
		for (int i = 0; i < len; i++) {
			array[i] = bases;
		}
		return array;
	}

	private static int[] initMaxCounter(String[][] basArr) {
		int len = basArr.length;
		int[] maxCount = new int[len];
		for (int i = 0; i < len; i++) {
			maxCount[i] = basArr[i].length - 1;  // highest base index at this position
		}
		return maxCount;
	}
	
	private static int[] initCounter(int len) {
		int[] counter = new int[len];
		for (int i = 0; i < len; i++) {
			counter[i] = 0;
		}
		return counter;
	}

	
}
