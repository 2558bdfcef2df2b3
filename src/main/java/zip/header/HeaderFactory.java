/*
 * Builds zip4j header objects for a new zip entry from ZipParameters. createCentralDirectoryHeader
 * fills a FileHeader with compression, encryption, AES data, name and encoded length, disk start,
 * DOS time, size, CRC and flag bytes. createLocalFileHeader then copies the fields a local header
 * carries from that FileHeader, so the two agree. The private helpers compute the flag bytes,
 * reject empty names and measure names in bytes. No state is kept between calls.
 */
package zip.header;

import java.nio.charset.Charset;

import net.lingala.zip4j.exception.ZipException;

import net.lingala.zip4j.headers.HeaderSignature;

import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;

import net.lingala.zip4j.model.AESExtraDataRecord;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.LocalFileHeader;

import net.lingala.zip4j.util.BitUtils;
import net.lingala.zip4j.util.InternalZipConstants;
import net.lingala.zip4j.util.FileUtils;
import net.lingala.zip4j.util.Zip4jUtil;

public class HeaderFactory {

    /**
     * Copies the AES version only when it is set; otherwise the record's default stays. It then
     * checks the key strength, and a null or any other value throws ZipException. The real
     * compression method is stored here because the header itself is marked AES_INTERNAL_ONLY.
     */
    private AESExtraDataRecord createAesExtraData(ZipParameters parameters) throws ZipException {
        AESExtraDataRecord aesExtraData = new AESExtraDataRecord();
        if (parameters.getAesVersion() != null) {
            aesExtraData.setAesVersion(parameters.getAesVersion());
        }

        if (parameters.getAesKeyStrength() == AesKeyStrength.KEY_STRENGTH_128) {
            aesExtraData.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_128);
        } else if (parameters.getAesKeyStrength() == AesKeyStrength.KEY_STRENGTH_192) {
            aesExtraData.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_192);
        } else if (parameters.getAesKeyStrength() == AesKeyStrength.KEY_STRENGTH_256) {
            aesExtraData.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        } else {
            throw new ZipException("invalid AES key strength");
        }
        aesExtraData.setCompressionMethod(parameters.getCompressionMethod());

        return aesExtraData;
    }
    /**
     * Builds the low flag byte: bit 0 for encryption, bits 1 and 2 for the deflate level, bit 3
     * for a data descriptor. For example, an encrypted entry using DEFLATE at MAXIMUM with an
     * extended header sets bits 0, 1 and 3: 1 + 2 + 8 = 11.
     */
    private byte getGeneralPurposeFlag(boolean isFileEncrypted, ZipParameters parameters) {
        byte generalPurposeFlag = 0;

        if (isFileEncrypted) {
            // Set bit 0 to 1
            generalPurposeFlag = BitUtils.setBit(generalPurposeFlag, 0);
        }

        // Level bits apply only to DEFLATE; any other method leaves bits 1 and 2 at 0. A level
        // matched by none of the branches below also leaves them at 0, the same as NORMAL.
        if (CompressionMethod.DEFLATE.equals(parameters.getCompressionMethod())) {
            if (CompressionLevel.NORMAL.equals(parameters.getCompressionLevel())) {
                // Set bit 1 to 0 and bit 2 to 0 for normal compression
                generalPurposeFlag = BitUtils.unsetBit(generalPurposeFlag, 1);
                generalPurposeFlag = BitUtils.unsetBit(generalPurposeFlag, 2);
            } else if (CompressionLevel.MAXIMUM.equals(parameters.getCompressionLevel())) {
                // Set bit 1 to 1 for maximum compression
                generalPurposeFlag = BitUtils.setBit(generalPurposeFlag, 1);
                generalPurposeFlag = BitUtils.unsetBit(generalPurposeFlag, 2);
            } else if (CompressionLevel.FAST.equals(parameters.getCompressionLevel())) {
                // Set bit 2 to 1 for fast compression
                generalPurposeFlag = BitUtils.unsetBit(generalPurposeFlag, 1);
                generalPurposeFlag = BitUtils.setBit(generalPurposeFlag, 2);
            } else if (CompressionLevel.FASTEST.equals(parameters.getCompressionLevel())
                    || CompressionLevel.ULTRA.equals(parameters.getCompressionLevel())) {
                //set both bits to 1 for super fast compression
                generalPurposeFlag = BitUtils.setBit(generalPurposeFlag, 1);
                generalPurposeFlag = BitUtils.setBit(generalPurposeFlag, 2);
            }
        }

        if (parameters.isWriteExtendedLocalFileHeader()) {
            // Set bit 3 to 1
            generalPurposeFlag = BitUtils.setBit(generalPurposeFlag, 3);
        }

        return generalPurposeFlag;
    }
    /**
     * Rejects a null or empty name with ZipException and returns the name unchanged otherwise.
     */
    private String validateFileName(String fileName) throws ZipException {
        if (!Zip4jUtil.isStringNotNullAndNotEmpty(fileName)) {
            throw new ZipException("fileNameInZip is null or empty");
        } else {
            return fileName;
        }
    }
    /**
     * Counts bytes in the given charset, not characters. For example, "é" counts 2 in UTF-8.
     */
    private int getEncodedLength(String fileName, Charset charset) {
        byte[] b = fileName.getBytes(charset);
        return b.length;
    }

    /**
     * Two flag bytes with the low byte first. Bit 3 of the second byte is bit 11 overall, set only
     * when charset equals InternalZipConstants.CHARSET_UTF_8.
     */
    private byte[] createFlagBytes(boolean exists, ZipParameters parameters, Charset charset) {

        // exists carries the header's encrypted state, so bit 0 follows isEncrypted.
        byte generalPurposeFlag1 = getGeneralPurposeFlag(exists, parameters);
        byte generalPurposeFlag2 = 0;
        if (charset.equals(InternalZipConstants.CHARSET_UTF_8)) {
            generalPurposeFlag2 = BitUtils.setBit(generalPurposeFlag2, 3);
        }
        return new byte[]{generalPurposeFlag1, generalPurposeFlag2};
    }
    public FileHeader createCentralDirectoryHeader(ZipParameters parameters,
                                                  boolean isSplitZip, int splitLength,
                                                  Charset charset) throws ZipException {
        FileHeader centralDirectoryHeader = new FileHeader();
        centralDirectoryHeader.setSignature(
                HeaderSignature.CENTRAL_DIRECTORY);
        // Both version fields are fixed at 20 for every entry, AES included.
        centralDirectoryHeader.setVersionMadeBy(20);
        centralDirectoryHeader.setVersionNeededToExtract(20);
        // The AES path needs encryptFiles to be true and the method to be AES. It also runs the
        // key-strength check, which can throw before any other validation. The extra field length
        // grows by 1 + 10 = 11 on top of the new FileHeader's starting value.
        if (parameters.isEncryptFiles() && parameters.getEncryptionMethod() == EncryptionMethod.AES) {
            centralDirectoryHeader.setCompressionMethod(CompressionMethod.AES_INTERNAL_ONLY);
            centralDirectoryHeader.setAesExtraDataRecord(createAesExtraData(parameters));
            centralDirectoryHeader.setExtraFieldLength(centralDirectoryHeader.getExtraFieldLength() + 1 + 10);
        } else {
            centralDirectoryHeader.setCompressionMethod(parameters.getCompressionMethod());
        }

        if (parameters.isEncryptFiles()) {
            // encryptFiles with a null or NONE method throws. By then the compression method is
            // already set, but the partly built header is discarded.
            if (parameters.getEncryptionMethod() == null || parameters.getEncryptionMethod() == EncryptionMethod.NONE) {
                throw new ZipException("Encryption method has to be set when encryptFiles flag is set in zip parameters");
            }
            centralDirectoryHeader.setEncrypted(true);
            centralDirectoryHeader.setEncryptionMethod(parameters.getEncryptionMethod());
        }

        String fileName = validateFileName(parameters.getFileNameInZip());
        centralDirectoryHeader.setFileName(fileName);
        // The length is taken in the same charset the name is encoded with, so multibyte names are
        // measured correctly.
        centralDirectoryHeader.setFileNameLength(getEncodedLength(fileName, charset));

        int currentSplitLength = 0;
        // For a non-split zip, splitLength is ignored and 0 is stored.
        if (isSplitZip) {
            currentSplitLength = splitLength;
        }
        centralDirectoryHeader.setDiskNumberStart(currentSplitLength);

        // A time of 0 or less counts as unset and is replaced by the current time. Both paths
        // convert through epochToExtendedDosTime.
        if (parameters.getLastModifiedFileTime() > 0) {
            centralDirectoryHeader.setLastModifiedTime(Zip4jUtil.epochToExtendedDosTime(parameters.getLastModifiedFileTime()));
        } else {
            centralDirectoryHeader.setLastModifiedTime(Zip4jUtil.epochToExtendedDosTime(System.currentTimeMillis()));
        }
        // Four zero bytes: no external attributes are recorded.
        centralDirectoryHeader.setExternalFileAttributes(new byte[4]);

        // Whether the entry is a directory is decided from the name alone.
        centralDirectoryHeader.setDirectory(FileUtils.isZipEntryDirectory(fileName));

        // With a data descriptor and an unknown size (-1), 0 is stored. In every other case the
        // given size is stored as is, including -1 when no extended header is written.
        if (parameters.isWriteExtendedLocalFileHeader() && parameters.getEntrySize() == -1) {
            centralDirectoryHeader.setUncompressedSize(0L);
        } else {
            centralDirectoryHeader.setUncompressedSize(parameters.getEntrySize());
        }
        // A CRC is set only for ZIP_STANDARD encryption; other entries keep the FileHeader's
        // default.
        if (parameters.isEncryptFiles() && parameters.getEncryptionMethod() == EncryptionMethod.ZIP_STANDARD) {
            centralDirectoryHeader.setCrc(parameters.getEntryCRC());
        }
        // Reads isEncrypted back from the header just built, so both AES and standard encryption
        // set bit 0.
        centralDirectoryHeader.setGeneralPurposeFlag(createFlagBytes(centralDirectoryHeader.isEncrypted(), parameters, charset));
        centralDirectoryHeader.setDataDescriptorExists(parameters.isWriteExtendedLocalFileHeader());

        centralDirectoryHeader.setFileComment(parameters.getFileComment());
        return centralDirectoryHeader;
    }
    /**
     * Copies only the fields a local header carries. Version made by, disk start, external
     * attributes and comment are central-directory-only and are left out.
     */
    public LocalFileHeader createLocalFileHeader(FileHeader header) {
        LocalFileHeader localFileHeader = new LocalFileHeader();
        localFileHeader.setSignature(HeaderSignature.LOCAL_FILE_HEADER);
        localFileHeader.setVersionNeededToExtract(header.getVersionNeededToExtract());
        localFileHeader.setCompressionMethod(header.getCompressionMethod());
        localFileHeader.setLastModifiedTime(header.getLastModifiedTime());
        localFileHeader.setUncompressedSize(header.getUncompressedSize());
        localFileHeader.setFileNameLength(header.getFileNameLength());
        localFileHeader.setFileName(header.getFileName());
        localFileHeader.setEncrypted(header.isEncrypted());
        localFileHeader.setEncryptionMethod(header.getEncryptionMethod());
        localFileHeader.setAesExtraDataRecord(header.getAesExtraDataRecord());
        localFileHeader.setCrc(header.getCrc());
        localFileHeader.setCompressedSize(header.getCompressedSize());
        // The array is cloned so the local and central headers do not share one flag array.
        localFileHeader.setGeneralPurposeFlag(header.getGeneralPurposeFlag().clone());
        localFileHeader.setDataDescriptorExists(header.isDataDescriptorExists());
        // When the header came from createCentralDirectoryHeader, this carries over the length
        // already raised by 11 for AES.
        localFileHeader.setExtraFieldLength(header.getExtraFieldLength());
        return localFileHeader;
    }

}
