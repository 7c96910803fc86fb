package app.tls.cert;

import app.tls.Util;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Checks the hostname of a certificate.
 */
public final class HostnameChecker implements HostnameVerifier {

  public static final HostnameChecker INSTANCE = new HostnameChecker();

  public boolean verifyHostname(String hostname, X509Certificate certificate){
    // IP literals are matched only against IP address entries (type 7), compared
    // case-insensitively. Wildcards never apply to them.
    if (Util.IP_ADDRESS_PATTERN.matcher(hostname).matches()) {
      // IP addresses are compared with the certificate's IP address entries.
      List<String> altIpNames = subjectAltNames(certificate, 7);
      for (int i = 0, size = altIpNames.size(); i < size; i++) {
        if (hostname.equalsIgnoreCase(altIpNames.get(i))) return true;
      }
      return false;
    } else {
      // Assume hostname is DNS
      hostname = hostname.toLowerCase(Locale.US);
      for (String altName : subjectAltNames(certificate, 2)) {
        if (verifyHostname(hostname, altName)) return true;
      }
      return false;
    }
  }

  /**
   * Returns {@code true} if {@code hostname} matches the domain name {@code pattern}.
   */
  private static boolean verifyHostname(String hostname, String pattern) {
    // Basic sanity checks
    if (hostname == null || hostname.length() == 0 || hostname.startsWith(".")
        ||hostname.endsWith("..") || pattern == null || pattern.length() == 0
        || pattern.startsWith(".") || pattern.endsWith("..")) {
      // Invalid domain name
      return false;
    }
    // Both names get a trailing dot so absolute and relative forms compare equal. For example,
    // "a.com" and "a.com." both become "a.com.".
    if (!hostname.endsWith(".")) {
      hostname += '.';
    }
    if (!pattern.endsWith(".")) {
      pattern += '.';
    }
    // hostname and pattern are now end with "."
    pattern = pattern.toLowerCase(Locale.US);
    // hostname is in lower case in calling method

    if (!pattern.contains("*")) {
      // Not a wildcard pattern -- hostname and pattern must match exactly.
      return hostname.equals(pattern);
    }
    // Wildcard pattern

    // WILDCARD PATTERN RULES:
    // 1. Asterisk (*) is only permitted in the left-most domain name label and must be the only
    //    character in that label (i.e., must match the whole left-most label). For example,
    //    *.example.com is permitted, while *a.example.com, a*.example.com, a*b.example.com,
    //    a.*.example.com are not permitted.
    // 2. Asterisk (*) cannot match across domain name labels. For example, *.example.com matches
    //    test.example.com but does not match sub.test.example.com.
    // 3. Wildcard patterns for single-label domain names are not permitted.

    if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
      // Asterisk (*) is only permitted in the left-most domain name label and must be the
      // only character in that label
      return false;
    }

    // Optimization: check whether hostname is too short to match the pattern. hostname must be at
    // least as long as the pattern because asterisk must match the whole left-most label and
    // hostname starts with a non-empty label. Thus, asterisk has to match one or more characters.
    if (hostname.length() < pattern.length()) {
      // hostname too short to match the pattern.
      return false;
    }

    if ("*.".equals(pattern)) {
      // Wildcard pattern for single-label domain name -- not permitted.
      return false;
    }

    // hostname must end with the region of pattern following the asterisk.
    String suffix = pattern.substring(1);
    // The suffix keeps its leading dot, so "*.example.com." rejects "badexample.com.".
    if (!hostname.endsWith(suffix)) {
      // hostname does not end with the suffix
      return false;
    }

    // Check that asterisk did not match across domain name labels.
    int suffixStartIndexInHostname = hostname.length() - suffix.length();
    // Example: with "*.example.com." and "test.example.com.", the suffix ".example.com." starts at
    // index 4. "test" contains no dot, so the asterisk covered exactly one label.
    if (suffixStartIndexInHostname > 0
        && hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) != -1) {
      // Asterisk is matching across domain name labels -- not permitted.
      return false;
    }

    // hostname matches pattern
    return true;
  }

  /**
   * Returns a list containing all of the {@code subjectAltName} DNS names and IP addresses of
   * {@code certificate}.
   */
  public static List<String> allSubjectAltNames(X509Certificate certificate){
    // IP addresses come before DNS names in the result.
    List<String> altIpaNames = subjectAltNames(certificate, 7);
    List<String> altDnsNames = subjectAltNames(certificate, 2);
    List<String> result = new ArrayList<>(altIpaNames.size() + altDnsNames.size());
    result.addAll(altIpaNames);
    result.addAll(altDnsNames);
    return result;
  }

  /**
   * Returns a list containing all of the {@code subjectAltName} names of {@code certificate} that
   * are of {@code type}. Valid types are 2 for DNS names and 7 for IP addresses.
   */
  public static List<String> subjectAltNames(X509Certificate certificate, int type){
    List<String> result = new ArrayList<>();
    // Each entry is a [type, value] list. Short, null or other-type entries are skipped. A parse
    // failure or a missing extension yields an empty list, so verifyHostname then returns false.
    try {
      Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (Object subjectAltName : subjectAltNames) {
        List<?> entry = (List<?>) subjectAltName;
        if (entry == null || entry.size() < 2) continue;
        Integer altNameType = (Integer) entry.get(0);
        if (altNameType == null) continue;
        if (altNameType == type) {
          String altName = (String) entry.get(1);
          if (altName != null) {
            result.add(altName);
          }
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
  }

  @Override public boolean verify(String hostname, SSLSession session) {
    try {
      Certificate[] certificates = session.getPeerCertificates();
      // Only the first peer certificate is checked. An unverified peer raises
      // SSLPeerUnverifiedException, an SSLException, so the result is false.
      return verifyHostname(hostname, (X509Certificate) certificates[0]);
    } catch (SSLException e) {
      return false;
    }
  }
}
