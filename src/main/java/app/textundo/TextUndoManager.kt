/*
 * Undo and redo history for a text field that keeps one pending edit apart from the stored stacks.
 * record starts the pending edit, merges into it through mergeEdits, or commits it before starting
 * a new one. undo and redo commit first, then pop from the store and apply the result through e_2.
 * The nested Saver writes and restores the pending edit and both stacks.
 */
package app.textundo

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import o3.c0_2
import o3.g0_2
import app.textundo.q_2
import w2.d_2
import w2.e_2
import w2.f_2

class TextUndoManager(
    initialEdit: d_2? = null,
    private val undoManager: f_2<d_2> = f_2(capacity = TEXT_UNDO_CAPACITY)
) {
    /**
     * Compose state, so canUndo and canRedo read during composition track changes to the pending
     * edit.
     */
    private val currentEdit = mutableStateOf(initialEdit)

    private var current: d_2?
        get() = currentEdit.value
        set(value) {
            currentEdit.value = value
        }

    fun reset() {
        current = null
        undoManager.d()
    }

    fun commit() {
        // Read without recording a snapshot read, so calling this from an observing scope does not
        // subscribe that scope to the pending edit.
        val current = Snapshot.withoutReadObservation { current }
        if (current != null) undoManager.h(current)

        this.current = null
    }

    /**
     * Undo is possible with a pending edit even when e() is false, because undo commits that edit
     * first.
     */
    fun canUndo() = undoManager.e() || current != null

    /**
     * Any pending edit makes this false, whatever f() returns.
     */
    fun canRedo() = undoManager.f() && current == null

    fun record(edit: d_2) {
        val current = Snapshot.withoutReadObservation { current }
        if (current == null) {
            this.current = edit
            return
        }

        val merged = mergeEdits(current, edit)
        if (merged != null) {
            this.current = merged
            return
        }

        // Not mergeable: the old pending edit goes to undoManager.h before the new one becomes
        // pending.
        commit()
        this.current = edit
    }

    fun undo(textFieldValue: q_2) {
        if (!canUndo()) return
        // Commit first so that a pending edit is pushed before i() is called.
        commit()

        val edit = undoManager.i()
        e_2.a(textFieldValue, edit)
    }

    fun redo(textFieldValue: q_2) {
        if (!canRedo()) return
        // canRedo is false while an edit is pending, so this pushes nothing.
        commit()

        val edit = undoManager.j()
        e_2.b(textFieldValue, edit)
    }

    companion object {
        object Saver : c0_2<TextUndoManager, Any> {
            // Saved as: capacity, first stack size, second stack size, then the saved edits of both stacks
            private val undoManagerSaver: c0_2<f_2<d_2>, Any> = run {
                val itemSaver: c0_2<d_2, Any> = d_2.i.a()
                object : c0_2<f_2<d_2>, Any> {
                    override fun a(value: Any): f_2<d_2> {
                        val list = value as List<Any>
                        // Layout example: [100, 2, 1, A, B, C] gives capacity 100, A and B in the
                        // first stack and C in the second.
                        val capacity = list[0] as Int
                        val undoCount = list[1] as Int
                        val redoCount = list[2] as Int
                        var i = 3
                        val undoStack = buildList<d_2> {
                            while (i < undoCount + 3) {
                                add(itemSaver.a(list[i])!!)
                                i++
                            }
                        }
                        // i continues from where the first loop stopped, so this reads the next
                        // redoCount items.
                        val redoStack = buildList<d_2> {
                            while (i < undoCount + redoCount + 3) {
                                add(itemSaver.a(list[i])!!)
                                i++
                            }
                        }
                        return f_2(undoStack, redoStack, capacity)
                    }

                    override fun b(scope: g0_2, value: f_2<d_2>): Any = buildList<Any?> {
                        add(f_2.a(value))
                        add(f_2.c(value).size)
                        add(f_2.b(value).size)
                        val undoStack = f_2.c(value)
                        for (index in 0 until undoStack.size) {
                            add(itemSaver.b(scope, undoStack[index]))
                        }
                        val redoStack = f_2.b(value)
                        for (index in 0 until redoStack.size) {
                            add(itemSaver.b(scope, redoStack[index]))
                        }
                    }
                }
            }

            /**
             * Saved as two items: the pending edit, or null when there is none, and the saved undo
             * store.
             */
            override fun b(scope: g0_2, value: TextUndoManager): Any =
                listOf(
                    value.current?.let { edit -> d_2.i.a().b(scope, edit) },
                    undoManagerSaver.b(scope, value.undoManager)
                )

            override fun a(value: Any): TextUndoManager? {
                val list = value as List<*>
                val savedCurrent = list[0]
                val savedUndoManager = list[1]
                // A null first item restores a manager with no pending edit.
                val current = savedCurrent?.let { item -> d_2.i.a().a(item) }
                val undoManager = undoManagerSaver.a(savedUndoManager!!)!!
                return TextUndoManager(current, undoManager)
            }
        }
    }
}
