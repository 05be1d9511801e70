package com.meldelix.chess;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A {@link CertificateCleaner} that orders the certificate chain according to how they sign
 * each other.
 */
public final class CertificateChainBuilder extends CertificateCleaner {
  /** Maximum number of signers followed when building the chain. */
  private static final int MAX_SIGNERS = 9;

  public final IssuerResolver issuerResolver;

  public CertificateChainBuilder(IssuerResolver issuerResolver) {
    this.issuerResolver = issuerResolver;
  }

  @Override
  public List<Certificate> cleanChain(List<Certificate> chain, String hostname) throws
                                                                               SSLPeerUnverifiedException {
    // The first certificate is the leaf; an empty chain makes removeFirst throw
    // NoSuchElementException.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());

    boolean foundTrustedRoot = false;
    findingSigners:
    for (int i = 0; i < MAX_SIGNERS; i++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // If this cert has been signed by a trusted cert, use that. Add the trusted certificate
      // to the end of the chain unless it's the only certificate in the chain.
      X509Certificate trustedCert = issuerResolver.findIssuer(toVerify);
      if (trustedCert != null) {
        // A lone leaf that is itself the trusted certificate is not added a second time.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        // A self-signed trusted certificate is a root; otherwise the loop goes on to look for the
        // signer of this trusted certificate.
        if (isSignedBy(trustedCert, trustedCert)) {
          return result; // The chain is complete.
        }
        foundTrustedRoot = true;
        continue;
      }

      // Search for a certificate in the chain that signed this cert.
      Iterator<Certificate> iterator = queue.iterator();
      while (iterator.hasNext()) {
        X509Certificate signer = (X509Certificate) iterator.next();
        if (isSignedBy(toVerify, signer)) {
          // The signer is taken out of the queue so it cannot be matched again, which stops cycles
          // in the presented chain.
          iterator.remove();
          result.add(signer);
          continue findingSigners;
        }
      }

      // We can't find the certificate that signed the last certificate in the read chain.
      // If we have a trusted certificate that signed any cert in the chain, we're done.
      if (foundTrustedRoot) {
        return result;
      }

      // We've reached the end of the chain. The last cert in the result wasn't a trusted cert nor
      // had it been signed by one.
      throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
    }

    // The chain is way too long.
    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  /**
   * Returns true if {@code toVerify} was signed by {@code alleged}.
   */
  public final boolean isSignedBy(X509Certificate toVerify, X509Certificate alleged) {
    // The name comparison rules out most candidates before the costly signature check.
    if (!toVerify.getIssuerDN().equals(alleged.getSubjectDN())) {
      return false;
    }

    try {
      toVerify.verify(alleged.getPublicKey());
      return true;
    } catch (GeneralSecurityException signatureMismatch) {
      return false;
    }
  }

  /**
   * Two builders are equal when their issuer resolvers are equal, matching hashCode below.
   */
  @Override public boolean equals(Object other) {
    return (other == this) || (other instanceof CertificateChainBuilder
                               && ((CertificateChainBuilder) other).issuerResolver.equals(
        this.issuerResolver));
  }

  @Override public int hashCode() {
    return issuerResolver.hashCode();
  }
}
