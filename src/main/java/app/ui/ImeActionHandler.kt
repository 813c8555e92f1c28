/*
 * Turns an editor action code into a result that says whether the code was handled. Code 3 runs
 * the onSearch callback from keyboardActions. Code 6 passes 1 to focusManager, code 5 passes 2,
 * and code 7 calls the keyboard controller if there is one. Both lateinit fields must be set
 * before any code from 2 to 7 arrives, because reading an unset lateinit property throws.
 */
package app.ui

class ImeActionHandler(
    @JvmField val keyboardController: O0.Q0?
) {

    lateinit var keyboardActions: ImeKeyboardActions

    lateinit var focusManager: t0.i_2

    fun onImeAction(imeAction: Int): Boolean {
        // Actions without a handler still require keyboardActions to be set.
        val onActionLambda = when {
            imeAction == 7 -> {
                this.keyboardActions
                null
            }
            imeAction == 2 -> {
                this.keyboardActions
                null
            }
            imeAction == 6 -> {
                this.keyboardActions
                null
            }
            imeAction == 5 -> {
                this.keyboardActions
                null
            }
            imeAction == 3 -> this.keyboardActions.onSearch
            imeAction == 4 -> {
                this.keyboardActions
                null
            }
            // Codes 0 and 1 never touch keyboardActions and end up returning false; any code not
            // listed throws.
            imeAction == 1 || imeAction == 0 -> null
            else -> throw IllegalStateException("invalid ImeAction")
        }
        // A callback is checked first, so code 3 returns true only when onSearch is non-null and
        // otherwise falls through to false.
        return when {
            onActionLambda != null -> {
                // The handler itself is passed as the callback's argument.
                onActionLambda.invoke(this)
                true
            }
            imeAction == 6 -> {
                (this.focusManager as t0.j).g(1)
                true
            }
            imeAction == 5 -> {
                (this.focusManager as t0.j).g(2)
                true
            }
            // With no controller, code 7 is reported as unhandled.
            imeAction == 7 && keyboardController != null -> {
                (keyboardController as O0.u0_2).a()
                true
            }
            else -> false
        }
    }
}
