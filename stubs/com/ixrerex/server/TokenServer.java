// Stand-in for the identity verification server (a server that can't be had here): a small
// HTTPS token server on loopback. POST /token with Basic credentials and the settings JSON gets a
// new SDK token for the workflow the JSON names. It makes its own self-signed certificate for
// 127.0.0.1 and localhost; trustStore() writes it to a trust store a client can be pointed at.
package com.ixrerex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TokenServer implements AutoCloseable {
  private static final char[] PASSWORD = "changeit".toCharArray();

  private final String expectedAuthorization;
  private final X509Certificate certificate;
  private final HttpsServer server;
  /** Issued tokens and the workflow key each was issued for. */
  private final Map<String, Integer> issued = new ConcurrentHashMap<>();

  public TokenServer(String apiToken, String apiSecret) throws Exception {
    expectedAuthorization = "Basic " + Base64.getEncoder()
        .encodeToString((apiToken + ":" + apiSecret).getBytes(StandardCharsets.UTF_8));
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair keyPair = generator.generateKeyPair();
    certificate = selfSigned(keyPair);
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    keyStore.load(null, null);
    keyStore.setKeyEntry("server", keyPair.getPrivate(), PASSWORD, new Certificate[] {certificate});
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, PASSWORD);
    SSLContext context = SSLContext.getInstance("TLSv1.2");
    context.init(keyManagers.getKeyManagers(), null, new SecureRandom());
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(context));
    server.setExecutor(Executors.newSingleThreadExecutor());
    server.createContext("/token", this::handleToken);
    server.start();
  }

  /** host:port to point the client at. */
  public String host() {
    return "127.0.0.1:" + server.getAddress().getPort();
  }

  public Map<String, Integer> issuedTokens() {
    return issued;
  }

  /** Writes the server's certificate to a PKCS12 trust store (password "changeit"). */
  public File trustStore(File file) throws Exception {
    KeyStore trust = KeyStore.getInstance("PKCS12");
    trust.load(null, null);
    trust.setCertificateEntry("ixrerex-token-server", certificate);
    try (OutputStream out = new FileOutputStream(file)) {
      trust.store(out, PASSWORD);
    }
    return file;
  }

  private void handleToken(HttpExchange exchange) throws IOException {
    // A JSONException from the body lands in the catch below as a bad request.
    try {
      if (!"POST".equals(exchange.getRequestMethod())) {
        respond(exchange, 405, new JSONObject().put("error", "method not allowed").toString());
        return;
      }
      if (!expectedAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
        respond(exchange, 401, new JSONObject().put("error", "invalid credentials").toString());
        return;
      }
      JSONObject settings;
      try (InputStream in = exchange.getRequestBody()) {
        settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      JSONObject workflow = settings.optJSONObject("workflowDefinition");
      if (workflow == null || !workflow.has("key")) {
        respond(exchange, 400, new JSONObject().put("error", "workflowDefinition.key is required").toString());
        return;
      }
      String token = UUID.randomUUID().toString();
      issued.put(token, workflow.getInt("key"));
      respond(exchange, 200, new JSONObject().put("token", token).toString());
    } catch (Exception e) {
      respond(exchange, 400, "{\"error\": \"bad request\"}");
    }
  }

  private static void respond(HttpExchange exchange, int code, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static X509Certificate selfSigned(KeyPair keyPair) throws Exception {
    AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
    X500Name name = new X500Name("CN=localhost");
    long now = System.currentTimeMillis();
    V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
    tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(now)));
    tbs.setIssuer(name);
    tbs.setSubject(name);
    tbs.setStartDate(new Time(new Date(now - 86_400_000L)));
    tbs.setEndDate(new Time(new Date(now + 86_400_000L)));
    tbs.setSignature(algorithm);
    tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded()));
    ExtensionsGenerator extensions = new ExtensionsGenerator();
    extensions.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
        new GeneralName(GeneralName.dNSName, "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1")}));
    tbs.setExtensions(extensions.generate());
    TBSCertificate tbsCertificate = tbs.generateTBSCertificate();
    Signature signature = Signature.getInstance("SHA256withRSA");
    signature.initSign(keyPair.getPrivate());
    signature.update(tbsCertificate.getEncoded());
    ASN1EncodableVector certificate = new ASN1EncodableVector();
    certificate.add(tbsCertificate);
    certificate.add(algorithm);
    certificate.add(new DERBitString(signature.sign()));
    return (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(new DERSequence(certificate).getEncoded()));
  }

  @Override
  public void close() {
    server.stop(0);
    ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
  }
}
