package certs;

import java.security.cert.X509Certificate;

/**
 * Maps a certificate to another certificate.
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public interface CertTransformer {
  // Returns the mapped certificate. The interface leaves null handling to each implementation.
  X509Certificate transform(X509Certificate cert);
}
