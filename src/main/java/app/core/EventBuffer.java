/*
 * Batches items per type string in a MultiValueMap and hands each batch to FlushListener.onFlush.
 * A batch is handed over when its list grows past maxSize, or on flush or flushAll. A maxSize of
 * zero or less drops every item.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventBuffer {
    private FlushListener listener;
    private MultiValueMap<String, Object> buffer = new MultiValueMap<>();
    private int maxSize;

    public interface FlushListener {
        void onFlush(String type, List items);
    }

    public EventBuffer(int maxSize, FlushListener listener) {
        this.maxSize = maxSize;
        this.listener = listener;
    }

    public void add(String type, Object item) {
        if (maxSize <= 0) {
            return;
        }
        ArrayList<Object> items = buffer.addValue(type, item);
        // With maxSize 2, the third add of a type raises its size to 3, so onFlush gets all three
        // items.
        if (items.size() > maxSize) {
            flush(type);
        }
    }

    private void flushList(String type, List items) {
        if (items != null && items.size() > 0) {
            listener.onFlush(type, items);
            // The listener gets the live list, which is emptied as soon as onFlush returns, so the
            // listener must copy anything it keeps.
            items.clear();
        }
    }

    public void flush(String type) {
        List items = buffer.get(type);
        if (items != null && items.size() > 0) {
            flushList(type, items);
        }
    }

    public void flushAll() {
        for (Map.Entry<String, ArrayList<Object>> entry : buffer.entrySet()) {
            flushList(entry.getKey(), entry.getValue());
        }
        buffer.clear();
        System.gc();
    }
}
