package app.tls;

import java.util.regex.Pattern;

public final class Util {

    /**
     * Matches IPv4 literals (digits and dots) and IPv6 literals (hex digits and colons, with an
     * optional dotted IPv4 tail), as HostnameChecker tells IP hosts from DNS names.
     */
    public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(
            "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private Util() {
    }
}
