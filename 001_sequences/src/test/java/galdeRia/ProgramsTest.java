/*
 * Runs the two command-line programs end to end in a temporary folder: MakeSeqObj turns a FASTA
 * file into a genome zip, and Randomizer writes a shuffled copy of that zip beside it. The first
 * test checks what each zip entry holds and that the intermediate file is removed. The second
 * checks that the shuffled genome keeps lengths, N positions and dinucleotide counts, and that a
 * k-mer length other than 2 is refused without touching the sequence.
 */
package galdeRia;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sequences.FastaByteUC;
import sequences.FastaByteUtil;

public class ProgramsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Returns the path so it can be passed straight to a program's argument array.
	 */
	private String write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	@Test
	public void makeSeqObjWritesOneEntryPerRecord() throws Exception {
		// Covers header and sequence normalisation: the words after the id are joined with single
		// underscores even across a double space, bases are upper-cased, lines are concatenated, X
		// becomes N and U is kept.
		String fa = write("g.fa", ">chr1 a b  c\nacgtNNNN\nacXg\n>chr2\nUUGG\n");
		String zip = tmp.getRoot()+"/g.zip";
		MakeSeqObj.main(new String[] {fa, zip});

		assertEquals(new HashSet<String>(Arrays.asList("chr1", "chr2")), FastaByteUtil.getChromosomes(zip));
		FastaByteUC chr1 = FastaByteUtil.getFastaByteUCZip(zip, "chr1");
		assertEquals("chr1", chr1.getId());
		assertEquals("a_b_c", chr1.getDescription());
		assertEquals("ACGTNNNNACNG", chr1.getSequenceString());
		FastaByteUC chr2 = FastaByteUtil.getFastaByteUCZip(zip, "chr2");
		assertEquals("", chr2.getDescription());
		assertEquals("UUGG", chr2.getSequenceString());
		// MakeSeqObj passes the zip path plus "t" as an intermediate file, and no such file must
		// remain afterwards.
		assertFalse(new File(zip+"t").exists());
	}

	@Test
	public void randomizerKeepsLengthNsAndDinucleotides() throws Exception {
		// A fixed seed makes the input reproducible; bases 201..229 of each record are n, so both
		// chromosomes carry an N run inside random sequence.
		Random r = new Random(7);
		StringBuilder fa = new StringBuilder();
		for ( String chrom : new String[] {"chr1", "chr2"} ) {
			fa.append(">"+chrom+"\n");
			for ( int i = 0 ; i < 600 ; i++ ) {
				fa.append(i > 200 && i < 230 ? 'n' : "acgt".charAt(r.nextInt(4)));
			}
			fa.append("\n");
		}
		String zip = tmp.getRoot()+"/g.zip";
		MakeSeqObj.main(new String[] {write("g.fa", fa.toString()), zip});
		Randomizer.main(new String[] {zip});

		// Randomizer places its output next to the input, with "_random" inserted before ".zip".
		String out = tmp.getRoot()+"/g_random.zip";
		assertEquals(FastaByteUtil.getChromosomes(zip), FastaByteUtil.getChromosomes(out));
		for ( String chrom : FastaByteUtil.getChromosomes(zip) ) {
			String before = FastaByteUtil.getFastaByteUCZip(zip, chrom).getSequenceString();
			String after = FastaByteUtil.getFastaByteUCZip(out, chrom).getSequenceString();
			assertEquals(before.length(), after.length());
			for ( int i = 0 ; i < before.length() ; i++ ) {
				// An N must appear at exactly the same positions before and after.
				assertEquals(before.charAt(i) == 'N', after.charAt(i) == 'N');
			}
			assertNotEquals(before, after);
			// Ns are stripped from both strings alike before counting, so the comparison covers
			// the bases on either side of the run in the same way.
			String b = before.replace("N", "");
			String a = after.replace("N", "");
			for ( String di : sequences.SeqUtil.getTheoreticalWords(2) ) {
				assertEquals(di, sequences.SeqUtil.count(b, di), sequences.SeqUtil.count(a, di));
			}
		}
		// only dinucleotides: another k-mer length is refused, not reported as shuffled
		FastaByteUC chr1 = FastaByteUtil.getFastaByteUCZip(zip, "chr1");
		// false signals refusal, and the object's sequence still matches a fresh read of the zip.
		assertFalse(chr1.randomizePreserveDinucFreq(3));
		assertEquals(FastaByteUtil.getFastaByteUCZip(zip, "chr1").getSequenceString(), chr1.getSequenceString());
	}
}
