package app.tls.cert;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/** A simple CertificateChainCleaner that uses a lookup of trusted issuer certificates. */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
  public final TrustedIssuerLookup issuerLookup;

  public BasicCertificateChainCleaner(TrustedIssuerLookup issuerLookup) {
    this.issuerLookup = issuerLookup;
  }

  @Override public List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    // The leaf is always the first element and seeds the result. The rest are copied so matched
    // signers can be removed without touching the caller's list. An empty chain makes removeFirst
    // throw.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;

    nextSigner:
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to the end of the chain
      // unless it's the same as the only certificate in the chain.
      X509Certificate trustedCert = issuerLookup.findIssuer(toVerify);
      if (trustedCert != null) {
        // The trusted certificate is not appended when it is the leaf itself, so it never appears
        // twice.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        // A trusted certificate that is not self-signed is an intermediate, so the loop continues
        // by looking for its issuer.
        if (signedBy(trustedCert, trustedCert)) {
          return result; // The self-signed cert is a root CA. Done.
        }
        foundTrustedCertificate = true;
        continue;
      }

      // Search for the certificate in the chain that signed this certificate. This is typically the
      // next element in the chain, but it could be any element.
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (signedBy(toVerify, signingCert)) {
          // Removing the match means each presented certificate is used at most once.
          i.remove();
          result.add(signingCert);
          continue nextSigner;
        }
      }

      // No certificate in the chain signed this one. The chain is accepted only if a trusted
      // certificate was found before.
      if (!foundTrustedCertificate) {
        throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
      }

      return result;
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }
  /**
   * Issuer and subject must match before the signature is checked. A failed check returns false
   * instead of throwing.
   */
  public boolean signedBy(X509Certificate toVerify, X509Certificate signingCert) {
    // Verify the certificate's issuer matches the signing cert's subject.
    if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;

    // And that that signature is verified.
    try {
      toVerify.verify(signingCert.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
      return false;
    }
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BasicCertificateChainCleaner)) return false;
    BasicCertificateChainCleaner that = (BasicCertificateChainCleaner) other;
    return that.issuerLookup.equals(this.issuerLookup);
  }

  @Override public int hashCode() {
    return issuerLookup.hashCode();
  }
}
