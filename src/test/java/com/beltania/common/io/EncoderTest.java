/*
 * Checks that Encoder's JSON tags each object with its class and writes dates in an extended $date
 * form, that decoding through a base type restores the subclass, and that the byte form is
 * compressed JSON which decodes back. It also pins the lowercase hex sha1 and md5 output.
 */
package com.beltania.common.io;

import com.beltania.game.common.model.base.Request;
import com.beltania.game.poker.model.request.RequestPlayerInfo;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

public class EncoderTest {

    @Test
    public void requestWithDateRoundTripsThroughJsonAndZlibBytes() {
        RequestPlayerInfo request = new RequestPlayerInfo("login-1");
        String json = Encoder.jsonEncode(request);
        assertTrue(json, json.contains("\"_class\":\"com.beltania.game.poker.model.request.RequestPlayerInfo\""));
        assertTrue(json, json.matches(".*\"requestScheduledTime\":\\{\"\\$date\":\"\\d{4}-\\d\\d-\\d\\dT[^\"]+\"}.*"));

        Request decoded = Encoder.jsonDecode(json, Request.class);
        // The _class field lets decoding into Request produce the concrete subclass.
        assertTrue(decoded instanceof RequestPlayerInfo);
        // Equal times show the date round-trips through the $date string.
        assertEquals(request.getRequestScheduledTime(), decoded.getRequestScheduledTime());

        byte[] bytes = Encoder.jsonEncodeBytes(request);
        assertEquals(0x78, bytes[0] & 0xff); // zlib header
        RequestPlayerInfo fromBytes = Encoder.jsonDecodeBytes(bytes, RequestPlayerInfo.class);
        assertEquals(request.getRequestID(), fromBytes.getRequestID());
        assertEquals("login-1", fromBytes.getRequestLoginID());
    }

    @Test
    public void hashesAndSignatureAreLowercaseHex() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Encoder.sha1("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Encoder.md5("abc"));
        // the signature is the sha1 of the key's bytes followed by the body
        assertEquals(Encoder.sha1("abc"),
                Encoder.generateSha1Signature("a", "bc".getBytes(StandardCharsets.UTF_8)));
    }
}
