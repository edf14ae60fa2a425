/*
 * Finds clusters of CG occurrences on each chromosome of a genome zip and writes them to a TSV
 * file and, optionally, to a database table. For each chromosome, the 50th percentile of distances
 * from PatternSimple becomes the clustering threshold, and the cluster list is annotated before
 * output.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import clustering.ClusterData;
import clustering.PatternSimple;
import sequences.FastaByteUC;
import sequences.FastaByteUtil;

/**
 * CpG clusters of each chromosome of a genome zip made by makeSeqObj, written to a TSV file and,
 * given a JDBC URL, to the table cpg_clusters.
 */
public class CpgClusters {

	public static void main(String[] args) throws Exception {
		// The genome zip and the TSV path are required, and the JDBC URL is optional.
		if ( args.length < 2 ) {
			System.out.println("Usage: java -cp 'target/randomizer.jar:target/lib/*' examples/CpgClusters.java genome.zip clusters.tsv [jdbc-url]");
			System.exit(0);
		}
		Set<String> pattern = new HashSet<String>();
		pattern.add("CG");

		Connection con = null;
		Statement stmt = null;
		// The table is created only when a URL is given; otherwise stmt stays null and the
		// per-chromosome database write is skipped.
		if ( args.length > 2 ) {
			con = DriverManager.getConnection(args[2]);
			stmt = con.createStatement();
			ClusterData.makeClusterTableGPC(stmt, "cpg_clusters");
		}

		// The header goes out once, before every chromosome writes its rows to the same file.
		ClusterData.writeHeader(args[1]);
		for ( String chrom : FastaByteUtil.getChromosomes(args[0]) ) {
			FastaByteUC fasta = FastaByteUtil.getFastaByteUCZip(args[0], chrom);
			PatternSimple ps = new PatternSimple(fasta, pattern, 1);
			int threshold = ps.getDistPercentile(50);
			List<ClusterData> list = ps.getClusterList(threshold, 1E-5);
			// Composition is computed before both writes so that both outputs carry it.
			ClusterData.getComposition(list, fasta, pattern);
			ClusterData.writeFile(list, args[1], chrom);
			if ( stmt != null ) ClusterData.writeList(list, stmt, "cpg_clusters", chrom);
			System.out.println(chrom+": "+list.size()+" clusters, threshold "+threshold);
		}
		if ( con != null ) con.close();
	}
}
