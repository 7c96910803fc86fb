/*
 * Indexes trusted certificates by subject so that findIssuer can fetch the candidates named by a
 * certificate's issuer and return the first one whose public key verifies that certificate's
 * signature. The constructor fills the map once, and equality and hashing both defer to it.
 */
package app.tls.cert;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/** Looks up trusted issuer certificates by their subject. */
public final class TrustedIssuerMap implements TrustedIssuerLookup {
  /**
   * Keyed by subject principal; each set holds every trusted certificate with that subject, in
   * insertion order.
   */
  public final Map<X500Principal, Set<X509Certificate>> certs;

  public TrustedIssuerMap(X509Certificate... trustedCerts) {
    certs = new LinkedHashMap<>();
    for (X509Certificate trustedCert : trustedCerts) {
      X500Principal subject = trustedCert.getSubjectX500Principal();
      Set<X509Certificate> subjectCerts = certs.get(subject);
      if (subjectCerts == null) {
        // Created only the first time a subject is seen; an equal certificate passed twice is
        // stored once.
        subjectCerts = new LinkedHashSet<>(1);
        certs.put(subject, subjectCerts);
      }
      subjectCerts.add(trustedCert);
    }
  }

  @Override public X509Certificate findIssuer(X509Certificate cert) {
    X500Principal issuer = cert.getIssuerX500Principal();
    Set<X509Certificate> subjectCerts = certs.get(issuer);
    if (subjectCerts == null) return null;

    for (X509Certificate trustedCert : subjectCerts) {
      PublicKey publicKey = trustedCert.getPublicKey();
      try {
        // verify throws when the key doesn't match, so any exception moves on to the next
        // candidate with the same subject; null results when none verifies.
        cert.verify(publicKey);
        return trustedCert;
      } catch (Exception ignored) {
      }
    }

    return null;
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrustedIssuerMap)) return false;
    TrustedIssuerMap that = (TrustedIssuerMap) other;
    return that.certs.equals(this.certs);
  }

  @Override public int hashCode() {
    return certs.hashCode();
  }
}
