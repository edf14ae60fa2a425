/*
 * Scans every contig of a sequence for a set of patterns and records where they occur. It derives
 * a per-position hit probability from those hits and turns the gaps between consecutive hits into
 * distances. Before scanning, it computes for each pattern how many following positions cannot
 * hold another hit because of overlap, and subtracts these from both the probability's denominator
 * and every distance. A -1 entry in the hit list separates contigs, and every distance loop skips
 * pairs that touch it. The distances are compared with a geometric distribution to pick
 * thresholds. getClusterList groups close hits into clusters scored with a negative-binomial
 * p-value, which the static helpers write to database tables or files.
 */
package clustering;

import db.EntData;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.primitives.ArrayIntList;

import sequences.FastaByteUC;

import stat.BasicStat;
import stat.Binomial;

public class PatternSimple {
	private int maxpatternlength;
	private double probability;
	private int dist;
	private int count;
	/**
	 * Start positions of hits in scan order, with -1 appended after each contig's hits as a
	 * separator.
	 */
	private ArrayIntList choordinates;
	/**
	 * Parallel to choordinates: the forced gap of the pattern found at the same index, and 0 for
	 * each separator.
	 */
	private ArrayIntList forcedDistance;
	/**
	 * Number of window start positions examined across all contigs.
	 */
	private int analysedBases;
	/**
	 * Sum of forced gaps over all hits, removed from the positions in which a hit could occur.
	 */
	private int forcedNonPatterns;
	private int mode; //1: start to start; 2: end to end; 3: start of 2nd to end of 1st
	private Map<String, Integer> forced; //How many positions must be forcibly subtracted after a pattern (key: the pattern)
	private Set<String> pattern;
	
	
	/**
	 * The probability is set as soon as construction finishes; setProbability can replace it, and
	 * getClusterList and the distribution methods use whichever value is current.
	 */
	public PatternSimple(FastaByteUC sequence, Set<String> pattern, int mode){
		this.pattern = pattern;
		choordinates = new ArrayIntList();
		forcedDistance = new ArrayIntList();
		this.mode = mode;
		maxpatternlength = getmaxPatLen(pattern);
		List<EntData> contigList = sequence.getContigs();
		//Get the distances that must be forcibly subtracted
		forced = new Hashtable<String, Integer>();
		
		// Must run before the scan, because getChoordinates looks up each hit's gap in forced.
		getForcedNonPattern();
		for(EntData contigData : contigList){
			getChoordinates(sequence, contigData.from(), contigData.to(), pattern); //Collect the pattern positions of this contig.
		}
	
		// E.g. 50 hits among 1000 analysed positions with 100 forced positions gives 50/900, about
		// 0.056.
		probability = count/(double)(analysedBases-forcedNonPatterns);
	}
	
	public void setProbability(double probability){
		this.probability = probability;
	}
	
	public void setDistance(int dist){
		this.dist = dist;
	}
	
	/**
	 * Gets the coordinates of the patterns.
	 * @param sequence
	 * @param from
	 * @param to
	 * @param wordSet
	 */
	private void getChoordinates(FastaByteUC sequence, int from,
			int to, Set<String> wordSet){
		// Last position at which a full window of maxpatternlength bases still fits inside the
		// contig.
		int stop = to-maxpatternlength+1;	
		String pat;
		try {
			for(int i = from; i <= stop; i++){
				pat = sequence.getSubSequenceString(i, i+maxpatternlength-1); //start, stop
				analysedBases++;
				if(wordSet.contains(pat)){ 
					count++; 
					choordinates.add(i);
					// The window only matches when it is an element of the pattern set, and forced
					// is keyed by that same set, so the lookup finds an entry.
					forcedDistance.add(forced.get(pat));
					forcedNonPatterns += forced.get(pat);
				}
			}
			// Adds a separator only when the last entry is a real position; a contig with no hits
			// therefore adds no second -1 after the previous contig's separator.
			if(choordinates.size() > 0){
				if(choordinates.get(choordinates.size()-1) > 0){
					choordinates.add(-1);	//Used as flag.
					forcedDistance.add(0); //Used as flag
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Return number of found patterns.
	 * @return
	 */
	public int getCount(){
		return count;
	}
	
	/**
	 * Return number of bases analysed.
	 * 
	 * @return
	 */
	public int getAnalysedBases(){
		return analysedBases;
	}
	
	
	/**
	 * Builds the gap for each pair of consecutive hits in the same contig using the chosen mode,
	 * subtracts the upstream hit's forced gap and keeps only positive results.
	 */
	public ArrayIntList getDistance(){
		ArrayIntList distances = new ArrayIntList();
		int d, dd;
		int stop = choordinates.size()-1;
		for(int i = 0; i < stop; i++){
			if(choordinates.get(i) == -1 || choordinates.get(i+1) == -1){
				continue; //flag values!!!
			}
			d = getDistance(choordinates.get(i+1), choordinates.get(i+1)+maxpatternlength-1, choordinates.get(i), choordinates.get(i)+maxpatternlength-1, mode);
			// E.g. pattern CG has forced gap 1; hits at 10 and 12 in mode 1 give d=2 and dd=1, so
			// the closest possible follow-up hit gets distance 1.
			dd = d-forcedDistance.get(i);
			if(dd > 0){
				distances.add(dd);
			}
		}
		return distances;
	}
	
	/**
	 * Makes and return an array of ints intead of ArrayIntList
	 * 
	 * @return int[]
	 */
	public int[] getDistanceInt(){
		ArrayIntList distances = new ArrayIntList();
		int d, dd;
		int stop = choordinates.size()-1;
		for(int i = 0; i < stop; i++){
			if(choordinates.get(i) == -1 || choordinates.get(i+1) == -1){
				continue; //flag values!!!
			}
			d = getDistance(choordinates.get(i+1), choordinates.get(i+1)+maxpatternlength-1, choordinates.get(i), choordinates.get(i)+maxpatternlength-1, mode);
			dd = d-forcedDistance.get(i);
			if(dd > 0){
				distances.add(dd);
			}
		}
		// Same distances as getDistance(), copied into a plain array.
		int[] back = new int[distances.size()];
		for(int i = 0; i < distances.size(); i++){
			back[i] = distances.get(i);
		}
		return back;
	}
	
	/**
	 * @param mode: 1: distance between two start positions.
	 * 				2: distance between to stop positions.
	 * 				3: distance between start pos of 2nd to stop pos of 1st.
	 * 
	 * @return distance between pattern occurences.
	 */
	public static int getDistance(int startDown, int endDown, int startUp, int endUp, int mode){
		if(mode == 1){
			return startDown-startUp;
		}
		if(mode == 2){
			return endDown-endUp;
		}
		if(mode == 3){
			return startDown-endUp;
		}
		System.out.println("!! Error in distance mode: mode must be either 1, 2 or 3 ");
		// Any other mode ends the whole JVM; the return after it is never reached.
		System.exit(1);
		return -1;
	}
	
	
	
	/**
	 * Returns the maximal length of the patterns
	 * @param pattern
	 * @return
	 */
	private int getmaxPatLen(Set<String> pattern){
		int patlen = 0;
		for(String pat : pattern){
			if(pat.length() > patlen){
				patlen = pat.length();
			}
		}
		return patlen;
	}
	
	/*
	 * returns the probability p in X~nb(k;p)
	 */
	public double getProb(){
		return probability;
	}
	
	public int getDistanceThreshold(){
		return dist;
	}
	
	/**
	 * Calc. 'percentile' percentile of the distances.
	 * @param percentile e.g. 95 for the 95th percentile
	 * @return the percentile rounded to the nearest integer.
	 */
	public int getDistPercentile(double percentile){
		// Uses the same filtered distances as getDistance(), so separators and non-positive gaps
		// are not counted.
		ArrayIntList distances = getDistance();
		double[] temp = new double[distances.size()];
		int stop = distances.size();
		for(int i = 0; i < stop; i++){
			temp[i] = distances.get(i);
		}
		BasicStat stat1 = new BasicStat(temp);
		// Adding 0.5 before the int cast rounds halves upward, e.g. 12.6 becomes 13 and 12.4
		// becomes 12.
		return (int)(stat1.percentile(percentile)+0.5); //+0.5 for correct roundup.	
	}
	
	/**
	 * 
	 * @param maxDist
	 * @param pLimit
	 * @return
	 */
	public List<ClusterData> getClusterList(int maxDist, double pLimit){
		// A cluster is a run of consecutive hits whose gaps, after subtracting forced gaps, all
		// lie in (0, maxDist]; it is scored with cumNegBinom and kept only if its p-value is at
		// most pLimit, and ids count only the kept clusters.
		List<ClusterData> clusterList = new ArrayList<ClusterData>();
		int stop = choordinates.size();
		int start = 0;
		int end = 0;
		int d, dist;
		int count = 0;
		double pval;
		boolean check = false;
		int fail, id = 1; 
		int forcedNon = 0;
		for(int i = 0; i < stop-1; i++){
			d = getDistance(choordinates.get(i+1), choordinates.get(i+1)+maxpatternlength-1, choordinates.get(i), choordinates.get(i)+maxpatternlength-1, mode);
			dist = d-(forcedDistance.get(i));
			// Opens a cluster on the first qualifying pair: two hits, spanning from the upstream
			// start to the end of the downstream window.
			if(!check && dist <= maxDist && dist > 0 && choordinates.get(i+1) != -1 && choordinates.get(i) != -1){
				count = 2;
				start = choordinates.get(i);
				end = choordinates.get(i+1)+maxpatternlength-1;
				check = true;
				forcedNon = 0;
				forcedNon += forcedDistance.get(i);
			}else if(check && dist <= maxDist && dist > 0 && choordinates.get(i+1) != -1 && choordinates.get(i) != -1){
				end = choordinates.get(i+1)+maxpatternlength-1;
				count ++;
				forcedNon += forcedDistance.get(i);
			}else{
				// Any pair that does not qualify, including a pair that touches a contig
				// separator, closes the open cluster.
				if(check){
					// Counts window positions in the cluster that are neither hits nor forced,
					// e.g. CG hits at 10, 12 and 14 give start=10, end=15, count=3, forcedNon=2
					// and fail=(6-1)-(3+2)=0.
					fail = ((end-start+1)-(maxpatternlength-1))-(count+forcedNon);
					if(fail < 0){
						System.out.println("fail < 0");
					}
					// count-1 is used because the first hit opens the cluster and only the hits
					// after it are counted as successes.
					pval = Binomial.cumNegBinom(probability, count-1, fail);
					check = false;
					if(pval <= pLimit){
						if(pval!=0){
							clusterList.add(new ClusterData(id, start, end, count, pval, Math.log10(pval)));
						}else{
							// A p-value of 0 has no log10, so -306 is stored in its place.
							clusterList.add(new ClusterData(id, start, end, count, pval, -306));
						}
						id++;
					}
				}
			}
		}
		// Closes a cluster still open after the last pair, scored in the same way as inside the
		// loop.
		if(check){
			fail = ((end-start+1)-(maxpatternlength-1))-(count+forcedNon); //Non-pattern positions in the cluster
			if(fail < 0){
				System.out.println("fail < 0");
			}
			pval = Binomial.cumNegBinom(probability, count-1, fail);	//p value of  non-negbin(num pattern - 1, numempty)
			check = false;
			if(pval <= pLimit){
				if(pval!=0){
					clusterList.add(new ClusterData(id, start, end, count, pval, Math.log10(pval)));
				}else{
					clusterList.add(new ClusterData(id, start, end, count, pval, -306));
				}
				id++;
			}
		}
		return clusterList;		
	}
	
	/**
	 * Returns distance with greatest and least dif between obsereved cum-freq and theoretic freq.
	 * 
	 * Indexes of returned array:
	 * 0: Max diff
	 * 1: Min diff
	 * @return
	 */
	public int[] getMinMaxDistance(){
		// Builds a histogram of the distances, then compares their cumulative frequency with the
		// geometric CDF at every distance from 1 to the largest one observed.
		ArrayIntList distances = getDistance();
		Map<Integer, Integer> distCount = new Hashtable<Integer, Integer>();
		int maxDist = 0;
		int nrDistances = 0;
		int stop = distances.size();
		for(int i = 0; i < stop; i++){
			nrDistances++;
			int dist = distances.get(i);
			if(distCount.containsKey(dist)){
				int tCount = distCount.get(dist);
				tCount++;
				distCount.put(dist, tCount);
			}else{
				distCount.put(dist, 1);
			}
			if(dist > maxDist){
				maxDist = dist;
			}
		}
		
		double obsCum = 0;
		double teoCum = 0;
		Map<Integer, Double> dif = new Hashtable<Integer, Double>();
		double difT;
		for(int i = 1; i <= maxDist; i++){
			if(distCount.containsKey(i)){
				obsCum += (double)distCount.get(i)/(double)nrDistances;
			}
			// Adds the geometric probability p(1-p)^(i-1), so teoCum is the theoretical P(distance
			// <= i).
			teoCum += probability*Math.pow(1-probability, i-1);
			difT = obsCum-teoCum;
			dif.put(i, difT);
		}
		
		// Both differences lie within [-1, 1], so the first distance checked sets max and min; an
		// empty distance list returns {0, 0}.
		double max = -1;
		double min = 1;
		int maxD = 0;
		int minD = 0;
		for(int i = 1; i <= maxDist; i++){
			if(dif.containsKey(i)){
				difT = dif.get(i);
				if(difT > max){
					max = difT;
					maxD = i;
				}
				if(difT < min){
					min = difT;
					minD = i;
				}
			}
		}
		int[] back = new int[2];
		back[0] = maxD;
		back[1] = minD;
		return back;
	}
	

	/**
	 * Same as getMinMaxDistance but it is not dependent upon a PatternSimple object.
	 * 
	 * Indexes of returned array:
	 * 0: Max diff
	 * 1: Min diff
	 * @return
	 */
	public static int[] getMinMaxDistance(ArrayIntList distances, double probability){
		// Same computation as the instance version, using the caller's distances and probability
		// in place of the object's own.
		Map<Integer, Integer> distCount = new Hashtable<Integer, Integer>();
		int maxDist = 0;
		int nrDistances = 0;
		int stop = distances.size();
		for(int i = 0; i < stop; i++){
			nrDistances++;
			int dist = distances.get(i);
			if(distCount.containsKey(dist)){
				int tCount = distCount.get(dist);
				tCount++;
				distCount.put(dist, tCount);
			}else{
				distCount.put(dist, 1);
			}
			if(dist > maxDist){
				maxDist = dist;
			}
		}
		
		double obsCum = 0;
		double teoCum = 0;
		Map<Integer, Double> dif = new Hashtable<Integer, Double>();
		double difT;
		for(int i = 1; i <= maxDist; i++){
			if(distCount.containsKey(i)){
				obsCum += (double)distCount.get(i)/(double)nrDistances;
			}
			teoCum += probability*Math.pow(1-probability, i-1);
			difT = obsCum-teoCum;
			dif.put(i, difT);
		}
		
		double max = -1;
		double min = 1;
		int maxD = 0;
		int minD = 0;
		for(int i = 1; i <= maxDist; i++){
			if(dif.containsKey(i)){
				difT = dif.get(i);
				if(difT > max){
					max = difT;
					maxD = i;
				}
				if(difT < min){
					min = difT;
					minD = i;
				}
			}
		}
		int[] back = new int[2];
		back[0] = maxD;
		back[1] = minD;
		return back;
	}
	
	/**
	 * Overwrites the file with one row per distance 1..maxDist: distance, observed count, observed
	 * share and geometric probability; absent distances get zeros, and no header is written.
	 */
	public static void writeOutDistanceDistribution(String file, int maxDist, ArrayIntList distances, double probability){
		int nrDist = 0;
		Map<Integer, Integer> countMap = new Hashtable<Integer, Integer>();
		int stop = distances.size();
		for(int i = 0; i < stop; i++){
			nrDist++;
			int dist = distances.get(i);
			if(countMap.containsKey(dist)){
				int c = countMap.get(dist);
				c++;
				countMap.put(dist, c);
			}else{
				countMap.put(dist, 1);
			}
		}
		double norm, teo;
		try{
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			for(int i = 1; i <= maxDist; i++){
				if(countMap.containsKey(i)){
					norm = (double)countMap.get(i)/(double)nrDist;
					teo = probability*Math.pow(1-probability, i-1);
					writer.write(i+"\t"+countMap.get(i)+"\t"+norm+"\t"+teo+"\n");
				}else{
					teo = probability*Math.pow(1-probability, i-1);
					writer.write(i+"\t"+0+"\t"+0+"\t"+teo+"\n");
				}
			}
			writer.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same table as the static version but for this object's distances and probability, with a
	 * header row first.
	 */
	public void writeOutDistanceDistribution(String file, int maxDist){
		int nrDist = 0;
		Map<Integer, Integer> countMap = new Hashtable<Integer, Integer>();
		ArrayIntList distances = getDistance();
		int stop = distances.size();
		for(int i = 0; i < stop; i++){
			nrDist++;
			int dist = distances.get(i);
			if(countMap.containsKey(dist)){
				int c = countMap.get(dist);
				c++;
				countMap.put(dist, c);
			}else{
				countMap.put(dist, 1);
			}
		}
		double norm, teo;
		try{
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			writer.write("dist\tcount\tprob_obs\tprob_teo\n");
			for(int i = 1; i <= maxDist; i++){
				if(countMap.containsKey(i)){
					norm = (double)countMap.get(i)/(double)nrDist;
					teo = probability*Math.pow(1-probability, i-1);
					writer.write(i+"\t"+countMap.get(i)+"\t"+norm+"\t"+teo+"\n");
				}else{
					teo = probability*Math.pow(1-probability, i-1);
					writer.write(i+"\t"+0+"\t"+0+"\t"+teo+"\n");
				}
			}
			writer.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	
	
	public ArrayIntList getCoordinates(){
		return choordinates;
	}
	
	/**
	 * Each row follows makeClusterTable's eight columns, with the key built as id_chromo_from;
	 * insert ignore skips rows whose key already exists, so the same region is not stored twice.
	 */
	public static void writeList(List<ClusterData> list, Statement stmt, String table, String chromo, String id){
		int len;
		for(ClusterData clustDat : list){
			try{
			len = clustDat.getTo()-clustDat.getFrom()+1;
			PreparedStatement ps = stmt.getConnection().prepareStatement(
					"insert ignore into "+table+" Values(?,?,?,?,?,?,?,?)");
			try{
				ps.setString(1, id+"_"+chromo+"_"+clustDat.getFrom());
				ps.setString(2, chromo);
				ps.setInt(3, clustDat.getFrom());
				ps.setInt(4, clustDat.getTo());
				ps.setInt(5, len);
				ps.setInt(6, clustDat.getNr());
				ps.setDouble(7, clustDat.getPval());
				ps.setDouble(8, clustDat.getlogPval());
				ps.executeUpdate();
			}finally{
				ps.close();
			}
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Numbers rows consecutively from startID and returns the next unused number, so the caller
	 * can continue numbering on the next call.
	 */
	public static int writeListGPC(List<ClusterData> list, Statement stmt, String table, String chromo, int userID, int startID){
		int len;
		for(ClusterData clustDat : list){
			try{
			len = clustDat.getTo()-clustDat.getFrom()+1;
			PreparedStatement ps = stmt.getConnection().prepareStatement(
					"insert ignore into "+table+" Values(?,?,?,?,?,?,?,?,?)");
			try{
				ps.setInt(1, userID);
				ps.setInt(2, startID);
				ps.setString(3, chromo);
				ps.setInt(4, clustDat.getFrom());
				ps.setInt(5, clustDat.getTo());
				ps.setInt(6, len);
				ps.setInt(7, clustDat.getNr());
				ps.setDouble(8, clustDat.getPval());
				ps.setDouble(9, clustDat.getlogPval());
				ps.executeUpdate();
			}finally{
				ps.close();
			}
			// Reached only after a successful insert; a failed insert leaves the number free for
			// the next region.
			startID++;
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
		return startID;
	}
	
	/**
	 * Schema for writeList's eight positional values, keyed by the composite string id.
	 */
	public static void makeClusterTable(Statement stmt, String table){
	    try{
	        stmt.addBatch(
	                "CREATE TABLE if not exists "+table+" (" +
	                        "id varchar(40)  NOT NULL default '' ," +
	                        "chrom VARCHAR(15) NOT NULL," +
	                        "chromStart INTEGER UNSIGNED NOT NULL default 0," +
	                        "chromEnd INTEGER UNSIGNED NOT NULL default 0," +
	                        "len MEDIUMINT UNSIGNED NOT NULL default 0," +
	                        "count MEDIUMINT UNSIGNED NOT NULL default 0," +
	                        "pvalue DOUBLE PRECISION NOT NULL default -1," +
	                        "logpvalue DOUBLE PRECISION NOT NULL default -1," +
	                        "PRIMARY KEY(id)," +
	                        "INDEX `chrom`(`chrom`)" +
	        ") ENGINE=MyISAM DEFAULT CHARSET=latin1; "
	        );
	        stmt.executeBatch();
	        }catch(SQLException e){
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Schema for writeListGPC: numeric ids that are unique per userID; it differs from
	 * ClusterData.makeClusterTableGPC.
	 */
	public static void makeClusterTableGPC(Statement stmt, String table){
	    try{
	        stmt.addBatch(
                    "CREATE TABLE if not exists "+table+" (" +
                    "userID integer unsigned not null default 0," +
                    "id integer unsigned not null default 0," +
                    "chrom VARCHAR(15) NOT NULL," +
                    "chromStart INTEGER UNSIGNED NOT NULL default 0," +
                    "chromEnd INTEGER UNSIGNED NOT NULL default 0," +
                    "len MEDIUMINT UNSIGNED NOT NULL default 0," +
                    "count MEDIUMINT UNSIGNED NOT NULL default 0," +
                    "pvalue DOUBLE PRECISION NOT NULL default -1," +
                    "logpvalue DOUBLE PRECISION NOT NULL default -1," +
                    "PRIMARY KEY(userID, id)," +
                    "key chrom(chrom)" +
	           ") ENGINE=MyISAM DEFAULT CHARSET=latin1; "
        );
	        stmt.executeBatch();
	    stmt.clearBatch();

	        
	    }catch(SQLException e){
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Stores for each pattern the smallest getForced value against any pattern in the set, itself
	 * included, as the gap that can never hold the next hit.
	 */
	private void getForcedNonPattern(){
		int minForced;
		int forced;
		for(String firstpat: pattern){		
			// Starts above any value getForced can return for patterns shorter than 10000, so the
			// first comparison always replaces it.
			minForced = 10000;
			for(String secpat: pattern){
				forced = getForced(firstpat, secpat);
				if(forced < minForced){
					minForced = forced;
				}				
			}
			this.forced.put(firstpat, minForced);
		}	
	}
	
	public void writeBasicStat(){
		System.out.println("Pattern hits: "+count);
		System.out.println("Analysed bases: "+analysedBases);
		System.out.println("Forced non-pattern positions: "+forcedNonPatterns);
		System.out.println("Probability: "+probability);
		System.out.println("Distance threshold: "+dist);
	}
	
	/**
	 * Returns the minimal distance between a patten-combination. If no
	 * overlap is found, the length -1 is returned.
	 * @param upstream
	 * @param downstream
	 * @return
	 */
	private static int getMinDistance(String upstream, String downstream){
		// Finds the first shift i at which the rest of upstream is a prefix of downstream and
		// returns i-1, e.g. CGCG followed by CGCG overlaps at i=2 and gives 1.
		for(int i = 1; i < upstream.length(); i++){
			String patternSubSeq = upstream.substring(i, upstream.length());
			if(downstream.startsWith(patternSubSeq)){
				return i-1;
			}
		}	
		return upstream.length()-1;		
	}
	
	private static int getForced(String upstream, String downstream){
		// Counts the shifts tried before the upstream suffix becomes a prefix of downstream, e.g.
		// CG followed by CG finds no overlap and returns 1.
		int count = 0;
		for(int i = 1; i < upstream.length(); i++){
			String patternSubSeq = upstream.substring(i, upstream.length());
			if(downstream.startsWith(patternSubSeq)){
				return count;
			}
			count ++;
		}	
		return count;
	}
	
}
