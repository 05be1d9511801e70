/*
 * Supplies one shared SSLSocketFactory over a TLSv1.2 SSLContext, wrapped in
 * TlsSocketFactoryWrapper. The socketFactory getter delegates to SocketFactoryHolder, which builds
 * the factory once and caches it in the volatile cachedSocketFactory. Depending on
 * DeviceCheck.isTrustAllRequired(), the context gets PlatformTrustManager, which forwards every
 * check to the default X509TrustManager, or the provider's default trust managers.
 */
package com.meldelix.chess

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object TlsSocketFactories {

    private val holder = SocketFactoryHolder

    private val platformTrustManager = PlatformTrustManager

    /**
     * Volatile so a factory stored inside the lock is visible to threads reading it on the
     * unlocked fast path.
     */
    @Volatile
    private var cachedSocketFactory: SSLSocketFactory? = null

    val socketFactory: SSLSocketFactory
        get() = holder.getOrCreateSocketFactory()

    private object SocketFactoryHolder {

        fun getOrCreateSocketFactory(): SSLSocketFactory {

            // Double-checked locking: the unlocked read serves the common case, and the recheck
            // under the lock stops two threads both building a factory.
            return cachedSocketFactory ?: synchronized(this) {

                cachedSocketFactory ?: run {

                    val context = SSLContext.getInstance("TLSv1.2")

                    if (DeviceCheck.isTrustAllRequired()) {

                        // Null key managers mean no client certificate is offered; null randomness
                        // uses the default source.
                        context.init(null, arrayOf(platformTrustManager), null)
                    } else {

                        // All nulls select the provider's default key managers, trust managers and
                        // random source.
                        context.init(null, null, null)
                    }

                    context.createSSLEngine()

                    TlsSocketFactoryWrapper(context.socketFactory).also {

                        cachedSocketFactory = it
                    }
                }
            }
        }
    }

    // Defers every check to the platform's default trust store.
    private object PlatformTrustManager : X509TrustManager {

        /**
         * Built on first certificate check; init with a null KeyStore loads the platform's default
         * trust store.
         */
        private val delegate: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            // first() throws NoSuchElementException if the factory offers no X509TrustManager.
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers

    }

}
