/*
 * Lazily builds and caches a Hilt component for an activity at one of two levels, chosen by kind.
 * A kind 1 holder gets the retained component from a ViewModel kept in the activity's
 * ViewModelStore. Any other kind creates a nested kind 1 holder as its provider and builds the
 * activity component from it. Both paths cache the result in a volatile field with double-checked
 * locking, so concurrent callers share one instance.
 */
package app.hilt.activity

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.EntryPoints
import dagger.hilt.internal.GeneratedComponentManager
import di.ActivityComponentImpl
import di.RetainedComponentImpl
import managers.RetainedComponentViewModelFactory

class HiltComponentHolder(val owner: ComponentActivity, val kind: Int) : GeneratedComponentManager<Any> {
    val provider: Any
    val lock = Any()

    @Volatile
    var cachedComponent: Any? = null

    /**
     * For any kind other than 1 this nests a kind 1 holder, and generatedComponent sends every
     * non-zero kind down the retained path.
     */
    init {
        var def: Any? = if (kind == 1) {
            // The activity itself backs the retained component's ViewModel factory
            owner
        } else {
            // Nested holder that supplies the retained component for the activity component
            HiltComponentHolder(owner, 1)
        }
        provider = def as Any
    }

    /**
     * The unlocked null check skips the lock once a value is cached. The second check inside the
     * lock lets only one racing thread create the component.
     */
    override fun generatedComponent(): Any? {
        if (kind == 0) {
            if (cachedComponent == null) {
                synchronized(lock) {
                    if (cachedComponent == null) {
                        cachedComponent = createActivityComponent()
                    }
                }
            }
            return cachedComponent
        } else {
            if (cachedComponent == null) {
                synchronized(lock) {
                    if (cachedComponent == null) {
                        // The same activity is both the store owner and the factory's activity.
                        // Because the ViewModel lives in that store, later calls reuse its
                        // component while the store is kept.
                        val factory = createViewModelProvider(
                            owner,
                            provider as ComponentActivity
                        ).get(ActivityRetainedComponentViewModel::class)

                        cachedComponent = factory.component
                    }
                }
            }
            return cachedComponent
        }
    }

    companion object {
        @JvmStatic
        fun createViewModelProvider(storeOwner: ComponentActivity, factoryActivity: ComponentActivity): ViewModelProvider {
            val vmFactory = RetainedComponentViewModelFactory(factoryActivity, 1)

            val store = storeOwner.viewModelStore
            val extras = storeOwner.defaultViewModelCreationExtras

            return ViewModelProvider(store, vmFactory, extras)
        }
    }

    fun createActivityComponent(): ActivityComponentImpl {
        val application = owner.application

        // Fails fast unless the Application is a Hilt-generated component manager. The message
        // differs when the plain Application class itself is in use.
        if (application !is GeneratedComponentManager<*>) {
            val msg = if (Application::class.java == application.javaClass) {
                "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
            } else {
                "Found: ${application.javaClass}"
            }
            throw IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. $msg")
        }

        // Only a holder whose provider is a nested HiltComponentHolder can pass this cast. On a
        // kind 1 holder the provider is the activity, so the cast throws.
        val holder = EntryPoints.get(provider as HiltComponentHolder, ActivityComponentBuilderEntryPoint::class.java)
                as RetainedComponentImpl

        return ActivityComponentImpl(holder.singletonComponent, holder.retainedComponent)
    }
}
