/*
 * Turns a brands result and a categories result into one BrandsViewState holding the reordered
 * brand list, a loading flag, the category list and a single error line.
 */
package app.manuals.ui

import app.brands.BrandsViewModel
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Category
import state.Loading
import state.LoadState
import state.dataOrEmpty
import state.errorMessage

// Combines the brand and category results into the screen state; a "motoschinas" brand that is not first is moved to the end.
class BrandSummaryBuilder(
    @JvmField val viewModel: BrandsViewModel,
) : suspend (LoadState, LoadState) -> BrandsViewState {

    override suspend fun invoke(brands: LoadState, categories: LoadState): BrandsViewState {
        var brandsList: List<Brand> = brands.dataOrEmpty()
        var mainSection: List<Brand> = brandsList

        if (!brandsList.isEmpty()) {
            val iterator = brandsList.iterator()
            // Finds the index of the first brand whose id is "motoschinas", or -1 when none
            // matches.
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

            // Index 0 keeps the order, as does -1; for [a, motoschinas, b] the index is 1 and the
            // result is [a, b, motoschinas]. Only that first match is moved, so a later brand with
            // the same id stays where it is.
            if (motoschinasIndex > 0) {
                val motoschinas = brandsList[motoschinasIndex]
                val pinned = listOf(motoschinas)
                val filtered = ArrayList<Brand>()
                val copyIterator = brandsList.iterator()
                var idxCounter = 0
                while (copyIterator.hasNext()) {
                    val current = copyIterator.next()
                    val currentIdx = idxCounter++
                    if (0 <= currentIdx) {
                        if (currentIdx == motoschinasIndex) {
                            continue
                        }
                        filtered.add(current)
                        continue
                    }
                    throw NullPointerException()
                }
                mainSection = filtered + pinned
            } else {
                mainSection = brandsList
            }
        }

        // The flag is set while either source is still loading.
        val isLoading = brands is Loading || categories is Loading

        val categoriesList = categories.dataOrEmpty<Category>()

        val brandsError = brands.errorMessage()
        val brandSummary = brandsError?.let { "Brands: $it" }

        val categoriesError = categories.errorMessage()
        val categorySummary = categoriesError?.let { "Categories: $it" }

        // Each error is prefixed by its source; both failing gives "Brands: x • Categories: y",
        // and one failing gives only its own line.
        val errorSummaries = listOfNotNull(brandSummary, categorySummary)

        // No errors gives a null list and so a null message, which ManualsScreen treats as having
        // no error to show.
        val finalLines = if (errorSummaries.isEmpty()) null else errorSummaries

        val message = finalLines?.let { it.joinToString(" • ") }

        return BrandsViewState(isLoading, mainSection, categoriesList, message)
    }
}
