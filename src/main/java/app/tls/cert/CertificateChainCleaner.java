package app.tls.cert;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/** Builds a trusted certificate chain from the certificates presented by a server. */
public abstract class CertificateChainCleaner {

  /**
   * Orders the given chain by signer, drops certificates that don't belong to it and adds a
   * trusted issuer certificate.
   *
   * @param chain a certificate chain that possibly contains intermediate certificates or trusted
   * root certificates.
   * @param hostname the server hostname
   * @return the sanitized <code>chain</code>.
   * @throws SSLPeerUnverifiedException if no trusted certificate signs the chain or the chain is
   * too long
   */
  public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;
}
