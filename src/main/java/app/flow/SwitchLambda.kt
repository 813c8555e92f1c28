/*
 * Packs nineteen unrelated two-argument callbacks into one Function2. The integer selector, fixed
 * at construction, picks the body, and the single captured value holds that body's state. Each
 * call casts captured, p1 and p2 to the types its branch expects, does its work, and returns Unit,
 * a Boolean, a count, a packed Long value, a list, a pair or null. The branches cover recording a
 * float, packing offsets, checking which job a flow emission comes from, routing snapshot changes
 * into queues and channels, composable content for the main screen, and searching text for
 * delimiters. Because selector is a val, a given instance only ever runs one branch, and no branch
 * shares state with another.
 */
package app.flow

import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.Log
import android.view.Display
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.NavHostControllerKt
import app.models.ModelsViewModel
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import java.lang.reflect.InvocationTargetException

/** Several two-argument lambdas in one class; [selector] picks the body and [captured] holds its captured value. */
class SwitchLambda(@JvmField val captured: Any?, @JvmField val selector: Int) :
    kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    /**
     * Secondary constructor that drops its middle Int and keeps only captured and selector, so two
     * instances that differ only in that value behave identically.
     */
    constructor(captured: Any?, ignored: Int, selector: Int) : this(captured, selector)

    /**
     * Dispatches on selector. A branch's casts throw when captured or an argument has the wrong
     * type, and every selector outside 0 to 17, negative ones included, falls through to the
     * delimiter search at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (selector) {
            // Selector 0 calls target.a() first and then stores the Float argument into the shared
            // FloatRef, so the holder of that ref sees the latest value; p2 must be a non-null
            // Float or the cast throws.
            0 -> {
                val latest = captured as kotlin.jvm.internal.Ref.FloatRef
                val target = p1 as H0.u_2
                val value = p2 as Float
                target.a()
                latest.element = value
                return Unit
            }
            // Selector 1 passes owner.w0(), a null, a new B.K0_2 built from owner and both floats,
            // and 3 to A9.I_2.x, then returns true whatever that call does.
            1 -> {
                val owner = captured as B.L0_2
                val first = p1 as Float
                val second = p2 as Float
                A9.I_2.x(
                    owner.w0(),
                    null,
                    B.K0_2(owner, first, second, null),
                    3
                )
                return true
            }
            // Selector 2 feeds only the high 32 bits of size.a into alignment.a and places the
            // result in the high half of the packed Long, with the low half left at 0; a result of
            // 5, for example, packs to 5 shl 32 = 21474836480.
            2 -> {
                val alignment = captured as o0.f_2
                val size = p1 as k1.l
                val constraints = p2 as k1.m_2
                val packed = (alignment.a(0, (size.a shr 32).toInt(), constraints).toLong() shl 32) or
                    (0L and 0xffffffffL)
                return k1.j(packed)
            }
            // Selector 3 mirrors selector 2 on the other half: the low 32 bits of size.a go in,
            // and the result is masked to 32 bits and kept in the low half under a zero high half,
            // so a result of 7 packs to 7 and a result of -1 packs to 4294967295.
            3 -> {
                val alignment = captured as o0.g_2
                val size = p1 as k1.l
                val constraints = p2 as k1.m_2
                val packed = (0L shl 32) or
                    (alignment.a(0, (size.a and 0xffffffffL).toInt()).toLong() and 0xffffffffL)
                return k1.j(packed)
            }
            // Selector 4 takes a running count and one element and returns the next count. An
            // element under the key A9.C_2.b is checked by walking up its job parents to the
            // collector's stored job. An element under any other key must be the identical object
            // stored in collector.b.
            4 -> {
                val collector = captured as E9.u_2
                var count = p1 as Int
                val element = p2 as g9.g_2
                val key = element.key
                val collectElement = collector.b.get(key)
                if (key === A9.C_2.b) {
                    val collectJob = collectElement as A9.l0_2?
                    var emissionParent = element as A9.l0_2?
                    // Walk up the emitting job's parents until the collecting job or a non-scope job is reached.
                    while (true) {
                        if (emissionParent == null) {
                            break
                        }
                        // The walk stops at the collecting job itself or at the first ancestor
                        // that is not an F9.r_2, because only F9.r_2 jobs are stepped through.
                        if (emissionParent === collectJob || emissionParent !is F9.r_2) {
                            break
                        }
                        // The parent handle is looked up through A9.y0_2.b. A missing handle ends
                        // the walk with null, which passes the check below only when collectJob is
                        // also null.
                        val parentHandle = A9.y0_2.b.get(emissionParent) as A9.q_2?
                        if (parentHandle != null) {
                            emissionParent = parentHandle.parent
                            continue
                        }
                        emissionParent = null
                    }
                    // Ending on anything other than collectJob, including null while collectJob is
                    // set, means the emission came from another job, and the call fails with the
                    // invariant message.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            ("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString()
                        )
                    }
                    // A matching job adds to the count only when a job exists, so with both sides
                    // null the count comes back unchanged.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // A mismatch on a non-job key is reported only through this sentinel return
                    // value and never by an exception.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
            5 -> {
                // Selector 5 forwards content and composer to L.O_2.g with c0.b_2.A(1); the Int
                // argument is only type-checked, so a non-Int throws.
                val content = captured as W.V_2
                val composer = p1 as c0.p_2
                p2 as Int
                L.O_2.g(
                    content,
                    composer,
                    c0.b_2.A(1)
                )
                return Unit
            }
            6 -> {
                // Selector 6 passes field a of the u0.b_2 argument to state.e.
                val state = captured as L.a0_2
                val change = p1 as H0.u_2
                state.e((p2 as u0.b_2).a)
                return Unit
            }
            7 -> {
                // Selector 7 compares two N8.n_2 values in the order a, g, h and then model ids.
                // Because of the && chain, sameModelIds runs only when the first three fields are
                // equal, and its result then decides the answer.
                val viewModel = captured as ModelsViewModel
                val first = p1 as N8.n_2
                val second = p2 as N8.n_2
                return first.a == second.a &&
                    first.g == second.g && first.h == second.h &&
                    ModelsViewModel.sameModelIds(viewModel, first.f, second.f)
            }
            8 -> {
                val granularity = captured as V5.e_2
                // Both RectF arguments are converted through v0.E_2.y first, so the checks below
                // use the converted type's fields a, b, c and d.
                val firstRect = v0.E_2.y(p1 as RectF)
                val secondRect = v0.E_2.y(p2 as RectF)
                // A granularity of 7 delegates to firstRect.f. Any other value tests whether the
                // point packed by firstRect.a() lies inside secondRect.
                return when (granularity.a) {
                    7 -> firstRect.f(secondRect)
                    else -> {
                        val packed: Long = firstRect.a()
                        // x is stored as raw float bits in the high 32 bits of the packed Long,
                        // and y in the low 32 bits.
                        val x: Float = java.lang.Float.intBitsToFloat((packed shr 32).toInt())
                        // The containment test is half-open: the left and top edges count and the
                        // right and bottom edges do not. With secondRect from (0,0) to (10,10),
                        // the point (0,5) matches and (10,5) does not. The non-short-circuit `and`
                        // evaluates every comparison.
                        val y: Float =
                            java.lang.Float.intBitsToFloat((packed and 0xffffffffL).toInt())
                        (x >= secondRect.a) and
                            (x < secondRect.c) and (y >= secondRect.b) and
                            (y < secondRect.d)
                    }
                }
            }
            9 -> {
                // Selector 9 routes a single value into scope by its type. The three checks are
                // separate ifs, so a value that is both a c0.k_2 and a c0.D0_2 goes through both
                // paths.
                val scope = captured as k0.i_2
                p1 as Int
                if (p2 is c0.k_2) {
                    // scope.h is created on the first c0.k_2 value and stored back, so later
                    // values reuse the same u.I_2 instance.
                    var observers = scope.h
                    if (observers == null) {
                        u.Q_2.a
                        observers = u.I_2()
                        scope.h = observers
                    }
                    // Each c0.k_2 value is added both to the observer collection and to scope.f.
                    observers.j(p2)
                    scope.f.b(p2)
                }
                if (p2 is c0.D0_2) {
                    scope.e(p2)
                }
                if (p2 is c0.w0_2) {
                    p2.d()
                }
                return Unit
            }
            10 -> {
                // Selector 10 receives a set of changed objects and a snapshot, and records
                // qualifying objects into recomposer.g.
                val recomposer = captured as c0.A0_2
                val changed = p1 as Set<*>
                val snapshot = p2 as m0.f_2
                // The filter-and-record step runs while holding recomposer.b, and the continuation
                // it yields is resumed only after that lock is released.
                val continuation = synchronized(recomposer.b) {
                    // Changes are recorded only when the state in recomposer.t compares at or
                    // above Idle. Below that, nothing is recorded and no continuation is resumed.
                    if ((recomposer.t.value as c0.x0_2).compareTo(c0.x0_2.Idle) >= 0) {
                        val snapshotInvalidations = recomposer.g
                        // An e0.h_2 set is scanned directly through its metadata words and values
                        // array, and any other Set is iterated plainly with the same filter.
                        if (changed is e0.h_2) {
                            val elements = changed.a
                            val values = elements.b
                            val metadata = elements.a
                            // Each metadata Long covers eight slots, one byte per slot. lastIndex
                            // is size minus 2, so a metadata array of size 0 or 1 skips the scan
                            // entirely.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var groupIndex = 0
                                while (true) {
                                    var group = metadata[groupIndex]
                                    // Skip groups whose eight slots are all empty or deleted.
                                    if (((group.inv() shl 7) and group and -9187201950435737472L) != -9187201950435737472L) {
                                        // slotCount is 8 for every group before lastIndex and 7
                                        // for the group at lastIndex. With lastIndex 1, group 0
                                        // gives (0 - 1).inv() = 0 and ushr 31 = 0, so 8 slots,
                                        // while group 1 gives (0).inv() = -1 and ushr 31 = 1, so 7
                                        // slots.
                                        val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                        for (slot in 0 until slotCount) {
                                            // Only a slot whose low control byte is below 128 is
                                            // read, and its value index is groupIndex * 8 + slot;
                                            // group 2, slot 3 reads values[19].
                                            if ((group and 0xffL) < 128L) {
                                                val item = values[(groupIndex shl 3) + slot]
                                                // An m0.v_2 item is recorded only when c(1) returns
                                                // true, and every other item is recorded
                                                // unconditionally.
                                                if (item !is m0.v_2 || item.c(1)) {
                                                    snapshotInvalidations.a(item)
                                                }
                                            }
                                            // Shifting right by 8 moves the next slot's control
                                            // byte into the low position.
                                            group = group shr 8
                                        }
                                        // Only the final group has fewer than 8 slots, so a short
                                        // group ends the scan.
                                        if (slotCount != 8) break
                                    }
                                    if (groupIndex == lastIndex) break
                                    groupIndex++
                                }
                            }
                        } else {
                            for (item in changed) {
                                if (item is m0.v_2 && !item.c(1)) {
                                    continue
                                }
                                snapshotInvalidations.a(item)
                            }
                        }
                        // recomposer.w() runs inside the lock, and its result, which may be null,
                        // becomes the continuation.
                        recomposer.w()
                    } else {
                        null
                    }
                }
                // Because the resume happens after the synchronized block, the continuation's code
                // never runs while recomposer.b is held.
                if (continuation != null) {
                    (continuation as A9.n_2).resumeWith(Unit)
                }
                return Unit
            }
            11 -> {
                // Selector 11 scans the changed set the same way. On the first item that is not an
                // m0.v_2, or whose c(4) is true, it sends the whole set to the channel through l
                // once and returns.
                val channel: C9.z_2 = captured as C9.h_2
                val changed = p1 as Set<*>
                val snapshot = p2 as m0.f_2
                if (changed is e0.h_2) {
                    val elements = changed.a
                    val values = elements.b
                    val metadata = elements.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var groupIndex = 0
                        while (true) {
                            var group = metadata[groupIndex]
                            // Skip groups whose eight slots are all empty or deleted.
                            if (((group.inv() shl 7) and group and -9187201950435737472L) != -9187201950435737472L) {
                                val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((group and 0xffL) < 128L) {
                                        val item = values[(groupIndex shl 3) + slot]
                                        // The filter here asks c(4), where selector 10 asks c(1).
                                        if (item !is m0.v_2 || item.c(4)) {
                                            channel.l(changed)
                                            return Unit
                                        }
                                    }
                                    group = group shr 8
                                }
                                if (slotCount != 8) break
                            }
                            if (groupIndex == lastIndex) break
                            groupIndex++
                        }
                    }
                    // An e0.h_2 set with no qualifying item sends nothing.
                    return Unit
                }
                val iterable = changed as Iterable<*>
                // An empty collection returns before iterating, and any other iterable is walked
                // until its first qualifying item.
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return Unit
                }
                for (item in iterable) {
                    if (item is m0.v_2 && !item.c(4)) {
                        continue
                    }
                    // The full changed set is sent, not only the item that triggered the send.
                    channel.l(changed)
                    return Unit
                }
                return Unit
            }
            12 -> {
                // Selector 12 wraps another Function2: it calls save with the scope and the value,
                // requires each non-null entry of the returned list to pass the registry check,
                // and returns a copy of the list.
                val save = captured as kotlin.jvm.functions.Function2<Any?, Any?, Any?>
                val scope = p1 as l0.j
                val objs = save.invoke(scope, p2) as List<*>
                val size = objs.size
                for (index in 0 until size) {
                    val item = objs[index]
                    if (item != null) {
                        // The scope must also be an l0.a_2, and when its registry b is null every
                        // item is accepted.
                        val registry = (scope as l0.a_2).b
                        if (registry != null && !registry.c(item)) {
                            // For a returned list [x, null, y] where only y fails the check, the
                            // message names index 2; null entries are never checked.
                            throw IllegalArgumentException(
                                ("item at index " + index + " can't be saved: " + item).toString()
                            )
                        }
                    }
                }
                // An empty list gives null rather than an empty copy, and a non-empty one is
                // copied into a new ArrayList.
                return if (!objs.isEmpty()) ArrayList(objs) else null
            }
            13 -> {
                // Selector 13 merges the changed set into observer.b, an atomic slot that holds
                // null, a single Set or a List. It uses compare-and-set so that concurrent callers
                // do not overwrite each other's sets.
                val observer = captured as m0.s_2
                val changed = p1 as Set<*>
                val snapshot = p2 as m0.f_2
                val pending = observer.b
                while (true) {
                    val current = pending.get()
                    val updated: Any?
                    if (current == null) {
                        updated = changed
                    } else if (current is Set<*>) {
                        updated = c9.m_2.d(arrayOf<Set<*>>(current, changed))
                    } else {
                        if (current !is List<*>) {
                            c0.v_2.d("Unexpected notification")
                            throw A9.x_2()
                        }
                        updated = c9.n_2.o0(p3.d_2.y(changed), current as Collection<*>)
                    }
                    // The inner loop retries the same update only while the slot still holds
                    // current; once another caller has replaced it, the outer loop rebuilds
                    // updated from the new value.
                    do {
                        if (pending.compareAndSet(current, updated)) {
                            // After a successful swap, observer.a is invoked with a new i1.b_2
                            // only when observer.b() returns true.
                            if (observer.b()) {
                                observer.a.invoke(i1.b_2(observer, 4))
                            }
                            return Unit
                        }
                    } while (pending.get() === current)
                }
            }
            14 -> {
                // Selector 14 is the main activity's screen content. It resolves a view model,
                // measures the window, classifies the window's width and height, and builds the
                // remembered states. It then passes them, along with twelve provided values, to
                // the content built by n8.b_2.
                val mainActivity = captured as MainActivity
                val composerParam = p1 as c0.p_2
                val changed = p2 as Int
                // The low two bits of changed decide whether to compose: changed = 2 gives
                // shouldCompose false and forceFlag 0, and changed = 3 gives true and 1.
                // composer.N makes the final decision.
                val shouldCompose = (changed and 3) != 2
                val forceFlag = changed and 1
                val composer = composerParam as c0.u_2
                if (composer.N(forceFlag, shouldCompose)) {
                    composer.W(1890788296)
                    // Composition fails with IllegalStateException when no ViewModelStoreOwner is
                    // available.
                    val viewModelStoreOwner = l2.a_2.a(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    val viewModelFactory = android.support.v4.media.session.a_2.k(viewModelStoreOwner, composer)
                    composer.W(1729797275)
                    // An owner of type androidx.lifecycle.k_2 supplies its own creation extras,
                    // and any other owner uses k2.a_2.b.
                    val creationExtras: k2.c_2 = if (viewModelStoreOwner is androidx.lifecycle.k_2)
                        viewModelStoreOwner.defaultViewModelCreationExtras
                    else
                        k2.a_2.b
                    val createdViewModel = ba.b_2.s(
                        n8.s_2::class.java,
                        viewModelStoreOwner,
                        viewModelFactory,
                        creationExtras,
                        composer
                    )
                    composer.p(false)
                    composer.p(false)
                    val viewModel = createdViewModel as n8.s_2
                    val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
                    val lifecycleOwner = composer.j(i2.a_2.a) as androidx.lifecycle.w_2
                    composer.j(AndroidCompositionLocals_androidKt.a)
                    val density = composer.j(O0.t0_2.h) as k1.c_2
                    // Window bounds come from a different source per API level: 30 and up use the
                    // current window metrics, 29 reads the bounds of Configuration's
                    // windowConfiguration by reflection, 28 uses Q4.h_2.i, and older levels use
                    // the default display.
                    val sdkInt: Int = Build.VERSION.SDK_INT
                    val bounds: Rect
                    if (sdkInt >= 30) {
                        bounds = mainActivity.windowManager.currentWindowMetrics.bounds
                    } else if (sdkInt >= 29) {
                        val configuration: Configuration = mainActivity.resources.configuration
                        bounds = try {
                            // Any of the four caught reflection failures is logged under tag h and
                            // falls back to Q4.h_2.i, so those exceptions never leave this path. A
                            // successful read is copied into a new Rect.
                            val declaredField = Configuration::class.java
                                .getDeclaredField("windowConfiguration")
                            declaredField.isAccessible = true
                            val windowConfiguration = declaredField.get(configuration)
                            val windowBounds = windowConfiguration.javaClass
                                .getDeclaredMethod("getBounds")
                                .invoke(windowConfiguration) as Rect
                            Rect(windowBounds)
                        } catch (e: NoSuchFieldException) {
                            Log.w("h", e)
                            Q4.h_2.i(mainActivity)
                        } catch (e2: NoSuchMethodException) {
                            Log.w("h", e2)
                            Q4.h_2.i(mainActivity)
                        } catch (e3: IllegalAccessException) {
                            Log.w("h", e3)
                            Q4.h_2.i(mainActivity)
                        } catch (e4: InvocationTargetException) {
                            Log.w("h", e4)
                            Q4.h_2.i(mainActivity)
                        }
                    } else if (sdkInt >= 28) {
                        bounds = Q4.h_2.i(mainActivity)
                    } else {
                        bounds = Rect()
                        // Below level 28 the display's rect size is the starting point, and
                        // outside multi-window mode it may be widened by the navigation bar
                        // height.
                        val defaultDisplay: Display = mainActivity.windowManager.defaultDisplay
                        defaultDisplay.getRectSize(bounds)
                        if (!mainActivity.isInMultiWindowMode) {
                            val point = Point()
                            defaultDisplay.getRealSize(point)
                            val resources: Resources = mainActivity.resources
                            val identifier: Int =
                                resources.getIdentifier("navigation_bar_height", "dimen", "android")
                            // A missing navigation_bar_height resource gives a height of 0, which
                            // changes nothing unless the bounds already equal the real size.
                            val dimensionPixelSize: Int = if (identifier > 0) {
                                resources.getDimensionPixelSize(identifier)
                            } else {
                                0
                            }
                            // Add the navigation bar back when it hides part of the real display size.
                            val extendedBottom: Int = bounds.bottom + dimensionPixelSize
                            // The bottom edge is tried first and then the right edge. With a rect
                            // bottom of 1794, a bar height of 126 and a real height of 1920, 1794
                            // + 126 = 1920, so bottom becomes 1920. Only when that fails is the
                            // right edge tested against the real width.
                            if (extendedBottom == point.y) {
                                bounds.bottom = extendedBottom
                            } else {
                                val extendedRight: Int = bounds.right + dimensionPixelSize
                                if (extendedRight == point.x) {
                                    bounds.right = extendedRight
                                }
                            }
                        }
                    }
                    val left = bounds.left
                    val top = bounds.top
                    val right = bounds.right
                    val bottom = bounds.bottom
                    // The bounds are copied into a fresh Rect, converted through v0.E_2.x and b(),
                    // and passed to density.n. k1.h_2.b and k1.h_2.a then read the width and
                    // height back out of the resulting Long.
                    val sizeInDp: Long = density.n(v0.E_2.x(Rect(left, top, right, bottom)).b())
                    val widthClasses = b0.c_2.b
                    val heightClasses = b0.a_2.b
                    val width: Float = k1.h_2.b(sizeInDp)
                    val zero = 0f
                    // A negative width or an empty set of supported classes is rejected before any
                    // classifying.
                    if (java.lang.Float.compare(width, zero) < 0) {
                        throw IllegalArgumentException("Width must not be negative")
                    }
                    if ((widthClasses as Collection<*>).isEmpty()) {
                        throw IllegalArgumentException("Must support at least one size class")
                    }
                    val widthOrder = b0.c_2.c
                    val widthCount: Int = widthOrder.size
                    var widthIndex = 0
                    var smallerWidthClass = 0
                    var widthClass: Int
                    // The loop walks widthOrder and stops at the first supported class whose
                    // q3.e_2.h threshold the width meets. Supported classes passed over are
                    // remembered, so if none qualifies, the last supported class seen is used. The
                    // result is 0 if widthOrder contains none of them.
                    while (true) {
                        if (widthIndex >= widthCount) {
                            widthClass = smallerWidthClass
                            break
                        }
                        widthClass = (widthOrder[widthIndex] as b0.c_2).a
                        if (widthClasses.contains(b0.c_2(widthClass))) {
                            if (java.lang.Float.compare(width, q3.e_2.h(widthClass)) >= 0) {
                                break
                            }
                            smallerWidthClass = widthClass
                        }
                        widthIndex++
                    }
                    val height: Float = k1.h_2.a(sizeInDp)
                    if (java.lang.Float.compare(height, zero) < 0) {
                        throw IllegalArgumentException("Width must not be negative")
                    }
                    if ((heightClasses as Collection<*>).isEmpty()) {
                        throw IllegalArgumentException("Must support at least one size class")
                    }
                    val heightOrder = b0.a_2.c
                    val heightCount: Int = heightOrder.size
                    // Height uses the same walk with c9.z_2.i thresholds, but starts at 2 and
                    // overwrites heightClass with each supported candidate. It ends on the first
                    // class whose threshold is met, or else on the last supported one, and stays 2
                    // only when heightOrder holds no supported class.
                    var heightClass = 2
                    for (heightIndex in 0 until heightCount) {
                        val candidate = (heightOrder[heightIndex] as b0.a_2).a
                        if (heightClasses.contains(b0.a_2(candidate))) {
                            if (java.lang.Float.compare(height, c9.z_2.i(candidate)) >= 0) {
                                heightClass = candidate
                                break
                            }
                            heightClass = candidate
                        }
                    }
                    val windowSizeClass = b0.b_2(widthClass, heightClass)
                    val notificationManager = context.getSystemService(NotificationManager::class.java)
                    val navController: NavHostController =
                        NavHostControllerKt.rememberNavController(arrayOf<Navigator<*>>(), composer, 0)
                    // Each successive composer.K() call in this block returns a different stored
                    // value, and it is paired with g0 when that value is the empty marker
                    // c0.o_2.a. The reads are therefore positional, and their order must stay
                    // fixed. The coroutine scope comes from c0.b_2.m and is reused while its slot
                    // is filled.
                    var rememberedScope = composer.K()
                    val emptyValue = c0.o_2.a
                    if (rememberedScope === emptyValue) {
                        rememberedScope = c0.b_2.m(composer)
                        composer.g0(rememberedScope)
                    }
                    val coroutineScope = rememberedScope as A9.F_2
                    val uiState = android.support.v4.media.session.a_2.g(viewModel.k, composer)
                    // Content is shown only when the UI state's a is false, its f is null and its
                    // d is set.
                    val showContent = !(uiState.value as n8.t_2).a && (uiState.value as n8.t_2).f == null &&
                        (uiState.value as n8.t_2).d != null
                    val rewardedAdFlow = mainActivity.rewardedAd.d
                    val initialFlag = false
                    val rewardedAdState = android.support.v4.media.session.a_2.i(rewardedAdFlow, composer)
                    val interstitialAdState =
                        android.support.v4.media.session.a_2.i(mainActivity.customInterstitialAd.d, composer)
                    val nestedFlowState = android.support.v4.media.session.a_2.i(viewModel.i.c, composer)
                    // This remember is keyed: a changed notificationManager rebuilds D8.n_2 even
                    // when a value is already stored.
                    val managerChanged = composer.h(notificationManager)
                    var notificationInit = composer.K()
                    if (managerChanged || notificationInit === emptyValue) {
                        notificationInit = D8.n_2(notificationManager, 1)
                        composer.g0(notificationInit)
                    }
                    val notificationState =
                        l0.i_2.e(arrayOf<Any>(), notificationInit as p9.a_2, composer, 0) as c0.d0_2
                    // The saved states come from a8.a_2 initialisers with arguments 19 through 24,
                    // passed to l0.i_2.e with no inputs. The one at 23 is a c0.j0_2, which also
                    // feeds c0.b_2.w to give latestIntState.
                    var firstInit = composer.K()
                    if (firstInit === emptyValue) {
                        firstInit = a8.a_2(19)
                        composer.g0(firstInit)
                    }
                    val firstSavedState = l0.i_2.e(arrayOf<Any>(), firstInit as p9.a_2, composer, 48) as c0.d0_2
                    var secondInit = composer.K()
                    if (secondInit === emptyValue) {
                        secondInit = a8.a_2(20)
                        composer.g0(secondInit)
                    }
                    val secondSavedState = l0.i_2.e(arrayOf<Any>(), secondInit as p9.a_2, composer, 48) as c0.d0_2
                    var flagValue = composer.K()
                    // flagState and textState are created directly with c0.b_2.t from plain
                    // initial values instead of going through l0.i_2.e with an a8.a_2 initialiser.
                    if (flagValue === emptyValue) {
                        flagValue = c0.b_2.t(initialFlag)
                        composer.g0(flagValue)
                    }
                    val flagState = flagValue as c0.d0_2
                    var textValue = composer.K()
                    if (textValue === emptyValue) {
                        textValue = c0.b_2.t("")
                        composer.g0(textValue)
                    }
                    val textState = textValue as c0.d0_2
                    var thirdInit = composer.K()
                    if (thirdInit === emptyValue) {
                        thirdInit = a8.a_2(21)
                        composer.g0(thirdInit)
                    }
                    val thirdSavedState = l0.i_2.e(arrayOf<Any>(), thirdInit as p9.a_2, composer, 48) as c0.d0_2
                    var fourthInit = composer.K()
                    if (fourthInit === emptyValue) {
                        fourthInit = a8.a_2(22)
                        composer.g0(fourthInit)
                    }
                    val fourthSavedState = l0.i_2.e(arrayOf<Any>(), fourthInit as p9.a_2, composer, 48) as c0.d0_2
                    var intInit = composer.K()
                    if (intInit === emptyValue) {
                        intInit = a8.a_2(23)
                        composer.g0(intInit)
                    }
                    val savedIntState = l0.i_2.e(arrayOf<Any>(), intInit as p9.a_2, composer, 48) as c0.j0_2
                    val latestIntState = c0.b_2.w(savedIntState.e(), composer)
                    var fifthInit = composer.K()
                    if (fifthInit === emptyValue) {
                        fifthInit = a8.a_2(24)
                        composer.g0(fifthInit)
                    }
                    val fifthSavedState = l0.i_2.e(arrayOf<Any>(), fifthInit as p9.a_2, composer, 48) as c0.d0_2
                    val contract = d2.G_2(2)
                    val notificationStateChanged = composer.f(notificationState)
                    var resultCallback = composer.K()
                    // The result callback is keyed on notificationState, so a new
                    // notificationState object yields a new B.N0_2 and a new callback for
                    // ba.b_2.r.
                    if (notificationStateChanged || resultCallback === emptyValue) {
                        resultCallback = B.N0_2(notificationState, 11)
                        composer.g0(resultCallback)
                    }
                    val launcher = ba.b_2.r(contract, resultCallback as p9.c_2, composer, 0)
                    // Each v8.b_2 entry pairs one local with a value from the activity or from
                    // this block. The twelve pairs go into c0.b_2.b together with the content
                    // lambda built from n8.b_2.
                    val uiValue = v8.b_2.a.a((uiState.value as n8.t_2).b)
                    val rewardedAdValue = v8.b_2.b.a(mainActivity.rewardedAd)
                    val interstitialAdValue = v8.b_2.c.a(mainActivity.customInterstitialAd)
                    val notificationRepositoryValue = v8.b_2.d.a(mainActivity.notificationPermissionLauncher)
                    val configRepositoryValue = v8.b_2.e.a(mainActivity.configRepository)
                    val settingsRepositoryValue = v8.b_2.f.a(mainActivity.settingsRepository)
                    val imageManagerValue = v8.b_2.g.a(mainActivity.imageManager)
                    val analyticsManagerValue = v8.b_2.h.a(mainActivity.analyticsManager)
                    val windowSizeClassValue = v8.b_2.i.a(windowSizeClass)
                    val authRepositoryValue = v8.b_2.j.a(mainActivity.authRepository)
                    val facebookCredentialsValue = v8.b_2.k.a(mainActivity.facebookCredentials)
                    val googleCredentialsLocal = v8.b_2.l
                    c0.b_2.b(
                        arrayOf<c0.v0_2>(
                            uiValue, rewardedAdValue, interstitialAdValue, notificationRepositoryValue,
                            configRepositoryValue, settingsRepositoryValue, imageManagerValue,
                            analyticsManagerValue, windowSizeClassValue, authRepositoryValue,
                            facebookCredentialsValue, googleCredentialsLocal.a(mainActivity.googleCredentials)
                        ),
                        k0.h_2.d(
                            -967151037,
                            n8.b_2(
                                secondSavedState, mainActivity, viewModel, uiState, thirdSavedState,
                                fifthSavedState, fourthSavedState, notificationState, launcher, showContent,
                                rewardedAdState, interstitialAdState, nestedFlowState, latestIntState,
                                savedIntState, lifecycleOwner, firstSavedState, flagState, textState, context,
                                coroutineScope, navController, 1
                            ),
                            composer
                        ),
                        composer,
                        56
                    )
                } else {
                    // When composer.N declines, composer.Q() is called and none of the work above
                    // runs.
                    composer.Q()
                }
                return Unit
            }
            15 -> {
                // Selector 15 builds a padded column node with 8-unit spacing, holding a title
                // text and a row whose click handler is remembered against state.
                val state = captured as c0.W0_2
                val composerParam = p1 as c0.p_2
                val changed = p2 as Int
                val shouldCompose = (changed and 3) != 2
                val forceFlag = changed and 1
                val composer = composerParam as c0.u_2
                if (composer.N(forceFlag, shouldCompose)) {
                    val modifier = o0.m_2.a
                    val columnModifier = androidx.compose.animation.c_2.a(
                        androidx.compose.foundation.layout.a_2.h(modifier, 16f)
                    )
                    val spacing = 8f
                    val measurePolicy = E.s_2.a(
                        E.i_2.g(spacing),
                        o0.c_2.B,
                        composer,
                        6
                    )
                    // The composite key hash comes from composer.T and is written only when
                    // composer.S is set or the stored value differs.
                    val compositeKeyHash: Int = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materialized = o0.a_2.c(composer, columnModifier)
                    val nodeFactory = N0.h_2.b
                    composer.Z()
                    // When composer.S is true a new node is created from nodeFactory; otherwise
                    // composer.j0() is called.
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    // The measure policy, local map and modifier are applied with c0.b_2.x through
                    // the N0.h_2 setters e, d and c, and the hash setter f runs between the locals
                    // and the modifier.
                    c0.b_2.x(composer, measurePolicy, N0.h_2.e)
                    c0.b_2.x(composer, localMap, N0.h_2.d)
                    val setCompositeKeyHash = N0.h_2.f
                    if (composer.S || composer.K() != compositeKeyHash) {
                        f6.e_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    c0.b_2.x(composer, materialized, N0.h_2.c)
                    val title = r7.b_2.X(composer, 2131755301)
                    val textColor = R8.a_2.c
                    p3.d_2.a(title, null, 0, textColor, 0, true, composer, 199680, 22)
                    r7.b_2.b(6, 0, textColor, composer)
                    val rowModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                    val arrangement = E.i_2.g(spacing)
                    // onClick is rebuilt as H8.a_2(state, 2) whenever state changes or the slot
                    // holds the empty marker, so the handler always refers to the current state.
                    val stateChanged = composer.f(state)
                    var onClick = composer.K()
                    if (stateChanged || onClick === c0.o_2.a) {
                        onClick = H8.a_2(state, 2)
                        composer.g0(onClick)
                    }
                    O4.b_2.a(
                        rowModifier, null, null, arrangement, null, null, false, null,
                        onClick as p9.c_2, composer, 24582, 494
                    )
                    // composer.p(true) follows the composer.Z() call that began this node and
                    // comes after all of its children have been emitted.
                    composer.p(true)
                } else {
                    composer.Q()
                }
                return Unit
            }
            16 -> {
                // Selector 16 forwards the composer to content.a with c0.b_2.A(1); the Int
                // argument is only type-checked.
                val content = captured as x.F_2
                val composer = p1 as c0.p_2
                p2 as Int
                content.a(composer, c0.b_2.A(1))
                return Unit
            }
            17 -> {
                // Selector 17 searches charSequence from startIndex for any of the captured chars
                // with x9.n_2.a0, passing false as the last flag. Since every match is a single
                // char, a hit is reported as (index, 1): an index of 4 gives Pair(4, 1). A
                // negative index gives null.
                val chars: CharArray = captured as CharArray
                val charSequence: CharSequence = p1 as CharSequence
                val startIndex = p2 as Int
                val index: Int = x9.n_2.a0(charSequence, chars, startIndex, false)
                return if (index >= 0) {
                    Pair(index, 1)
                } else {
                    null
                }
            }
            else -> {
                // Any other selector looks for the earliest position of any captured delimiter
                // string and returns (index, matched length), or null when nothing matches.
                val list = captured as List<String>
                val charSequence2: CharSequence = p1 as CharSequence
                val startIndex = p2 as Int
                val match: Pair<Int, String>?
                if (list.size == 1) {
                    val size = list.size
                    if (size == 0) {
                        throw NoSuchElementException("List is empty.")
                    }
                    if (size != 1) {
                        throw IllegalArgumentException("List has more than one element.")
                    }
                    val delimiter = list[0]
                    val index: Int = x9.n_2.Z(charSequence2, delimiter, startIndex, false, 4)
                    match = if (index >= 0) Pair(index, delimiter) else null
                } else {
                    // A negative startIndex is clamped to 0, so -3 starts at 0. The scan then
                    // steps through the u9.g_2 range up to its last value b.
                    var index = 0
                    if (startIndex >= 0) {
                        index = startIndex
                    }
                    val length = charSequence2.length
                    val range: u9.e_2 = u9.g_2(index, length, 1)
                    val step: Int = range.c
                    val last: Int = range.b
                    var found: Pair<Int, String>? = null
                    // An empty range skips the scan, leaving found null.
                    if (step > 0 && index <= last || step < 0 && last <= index) {
                        // String inputs are matched with x9.u_2.J and other CharSequences with
                        // x9.n_2.h0; apart from that, the two loops behave the same.
                        if (charSequence2 is String) {
                            while (true) {
                                var candidate: String? = null
                                // At each position the delimiters are tried in list order and the
                                // first match wins. For list [ab, a], if ab matches at index 1,
                                // then a is never tried there, and the result is (1, 2).
                                for (delimiter in list) {
                                    if (x9.u_2.J(0, index, delimiter.length, delimiter, charSequence2, false)) {
                                        candidate = delimiter
                                        break
                                    }
                                }
                                if (candidate != null) {
                                    found = Pair(index, candidate)
                                    break
                                }
                                if (index == last) {
                                    break
                                }
                                index += step
                            }
                        } else {
                            while (true) {
                                var candidate: String? = null
                                for (delimiter in list) {
                                    if (x9.n_2.h0(delimiter, 0, charSequence2, index, delimiter.length, false)) {
                                        candidate = delimiter
                                        break
                                    }
                                }
                                if (candidate != null) {
                                    found = Pair(index, candidate)
                                    break
                                }
                                if (index == last) {
                                    break
                                }
                                index += step
                            }
                        }
                    }
                    match = found
                }
                // Only the matched delimiter's length is returned, not the string itself.
                return if (match != null) {
                    Pair(match.first, match.second.length)
                } else {
                    null
                }
            }
        }
    }
}
