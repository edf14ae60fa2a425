/*
 * Tests the file side of FastaByteUtil: building a genome zip from a FASTA file and reading it
 * back per chromosome, and writing and reading one gzipped serialized FastaByteUC. Missing files,
 * missing entries and an object of another class come back as null or an empty set, not as
 * exceptions.
 */
package sequences;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastaByteUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void genomeZipReading() throws Exception {
		File fa = tmp.newFile("g.fa");
		FileWriter w = new FileWriter(fa);
		w.write(">a\nACNNGT\n>b\nNNNN\n");
		w.close();
		String zip = tmp.getRoot()+"/g.zip";
		// The second path is the intermediate file and the third is the zip to create.
		FastaByteUtil.readWriteFastaByteUCMFasta(fa.getPath(), zip+"t", zip);

		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), FastaByteUtil.getChromosomes(zip));
		Map<String, Integer> lengths = FastaByteUtil.getChromLengths(zip);
		// Lengths count only non-N bases, so "ACNNGT" gives 4 and the all-N record gives 0, while
		// the stored sequence keeps its Ns.
		assertEquals(4, (int) lengths.get("a"));
		assertEquals(0, (int) lengths.get("b"));
		assertEquals("ACNNGT", FastaByteUtil.getFastaByteUCZip(zip, "a").getSequenceString());
		// An unknown entry and a missing zip both give null, and a missing zip lists no
		// chromosomes.
		assertNull(FastaByteUtil.getFastaByteUCZip(zip, "c"));
		assertNull(FastaByteUtil.getFastaByteUCZip(tmp.getRoot()+"/none.zip", "a"));
		assertTrue(FastaByteUtil.getChromosomes(tmp.getRoot()+"/none.zip").isEmpty());
	}

	@Test
	public void objectFileRoundTripAndRefusal() throws Exception {
		String file = tmp.getRoot()+"/s.gz";
		FastaByteUtil.writeFastaByteUCToDisk(new FastaByteUC("x", "d", "ACGTN".getBytes()), file);
		FastaByteUC back = FastaByteUtil.readFastaByteUCObject(file);
		assertEquals("x", back.getId());
		assertEquals("d", back.getDescription());
		assertEquals("ACGTN", back.getSequenceString());
		assertNull(FastaByteUtil.readFastaByteUCObject(tmp.getRoot()+"/missing.gz"));

		// java.util.concurrent is not java.util
		String bad = tmp.getRoot()+"/bad.gz";
		// Written with the same gzip and object stream framing as a real file, so only the
		// object's class differs, and the reader still returns null.
		ObjectOutputStream o = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(bad)));
		o.writeObject(new ConcurrentHashMap<String, String>());
		o.close();
		assertNull(FastaByteUtil.readFastaByteUCObject(bad));
	}
}
