package app.tls.cert;

import java.security.cert.X509Certificate;

/** Looks up trusted issuer certificates. */
public interface TrustedIssuerLookup {

  /** Returns the trusted certificate that signed {@code cert}, or null if there is none. */
  X509Certificate findIssuer(X509Certificate cert);
}
