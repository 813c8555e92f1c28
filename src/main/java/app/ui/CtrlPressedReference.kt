/*
 * Property reference whose get casts the receiver and returns the isCtrlPressed flag of its a
 * field; the companion builds one instance when loaded.
 */
package app.ui

class CtrlPressedReference(
    owner: Class<*>,
    name: String,
    signature: String
) : kotlin.jvm.internal.t_2(owner, name, signature) {
    override fun get(receiver: Any?): Any? {
        return (receiver as F0.b_2).a.isCtrlPressed
    }

    companion object {
        const val ARITY: Int = 0

        init {
            CtrlPressedReference(F0.c_2::class.java, "", "isCtrlPressed-ZmokQxo(Landroid/view/KeyEvent;)Z")
        }
    }
}
