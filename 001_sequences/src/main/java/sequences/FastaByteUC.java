/*
 * Wraps one sequence as a byte array with an id and description, and works on that array directly.
 * Most positions are 1-based and inclusive, while checkMatch and the two adaptor searches use
 * 0-based offsets. Bytes equal to 78 (ASCII N) split the sequence into contigs, which getContigs
 * returns as EntData intervals. The counting, GC and observed/expected methods skip non-N bases or
 * divide by their number. getSequence hands out the internal array, and
 * randomizePreserveDinucFreq, subtituteSubSequence and rnaToDna rewrite it in place.
 */
package sequences;

import db.EntData;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.Random;
import util.Words;

public class FastaByteUC implements Serializable  {

	private static final long serialVersionUID = 1L;
	protected byte[] sequence;
	protected String id ;
	protected String description ;
	
	public String getId () {
		return id ;
	}
	
	public String getDescription () {
		return description ;
	}
	
	public FastaByteUC(String id, String description, byte[] sequence) {
		this.sequence = sequence;
		this.id =  id ;
		this.description =  description ;
	}

	public int getSeqLength () {
		return sequence.length ;
	}
	
	public String getSequenceString() throws UnsupportedEncodingException {
		return new String (sequence, "utf-8") ;
	}

	/**
	 * Each run of bytes other than 78 becomes one 1-based interval. The inner loop stops on the
	 * next 78, whose index the outer i++ then passes, and a run reaching the end is added after
	 * the loop. Example: ACNNGT gives 1-2 and 5-6; an all-N or empty sequence gives an empty list.
	 */
	public List<EntData> getContigs () {
		int count = 0 ; 
		List<EntData> entList = new ArrayList<EntData> () ;
		
		for ( int i = 0 ; i < sequence.length; i++ ) {
			if ( sequence[i] == 78 ) continue ;
			int start = i+1 ;
			boolean check = true ;
			count = 1;
			while ( check && i < sequence.length-1 ) {
				i++ ; 
				if ( sequence[i] == 78 ) {
					check = false ;
					entList.add(new EntData (start, start+count-1, ""));
				}
				else count++ ;
			}
			if ( check ) entList.add(new EntData (start, start+count-1, ""));
		}
		return entList ;
	}
	
	public int getContigsLength () {
		int count = 0 ; 
		for ( int i = 0 ; i < sequence.length; i++ ) {
			if ( sequence[i] != 78 ) count++ ;
		}
		return count ;
	}
	
	
	public int getNrDinucs () {
		int count = 0 ; 
		for ( int i = 0 ; i < sequence.length-1; i++ ) {
			if ( sequence[i] == 78 || sequence[i+1] == 78 ) continue ;
			count++ ;
		}
		return count ;
	}
	
	
	
	/**
	 * Averages calcOE over the patterns, leaving out those that return -1; if none qualify, the
	 * result is 0.0/0.0, which is NaN.
	 */
	public double getOE ( Set<String> pattern ) {
		double oeTot = 0 ;
		int cc = 0 ; 
		for  ( String pat : pattern ) {
			double oe = calcOE ( pat ) ; 
			if ( oe >= 0 ) {
				oeTot+=oe ; 
				cc++; 
			}
		}
		return oeTot/(double)cc ;
		
	}
	
	
	/**
	 * Expected frequency is the product of each letter's share of non-N bases, and the result is
	 * the observed count over the expected count. Example: 100 non-N bases with 25 C and 25 G give
	 * CG an expected 0.0625*100 = 6.25, so 5 occurrences return 0.8. A letter that never occurs
	 * makes freq 0, and the method returns -1.
	 */
	public double calcOE ( String pattern ) {
		double freq = 1. ;
		int nonNlength =  getContigsLength() ;
		for ( int i = 0 ; i < pattern.length() ; i++ ) {
			freq *= (double)count(pattern.substring(i, i+1), 1, getSeqLength())/(double)nonNlength ;
		}
		
		if ( freq > 0 ) {
			return  count(pattern, 1, getSeqLength())/(freq*(double)nonNlength ) ;
		}
		return -1 ;
	}
	
	
	
	public byte[] getSequence() {
		return sequence;
	}




	/**
	 * Positions are 1-based and inclusive: start 5, end 7 reads array indices 4 to 6.
	 */
	public String getSubSequenceString (int start, int end) throws Exception {
		return new String (sequence, start-1, end-start+1, "utf-8") ;
	}
	
	
	/**
	 * Overwrites 1-based positions start..end with the bytes of seq in the platform charset; seq
	 * must supply at least end-start+1 bytes.
	 */
	public void subtituteSubSequence ( int start, int end, String seq ) {
		byte[] ss = seq.getBytes();
		int j = 0 ;
		for ( int i = start-1 ; i <= end-1 ; i++ ) {
			sequence[i] = ss[j] ;
			j++;
		}
	}
	
	
	
	
	/**
	 * Only bytes 67 and 71 count, compared exactly, so letters in other case are not counted; an
	 * all-N sequence gives NaN.
	 */
	public double getGC () {
		int gc = 0 ;
		int total = 0 ;
		for ( int i = 0 ; i < sequence.length; i++ ) {
			if ( sequence[i] != 78 ) {
				total++ ;
				if ( sequence[i] == 67 || sequence[i] == 71 ) {
					gc++;
				}
			}
		}
		return (double)gc/(double)total ;
	}
	
	

	
	
	public byte getBytePostion ( int position ) {
		return sequence[position-1] ;
	}
	
	
	
	
	public void rnaToDna () {
		byte tByte = 84 ;
		byte uByte = 85 ;
		for ( int i = 0 ; i < sequence.length ; i++ ) {
			if ( sequence[i] == uByte ) sequence[i] = tByte  ;
		}
	}
	
	
	
	/**
	 * Shuffles the sequence in place while keeping k-mer transition counts: every adjacent pair
	 * across non-N bases becomes an edge from its first base, edge lists are shuffled, and an
	 * Eulerian walk rebuilds the sequence. N positions stay where they are. Exceptions are
	 * printed, and the method still returns true. The graph holds only dinucleotides, so any
	 * kmerLen but 2 returns false with the sequence unchanged.
	 */
	public boolean randomizePreserveDinucFreq ( int kmerLen ) throws Exception {
		if ( kmerLen != 2 ) {
			System.out.println ( "Only dinucleotides are preserved! will not suffle with k-mer length: "+kmerLen);
			return false ;
		}
		int i = 0 ;
		try {
			Map<String, String[]> graph = new Hashtable<String, String[]> ();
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

			List<EntData> list =  getContigs() ;
			// The rebuilt walk must begin at startBase, the first base of the first contig, and
			// end at lastBase, the last base of the last contig.
			String lastBase = getSubSequenceString(list.get(list.size()-1).to() , list.get(list.size()-1).to());
			String startBase = getSubSequenceString(list.get(0).from() , list.get(0).from());

			System.out.println ( "Start with chromosome: "+this.id); 
			// Each base gets one slot per outgoing edge. Every occurrence has exactly one next
			// non-N base except the final one, hence count-1 for lastBase. Example: ACNGA yields
			// edges AC, CG (across the gap) and GA, so A, C and G each get one slot.
			for ( String nuc : nucs ) {
				int count = count(nuc, 1, sequence.length);
				System.out.println(nuc+" count: "+count);
				if ( lastBase.equalsIgnoreCase(nuc) ) {
					graph.put(nuc, new String[count-1]);
				} else {
					graph.put(nuc, new String[count]);
				}
			}

			// A pair missing from this map yields null, so the substring call below throws and the
			// outer catch ends the shuffle.
			Map<String, String > words = new Hashtable<String, String > ();
			List<String> theoWords = Words.getTheoreticalWords(kmerLen);
			for ( String word : theoWords ) words.put(word,  word) ; 


			for ( int j = 0 ; j < list.size() ; j++ ) {
				EntData ed = list.get(j);
				for ( i = ed.from() ; i<=(ed.to()-(kmerLen-1)) ; i++ ) {
					String dinucT = getSubSequenceString(i, i+kmerLen-1);
					String dinuc = words.get(dinucT);
					String base = dinuc.substring(0, 1);
					graph.get(base)[counter[pos.get(base)]] = dinuc ;
					counter[pos.get(base)]++;
				}
				// Joins the last base of this contig to the first base of the next, so N gaps
				// leave no break in the walk.
				if ( j+1 < list.size() ) {
					String dinucT = getSubSequenceString(ed.to() , ed.to()) + getSubSequenceString(list.get(j+1).from() , list.get(j+1).from());
					String dinuc = words.get(dinucT);
					
					String base = dinuc.substring(0, 1);

					graph.get(base)[counter[pos.get(base)]] = dinuc ;
					counter[pos.get(base)]++;
				}
			}
			// A base with no outgoing edge, because it is absent or occurs only as the final base,
			// stops the method before any shuffling.
			for ( String key : graph.keySet()) {
				if ( graph.get(key).length == 0 ) {
					System.out.println ( "Short or biased sequence! will not suffle this sequence of length: "+sequence.length);
					return false ;
				}
			}

			// Reshuffles until the arrangement of last edges passes testEuler; the number of tries
			// is not limited.
			boolean check = false ;  
			while ( !check ) { 
				randomizeGraph (graph);
				check = testEuler(graph, lastBase) ; 
			}
			
			// start is the 0-based index of the first base, and start2 is the index of the second
			// written base. That is the next index, unless the first contig holds a single base;
			// then it is the first base of the second contig.
			int start = list.get(0).from()-1 ; 
			
			int start2 = start+1 ; 
			if ( list.get(0).to()-list.get(0).from()+1 <= 1 ) start2 = list.get(1).from()-1;

			// counter now counts the edges used per base, so each array is consumed in its
			// shuffled order.
			counter = new int[4];
			sequence[start]=startBase.getBytes("utf-8")[0];
			String  acChar = graph.get(startBase)[0].substring(1, 2);
			sequence[start2]=acChar.getBytes("utf-8")[0];
			counter[pos.get(startBase)]++;

			// Each later non-N index takes the next unused edge of the current base and writes
			// that edge's second base; N bytes keep their places.
			for ( i = start2+1 ; i < sequence.length ; i++ ) {
				if ( sequence[i] == 78 ) continue;
				String diNuc = graph.get(acChar)[counter[pos.get(acChar)]] ;
				acChar = diNuc.substring(1, 2);
				String firstChar = diNuc.substring(0, 1);
				sequence[i]=acChar.getBytes("utf-8")[0];
				counter[pos.get(firstChar)]++;
			}
		} catch (Exception e) {
			System.out.println ( "i: "+i+" in chrom" +this.id +" length "+ sequence.length) ;
			e.printStackTrace();
		}
		return true ;
	}


	/**
	 * Takes the last shuffled edge of every base except the end base and checks them. A base with
	 * no edges returns true after a warning.
	 */
	private static boolean testEuler (  Map<String, String[]> graph, String lastVertice ) {
		Map<String, String > temp = new Hashtable< String, String >() ;
		for  ( String key : graph.keySet() ) {
			if ( graph.get(key).length==0 ) {
				System.out.println ( "Warning: short sequence!");
				return true ;
			}
			if ( !key.equalsIgnoreCase(lastVertice) ) {
				temp.put(key, graph.get(key)[graph.get(key).length-1]);
			}
		}
		return checkLastEdgeGraph (temp, lastVertice ) ; 
	}


	/**
	 * From each base, following last edges must reach lastVertice within four steps. With four
	 * bases, a path that has not arrived by then is in a cycle, and the arrangement is rejected.
	 * Example: last edges A to C and C to A, with lastVertice T, never reach T, so the result is
	 * false.
	 */
	private static boolean checkLastEdgeGraph ( Map<String, String > leg, String lastVertice ) {
		for ( String key : leg.keySet() ) {
			boolean test = true ;
			String act = key ;
			for (int i = 0 ; i < 4 ; i++ ) {
				String ne = leg.get(act).substring(1, 2) ;
				if ( ne.equalsIgnoreCase(lastVertice) ) {
					test = false ; 
					break ;
				}
				act=ne ;
			}
			if ( test ) return false ;
		}
		return true ;
	}

	private static void randomizeGraph (  Map<String, String[]> graph) {
		for  ( String key : graph.keySet() ) {
			Random.randomizeFY(graph.get(key));
		}
	}
	
	
	/**
	 * Checks 1-based start..end for byte 78, returning false once the range runs past the
	 * sequence.
	 */
	public boolean containsN (int start, int end) {
		for ( int i = start-1 ; i < end ; i++ ) {
			if ( i >= sequence.length ) return false ; 
			if ( sequence[i] == 78) return true ; 
		}
		return false ; 
	}

	/**
	 * Counts overlapping matches of the pattern's bytes that lie fully inside 1-based start..end;
	 * bytes are compared exactly, so case matters. AA in AAA counts 2. UTF-8 is a charset every
	 * Java platform supports, so the -1 branch is not reached.
	 */
	public int count ( String pattern , int start, int end ) {
		int count = 0 ; 
		try {
			byte[] temp = pattern.getBytes("utf-8");
			int stop = end-temp.length+1;
			boolean test = true ;
			for ( int i = start ; i <= stop ; i++ ) {
				test=true ;
				for ( int j = 0 ; j < temp.length ; j++ ) {
					if ( temp[j] != sequence[i-1+j] ) {
						test = false ;
						break ;
					} 
				}
				if ( test ) {
					count++ ;
				}
			}
		} catch (UnsupportedEncodingException e) {
			return -1 ; 
		}
		return count ; 
	}

	
	/**
	 * True if testSeq matches at some 0-based offset with at most nrMM differing bytes; counting
	 * for a window stops once it exceeds nrMM.
	 */
	public boolean checkMatch (byte[] testSeq, int nrMM) {
		if ( testSeq.length > sequence.length) return false ; 
		int stop = sequence.length-testSeq.length ; 
		for ( int i = 0 ; i <= stop ; i++ ) {
			int c = 0;
			for ( int j  = 0 ; j < testSeq.length ; j++ ) {
				if ( sequence[i+j] != testSeq[j] ) {
					c++ ;
					if ( c  > nrMM )  break ; 
				}
			}
			if ( c <= nrMM ) return true ; 
		}
		return false ; 
	}
	
	
	public int getSequenceLength () {
		return sequence.length ;
	}
	
	
	/**
	 * 
	 * @param testSeq
	 * @param nrMM
	 * @param minLength
	 * @return	int[0] = nr of mismatches
	 * 			int[1] = nr of basepairs matching
	 * 			int[2] = start position
	 */
	public int[] getBestMatchAdaptor (byte[] testSeq, int nrMM, int minLength) {
		
		int[] back = new int[3] ;
		int[] matches = new int[nrMM+1] ; 
		int[] position  = new int[nrMM+1] ; 

		int stop = sequence.length-minLength  ; 
		int c = 0 ;
		try {
			// For each start, matches[c] keeps the longest prefix reached with c mismatches so
			// far, at least minLength bytes long and ending on a matching byte. position[c] keeps
			// its 0-based start, and the earliest start wins ties. Starts near the end read past
			// the array, and the catch then builds the result from what was gathered.
			for ( int i = 0 ; i <= stop ; i++ ) {
				 c = 0;
				for ( int j  = 0 ; j < testSeq.length ; j++ ) {
					if ( sequence[i+j] != testSeq[j] ) {
						c++ ;
						if ( c  > nrMM )  break ;
					} else {
						if ( j+1 < minLength ) continue ; 
						if ( j+1 > matches[c] ) {
							matches[c] = j+1;
							position[c] = i ; 
						}
					}
				}
			}
		} catch ( Exception e ) {
			
			for ( int j = 0 ; j < matches.length ; j++ ) {
				if ( matches[j] > 0 ) {
					back[0] = j ; 
					back[1] = matches[j] ;
					back[2] = position[j]; 
					return back ; 
				}
			}
			return null ; 
		}
		// The lowest mismatch count with any match wins. Example: ACGT against TTACGA with nrMM 1
		// and minLength 3 gives {0, 3, 2}, because ACG matches at start 2 and the last byte then
		// differs.
		for ( int j = 0 ; j < matches.length ; j++ ) {
			if ( matches[j] > 0 ) {
				back[0] = j ; 
				back[1] = matches[j] ;
				back[2] = position[j]; 
				return back ; 
			}
		}
		return null ; 
	}
	

	/**
	 * 
	 * @param testSeq
	 * @param nrMM
	 * @param minLength
	 * @return	start position of the best match, or -1 if none
	 */
	public int getPositionBestMatchAdaptor (byte[] testSeq, int nrMM, int minLength) {
		
		int[] matches = new int[nrMM+1] ; 
		int[] position  = new int[nrMM+1] ; 
		// Returns only the start of the lowest-mismatch match, or -1 when no prefix of at least
		// minLength matched.
		matches[0] = -1 ; 
		int stop = sequence.length-minLength  ; 
		int c = 0 ;
		try {
			for ( int i = 0 ; i <= stop ; i++ ) {
				 c = 0;
				for ( int j  = 0 ; j < testSeq.length ; j++ ) {
					if ( sequence[i+j] != testSeq[j] ) {
						c++ ;
						if ( c  > nrMM )  break ;
					} else {
						if ( j+1 < minLength ) continue ; 
						if ( j+1 > matches[c] ) {
							matches[c] = j+1;
							position[c] = i ; 
						}
					}
				}
			}
		} catch ( Exception e ) {
			
			for ( int j = 0 ; j < matches.length ; j++ ) {
				if ( matches[j] > 0 ) return position[j];
			}
			return -1 ; 
		}
		for ( int j = 0 ; j < matches.length ; j++ ) {
			if ( matches[j] > 0 ) return position[j];
		}
		return -1 ; 
	}
	
	
	
	
}
