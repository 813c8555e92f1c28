/*
 * Turns the Play Billing client's asynchronous queries for product details and for purchases into
 * suspending calls that each return a Result. Both objects take the same path: build the query
 * params, suspend, and resume once from the client's callback, with success and the returned list
 * when the response code is OK, otherwise with a failure whose IllegalStateException message joins
 * the response code and the debug message with " - ". Product details are asked for in one request
 * covering all six in-app ids, or one covering all four subscription ids.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The store's products: the ids the store screens name. */
object ProductDetailsQuery {
    private val inAppIds = listOf(
        "1_paquete_10_monedas", "2_paquete_20_monedas", "3_paquete_50_monedas",
        "4_paquete_100_monedas", "5_paquete_200_monedas", "ad_block"
    )
    private val subsIds = listOf("1_suscripcion", "2_suscripcion_3_meses", "3_suscripcion_6_meses", "4_suscripcion_1_year")

    suspend fun queryInAppProductDetails(bc: BillingClient): Result<List<ProductDetails>> =
        query(bc, inAppIds, BillingClient.ProductType.INAPP)

    suspend fun querySubsProductDetails(bc: BillingClient): Result<List<ProductDetails>> =
        query(bc, subsIds, BillingClient.ProductType.SUBS)

    /**
     * Every id gets one Product entry with the same type, so each call covers a single product
     * type.
     */
    private suspend fun query(bc: BillingClient, ids: List<String>, type: String): Result<List<ProductDetails>> {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() })
            .build()
        return suspendCancellableCoroutine { cont ->
            bc.queryProductDetailsAsync(params) { result, details ->
                cont.resume(
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) Result.success(details)
                    else Result.failure(IllegalStateException("${result.responseCode} - ${result.debugMessage}"))
                )
            }
        }
    }
}

/** The user's purchases of each product type. */
object PurchaseQuery {
    suspend fun queryInAppPurchases(bc: BillingClient): Result<List<Purchase>> = query(bc, BillingClient.ProductType.INAPP)

    suspend fun querySubsPurchases(bc: BillingClient): Result<List<Purchase>> = query(bc, BillingClient.ProductType.SUBS)

    /**
     * Returns the purchases the client reports for one product type, so in-app and subscription
     * purchases take two separate calls.
     */
    private suspend fun query(bc: BillingClient, type: String): Result<List<Purchase>> {
        val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
        return suspendCancellableCoroutine { cont ->
            bc.queryPurchasesAsync(params) { result, purchases ->
                cont.resume(
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) Result.success(purchases)
                    else Result.failure(IllegalStateException("${result.responseCode} - ${result.debugMessage}"))
                )
            }
        }
    }
}
