package app.bringintoview

import B.h0_2
import e0.e_2
import app.sensor.i_2
import u0.c_2

/**
 * The field is created with room for 16 nodes.
 */
class BringIntoViewRequesterImpl {

    @JvmField
    val requests: e_2 = e_2(arrayOfNulls<BringIntoViewRequesterNode>(16))

    suspend fun bringIntoView(rect: c_2?) {
        // The backing array and size are read once, before the first request is handled
        val content = requests.a
        val size = requests.c
        for (i in 0 until size) {
            // Only the first size slots are read, and each is cast, so every slot below size must
            // hold a node.
            val requester = content[i] as BringIntoViewRequesterNode
            i_2.g(requester, h0_2(rect, 3))
        }
    }
}
