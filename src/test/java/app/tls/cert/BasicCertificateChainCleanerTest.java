/*
 * Tests how BasicCertificateChainCleaner turns a presented chain into an ordered path, checked
 * against a TrustedIssuerMap. Each case builds fresh EC certificates with Certs and calls clean
 * with the host "leaf". It then either compares the result with leaf, intermediate, root, or
 * expects SSLPeerUnverifiedException with a given message prefix. The cases are a shuffled chain
 * carrying an unrelated certificate, a chain that already ends in a trusted self-signed root, a
 * chain no trusted key signs, and an eleven-certificate chain.
 */
package app.tls.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public class BasicCertificateChainCleanerTest {

    @Test
    public void aShuffledChainWithAnExtraCertificateBecomesLeafIntermediateTrustedRoot() throws Exception {
        Certs root = Certs.root("CN=Root");
        Certs intermediate = Certs.signedBy(root, "CN=Intermediate", true);
        Certs leaf = Certs.signedBy(intermediate, "CN=Leaf", false);
        Certs stranger = Certs.root("CN=Stranger");
        BasicCertificateChainCleaner cleaner = new BasicCertificateChainCleaner(new TrustedIssuerMap(root.certificate));

        // The stranger sits between leaf and intermediate. The expected result drops it and ends
        // with the root, which is not in the input and can only come from the trusted map.
        List<Certificate> cleaned = cleaner.clean(Arrays.asList(leaf.certificate, stranger.certificate, intermediate.certificate), "leaf");
        assertEquals(Arrays.asList(leaf.certificate, intermediate.certificate, root.certificate), cleaned);
    }

    @Test
    public void cleaningStopsAtATrustedSelfSignedRoot() throws Exception {
        Certs root = Certs.root("CN=Root");
        Certs intermediate = Certs.signedBy(root, "CN=Intermediate", true);
        Certs leaf = Certs.signedBy(intermediate, "CN=Leaf", false);
        // The intermediate is trusted here as well, yet the expected path still runs on to the
        // self-signed root, listing the root once even though it is both presented and trusted.
        BasicCertificateChainCleaner cleaner = new BasicCertificateChainCleaner(new TrustedIssuerMap(intermediate.certificate, root.certificate));

        List<Certificate> cleaned = cleaner.clean(Arrays.asList(leaf.certificate, intermediate.certificate, root.certificate), "leaf");
        assertEquals(Arrays.asList(leaf.certificate, intermediate.certificate, root.certificate), cleaned);
    }

    @Test
    public void aChainNoTrustedCertificateSignsOrOneTooLongIsRejected() throws Exception {
        Certs root = Certs.root("CN=Root");
        List<Certificate> chain = new ArrayList<>();
        Certs signer = root;
        // Builds downward from the root: depth 10 is signed by the root, depth 9 by depth 10, and
        // so on. Each is inserted at index 0, so the list reads depth 1 first and depth 10 last.
        for (int depth = 10; depth >= 1; depth--) {
            signer = Certs.signedBy(signer, "CN=Intermediate " + depth, true);
            chain.add(0, signer.certificate);
        }
        Certs leaf = Certs.signedBy(signer, "CN=Leaf", false);
        // With the leaf in front the chain is leaf, depth 1 … depth 10: eleven certificates whose
        // last one is signed directly by the root.
        chain.add(0, leaf.certificate);

        BasicCertificateChainCleaner untrusting = new BasicCertificateChainCleaner(new TrustedIssuerMap(Certs.root("CN=Other").certificate));
        // The leaf and first two intermediates, checked against a map trusting only an unrelated
        // root, so nothing reachable is signed by a trusted key.
        rejects(untrusting, chain.subList(0, 3), "Failed to find a trusted cert");
        rejects(new BasicCertificateChainCleaner(new TrustedIssuerMap(root.certificate)), chain, "Certificate chain too long");
    }

    /**
     * Only the message prefix is compared, so anything the cleaner appends after the reason
     * doesn't matter. A message shorter than the reason makes substring throw instead of failing
     * the assert.
     */
    private static void rejects(BasicCertificateChainCleaner cleaner, List<Certificate> chain, String reason) {
        try {
            cleaner.clean(chain, "leaf");
            fail("accepted");
        } catch (SSLPeerUnverifiedException e) {
            assertEquals(reason, e.getMessage().substring(0, reason.length()));
        }
    }
}
