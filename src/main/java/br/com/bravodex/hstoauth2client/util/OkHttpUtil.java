/*
 * Builds a new OkHttpClient from the given one whose only allowed connection spec is
 * ConnectionSpec.RESTRICTED_TLS, leaving the passed client itself unchanged.
 */
package br.com.bravodex.hstoauth2client.util;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;

public class OkHttpUtil {

    private OkHttpUtil() {
    }

    public static OkHttpClient enforceOkHttpSecurity(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectionSpecs(Collections.singletonList(ConnectionSpec.RESTRICTED_TLS));
        return builder.build();
    }
}
