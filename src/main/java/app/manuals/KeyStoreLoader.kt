package app.manuals

import java.security.KeyStore

/** Opens the device's key store (the initializer of AesGcmKeystore.keyStoreHolder). */
class KeyStoreLoader : () -> KeyStore {
    override fun invoke(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
}
