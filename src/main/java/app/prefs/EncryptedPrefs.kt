/*
 * Keeps string preferences encrypted by AesGcmKeystore in a private SharedPreferences file, and
 * passes each preference key as associated data to both encrypt and decrypt. Reads turn any
 * failure into the caller's default. Writes step through retries with different encrypt flags and
 * rethrow if the last one fails. Booleans are stored as the strings "1" and "0".
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.core.content.edit
import app.core2.AesGcmKeystore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Encrypted preference storage using AEAD with Keystore-backed key.
 */
@Singleton
class EncryptedPrefs @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * The file is opened lazily, and MODE_PRIVATE limits it to this app.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("encrypted_prefs", Context.MODE_PRIVATE)
    }

    private val cipher by lazy { AesGcmKeystore() }

    fun getBoolean(key: String): Boolean {
        // Any text other than "1" reads as false, and so does a missing or unreadable entry.
        return getString(key, "0") == "1"
    }

    fun getString(key: String, defaultValue: String): String {
        val encoded = prefs.getString(key, null) ?: return defaultValue
        return try {
            val plaintext = cipher.decrypt(encoded, key.toByteArray(Charsets.UTF_8))
            plaintext.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * Encrypts the value with the key as associated data, retrying with other
     * key settings when the key is invalidated or unusable.
     */
    fun putString(key: String, value: String) {
        val plain = value.toByteArray(Charsets.UTF_8)
        val associatedData = key.toByteArray(Charsets.UTF_8)
        // An empty value throws IllegalArgumentException before any encryption, so an empty string
        // cannot be stored through this method.
        require(plain.isNotEmpty()) { "plain must not be empty (workaround OEM bugs)" }
        // Tries the plain encryption first.
        val encrypted = try {
            cipher.encrypt(
                aad = associatedData,
                plaintext = plain
            )
        } catch (e: GeneralSecurityException) {
            // On an invalid operation handle, retries without AAD, then without AAD on a new key,
            // then with AAD on a new key.
            if (AesGcmKeystore.isInvalidOperationHandle(e)) {
                try {
                    cipher.encrypt(
                        aad = associatedData,
                        plaintext = plain,
                        skipAad = true
                    )
                } catch (e2: GeneralSecurityException) {
                    // Only an invalidated key or another invalid operation handle leads to the
                    // resetKey attempts; any other error is rethrown unchanged.
                    if (e2 is KeyPermanentlyInvalidatedException || AesGcmKeystore.isInvalidOperationHandle(e2)) {
                        try {
                            cipher.encrypt(
                                aad = associatedData,
                                plaintext = plain,
                                skipAad = true,
                                resetKey = true
                            )
                        } catch (e3: GeneralSecurityException) {
                            // This last fallback keeps the associated data; if it throws, the
                            // exception leaves putString and nothing is written.
                            cipher.encrypt(
                                aad = associatedData,
                                plaintext = plain,
                                resetKey = true
                            )
                        }
                    } else {
                        throw e2
                    }
                }
            } else if (e is KeyPermanentlyInvalidatedException || e is InvalidKeyException) {
                // Key exceptions skip the skipAad stage and go straight to resetKey, with the
                // associated data kept.
                try {
                    cipher.encrypt(
                        aad = associatedData,
                        plaintext = plain,
                        resetKey = true
                    )
                } catch (e2: GeneralSecurityException) {
                    cipher.encrypt(
                        aad = associatedData,
                        plaintext = plain,
                        resetKey = true
                    )
                }
            } else {
                // Other security errors propagate, and exceptions that are not a
                // GeneralSecurityException are never caught here.
                throw e
            }
        }

        // Reached only after some attempt returns ciphertext; the core-ktx edit applies
        // asynchronously by default.
        prefs.edit { putString(key, encrypted) }
    }

    fun remove(key: String) {
        prefs.edit { remove(key) }
    }
}
