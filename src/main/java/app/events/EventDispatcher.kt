/*
 * One object implements several unrelated callback interfaces, and the variant number fixed at
 * construction picks the branch taken in create, d and then. apply turns a P_2 session event into
 * JSON bytes, while a never returns normally. In d, every branch does nothing unless z is true;
 * most branches then skip their work when A3.a_2.b returns true for a given class and pass any
 * Throwable to A3.a_2.a instead of throwing. Several branches read settings through x_2.k(v_2.b(),
 * false) and derive a static on/off flag from what was loaded.
 */
package app.events

import E5.s_2

import a7.P_2
import a7.Q_2

import android.util.Log

import c3.O_2
import c3.v_2

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.DatabaseRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.firebase.storage.o_2

import java.util.HashSet

import n3.p_2

import org.json.JSONArray

import v3.G_2
import v3.n_2
import v3.q_2
import v3.u_2
import v3.x_2

/**
 * Callback shared by several registrations; [variant] selects which behaviour runs.
 */
class EventDispatcher(val variant: Int) : F5.e_2, SuccessContinuation<Any?, Void?>, G3.f_2, n_2, o_2 {

    /**
     * The source argument is ignored; variant 9 matches no listed case, so create, d and then all
     * take their else branches.
     */
    constructor(source: a7.l) : this(9)

    /**
     * Always ends by throwing the exception that x7.a_2.a builds from o, so callers never get a
     * normal return.
     */
    override fun a(o: Any?, snapshot: com.google.firebase.storage.b_2?) {
        throw x7.a_2.a(o)
    }

    override fun apply(o: Any?): Any {
        // A non-P_2 argument fails here with ClassCastException before any logging or encoding
        // happens.
        val event = o as P_2
        val json = Q_2.b.d(event)
        Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
        // The log line is fixed text whatever the event holds; the JSON string is encoded with the
        // charset held in x9.a_2.a.
        return json.toByteArray(x9.a_2.a)
    }

    override fun create(c: F5.c_2): Any {
        val container = c as s_2
        // Only 0 and 11 are special-cased; every other variant, including 9 from the secondary
        // constructor, uses FirebaseSessionsRegistrar.a.
        return when (variant) {
            0 -> DatabaseRegistrar.a(container)
            11 -> FirebaseSessionsRegistrar.b(container)
            else -> FirebaseSessionsRegistrar.a(container)
        }
    }

    override fun d(z: Boolean) {
        when (variant) {
            // Registers three report kinds through q_2.a, and only when O_2.c() also returns true.
            14 -> if (z && O_2.c()) {
                q_2.a(d3.m_2(26), v3.o_2.CrashReport)
                q_2.a(d3.m_2(27), v3.o_2.ErrorReport)
                q_2.a(d3.m_2(28), v3.o_2.AnrReport)
            }
            15 -> if (z && !A3.a_2.b(d3.o_2::class.java)) {
                try {
                    val listener = d3.n_2()
                    // The listener is added to x_2.e before x_2.d() runs, so that call already
                    // sees it.
                    x_2.e.add(listener)
                    x_2.d()
                } catch (x: Throwable) {
                    A3.a_2.a(d3.o_2::class.java, x)
                }
            }
            16 -> if (z) {
                // Variants 16 to 18 each set one static flag on v_2 to true and never clear it.
                v_2.l = true
            }
            17 -> if (z) {
                v_2.m = true
            }
            18 -> if (z) {
                v_2.n = true
            }
            21 -> if (z && !A3.a_2.b(e3.a_2::class.java)) {
                try {
                    try {
                        // The inner catch swallows any Exception from getting the executor or
                        // submitting the task; the outer catch only sees other Throwables such as
                        // Errors.
                        v_2.c().execute(O0.o_2(6))
                    } catch (e: Exception) {
                        // The executor rejected the task; nothing else to do.
                    }
                } catch (x: Throwable) {
                    A3.a_2.a(e3.a_2::class.java, x)
                }
            }
            22 -> if (z) {
                if (!A3.a_2.b(o3.a_2::class.java)) {
                    try {
                        // o3.a_2.b acts as a done-marker: once it is true, later calls skip the
                        // settings lookup entirely.
                        if (!o3.a_2.b) {
                            val target = o3.a_2.a
                            if (!A3.a_2.b(target)) {
                                try {
                                    val settings: u_2? = x_2.k(v_2.b(), false)
                                    if (settings != null) {
                                        val settingsArray: JSONArray? = settings.s
                                        var names: HashSet<String>? = null
                                        if (!A3.a_2.b(target)) {
                                            try {
                                                // A null result or an exception from G_2.f both
                                                // become an empty set, so names is non-null whenever
                                                // this block runs.
                                                names = try {
                                                    G_2.f(settingsArray) ?: HashSet()
                                                } catch (e: Exception) {
                                                    HashSet()
                                                }
                                            } catch (x: Throwable) {
                                                A3.a_2.a(target, x)
                                            }
                                        }
                                        // When settings is null, this assignment is skipped and
                                        // o3.a_2.c keeps its previous contents.
                                        o3.a_2.c = names
                                    }
                                } catch (x: Throwable) {
                                    A3.a_2.a(target, x)
                                }
                            }
                            // If the loaded set is empty, b stays false and the next call with z
                            // true fetches settings again; one name makes b true and stops further
                            // lookups.
                            o3.a_2.b = !o3.a_2.c.isEmpty()
                        }
                    } catch (x: Throwable) {
                        A3.a_2.a(o3.a_2::class.java, x)
                    }
                }
            }
            23 -> if (z) {
                if (!A3.a_2.b(p_2::class.java)) {
                    try {
                        // When p3.j.c() is false, only n3.o_2.l() runs and p_2.e is left
                        // unchanged.
                        if (!p3.j.c()) {
                            n3.o_2.l()
                        } else {
                            // e is set before d() is called, so d already sees the true value.
                            p_2.e.set(true)
                            p_2.d()
                        }
                    } catch (x: Throwable) {
                        A3.a_2.a(p_2::class.java, x)
                    }
                }
            }
            24 -> if (z) {
                if (!A3.a_2.b(o3.i_2::class.java)) {
                    try {
                        if (!o3.i_2.b) {
                            val target = o3.i_2.a
                            if (!A3.a_2.b(target)) {
                                try {
                                    val settings: u_2? = x_2.k(v_2.b(), false)
                                    if (settings != null) {
                                        // settings.r is handed to target.a, which is expected to
                                        // fill o3.i_2.c or o3.i_2.d for the check below.
                                        target.a(settings.r)
                                    }
                                } catch (x: Throwable) {
                                    A3.a_2.a(target, x)
                                }
                            }
                            // For example, empty c with one entry in d still sets b true; both
                            // empty keeps b false, so the lookup is retried next time.
                            o3.i_2.b = !o3.i_2.c.isEmpty() || !o3.i_2.d.isEmpty()
                        }
                    } catch (x: Throwable) {
                        A3.a_2.a(o3.i_2::class.java, x)
                    }
                }
            }
            25 -> if (z) {
                if (!A3.a_2.b(o3.f_2::class.java)) {
                    try {
                        // b is set before a.a() runs, so it stays true even when a.a() throws and
                        // the throw is caught below.
                        o3.f_2.b = true
                        o3.f_2.a.a()
                    } catch (x: Throwable) {
                        A3.a_2.a(o3.f_2::class.java, x)
                    }
                }
            }
            26 -> if (z && !A3.a_2.b(o3.d_2::class.java)) {
                try {
                    val target = o3.d_2.a
                    if (!A3.a_2.b(target)) {
                        try {
                            val settings: u_2? = x_2.k(v_2.b(), false)
                            if (settings != null) {
                                // settings.n may itself be null, in which case b is not set below.
                                o3.d_2.c = settings.n
                            }
                        } catch (x: Throwable) {
                            A3.a_2.a(target, x)
                        }
                    }
                    // This branch only ever sets b to true; it never resets it to false.
                    if (o3.d_2.c != null) {
                        o3.d_2.b = true
                    }
                } catch (x: Throwable) {
                    A3.a_2.a(o3.d_2::class.java, x)
                }
            }
            27 -> if (z) {
                if (!A3.a_2.b(o3.b_2::class.java)) {
                    try {
                        val target = o3.b_2.a
                        if (!A3.a_2.b(target)) {
                            try {
                                val settings: u_2? = x_2.k(v_2.b(), false)
                                if (settings != null) {
                                    val names = G_2.f(settings.o)
                                    // A null result keeps the earlier value of o3.b_2.c instead of
                                    // clearing it.
                                    if (names != null) {
                                        o3.b_2.c = names
                                    }
                                }
                            } catch (x: Throwable) {
                                A3.a_2.a(target, x)
                            }
                        }
                        val current = o3.b_2.c
                        if (current != null && !current.isEmpty()) {
                            o3.b_2.b = true
                        }
                    } catch (x: Throwable) {
                        A3.a_2.a(o3.b_2::class.java, x)
                    }
                }
            }
            28 -> if (z) {
                if (!A3.a_2.b(o3.g_2::class.java)) {
                    try {
                        o3.g_2.a.a()
                        // An empty c leaves b unchanged here rather than forcing it to false.
                        if (!o3.g_2.c.isEmpty()) {
                            o3.g_2.b = true
                        }
                    } catch (x: Throwable) {
                        A3.a_2.a(o3.g_2::class.java, x)
                    }
                }
            }
            else -> if (z) {
                if (!A3.a_2.b(o3.h_2::class.java)) {
                    try {
                        o3.h_2.a.a()
                        // Unlike variant 28, this branch writes b in both cases, so b becomes
                        // false again when c and d are both empty after a.a().
                        if (o3.h_2.c.isEmpty() && o3.h_2.d.isEmpty()) {
                            o3.h_2.b = false
                        } else {
                            o3.h_2.b = true
                        }
                    } catch (x: Throwable) {
                        A3.a_2.a(o3.h_2::class.java, x)
                    }
                }
            }
        }
    }

    /**
     * Variant 1 expects a W6.i_2 and every other variant a W6.g_2; a mismatched argument throws
     * ClassCastException, otherwise an already-completed task with a null result is returned.
     */
    override fun then(o: Any?): Task<Void?> = when (variant) {
        1 -> {
            o as W6.i_2
            Tasks.forResult<Void?>(null)
        }
        else -> {
            o as W6.g_2
            Tasks.forResult<Void?>(null)
        }
    }
}
