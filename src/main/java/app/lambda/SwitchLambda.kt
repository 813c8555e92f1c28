/*
 * Packs many small callbacks into one function object and picks the behaviour by the kind fixed at
 * construction. These include navigation pop-up setup, lazy list sections, state restored from
 * saved lists, text deletion commands, serializer lookup, PROCESS_TEXT activity lookup and key
 * extraction. Each branch casts its argument to the type its kind expects, so a mismatched
 * argument throws ClassCastException. Several kinds only check the argument type and return Unit,
 * null or true.
 */
package app.lambda

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.PopUpToBuilder
import builtins.nullableOf
import catalog.ItemRow
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import com.pelnelia.manualsapp.ui.navigation.configurePopUpTo
import com.pelnelia.manualsapp.ui.navigation.configureRootPopUpTo
import foundation.DefaultViewSpec
import foundation.LeanbackViewSpec
import foundation.Orientation
import input.DeleteAroundCommand
import input.InputAction
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import layout.LayoutInfo
import lazy.ItemScope
import lazy.ListLayout
import lazy.ListState
import lookup.findSerializer
import model.Entry
import model.Record
import nav.BuilderScope
import platform.isInterfaceType
import pointer.PointerChange
import runtime.LocalAccessScope
import runtime.currentValueOf
import serializers.PolymorphicValueSerializer
import staggered.GridState
import text.TextLayout
import textinput.ScrollerPosition
import textinput.emojiSupportOrNull
import textinput.nextBreakOffset
import textselection.SelectionState
import ui.ComposableSections
import app.billing.ui.KeyComparator

class SwitchLambda(val kind: Int) : (Any?) -> Any? {

    /**
     * Always creates the kind 9 instance, whatever arguments are passed.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, layout: ListLayout) : this(9)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Any kind outside 0 to 28, negative values included, falls to the last branch, which
        // sorts a list with KeyComparator(2).
        return when (kind) {
            // Returns the element when it is a ContextElement and null otherwise; a non-element
            // argument still throws on the first cast.
            0 -> (obj as CoroutineContext.Element) as? ContextElement
            1 -> {
                // Reads the Context from the composition local and picks the leanback spec only
                // when the device reports the leanback feature.
                val context = currentValueOf(obj as LocalAccessScope, LocalContext) as Context
                if (!context.packageManager.hasSystemFeature("android.software.leanback")) {
                    DefaultViewSpec.value
                } else {
                    LeanbackViewSpec.value
                }
            }
            2 -> {
                obj as PointerChange
                true
            }
            3 -> (obj as PointerChange).type != 2
            4 -> {
                obj as BuilderScope
                Unit
            }
            5 -> {
                val scope = obj as ItemScope
                // Adds the five sections in this fixed order, so their list positions follow it.
                scope.item(ComposableSections.first)
                scope.item(ComposableSections.second)
                scope.item(ComposableSections.third)
                scope.item(ComposableSections.fourth)
                scope.item(ComposableSections.fifth)
                Unit
            }
            6 -> (obj as Entry).key
            7 -> {
                obj as Int
                null
            }
            8 -> {
                val list = obj as List<*>
                // Expects at least two numeric entries; a shorter list throws
                // IndexOutOfBoundsException, and each value is narrowed with toInt.
                ListState((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }
            9 -> {
                obj as LayoutInfo
                Unit
            }
            10 -> {
                val list = obj as List<*>
                GridState(list[0] as IntArray, list[1] as IntArray)
            }
            11 -> configurePopUpTo(obj as PopUpToBuilder)
            12 -> configureRootPopUpTo(obj as PopUpToBuilder)
            13 -> {
                obj as TextLayout
                Unit
            }
            14 -> {
                obj as InputAction
                Unit
            }
            15 -> {
                val state = obj as SelectionState
                val text = state.annotatedText.text
                // the low 32 bits of the packed selection hold its end
                val end = (state.selection and 0xffffffffL).toInt()
                // Finds where the character before the cursor begins. It uses the emoji helper's
                // start when one is available and otherwise steps back one code point. At end 0
                // nothing precedes the cursor, so the result is -1 and no command is made.
                val offset = if (end > 0) {
                    val emoji = emojiSupportOrNull()
                    if (emoji == null) {
                        Character.offsetByCodePoints(text, end, -1)
                    } else {
                        // emojiStart gets the index of the last character before the cursor, and a
                        // negative answer falls back to the code point step.
                        val start = emoji.emojiStart(text, end - 1)
                        if (start < 0) Character.offsetByCodePoints(text, end, -1) else start
                    }
                } else {
                    -1
                }
                if (offset != -1) {
                    // Deletes end minus offset units before the cursor. For example, end 5 after a
                    // surrogate pair at 3 and 4 gives offset 3, so 2 units are deleted.
                    DeleteAroundCommand((state.selection and 0xffffffffL).toInt() - offset, 0)
                } else {
                    null
                }
            }
            16 -> {
                val state = obj as SelectionState
                val text = state.annotatedText.text
                // A result of -1 gives null; otherwise the span up to the break is deleted after
                // the cursor, e.g. cursor 4 and break 6 delete 2.
                val next = nextBreakOffset((state.selection and 0xffffffffL).toInt(), text)
                if (next != -1) {
                    DeleteAroundCommand(0, next - (state.selection and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            17 -> {
                val state = obj as SelectionState
                // Kinds 17 to 20 share one pattern: a null offset gives null, and otherwise the
                // distance to the found offset is deleted. The span lies before the cursor for
                // kinds 17 and 19 and after it for 18 and 20. For example, cursor 10 with offset 6
                // here gives DeleteAroundCommand(4, 0).
                val number = state.previousWordOffset()
                if (number != null) {
                    DeleteAroundCommand((state.selection and 0xffffffffL).toInt() - number.toInt(), 0)
                } else {
                    null
                }
            }
            18 -> {
                val state = obj as SelectionState
                val number = state.nextWordOffset()
                if (number != null) {
                    DeleteAroundCommand(0, number.toInt() - (state.selection and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            19 -> {
                val state = obj as SelectionState
                val number = state.lineStartOffset()
                if (number != null) {
                    DeleteAroundCommand((state.selection and 0xffffffffL).toInt() - number.toInt(), 0)
                } else {
                    null
                }
            }
            20 -> {
                val state = obj as SelectionState
                val number = state.lineEndOffset()
                if (number != null) {
                    DeleteAroundCommand(0, number.toInt() - (state.selection and 0xffffffffL).toInt())
                } else {
                    null
                }
            }
            21 -> {
                val list = obj as List<*>
                // The saved list holds the offset at index 0 and the orientation flag at index 1.
                val orientation = if (list[1] as Boolean) Orientation.Vertical else Orientation.Horizontal
                val offset = list[0] as Float
                ScrollerPosition(orientation, offset)
            }
            22 -> (obj as Brand).id
            23 -> {
                val type = obj as KClass<*>
                // A found serializer wins. An interface type without one gets a polymorphic
                // serializer, and any other type gives null.
                findSerializer(type) ?: if (isInterfaceType(type)) PolymorphicValueSerializer(type) else null
            }
            24 -> {
                val type = obj as KClass<*>
                val serializer = findSerializer(type)
                    ?: if (isInterfaceType(type)) PolymorphicValueSerializer(type) else null
                // Uses the same lookup as kind 23, but a found serializer is passed through
                // nullableOf.
                if (serializer != null) nullableOf(serializer) else null
            }
            25 -> {
                val context = obj as Context
                // Queries activities that handle PROCESS_TEXT for plain text, with no query flags.
                val list: List<ResolveInfo> = context.packageManager.queryIntentActivities(
                    Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"),
                    0
                )
                val result = ArrayList<ResolveInfo>(list.size)
                for (info in list) {
                    // activities of other apps must be exported and allowed for this app
                    if (!context.packageName.equals(info.activityInfo.packageName)) {
                        val activityInfo: ActivityInfo = info.activityInfo
                        if (!activityInfo.exported) {
                            continue
                        }
                        val permission = activityInfo.permission
                        // Zero is PackageManager.PERMISSION_GRANTED, so an activity guarded by a
                        // permission this app lacks is skipped.
                        if (permission != null && context.checkSelfPermission(permission) != 0) {
                            continue
                        }
                    }
                    // This app's own activities are kept without the export and permission checks.
                    result.add(info)
                }
                result
            }
            // Returns the Int unchanged, and any other type throws.
            26 -> obj as Int
            27 -> (obj as ItemRow).item.fullId
            28 -> (obj as Record).key
            else -> (obj as List<Any?>).sortedWith(KeyComparator(2) as Comparator<Any?>)
        }
    }
}
