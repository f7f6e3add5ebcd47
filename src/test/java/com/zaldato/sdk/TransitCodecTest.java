package com.zaldato.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import encoding.CheckResult;
import json.JsonCodec;
import keywords.QualifiedKey;

/** The wire form the client, its server and the funnel pages share. */
public class TransitCodecTest {

    private static Object decode(String text) {
        return JsonCodec.decoder(JsonCodec.defaultOptions()).decode(JsonCodec.parse(text));
    }

    @Test
    public void readsCachedKeysTagsAndEscapesAsAWriterThatCachesSendsThem() {
        // Keys, keywords and tags longer than three characters are sent once, then as "^0", "^1"...
        Object value = decode("[[\"^ \",\"~:funnel-step/type\",\"~:page\",\"~:banners\",[\"~#set\",[\"a\",\"b\"]]],"
                + "[\"^ \",\"^0\",\"~:message\",\"^2\",[\"^3\",[]],\"~:id\",\"~u5f0e6c1e-0b37-4c5a-9e4c-3f1f5a6f2a10\","
                + "\"text\",\"~~costs\",\"n\",12]]");

        List<?> maps = (List<?>) value;
        Map<?, ?> second = (Map<?, ?>) maps.get(1);
        assertEquals(QualifiedKey.of("message"), second.get(QualifiedKey.withNamespace("funnel-step", "type")));
        assertEquals(new HashSet<>(), second.get(QualifiedKey.named("banners")));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), ((Map<?, ?>) maps.get(0)).get(QualifiedKey.named("banners")));
        assertEquals(UUID.fromString("5f0e6c1e-0b37-4c5a-9e4c-3f1f5a6f2a10"), second.get(QualifiedKey.named("id")));
        assertEquals("~costs", second.get("text"));
        assertEquals(12L, second.get("n"));
    }

    @Test
    public void whatTheClientWritesReadsBackTheSame() {
        Map<Object, Object> m = new LinkedHashMap<>();
        m.put(QualifiedKey.of("placeholder/name"), "^caret");
        m.put(QualifiedKey.of("sync-popups"), true);
        m.put(QualifiedKey.of("campaign-id"), 9007199254740993L);
        m.put(QualifiedKey.of("platform"), QualifiedKey.of("android"));
        m.put(QualifiedKey.of("allowed"), new HashSet<>(Arrays.asList("x")));
        m.put(QualifiedKey.of("step-data"), null);
        m.put(QualifiedKey.of("ratio"), 1.5);

        assertEquals(m, decode(CheckResult.encode(CheckResult.defaultEncoder(), m)));
        assertEquals(QualifiedKey.of("funnel/retry"),
                decode(CheckResult.encode(CheckResult.defaultEncoder(), QualifiedKey.of("funnel/retry"))));
    }
}
