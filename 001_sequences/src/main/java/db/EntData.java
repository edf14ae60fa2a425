/*
 * Holds inclusive integer intervals with a text label, plus static helpers over lists of them:
 * sorting by start, merging overlaps, counting words that fit, summing lengths and placing random
 * intervals that avoid a second set. Lengths are always taken as to-from+1. getMaxCoord and
 * randomizeEnt sort the list they are given in place, while glueEntDatList sorts and merges a
 * copy.
 */
package db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntData  {

	private int from; 
	
	private int to;
	
	private String line;
	
	public EntData(int from, int to, String line) {
		this.from = from ;
		this.to = to;
		this.line = line;
	}
	
	public int from() {
		return from;
	}
	
	public int to() {
		return to;
	}
	
	public String line() {
		return line;
	}
	
	public void setLine( String line ) {
		this.line = line;
	}
	
	
	/**
	 * Sorts a copy by start, then compares neighbours. A next interval that starts at or before
	 * the current end is either merged in, taking the next end, or dropped when it lies inside.
	 * After a removal, i-- compares the same index again. Example: 1-5, 4-9, 6-7 becomes 1-9, then
	 * 6-7 is dropped, leaving 1-9. A 5-9 after 1-4 is kept, since intervals that only touch are
	 * not merged.
	 */
	public static List<EntData> glueEntDatList ( List<EntData>  entDatList ) {
		
		List<EntData>  tempList = new ArrayList<EntData> (entDatList);
		
		Comparator<EntData> comparator = new Comparator<EntData>() {

			@Override
			public int compare(EntData o1, EntData o2) {
				if ( o1.from() > o2.from() ) return 1;
				else if ( o1.from() < o2.from() ) return -1;
				else return 0;
			}
		};
		
		Collections.sort(tempList, comparator);
		
		for (int i = 0 ; i < tempList.size() - 1 ; i++ ) {
			if ( tempList.get(i+1).from() <= tempList.get(i).to() && tempList.get(i+1).to() >= tempList.get(i).to()) {
				tempList.set(i, new EntData ( tempList.get(i).from(), tempList.get(i+1).to(),  tempList.get(i).line)) ;
				tempList.remove(i+1);
				i--;
			} else if ( tempList.get(i+1).from() <= tempList.get(i).to() && tempList.get(i+1).to() <= tempList.get(i).to() ) {
				tempList.remove(i+1);
				i--;
			}
		}
		
		Collections.sort(tempList, comparator);
		
		return tempList;
	}
	
	
	/**
	 * For each interval, adds the number of start positions where a word of wordLength fits fully
	 * inside. For example, 1-10 with length 3 gives 8; intervals shorter than the word add
	 * nothing.
	 */
	public static int calcNrWords ( List<EntData> list, int wordLength ) {
		int tot = 0 ;
		for ( EntData entDat : list ) {
			int len = entDat.to - entDat.from+1;
			if ( len-wordLength+1 > 0 )  tot += (len-wordLength+1);
		}
		return tot ;
	}
	
	
	/**
	 * Returns the end of the interval with the largest start after the sort; an empty list throws.
	 */
	public static int getMaxCoord ( List<EntData> entDataList ) {
		sortList(entDataList);
		return entDataList.get(entDataList.size()-1).to;
	}
	
	public static  List<EntData> randomizeEnt ( List<EntData>  entList , List<EntData> nRuns ) {
		List<EntData> randData = new ArrayList<EntData> ();
		int maxEntList = getMaxCoord (entList);
		for ( int i = 0 ; i <= entList.size()-1 ; i++ ) {
			EntData entDat = entList.get(i);
			int from = entDat.from() ;
			int to = entDat.to() ;
			int len = to-from +1;

			// rand falls in 1..maxTemp, so each placed interval keeps the source length and ends
			// at most at maxEntList-1.
			int maxTemp = maxEntList-len ; 
			int rand = (int)(Math.random()*(maxTemp)+1);
			int stop=rand+len-1;
			// A placement that overlaps any run is retried for the same entry by stepping i back.
			if ( !checkN (nRuns, rand, stop) ) {
				randData.add(new EntData(rand, stop, "n")) ;
			} else i--; 
		}
		return randData;
	}

	
	/**
	 * True when from-to covers a run's start, covers its end or lies inside it. The early false
	 * once a run starts beyond to relies on nRuns being sorted by start.
	 */
	private static boolean checkN ( List<EntData> nRuns , int from, int to ) {
		for ( EntData data : nRuns ) {
			if ( from<=data.from && to>=data.from ) {
				return true ; 
			} else if ( from<=data.to && to>=data.to) {
				return true ; 
			} else if ( from>=data.from && to<=data.to) {
				return true ; 
			} 
			if ( data.from > to ) return false; 
		}
		return false ;
	}
	
	public static void sortList(List<EntData> entDataList ) {
		Comparator<EntData> comparator = new Comparator<EntData>() {

			@Override
			public int compare(EntData o1, EntData o2) {
				if ( o1.from() > o2.from() ) return 1;
				else if ( o1.from() < o2.from() ) return -1;
				else return 0;
			}
		};

		Collections.sort(entDataList, comparator);	
	}
	
	
	public static int getTotalLength ( List<EntData> list ) {
		int count = 0 ; 
		for ( EntData data : list ) {
			count+=(data.to-data.from+1) ;
		}
		return count ; 
	}
	
	
	/**
	 * An empty list gives 0.0/0.0, which is NaN.
	 */
	public static double getMeanLength ( List<EntData> list ) {
		int len = 0 ; 
		for ( EntData data : list ) {
			len+=(data.to-data.from+1) ;
		}
		return (double)len/(double)list.size() ; 
	}
	
	
	/**
	 * Containment either way counts whatever the fraction. A partial overlap counts only when the
	 * shared part is at least fraction of this interval's length. Example: for this 10-19 and
	 * query 15-30, the shared part 15-19 is 5 of 10, so it passes with fraction 0.5.
	 */
	public boolean isOverlap (int start, int end, double fraction ) {
		if ( start>=from && end<=to) {
			return true ; 
		} else if ( start<=from && end>=to) {
			return true ; 
		} else if ( to>=start && to<=end ) {
			int overlap = to-start+1 ;
			double frac = (double)overlap/(double)(to-from+1) ; 
			if ( frac >=fraction) return true ;
		} else if ( start<=from && end>=from ) {
			int overlap = end-from+1 ;
			double frac = (double)overlap/(double)(to-from+1) ; 
			if ( frac >=fraction) return true ;
		}
		return false ;
	}



}
