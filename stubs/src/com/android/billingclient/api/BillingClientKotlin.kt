/* Stand-in for Play Billing KTX's suspend helpers: each awaits the stand-in BillingClient's
 * callback (delivered on the main thread). */
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { cont ->
        this.acknowledgePurchase(params, AcknowledgePurchaseResponseListener { result -> cont.resume(result) })
    }

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    suspendCancellableCoroutine { cont ->
        this.consumeAsync(params, ConsumeResponseListener { result, token ->
            cont.resume(ConsumeResult(result, if (result.responseCode == BillingClient.BillingResponseCode.OK) token else null))
        })
    }
