/*
 * Successful content result carrying the signed URL that getContent returned.
 */
package app.functions

data class AuthorizedWithUrl(val signedUrl: String) : ResolveResult()
