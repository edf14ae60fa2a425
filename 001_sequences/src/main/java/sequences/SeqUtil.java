/*
 * Static helpers for nucleotide strings: counting pattern occurrences, shuffling with or without
 * keeping dinucleotide counts, observed/expected ratios, GC and TG/CA content, single-base
 * mutants, enumeration of all words of a length and a brute-force mismatch alignment. Several
 * methods rely on the case-insensitive count(String, String). The dinucleotide shuffle stores each
 * base's outgoing pairs as edges and reshuffles them with Random.randomizeFY until testEuler and
 * checkLastEdgeGraph accept the last edges. It then walks those edges to emit a new sequence of
 * the same length.
 */
package sequences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.Random;
import util.Words;

public class SeqUtil {
	
	public static int count(StringBuilder sequence, String pattern){
		int count = 0;
		int position = 0, position1 = 0;
		// Counts overlapping, case-sensitive hits by restarting the search one character after
		// each hit; e.g. 'AA' in 'AAAA' is found at 0, 1 and 2, giving 3.
		while( position >= 0){
			position = sequence.indexOf(pattern, position1);
			if( position < 0 )
				return count;
			count ++;
			position1 = position+1;
		}
		return count;
	}
	
	public static int count(String sequence, String pattern){
		int count = 0;
		// Every start of a pattern-length window is compared ignoring case, so overlaps count too;
		// a pattern longer than the sequence makes stop zero or less and gives 0.
		int stop = sequence.length() - pattern.length() +1;
		for( int i = 0; i < stop; i++){
			String sub = sequence.substring(i, i+pattern.length());
			if( sub.equalsIgnoreCase(pattern))
				count++;
		}
		return count;
	}
	
    public static String randomizeSequence(String sequence) {
        StringBuilder sb = new StringBuilder(sequence);
        StringBuilder newSeq = new StringBuilder();
        // Each step picks a remaining character at random and deletes it, giving a random
        // permutation; deleteCharAt shifts the rest, so the work grows with the square of the
        // length.
        while( sb.length() > 0){
        	int random = (int)( Math.random()*sb.length() );
        	newSeq.append( sb.charAt(random) );
        	sb.deleteCharAt(random);
        }
        return newSeq.toString();
    }
    
    public static String randomizeSequence(String sequence, int length) {
    	StringBuilder sb = new StringBuilder(sequence);
    	StringBuilder newSeq = new StringBuilder();
    	int counter = 0;
    	// Stops after length picks, giving a random sample of length characters taken by position
    	// without repeats; a length at or above the sequence length returns a full shuffle.
    	while( sb.length() > 0 && counter < length){
    		int random = (int)( Math.random()*sb.length() );
    		newSeq.append( sb.charAt(random) );
    		sb.deleteCharAt(random);
    		counter++;
    	}
    	return newSeq.toString();
    }

    /**
     * Fisher-Yates: each position is swapped with itself or an earlier one. length must not
     * exceed the sequence length, otherwise substring throws.
     */
    public static String randomizeSequenceFY(String sequence, int length) {
        char[] seq = sequence.toCharArray();
        int seqLen = sequence.length();
        for(int i=0;i<seqLen;i++){
              int random1 = (int)(Math.random()*(i+1));
              char a = seq[i];
              seq[i] = seq[random1];
              seq[random1] = a;
        }
        // The window start runs from 0 to seqLen-length-1, e.g. seqLen 10 and length 4 give starts
        // 0 to 5; when length equals seqLen the start is 0 and the whole shuffle is returned.
        int random1 = (int) (Math.random()*(seqLen-length));
        return String.copyValueOf(seq).substring(random1, random1+length);
    }
    
    public static String randomizeSequenceFY(String sequence) {
    	char[] seq = sequence.toCharArray();
    	int seqLen = sequence.length();
    	for(int i=0;i<seqLen;i++){
    		int random1 = (int)(Math.random()*(i+1));
    		char a = seq[i];
    		seq[i] = seq[random1];
    		seq[random1] = a;
    	}
    	return String.copyValueOf(seq);
    }

    /**
     * Calculates the ratio of the observed count of a pattern in the sequence to
     * the count expected if the letters of the pattern were distributed
     * independently, using the single letter frequencies of the sequence.
     * @param sequence
     * @param pattern
     * @return observed frequency/ estimated frequency, or -1 if a letter of the pattern does not occur
     */
    public static double calcOE(String sequence, String pattern) {
    	// freq is the product of the case-insensitive frequencies of each pattern letter; e.g.
    	// 'CG' in 'ACGT' gives 1/4 * 1/4, an expected count of 1/16 * 4 = 0.25 and, with one
    	// observed 'CG', a ratio of 4.
    	double freq = 1;
    	for (int i = 0; i < pattern.length(); i++) {
    		freq *= (double) count(sequence, pattern.substring(i, i + 1))
    				/ sequence.length();
    	}
    	if (freq > 0)
    		return count(sequence, pattern) / (freq * sequence.length());
    	else
    		return -1;

    }
    
    public static String randomizePreserveDinucFreq(String sequence) {
    	// Expects only A, C, G and T in any case, because pos and graph hold entries for just
    	// these four letters.
    	Map<String, String[]> graph = new Hashtable<String, String[]>();
    	Map<String, Integer> pos = new Hashtable<String, Integer>();
    	pos.put("A", 0);
    	pos.put("C", 1);
    	pos.put("G", 2);
    	pos.put("T", 3);
    	int[] counter = new int[4];
    	Set<String> nucs = new HashSet<String>();
    	nucs.add("A");
    	nucs.add("C");
    	nucs.add("G");
    	nucs.add("T");
    	
    	int length = sequence.length();
    	String lastBase = sequence.substring(length - 1, length)
    			.toUpperCase();
    	String startBase = sequence.substring(0, 1).toUpperCase();
    	// Each base gets one slot per occurrence, minus one for the final base, which has no
    	// successor; e.g. 'ACGA' gives A, C and G one slot each, matching its pairs AC, CG and GA.
    	for (String nuc : nucs) {
    		if (lastBase.equalsIgnoreCase(nuc)) {
    			graph.put(nuc,
    					new String[SeqUtil.count(sequence, nuc) - 1]);
    		} else {
    			graph.put(nuc, new String[SeqUtil.count(sequence, nuc)]);
    		}
    	}
    	
    	// Maps each word from Words.getTheoreticalWords(2) to itself; an upper-cased pair missing
    	// from that list gives null.
    	Map<String, String> words = new Hashtable<String, String>();
    	List<String> theoWords = Words.getTheoreticalWords(2);
    	for (String word : theoWords) {
    		words.put(word, word);
    	}
    	
    	/**
    	 * Building the sequence graph
    	 */
    	for (int i = 0; i < length - 1; i++) {
    		String dinucT = sequence.substring(i, i + 2).toUpperCase();
    		
    		String dinuc = words.get(dinucT);
    		String base = dinuc.substring(0, 1);
    		// counter tracks how many slots of each base are filled, so every edge list keeps the
    		// order in which the pairs occur.
    		graph.get(base)[counter[pos.get(base)]] = dinuc;
    		counter[pos.get(base)]++;
    	}
    	
    	// A base with no outgoing pair, such as one that is absent or occurs only at the end,
    	// stops the shuffle; a single-character sequence also ends here.
    	for (String key : graph.keySet()) {
    		if (graph.get(key).length == 0) {
    			System.out.println("Short or biased sequence! will not suffle this contig of length: "
    							+ sequence.length());
    			return sequence;
    		}
    	}
    	
    	boolean check = false;
    	// Reshuffles every edge list until the last edges pass testEuler, which lets the walk
    	// below use every edge before it ends at the final base; the number of rounds is random.
    	while (!check) {
    		randomizeGraph(graph);
    		check = testEuler(graph, lastBase);
    	}
    	
    	/**
    	 * create the sequence
    	 */
    	counter = new int[4];
    	// The walk starts at the original first base and takes each base's unused edges in list
    	// order; counter is reset, so it now counts consumed edges per base.
    	char[] newSeq = new char[sequence.length()];
    	newSeq[0] = startBase.charAt(0);
    	String acChar = graph.get(startBase)[0].substring(1, 2);
    	newSeq[1] = acChar.charAt(0);
    	counter[pos.get(startBase)]++;
    	for (int i = 2; i < length; i++) {
    		String diNuc = graph.get(acChar)[counter[pos.get(acChar)]];
    		acChar = diNuc.substring(1, 2);
    		String firstChar = diNuc.substring(0, 1);
    		newSeq[i] = acChar.charAt(0);
    		// Each consumed edge is charged to its first letter, which is the base just left.
    		counter[pos.get(firstChar)]++;
    	}
    	return String.copyValueOf(newSeq);
    }
    
    private static boolean testEuler(Map<String, String[]> graph,
    		String lastVertice) {
    	// Collects the last edge of every base except the final one; these form the last-edge
    	// graph checked below.
    	Map<String, String> temp = new Hashtable<String, String>();
    	for (String key : graph.keySet()) {
    		if (graph.get(key).length == 0) {
    			System.out.println("Warning: short sequence!");
    			return true;
    		}
    		if (!key.equalsIgnoreCase(lastVertice)) {
    			temp.put(key, graph.get(key)[graph.get(key).length - 1]);
    		}
    		
    		
    	}
    	return checkLastEdgeGraph(temp, lastVertice);
    }

    private static boolean checkLastEdgeGraph(Map<String, String> leg,
    		String lastVertice) {
    	// From each base, last edges are followed for up to four steps; reaching the final base
    	// passes, while a path that cycles among the other bases fails the whole check. Four steps
    	// are enough because only three other bases exist.
    	for (String key : leg.keySet()) {
    		boolean test = true;
    		String act = key;
    		for (int i = 0; i < 4; i++) {
    			String ne = leg.get(act).substring(1, 2);
    			if (ne.equalsIgnoreCase(lastVertice)) {
    				test = false;
    				break;
    			}
    			act = ne;
    		}
    		if (test) {
    			return false;
    		}
    	}
    	return true;
    }

    private static void randomizeGraph(Map<String, String[]> graph) {
    	for (String key : graph.keySet()) {
    		Random.randomizeFY(graph.get(key));
    	}
    }

    public static double getGCcontent(String sequence) {
    	
    	// Counts ignore case, and letters other than A, C, G and T are left out of the
    	// denominator, e.g. 'GGCAN' gives 3/4 = 0.75; a sequence with none of them gives 0/0,
    	// which is NaN.
    	int g = SeqUtil.count(sequence, "g");
    	int c = SeqUtil.count(sequence, "c");
    	int a = SeqUtil.count(sequence, "a");
    	int t = SeqUtil.count(sequence, "t");
    	
    	return (double) (g + c) / (g + c + a + t);
    }
    
    public static double getTGCAcontent(String sequence) {
    	
    	// Overlapping TG and CA counts are divided by the full length rather than the number of
    	// pairs, e.g. 'TGCA' gives 2/4 = 0.5.
    	int tg = SeqUtil.count(sequence, "TG");
    	int ca = SeqUtil.count(sequence, "CA");
    	
    	return (double) (tg + ca) / sequence.length();
    }
    
    public static List<String> getSingleMutationsSequences(String sequence) {

    	List<String> seqList = new ArrayList<String>();
    	sequence = sequence.toUpperCase();
    	Map<Character, Set<Character>> map = new Hashtable<Character, Set<Character>>();
    	Set<Character> t = new HashSet<Character>();
    	t.add('A');
    	t.add('C');
    	t.add('G');
    	map.put('T', t);
    	t = new HashSet<Character>();
    	t.add('A');
    	t.add('C');
    	t.add('T');
    	map.put('G', t);
    	t = new HashSet<Character>();
    	t.add('G');
    	t.add('C');
    	t.add('T');
    	map.put('A', t);
    	t = new HashSet<Character>();
    	t.add('G');
    	t.add('A');
    	t.add('T');
    	map.put('C', t);
    	
    	// The result holds the upper-cased original followed by three substitutions for each
    	// position, 1 + 3n strings; seq is restored after each position, and the order within a
    	// position follows HashSet iteration.
    	char[] seq = sequence.toCharArray();
    	int seqlen = sequence.length();
    	seqList.add(String.valueOf(seq));
    	for( int i = 0; i < seqlen; i++ ){
    		char actChar = seq[i];
    		for (Character character : map.get(actChar)) {
				seq[i] = character;
				seqList.add(String.valueOf(seq));
			}
    		seq[i] = actChar;
    	}
    	return seqList;
    }
    
    public static List<String> getTheoreticalWords(int len){
    	// Enumerates all 4^len words, using counter as an odometer whose first position turns
    	// fastest: for len 2 the order starts AA, CA, GA, TA, AC; len 0 gives one empty word.
    	List<String> allPattern = new ArrayList<String>();
    	String[][] basArr = initBases(len);
    	int[] maxCounter = initMaxCounter(len);
    	int[] counter = initCounter(len);
    	String pat = getPattern(basArr, counter);
    	allPattern.add(pat);
    	while(incrCounter(counter, maxCounter)){
    		allPattern.add(getPattern(basArr, counter));
    	}
    			
    	return allPattern;
    }
    
    /**
     * Returns false only after every position has wrapped from 3 back to 0, which ends the
     * enumeration.
     */
    private static boolean incrCounter(int[] counter, int[] maxCounter){
    	for (int i = 0; i < counter.length; i++) {
    		if (counter[i] < maxCounter[i]){
    			counter[i] ++;
    			return true;
    		}
    		else if (counter[i] == maxCounter[i]){
    			counter[i] = 0;
    		}
		}
    	return false;
    }
    
    private static String getPattern (String[][] basArr, int[] counter){
    	StringBuilder pat = new StringBuilder(counter.length);
    	for (int i = 0; i < counter.length; i++) {
    		pat.append(basArr[i][counter[i]]);
		}
    	
    	return pat.toString();
    }
    
    private static String[][] initBases(int len){
    	// Every row refers to the same bases array, which is only read.
    	String[] bases = new String[]{"A", "C", "G", "T"};
    	String[][] array = new String[len][4];
    	for (int i = 0; i < len; i++) {
			array[i] = bases;
		}
    	return array;
    }
    
    private static int[] initMaxCounter(int len){
    	int[] maxCount = new int[len];
    	for (int i = 0; i < len; i++) {
    		maxCount[i] = 3;
		}
    	return maxCount;
    }
    
    private static int[] initCounter(int len){
    	int[] counter = new int[len];
    	for (int i = 0; i < len; i++) {
    		counter[i] = 0;
		}
    	return counter;
    }
    
	/**
	 * Aligns the query sequence to the reference allowing the specified
	 * mismatches. It returns the start position of the first match with the
	 * fewest mismatches. Otherwise it returns -1.
	 * 
	 * @param query
	 * @param reference
	 * @param nrMM
	 * @return
	 */
	public static int simpleAlignment(String query, String reference, int nrMM) {
		// matches[c] records the query length once a full window with exactly c mismatches is
		// found, and position[c] that window's first start; both initial values are below any
		// window length, so the earliest window per count is kept and the final loop returns the
		// one with the fewest mismatches.
		int[] matches = new int[nrMM+1];
		int[] position = new int[nrMM+1];
		matches[0] = -1;
		int queryLen = query.length();
		// A query longer than the reference makes stop negative, so no window is tried and -1 is
		// returned.
		int stop = reference.length() - query.length();
		try {
		for (int i = 0; i <= stop; i++) {
			int c = 0;
			for (int j = 0; j < queryLen; j++) {
				if (!reference.substring(i + j, i + j + 1).equalsIgnoreCase(
						query.substring(j, j + 1))) {
					c++;
					// A window is abandoned once mismatches exceed nrMM; e.g. query 'ACG' against
					// 'TACGA' with nrMM 1 fails at start 0 after two mismatches and matches
					// exactly at start 1, returning 1.
					if (c > nrMM)
						break;
				}
				if (j + 1 >= queryLen) {
					if( j+1 > matches[c]) {
						matches[c] = j+1;
						position[c] = i;
					}
				}
			}
		}
		}
		catch (Exception e) {
			for( int j = 0; j < matches.length; j++ ){
				if( matches[j] > 0 )
					return position[j];
			}
			return -1;
		}
		for( int j = 0; j < matches.length; j++ ){
			if( matches[j] > 0 )
				return position[j];
		}
		return -1;
	}


}
