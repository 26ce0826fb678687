// Stand-in for the device's Android keystore (the "AndroidKeyStore" JCA provider), which does not
// exist under Robolectric. It offers KeyStore "AndroidKeyStore", KeyPairGenerator RSA/EC and
// KeyGenerator AES/HmacSHA256 initialised with android.security.keystore.KeyGenParameterSpec, and
// keeps the keys it makes in memory under their aliases; the keys themselves are made by the JDK's
// own providers. Tests install it with StandInKeystore.install(), as the device would have it.
package standin.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

object StandInKeystore {
    const val NAME = "AndroidKeyStore"

    /** Puts the stand-in keystore in place, once: like a device's, it keeps its keys from then on. */
    fun install() {
        if (Security.getProvider(NAME) == null) Security.addProvider(StandInKeystoreProvider())
    }
}

class StandInKeystoreProvider : Provider(StandInKeystore.NAME, "1.0", "Stand-in Android keystore") {
    internal val stored = ConcurrentHashMap<String, KeyStore.Entry>()
    internal val createdAt = ConcurrentHashMap<String, Date>()

    init {
        service("KeyStore", StandInKeystore.NAME) { StandInKeyStoreSpi(this) }
        listOf("RSA", "EC").forEach { alg -> service("KeyPairGenerator", alg) { StandInKeyPairGenerator(this, alg) } }
        listOf("AES", "HmacSHA256").forEach { alg -> service("KeyGenerator", alg) { StandInKeyGenerator(this, alg) } }
    }

    private fun service(type: String, algorithm: String, make: () -> Any) =
        putService(object : Service(this, type, algorithm, "standin.keystore.$type", null, null) {
            override fun newInstance(constructorParameter: Any?): Any = make()
        })

    internal fun keep(alias: String, entry: KeyStore.Entry) {
        stored[alias] = entry
        createdAt[alias] = Date()
    }

    /** The first other installed provider that offers this service: the JDK's own. */
    internal fun jdkProvider(type: String, algorithm: String): Provider =
        Security.getProviders("$type.$algorithm").first { it !== this }
}

internal fun KeyGenParameterSpec?.required(): KeyGenParameterSpec =
    this ?: throw IllegalStateException("Not initialised with a KeyGenParameterSpec")

internal fun AlgorithmParameterSpec?.asKeyGenSpec(): KeyGenParameterSpec =
    this as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("Only KeyGenParameterSpec is supported")

class StandInKeyGenerator(private val provider: StandInKeystoreProvider, private val algorithm: String) : KeyGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null
    private var random: SecureRandom? = null

    override fun engineInit(random: SecureRandom?) =
        throw UnsupportedOperationException("A KeyGenParameterSpec is required")

    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        spec = params.asKeyGenSpec()
        this.random = random
    }

    override fun engineInit(keysize: Int, random: SecureRandom?) =
        throw UnsupportedOperationException("A KeyGenParameterSpec is required")

    override fun engineGenerateKey(): SecretKey {
        // Of the spec only the alias and key size are read here (and, for key pairs, its algorithm
        // parameter spec). Unlike the device keystore, the key carries no purpose, digest, padding
        // or user-authentication limit, so no use of it is refused.
        val spec = spec.required()
        // The key comes from the JDK's own provider, so its getEncoded() gives the raw key bytes.
        // The device keystore's secret and private keys give null there.
        val generator = KeyGenerator.getInstance(algorithm, provider.jdkProvider("KeyGenerator", algorithm))
        val size = spec.keySize.takeIf { it > 0 } ?: 256
        if (random != null) generator.init(size, random) else generator.init(size)
        return generator.generateKey().also { provider.keep(spec.keystoreAlias, KeyStore.SecretKeyEntry(it)) }
    }
}

class StandInKeyPairGenerator(private val provider: StandInKeystoreProvider, private val algorithm: String) : KeyPairGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null

    override fun initialize(keysize: Int, random: SecureRandom?) =
        throw UnsupportedOperationException("A KeyGenParameterSpec is required")

    override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        spec = params.asKeyGenSpec()
    }

    override fun generateKeyPair(): KeyPair {
        val spec = spec.required()
        val generator = KeyPairGenerator.getInstance(algorithm, provider.jdkProvider("KeyPairGenerator", algorithm))
        val curve = spec.algorithmParameterSpec
        if (curve != null) generator.initialize(curve)
        else generator.initialize(spec.keySize.takeIf { it > 0 } ?: if (algorithm == "RSA") 2048 else 256)
        val pair = generator.generateKeyPair()
        provider.keep(spec.keystoreAlias, KeyStore.PrivateKeyEntry(pair.private, arrayOf(StandInCertificate(pair.public))))
        return pair
    }
}

/** Holds the public half of a generated pair, as the keystore's self-signed certificate would. */
class StandInCertificate(private val key: PublicKey) : Certificate("X.509") {
    /**
     * The device keystore's self-signed X.509 certificate encodes to a whole certificate. This one
     * gives only the public key's encoding, and it cannot be verified.
     */
    override fun getEncoded(): ByteArray = key.encoded
    override fun verify(key: PublicKey?) = throw UnsupportedOperationException()
    override fun verify(key: PublicKey?, sigProvider: String?) = throw UnsupportedOperationException()
    override fun toString(): String = "StandInCertificate($key)"
    override fun getPublicKey(): PublicKey = key
}

class StandInKeyStoreSpi(private val provider: StandInKeystoreProvider) : KeyStoreSpi() {
    private val entries get() = provider.stored

    override fun engineGetKey(alias: String, password: CharArray?): Key? = when (val entry = entries[alias]) {
        is KeyStore.PrivateKeyEntry -> entry.privateKey
        is KeyStore.SecretKeyEntry -> entry.secretKey
        else -> null
    }

    override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
        (entries[alias] as? KeyStore.PrivateKeyEntry)?.certificateChain

    override fun engineGetCertificate(alias: String): Certificate? = when (val entry = entries[alias]) {
        is KeyStore.PrivateKeyEntry -> entry.certificate
        is KeyStore.TrustedCertificateEntry -> entry.trustedCertificate
        else -> null
    }

    override fun engineGetCreationDate(alias: String): Date? = provider.createdAt[alias]

    /**
     * The password is ignored here, whereas the device keystore refuses a non-empty one with a
     * KeyStoreException.
     */
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
        provider.keep(alias, when (key) {
            is PrivateKey -> KeyStore.PrivateKeyEntry(key, chain?.map { it }?.toTypedArray())
            is SecretKey -> KeyStore.SecretKeyEntry(key)
            else -> throw KeyStoreException("Unsupported key $key")
        })

    override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) =
        throw KeyStoreException("Encoded keys are not supported")

    override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
        provider.keep(alias, KeyStore.TrustedCertificateEntry(cert))

    override fun engineDeleteEntry(alias: String) {
        entries.remove(alias)
        provider.createdAt.remove(alias)
    }

    override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
    override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias)
    override fun engineSize(): Int = entries.size
    override fun engineIsKeyEntry(alias: String): Boolean = entries[alias].let { it is KeyStore.PrivateKeyEntry || it is KeyStore.SecretKeyEntry }
    override fun engineIsCertificateEntry(alias: String): Boolean = entries[alias] is KeyStore.TrustedCertificateEntry
    override fun engineGetCertificateAlias(cert: Certificate): String? = entries.keys.firstOrNull { engineGetCertificate(it) == cert }

    // The device keystore takes any protection (e.g. android.security.keystore.KeyProtection).
    override fun engineSetEntry(alias: String, entry: KeyStore.Entry, protParam: KeyStore.ProtectionParameter?) =
        provider.keep(alias, entry)

    override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? = entries[alias]

    override fun engineStore(stream: OutputStream?, password: CharArray?) =
        throw UnsupportedOperationException("The keystore is not written out")

    // The keys live in memory for as long as the provider is installed.
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
}
