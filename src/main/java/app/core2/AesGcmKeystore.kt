/*
 * Encrypts and decrypts byte arrays with AES-GCM under one 256-bit Android Keystore key, which
 * getKey fetches or creates on demand. The output is Base64 text of the 12-byte IV followed by the
 * ciphertext. encrypt and decryptWithKey both get the keystore from the lazily loaded
 * keyStoreHolder and build a fresh cipher for each call. decrypt splits the IV back off and hands
 * the parts to decryptWithKey, retrying only for selected GeneralSecurityException cases. When
 * resetKey is set, either path deletes the key entry first so that getKey regenerates it.
 */
package app.core2

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import app.manuals.KeyStoreLoader
import results.ResultUtils
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Cryptographic engine for AES-GCM operations backed by the Android Keystore.
 *
 * Creates the master key on first use and recreates it when a key reset is requested.
 */
class AesGcmKeystore {

    public fun decrypt(encoded: String, aad: ByteArray): ByteArray {
        val decoded = Base64.decode(encoded, Base64.NO_WRAP)
        // Rejects input that holds no more than the IV; for example, 12 decoded bytes would leave
        // an empty ciphertext slice.
        if (decoded.size <= 12) {
            throw IllegalArgumentException("Ciphertext too short")
        }

        // Splits at 12 bytes to match the layout that encrypt writes; for example, 40 decoded
        // bytes give a 12-byte IV and 28 bytes of ciphertext that include the 16-byte GCM tag.
        val iv = decoded.copyOfRange(0, 12)
        val ciphertext = decoded.copyOfRange(12, decoded.size)

        try {
            // The first attempt uses the stored key and applies the AAD only when it is non-empty.
            return decryptWithKey(iv, aad, ciphertext, skipAad = false, resetKey = false)
        } catch (primaryError: GeneralSecurityException) {
            // Retry order, both with the same key: first with AAD on a new cipher, then without AAD
            // (a value that putString stored without it). A new key could decrypt neither.
            if (isInvalidOperationHandle(primaryError)) {
                // Retry with AAD.
                try {
                    return decryptWithKey(iv, aad, ciphertext, skipAad = false, resetKey = false)
                } catch (retryError: GeneralSecurityException) {
                    // Retry without AAD.
                    return decryptWithKey(iv, aad, ciphertext, skipAad = true, resetKey = false)
                }
            }
            // This line is reached only when the error is not an invalid-operation-handle case;
            // decryptWithKey deletes and regenerates the key before this last attempt.
            if (primaryError is KeyPermanentlyInvalidatedException || primaryError is InvalidKeyException) {
                // Retry after recreating the key.
                return decryptWithKey(iv, aad, ciphertext, skipAad = false, resetKey = true)
            }
            // Any other failure, such as a tag mismatch, propagates to the caller unchanged.
            throw primaryError
        }
    }

    /**
     * Builds a new cipher on every call, so a retry never reuses a cipher whose operation failed;
     * the 128-bit tag length matches the 16-byte tag in the stored layout.
     */
    fun decryptWithKey(iv: ByteArray, aad: ByteArray, ciphertext: ByteArray, skipAad: Boolean = false, resetKey: Boolean = false): ByteArray {
        if (resetKey) {
            try {
                // Deleting the entry makes the next getKey generate a new key; a failed delete is
                // reported, and the call goes on with whatever key remains.
                keyStoreHolder.value.deleteEntry(KEY_ALIAS)
            } catch (error: Throwable) {
                ResultUtils.reportError(error)
            }
            getKey()
        }
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, getKey(), GCMParameterSpec(128, iv))
        if (!skipAad) {
            // Empty AAD is never passed to the cipher, so an empty array and skipAad = true leave
            // the cipher in the same state.
            aad.takeIf { it.isNotEmpty() }?.let { cipher.updateAAD(it) }
        }
        return cipher.doFinal(ciphertext)
    }

    /**
     * The provider chooses the IV, as setRandomizedEncryptionRequired demands; it is read back
     * after init and must be 12 bytes for the layout that decrypt splits.
     */
    fun encrypt(aad: ByteArray, plaintext: ByteArray, skipAad: Boolean = false, resetKey: Boolean = false): String {
        if (resetKey) {
            try {
                keyStoreHolder.value.deleteEntry(KEY_ALIAS)
            } catch (error: Throwable) {
                ResultUtils.reportError(error)
            }
            getKey()
        }
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, getKey())
        if (!skipAad) {
            aad.takeIf { it.isNotEmpty() }?.let { cipher.updateAAD(it) }
        }
        val iv = cipher.iv ?: throw IllegalStateException("Provider did not return IV")
        check(iv.size == 12) { "Unexpected IV size: ${iv.size}" }
        val ciphertext = cipher.doFinal(plaintext)
        // Output layout: 12-byte IV followed by the ciphertext.
        return Base64.encodeToString(
            ByteBuffer.allocate(ciphertext.size + 12).put(iv).put(ciphertext).array(),
            Base64.NO_WRAP
        )
    }

    /**
     * Returns the key stored under KEY_ALIAS, with no password, or generates one on first use. The
     * spec limits the key to GCM with no padding, so CIPHER_TRANSFORMATION must stay consistent
     * with it.
     */
    public fun getKey(): SecretKey {
        val keyStore = keyStoreHolder.value
        val existing = keyStore.getKey(KEY_ALIAS, null) as? SecretKey
        if (existing != null) {
            return existing
        }

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER)
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(true)
            .setKeySize(256)
            .build()
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }

    /**
     * Loaded once on first access and shared by every method, so deleteEntry and getKey act on the
     * same KeyStore instance.
     */
    val keyStoreHolder: Lazy<KeyStore> = lazy(KeyStoreLoader())

    public companion object {
        private const val CIPHER_TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_ALIAS = "prefs_master_aes_key"
        private const val PROVIDER = "AndroidKeyStore"

        @JvmStatic
        fun isInvalidOperationHandle(error: GeneralSecurityException): Boolean {
            // Matches case-insensitively on the exception message and then on its direct cause
            // only, so a match two causes deep returns false; a null message counts as no match.
            val message = error.message?.lowercase(Locale.ROOT) ?: ""
            if (message.contains("invalid operation handle")) {
                return true
            }
            val causeMessage = error.cause?.message?.lowercase(Locale.ROOT) ?: ""
            return causeMessage.contains("invalid operation handle")
        }
    }
}
