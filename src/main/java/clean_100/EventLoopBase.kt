package clean_100

/**
 * Dispatcher base that counts its users and keeps a ring-buffer queue of tasks
 * that are run one at a time by [processNextTask].
 */
abstract class EventLoopBase : DispatcherBase() {
    @JvmField
    var useCount = 0L
    @JvmField
    var shutdownAllowed = false

    @JvmField
    var queue: TaskQueue<QueuedTask<*>>? = null

    open fun shutdown() {}

    fun enqueue(task: QueuedTask<*>) {
        var queue = this.queue
        if (queue == null) {
            queue = TaskQueue<QueuedTask<*>>()
            this.queue = queue
        }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // The mask wraps only because capacity is a power of two, e.g. size 16, tail 15 becomes 0.
        queue.tail = (elements.size - 1) and (tail + 1)
        val head = queue.head
        // Tail reaching head after an insert means full; the ring is grown at once, so it never
        // stays full.
        if (queue.tail == head) {
            // Queue is full: double the capacity and unwrap the ring so that head starts at 0
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // Example with size 8 and head 3: slots 3..7 move to 0..4, then slots 0..2 move to
            // 5..7, and tail becomes 8.
            elements.copyInto(newElements, 0, head)
            val oldElements = queue.elements
            val oldHead = queue.head
            oldElements.copyInto(newElements, oldElements.size - oldHead, 0, oldHead)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    /**
     * Adds one user to [useCount]. Unconfined users are counted in the upper 32 bits;
     * a shared user also sets [shutdownAllowed].
     */
    fun incrementUseCount(unconfined: Boolean = false) {
        // An unconfined user adds 2^32, so both kinds share one Long without mixing.
        useCount += useCountDelta(unconfined)
        // Only shared users set the flag, and nothing here clears it again.
        if (!unconfined) shutdownAllowed = true
    }

    /**
     * Removes one user from [useCount] and calls [shutdown] once no user is left
     * and [shutdownAllowed] is set.
     */
    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        // Users are still counted, so no shutdown yet.
        if (useCount > 0) return
        // A negative count is reported only when assertions are enabled.
        if (DebugFlags.assertionsEnabled && useCount != 0L) {
            throw AssertionError()
        }
        if (shutdownAllowed) shutdown()
    }

    fun useCountDelta(unconfined: Boolean): Long =
        if (unconfined) 1L shl 32 else 1L

    /**
     * Returns `true` while at least one unconfined user is counted.
     */
    fun hasSharedUse(): Boolean = useCount >= useCountDelta(true)

    /**
     * Returns `true` if there is no queued task for [processNextTask].
     */
    fun isQueueEmpty(): Boolean {
        val queue = queue
        return queue == null || queue.head == queue.tail
    }

    /**
     * Returns false when no task ran, including when no queue was ever created.
     */
    fun processNextTask(): Boolean {
        val queue = queue ?: return false
        val head = queue.head
        var task: QueuedTask<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            // The slot is cleared so the queue holds no reference to a task that has been taken.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            task = element as QueuedTask<*>
        }
        if (task == null) return false
        task.run()
        return true
    }
}
