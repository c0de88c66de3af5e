// Stand-in platform server (stubs/server): not part of the app. The device CA: issues each device its key pair and X.509 certificate.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The CA certificate is the client's asset easymica.der (copy of data/ca.der); its key is data/ca.key (PKCS#8 PEM).
 * Device certificates carry the subject "CN=deviceID@@mac@@corpCode": SafeTool.getCertMac splits the subject name on "@@"
 * and takes the middle part. The device key goes out as PKCS#8 DER, the form RSA.RSASign2 reads from p.dat.
 */
final class Ca {
    final PrivateKey key;
    final X509Certificate cert;

    Ca(File keyPem, File certDer) throws Exception {
        String pem = new String(Files.readAllBytes(keyPem.toPath()), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        try (FileInputStream in = new FileInputStream(certDer)) {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /** A new key pair and certificate; returns {certDER, keyPKCS8}; notAfter is now + days (negative days give an expired one). */
    byte[][] issue(String deviceID, String mac, String corpCode, long serial, Date notBefore, Date notAfter) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        KeyPair kp = g.generateKeyPair();
        X500Name subject = new X500Name("CN=" + deviceID + "@@" + (mac == null ? "" : mac) + "@@" + corpCode);
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(cert, BigInteger.valueOf(serial), notBefore, notAfter, subject, kp.getPublic());
        byte[] der = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(key)).getEncoded();
        return new byte[][]{der, kp.getPrivate().getEncoded()};
    }

    static X509Certificate read(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(der));
    }
}
