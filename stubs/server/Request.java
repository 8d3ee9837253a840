package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the server stand-in, parsed: the route key (the path after "/api/"), the query
 * and form fields (application/x-www-form-urlencoded or multipart/form-data, UTF-8) and the
 * uploaded files of a multipart body.
 */
public final class Request {
    /** An uploaded file part. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    /** The route key: the part of the path after "/api/" (or the whole path without its leading "/"). */
    public final String key;
    private final Map<String, List<String>> fields = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();

    Request(String method, String path, String query, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        this.key = routeKey(path);
        if (query != null) parseForm(query);
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            String boundary = headerParam(contentType, "boundary");
            if (boundary != null && !boundary.isEmpty()) parseMultipart(body, boundary);
        } else if (body.length > 0 && (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    static String routeKey(String path) {
        int i = path.indexOf("/api/");
        String k = i >= 0 ? path.substring(i + 5) : path;
        while (k.startsWith("/")) k = k.substring(1);
        while (k.endsWith("/")) k = k.substring(0, k.length() - 1);
        return k;
    }

    /** The field's (last) value, or "" when it was not sent. */
    public String get(String name) {
        List<String> v = fields.get(name);
        return v == null || v.isEmpty() ? "" : v.get(v.size() - 1);
    }

    public boolean has(String name) {
        return fields.containsKey(name);
    }

    /** All values sent under this name (e.g. repeated fields), in order. */
    public List<String> all(String name) {
        List<String> v = fields.get(name);
        return v == null ? Collections.emptyList() : Collections.unmodifiableList(v);
    }

    public Map<String, List<String>> fields() {
        return Collections.unmodifiableMap(fields);
    }

    /** The uploaded file of this part name, or null. */
    public Upload file(String name) {
        return files.get(name);
    }

    public Map<String, Upload> files() {
        return Collections.unmodifiableMap(files);
    }

    private void put(String name, String value) {
        fields.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
    }

    private void parseForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String n = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            put(decode(n), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] CRLFCRLF = {'\r', '\n', '\r', '\n'};

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) return;
        pos += delim.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int lineEnd = indexOf(body, CRLF, pos);
            if (lineEnd < 0) return;
            int headersEnd = indexOf(body, CRLFCRLF, lineEnd);
            if (headersEnd < 0) return;
            String headerText = lineEnd + 2 <= headersEnd
                    ? new String(body, lineEnd + 2, headersEnd - lineEnd - 2, StandardCharsets.UTF_8) : "";
            int start = headersEnd + 4;
            int end = indexOf(body, next, start);
            if (end < 0) end = body.length;
            byte[] content = new byte[end - start];
            System.arraycopy(body, start, content, 0, content.length);
            addPart(headerText, content);
            pos = end + next.length;
        }
    }

    private void addPart(String headerText, byte[] content) {
        String disposition = null;
        String type = null;
        for (String line : headerText.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String n = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String v = line.substring(colon + 1).trim();
            if (n.equals("content-disposition")) disposition = v;
            else if (n.equals("content-type")) type = v;
        }
        if (disposition == null) return;
        String name = headerParam(disposition, "name");
        String filename = headerParam(disposition, "filename");
        // The app builds file parts with the key `file0";filename="x.jpg`; if a client escaped
        // those quotes (as %22) the whole key lands in name, so read it again unescaped.
        if (name != null && (name.contains("\"") || name.contains("%22"))) {
            String again = "form-data; name=\"" + name.replace("%22", "\"") + "\"";
            name = headerParam(again, "name");
            String f = headerParam(again, "filename");
            if (f != null) filename = f;
        }
        if (name == null) return;
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        boolean isFile = filename != null || t.startsWith("image/") || t.startsWith("video/")
                || t.startsWith("audio/") || t.startsWith("application/octet-stream");
        if (isFile) {
            files.put(name, new Upload(name, filename == null ? "" : filename, type, content));
        } else {
            put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** A parameter of a header value such as `form-data; name="a";filename="b"` (quoted or not). */
    static String headerParam(String header, String param) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + Pattern.quote(param)
                + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
