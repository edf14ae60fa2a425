/*
 * Command-line entry that shuffles every chromosome of a zipped genome and writes the results into
 * a new zip beside it. Each chromosome is loaded from the input zip and shuffled in place. It is
 * then written to one temporary file and added to the output zip under its id, so the write must
 * come before the add. The temporary file is overwritten for each chromosome and deleted at the
 * end.
 */
package galdeRia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.zip.ZipOutputStream;

import sequences.FastaByteUC;
import sequences.FastaByteUtil;

public class Randomizer {

	
	/**
	 * An optional second argument sets the k-mer length passed to the shuffle; only the default 2,
	 * which preserves dinucleotide counts, is shuffled, any other leaves each chromosome as it is.
	 */
	public static void main(String[] args) {
	   
	   if ( args.length == 0 ) {
		   System.out.println("Usage: java -jar randomizer.jar  genome.zip");
		   System.out.println("    The only input parameter is therefore the genome sequence prepared with the makeSeqObj program. ");
		   System.out.println("    The output file is a randomized version of the input file which preserves the dinucleotide frequencies. It will have the same name adding 'random', i.e. genome_random.zip");
		   System.exit(0);
	   }
	   
	   String genome = args[0];

	   int kmerLen = 2;

	   if ( args.length > 1) {
		   // A second argument that is not an integer throws NumberFormatException here.
		   kmerLen = Integer.parseInt(args[1]);
	   }


	   
	   String outT = genome.replace(".zip", "_random.zip");
	   ZipOutputStream out = null ; 
	   try {
		   out = 
				   new ZipOutputStream(new FileOutputStream(outT)) ;
	   } catch (FileNotFoundException e1) {
		   e1.printStackTrace();
		   System.exit(1);
	   }
	   
	   // One temporary path, the input name plus a trailing t, serves every chromosome.
	   String tmp = genome+"t";
	   
	   Set<String> chromos = FastaByteUtil.getChromosomes(genome);
	   for ( String chrom : chromos ) {
		   FastaByteUC fasta = FastaByteUtil.getFastaByteUCZip(genome, chrom);
		   
		   try {
			   fasta.randomizePreserveDinucFreq(kmerLen);
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		   
		   FastaByteUtil.writeFastaByteUCToDisk( fasta , tmp);
		   FastaByteUtil.addZip(tmp, out, new String ( fasta.getId()));
		   
	   }
	   
	   try {
		   out.close();
	   } catch (IOException e) {
		   e.printStackTrace();
	   }
	   
	   new File(tmp).delete();
   }
   
   
	
	

}
