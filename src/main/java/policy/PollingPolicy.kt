package policy

import java.util.ArrayDeque

/**
 * Written from its caller (the QoE event tracker): the intervals, in seconds, at which QoE events
 * are sent, taken in order from the tracking info's time table.
 */
class PollingPolicy(timeTable: List<Int>) : ArrayDeque<Int>(timeTable)
