package app.manuals.ui

import b9.B_2

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand

// Combines the brand and category results into the screen state; a "motoschinas" brand that is not first is moved to the end.
@Suppress("UNCHECKED_CAST")
class BrandSummaryBuilder(
    @JvmField val viewModel: ManualsViewModel,
    completion: g9.d_2<Any?>?,
) : i9.i_2(3, completion), Function3<Any?, Any?, Any?, Any?> {

    @JvmField
    var brands: c8.d_2? = null

    @JvmField
    var categories: c8.d_2? = null

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each call gets a fresh instance, so overlapping calls never share the brands and
        // categories fields.
        val builder = BrandSummaryBuilder(viewModel, p3 as g9.d_2<Any?>?)
        builder.brands = p1 as c8.d_2?
        builder.categories = p2 as c8.d_2?
        return builder.invokeSuspend(B_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Both fields are set only through invoke; calling invokeSuspend on another instance fails
        // here.
        val brands = this.brands!!
        val categories = this.categories!!
        Q4.h_2.q(result)
        var brandsList: List<Brand> = g3.i_2.p(brands)
        var mainSection: List<Brand> = brandsList

        if (!brandsList.isEmpty()) {
            val iterator = brandsList.iterator()
            // Finds the first "motoschinas" brand, or -1 when absent.
            var motoschinasIndex = 0
            while (true) {
                if (!iterator.hasNext()) {
                    motoschinasIndex = -1
                    break
                }
                if (iterator.next().id == "motoschinas") {
                    break
                }
                motoschinasIndex++
            }

            // At index 0 the list is kept as is; otherwise [a, motoschinas, b] becomes [a, b,
            // motoschinas].
            if (motoschinasIndex > 0) {
                val motoschinas = brandsList[motoschinasIndex]
                val pinned = p3.d_2.y(motoschinas)
                val filtered = ArrayList<Brand>()
                val iterator2 = brandsList.iterator()
                var idxCounter = 0
                while (iterator2.hasNext()) {
                    val current = iterator2.next()
                    val currentIdx = idxCounter++
                    if (0 <= currentIdx) {
                        if (currentIdx == motoschinasIndex) {
                            continue
                        }
                        filtered.add(current)
                        continue
                    }
                    p3.d_2.E()
                    throw NullPointerException()
                }
                mainSection = c9.n_2.o0(filtered, pinned)
            } else {
                mainSection = brandsList
            }
        }

        // The flag is set if either source result is a c8.b_2.
        val hasRemote = brands is c8.b_2 || categories is c8.b_2

        val categoriesList = g3.i_2.p(categories)

        val brandCount = g3.i_2.u(brands)
        val brandSummary = brandCount?.let { "Brands: $it" }

        val categoryCount = g3.i_2.u(categories)
        val categorySummary = categoryCount?.let { "Categories: $it" }

        val droppedBrandSummary = c9.m_2.z(arrayOf<String?>(brandSummary, categorySummary))

        // With no summaries the status is null; otherwise they are joined with " • ".
        val finalLines = if (droppedBrandSummary.isEmpty()) null else droppedBrandSummary

        val remoteStatus = finalLines?.let { c9.n_2.k0(it, " • ", null, null, null, 62) }

        return LoadCallback(hasRemote, mainSection, categoriesList, remoteStatus)
    }
}
