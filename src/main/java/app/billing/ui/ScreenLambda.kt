/*
 * Serves as one of four composable bodies or callbacks picked by kind. It casts the untyped fields
 * first, second, third and the three invoke arguments to the types that kind expects. Kind 0 draws
 * a heading, a count line and a purchase list; kind 1 draws a plan section from the current
 * PlansState; kind 2 draws a column of text and, when a purchase is given, a card with plan name,
 * a date label chosen by isAutoRenewing, and a date. Other kinds store a query and, for non-empty
 * results, start work at an index. A cast to the wrong type throws.
 */
package app.billing.ui

import A9.F_2
import A9.I_2
import E.s_2
import E.v_2
import G.w_2
import H.T_2
import android.content.Context
import android.os.Build
import app.billing.model.PlanGroup
import app.billing.plans.PlanViews
import app.billing.purchases.SubscriptionPurchase
import app.billing.state.PlansState
import app.billing.usecase.PurchaseUseCase
import app.config.RemoteSettings
import app.coroutines.ClickActionLambda
import app.dispatch.ListContentBuilder
import app.ui.cards.SubscriptionCards
import app.ui.theme.AppSingletons
import c0.d0_2
import c0.o_2
import c0.u_2
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/**
 * The fields are typed Any? because each kind reuses them. Kind 0 expects (List, Context,
 * RemoteSettings), kind 1 (PlanGroup, callback, d0_2 holding PlansState), kind 2
 * (SubscriptionPurchase?, Context, PurchaseUseCase), and the rest (F_2, d0_2, w_2).
 */
class ScreenLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Any kind other than 0, 1 and 2 falls into the else branch, so no kind value is rejected.
        when (kind) {
            0 -> {
                val purchases = first as List<*>
                val context: Context = second as Context
                val supportInfo: RemoteSettings = third as RemoteSettings
                val sheetScope: v_2 = p1 as v_2
                val composerImpl: u_2 = p2 as u_2
                val changed: Int = p3 as Int

                // (changed and 17) != 16 is false only when bit 0 is clear and bit 4 is set, e.g.
                // changed 16 gives false while 17 or 0 give true; on false the body is replaced by
                // Q.
                if (composerImpl.N(changed and 1, (changed and 17) != 16)) {
                    r7.b_2.e(r7.b_2.X(composerImpl, 2131755347), null, 0, 0L, null, composerImpl, 0, 30)
                    // The purchase count is the only format argument, e.g. three purchases give
                    // [3].
                    val quantity: Int = purchases.size
                    val formatArgs: Array<Any?> = arrayOf(quantity)
                    q3.e_2.c(r7.b_2.W(2131755349, formatArgs, composerImpl), null, 0, 0L, 0, false, composerImpl, 0, 62)

                    val contentPadding = androidx.compose.foundation.layout.a_2.a(16.0F)
                    val arrangement = E.i_2.g(8.0F)

                    // Plain or, not ||, so h runs on all three inputs every pass instead of
                    // stopping at the first true.
                    val inputsChanged: Boolean = composerImpl.h(purchases) or composerImpl.h(context) or composerImpl.h(supportInfo)
                    var listContent: Any? = composerImpl.K()
                    // A new ListContentBuilder is made only when an input changed or K returned
                    // o_2.a; otherwise the instance stored earlier by g0 is reused.
                    if (inputsChanged || listContent === o_2.a) {
                        listContent = ListContentBuilder(purchases, context, supportInfo, 4)
                        composerImpl.g0(listContent)
                    }

                    O4.b_2.a(
                        null,
                        null,
                        contentPadding,
                        arrangement,
                        null,
                        null,
                        false,
                        null,
                        listContent as (Any?) -> Unit,
                        composerImpl,
                        24960,
                        491
                    )
                } else {
                    composerImpl.Q()
                }
            }

            1 -> {
                val plan: PlanGroup = first as PlanGroup
                // onPurchase is passed to PlanSection unchanged.
                val onPurchase = second as (Any?) -> Unit
                // value is read twice, for selectedOption and for isLoading; both casts need it to
                // hold a PlansState.
                val selectedPackage = third as d0_2<Any?>
                val itemScope: I.g_2 = p1 as I.g_2
                val composerImpl: u_2 = p2 as u_2
                val changed: Int = p3 as Int

                if (composerImpl.N(changed and 1, (changed and 17) != 16)) {
                    PlanViews.PlanSection(
                        (selectedPackage.value as PlansState).selectedOption,
                        plan.title,
                        plan.options,
                        onPurchase,
                        (selectedPackage.value as PlansState).isLoading,
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.Q()
                }
            }

            2 -> {
                // purchase may be null: the column text is drawn either way and only the card
                // depends on it.
                val purchase: SubscriptionPurchase? = first as SubscriptionPurchase?
                val context: Context = second as Context
                val purchaseUseCase: PurchaseUseCase = third as PurchaseUseCase
                val itemScope: I.g_2 = p1 as I.g_2
                val composerImpl: u_2 = p2 as u_2
                val changed: Int = p3 as Int

                if (composerImpl.N(changed and 1, (changed and 17) != 16)) {
                    val modifierCompanion = o0.m_2.a
                    // Full width, fraction 1.0, for the whole column.
                    val fullWidth = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0F)
                    val spacing = 8.0F
                    val columnModifier = androidx.compose.foundation.layout.a_2.k(
                        fullWidth, 0.0F, 0.0F, 0.0F,
                        spacing, 7
                    )
                    // Node setup runs in a fixed order: Z, then k with the node constructor when S
                    // is true or j0 otherwise, then x for policy and locals, the key hash, and x
                    // for the modifier. SupportMenu repeats this sequence.
                    val columnPolicy = s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
                    // columnKeyHash is taken from T before the node is set up and compared against
                    // K further down.
                    val columnKeyHash: Int = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.l()
                    val columnMaterialized = o0.a_2.c(composerImpl, columnModifier)
                    val nodeConstructor = N0.h_2.b
                    composerImpl.Z()
                    if (composerImpl.S) {
                        composerImpl.k(nodeConstructor)
                    } else {
                        composerImpl.j0()
                    }

                    c0.b_2.x(composerImpl, columnPolicy, N0.h_2.e)
                    c0.b_2.x(composerImpl, columnLocals, N0.h_2.d)
                    val setKeyHash = N0.h_2.f
                    // The key hash is written only when S is true or K holds a different value.
                    if (composerImpl.S || composerImpl.K() != columnKeyHash) {
                        f6.e_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }

                    c0.b_2.x(composerImpl, columnMaterialized, N0.h_2.c)
                    // The first line uses p3.d_2.a with AppSingletons.accent; six plain lines
                    // follow from consecutive string resources, with an 8 spacer after the first
                    // of them.
                    p3.d_2.a(r7.b_2.X(composerImpl, 2131755453), null, 0, AppSingletons.accent, 0, true, composerImpl, 199680, 22)
                    q3.e_2.c(r7.b_2.X(composerImpl, 2131755454), null, 0, 0L, 0, false, composerImpl, 0, 62)
                    E.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifierCompanion, spacing))
                    q3.e_2.c(r7.b_2.X(composerImpl, 2131755455), null, 0, 0L, 0, false, composerImpl, 0, 62)
                    q3.e_2.c(r7.b_2.X(composerImpl, 2131755456), null, 0, 0L, 0, false, composerImpl, 0, 62)
                    q3.e_2.c(r7.b_2.X(composerImpl, 2131755457), null, 0, 0L, 0, false, composerImpl, 0, 62)
                    q3.e_2.c(r7.b_2.X(composerImpl, 2131755458), null, 0, 0L, 0, false, composerImpl, 0, 62)
                    q3.e_2.c(r7.b_2.X(composerImpl, 2131755459), null, 0, 0L, 0, false, composerImpl, 0, 62)
                    // Each path calls V once with its own key, so either path reaches p(false)
                    // below after exactly one V.
                    if (purchase == null) {
                        composerImpl.V(-1563170953)
                    } else {
                        composerImpl.V(-1563170952)
                        val productId = purchase.productId
                        val planName: String
                        val planDescription: String
                        // Maps the four known product IDs to a name and description string; any
                        // other ID yields two empty strings, and the card is still drawn.
                        when (productId) {
                            "2_suscripcion_3_meses" -> {
                                planName = context.getString(2131755429)
                                planDescription = context.getString(2131755427)
                            }

                            "4_suscripcion_1_year" -> {
                                planName = context.getString(2131755435)
                                planDescription = context.getString(2131755433)
                            }

                            "1_suscripcion" -> {
                                planName = context.getString(2131755426)
                                planDescription = context.getString(2131755424)
                            }

                            "3_suscripcion_6_meses" -> {
                                planName = context.getString(2131755432)
                                planDescription = context.getString(2131755430)
                            }

                            else -> {
                                planName = ""
                                planDescription = ""
                            }
                        }

                        val labelGroupKey: Int
                        val labelRes: Int
                        // isAutoRenewing picks label resource 2131755450 with its group key,
                        // otherwise 2131755442 with another; both go to s2.a_2.i to get dateLabel.
                        if (purchase.isAutoRenewing) {
                            labelGroupKey = -102140717
                            labelRes = 2131755450
                        } else {
                            labelGroupKey = -102137838
                            labelRes = 2131755442
                        }

                        val dateLabel: String = s2.a_2.i(composerImpl, labelGroupKey, labelRes, composerImpl, false)
                        val cardModifier = androidx.compose.foundation.layout.a_2.k(
                            androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0F), 0.0F,
                            spacing, 0.0F, 0.0F, 13
                        )
                        val cardTitle: String = r7.b_2.X(composerImpl, 2131755055)
                        // Both branches below treat dateMillis as epoch milliseconds.
                        val timeMillis: Long = purchase.dateMillis
                        val formattedDate: String
                        // java.time needs API 26. Below that, SimpleDateFormat with a fixed
                        // day/month/four-digit-year pattern is used instead of the localized
                        // formatter from A1.a_2.n().
                        if (Build.VERSION.SDK_INT >= 26) {
                            formattedDate = LocalDateTime.ofInstant(
                                Instant.ofEpochMilli(timeMillis),
                                ZoneId.systemDefault()
                            )
                                .format(A1.a_2.n().withLocale(Locale.getDefault()))
                        } else {
                            formattedDate = SimpleDateFormat(
                                "dd/MM/yyyy",
                                Locale.getDefault()
                            ).format(Date(timeMillis))
                        }

                        val dateText: String = f6.e_2.m(dateLabel, " ", formattedDate)
                        // Same caching as the list builder in kind 0: the ClickActionLambda kind 3
                        // is rebuilt only when purchaseUseCase or context changed or nothing is
                        // stored yet.
                        val inputsChanged: Boolean = composerImpl.h(purchaseUseCase) or composerImpl.h(context)
                        var onCardClick: Any? = composerImpl.K()
                        if (inputsChanged || onCardClick === o_2.a) {
                            onCardClick = ClickActionLambda(purchaseUseCase, context, 3)
                            composerImpl.g0(onCardClick)
                        }

                        SubscriptionCards.SubscriptionCard(
                            cardModifier,
                            cardTitle,
                            0,
                            planName,
                            planDescription,
                            dateText,
                            0L,
                            false,
                            onCardClick as () -> Unit,
                            composerImpl,
                            6,
                            196
                        )
                    }

                    // The two p calls come in the reverse order of the Z and V calls opened above.
                    composerImpl.p(false)
                    composerImpl.p(true)
                } else {
                    composerImpl.Q()
                }
            }

            else -> {
                // This kind receives its real inputs as invoke arguments: the query, an index and
                // the current results.
                val coroutineScope: F_2 = first as F_2
                val queryState = second as d0_2<Any?>
                val listState: w_2 = third as w_2
                val query: String = p1 as String
                val index: Int = p2 as Int
                val results = p3 as List<*>

                // queryState is updated on every call, even when results is empty.
                queryState.value = query
                if (!results.isEmpty()) {
                    // Nothing is started for empty results; otherwise T_2 built from listState and
                    // index is passed with coroutineScope to I_2.x.
                    I_2.x(coroutineScope, null, T_2(listState, index, null, 2), 3)
                }
            }
        }
    }
}
