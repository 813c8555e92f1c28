package app.manuals.ui2

import app.user.UserManual
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual

/** A manual of a list with what the user's node holds of it (favourite, purchase, last page). */
data class ManualEntry(val manual: Manual, val favorite: UserManual? = null)

/** Which kinds of manual a list holds; [hasSeveralKinds] is true when more than one kind is present. */
data class ManualsAvailability(
    val hasSeveralKinds: Boolean,
    val hasTaller: Boolean,
    val hasPartes: Boolean,
    val hasUsuario: Boolean,
    val hasOpcionales: Boolean,
    val hasOtros: Boolean,
)
