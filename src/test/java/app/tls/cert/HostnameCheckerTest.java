/*
 * Checks HostnameChecker.INSTANCE against one leaf certificate whose subject alternative names mix
 * an exact DNS name, wildcard patterns, an IP-looking DNS name and two IP address entries.
 * verifyHostname is exercised directly for DNS hosts and for IPv4 and IPv6 literals. verify is
 * exercised through a proxy SSLSession that answers only getPeerCertificates, once with the leaf
 * and once with an unauthenticated peer.
 */
package app.tls.cert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.asn1.x509.GeneralName;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class HostnameCheckerTest {

    /**
     * The subject CN names none of the hosts tried below, so each match has to come from the
     * alternative names listed here.
     */
    private static X509Certificate leaf() throws Exception {
        return Certs.signedBy(Certs.root("CN=Root"), "CN=Leaf", false,
                new GeneralName(GeneralName.dNSName, "www.example.com"),
                new GeneralName(GeneralName.dNSName, "*.example.org"),
                new GeneralName(GeneralName.dNSName, "*"),
                new GeneralName(GeneralName.dNSName, "a*.example.net"),
                new GeneralName(GeneralName.dNSName, "10.0.0.3"),
                new GeneralName(GeneralName.iPAddress, "10.0.0.1"),
                new GeneralName(GeneralName.iPAddress, "2001:db8::1")).certificate;
    }

    @Test
    public void dnsNamesMatchExactlyOrByTheWildcardRules() throws Exception {
        X509Certificate leaf = leaf();
        HostnameChecker checker = HostnameChecker.INSTANCE;
        assertTrue(checker.verifyHostname("www.example.com", leaf));
        // Different letter case and a trailing dot still match the exact entry, so both are
        // normalised before comparing.
        assertTrue(checker.verifyHostname("WWW.Example.COM.", leaf));
        assertFalse(checker.verifyHostname("example.com", leaf));
        assertTrue(checker.verifyHostname("test.example.org", leaf));
        // A leading wildcard stands for exactly one label: a host one label deeper fails, as does
        // the bare parent domain.
        assertFalse(checker.verifyHostname("sub.test.example.org", leaf));
        assertFalse(checker.verifyHostname("example.org", leaf));
        // A host that merely ends with the domain text, with no dot before it, must not match the
        // wildcard.
        assertFalse(checker.verifyHostname("badexample.org", leaf));
        // The lone "*" entry matches nothing, not even a single-label host.
        assertFalse(checker.verifyHostname("localhost", leaf));
        // Wildcards inside a label, like the "a*" pattern, are not honoured, so "ab" under that
        // domain fails.
        assertFalse(checker.verifyHostname("ab.example.net", leaf));
    }

    @Test
    public void ipLiteralsMatchOnlyIpEntries() throws Exception {
        X509Certificate leaf = leaf();
        HostnameChecker checker = HostnameChecker.INSTANCE;
        assertTrue(checker.verifyHostname("10.0.0.1", leaf));
        assertFalse(checker.verifyHostname("10.0.0.2", leaf));
        // The .3 address appears only as a DNS-type entry, and IP literals are matched against
        // IP-type entries alone.
        assertFalse(checker.verifyHostname("10.0.0.3", leaf));
        // The fully written IPv6 form matches the compressed form in the certificate, so addresses
        // are compared as parsed values, not as text.
        assertTrue(checker.verifyHostname("2001:db8:0:0:0:0:0:1", leaf));
    }

    @Test
    public void aSessionIsCheckedByItsPeerAndAnUnverifiedPeerFails() throws Exception {
        X509Certificate leaf = leaf();
        assertTrue(HostnameChecker.INSTANCE.verify("www.example.com", session(leaf)));
        assertFalse(HostnameChecker.INSTANCE.verify("www.example.com", session(null)));
    }

    /**
     * Every other SSLSession method throws, so verify passing shows it reads nothing but the peer
     * certificates. A null peer throws SSLPeerUnverifiedException, which verify is expected to
     * turn into false.
     */
    private static SSLSession session(X509Certificate peer) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class}, (proxy, method, args) -> {
            if (!method.getName().equals("getPeerCertificates")) {
                throw new UnsupportedOperationException(method.getName());
            }
            if (peer == null) {
                throw new SSLPeerUnverifiedException("peer not authenticated");
            }
            return new Certificate[]{peer};
        });
    }
}
