/*
 * Makes throwaway X.509 certificates for the TLS tests, each paired with its own fresh 256-bit EC
 * key pair. root self-signs, using one name and one key as both subject and issuer. signedBy takes
 * the issuer's subject name and private key, so a chain is built by passing each result on as the
 * next call's issuer. Both paths go through sign, which sets the serial, a one-day validity
 * window, critical basic constraints and, when names are given, subject alternative names.
 */
package app.tls.cert;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/** Certificates that the tests make: a name, a key, and who signs them. */
final class Certs {

    /**
     * Static and atomic, so every certificate made during a test run gets a distinct serial
     * number, counting up from 1.
     */
    private static final AtomicLong SERIAL = new AtomicLong(1);

    /**
     * The private key is kept so this certificate can later sign others through signedBy.
     */
    final KeyPair keys;
    final X509Certificate certificate;

    private Certs(KeyPair keys, X509Certificate certificate) {
        this.keys = keys;
        this.certificate = certificate;
    }

    static Certs root(String name) throws Exception {
        KeyPair keys = keys();
        return new Certs(keys, sign(name, keys, name, keys, true));
    }

    /** A certificate for name, signed by issuer; names are subject alternative names. */
    static Certs signedBy(Certs issuer, String name, boolean ca, GeneralName... names) throws Exception {
        KeyPair keys = keys();
        // The issuer's subject is read back as an RFC 2253 string (X500Principal.getName's
        // default) and re-parsed by X500Name. This way the child's issuer field names the same
        // entity as the issuer's subject.
        return new Certs(keys, sign(name, keys, issuer.certificate.getSubjectX500Principal().getName(), issuer.keys, ca, names));
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    private static X509Certificate sign(String subject, KeyPair keys, String issuer, KeyPair issuerKeys, boolean ca, GeneralName... names) throws Exception {
        // Valid from 60000 ms before now until 86400000 ms (one day) after, so small clock
        // differences between creation and verification don't make the certificate not yet valid.
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
                BigInteger.valueOf(SERIAL.getAndIncrement()), new Date(now - 60000), new Date(now + 86400000L),
                new X500Name(subject), keys.getPublic());
        // Critical basic constraints, where ca decides whether a verifier may accept this
        // certificate as the issuer of another.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        // The alternative-name extension is added only when names were passed, so roots and the
        // plain intermediates carry none.
        if (names.length > 0) {
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
        }
        // Signed with SHA256withECDSA under the issuer's private key, which for a root is its own
        // key.
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKeys.getPrivate())));
    }
}
