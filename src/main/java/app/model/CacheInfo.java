/*
 * Records a source's server last-modified time, its content length and the client's last refresh
 * time, serialized by Gson under fixed JSON keys. isChangedFrom compares two snapshots, and reset
 * sets all three values to zero.
 */
package app.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CacheInfo implements Serializable
{
	public CacheInfo()
	{
		this(0,0,0);
	}

	public CacheInfo(long serverLastModified, long serverContentLength, long clientLastRefresh)
	{
		this.serverLastModified = serverLastModified;
		this.serverContentLength = serverContentLength;
		this.clientLastRefresh = clientLastRefresh;
	}

	public CacheInfo(CacheInfo other)
	{
		this.serverLastModified = other.serverLastModified;
		this.serverContentLength = other.serverContentLength;
		this.clientLastRefresh = other.clientLastRefresh;
	}

	@SerializedName("server_lastmodifed")
	public long serverLastModified;

	@SerializedName("server_contentlength")
	public long serverContentLength;

	@SerializedName("client_lastrefresh")
	public long clientLastRefresh;

	/**
	 * A field counts as changed only when this side's value is positive and differs from the other
	 * side. clientLastRefresh is ignored. For example, this.serverLastModified 0 against other 500
	 * is not a change.
	 */
	public boolean isChangedFrom(CacheInfo other)
	{
		return (other.serverLastModified != serverLastModified && serverLastModified > 0) || (other.serverContentLength != serverContentLength && serverContentLength > 0);
	}

	public void reset() {
		this.serverLastModified = 0;
		this.serverContentLength = 0;
		this.clientLastRefresh = 0;
	}
}
