/*
 * Calls named Firebase HTTPS callable functions for subscriptions, one-time products, ad-block
 * validation and content access, and turns their map replies into results. Every public method
 * goes through callFunction, which bounds the call with a timeout, and then reads the numeric
 * status with getStatusCode. Each wraps its work in runCatching, so timeouts, missing fields and
 * other exceptions come back as failed Results after being reported to the error reporter.
 */
package app.functions

import app.billing2.Failure
import app.billing2.Success
import app.billing2.SubscriptionModel
import app.billing2.SubscriptionState
import app.firebase.FirebaseClient
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

@Singleton
class BillingFunctions @Inject constructor(firebaseClient: FirebaseClient) {
    /**
     * Both are read once at construction and shared by every call of this singleton.
     */
    private val functions = firebaseClient.functions.value
    private val logger = firebaseClient.errorReporter()

    companion object {
        const val CREATE_SUBSCRIPTION = "createSubscription"
        const val GET_CONTENT = "getContentFunction"
        const val VALIDATE_SUBSCRIPTION = "validateSubscription"
        const val VALIDATE_ONE_TIME = "validateOneTimeProduct"
        const val VALIDATE_AD_BLOCK = "validateAdBlock"
        // Upper bound in milliseconds for each callable round trip, applied in callFunction.
        const val CALL_TIMEOUT_MS = 15_000L

        private const val STATUS_CODE_OK = 200
        // Non-OK statuses that validateSubscription maps to specific SubscriptionState values; any
        // other non-200 code becomes INVALID.
        private object StatusCode {
            const val PAYMENT_PENDING = 100
            const val PENDING_UPGRADE = 101
            const val PAUSED = 102
            const val EXPIRED = 103
        }
    }

    /**
     * Returns the data field of the callable's reply; past CALL_TIMEOUT_MS, withTimeout throws,
     * and the caller's runCatching turns that into a failed Result.
     */
    private suspend fun callFunction(name: String, params: Map<String, Any?>): Any? {
        return withTimeout(CALL_TIMEOUT_MS) {
            functions.getHttpsCallable(name).call(params).await().data
        }
    }

    /**
     * Accepts any Number so a status decoded as Long or Double still matches, e.g. 200.0 becomes
     * 200; a missing or non-numeric status throws instead of guessing a code.
     */
    private fun getStatusCode(map: Map<String, Any?>): Int {
        return (map["status"] as? Number)?.toInt()
            ?: throw IllegalStateException("Missing 'status' in function response")
    }

    suspend fun createSubscription(params: HashMap<String, Any?>): Result<Any> = runCatching {
        val map = callFunction(CREATE_SUBSCRIPTION, params) as Map<String, Any?>
        // Only status 200 counts as success; every other code yields Failure with no detail.
        when(getStatusCode(map)) {
            STATUS_CODE_OK -> Success(null)
            else -> Failure(null)
        }
    }.onFailure { logger.report(it) }

    suspend fun getContent(contentPath: String, getUrl: Boolean): Result<ResolveResult> {
        return runCatching {
            // The getUrl flag sent here is also checked against the reply below.
            val params = linkedMapOf("path" to contentPath, "getUrl" to getUrl)
            val map = callFunction(GET_CONTENT, params) as Map<String, Any?>

            when (getStatusCode(map)) {
                STATUS_CODE_OK -> {
                    // With getUrl true, a 200 reply must carry a signedUrl string or the method
                    // fails; with getUrl false, a 200 yields SignedUrlMissing.
                    if (getUrl) {
                        val signedUrl = map["signedUrl"] as? String
                            ?: throw IllegalStateException("signedUrl missing for getUrl=true")
                        AuthorizedWithUrl(signedUrl)
                    } else {
                        SignedUrlMissing
                    }
                }
                else -> RequestFailed
            }
        }.onFailure { logger.report(it) }
    }

    /**
     * Same status handling as createSubscription, against the ad-block function.
     */
    suspend fun validateAdBlock(params: HashMap<String, Any?>): Result<Any> = runCatching {
        val map = callFunction(VALIDATE_AD_BLOCK, params) as Map<String, Any?>
        when (getStatusCode(map)) {
            STATUS_CODE_OK -> Success(null)
            else -> Failure(null)
        }
    }.onFailure { logger.report(it) }

    suspend fun validateOneTimeProduct(params: HashMap<String, Any?>): Result<Any> = runCatching {
        val map = callFunction(VALIDATE_ONE_TIME, params) as Map<String, Any?>
        when (getStatusCode(map)) {
            STATUS_CODE_OK -> Success(null)
            else -> Failure(null)
        }
    }.onFailure { logger.report(it) }

    suspend fun validateSubscription(params: HashMap<String, Any?>): Result<Any> {
        return runCatching {
            val map = callFunction(VALIDATE_SUBSCRIPTION, params) as Map<String, Any?>
            val status = getStatusCode(map)

            // A 200 reply must carry all four subscription fields; if any is absent or of the
            // wrong type, the whole call fails rather than building a partial model.
            if (status == STATUS_CODE_OK) {
                val autoRenewing = map["autoRenewing"] as? Boolean ?: throw IllegalStateException("autoRenewing missing/invalid")
                // Widening through Number accepts Int, Long or Double encodings of the timestamps.
                val dateLastCoins = (map["dateLastCoins"] as? Number)?.toLong() ?: throw IllegalStateException("dateLastCoins missing/invalid")
                val expiryTime = (map["expiryTime"] as? Number)?.toLong() ?: throw IllegalStateException("expiryTime missing/invalid")
                val subscriptionId = map["subscriptionId"] as? String ?: throw IllegalStateException("subscriptionId missing/invalid")
                val model = SubscriptionModel(
                    autoRenewing,
                    dateLastCoins,
                    expiryTime,
                    subscriptionId
                )
                Success(model)
            } else {
                // Example: status 102 gives Failure(PAUSED), while an unlisted code such as 500
                // gives Failure(INVALID).
                val state = when(status) {
                    StatusCode.EXPIRED -> SubscriptionState.EXPIRED
                    StatusCode.PAUSED -> SubscriptionState.PAUSED
                    StatusCode.PAYMENT_PENDING -> SubscriptionState.PAYMENT_PENDING
                    StatusCode.PENDING_UPGRADE -> SubscriptionState.PENDING_UPGRADE
                    else -> SubscriptionState.INVALID
                }
                Failure(state)
            }
        }.onFailure { logger.report(it) }
    }
}
