/*
 * Loads a manual into the viewer's state. It reads text size and image quality on the IO
 * dispatcher while the catalog lookup runs, then finds the saved reading page and the search text
 * file, and publishes them all in one state update. If the catalog has no such manual, the load
 * ends with an error state instead. After publishing, it checks translator availability in its own
 * coroutine. When the device language differs from the manual's, it starts translator preparation
 * in the view model's scope rather than in the passed scope.
 */
package app.manual.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class ManualLoader(private val viewModel: ViewerViewModel) {

    suspend fun load(coroutineScope: CoroutineScope) {
        // Started before the catalog lookup so the two overlap. It is awaited only once a manual
        // has been found.
        val settingsJob = coroutineScope.async(Dispatchers.IO) {
            val settings = viewModel.settingsRepository
            settings.getTextSize() to settings.getImageQuality()
        }

        val manual = viewModel.catalogRepository.getManual(viewModel.fullId, viewModel.isSpecial) ?: run {
            viewModel.viewState.value = ViewerViewState(isLoading = false, errorMessage = "Manual not found.")
            return
        }

        val (translatorTextSize, imageQuality) = settingsJob.await()

        // Takes the progress list once. If there is no entry for this id, or the list is null,
        // reading starts at page 0.
        val startPage = viewModel.userRepository.readingProgress.first()
            ?.find { it.fullId == viewModel.fullId }?.page ?: 0

        val searchFile = withContext(Dispatchers.IO) { viewModel.textManager.getTextFile(manual) }

        viewModel.viewState.update {
            it.copy(
                isLoading = false,
                manual = manual,
                startPage = startPage,
                translatorTextSize = translatorTextSize,
                imageQuality = imageQuality,
                searchFile = searchFile
            )
        }

        coroutineScope.launch {
            val available = viewModel.translatorRepository.isAvailable()
            viewModel.viewState.update { it.copy(translatorAvailable = available) }
        }

        // Start translation if needed
        if (!viewModel.translationStarted) {
            val language = manual.lan
            val sys = Locale.getDefault().language
            // For example, system "en" with manual "de" needs translation. Manuals tagged "multi"
            // or "und" are never translated, whatever the device language.
            val needsTranslation = !sys.equals(language, ignoreCase = true) &&
                    !language.equals("multi", ignoreCase = true) &&
                    !language.equals("und", ignoreCase = true)
            if (needsTranslation) {
                // A null job counts as inactive, so preparation starts unless an earlier one is
                // still running.
                if (viewModel.translationJob?.isActive != true) {
                    viewModel.translationJob = viewModel.viewModelScope.launch {
                        viewModel.translatorRepository.prepare(language, sys)
                    }
                }
            }
        }
    }
}
