/*
 * Describes a stream location as a URL with an optional user agent and referrer, and reads it
 * either over the network or from an absolute local path. The same URL test chooses the branch in
 * getCacheInfo, getResolvedUrl and downloadTo. For any other URL these return null, an empty
 * string and null respectively. getHeaders builds the request headers, and the user agent falls
 * back to the app setting.
 */
package app.model;

import android.text.TextUtils;
import android.util.Pair;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

import app.iptv.prefs.AppSettings;

import app.util.ArchiveUtils;
import app.util.StringUtils;

import app.http.Downloader;
import app.http.HeadRequest;
import app.http.HeadResponse;

public class StreamSource implements Serializable
{
	public StreamSource()
	{
		this("", "", "");
	}

	public StreamSource(String url)
	{
		this(url, "", "");
	}

	public StreamSource(String url, String ua, String referrer)
	{
		this.url = url;
		this.userAgent = ua;
		this.referrer = referrer;
	}

	@SerializedName("url")
	public String url;

	@SerializedName("user_agent")
	public String userAgent;
	
	@SerializedName("referrer")
	public String referrer;

	/**
	 * Empty values add no header. The user agent here is the resolved one, so it is present
	 * whenever the app setting is non-empty.
	 */
	public HashMap<String,String> getHeaders()
	{
		HashMap<String,String> headers = new HashMap<>();
		if (!TextUtils.isEmpty(getUserAgent())) {
			headers.put("User-Agent", getUserAgent());
		}
		if (!TextUtils.isEmpty(referrer)) {
			headers.put("Referer", referrer);
		}
		return headers;
	}

	public String getUserAgent()
	{
		if (!TextUtils.isEmpty(this.userAgent)) {
			return this.userAgent;
		}
		return AppSettings.getPlayerUserAgent();
	}

	public String getUserAgentRaw() {
		return this.userAgent;
	}

	/**
	 * Returns null for a relative URL, a missing file, an unsuccessful HEAD response or any
	 * exception. Otherwise the refresh time is set to the current time.
	 */
	public CacheInfo getCacheInfo()
	{
		CacheInfo cache = null;
		try {
			if (StringUtils.isNetworkUrl(url)) {
				long serverLastModifed = 0;
				long contentlength = 0;
				HeadResponse hRes = HeadRequest.fetchResponseInfo(this);
				if (hRes.isSuccessful()) {
					serverLastModifed = hRes.getLastModifiedMillis();
					contentlength = hRes.getContentLength();
					cache = new CacheInfo(serverLastModifed, contentlength, BaseApplication.now());
				}
			} else if (StringUtils.isPathAbsolute(url)) {
				File f = new File(url);
				if (f.exists()) {
					cache = new CacheInfo(f.lastModified(), f.length(), BaseApplication.now());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cache;
	}

	public boolean hasUrl() {
		return !TextUtils.isEmpty(this.url);
	}

	/**
	 * Unlike getHeaders, this passes the raw user agent, so no app default is applied here.
	 */
	public String getResolvedUrl() {
		if (StringUtils.isNetworkUrl(url)) {
			ArrayList<Pair<String, String>> headers = Downloader.refererHeaders(getUserAgentRaw(), referrer);
			return Downloader.getString(url, headers);
		} else if (StringUtils.isPathAbsolute(url)) {
			File f = new File(url);
			return StringUtils.readFileText(f);
		} else {
			return "";
		}
	}


	/**
	 * Deletes the destination first. A network source is downloaded to download.tmp beside the
	 * destination, while a local source file is used directly. Either file goes with destFile and
	 * entryFilename to extractArchive, whose result is returned. Any exception returns null.
	 */
	public File downloadTo(File destFile, String entryFilename)
	{
		File downloaded = null;
		try {
			if (destFile.exists()) {
				destFile.delete();
			}
			if (StringUtils.isNetworkUrl(url)) {
				File downloadFile;
				downloadFile = new File(destFile.getParentFile(), "download.tmp");
				if (downloadFile.exists()) {
					downloadFile.delete();
				}
				downloaded = Downloader.downloadFile(this, downloadFile);
			} else if (StringUtils.isPathAbsolute(url)) {
				downloaded = new File(url);
			}
			if (downloaded != null && downloaded.exists()) {
				downloaded = ArchiveUtils.extractArchive(downloaded, destFile, entryFilename);
			}
		} catch (Exception e) {
			e.printStackTrace();
			downloaded = null;
		}
		return downloaded;
	}

	public int urlHash() {
		return url.hashCode();
	}
}
