/*
 * Turns a downloaded XML wizard description into a Wizard that holds timeshift playlists, EPG
 * movies and channel links. parse downloads the source to a cache file, walks it with a pull
 * parser, and passes each start and end tag by name to a handler from createTagHandlers. Section
 * tags (info, playlist, epg, link) set the shared sectionType and reset the current item. Field
 * tags read their element text into the item for that section. A section's end tag adds its item
 * to the result if the item passes its check. All parse state lives in instance fields that the
 * handlers share.
 */
package com.calrinor.lazyiptvdeluxe.wizard;

import android.util.Xml;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import app.model.StreamSource;

import app.epg2.WizardLink;
import app.epg2.Movie;
import app.epg2.Wizard;
import app.epg2.Timeshift;

import app.util.TimeTracker;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WizardParser {

    /**
     * unknow marks the space between sections, where field tags match no case and are ignored.
     */
    enum SectionType {unknow, info, playlist, epg, link};

    /**
     * Set by section start and end tags, and read by every field handler to pick the object a
     * field goes to. It is null until the first section tag, so a field tag before that makes the
     * switch throw, and the handler's catch prints and swallows the exception.
     */
    private SectionType sectionType;
    private Wizard result;
    /**
     * Items of the currently open section. Each is set to null when its section starts and rebuilt
     * on first access by its getter.
     */
    private Timeshift playlist;
    private Movie epg;
    private WizardLink link;

    /**
     * Builds a new map from tag name to handler. The handlers are inner classes that write into
     * this parser's fields. Tags missing from the map are skipped, but the loop still visits their
     * children, so a known tag nested inside an unknown one is still handled.
     */
    private HashMap<String, TagHandler> createTagHandlers()
    {
        HashMap<String, TagHandler> tagHandlers = new HashMap<String, TagHandler>();

        tagHandlers.put("info", new TagHandler() {
            public void onStart(XmlPullParser xpp) {
                sectionType = SectionType.info;
            }

            public void onEnd(XmlPullParser xpp) {
                sectionType = SectionType.unknow;
            }
        });

        tagHandlers.put("playlist", new TagHandler() {
            public void onStart(XmlPullParser xpp) {
                sectionType = SectionType.playlist;
                resetPlaylist();
            }

            // The playlist joins the result only if isValid accepts it. A section with no field
            // tags still produces an empty Timeshift through getPlaylist, and that item is judged
            // the same way.
            public void onEnd(XmlPullParser xpp) {
                Timeshift p = getPlaylist();
                if (p.isValid()) getResult().addTimeshift(p);
                sectionType = SectionType.unknow;
            }
        });
        tagHandlers.put("epg", new TagHandler() {
            public void onStart(XmlPullParser xpp) {
                sectionType = SectionType.epg;
                resetEpg();
            }

            public void onEnd(XmlPullParser xpp) {
                Movie p = getEpg();
                if (p.isValid()) getResult().addMovie(p);
                sectionType = SectionType.unknow;
            }
        });
        tagHandlers.put("link", new TagHandler() {
            public void onStart(XmlPullParser xpp) {
                sectionType = SectionType.link;
                resetLink();
            }

            // Links are kept when isPlayable returns true, while playlists and epg entries use
            // isValid.
            public void onEnd(XmlPullParser xpp) {
                WizardLink p = getLink();
                if (p.isPlayable()) getResult().addChannel(p);
                sectionType = SectionType.unknow;
            }
        });
        tagHandlers.put("name", new TagHandler() {
            // nextText returns the element text and leaves the parser on its end tag, so the main
            // loop's next call steps past that end tag and this onEnd is not reached. An element
            // with child tags makes nextText throw, which is caught here. Example: inside a
            // playlist section, name text X is stored in the playlist's url field; inside a link
            // it becomes the link's name.
            public void onStart(XmlPullParser xpp) {
                try{
                    switch(sectionType) {
                        case info: getResult().displayName = xpp.nextText(); break;
                        case playlist: getPlaylist().url = xpp.nextText(); break;
                        case epg: getEpg().url = xpp.nextText(); break;
                        case link: getLink().name = xpp.nextText(); break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });
        tagHandlers.put("comment", new TagHandler() {
            // The same tag fills a different field in each section: the info comments, the
            // playlist or epg name, or the link description.
            public void onStart(XmlPullParser xpp) {
                try{
                    switch(sectionType) {
                        case info: getResult().comments = xpp.nextText(); break;
                        case playlist: getPlaylist().name = xpp.nextText(); break;
                        case epg: getEpg().name = xpp.nextText(); break;
                        case link: getLink().description = xpp.nextText(); break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });
        tagHandlers.put("description", new TagHandler() {
            // Only a link reads description, storing it as details. In other sections the text is
            // left unread, and the loop steps over it.
            public void onStart(XmlPullParser xpp) {
                try{
                    switch(sectionType) {
                        case link: getLink().details = xpp.nextText(); break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });
        tagHandlers.put("url", new TagHandler() {
            // The text is written through the current item's urlQuery reference. The info section
            // has no case and ignores the tag.
            public void onStart(XmlPullParser xpp) {
                try{
                    switch(sectionType) {
                        case playlist: getPlaylist().urlQuery.url = xpp.nextText(); break;
                        case epg: getEpg().urlQuery.url = xpp.nextText(); break;
                        case link: getLink().urlQuery.url = xpp.nextText(); break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });
        tagHandlers.put("url_ref", new TagHandler() {
            // Only a link reads this tag, and its text is stored as the link's comments.
            public void onStart(XmlPullParser xpp) {
                try{
                    switch(sectionType) {
                        case link: getLink().comments = xpp.nextText(); break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });
        tagHandlers.put("version", new TagHandler() {
            public void onStart(XmlPullParser xpp) {
                try{
                    switch(sectionType) {
                        case info: getResult().version = xpp.nextText(); break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });
        tagHandlers.put("date", new TagHandler() {
            public void onStart(XmlPullParser xpp) {
                try{
                    // For a link the date text is stored as tvgId; for a playlist or epg entry it
                    // becomes details.
                    switch(sectionType) {
                        case playlist: getPlaylist().details = xpp.nextText(); break;
                        case epg: getEpg().details = xpp.nextText(); break;
                        case link: getLink().tvgId = xpp.nextText(); break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });
        tagHandlers.put("update_hours", new TagHandler() {
            // The text is read before the section is checked, so it is consumed in every section
            // but stored only for playlist (hours) and epg (durationHours). Text that is not a
            // number, or a failing nextText, falls back to 0. For example, "12" gives 12 and "12h"
            // gives 0.
            public void onStart(XmlPullParser xpp) {
                int p = 0;
                try{
                    p = Integer.parseInt(xpp.nextText());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    p = 0;
                }

                try {
                    switch (sectionType) {
                        case playlist: getPlaylist().hours = p; break;
                        case epg: getEpg().durationHours = p; break;
                    }
                }
                catch (Exception ex1)
                {
                    ex1.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });
        tagHandlers.put("group", new TagHandler() {
            // Each group element adds one tag, so repeated group elements build up on the item
            // instead of replacing each other.
            public void onStart(XmlPullParser xpp) {
                try{
                    switch(sectionType) {
                        case playlist: getPlaylist().tags.addTag(xpp.nextText()); break;
                        case epg: getEpg().tags.addTag(xpp.nextText()); break;
                        case link: getLink().tags.addTag(xpp.nextText()); break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            public void onEnd(XmlPullParser xpp) {
            }
        });

        return tagHandlers;
    }

    /**
     * Setting the field to null instead of creating an object lets getPlaylist build the new item
     * only when it is first needed.
     */
    protected void resetPlaylist()
    {
        playlist = null;
    }

    /**
     * The lazy getters return the same object on every call until the next reset, so all field
     * tags of one section write into one item.
     */
    protected Wizard getResult()
    {
        if (result == null) result = new Wizard();
        return result;
    }

    protected Movie getEpg()
    {
        if (epg == null) epg = new Movie();
        return epg;
    }

    protected WizardLink getLink()
    {
        if (link == null) link = new WizardLink();
        return link;
    }

    protected Timeshift getPlaylist()
    {
        if (playlist == null) playlist = new Timeshift();
        return playlist;
    }

    /**
     * Returns null when the download gives no file or when parsing throws. In that case, data
     * gathered before the exception is not returned. On success the result always exists, because
     * getResult is called before parsing starts.
     */
    public Wizard parse(StreamSource info)
    {
        Wizard result = null;
        // Clearing the field keeps a later parse on this instance from adding into the Wizard
        // built by an earlier one.
        this.result = null;
        TimeTracker debug = new TimeTracker("~WIZARD");
        // The source is fetched into a file in the cache directory. A null return skips parsing
        // and leaves the result null.
        File file = info.downloadTo(new File(BaseApplication.getCacheDirectory(), "liwizard.tmp"), "liwizard");

        if (file != null)
        {
            // Setting source here creates the result before parsing, so even an XML file with no
            // "info" section yields a Wizard.
            getResult().urlQuery = info;
            debug.elapsedMillis("prepare data");
            HashMap<String, TagHandler> handlers = createTagHandlers();
            debug.elapsedMillis("start parsing");

            try {
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);

                XmlPullParser parser = pullParserFactory.newPullParser();
                // A null encoding lets the parser find the encoding from the document itself.
                parser.setInput(new FileInputStream(file), null);

                // Enables the relaxed mode of Android's parser, so less strict markup can still be
                // read.
                parser.setFeature(Xml.FEATURE_RELAXED, true);
                int eventType = parser.getEventType();
                String tag;

                // Only START_TAG and END_TAG are dispatched. Text and other events are passed over
                // here, because the field handlers pull their own text through nextText.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            tag = parser.getName();
                            TagHandler handler = handlers.get(tag);
                            if (handler != null) handler.onStart(parser);
                            break;

                        case XmlPullParser.END_TAG:
                            tag = parser.getName();
                            handler = handlers.get(tag);
                            if (handler != null) handler.onEnd(parser);
                            break;
                    }

                    eventType = parser.next();
                }

                debug.elapsedMillis("end parsing");
                result = getResult();
            } catch (Exception e) {
                debug.elapsedMillis("error parsing");
                e.printStackTrace();
            }
            handlers.clear();
        }

        debug.elapsedMillis("end parsing");
        return result;
    }

    protected void resetEpg()
    {
        epg = null;
    }

    protected void resetLink(){link = null;}

    /**
     * An interface that handles XML <start></end> tags.
     *
     */
    interface TagHandler {

        /**
         * Indicates that an start tag is detected.
         *
         * @param xpp The current XmlPullParser that you can use to get the current text or attributes.
         */
        void onStart(XmlPullParser xpp);

        /**
         * Indicates that an end tag is detected.
         *
         * @param xpp The current XmlPullParser that you can use to get the current text or attributes.
         */
        void onEnd(XmlPullParser xpp);
    }
}
