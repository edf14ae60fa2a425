/*
 * Converts a multi-record FASTA text file into a zip archive and reads such archives back. Each
 * record becomes its own zip entry holding a gzipped, serialized FastaByteUC. Conversion parses
 * the input line by line, writes each record to a scratch file with writeFastaByteUCToDisk, then
 * copies that file into the zip with addZip, so the scratch file is rewritten for every record.
 * Reading goes through a GZIP stream and an object input stream limited by package name, either
 * from a plain file or from a named zip entry. Most failures are printed or swallowed and reported
 * as null or partial results rather than thrown.
 */
package sequences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FastaByteUtil {
	
	
	public static void readWriteFastaByteUCMFasta(String filename, String outName, String outNameZip){
		// Upper and lower case of each accepted letter map to the same byte; any character not in
		// this table is stored as the byte for 'N' by the loop below.
		Map<Character, Byte> toUTF8 = new Hashtable<Character, Byte>();
		toUTF8.put('N', (byte) 78);
		toUTF8.put('n', (byte) 78);
		toUTF8.put('A', (byte) 65);
		toUTF8.put('a', (byte) 65);
		toUTF8.put('C', (byte) 67);
		toUTF8.put('c', (byte) 67);
		toUTF8.put('G', (byte) 71);
		toUTF8.put('g', (byte) 71);
		toUTF8.put('T', (byte) 84);
		toUTF8.put('t', (byte) 84);
		toUTF8.put('U', (byte) 85);
		toUTF8.put('u', (byte) 85);
		try (ZipOutputStream out = new ZipOutputStream(
					new FileOutputStream(outNameZip));
				BufferedReader read = new BufferedReader(new FileReader(filename))) {
			String line = null;
			// test becomes true at the first header, so a record is written only when a following
			// header or the end of input closes it; lines before the first header still fill seq,
			// which is then reset when that header is seen.
			boolean test = false;
			String header = null;
			List<Byte> seq = new ArrayList<Byte>();
			while ((line = read.readLine()) != null) {
				if (line.startsWith(">")) {
					if (test) {
						// The id is the first whitespace-separated token with every '>' removed,
						// and the remaining tokens are joined by underscores; e.g. '>chr1 Homo
						// sapiens' gives id 'chr1' and description 'Homo_sapiens'.
						String[] f = header.split("\\s+");
						String id = f[0].replaceAll(">", "");
						f[0] = "";
						StringBuilder desc = new StringBuilder();
						if (f.length >= 2)
							desc.append(f[1]);
						for (int i = 2; i < f.length; i++)
							desc.append("_" + f[i]);
						FastaByteUC fasta = new FastaByteUC(id, desc.toString(),
								getByteArray(seq));
						// The same scratch file outName is overwritten for each record and then
						// copied into the zip under the record id; a repeated id makes
						// putNextEntry throw a ZipException inside addZip, which is printed and
						// leaves that record out of the archive.
						writeFastaByteUCToDisk(fasta, outName);
						addZip(outName, out, new String(fasta.id) );
					} else {
						test = true;
					}
					seq = new ArrayList<Byte>();
					header = line;
				} else {
					// Digits and whitespace are removed before mapping, so numbered or spaced
					// sequence lines contribute only their letters; after upper-casing, only the
					// upper-case keys are ever looked up.
					line = line.replaceAll("\n\t\r", "").replaceAll("[0-9]", "").replaceAll("\\s+", "");
					line = line.toUpperCase();

					for (int i = 0; i < line.length(); i++) {
						if (toUTF8.containsKey(line.charAt(i)))
							seq.add(toUTF8.get(line.charAt(i)));
						else
							seq.add(toUTF8.get('N'));
					}
				}
			}
			// The last record has no following header, so it is written here after the loop; this
			// needs at least one header line in the input, because header is still null otherwise.
			String[] f = header.split("\\s+");
			String id = f[0].replaceAll(">", "");
			f[0] = "";
			StringBuilder desc = new StringBuilder();
			if (f.length >= 2)
				desc.append(f[1]);
			for (int i = 2; i < f.length; i++)
				desc.append("_" + f[i]);
			FastaByteUC fasta = new FastaByteUC(id, desc.toString(),
					getByteArray(seq));
			writeFastaByteUCToDisk(fasta, outName);
			addZip(outName, out, new String(fasta.id) );
			// The temporary file is deleted only on success; after an IOException it stays.
			new File(outName).delete();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file does not exist or when reading or class resolution fails; the
	 * file must hold gzip-compressed serialized data as written by writeFastaByteUCToDisk.
	 */
	public static FastaByteUC readFastaByteUCObject(String file) {
		File f = new File(file);
		if (!f.exists())
			return null;
		try (InputStream fis = new FileInputStream(file)) {
			InputStream zipin = new GZIPInputStream(fis);
			ObjectInputStream o = newSequenceObjectInputStream(zipin);

			try {
				return (FastaByteUC) o.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reads a gzipped, serialized FASTA object from an input stream.
	 * 
	 * @param fis
	 *            gzipped input stream
	 * @return the FASTA sequence as a seq object
	 */
	public static FastaByteUC readFastaByteUCObject(InputStream fis) {
		// fis is not closed here; the caller owns the stream, as getFastaByteUCZip shows by
		// closing its entry stream itself.
		try {
			InputStream zipin = new GZIPInputStream(fis);
			ObjectInputStream o = newSequenceObjectInputStream(zipin);
			try {
				return (FastaByteUC) o.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * Object input stream that only resolves classes of this package, of
	 * java.lang, of java.util and arrays of these or of primitives.
	 */
	private static ObjectInputStream newSequenceObjectInputStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Array names are unwrapped before the check: '[Lsequences.FastaByteUC;' has start
				// 2 with an 'L' there, so type becomes 'sequences.FastaByteUC', while '[B' has
				// start 1 and no 'L', so primitive arrays pass straight through.
				String name = desc.getName();
				int start = name.lastIndexOf('[') + 1;
				if (start > 0 && name.charAt(start) != 'L')
					return super.resolveClass(desc);
				String type = start > 0 ? name.substring(start + 1, name.length() - 1) : name;
				int dot = type.lastIndexOf('.');
				String pkg = dot < 0 ? "" : type.substring(0, dot);
				// Only these exact package names are accepted, so subpackages such as
				// java.util.concurrent and classes in the default package are rejected.
				if (!pkg.equals("sequences") && !pkg.equals("java.lang") && !pkg.equals("java.util"))
					throw new InvalidClassException(name, "class not allowed in sequence file");
				return super.resolveClass(desc);
			}
		};
	}
	
	/**
	 * saving of this FASTA sequence as a gzipped serialized object
	 * 
	 * @param fasta
	 *            the fasta object
	 * @param outFile
	 *            output name
	 */
	public static void writeFastaByteUCToDisk(FastaByteUC fasta, String outFile) {
		OutputStream fos = null;
		try {
			fos = new FileOutputStream(outFile);
			OutputStream zipout = new GZIPOutputStream(fos);
			// Closing o closes the whole chain, which writes the gzip trailer; closing fos again
			// in finally has no further effect, and its empty catch also absorbs the case where
			// fos was never opened.
			ObjectOutputStream o = new ObjectOutputStream(zipout);
			o.writeObject(fasta);
			o.close();

		} catch (IOException e) {
			System.err.println(e);
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}

	}
	
	
	/**
	 * gets byte array and converts a list of byte to a byte array
	 * @param list
	 * @return byte[] 
	 */
	private static  byte[] getByteArray(List<Byte> list) {
		byte[] back = new byte[list.size()];
		int i = 0;
		for (byte b : list) {
			back[i] = b;
			i++;
		}
		return back;
	}
	
	public static void addZip(String file, ZipOutputStream out, String name) {
		// Copies the file into one new entry in 1024-byte chunks and closes only that entry, so
		// out stays open for further entries; an IOException is printed and not passed on.
		byte[] buf = new byte[1024];
				try (FileInputStream in = new FileInputStream(file)) {
					int len;
					out.putNextEntry(new ZipEntry(name));
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					out.closeEntry();
				} catch (IOException e) {
					e.printStackTrace();
				}
	}
	
	
	public static FastaByteUC getFastaByteUCZip(String zipInFile, String sequenceName){
		try {
			ZipFile zipFile = new ZipFile(zipInFile);
			// Returns null with a message if the entry is missing or the archive cannot be opened;
			// a found entry that fails to deserialize also yields null through
			// readFastaByteUCObject.
			ZipEntry entry = zipFile.getEntry(sequenceName);
			if (entry != null) {
				InputStream input = zipFile.getInputStream(entry);
				FastaByteUC fasta = FastaByteUtil.readFastaByteUCObject(input);
				input.close();
				zipFile.close();
				return fasta;
			}
			else{
				System.out.println(sequenceName+" not found in "+zipInFile);
				zipFile.close();
				return null;
			}
		} catch (IOException e) {
			System.out.println("not found: "+zipInFile);
			return null;
		}
	}

	public static Set<String> getChromosomes(String zipInFile){
		// Entry names are the record ids written by readWriteFastaByteUCMFasta; on an IOException
		// the set collected so far is returned, which is empty if the archive could not be opened.
		Set<String> back = new HashSet<String>();
		try {
			ZipFile zipFile = new ZipFile(zipInFile);
			Enumeration<? extends ZipEntry > e = zipFile.entries();
			while( e.hasMoreElements() ){
				ZipEntry entry = e.nextElement();
				back.add( entry.getName());
			}
			zipFile.close();
			return back;
		} catch (IOException e) {
			return back;
		}
	}
	
	public static Map<String, Integer> getChromLengths(String zipInFile){
		Map<String, Integer> back = new Hashtable<String, Integer>();
		try {
			ZipFile zipFile = new ZipFile(zipInFile);
			Enumeration<? extends ZipEntry > e = zipFile.entries();
			while( e.hasMoreElements() ){
				ZipEntry entry = e.nextElement();
				InputStream input = zipFile.getInputStream(entry);
				// Every entry is fully deserialized to get its length, so the cost grows with the
				// total sequence size; an IOException returns the entries read up to that point.
				FastaByteUC fasta = FastaByteUtil.readFastaByteUCObject(input);
				// An unreadable entry gives null and is left out.
				if (fasta != null)
					back.put(entry.getName(), fasta.getContigsLength());
			}
			zipFile.close();
			return back;
		} catch (IOException e) {
			return back;
		}
	}
}
