package app.functions

/** What getContent resolved for a content path. */
sealed class ResolveResult

/** Returned by getContent when the status is 200 and getUrl was false. */
data object SignedUrlMissing : ResolveResult()

/** Returned by getContent for any status other than 200. */
data object RequestFailed : ResolveResult()
