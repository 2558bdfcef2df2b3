/*
 * Imports a zipped JTV guide: the archive is unpacked into a folder in which each .ndx/.pdt file
 * pair carries one channel. A first pass flushes one channel per .ndx file, named from the decoded
 * file name. prepare() then runs before any program is flushed. A second pass loads each .pdt into
 * texts keyed by byte offset, then walks the matching .ndx records, each giving a start time and a
 * text offset. The extracted folder is deleted at the end whatever the outcome, and the forced
 * flag stops either pass early.
 */
package app.epg;

import app.epg2.ConnectionInfo;
import app.epg2.Program;
import app.epg2.ProviderSettings;

import app.util.ArchiveUtils;
import app.util.StringUtils;
import app.util.TimeTracker;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

public class JtvParser extends EpgParser {
    /**
     * Both charsets are used only by decodeName to reinterpret file-name bytes.
     */
    Charset utf8Charset = Charset.forName("utf8");
    Charset cp866Charset = Charset.forName("cp866");

    public JtvParser(ProviderSettings sParams, boolean force, String pTag) {
        super(sParams, force, pTag);
    }

    /**
     * Converts a Windows FILETIME (100-ns ticks since 1601-01-01) to Unix milliseconds: dividing
     * by 10000 gives milliseconds, then the 1601-to-1970 gap is subtracted. Example:
     * 116444736000000000 → 11644473600000 → 0.
     */
    private long fileTimeToMillis(long fileTime) {
        //переводим 100-наносекундные интервалы в миллисекунды
        long microSeconds = fileTime / 10000;
        //сдвигаем отсчёт с 1 января 1601 года на 1 января 1970 года
        final long FILE_EPOCH = 11644473600000L;
        return microSeconds - FILE_EPOCH;
    }

    private String decodeName(String fileName) {
        // байты имени в cp866 читаются как UTF-8, '_' заменяется пробелом
        return utf8Charset.decode(cp866Charset.encode(fileName)).toString().replace("_", " ");
    }

    /**
     * Reads two bytes little-endian, so bytes 0x34, 0x12 give 0x1234. The result is a signed
     * short, so values above 32767 come out negative, and callers mask with 0xFFFF where they need
     * the unsigned value. Any exception is printed and yields 0.
     */
    private short readShort(InputStream fs) throws IOException {
        try {
            // 16 bit
            byte[] buffer = new byte[8];
            fs.read(buffer, 0, 2);
            return (short) ((buffer[1] & 0xFF) << 8 | (buffer[0] & 0xFF));
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Eight bytes little-endian. Only the top byte is left unmasked, so its sign carries into the
     * result.
     */
    private long readLong(InputStream fs) {
        try {
            // 64 bit
            byte[] buffer = new byte[8];
            fs.read(buffer, 0, 8);
            return (long) buffer[7] << 56 |
                    (long) (buffer[6] & 0xFF) << 48 |
                    (long) (buffer[5] & 0xFF) << 40 |
                    (long) (buffer[4] & 0xFF) << 32 |
                    (long) (buffer[3] & 0xFF) << 24 |
                    (long) (buffer[2] & 0xFF) << 16 |
                    (long) (buffer[1] & 0xFF) << 8 |
                    (long) (buffer[0] & 0xFF);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean parseFile(File file) {
        TimeTracker tt = new TimeTracker("~~JTV");
        tt.elapsedMillis("prepare data");
        boolean result;
        tt.elapsedMillis("start parsing");
        // extractZipCp866 returns the folder it actually used, and that folder is the one deleted
        // at the end.
        File destinationFolder = getSourceFile(BaseApplication.getAppContext());
        try {
            // распаковываем файл
            destinationFolder = ArchiveUtils.extractZipCp866(file, destinationFolder);
            if (destinationFolder.isDirectory()) {
                File[] files = destinationFolder.listFiles();

                // First pass: url, name and a lowercase tag all take the decoded .ndx base name,
                // and flushChannel commits the channel.
                for (File allChannelsFile : files) {
                    String intl = allChannelsFile.getName();

                    if (isForced()) {
                        break;
                    }

                    if (intl.endsWith(".ndx")) {
                        intl = StringUtils.removeExtension(intl);
                        String url = decodeName(intl);

                        ConnectionInfo channel = getCurrentChannel();
                        channel.url = url;
                        channel.tags.addTag(url.toLowerCase());
                        channel.name = channel.url;

                        flushChannel();
                    }
                }

                // Runs after every channel has been flushed and before the second pass flushes any
                // program.
                this.prepare();

                for (File indexFile : files) {
                    if (isForced()) {
                        break;
                    }
                    String indexFileName = indexFile.getName();
                    if (!indexFileName.endsWith(".ndx")) {
                        continue;
                    }
                    try {
                        indexFileName = StringUtils.removeExtension(indexFileName);
                        // chId is the parent folder path, so the .pdt is looked up beside its .ndx
                        // with the same base name.
                        String chId = indexFile.getParent();
                        File textsFile = new File(chId, indexFileName.concat(".pdt"));
                        // Programs are tied to the channel by this name, decoded the same way as
                        // the channel name in the first pass.
                        String channelId = decodeName(indexFileName);
                        // A channel without its .pdt file gets no programs.
                        if (!textsFile.exists())
                            continue;
                        HashMap<Long, String> texts = new HashMap<>();
                        FileInputStream prt = new FileInputStream(textsFile);
                        long position, i, offset;
                        short textSize;
                        String header = "JTV 3.x TV Program Data";
                        // The header string is 23 bytes, so the offset starts at 26. Each text is
                        // keyed by the absolute file position of its length field, which is what
                        // .ndx records point to.
                        offset = header.getBytes().length + 3;

                        prt.skip(offset);

                        // Each entry is a 2-byte length followed by that many windows-1251 bytes.
                        // Example: an entry at 26 with length 10 puts the next entry at 38.
                        while (prt.available() > 0) {

                            textSize = readShort(prt);
                            byte[] programName = new byte[textSize];
                            prt.read(programName);
                            String subText = new String(programName, "windows-1251");
                            texts.put(offset, subText);

                            offset += textSize + 2;
                        }
                        prt.close();

                        FileInputStream ndx = new FileInputStream(indexFile);
                        // The count is followed by 12-byte records: 2 skipped bytes, an 8-byte
                        // FILETIME and a 2-byte text offset.
                        short count = readShort(ndx);


                        for (i = 0; i < count; i++) {

                            ndx.skip(2);

                            long utc = readLong(ndx);
                            long startTime = fileTimeToMillis(utc);

                            // The offset is read as an unsigned 16-bit value, so .pdt offsets up
                            // to 65535 find their text.
                            position = readShort(ndx) & 0xFFFF;

                            // Each record's start becomes the end of the program filled by the
                            // previous record, which is then flushed. On the first record this
                            // flushes before any program of this channel is filled.
                            getCurrentProgram().endTime = startTime;
                            flushProgram();

                            // Records with a non-positive time, or an offset with no text, leave
                            // the current program unfilled.
                            if (startTime > 0 && texts.containsKey(position)) {

                                Program p = getCurrentProgram();
                                p.eventId = channelId;
                                p.startTime = startTime;
                                p.title = texts.get(position);

                            }
                        }
                        ndx.close();
                        // Flushes the last program of the channel. Its end time is not set by a
                        // following record.
                        flushProgram();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        tt.elapsedMillis("error parsing item");
                    }
                }
            }
            // Stays true even when some individual file pairs failed inside the loop.
            result = true;
        } catch (Exception ex) {
            tt.elapsedMillis("error parsing");
            ex.printStackTrace();
            result = false;
        }

        FileUtils.deleteFile(destinationFolder);
        tt.elapsedMillis("end parsing");
        return result;
    }
}
