/*
 * Turns text changes into undo edits: recordEdit builds an edit from old text, new text and the
 * changed ranges, and mergeEdits lets TextUndoManager.record fold two consecutive compatible edits
 * into one.
 */
package app.textundo

import androidx.compose.foundation.text.y7_2
import g4.y3_2
import g4.z3_2
import app.textundo.k_2
import app.textundo.m_2
import w2.a_2
import w2.b_2
import w2.d_2

/**
 * Default capacity TextUndoManager uses when it builds its own undo store.
 */
const val TEXT_UNDO_CAPACITY = 100

/**
 * True when f() is exactly "\n" or "\r\n"; such edits are never merged.
 */
private val d_2.endsWithNewline: Boolean
    get() = f() == "\n" || f() == "\r\n"

fun mergeEdits(previous: d_2, next: d_2): d_2? {
    // Both edits must be mergeable and made close together in time
    if (!previous.b() || !next.b() || next.j() < previous.j() || next.j() - previous.j() >= y7_2.a()) {
        return null
    }
    if (previous.endsWithNewline || next.endsWithNewline) return null

    // Different type
    if (previous.i() != next.i()) return null

    // Types match now. Check type-specific logic.
    if (previous.i() == b_2.Insert) {
        // Inserts merge only when next starts right after previous's text: d()=5 with f()="ab"
        // joins a next at d()=7 into one edit at 5 whose textAfter is "ab" followed by next's f().
        if (previous.d() + previous.f().length == next.d()) {
            return d_2(
                rangeBefore = previous.d(),
                textBefore = "",
                textAfter = previous.f() + next.f(),
                selectionBefore = previous.g(),
                selectionAfter = next.e(),
                timestamp = previous.j()
            )
        }
    } else if (previous.i() == b_2.Delete) {
        if (previous.c() != next.c()) return null

        if (previous.c() == a_2.Start || previous.c() == a_2.End) {
            // Next ends where previous began, e.g. previous at 5 with h()="c" and next at 4 with
            // h()="b", giving one deletion of "bc" starting at 4.
            if (previous.d() == next.d() + next.h().length) {
                return d_2(
                    rangeBefore = next.d(),
                    textBefore = next.h() + previous.h(),
                    textAfter = "",
                    selectionBefore = previous.g(),
                    selectionAfter = next.e(),
                    timestamp = previous.j()
                )
            } else if (previous.d() == next.d()) {
                // Both at the same d(): previous's text comes first, then next's, e.g. "b" then
                // "c" gives "bc".
                return d_2(
                    rangeBefore = previous.d(),
                    textBefore = previous.h() + next.h(),
                    textAfter = "",
                    selectionBefore = previous.g(),
                    selectionAfter = next.e(),
                    timestamp = previous.j()
                )
            }
        }
    }

    return null
}

fun recordEdit(
    manager: TextUndoManager,
    oldText: m_2,
    newText: m_2,
    range: k_2.a_2,
    merge: Boolean = true
) {
    // With more than one changed range, the whole text is recorded as a single replacement at 0
    // that is never merged.
    if (range.a() > 1) {
        manager.record(
            d_2(
                0,
                oldText.toString(), newText.toString(),
                oldText.h(),
                newText.h(),
                merge = false
            )
        )
        return
    }

    // With exactly one range, an edit is recorded unless y3_2.h holds for both ends; zero ranges
    // record nothing.
    if (range.a() == 1) {
        val si = range.b(0)
        val ei = range.c(0)
        if (!y3_2.h(si) || !y3_2.h(ei)) {
            manager.record(
                d_2(
                    y3_2.l(si),
                    z3_2.e(oldText, si), z3_2.e(newText, ei),
                    oldText.h(),
                    newText.h(),
                    merge = merge
                )
            )
        }
    }
}
