/*
 * Checks whether the certificate a TLS peer presents covers the host being connected to. verify
 * takes the first peer certificate and hands it to matchesCertificate. Hosts that fully match the
 * compiled pattern are compared, ignoring case, against the certificate's iPAddress alternative
 * names. All other hosts get wildcard-aware comparison against its dNSName names. Both paths read
 * names through getSubjectAltNames, and the only per-instance state is the strictWildcards flag
 * fixed at construction.
 */
package com.vivo.unionsdk.hostname;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import stringguard.runtime.decode.codec.impl.StringCipher;
import app.crypto.StringDecoder;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * When true, a wildcard pattern is rejected unless its text from the third character up to,
     * but not including, the last character contains a '.'.
     */
    private final boolean strictWildcards;
    /**
     * Compiled once from a decoded string; hosts it fully matches are treated as addresses rather
     * than DNS names.
     */
    private static final Pattern hostnamePattern = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 24));

    public CertHostnameVerifier(boolean strictWildcards) {
        this.strictWildcards = strictWildcards;
    }

    public static boolean isHostname(String host) {
        return hostnamePattern.matcher(host).matches();
    }

    /**
     * Returns false for null and for any character at or below space (control characters and space
     * itself) or at 127 and above; an empty string returns true.
     */
    public static boolean isPlainAscii(String text) {
        if (text == null) {
            return false;
        }
        for (char c : text.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Succeeds on the first iPAddress alternative name equal to the host ignoring case; there is
     * no wildcard handling, and a certificate without such names yields false.
     */
    private boolean matchIpAddress(String ipAddress, X509Certificate x509Certificate) {
        // Subject alternative name type 7: iPAddress
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (ipAddress.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean matchWildcardName(String host, String pattern) {
        // Host and pattern must both be non-null and non-empty and must not start or end with the
        // decoded markers checked here; any failure returns false.
        if (host != null && host.length() != 0 && !host.startsWith(StringCipher.decryptString(new byte[]{}, 73)) && !host.endsWith(StringDecoder.decryptString(new byte[]{}, 103)) && pattern != null && pattern.length() != 0 && !pattern.startsWith(StringDecoder.decryptString(new byte[]{}, 69)) && !pattern.endsWith(StringCipher.decryptString(new byte[]{}, 105))) {
            if (!host.endsWith(StringDecoder.decryptString(new byte[]{}, 30))) {
                host = host + '.';
            }
            if (!pattern.endsWith(StringDecoder.decryptString(new byte[]{}, 191))) {
                pattern = pattern + '.';
            }
            if (!isPlainAscii(pattern)) {
                return false;
            }
            String lowerCase = pattern.toLowerCase(Locale.US);
            if (!lowerCase.contains(StringCipher.decryptString(new byte[]{}, 117))) {
                return host.equals(lowerCase);
            }
            // Rejects patterns that lack the decoded prefix, have a '*' (char 42) after the first
            // position, are longer than the host, or equal a decoded literal.
            if (!lowerCase.startsWith(StringCipher.decryptString(new byte[]{}, 161)) || lowerCase.indexOf(42, 1) != -1 || host.length() < lowerCase.length() || StringCipher.decryptString(new byte[]{}, 202).equals(lowerCase)) {
                return false;
            }
            if (this.strictWildcards && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                return false;
            }
            String suffix = lowerCase.substring(1);
            if (!host.endsWith(suffix)) {
                return false;
            }
            // The wildcard may only cover a single label: no dot before the matched suffix
            int prefixLength = host.length() - suffix.length();
            return prefixLength <= 0 || host.lastIndexOf(46, prefixLength - 1) == -1;
        }
        return false;
    }

    public boolean matchesCertificate(String host, X509Certificate x509Certificate) {
        return isHostname(host) ? matchIpAddress(host, x509Certificate) : matchDnsName(host, x509Certificate);
    }

    /**
     * Only the first peer certificate is examined; an SSLException from getPeerCertificates, such
     * as an unverified peer, yields false instead of propagating.
     */
    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            return matchesCertificate(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    private boolean matchDnsName(String host, X509Certificate x509Certificate) {
        if (!isPlainAscii(host)) {
            return false;
        }
        String lowerCase = host.toLowerCase(Locale.US);
        // Subject alternative name type 2: dNSName
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchWildcardName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the string values of alternative names whose type number equals type; a certificate
     * without the extension, or one that fails to parse, gives an empty list rather than null.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == type) {
                        String name = (String) list.get(1);
                        if (name != null) {
                            arrayList.add(name);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }
}
