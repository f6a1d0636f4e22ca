/*
 * Moves a SlotWriter through its group tree toward an anchored group while keeping an Applier's
 * current node in step, and adds a trace of slot groups to errors thrown along the way. drainGroup
 * first closes groups out to a common parent, calling up() for each node it leaves.
 * countNodesUntil then goes down into groups that hold the target, calling down() on nodes, and
 * adds up the nodes of skipped siblings to give the child index where the target starts.
 * runWithTrace and attachRecomposeTrace rethrow failures with the writer's trace joined to a
 * provider's outer trace, which createProvider prefixes with the writer's parent group.
 */
package app.changelist

import androidx.compose.runtime.Anchor
import androidx.compose.runtime.Applier
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.composeImmediateRuntimeError
import slots.SlotGroup
import slots.attachTrace
import slots.groupTrace
import slots.slotTrace

internal fun wrapError(
    throwable: Throwable,
    provider: ItemProvider?,
    reader: SlotWriter,
    anchor: Anchor?
): Throwable = attachRecomposeTrace(throwable, provider, reader, anchor)

/**
 * Forwards to countNodesUntil, so the writer's current group must lie before the anchor or a
 * runtime error is raised.
 */
internal fun countNodesOf(
    reader: SlotWriter,
    anchor: Anchor,
    scopedChanges: Applier<Any?>
): Int = countNodesUntil(reader, anchor, scopedChanges)

internal fun drainTo(
    reader: SlotWriter,
    scopedChanges: Applier<Any?>,
    toGroupIndex: Int
) { drainGroup(reader, scopedChanges, toGroupIndex) }

internal fun wrapProvider(
    provider: ItemProvider,
    reader: SlotWriter
): ItemProvider = createProvider(provider, reader)

internal fun attachRecomposeTrace(
    throwable: Throwable,
    provider: ItemProvider?,
    reader: SlotWriter,
    anchor: Anchor?
): Throwable {
    // Without a provider there is no outer context to add, so the original throwable comes back
    // unchanged.
    if (provider == null) {
        return throwable
    }
    // The trace is passed as a lambda, so collectTrace and its seek run only when attachTrace
    // invokes it.
    return attachTrace(throwable) { collectTrace(anchor, reader, provider) }
}

internal fun collectTrace(
    anchor: Anchor?,
    reader: SlotWriter,
    provider: ItemProvider
): List<SlotGroup> {
    if (anchor != null) {
        // Seeking moves the writer itself; with a null anchor the trace starts from wherever the
        // writer already is.
        reader.seek(anchor)
    }
    val trace = slotTrace(reader)
    // Null when the writer's trace is empty; the parent trace is then built without an offset and
    // left as is.
    val offset = trace.lastOrNull()?.offset
    var parentTrace = provider.buildTrace(offset)
    // The head of the parent trace takes the offset reached in the writer's own trace.
    if (offset != null && parentTrace.isNotEmpty()) {
        val head = parentTrace.first()
        val tail = parentTrace.drop(1)
        parentTrace = listOf(head.copy(offset = offset)) + tail
    }
    // The writer's own groups come first, followed by the provider's outer groups.
    return trace + parentTrace
}

// Counts the nodes that come before the current group inside its nearest parent node.
internal fun countPrecedingNodes(reader: SlotWriter): Int {
    val current = reader.currentGroup
    var group = reader.parent
    // Climbs to the nearest ancestor that is a node; if none exists, group ends at -1 and the scan
    // starts at index 0.
    while (group >= 0 && !reader.isNode(group)) {
        group = reader.parent(group)
    }
    var index = group + 1
    var count = 0
    while (index < current) {
        // Ancestors of current are entered one at a time; an ancestor that is a node restarts the
        // count, since nodes before it belong to an outer node. Example: under node P, group A
        // holding 2 nodes, node B, then group C holding current gives 2 + 1 = 3.
        if (reader.indexInGroup(current, index)) {
            if (reader.isNode(index)) {
                count = 0
            }
            index++
            continue
        }
        // A node counts as one because the nodes inside it are its own children, not siblings of
        // current.
        count += if (reader.isNode(index)) 1 else reader.nodeCount(index)
        index += reader.groupSize(index)
    }
    return count
}

// Moves the writer to the anchored group, descending into nodes on the way,
// and returns the node index at which the anchored group starts.
internal fun countNodesUntil(
    reader: SlotWriter,
    anchor: Anchor,
    scopedChanges: Applier<Any?>
): Int {
    val destination = reader.anchorIndex(anchor)
    // The walk only goes forward, so a destination at or before the current group is rejected.
    if (!(reader.currentGroup < destination)) {
        composeImmediateRuntimeError("Check failed")
    }
    drainGroup(reader, scopedChanges, destination)
    // The count starts from the nodes that already come before the writer's position inside its
    // nearest node.
    var count = countPrecedingNodes(reader)
    while (reader.currentGroup < destination) {
        if (reader.indexInCurrentGroup(destination)) {
            // Entering a node moves the applier down into it and resets the count, because child
            // indices are now relative to that node.
            if (reader.isNode) {
                scopedChanges.down(reader.node(reader.currentGroup))
                count = 0
            }
            reader.startGroup()
            continue
        }
        // skipGroup returns the number of nodes in the skipped group, which all come before the
        // destination.
        count += reader.skipGroup()
    }
    // Guards that the walk stopped exactly on the destination instead of passing it.
    if (reader.currentGroup != destination) {
        composeImmediateRuntimeError("Check failed")
    }
    return count
}

// Closes groups until the index lies inside the current parent, moving the applier up past nodes.
internal fun drainGroup(
    reader: SlotWriter,
    scopedChanges: Applier<Any?>,
    toGroupIndex: Int
) {
    while (!reader.indexInParent(toGroupIndex)) {
        reader.skipToGroupEnd()
        // The parent is checked before endGroup changes it, so up() matches the node being closed.
        if (reader.isNode(reader.parent)) {
            scopedChanges.up()
        }
        reader.endGroup()
    }
}

internal fun createProvider(
    provider: ItemProvider,
    reader: SlotWriter
): ItemProvider = object : ItemProvider {
    override fun buildTrace(offset: Int?): List<SlotGroup> {
        // The outer provider is asked without an offset; only this writer's parent group takes the
        // given offset.
        val parentTrace = provider.buildTrace(null)
        val group = reader.parent
        // A negative parent means the writer is at the root, so only the outer trace remains.
        if (group < 0) {
            return parentTrace
        }
        return groupTrace(reader, offset, group, reader.parent(group)) + parentTrace
    }
}

internal fun runWithTrace(
    provider: ItemProvider?,
    reader: SlotWriter,
    anchor: Anchor?,
    block: () -> Unit
) {
    try {
        // Any throwable from the block is rethrown, wrapped when a provider is given; success
        // returns nothing.
        block()
        return
    } catch (e: Throwable) {
        throw wrapError(e, provider, reader, anchor)
    }
}
