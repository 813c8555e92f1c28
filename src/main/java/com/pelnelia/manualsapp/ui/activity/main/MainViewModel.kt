package com.pelnelia.manualsapp.ui.activity.main

import account.AccountInfo
import account.Membership
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.billing.BillingRepository
import app.billing2.BillingInfo
import app.billing2.NetworkStatus
import app.billing2.SubscriptionModel
import app.billing2.SubscriptionState
import app.catalog.CatalogRepository
import app.prefs.EncryptedPrefs
import app.purchase.MainUiState
import app.state.ScreenState
import app.user.UserCloudStore
import app.user.UserDataLoader
import billing.MembershipStatus
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/** The main screen's state and the account shown across the app. */
@HiltViewModel
class MainViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val prefs: EncryptedPrefs,
    val userCloudStore: UserCloudStore,
    val authRepository: AuthRepository,
    val billingRepository: BillingRepository,
    val catalogRepository: CatalogRepository,
) : ViewModel() {
    val textSizeFactor = MutableStateFlow(1f)
    val floatingActionButtonText = MutableStateFlow("")
    val fabExpanded = MutableStateFlow(false)
    val fabVisible = MutableStateFlow(false)

    val uiState = MutableStateFlow(MainUiState())
    // what the main screen's status messages read after each load (ui/status/StatusMessages.kt)
    val screenState = MutableStateFlow<ScreenState?>(null)
    var openAppJob: Job? = null
    var openAppCounted = false

    init {
        // The store's products and the billing state reach the screens through the state.
        viewModelScope.launch {
            billingRepository.state.collect { billing ->
                uiState.update { it.copy(billing = BillingInfo(billing.isBillingReady, billing.oneTimeProducts, billing.subscriptions)) }
            }
        }
    }

    /** The app was opened for the [launchCount]th time: the account loads into the state. */
    fun openApp(launchCount: Int): Job = viewModelScope.launch {
        uiState.update { it.copy(isLoading = true, launchCount = launchCount) }
        authRepository.auth.currentUser?.let { runCatching { userCloudStore.saveDeviceInfo(it) } }
        refresh()
        followAccount()
    }

    private var following: Pair<DatabaseReference, ValueEventListener>? = null

    /** The account follows the user's node: coins, purchases and free coins show as they change. */
    private fun followAccount() {
        val node = userCloudStore.database ?: return
        following?.let { (old, listener) -> old.removeEventListener(listener) }
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                viewModelScope.launch { refresh() }
            }

            override fun onCancelled(error: DatabaseError) {}
        }
        node.addValueEventListener(listener)
        following = node to listener
    }

    override fun onCleared() {
        following?.let { (node, listener) -> node.removeEventListener(listener) }
    }

    /** Reads the user's node into the account shown across the app. */
    suspend fun refresh() {
        runCatching {
            val user = authRepository.auth.currentUser ?: error("Not signed in")
            val node = userCloudStore.database!!.get().await()
            val info = UserDataLoader(node, userCloudStore, userCloudStore.purchaseToken, userCloudStore.getInstallationId(), user)(viewModelScope)
            val manuals = catalogRepository.catalogCollection.child("manuals-index").get().await().childrenCount.toInt()
            // the connection counts as an error only when it is not working
            screenState.value = ScreenState(manuals, info.hasSubscription?.let { it.state == SubscriptionState.ACTIVE }, connection().takeIf { it != NetworkStatus.ACTIVE }, info.hasSubscription)
            AccountInfo(
                uid = info.userId,
                name = info.userName,
                email = info.email,
                photoUrl = info.userImg.toString(),
                isAnonymous = user.isAnonymous,
                credits = info.userCoins,
                extraCredits = info.freeCoinsCount,
                subscriptionStatus = info.hasAdBlock,
                membership = Membership(
                    info.hasSubscription?.value as? SubscriptionModel,
                    if (info.hasSubscription?.state == SubscriptionState.ACTIVE) MembershipStatus.ACTIVE else MembershipStatus.INACTIVE,
                ),
                // the free coins' day: the last reset, and this connection (StoreScreen hands them to
                // FreeCoinsAdAction, which resets the count on a new day)
                startTime = info.freeCoinsLastUpdate,
                endTime = info.lastConnection,
            )
        }.onSuccess { details -> uiState.update { it.copy(isLoading = false, error = null, details = details) } }
            .onFailure { e -> uiState.update { it.copy(isLoading = false, error = e.message) } }
    }

    /** The device's connection as ConnectivityManager reports it: none, connecting or connected. */
    @Suppress("DEPRECATION")
    private fun connection(): NetworkStatus {
        val network = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return if (network == null) NetworkStatus.OFFLINE else if (network.isConnected) NetworkStatus.ACTIVE else NetworkStatus.CONNECTING
    }

    /** Closes the session: the user is signed out and the start screen comes back. */
    fun finish() {
        authRepository.auth.signOut()
        context.startActivity(Intent(context, StartActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
