package util;

import java.util.List;

public class Random {

	/**
	 * In place random shuffle of an array
	 * @param array the array to randomize
	 */
	public static void randomizeFY(Object[] array) {
		int length = array.length;
		for (int i = 0; i < length; i++) {
			// The index is drawn from [0, i], so slot i swaps with itself or an earlier slot, which
			// makes every order equally likely; an empty array skips the loop.
			int random1 = (int)(Math.random()*(i+1));
			Object a = array[i];
			array[i] = array[random1];
			array[random1] = a;
		}
	}
	
	/**
	 * In place random shuffle of an array
	 * @param array the array to randomize
	 */
	public static void randomizeFY(int[] array) {
		int length = array.length;
		for (int i = 0; i < length; i++) {
			int random1 = (int)(Math.random()*(i+1));
			int a = array[i];
			array[i] = array[random1];
			array[random1] = a;
		}
	}
	
	/**
	 * In place random shuffle of an array
	 * @param array the array to randomize
	 */
	public static void randomizeFY(double[] array) {
		int length = array.length;
		for (int i = 0; i < length; i++) {
			int random1 = (int)(Math.random()*(i+1));
			double a = array[i];
			array[i] = array[random1];
			array[random1] = a;
		}
	}
	
	/**
	 * In place random shuffle of the range [start, end] of an array
	 * @param array the array to randomize
	 */
	public static void randomizeFY(double[] array, int start, int end) {
		for (int i = start; i <= end; i++) {
			// The index is drawn from [start, i]: start 2 and i 5 give a length of 4.
			int length = i-start +1;
			int random1 = (int)(Math.random()*length);
			// Offsetting by start keeps every swap inside [start, end], so values outside the
			// range never move.
			random1 += start;
			double a = array[i];
			array[i] = array[random1];
			array[random1] = a;
		}
	}
	
	/**
	 * In place random shuffle of an array
	 * @param array the array to randomize
	 */
	public static void randomizeFY(String[] array) {
		int length = array.length;
		for (int i = 0; i < length; i++) {
			int random1 = (int)(Math.random()*(i+1));
			String a = array[i];
			array[i] = array[random1];
			array[random1] = a;
		}
	}
	
	/**
	 * In place random shuffle of the passed in array.
	 * Then return the first subSetSize values of the array
	 * @param array the array to randomize and get the subset from
	 * @param subSetSize the size of the returned subset. It has to be <= array.length
	 * @return the first <code>subSetSize</code> elements of the <code>array</code> after the randomization.
	 * 			<code>null</code> if subSetSize > array.length
	 */
	public static double[] randomizeFY(double[] array, int subSetSize) {
		// Only the upper bound is checked; a negative subSetSize fails later when temp is
		// allocated.
		if (subSetSize > array.length)
			return null;
		// The caller's array is shuffled too, not just the returned copy.
		int length = array.length;
		for (int i = 0; i < length; i++) {
			int random1 = (int)(Math.random()*(i+1));
			double a = array[i];
			array[i] = array[random1];
			array[random1] = a;
		}
		// A fresh array is returned, so later writes to it do not touch the shuffled input.
		double[] temp = new double[subSetSize];
		for (int i = 0; i < subSetSize; i++) {
			temp[i] = array[i];
		}
		return temp;
	}
	
	/**
	 * Shuffles the list in place through get and set, so the list must support set; with a linked
	 * list every access walks the nodes.
	 */
	public static void randomizeFY(List<String> list) {
		int length = list.size();
		for (int i = 0; i < length; i++) {
			int random1 = (int)(Math.random()*(i+1));
			String a = list.get(i);
			list.set(i, list.get(random1));
			list.set(random1, a);
		}
	}
}
