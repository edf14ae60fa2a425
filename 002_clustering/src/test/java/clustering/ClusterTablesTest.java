/*
 * Writes clusters to a database table over JDBC and reads them back, covering ClusterData's table
 * and PatternSimple's plain and numbered table forms. Each test starts with test_clusters dropped
 * and with three clusters found at bound 1.0 with composition filled in, so the table holds only
 * what the create and write calls under test put there. The connection URL comes from
 * CLUSTERING_DB_URL, with a local default.
 */
package clustering;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sequences.FastaByteUC;

/**
 * Needs the MariaDB server that .ci/run starts; CLUSTERING_DB_URL overrides the JDBC URL.
 */
public class ClusterTablesTest {

	/**
	 * Each test opens a connection in setUp, closes it in tearDown, and reuses one Statement.
	 */
	private Connection con;
	private Statement stmt;
	private List<ClusterData> list;

	@Before
	public void setUp() throws Exception {
		String url = System.getenv("CLUSTERING_DB_URL");
		if ( url == null ) url = "jdbc:mariadb://localhost:3306/clustering?user=clustering&password=clustering";
		con = DriverManager.getConnection(url);
		stmt = con.createStatement();
		// Dropped first so rows from an earlier run or test cannot change the counts; each test
		// creates the table itself.
		stmt.execute("DROP TABLE IF EXISTS test_clusters");
		FastaByteUC f = PatternSimpleTest.fasta(PatternSimpleTest.clusterSeq());
		// A bound of 1.0 keeps all three stretches: 241, 315 and 325.
		list = new PatternSimple(f, PatternSimpleTest.CG, 1).getClusterList(5, 1.0);
		ClusterData.getComposition(list, f, PatternSimpleTest.CG);
	}

	@After
	public void tearDown() throws Exception {
		con.close();
	}

	private ResultSet select(String where, Object value) throws Exception {
		// The column name is spliced into the SQL from the fixed names the tests pass, the value
		// is bound as a parameter, and rows come back in position order.
		PreparedStatement ps = con.prepareStatement("select * from test_clusters where "+where+" = ? order by chromStart");
		ps.setObject(1, value);
		return ps.executeQuery();
	}

	private int rows() throws Exception {
		ResultSet rs = stmt.executeQuery("select count(*) from test_clusters");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void clusterDataTable() throws Exception {
		ClusterData.makeClusterTableGPC(stmt, "test_clusters");
		ClusterData.writeList(list, stmt, "test_clusters", "chr1");
		// One row per cluster.
		assertEquals(3, rows());
		ResultSet rs = select("id", "chr1_241");
		assertTrue(rs.next());
		assertEquals("chr1", rs.getString("chrom"));
		assertEquals(254, rs.getInt("chromEnd"));
		assertEquals(14, rs.getInt("len"));
		assertEquals(5, rs.getInt("count"));
		assertEquals(2.8, rs.getDouble("oe"), 1e-12);
		assertEquals(5/14.0, rs.getDouble("den"), 1e-12);
		assertEquals(list.get(0).getlogPval(), rs.getDouble("logpvalue"), 1e-9);
	}

	@Test
	public void patternTableIgnoresRepeatedRows() throws Exception {
		PatternSimple.makeClusterTable(stmt, "test_clusters");
		PatternSimple.writeList(list, stmt, "test_clusters", "chr1", "run1");
		// Writing the same list a second time leaves 3 rows, so rows with an id already present
		// are skipped without an error; here the id is run, chromosome and start joined by "_".
		PatternSimple.writeList(list, stmt, "test_clusters", "chr1", "run1");
		assertEquals(3, rows());
		ResultSet rs = select("id", "run1_chr1_315");
		assertTrue(rs.next());
		assertEquals(322, rs.getInt("chromEnd"));
		assertEquals(3, rs.getInt("count"));
		// Index 1 of the list is the cluster starting at 315.
		assertEquals(list.get(1).getPval(), rs.getDouble("pvalue"), 1e-12);
	}

	@Test
	public void gpcTableNumbersRowsAndReturnsNextId() throws Exception {
		PatternSimple.makeClusterTableGPC(stmt, "test_clusters");
		// Rows get ids from 10 upward under userID 7, and the return value is the next free id,
		// 10+3 = 13.
		assertEquals(13, PatternSimple.writeListGPC(list, stmt, "test_clusters", "chr1", 7, 10));
		ResultSet rs = select("userID", 7);
		for ( int i = 0 ; i < 3 ; i++ ) {
			assertTrue(rs.next());
			assertEquals(10+i, rs.getInt("id"));
			assertEquals(list.get(i).getFrom(), rs.getInt("chromStart"));
		}
		assertFalse(rs.next());
	}
}
