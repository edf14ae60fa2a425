/*
 * Describes one candidate region of a sequence, as a start and end position plus its pattern
 * count, p-value, log10 p-value, GC content and observed/expected value, and handles its scoring
 * and output. A region is built either with its statistics already known or from its bounds alone.
 * getComposition or getCompositionFull then fills the remaining fields from the FASTA sequence.
 * writeDB, writeList and writeFile emit the same derived length and density values.
 * makeClusterTableGPC creates the table whose column order writeDB's insert follows, and
 * writeHeader writes the header row whose columns writeFile's rows follow.
 */
package clustering;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import sequences.FastaByteUC;
import sequences.SeqUtil;

import stat.Binomial;

public class ClusterData {
	private int seqID;
	private int from;
	private int to;
	private int nr;
	private double pval;
	private double logpval;
	private double gc;
	private double oe;
	
	/**
	 * Used when a cluster has already been scored; gc and oe stay 0 until a composition method is
	 * run on the region.
	 */
	public ClusterData(int seqID, int from, int to, int nr, double pval, double logpval){
		this.seqID = seqID;
		this.from = from;
		this.to = to;
		this.nr = nr;
		this.pval = pval;
		this.logpval = logpval;
	}
	
	/**
	 * Only the bounds are set; seqID, nr, pval, logpval, gc and oe stay 0 until getComposition or
	 * getCompositionFull fills them in.
	 */
	public ClusterData(int from, int to){
		this.from = from;
		this.to = to;
		}
	public int getID(){
		return seqID;
	}
	public int getFrom(){
		return from;
	}
	public int getTo(){
		return to;
	}
	public int getNr(){
		return nr;
	}
	
	public double getPval(){
		return pval;
	}
	public double getlogPval(){
		return logpval;
	}
	
	/**
	 * Sorts the list in place by ascending p-value, so the most significant regions come first;
	 * Collections.sort is stable, so equal p-values keep their input order.
	 */
	public static void sortAsc(List<ClusterData> list){
		Comparator<ClusterData> comparator = new Comparator<ClusterData>(){
			public int compare(ClusterData o1, ClusterData o2){
				if(o1.getPval()>o2.getPval()){
					return 1;
				}else if(o1.getPval()<o2.getPval()){
					return -1;
				}else{
					return 0;
				}
			}
		};
		
		Collections.sort(list, comparator);
		
	}
	
	/**
	 * Re-derives every statistic from the sequence itself: gc, the summed count of all patterns,
	 * oe and a negative-binomial p-value that uses prob as the per-position hit probability.
	 */
	public static void getCompositionFull(List<ClusterData> list, FastaByteUC fasta, Set<String> pattern, double prob){
		for(ClusterData data : list){
			String seq = null;
			try{
				seq = fasta.getSubSequenceString(data.from, data.to);
				data.gc = SeqUtil.getGCcontent(seq);
				double oeTot = 0;
				int cc = 0;
				int totalCount = 0;
				for(String pat : pattern){
					totalCount += SeqUtil.count(seq, pat);
					double oe = SeqUtil.calcOE(seq ,pat);
					if(oe>=0){
						oeTot += oe;
						cc++;
					}
				}
				data.nr = totalCount;
				// Averages only over patterns whose calcOE result is non-negative.
				data.oe = oeTot/cc;
				
				// Successes are the pattern count and failures are the remaining positions, e.g.
				// from=100, to=199, nr=10 gives cumNegBinom(prob, 10, 90).
				data.pval = Binomial.cumNegBinom(prob, data.nr, (data.to-data.from+1)-data.nr);
				data.logpval = -306; //Used when the p-value is zero.
				if(data.pval > 0){
					data.logpval = Math.log10(data.pval);
				}
				
			}catch(Exception e){
				// The catch is inside the loop, so one failing region is reported and the rest are
				// still processed; that region keeps whatever fields were set before the failure.
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Like getCompositionFull but fills only gc and oe, leaving nr and the p-values as they were.
	 */
	public static void getComposition(List<ClusterData> list, FastaByteUC fasta, Set<String> pattern){
		for(ClusterData data : list){
			String seq = null;
			try{
				seq = fasta.getSubSequenceString(data.from, data.to);
				data.gc = SeqUtil.getGCcontent(seq);
				double oeTot = 0;
				int cc = 0;
				for(String pat : pattern){
					double oe = SeqUtil.calcOE(seq ,pat);
					if(oe>=0){
						oeTot += oe;
						cc++;
					}
				}
				
				data.oe = oeTot/cc;
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
		/**
		 * Inserts one row per region, each through its own writeDB call and prepared statement.
		 */
		public static void writeList(List<ClusterData> list, Statement stmt, String table, String chrom){
		for(ClusterData data : list){
			data.writeDB(stmt, table, chrom);
		}
	}
	
	/**
	 * Only the connection is taken from stmt; the 11 bound values follow the column order created
	 * by makeClusterTableGPC, with id built as chrom_from.
	 */
	public void writeDB(Statement stmt, String table, String chrom ){
		try{
		int len = to-from+1;
		
		// Density is hits per base, e.g. from=100, to=199, nr=10 gives len=100 and den=0.1.
		double den = ((double)nr/len);
		PreparedStatement ps = stmt.getConnection().prepareStatement(
				"insert into "+table+" values(?,?,?,?,?,?,?,?,?,?,?)");
		try{
			ps.setString(1, chrom+"_"+from);
			ps.setString(2, chrom);
			ps.setInt(3, from);
			ps.setInt(4, to);
			ps.setInt(5, len);
			ps.setInt(6, nr);
			ps.setDouble(7, gc);
			ps.setDouble(8, oe);
			ps.setDouble(9, den);
			ps.setDouble(10, pval);
			ps.setDouble(11, logpval);
			ps.executeUpdate();
		}finally{
			ps.close();
		}
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	// Write to file.
	public static void writeFile(List<ClusterData> list, String outFile, String chrom){
		try{
			// Opens in append mode, so writeHeader must be called first and each later call adds
			// rows below the earlier ones.
			BufferedWriter writer = new BufferedWriter(new FileWriter(outFile, true));
			for(ClusterData data : list){
				int len = data.to-data.from+1;
				double den = ((double)data.nr/len);
				writer.write(
						chrom+"\t"+
						+data.from+"\t"+
						+data.to+"\t"+
						chrom+"_"+data.from+"\t"+
						+len+"\t"+
						+data.nr+"\t"+
						+data.gc+"\t"+
						+data.oe+"\t"+
						+den+"\t"+
						+data.pval+"\t"+
						+data.logpval+
						"\n"
				);
			}
			writer.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public static void writeHeader(String outFile){
		try{
			// Opens without append, so the file is truncated and restarted with this one header
			// line.
			BufferedWriter writer = new BufferedWriter(new FileWriter(outFile, false));
			
			writer.write(
					"chrom"+"\t"+
					"chromStart"+"\t"+
					"chromEnd"+"\t"+
					"id"+"\t"+
					"len"+"\t"+
					"count"+"\t"+
					"gc"+"\t"+
					"oe"+"\t"+
					"den"+"\t"+
					"pvalue"+"\t"+
					"logpvalue"+
					"\n"
			);
			writer.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	

	
	public static void makeClusterTableGPC(Statement stmt, String table){
	    try{
	        
	        // Columns match writeDB's positional insert; id is the primary key, so writing a
	        // second region with the same chrom and start fails with an SQLException that writeDB
	        // prints.
	        stmt.addBatch(
                    "CREATE TABLE if not exists "+table+" (" +
                    "id  VARCHAR(40) NOT NULL default ''," +
                    "chrom VARCHAR(15) NOT NULL default ''," +
                    "chromStart INTEGER UNSIGNED NOT NULL default 0," +
                    "chromEnd INTEGER UNSIGNED NOT NULL default 0," +
                    "len MEDIUMINT UNSIGNED NOT NULL default 0," +
                    "count MEDIUMINT UNSIGNED NOT NULL default 0," +
                    "gc double," +
                    "oe double," +
                    "den double," +
                    "pvalue DOUBLE PRECISION NOT NULL default -1," +
                    "logpvalue DOUBLE PRECISION NOT NULL default -1," +
                    "PRIMARY KEY(id)," +
                    "key chrom(chrom)" +
          ") ENGINE=MyISAM DEFAULT CHARSET=latin1; "
        );
	        stmt.executeBatch();
	    // Clears the batch so a later executeBatch on the same Statement does not run the CREATE
	    // again.
	    stmt.clearBatch();

	    }catch(SQLException e){
	        e.printStackTrace();
	    }
	       
	}
	
}
