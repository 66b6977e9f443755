// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into Map, List, String, Long, Double, Boolean and null. Like the core, it accepts a
 * trailing comma before '}' or ']'.
 */
final class Json {
    private final String text;
    private int pos;

    private Json(String text) {
        this.text = text;
    }

    static Object parse(String text) throws Exception {
        Json json = new Json(text);
        Object value = json.value();
        if (json.skipSpace() != -1) {
            throw json.error("unexpected content after the value");
        }
        return value;
    }

    private int skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos < text.length() ? text.charAt(pos) : -1;
    }

    private Exception error(String message) {
        return new Exception("decode config: " + message + " at offset " + pos);
    }

    private Object value() throws Exception {
        int c = skipSpace();
        if (c == '{') {
            pos++;
            Map<String, Object> map = new LinkedHashMap<>();
            while (skipSpace() != '}') {
                if (skipSpace() != '"') throw error("expected a string key");
                String key = string();
                if (skipSpace() != ':') throw error("expected ':'");
                pos++;
                map.put(key, value());
                if (skipSpace() == ',') pos++;
                else if (skipSpace() != '}') throw error("expected ',' or '}'");
            }
            pos++;
            return map;
        }
        if (c == '[') {
            pos++;
            List<Object> list = new ArrayList<>();
            while (skipSpace() != ']') {
                list.add(value());
                if (skipSpace() == ',') pos++;
                else if (skipSpace() != ']') throw error("expected ',' or ']'");
            }
            pos++;
            return list;
        }
        if (c == '"') return string();
        for (String word : new String[]{"true", "false", "null"}) {
            if (text.startsWith(word, pos)) {
                pos += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        String number = text.substring(start, pos);
        try {
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        } catch (NumberFormatException e) {
            pos = start;
            throw error("unexpected character");
        }
    }

    private String string() throws Exception {
        pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length()) throw error("unterminated string");
            char c = text.charAt(pos++);
            if (c == '"') return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (pos >= text.length()) throw error("unterminated string");
            char e = text.charAt(pos++);
            switch (e) {
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'u':
                    if (pos + 4 > text.length()) throw error("bad \\u escape");
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                default: sb.append(e);
            }
        }
    }
}
