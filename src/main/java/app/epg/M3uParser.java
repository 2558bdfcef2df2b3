/*
 * Builds a playlist Channel from M3U text taken from conn.getResolvedUrl(). Lines are handled in
 * order around a single pending PlaylistChannel. #EXTINF starts a new one, while #EXTGRP and
 * #EXTVLCOPT add to it, creating a placeholder if none exists. The next network-URL line completes
 * it, adds it to playlist.epgInfo and clears it. #EXTM3U header attributes set playlist-wide
 * catchup settings and the cacheKey; other lines are ignored.
 */
package app.epg;

import android.text.TextUtils;
import android.util.Pair;

import app.epg2.Channel;
import app.epg2.PlaylistChannel;

import app.model.StreamSource;

import app.util.StringUtils;

public class M3uParser {
    private Channel playlist;
    private PlaylistChannel currentChannel;

    /**
     * Splits at the first character from chars that lies outside quotes. Quotes toggle as in
     * AttributeParser, but they stay in the text. Example: #EXTINF:-1 tvg-name="A, B",Title gives
     * key #EXTINF:-1 tvg-name="A, B" and value Title. With no split, the whole line becomes the
     * value under an empty key.
     */
    private Pair<String, String> splitOnAny(String extinf, String chars) {
        Pair<String, String> pair = null;
        boolean quoted = false;
        char quoteChar = 0;
        if (!TextUtils.isEmpty(extinf)) {
            for (int i = 0; i < extinf.length(); i++) {
                char c = extinf.charAt(i);
                if (quoted ? c == quoteChar : "\"'".indexOf(c) > -1) {
                    quoteChar = c;
                    quoted = !quoted;
                }
                if (chars.indexOf(extinf.charAt(i)) > -1 && !quoted) {
                    String key = extinf.substring(0, i).trim();
                    String value = extinf.substring(i + 1).trim();
                    pair = Pair.create(key, value);
                    break;
                }
            }
        }
        if (pair == null)
            pair = Pair.create("", extinf);
        return pair;
    }

    /**
     * Splits at the first listed character with no quote handling. With no match the whole text
     * becomes the key and the value is "", the reverse of splitOnAny.
     */
    private Pair<String, String> splitFirst(String extinf, String chars) {
        Pair<String, String> pair = null;
        if (!TextUtils.isEmpty(extinf)) {
            for (int i = 0; i < extinf.length(); i++) {
                if (chars.indexOf(extinf.charAt(i)) > -1) {
                    String key = extinf.substring(0, i).trim();
                    String value = extinf.substring(i + 1).trim();
                    pair = Pair.create(key, value);
                    break;
                }
            }
        }
        if (pair == null)
            pair = Pair.create(extinf, "");
        return pair;
    }

    /**
     * "#EXTGRP:News" sets groupTitle to "News". An empty group after the colon keeps the existing
     * title.
     */
    private void parseGroup(String line) {
        Pair<String, String> groupData = splitFirst(line, ":");
        if (!TextUtils.isEmpty(groupData.second))
            currentChannel.groupTitle = groupData.second;
    }
    /**
     * Attributes apply in order, so a later duplicate key overrides an earlier one. Keys match
     * exactly and are case-sensitive, and empty values are skipped.
     */
    private void applyExtInfAttributes(AttributeParser.AttributeList attributes) {
        for (Pair<String, String> item : attributes) {
            if (TextUtils.isEmpty(item.second)) continue;
            switch (item.first) {
                // catchup
                case "tvg-rec":
                case "catchup-days":
                    try {
                        // Example: "7" gives 7 days with state 1, and "0" gives state 0. A
                        // non-numeric value is logged and changes nothing.
                        int days = Integer.parseInt(item.second);
                        currentChannel.catchupConfig.catchupDays = days;
                        currentChannel.catchupConfig.catchupState = days != 0 ? 1 : 0;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "catchup":
                case "catchup-type":
                    currentChannel.catchupConfig.catchupMode = item.second;
                    break;
                case "catchup-template":
                case "catchup-source":
                    currentChannel.catchupConfig.catchupTemplate = item.second;
                    break;
                case "tvg-id":
                    currentChannel.tvgId = item.second;
                    break;
                case "tvg-logo":
                    currentChannel.channelConfig.iconUrl = item.second;
                    break;
                case "tvg-name":
                    // Stored in lowercase.
                    currentChannel.tvgName = item.second.toLowerCase();
                    break;
                case "group-title":
                    currentChannel.groupTitle = item.second;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike the per-channel version, tvg-rec here sets the catchup state directly from the
     * number, and catchup-days sets only the day count.
     */
    private void applyHeaderAttributes(AttributeParser.AttributeList attributes) {
        for (Pair<String, String> item : attributes) {
            if (TextUtils.isEmpty(item.second)) continue;
            switch (item.first) {
                // catchup
                case "tvg-rec":
                    try {
                        playlist.catchup.catchupState = Integer.parseInt(item.second);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "catchup-days":
                    try {
                        playlist.catchup.catchupDays = Integer.parseInt(item.second);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "catchup":
                case "catchup-type":
                    playlist.catchup.catchupMode = item.second;
                    break;
                case "catchup-template":
                case "catchup-source":
                    playlist.catchup.catchupTemplate = item.second;
                    break;
                case "url-tvg":
                    // Splits on a comma, a semicolon or whitespace. The first element becomes the
                    // cacheKey, so "a.xml, b.xml" keeps "a.xml".
                    String[] urls = item.second.split(",|;|\\s");
                    if (urls.length > 0) {
                        playlist.cacheKey = urls[0];
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void parseVlcOption(String extvlcopt) {
        try {
            extvlcopt = splitFirst(extvlcopt, ":").second;
            Pair<String, String> value = splitFirst(extvlcopt, "=");
            //        http-referrer=http://referrer.example/
            //        http-user-agent=VLC/2.2.1 LibVLC/2.2.1
            switch (value.first) {
                case "http-referrer":
                    currentChannel.urlQueryConfig.referrer = value.second;
                    break;
                case "http-user-agent":
                    currentChannel.urlQueryConfig.userAgent = value.second;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives #EXTGRP or #EXTVLCOPT a channel to fill when no #EXTINF came first. A later #EXTINF
     * replaces this channel, so its settings persist only if a URL line follows before that.
     */
    private void ensureChannel() {
        if (currentChannel == null)
            currentChannel = new PlaylistChannel.Builder().setEpgId("Unknow").build();
    }

    public Channel parse(StreamSource conn) {
        String data = conn.getResolvedUrl();
        playlist = new Channel();
        if (!TextUtils.isEmpty(data)) {
            // Lines are split on \n only; \r and the byte-order mark are stripped from each line
            // below.
            String[] lines = data.split("\n");
            AttributeParser attributeParser = new AttributeParser();
            if (lines != null)
                for (String line : lines) {
                    line = StringUtils.removeSubstrings(line, "\r", "\uFEFF").trim();
                    if (TextUtils.isEmpty(line)) continue;
                    int sharIdx = line.indexOf("#");
                    // Text before a '#' is dropped unless the line is a network URL, so a line
                    // like "x#EXTINF..." is treated as a directive.
                    if (sharIdx > -1 && !StringUtils.isNetworkUrl(line)) line = line.substring(sharIdx);
                    if (line.startsWith("#")) {
                        if (line.startsWith("#EXTINF")) {
                            Pair<String, String> info = splitOnAny(line, ",");
                            // The text after the unquoted comma becomes the EPG id. The part
                            // before it goes to the attribute parser, where the leading
                            // "#EXTINF:-1" has no '=' and is dropped.
                            this.currentChannel = new PlaylistChannel.Builder().setEpgId(info.second).build();
                            applyExtInfAttributes(attributeParser.splitAttributes(info.first));
                        } else if (line.startsWith("#EXTGRP")) {
                            ensureChannel();
                            parseGroup(line);
                        } else if (line.startsWith("#EXTVLCOPT")) {
                            ensureChannel();
                            parseVlcOption(line);
                        } else if (line.startsWith("#EXTM3U")) {
                            // Attributes follow the first space. A bare "#EXTM3U" has nothing
                            // after it, so nothing is applied.
                            Pair<String, String> info = splitFirst(line, " ");
                            applyHeaderAttributes(attributeParser.splitAttributes(info.second));
                        }

                    } else {
                        // A URL line with no pending channel is ignored.
                        if (StringUtils.isNetworkUrl(line) && currentChannel != null) {
                            currentChannel.urlQueryConfig.url = line;
                            playlist.epgInfo.add(currentChannel);
                            currentChannel = null;
                        }
                    }
                }
        }
        return playlist;
    }
}
