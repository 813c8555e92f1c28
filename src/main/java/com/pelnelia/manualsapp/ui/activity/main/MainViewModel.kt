package com.pelnelia.manualsapp.ui.activity.main

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

/** The main screen's state. */
@HiltViewModel
class MainViewModel @Inject constructor() : ViewModel() {
    val textSizeFactor = MutableStateFlow(1f)
    val floatingActionButtonText = MutableStateFlow("")
    val fabExpanded = MutableStateFlow(false)
    val fabVisible = MutableStateFlow(false)
}
