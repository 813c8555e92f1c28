/*
 * Pairs a price string with a Play Billing ProductDetails object.
 */
package app.billing2

import com.android.billingclient.api.ProductDetails

data class Product(val price: String, val productDetails: ProductDetails)
