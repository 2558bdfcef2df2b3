/*
 * Reads an XMLTV guide, whether plain, gzip or zip, with a pull parser and dispatches start and
 * end tags by element name to the handlers from createHandlers. The handlers share currentState,
 * which the channel and programme handlers set. icon and display-name act only inside a channel,
 * and title, category and desc act only inside a programme. A channel is flushed on its end tag,
 * and a programme on its end tag after prepare(). For language-tagged elements, shouldSkipChannel
 * decides whether a new value replaces the stored one, with the value's language kept in the
 * program's extras. The forced flag stops the event loop early.
 */
package app.epg;

import android.util.Xml;

import app.epg2.ConnectionInfo;
import app.epg2.Program;
import app.epg2.ProviderSettings;

import app.util.ArchiveUtils;
import app.util.StringUtils;
import app.util.TimeTracker;

import net.lingala.zip4j.ZipFile;

import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlEpgParser extends EpgParser {

    //20160115200000 +0400
    //20170323234600 +0000
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyyMMddHHmmss Z");
    /**
     * Used for dates of 14 characters or fewer, read in the default time zone of the
     * SimpleDateFormat.
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public XmlEpgParser(ProviderSettings sParams, boolean prevFlag, String action) {
        super(sParams, prevFlag, action);
    }

    /**
     * A new map is built on each parse, and the anonymous handlers write into this parser's
     * current channel, current program and currentState.
     */
    private HashMap<String, ElementHandler> createHandlers() {
        HashMap<String, ElementHandler> handlers = new HashMap<>();

        // <channel id="ch221daf262e5">
        handlers.put("channel", new ElementHandler() {
            @Override
            public void onStart(XmlPullParser xpp) {
                // Reset to unknow on the end tag, so icon or display-name elements outside a
                // channel are ignored.
                currentState = ElementState.channel;
                String id = xpp.getAttributeValue(null, "id");
                // The id attribute becomes the channel name, and a programme's channel attribute
                // refers to this value.
                getCurrentChannel().name = id;
            }

            @Override
            public void onEnd(XmlPullParser xpp) {
                currentState = ElementState.unknow;
                flushChannel();
            }
        });

        handlers.put("icon", new ElementHandler() {
            @Override
            public void onStart(XmlPullParser xpp) {
                //icon из <channel>
                if (currentState == ElementState.channel) {
                    // The icon's src is stored in the channel's password field.
                    getCurrentChannel().password = xpp.getAttributeValue(null, "src");
                }
            }

            @Override
            public void onEnd(XmlPullParser xpp) {
            }
        });

        // <display-name>Новый канал</display-name>
        handlers.put("display-name", new ElementHandler() {
            @Override
            public void onStart(XmlPullParser xpp) {//display-name из <channel>
                if (currentState == ElementState.channel) {
                    ConnectionInfo channel = getCurrentChannel();
                    try {
                        String lang = xpp.getAttributeValue(null, "lang");
                        // nextText consumes the text and leaves the parser on the end tag. The
                        // main loop then steps past that tag, so this element's onEnd is never
                        // called.
                        String displayName = xpp.nextText();

                        // When shouldSkipChannel returns true, this display name and its language
                        // replace url and user. Every display name is added as a lowercase tag
                        // either way.
                        if (shouldSkipChannel(channel.url, channel.user, lang, getTag())) {
                            channel.url = displayName;
                            channel.user = lang;
                        }
                        channel.tags.addTag(displayName.toLowerCase());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onEnd(XmlPullParser xpp) {
            }
        });

        // Each programme is flushed on its closing tag, after prepare has loaded the used channels.
        handlers.put("programme", new ElementHandler() {
            @Override
            public void onEnd(XmlPullParser xpp) {
                currentState = ElementState.unknow;
                // prepare() runs at every programme end, just before the program is flushed.
                prepare();
                flushProgram();
            }

            @Override
            public void onStart(XmlPullParser xpp) {
                currentState = ElementState.program;
                Program program = getCurrentProgram();
                //<programme start="20100513214500 +0400" stop="20100513235500 +0400" channel="Pyatnitsa">
                String eventId = xpp.getAttributeValue(null, "channel");
                program.eventId = eventId;
                // A missing start or stop attribute makes parseDate fail inside its try block,
                // which returns 0.
                program.startTime = parseDate(xpp.getAttributeValue(null, "start"));
                program.endTime = parseDate(xpp.getAttributeValue(null, "stop"));
            }
        });

        handlers.put("title", new ElementHandler() {
            @Override
            public void onStart(XmlPullParser xpp) {
                if (currentState == ElementState.program) {
                    Program program = getCurrentProgram();
                    String lang = xpp.getAttributeValue(null, "lang");
                    // Same pattern for title, category and desc: the text is taken only when
                    // shouldSkipChannel returns true for the stored value, its stored language,
                    // the new language and getTag(). The new language is then recorded in the
                    // extras.
                    if (shouldSkipChannel(program.title, program.getExtra("title"), lang, getTag())) {
                        String text;
                        try {
                            text = xpp.nextText();
                            program.title = text;
                            program.putExtra("title", lang);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onEnd(XmlPullParser xpp) {
            }
        });

        handlers.put("category", new ElementHandler() {
            @Override
            public void onStart(XmlPullParser xpp) {
                if (currentState == ElementState.program) {
                    Program program = getCurrentProgram();
                    String lang = xpp.getAttributeValue(null, "lang");
                    if (shouldSkipChannel(program.details.tags, program.getExtra("category"), lang, getTag())) {
                        String text;
                        try {
                            text = xpp.nextText();
                            // Categories are added as tags rather than replacing a single value.
                            program.details.addTag(text);
                            program.putExtra("category", lang);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onEnd(XmlPullParser xpp) {
            }
        });

        handlers.put("desc", new ElementHandler() {
            @Override
            public void onStart(XmlPullParser xpp) {
                if (currentState == ElementState.program) {
                    Program program = getCurrentProgram();
                    String lang = xpp.getAttributeValue(null, "lang");
                    if (shouldSkipChannel(program.channelName, program.getExtra("desc"), lang, getTag())) {
                        String text;
                        try {
                            text = xpp.nextText();
                            // The description text is stored in the program's channelName field.
                            program.channelName = text;
                            program.putExtra("desc", lang);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onEnd(XmlPullParser xpp) {
            }
        });

        return handlers;
    }

    @Override
    public boolean parseFile(File fileName) {
        TimeTracker tt = new TimeTracker("~~EPGPARSER_XML");
        tt.elapsedMillis("prepare data");
        HashMap<String, ElementHandler> handlers = createHandlers();

        boolean result = true;
        tt.elapsedMillis("start parsing");
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            InputStream fs = new FileInputStream(fileName);
            // Holds the raw file stream so it is closed even after fs has been wrapped or
            // replaced.
            InputStream rawFs = fs;
            try {
            try {
                if (ArchiveUtils.isGzipFile(fileName)) {
                    // Buffer size in bytes for the gzip stream.
                    int size = 1000;
                    fs = new GZIPInputStream(fs, size);
                } else if (ArchiveUtils.isZipFile(fileName)) {
                    ZipFile zf = new ZipFile(fileName);
                    InputStream entryStream = fs;
                    // When several entries have an .xml extension, the last one listed is parsed.
                    // If there is none, fs stays the file stream.
                    for (FileHeader ze : zf.getFileHeaders()) {
                        String ext = StringUtils.getFileExtension(ze.getFileName()).toLowerCase();
                        if ("xml".equals(ext)) {
                            // поток xml-файла из архива
                            entryStream = zf.getInputStream(ze);
                        }
                    }
                    fs = entryStream;
                }
            } catch (Exception ex) {
                // A decompression failure is only logged, and parsing continues with whatever fs
                // holds at that point.
                ex.printStackTrace();
                tt.elapsedMillis("Decompress error");
            }
            // A null encoding lets the parser take the encoding from the XML declaration or detect
            // it.
            xpp.setInput(fs, null);
            // Relaxed mode makes the Android parser tolerate markup that strict XML would reject.
            xpp.setFeature(Xml.FEATURE_RELAXED, true);
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Checked once per parser event, so a stop request takes effect mid-document.
                if (isForced()) {
                    break;
                }
                ElementHandler handler;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        handler = handlers.get(xpp.getName());
                        if (handler != null) handler.onStart(xpp);

                        break;
                    case XmlPullParser.END_TAG:
                        handler = handlers.get(xpp.getName());
                        if (handler != null) handler.onEnd(xpp);

                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
            } finally {
                closeQuietly(fs);
                closeQuietly(rawFs);
            }
        } catch (Exception ex) {
            result = false;
            tt.elapsedMillis("error parsing");
            ex.printStackTrace();
        }
        handlers.clear();
        tt.elapsedMillis("end parsing");
        return result;
    }

    /**
     * Chooses the format by length. "20170323234600 +0000" (20 characters) uses the zone-aware
     * format, while "20170323234600" (14 characters) uses the short one. Null or unparseable input
     * returns 0.
     */
    public Long parseDate(String value) {
        try {
            if (value.length() > 14) {
                return fullDateFormat.parse(value).getTime();
            } else {
                return shortDateFormat.parse(value).getTime();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0L;
        }
    }

    /**
     * Errors on close are swallowed so both streams get a close attempt in the finally block.
     */
    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts null and is changed only by the channel and programme handlers.
     */
    private ElementState currentState;

    enum ElementState {
        unknow,
        channel,
        program
    }

    /**
     * onEnd runs only for end tags the main loop reaches itself, not for those consumed by
     * nextText.
     */
    interface ElementHandler {
        void onStart(XmlPullParser xmlPullParser);

        void onEnd(XmlPullParser xmlPullParser);
    }
}
