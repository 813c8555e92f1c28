/*
 * Defers one of many small actions until the object is invoked as a no-argument function, choosing
 * the action by an integer kind. The constructor stores a target and a kind. `invoke` switches on
 * the kind, casts the target to the type that branch expects, and returns either a value or Unit.
 * The branches include cancelling a download, building a request option that carries a hashed
 * nonce, sizing an in-memory cache and, for kind 22, scanning the class path. That scan lists the
 * class loader's directory roots and then reads each jar's zip central directory. Nothing is kept
 * between calls except the two constructor fields.
 */
package app.flow

/**
 * The target must match the type that the kind's branch casts to, or `invoke` throws
 * ClassCastException. Any kind other than 0 through 28, including a negative one, falls into the
 * `else` branch and is read as a memory cache.
 */
class TaskDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : kotlin.jvm.functions.Function0<Any?> {

    // the long argument is not used; this form always selects kind 28
    constructor(
        target: v0.E_2,
        value: Long,
    ) : this(target, 28)

    /**
     * The same instance can be invoked more than once. Each call repeats its branch's side
     * effects, so kind 9 cancels again, and kinds 16 and 21 produce a fresh random value each
     * time.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> C9.o_2.a((target as C9.l).d()) as B.i0_2
            1 -> (target as B.L0_2).D_3
            2 -> {
                val owner = target as B2.g_2
                owner.lifecycle.a(B2.b_2(owner))
                kotlin.Unit
            }
            3 -> target as u0.c_2
            4 -> {
                val state = target as B.r0_2
                L.m0_2(state, 0.0F)
            }
            5 -> (target as L.T_2).d()
            6 -> {
                val serializer = target as L9.e_2
                val descriptor =
                    a.a_2.f(
                        "kotlinx.serialization.Polymorphic",
                        P9.c_2.c,
                        arrayOf(),
                        B.x_2(serializer, 15),
                    )
                val context = serializer.a
                P9.b_2(descriptor, context)
            }
            7 -> {
                val serializer = target as L9.g_2
                a.a_2.f(
                    "com.example.manualsapp.ui.navigation.Routes",
                    P9.c_2.d,
                    arrayOf(),
                    L9.f_2(serializer, 0),
                )
            }
            8 -> ((target as ArrayList<*>)[0] as R9.M_2).c()
            9 -> {
                val viewModel = target as app.manuals.ManualViewModel
                val task = viewModel.downloadTask
                // The flag is set before the call and the job are cancelled, so work that checks
                // the flag sees the cancellation even if it is not reached by either cancel call.
                task.cancelled.set(true)
                task.call?.c()
                task.job?.cancel(null)
                val state = viewModel.uiState
                // Read-retry loop: it reads the current state, derives a copy with progress -1 and
                // retries as long as `state.i` returns false for that pair. A change made by
                // another writer between the read and the write therefore triggers a fresh read
                // instead of being overwritten.
                var value: Any?
                do {
                    value = state.getValue()
                } while (
                    !state.i(
                        value,
                        app.manuals.ManualUiState.withProgress(value as app.manuals.ManualUiState, -1),
                    )
                )
                kotlin.Unit
            }
            10 -> {
                val prefs = target as app.prefs.SecurePreferences
                // The preferences file is opened in private mode on every invocation rather than
                // cached here.
                prefs.context.getSharedPreferences("secure_prefs", android.content.Context.MODE_PRIVATE)
            }
            11 -> {
                val descriptor = target as P9.h_2
                R9.d0_2.e(descriptor, descriptor.k)
            }
            12 -> {
                (target as S.e_2).K()
            }
            13 -> {
                (target as S.b_2).close()
                kotlin.Unit
            }
            14 -> {
                val actionIntent = (target as android.app.RemoteAction).actionIntent
                // On API 34 and above, the intent is sent with a bundle built from basic
                // ActivityOptions, and a cancelled intent is only logged. On older versions the
                // plain `send` has no catch here, so a CanceledException reaches the caller.
                if (android.os.Build.VERSION.SDK_INT >= 34) {
                    try {
                        actionIntent.send(
                            C1.n0_2
                                .c(
                                    android.app.ActivityOptions.makeBasic(),
                                ).toBundle(),
                        )
                    } catch (e: android.app.PendingIntent.CanceledException) {
                        android.util.Log.e(
                            "TextClassification",
                            "error sending pendingIntent: $actionIntent error: $e",
                        )
                    }
                } else {
                    actionIntent.send()
                }
                kotlin.Unit
            }
            15 -> {
                val node = target as R.f_2
                // The flag on the node selects between building a value from the node and
                // returning a fixed value.
                if (node.D_3) {
                    d3.k_2.j(node)
                } else {
                    O.c_2.b
                }
            }
            16 -> {
                val authManager = target as app.auth.AuthManager
                val list = java.util.ArrayList<e5.a_2>()
                // string resource holding the server client id
                val serverClientId = authManager.context.getString(2131755152)
                // An empty id throws IllegalArgumentException before any nonce is made or hashed.
                if (!(serverClientId.isNotEmpty())) {
                    throw java.lang.IllegalArgumentException("serverClientId should not be empty")
                }
                // A random UUID string is hashed with SHA-256 and hex-encoded at two lowercase
                // digits per byte. The 32-byte digest therefore becomes a 64-character nonce, and
                // it differs on every call.
                var nonce = java.util.UUID.randomUUID().toString()
                val mdInstance = java.security.MessageDigest.getInstance("SHA-256")
                val bytes = nonce.toByteArray(Charsets.UTF_8)
                val digest = mdInstance.digest(bytes)
                nonce =
                    digest.joinToString("") { "%02x".format(it) }
                list.add(e5.a_2(serverClientId, nonce))
                val options = c9.n_2.z0(list)
                H1.l(options)
            }
            17 -> {
                val systemService =
                    (target as U.k_2).b.getContext()
                        .getSystemService("input_method")
                // The cast is to a non-null type, so a null system service fails here with an
                // exception rather than returning null.
                systemService as android.view.inputmethod.InputMethodManager
            }
            18 -> {
                val view = (target as U.p_2).a
                // `false` creates the input connection as a non-full editor.
                android.view.inputmethod
                    .BaseInputConnection(view, false)
            }
            19 -> {
                val node = target as V.g_2
                // The field is cleared before the three calls, which run in the fixed order n, m,
                // l. The branch then returns true.
                node.P = null
                N0.f_2.n(node)
                N0.f_2.m(node)
                N0.f_2.l(node)
                true
            }
            20 -> {
                N0.f_2.l(target as X.a_2)
                kotlin.Unit
            }
            21 -> {
                java.util.UUID
                    .randomUUID()
                    .toString()
            }
            22 -> {
                this.scanClassPath(target as aa.e_2)
            }
            23 -> androidx.lifecycle.T_2.g(target as androidx.lifecycle.f0_2)
            24 -> androidx.navigation.NavBackStackEntry.b(target as androidx.navigation.NavBackStackEntry)
            25 -> androidx.navigation.internal.NavDestinationImpl.b(target as String)
            26 -> {
                val recomposer = target as c0.A0_2
                val awaiter: A9.l?
                synchronized(recomposer.b) {
                    awaiter = recomposer.w()
                    if ((recomposer.t.getValue() as c0.x0_2).compareTo(
                            c0.x0_2.ShuttingDown,
                        ) <= 0
                    ) {
                        val cause = recomposer.d
                        val exception =
                            java.util.concurrent.CancellationException(
                                "Recomposer shutdown; frame clock awaiter will never resume",
                            )
                        exception.initCause(cause)
                        throw exception
                    }
                }
                // Resumption happens after the lock is released, so the resumed continuation does
                // not run while holding `recomposer.b`.
                if (awaiter != null) {
                    (
                        awaiter as A9.n_2
                    ).resumeWith(Result.success(kotlin.Unit))
                }
                kotlin.Unit
            }
            27 -> kotlin.jvm.internal.l.a(target as Array<Any?>)
            // The target is cast twice, first to v0.E_2 and then to v0.m_2, so a target that is
            // only a v0.E_2 fails with ClassCastException.
            28 -> ((target as v0.E_2) as v0.m_2).g
            else -> {
                val systemService =
                    (target as app.imagecache.MemoryCache).context.getSystemService(android.app.ActivityManager::class.java)
                // The memory class is in megabytes, so the result is in kilobytes. Examples: 192
                // MB on a normal device gives 192*1024/8 = 24576. A low-RAM device reporting 64
                // gives 64*1024/16 = 4096. A missing service falls back to 256 and gives 32768.
                // The result is never below 4096.
                val memoryClass = systemService?.memoryClass ?: 256
                val divisor =
                    if (systemService != null && systemService.isLowRamDevice) {
                        16
                    } else {
                        8
                    }
                kotlin.math.max(4096, memoryClass * 1024 / divisor)
            }
        }
    }

    // Class path roots: plain directories first, then jar files opened as zip file systems.
    private fun scanClassPath(classPathSource: aa.e_2): Any {
        val classLoader = classPathSource.c
        val fileSystem = classPathSource.d
        // An empty resource name yields the class path roots that the loader exposes as
        // directories. Collections.list copies the enumeration into a list before iterating.
        var resources = classLoader.getResources("")
        val directoryUrls = java.util.Collections.list(resources)
        val directoryRoots = java.util.ArrayList<kotlin.Pair<Any?, Any?>>()
        val iterator = directoryUrls.iterator()
        while (iterator.hasNext()) {
            val url = iterator.next() as java.net.URL
            // Only `file:` URLs are kept. A root with any other protocol becomes null and is
            // skipped, and each kept root is paired with the shared fileSystem.
            val pair: kotlin.Pair<Any?, Any?>? = if (!url.protocol.equals(
                    "file",
                )
            ) {
                null
            } else {
                val path = Z4.A_2.m(java.io.File(url.toURI()))
                kotlin.Pair(fileSystem, path)
            }
            if (pair != null) {
                directoryRoots.add(pair)
            }
        }
        // Jars are found through their manifest files, so a jar without a manifest is not listed.
        // Only URLs starting with `jar:file:` are opened.
        resources = classLoader.getResources("META-INF/MANIFEST.MF")
        val manifestUrls = java.util.Collections.list(resources)
        val jarRoots = java.util.ArrayList<kotlin.Pair<Any?, Any?>>()
        val manifestIterator = manifestUrls.iterator()
        while (manifestIterator.hasNext()) {
            val url = manifestIterator.next() as java.net.URL
            val urlText = url.toString()
            val jarRoot: kotlin.Pair<Any?, Any?>? = if (
                urlText.startsWith("jar:file:")
            ) {
                val bangIndex = x9.n_2.d0(6, urlText, "!")
                if (bangIndex != -1) {
                    // `substring(4, bangIndex)` drops the leading `jar:` and everything from the
                    // `!` on. For example, `jar:file:/x/lib.jar!/META-INF/MANIFEST.MF` becomes
                    // `file:/x/lib.jar`. A bang index of -1 makes this jar's root null.
                    val zipPath = Z4.A_2.m(java.io.File(java.net.URI.create(urlText.substring(4, bangIndex))))
                    // The handle is closed on both paths. On failure, a close error is added as
                    // suppressed to the original error, which is then rethrown.
                    val fileHandle = fileSystem.C(zipPath)
                    val zipFileSystem =
                        try {
                            // The search starts 22 bytes before the end of the file and steps back
                            // one byte at a time. It stops at the larger of (start - 65536) and 0.
                            // For example, a 100-byte file starts at 78 and may scan down to 0.
                            var scanOffset = fileHandle.size() - 22
                            if (scanOffset < 0L) {
                                throw java.io.IOException("not a zip: size=" + fileHandle.size())
                            }
                            val stopOffset = kotlin.math.max(scanOffset - 65536L, 0L)
                            lateinit var record: V6.g_2
                            var commentByteCount = 0
                            while (true) {
                                // A new source is opened at each candidate offset and closed both
                                // after a normal check and on an exception. After `break`,
                                // scanOffset is left at the start of the found record.
                                val eocdSource = Z9.b_2.c(fileHandle.d(scanOffset))
                                val found =
                                    try {
                                        // end of central directory signature
                                        if (eocdSource.d() == 101010256) {
                                            val diskNumber = eocdSource.h().toInt() and 0xffff
                                            val centralDirectoryDisk = eocdSource.h().toInt() and 0xffff
                                            val entryCount = (eocdSource.h().toInt() and 0xffff).toLong()
                                            val totalEntryCount = eocdSource.h()
                                            // Spanned archives are rejected: both disk numbers
                                            // must be 0, and the entry count for this disk must
                                            // equal the total entry count.
                                            if (entryCount != (totalEntryCount.toInt() and 0xffff).toLong() ||
                                                diskNumber != 0 ||
                                                centralDirectoryDisk != 0
                                            ) {
                                                throw java.io.IOException("unsupported zip: spanned")
                                            }
                                            // The four skipped bytes are not used. The offset that
                                            // follows is masked to read as an unsigned 32-bit
                                            // value.
                                            eocdSource.skip(4L)
                                            val centralDirectoryOffset = eocdSource.d().toLong() and 0xffffffffL
                                            commentByteCount = eocdSource.h().toInt() and 0xffff
                                            record = V6.g_2(entryCount, centralDirectoryOffset, commentByteCount)
                                            eocdSource.j(commentByteCount.toLong())
                                            true
                                        } else {
                                            false
                                        }
                                    } catch (e: Throwable) {
                                        eocdSource.close()
                                        throw e
                                    }
                                eocdSource.close()
                                if (found) {
                                    break
                                }
                                scanOffset += -1L
                                if (scanOffset < stopOffset) {
                                    throw java.io.IOException("not a zip: end of central directory signature not found")
                                }
                            }
                            // The optional locator is read 20 bytes before the found record, and
                            // only when that offset is positive.
                            val zip64LocatorOffset = scanOffset - 20
                            if (zip64LocatorOffset > 0L) {
                                Z9.b_2.c(fileHandle.d(zip64LocatorOffset)).use { locatorSource ->
                                    // zip64 end of central directory locator signature
                                    if (locatorSource.d() == 117853008) {
                                        val centralDirectoryDisk = locatorSource.d()
                                        val zip64RecordOffset = locatorSource.e()
                                        // The third field read must be 1 and the central directory
                                        // disk must be 0, or the archive is treated as spanned.
                                        if (locatorSource.d() != 1 || centralDirectoryDisk != 0) {
                                            throw java.io.IOException("unsupported zip: spanned")
                                        }
                                        Z9.b_2.c(fileHandle.d(zip64RecordOffset)).use { zip64Source ->
                                            val signature = zip64Source.d()
                                            // zip64 end of central directory record signature
                                            if (signature != 101075792) {
                                                throw java.io.IOException(
                                                    "bad zip: expected " + aa.b_2.c(101075792) +
                                                        " but was " + aa.b_2.c(signature),
                                                )
                                            }
                                            zip64Source.skip(12L)
                                            val diskNumber = zip64Source.d()
                                            val recordDisk = zip64Source.d()
                                            val entryCount = zip64Source.e()
                                            if (entryCount != zip64Source.e() || diskNumber != 0 || recordDisk != 0) {
                                                throw java.io.IOException("unsupported zip: spanned")
                                            }
                                            zip64Source.skip(8L)
                                            val centralDirectoryOffset = zip64Source.e()
                                            // The record is replaced with the 64-bit count and
                                            // offset, while keeping the comment length taken from
                                            // the first record.
                                            record = V6.g_2(entryCount, centralDirectoryOffset, commentByteCount)
                                        }
                                    }
                                }
                            }
                            val entries = java.util.ArrayList<aa.g_2>()
                            Z9.b_2.c(fileHandle.d(record.b)).use { centralSource ->
                                val entryCount = record.a
                                var index = 0L
                                // Entries are read one after another from the central directory
                                // offset until the recorded count is reached. Each entry's local
                                // header offset must lie before the central directory, or an
                                // IOException is thrown.
                                while (index < entryCount) {
                                    val entry = aa.b_2.d(centralSource)
                                    if (entry.h >= record.b) {
                                        throw java.io.IOException(
                                            "bad zip: local file header offset >= central directory offset",
                                        )
                                    }
                                    // Only entries that pass `Z4.A_2.c` are kept, but every entry
                                    // is still read so that the source stays aligned on the next
                                    // one.
                                    if (Z4.A_2.c(entry.a)) {
                                        entries.add(entry)
                                    }
                                    index += 1L
                                }
                            }
                            Z9.L_2(zipPath, fileSystem, aa.b_2.b(entries))
                        } catch (e: Throwable) {
                            try {
                                fileHandle.close()
                            } catch (closeError: Throwable) {
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                    // a failure to close after a successful read is ignored
                    try {
                        fileHandle.close()
                    } catch (ignored: Throwable) {
                    }
                    // Each opened jar is paired with `aa.e_2.f`, whereas directory roots are
                    // paired with the path of their directory.
                    kotlin.Pair(zipFileSystem, aa.e_2.f)
                } else {
                    null
                }
            } else {
                null
            }
            if (jarRoot != null) {
                jarRoots.add(jarRoot)
            }
        }
        // The two root lists are combined with the directory roots passed first.
        return c9.n_2.o0(directoryRoots, jarRoots)
    }
}
