package galdeRia;

import sequences.FastaByteUtil;

public class MakeSeqObj {

	/**
	 * Turns a multi-FASTA file into the genome zip that Randomizer reads.
	 */
	public static void main(String[] args) {

	   if ( args.length < 2 ) {
		   System.out.println("Usage: java -cp randomizer.jar galdeRia.MakeSeqObj genome.fa genome.zip");
		   System.out.println("    Writes one entry per FASTA record, named by its id, holding the gzipped serialized sequence object.");
		   System.exit(0);
	   }

	   String outZip = args[1];
	   // The zip name plus "t" is a scratch path; the program test expects it to be gone once the
	   // zip is written.
	   FastaByteUtil.readWriteFastaByteUCMFasta(args[0], outZip+"t", outZip);
   }

}
