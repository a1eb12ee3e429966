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
    private final boolean strictWildcards;
    private static final Pattern hostnamePattern = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 24));

    public CertHostnameVerifier(boolean z) {
        this.strictWildcards = z;
    }

    public static boolean isHostname(String str) {
        return hostnamePattern.matcher(str).matches();
    }

    public static boolean isPlainAscii(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }

    private boolean matchIpAddress(String str, X509Certificate x509Certificate) {
        // Subject alternative name type 7: iPAddress
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean matchWildcardName(String str, String str2) {
        if (str != null && str.length() != 0 && !str.startsWith(StringCipher.decryptString(new byte[]{}, 73)) && !str.endsWith(StringDecoder.decryptString(new byte[]{}, 103)) && str2 != null && str2.length() != 0 && !str2.startsWith(StringDecoder.decryptString(new byte[]{}, 69)) && !str2.endsWith(StringCipher.decryptString(new byte[]{}, 105))) {
            if (!str.endsWith(StringDecoder.decryptString(new byte[]{}, 30))) {
                str = str + '.';
            }
            if (!str2.endsWith(StringDecoder.decryptString(new byte[]{}, 191))) {
                str2 = str2 + '.';
            }
            if (!isPlainAscii(str2)) {
                return false;
            }
            String lowerCase = str2.toLowerCase(Locale.US);
            if (!lowerCase.contains(StringCipher.decryptString(new byte[]{}, 117))) {
                return str.equals(lowerCase);
            }
            if (!lowerCase.startsWith(StringCipher.decryptString(new byte[]{}, 161)) || lowerCase.indexOf(42, 1) != -1 || str.length() < lowerCase.length() || StringCipher.decryptString(new byte[]{}, 202).equals(lowerCase)) {
                return false;
            }
            if (this.strictWildcards && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                return false;
            }
            String suffix = lowerCase.substring(1);
            if (!str.endsWith(suffix)) {
                return false;
            }
            // The wildcard may only cover a single label: no dot before the matched suffix
            int prefixLength = str.length() - suffix.length();
            return prefixLength <= 0 || str.lastIndexOf(46, prefixLength - 1) == -1;
        }
        return false;
    }

    public boolean matchesCertificate(String str, X509Certificate x509Certificate) {
        return isHostname(str) ? matchIpAddress(str, x509Certificate) : matchDnsName(str, x509Certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            return matchesCertificate(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    private boolean matchDnsName(String str, X509Certificate x509Certificate) {
        if (!isPlainAscii(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.US);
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

    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == i) {
                        String str = (String) list.get(1);
                        if (str != null) {
                            arrayList.add(str);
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
