/*
 * Ties a node to a BringIntoViewRequesterImpl's requests list: A0 passes the node to k and then b
 * on that list, B0 passes it only to k, and x0 returns false.
 */
package app.bringintoview

import o0.o_2

class BringIntoViewRequesterNode : o_2() {

    @JvmField
    var requester: BringIntoViewRequesterImpl? = null

    // Registers this node again with its current requester
    override fun A0() {
        val requester = requester
        requester?.requests?.k(this)
        requester?.requests?.b(this)
        this.requester = requester
    }

    override fun B0() {
        requester?.requests?.k(this)
    }

    override fun x0(): Boolean = false
}
