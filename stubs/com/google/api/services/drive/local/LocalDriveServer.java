// Stand-in for the Google Drive v3 service, which can't be reached here: a small HTTP server on
// this machine holding files in the app-data space, answering the calls DriveHelper makes through
// the served Drive client (files list, get with fields or alt=media, create and update by
// resumable upload, delete). Point the client at getRootUrl() (DriveHelper.DRIVE_ROOT_URL).
package com.google.api.services.drive.local;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class LocalDriveServer {

    /**
     * One stored file: metadata and content.
     */
    private static class StoredFile {
        String id;
        String name;
        String mimeType;
        long modifiedTime;
        byte[] content = new byte[0];
    }

    /**
     * Metadata of an upload that has been started but whose bytes have not arrived yet; fileId is
     * null for a create.
     */
    private static class PendingUpload {
        String fileId;
        JsonObject meta;
    }

    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, PendingUpload> uploads = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "LocalDriveServer");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * Root URL for Drive.Builder.setRootUrl, ending with a slash like Drive.DEFAULT_ROOT_URL.
     */
    public String getRootUrl() {
        return "http://localhost:" + serverSocket.getLocalPort() + "/";
    }

    public void shutdown() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handle(socket);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by shutdown
            }
        }
    }

    private void handle(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts[1];
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            byte[] body = readBody(in, headers);
            // The Drive client gzips request bodies unless told not to.
            if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) body = gunzip(body);
            String override = headers.get("x-http-method-override");
            if (override != null) method = override;

            String path = target;
            Map<String, String> query = new HashMap<>();
            int q = target.indexOf('?');
            if (q >= 0) {
                path = target.substring(0, q);
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            Response response;
            synchronized (this) {
                response = route(method, path, query, headers, body);
            }
            write(socket.getOutputStream(), response);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Response route(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
        String filesPath = "/drive/v3/files";
        String uploadPath = "/upload/drive/v3/files";
        if (path.equals(filesPath) && method.equals("GET")) {
            return list(query);
        }
        if (path.startsWith(filesPath + "/")) {
            StoredFile f = files.get(path.substring(filesPath.length() + 1));
            if (f == null) return error(404, "File not found");
            if (method.equals("GET")) {
                if ("media".equals(query.get("alt"))) return new Response(200, f.mimeType, f.content, null);
                return json(200, describe(f));
            }
            if (method.equals("DELETE")) {
                files.remove(f.id);
                return new Response(204, null, new byte[0], null);
            }
        }
        if (path.equals(uploadPath) || path.startsWith(uploadPath + "/")) {
            String uploadId = query.get("upload_id");
            if (uploadId != null && method.equals("PUT")) {
                PendingUpload pending = uploads.remove(uploadId);
                if (pending == null) return error(404, "Upload not found");
                return json(200, describe(store(pending.fileId, pending.meta, body)));
            }
            if ("resumable".equals(query.get("uploadType")) && (method.equals("POST") || method.equals("PATCH"))) {
                PendingUpload pending = new PendingUpload();
                if (path.startsWith(uploadPath + "/")) {
                    pending.fileId = path.substring(uploadPath.length() + 1);
                    if (!files.containsKey(pending.fileId)) return error(404, "File not found");
                }
                pending.meta = parseMeta(body);
                String id = "u" + nextId.getAndIncrement();
                uploads.put(id, pending);
                String location = "http://localhost:" + serverSocket.getLocalPort() + uploadPath
                        + (pending.fileId != null ? "/" + pending.fileId : "") + "?uploadType=resumable&upload_id=" + id;
                return new Response(200, null, new byte[0], location);
            }
        }
        return error(400, "Unsupported request " + method + " " + path);
    }

    private Response list(Map<String, String> query) {
        int pageSize = 100;
        try {
            if (query.containsKey("pageSize")) pageSize = Integer.parseInt(query.get("pageSize"));
        } catch (NumberFormatException ignored) {
        }
        JsonArray array = new JsonArray();
        for (StoredFile f : files.values()) {
            if (array.size() >= pageSize) break;
            array.add(describe(f));
        }
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        result.add("files", array);
        return json(200, result);
    }

    private StoredFile store(String fileId, JsonObject meta, byte[] content) {
        StoredFile f = fileId != null ? files.get(fileId) : null;
        if (f == null) {
            f = new StoredFile();
            f.id = "f" + nextId.getAndIncrement();
            f.name = "untitled";
            f.mimeType = "application/octet-stream";
            files.put(f.id, f);
        }
        if (meta.has("name")) f.name = meta.get("name").getAsString();
        if (meta.has("mimeType")) f.mimeType = meta.get("mimeType").getAsString();
        f.content = content;
        f.modifiedTime = System.currentTimeMillis();
        return f;
    }

    private static JsonObject parseMeta(byte[] body) {
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (Exception ignored) {
        }
        return new JsonObject();
    }

    private static JsonObject describe(StoredFile f) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#file");
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("mimeType", f.mimeType);
        o.addProperty("size", String.valueOf(f.content.length));
        o.addProperty("modifiedTime", format.format(new Date(f.modifiedTime)));
        JsonArray parents = new JsonArray();
        parents.add("appDataFolder");
        o.add("parents", parents);
        return o;
    }

    private static Response json(int code, JsonObject o) {
        return new Response(code, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static Response error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", err);
        return json(code, o);
    }

    private static class Response {
        final int code;
        final String contentType;
        final byte[] body;
        final String location;

        Response(int code, String contentType, byte[] body, String location) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }
    }

    private static void write(OutputStream out, Response r) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(r.code).append(r.code < 300 ? " OK" : " Error").append("\r\n");
        if (r.contentType != null) sb.append("Content-Type: ").append(r.contentType).append("\r\n");
        if (r.location != null) sb.append("Location: ").append(r.location).append("\r\n");
        if (r.code != 204) sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (r.code != 204) out.write(r.body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') buf.write(c);
        }
        if (c == -1 && buf.size() == 0) return null;
        return buf.toString("ISO-8859-1");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) break;
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                if (size == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) { }
                    break;
                }
                copy(in, body, size);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Long.parseLong(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buf = new byte[8192];
        while (count > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, count));
            if (n < 0) break;
            out.write(buf, 0, n);
            count -= n;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
