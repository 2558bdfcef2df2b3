/*
 * Detects whether a file is GZIP, ZIP or neither by its leading bytes, and unpacks it accordingly.
 * The GZIP and ZIP checks each open the file themselves and read only its first bytes, so they can
 * be called in any order. When extracting one ZIP entry, the entry's extension is taken through
 * StringUtils.getFileExtension. Every method reports failure as null or false and prints the stack
 * trace, so callers must check the result.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import java.io.BufferedInputStream;

import net.lingala.zip4j.ZipFile;

public class ArchiveUtils {

    /**
     * isZipFile reads exactly this many leading bytes and compares them one by one, so changing
     * its length changes how much of the file is read.
     */
    public static byte[] zipSignature = new byte[]{(byte) 0x50, (byte) 0x4b, (byte) 0x03, (byte) 0x04};

    /**
     * Streams the decompressed bytes into output in 1024-byte chunks, with 64 KiB buffering on the
     * read side. Returns output on success and null on any IOException, in which case output may
     * hold partial data.
     */
    public static File gunzipFile(File gzipFile, File output) {
        int size;
        byte[] buffer = new byte[1024];
        try {
            GZIPInputStream gzis = new GZIPInputStream(new BufferedInputStream(new FileInputStream(gzipFile), 65536), 65536);
            FileOutputStream out = new FileOutputStream(output);
            // read() returns -1 at end of stream, which ends the loop.
            while ((size = gzis.read(buffer)) > 0) {
                out.write(buffer, 0, size);
            }
            gzis.close();
            out.close();
            return output;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the first two bytes form GZIPInputStream.GZIP_MAGIC. That constant holds the
     * two header bytes as a little-endian value, so the first byte is the low half and the second
     * is shifted left by 8.
     */
    public static boolean isGzipFile(File file) {
        int magic = 0;
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(file, "r");
            // On a file shorter than two bytes, read() returns -1. The masks turn that into 0xff
            // and 0xff00, giving 0xffff, which never equals the magic. If the file cannot be
            // opened, magic stays 0 and the result is false.
            magic = (raf.read() & 0xff) | ((raf.read() << 8) & 0xff00);
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (magic == GZIPInputStream.GZIP_MAGIC);
    }

    /**
     * Any failure, including an EOFException from readFully on a file shorter than the signature,
     * is caught and gives false rather than an exception.
     */
    public static boolean isZipFile(File file) {
        boolean arrayEqual;
        byte[] header = new byte[zipSignature.length];

        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            raf.readFully(header);
            arrayEqual = true;
            for (int i = 0; i < zipSignature.length; i++) {
                if (header[i] != zipSignature[i]) {
                    arrayEqual = false;
                    break;
                }
            }
            raf.close();
        } catch (Throwable th) {
            arrayEqual = false;
        }

        return arrayEqual;
    }

    /**
     * allowExtensions is matched with contains, so "m3u" also accepts an entry whose extension is
     * "m" or "3u".
     */
    public static File extractMatchingZipEntry(String allowExtensions, File sourceFile, File targetFile) {
        // Scans the entries in archive order and writes out only the first one that matches, so
        // later matching entries are ignored. Returns null when nothing matches or on an
        // IOException.
        ZipInputStream zis;
        String fileName;
        byte[] buffer = new byte[1024];
        try {
            zis = new ZipInputStream(new FileInputStream(sourceFile));
            ZipEntry ze = zis.getNextEntry();
            while (ze != null) {
                fileName = ze.getName();
                // getFileExtension already lowercases and drops anything after '?'. An entry name
                // without a dot gives "", and the isEmpty check skips it. For example "List.M3U"
                // gives "m3u".
                String e = StringUtils.getFileExtension(fileName).toLowerCase();
                if (!e.isEmpty() && allowExtensions.contains(e)) {
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    int len;
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    return targetFile;
                }
                ze = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * zip4j is given CP866 so entry names stored in that code page decode correctly. targetFile is
     * used as the destination directory for all entries. Returns targetFile on success and null on
     * any exception.
     */
    public static File extractZipCp866(File sourceFile, File targetFile) {
        try {
            ZipFile zipArchive = new ZipFile(sourceFile);
            zipArchive.setCharset(Charset.forName("CP866"));
            zipArchive.extractAll(targetFile.getAbsolutePath());
            return targetFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * GZIP is tested first. allowExtensions only matters for ZIP input. A file that is neither is
     * returned as-is, so the result may be the source file itself; null means extraction failed.
     */
    public static File extractArchive(File sourceFile, File targetFile, String allowExtensions) {
        if (isGzipFile(sourceFile)) {
            return ArchiveUtils.gunzipFile(sourceFile, targetFile);
        } else if (isZipFile(sourceFile)) {
            return ArchiveUtils.extractMatchingZipEntry(allowExtensions, sourceFile, targetFile);
        } else {
            return sourceFile;
        }
    }

    /**
     * Returns false on any IOException, in which case targetFile may be left incomplete.
     */
    public static boolean gzipFile(File sourceFile, File targetFile) {
        byte[] buffer = new byte[1024];
        try {
            FileOutputStream fos = new FileOutputStream(targetFile);
            GZIPOutputStream gzos = new GZIPOutputStream(fos);
            FileInputStream fis = new FileInputStream(sourceFile);
            int len;
            while ((len = fis.read(buffer)) > 0) {
                gzos.write(buffer, 0, len);
            }
            fis.close();
            // Complete the GZIP file
            gzos.finish();
            gzos.close();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
