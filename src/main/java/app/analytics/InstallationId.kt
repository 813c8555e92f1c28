/*
 * Holds a nullable installation id and auth token as a value-compared data class.
 */
package app.analytics

import O0.M_2

data class InstallationId(
    @JvmField val fid: String?,
    @JvmField val authToken: String?,
) {
    override fun toString(): String = M_2.n(StringBuilder("FirebaseInstallationId(fid=").append(fid).append(", authToken="), authToken, ')')
}
