/*
 * Data of the stand-in backend (see StubServer): the sections of stubs/server/seed.json loaded
 * into memory (arrays of records and plain objects, kept as JSON) plus everything the calls
 * change, and the files uploaded to it. Nothing is written back to the seed file; every start
 * begins from the seed again.
 */
package com.lanvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final Map<String, StoredFile> files = new HashMap<>();

    /** A file the server hands out under /files/...: its content type and bytes. */
    public static final class StoredFile {
        public final String type;
        public final byte[] bytes;

        public StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public Store(Path seed) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The records of a section; an absent section starts empty, so an area can add its own. */
    public synchronized JsonArray list(String section) {
        if (!data.has(section) || !data.get(section).isJsonArray()) data.add(section, new JsonArray());
        return data.getAsJsonArray(section);
    }

    /** An object section (settings, keyed state); created empty when absent. */
    public synchronized JsonObject object(String section) {
        if (!data.has(section) || !data.get(section).isJsonObject()) data.add(section, new JsonObject());
        return data.getAsJsonObject(section);
    }

    /** First record of the section whose key equals value (case-insensitive for e-mail keys). */
    public synchronized JsonObject find(String section, String key, String value) {
        for (JsonElement e : list(section)) {
            JsonObject o = e.getAsJsonObject();
            String v = s(o, key);
            if (key.toLowerCase(Locale.ROOT).contains("email") ? v.equalsIgnoreCase(value) : v.equals(value)) return o;
        }
        return null;
    }

    public synchronized List<JsonObject> findAll(String section, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(section)) {
            if (s(e.getAsJsonObject(), key).equals(value)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized JsonObject add(String section, JsonObject record) {
        list(section).add(record);
        return record;
    }

    public synchronized boolean remove(String section, JsonObject record) {
        return list(section).remove(record);
    }

    /** One more than the largest numeric value of key in the section (ids stay numeric strings). */
    public synchronized String nextId(String section, String key) {
        long max = 0;
        for (JsonElement e : list(section)) {
            try {
                max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    public synchronized JsonObject settings() {
        return object("settings");
    }

    public synchronized void putFile(String path, String type, byte[] bytes) {
        files.put(path, new StoredFile(type, bytes));
    }

    public synchronized StoredFile file(String path) {
        return files.get(path);
    }

    // ---- small JSON helpers shared by the areas ----

    /** The value as text; "" when absent or null. */
    public static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean yes(JsonObject o, String key) {
        return s(o, key).equalsIgnoreCase("Y");
    }

    /** Builds an object from key, value pairs; values are Strings, Numbers, Booleans or JSON. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    public static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    public static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return out;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
