/*
 * Converts objects to JSON and back through one lazily built Jackson mapper, can deflate that
 * JSON, and makes MD5 and SHA-1 hex digests. The mapper reads and writes fields of any visibility
 * directly, ignores getters, setters and creators, and skips unknown JSON properties. Each Date is
 * written as {"$date": "..."}, which the matching deserializer reads back. Errors in encoding,
 * decoding, compressing or hashing are logged and returned as null rather than thrown, so callers
 * must check for null.
 */
package com.beltania.common.io;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Encoder {
    private static final Logger logger = LoggerFactory.getLogger(Encoder.class);
    private static ObjectMapper mJacksonMapper = null;
    private static final String MONGO_UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String MONGO_UTC_FORMAT2 = "yyyy-MM-dd'T'HH:mm:ss:SSSZ";

    /**
     * Built on first use and then reused by every JSON method.
     */
    private static ObjectMapper getJsonMapper() {
        if (mJacksonMapper == null) {
            SimpleModule simpleModule = new SimpleModule();
            simpleModule.addSerializer(Date.class, new DateSerializer());
            simpleModule.addDeserializer(Date.class, new DateDeserializer());
            mJacksonMapper = new ObjectMapper();
            mJacksonMapper.registerModule(simpleModule);
            mJacksonMapper.setVisibilityChecker(mJacksonMapper.getSerializationConfig().getDefaultVisibilityChecker()
                    .withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE).
                            withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
            mJacksonMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        }
        return mJacksonMapper;
    }

    /**
     * Joins the arrays in argument order, so {1, 2} and {3} give {1, 2, 3}. The varargs form lets
     * callers pass single bytes.
     */
    public static byte[] combineByteArray(byte[] array1, byte... array2) {
        byte[] joinedArray = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, joinedArray, 0, array1.length);
        System.arraycopy(array2, 0, joinedArray, array1.length, array2.length);
        return joinedArray;
    }

    /**
     * The key's bytes come first, in the platform default charset, followed by the data. The
     * result is the SHA-1 hex of that concatenation.
     */
    public static String generateSha1Signature(@NotNull String key, @NotNull byte[] bytes) {
        byte[] signature = combineByteArray(key.getBytes(), bytes);
        return sha1(signature);
    }

    /**
     * Deflates the UTF-8 bytes. Closing the stream writes the remaining compressed data, so the
     * buffer is read only after the close.
     */
    public static byte[] compress(String jsonString) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            OutputStream out = new DeflaterOutputStream(baos);
            out.write(jsonString.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            logger.warn("Error compress bytes", e);
            return null;
        }
        return baos.toByteArray();
    }

    /**
     * Inflates 8192 bytes at a time until read reports no more data, then decodes the result as
     * UTF-8. Input not produced by compress fails with an IOException and returns null.
     */
    public static String decompress(byte[] vec) {
        InputStream in = new InflaterInputStream(new ByteArrayInputStream(vec));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0)
                baos.write(buffer, 0, len);
            return new String(baos.toByteArray(), "UTF-8");
        } catch (IOException e) {
            logger.warn("Error decompress bytes", e);
            return null;
        }
    }

    /**
     * Makes a deep copy by a JSON round trip, so only the fields the mapper writes survive.
     * Returns null if either step fails.
     */
    public static <T> T cloneObject(@NotNull T object, Class<T> clazz) {
        return jsonDecode(jsonEncode(object), clazz);
    }

    public static <T> T jsonDecodeBytes(@NotNull byte[] bytes, Class<T> clazz) {
        return jsonDecode(decompress(bytes), clazz);
    }

    public static <T> byte[] jsonEncodeBytes(@NotNull T object) {
        String jsonString = jsonEncode(object);
        return compress(jsonString);
    }

    /**
     * Logs and returns null when the text is not valid JSON for clazz.
     */
    public static <T> T jsonDecode(@NotNull String jsonString, Class<T> clazz) {
        try {
            return getJsonMapper().readValue(jsonString, clazz);
        } catch (IOException e) {
            logger.error("Unable to decode json", e);
        }
        return null;
    }

    public static <T> String jsonEncode(@NotNull T object) {
        try {
            return getJsonMapper().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            logger.error("Unable to encode json", e);
        }
        return null;
    }

    public static String md5(@NotNull String source) {
        return md5(source.getBytes());
    }

    /**
     * Returns the hex of the 16-byte digest, always 32 characters because of the padding in toHex.
     */
    public static String md5(@NotNull byte[] bytes) {
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            md5 = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            logger.error("Generating md5 string error", e);
        }
        return md5;
    }

    public static String sha1(@NotNull String source) {
        return sha1(source.getBytes());
    }

    public static String sha1(@NotNull byte[] bytes) {
        String sha1 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            sha1 = toHex(messageDigest.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            logger.error("Generating sha string error", e);
        }
        return sha1;
    }

    /**
     * Produces lower-case hex with two characters per byte. BigInteger drops leading zeros, so
     * they are added back: for {0x00, 0x0f} the number prints as "f", the expected length is 4,
     * and "%03d" of 0 supplies "000", giving "000f".
     */
    private static String toHex(@NotNull byte[] bytes) {
        BigInteger bigInt = new BigInteger(1, bytes);
        String result = bigInt.toString(16);
        int expectedLength = bytes.length * 2;
        if (result.length() < expectedLength) {
            result = String.format("%0" + (expectedLength - result.length()) + "d", 0) + result;
        }
        return result;
    }

    /**
     * Uses a new SimpleDateFormat per call because that class is not thread-safe. The time is
     * written in the JVM's default time zone with an offset such as +0000.
     */
    public static class DateSerializer extends JsonSerializer<Date> {
        @Override
        public void serialize(Date value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            SimpleDateFormat dao = new SimpleDateFormat(MONGO_UTC_FORMAT);
            jgen.writeStartObject();
            jgen.writeStringField("$date", dao.format(value));
            jgen.writeEndObject();
        }
    }

    public static class DateDeserializer extends JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonParser jsonparser, DeserializationContext ctxt) throws IOException {
            SimpleDateFormat dao = new SimpleDateFormat(MONGO_UTC_FORMAT);
            // "$date" is looked up anywhere in the object. Each "Z" is replaced by "+0000" so a
            // UTC suffix matches the numeric offset pattern.
            TreeNode treeNode = jsonparser.readValueAsTree();
            //"$date": "2014-04-16T01:23:45.678Z"
            String dateString = ((ObjectNode) treeNode).findValue("$date").asText().replace("Z", "+0000");
            try {
                return dao.parse(dateString);
            } catch (ParseException e) {
                // Falls back to the pattern with a colon before the milliseconds. Logs and returns
                // null if neither pattern matches.
                SimpleDateFormat dao2 = new SimpleDateFormat(MONGO_UTC_FORMAT2);
                try {
                    return dao2.parse(dateString);
                } catch (ParseException e2) {
                    logger.error("Unable to deserialize json date", e2);
                    return null;
                }
            }
        }
    }
}
