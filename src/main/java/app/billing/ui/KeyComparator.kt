package app.billing.ui

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model

/**
 * Source form of KeyComparator.java's model orders: variants 5, 6, 7 and 9 all order models by
 * name.
 */
class KeyComparator(@JvmField val variant: Int) : Comparator<Model> {
    override fun compare(a: Model, b: Model): Int = compareValues(a.name, b.name)
}
