/*
 * Static helpers used across the package: string joining, URL normalizing and encoding, conversion
 * of maps, collections and arrays into org.json values, view-hierarchy and thread checks,
 * reflective checks for optional classes, and small ID and hash helpers. JSON conversion is
 * recursive: toJsonValue sends each value to toJsonArray, primitiveArrayToJson or toJsonObject,
 * and these call back into it for nested elements.
 */
package com.comscore.android.vce;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Utils {

    private Utils() {
    }

    /**
     * Uses reflection so the androidx ViewPager class need not be present; any failure, such as a
     * missing class or an object of another type, yields 0, which is also the first page's index.
     */
    static int getViewPagerPosition(Object viewPager) {
        try {
            Class pageViewClass = Class.forName("androidx.viewpager.widget.ViewPager");
            Method getCurrentMethod = pageViewClass.getDeclaredMethod("getCurrentItem");

            getCurrentMethod.setAccessible(true);
            return (int) getCurrentMethod.invoke(viewPager);
        } catch (Exception e) {}

        return 0;
    }

    static String join(ArrayList<String> params) {
        // Capacity guess of 16 characters per item; an empty list gives "".
        final StringBuilder stringBuilder = new StringBuilder(params.size() * 16);
        Iterator<String> it = params.iterator();
        while (it.hasNext()) {
            stringBuilder.append(it.next());
            if (it.hasNext()) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    static String join(String[] array, String separator) {
        if (array == null) {
            return null;
        }
        return join(array, separator, 0, array.length);
    }

    /**
     * Null elements add nothing but still get separators, so {"a", null, "b"} with "-" gives
     * "a--b"; a null separator means none. The capacity guess uses the first element's length, or
     * 16 if that element is null.
     */
    private static String join(String[] array, String separator, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }

        int noOfItems = endIndex - startIndex;
        if (noOfItems <= 0) {
            return "";
        }

        String first = array[startIndex];
        int approxStringLength = noOfItems * ((first == null ? 16 : first.length()) + separator.length());

        StringBuilder buf = new StringBuilder(approxStringLength);
        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    private static JSONArray toJsonArray(Collection collection) {
        JSONArray jArray = new JSONArray();
        if (collection != null) {
            for (Object content : collection) {
                jArray.put(toJsonValue(content));
            }
        }
        return jArray;
    }

    /**
     * Keys must be Strings: a null key throws NullPointerException and any other key type a
     * ClassCastException.
     */
    static JSONObject toJsonObject(Map<?, ?> map) {
        JSONObject jObject = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            try {
                // A null converted value makes put remove the key, so null or unconvertible values
                // are left out; a JSONException from put, such as for a non-finite double, drops
                // just that entry.
                jObject.put(key, toJsonValue(entry.getValue()));
            } catch (JSONException ignored) {
            }
        }

        return jObject;
    }

    static void warnIfBackground(String api) {
        // Only logs; the caller keeps running on whatever thread it is on.
        if (!isMainThread()) {
            Log.e("THREADING", api + " is Running on Background");
        }
    }

    static void copyMap(HashMap<String, String> destination, HashMap<String, String> source) {
        // Existing keys in destination are overwritten; a null map on either side makes this a
        // no-op.
        if (destination != null && source != null) {
            for (String key : source.keySet()) {
                destination.put(key, source.get(key));
            }
        }
    }

    static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    static boolean isDetached(View view) {
        return !view.isAttachedToWindow();
    }

    static boolean isAncestorView(View ancestor, View possibleChild) {

        // Walks up the parent chain from possibleChild and returns true on reaching ancestor.
        if (ancestor == null || possibleChild == null) {

            return false;
        }

        View current = possibleChild;

        if (current == ancestor) {

            return true;
        }

        // The walk stops at the window's decor view, found by class name, without comparing it, so
        // the decor view matches only when it is possibleChild itself.
        while (!current.getClass().getName().contains("PhoneWindow$DecorView")) {

            if (current == ancestor) {

                return true;
            }

            // A parent that is not a View, as at the root of a window, ends the walk with false.
            if (current.getParent() == null || !(current.getParent() instanceof View)) {

                return false;
            }

            current = (View) current.getParent();
        }

        return false;
    }
    static boolean isWebViewReady(WebView webView){
        return (webView != null && webView.getSettings() != null );
    }

    static boolean isInstanceOf(Object object, String className) {
        try {
            // A class that cannot be loaded gives false, so this still works when the named
            // library is absent.
            Class vpClazz = Class.forName(className);
            return vpClazz.isInstance(object);
        }catch (Exception e){}
        return false;
    }

    static String[] toStringArray(JSONArray ary) {
        String[] strArr = new String[ary.length()];
        try {
            // If reading an entry fails, the remaining slots stay null.
            for (int i = 0; i < ary.length(); i++) strArr[i] = ary.getString(i);
        } catch (Exception ignored) {
        }
        return strArr;
    }

    static String createSessionId() {
        return "cs_" + UUID.randomUUID().toString();
    }

    static String viewClassName(View view) {
        // For example, a subclass of TextView gives its own class name, then "__", then
        // "android.widget.TextView".
        return view.getClass().getName() + "__" + view.getClass().getSuperclass().getName();
    }

    /**
     * Percent-decodes the URL, then re-encodes each query key and value while leaving the path and
     * fragment decoded. Example: "p?a=b c&d#h" splits into path "p", query items "a=b c" and "d",
     * and fragment "h", giving "p?a=b%20c&d#h". Null gives "", and any exception, such as when a
     * '#' comes before the '?', returns the input unchanged.
     */
    static String normalizeUrl(String urlStr) {
        if (urlStr == null) {
            return "";
        }

        try {
            String decoded = URLDecoder.decode(urlStr, "UTF-8");
            int searchIndex = decoded.indexOf("?");
            int hashIndex = decoded.indexOf("#");

            if (searchIndex == -1) {
                return decoded;
            }

            String path = decoded.substring(0, searchIndex);
            String search = "";
            String hash = hashIndex == -1 ? "" : decoded.substring(hashIndex + 1);
            String[] queryValues = decoded.substring(searchIndex + 1, hashIndex == -1 ? decoded.length() : hashIndex).split("&");
            for (String item : queryValues) {
                String[] keyVal = item.split("=");
                if (search.length() > 0) {
                    search = search + "&";
                }

                // Items without exactly one '=' split, like "d" or "a=b=c", are kept as they are.
                if (keyVal.length == 2) {
                    search += urlEncode(keyVal[0]) + "=" + urlEncode(keyVal[1]);
                } else {
                    search += item;
                }
            }
            String full = path + "?" + search;
            if (!hash.equals("")) {
                full += "#" + hash;
            }

            return full;

        } catch (Exception e) {
            return urlStr;
        }
    }

    static Set<String> toStringSet(JSONArray ary) {
        Set<String> strArr = new HashSet<>();
        try {
            // Duplicates collapse, and a failed read keeps only the strings gathered before it.
            for (int i = 0; i < ary.length(); i++) strArr.add(ary.getString(i));
        } catch (Exception ignored) {
        }
        return strArr;
    }

    /**
     * Accepts any array: Array.get boxes primitive elements and returns object elements unchanged,
     * and each is converted recursively; a non-array throws JSONException.
     */
    private static JSONArray primitiveArrayToJson(Object primitiveArray) throws JSONException {
        if (!primitiveArray.getClass().isArray()) {
            throw new JSONException("Not a primitive data: " + primitiveArray.getClass());
        }
        final int length = Array.getLength(primitiveArray);
        JSONArray result = new JSONArray();
        for (int i = 0; i < length; i++) {
            result.put(toJsonValue(Array.get(primitiveArray, i)));
        }
        return result;
    }

    /**
     * Order of checks: JSON values pass through, then collections, arrays and maps convert
     * recursively, boxed primitives and strings are kept, and other java.* types become their
     * toString. Anything else, or any exception during conversion, yields null.
     */
    private static Object toJsonValue(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof JSONArray || object instanceof JSONObject) {
            return object;
        }
        try {
            if (object instanceof Collection) {
                return toJsonArray((Collection<?>) object);
            } else if (object.getClass().isArray()) {
                return primitiveArrayToJson(object);
            } else if (object instanceof Map) {
                return toJsonObject((Map<?, ?>) object);
            } else if (object instanceof Boolean || object instanceof Byte || object instanceof Character || object instanceof Double || object instanceof Float || object instanceof Integer || object instanceof Long || object instanceof Short || object instanceof String) {
                return object;
            } else if (object.getClass().getPackage().getName().startsWith("java.")) {
                return object.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * URL-encodes a value as UTF-8.
     * <p>
     * The {@code +} that {@code URLEncoder#encode()} produces for a space is replaced by {@code %20}.
     *
     * @param value - the string to encode
     * @return String - the encoded string, an empty string for null, or the input if it could not be encoded.
     */
    static String urlEncode(String value) {
        String encoded;
        try {
            if (value == null) {
                return "";
            }
            // For example, "a b+c" encodes to "a+b%2Bc" and then to "a%20b%2Bc"; a literal plus is
            // already %2B, so only spaces change.
            encoded = URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            encoded = value;
        }
        return encoded;
    }

    /**
     * Hashes the upper-cased input as UTF-8 and returns the digest in hex; BigInteger drops
     * leading zeros, so the result can be shorter than 40 characters. If SHA-1 or UTF-8 is
     * unavailable the input is returned, and a null input throws NullPointerException.
     */
    static String sha1(String value) {
        String sha1 = value;
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            crypt.update(value.toUpperCase().getBytes("UTF-8"));
            sha1 = new BigInteger(1, crypt.digest()).toString(16);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        return sha1;
    }

    static int parseCvtParam(String value) {
        // matches needs the whole string to fit, so only input like "cvt=75&" yields 75; anything
        // else, including longer strings that contain that text, yields 50.
        String pattern = "cvt=(\\d{1,3}+)&";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(value);
        int cvtValue = 50;
        if (m.matches()) {
            String birthDateStr = m.group(1);
            cvtValue = Integer.parseInt(birthDateStr);
        }
        return cvtValue;
    }

    static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

}
