/*
 * Stand-in for the card issuer's servers that the Google Pay provisioning talks to: the issuer API
 * (push payload of a card for the wallet) and its OAuth2 token endpoint. Runs on loopback only; the
 * settings issuergp.server / issuergp.oauthUrl point the app at it.
 */
package issuerserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves two JSON endpoints on a loopback port chosen at start. The payload endpoint checks the
 * apikey header, an optional bearer token and the required fields. It then looks up the card that
 * addCard registered under its institution code and card reference, and answers with a Base64 copy
 * of the request's key fields, named activationData for MASTERCARD and pushData otherwise. The
 * token endpoint checks the HTTP Basic client credentials and grants on a password or a single-use
 * refresh token. It issues random access tokens valid for the configured lifetime and refresh
 * tokens valid for twice that. A payload request with no Authorization header skips the token
 * check.
 */
public final class IssuerServer {
    public static final String PAYLOAD_PATH = "/issuergp/api/v3/getgooglepushpayload";
    public static final String TOKEN_PATH = "/oauth/token";

    private static IssuerServer shared;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final String apiKey;
    private final String clientId;
    private final String clientSecret;
    private final String username;
    private final String password;
    private final long tokenLifetimeSeconds;
    /** Cards the issuer knows, by institution code and card reference (push receipt id or encrypted card). */
    private final Map<String, String> cardNetworks = new ConcurrentHashMap<>();
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();

    public IssuerServer(String apiKey, String clientId, String clientSecret, String username, String password,
                        long tokenLifetimeSeconds) throws IOException {
        this.apiKey = apiKey;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.username = username;
        this.password = password;
        this.tokenLifetimeSeconds = tokenLifetimeSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PAYLOAD_PATH, this::payload);
        server.createContext(TOKEN_PATH, this::token);
        server.start();
    }

    /** One server for the whole process, with the API key "test-key" and no OAuth2 required by the API. */
    public static synchronized IssuerServer shared() throws IOException {
        if (shared == null) {
            shared = new IssuerServer("test-key", "issuersdk", "client-secret", "issuersdk", "secret", 300);
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String tokenUrl() {
        return baseUrl() + TOKEN_PATH.substring(1);
    }

    /** Registers a card of the institution under its push receipt id or encrypted card data. */
    public void addCard(String institutionCode, String cardReference, String network) {
        cardNetworks.put(institutionCode + "|" + cardReference, network);
    }

    public void stop() {
        server.stop(0);
    }

    private void payload(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            body = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            body = null;
        }
        String requestId = body != null && body.has("requestID") ? body.get("requestID").getAsString() : "";
        if (!"POST".equals(exchange.getRequestMethod())) {
            error(exchange, 405, requestId, "method not allowed");
        } else if (!apiKey.equals(exchange.getRequestHeaders().getFirst("apikey")) || !bearerAccepted(exchange)) {
            error(exchange, 401, requestId, "not authorized");
        } else if (body == null || requestId.isEmpty() || !body.has("institutionCode") || !body.has("billingAddress")
                || !(body.has("encryptedCardInfo") || body.has("pushReceiptId"))) {
            error(exchange, 400, requestId, "incomplete request");
        } else {
            String reference = body.has("encryptedCardInfo") ? body.get("encryptedCardInfo").getAsString()
                    : body.get("pushReceiptId").getAsString();
            String institution = body.get("institutionCode").getAsString();
            String network = cardNetworks.get(institution + "|" + reference);
            if (network == null) {
                error(exchange, 404, requestId, "card not found");
                return;
            }
            // The opaque payment card: what the wallet needs to add the card, sealed for it.
            JsonObject opc = new JsonObject();
            opc.addProperty("institutionCode", institution);
            opc.addProperty("cardReference", reference);
            opc.addProperty("requestID", requestId);
            opc.add("billingAddress", body.get("billingAddress"));
            String sealed = Base64.getEncoder().encodeToString(opc.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject answer = new JsonObject();
            answer.addProperty("returnCode", "00");
            answer.addProperty("MASTERCARD".equals(network) ? "activationData" : "pushData", sealed);
            send(exchange, 200, answer);
        }
    }

    private boolean bearerAccepted(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            return true;
        }
        Long expiry = accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String basic = "Basic " + Base64.getEncoder().encodeToString(
                (clientId + ":" + clientSecret).getBytes(StandardCharsets.ISO_8859_1));
        String grant = form.getOrDefault("grant_type", "");
        boolean granted;
        if (!"POST".equals(exchange.getRequestMethod()) || !basic.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            tokenError(exchange, 401, "invalid_client");
            return;
        } else if ("password".equals(grant)) {
            granted = username.equals(form.get("username")) && password.equals(form.get("password"));
        } else if ("refresh_token".equals(grant)) {
            Long expiry = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            granted = expiry != null && expiry > System.currentTimeMillis();
        } else {
            tokenError(exchange, 400, "unsupported_grant_type");
            return;
        }
        if (!granted) {
            tokenError(exchange, 400, "invalid_grant");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        accessTokens.put(access, now + tokenLifetimeSeconds * 1000L);
        refreshTokens.put(refresh, now + 2 * tokenLifetimeSeconds * 1000L);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("expires_in", tokenLifetimeSeconds);
        answer.addProperty("refresh_expires_in", 2 * tokenLifetimeSeconds);
        answer.addProperty("token_type", "bearer");
        send(exchange, 200, answer);
    }

    private void tokenError(HttpExchange exchange, int code, String error) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        send(exchange, code, answer);
    }

    private void error(HttpExchange exchange, int code, String requestId, String description) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("requestID", requestId);
        answer.addProperty("returnCode", String.valueOf(code));
        answer.addProperty("errorDescription", description);
        send(exchange, code, answer);
    }

    private void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
