/*
 * Holds the time of the last ad and the number of calls since; reset stores a new time and zeroes
 * the count.
 */
package alnorex;

public class AdRecord {
    long timestamp;
    int count;

    public AdRecord(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public void increment() {
        this.count++;
    }

    public void reset(long timestamp) {
        this.timestamp = timestamp;
        this.count = 0;
    }

    public int getCount() {
        return this.count;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
