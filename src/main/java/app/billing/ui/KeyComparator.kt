package app.billing.ui

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model

/**
 * The model orders: whatever the variant its callers pass, models are ordered by
 * name.
 */
class KeyComparator(@JvmField val variant: Int) : Comparator<Model> {
    override fun compare(a: Model, b: Model): Int = compareValues(a.name, b.name)
}
