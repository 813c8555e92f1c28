package util

import java.security.MessageDigest

/** The cache names of files: the hex SHA-256 of a path or URL. */
object Hashing {
    @JvmStatic
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}
