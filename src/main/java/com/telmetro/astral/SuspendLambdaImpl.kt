/*
 * State machine for a suspend lambda that walks the child entries of the state returned by hook
 * and yields each child handle to its YieldingIterator receiver. invoke makes a fresh instance
 * bound to the receiver and runs invokeSuspend with Unit. Each time a ChildJobHandler is found,
 * the handle goes into nextValue, the state is set to 3 and this continuation is stored as
 * nextStep, then COROUTINE_SUSPENDED is returned. label records where to resume: 1 after the
 * single-child case, 2 inside the list walk, with outerJob and innerNode holding the list head and
 * the last yielded node.
 */
package com.telmetro.astral

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendLambdaImpl(completion: Continuation<Any?>?, val hook: HookInterface) :
    SuspendLambdaBase(completion), Function2<Any?, Any?, Any?>,
    ArityFunction {

    @JvmField
    val arity = 2

    var outerJob: LinkedHead? = null
    var innerNode: LinkedNode? = null
    var label = 0
    var receiver: Any? = null

    override fun create(p1: Any?, p2: Continuation<Any?>?): Continuation<Any?> {
        val f = SuspendLambdaImpl(p2, hook)
        f.receiver = p1;
        return f;
    }


    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val list: LinkedHead?
        val yielder: YieldingIterator
        var child: LinkedNode
        when (label) {
            0 -> {
                // Rethrows if the resume result carries a failure before any work starts.
                Intrinsics.throwOnFailure(result)
                yielder = receiver as YieldingIterator
                val state = hook.currentState()
                // A state that is itself a ChildJobHandler yields just its one handle; resuming at
                // label 1 then ends the lambda.
                if (state is ChildJobHandler) {
                    // 交出子任务并挂起
                    val childHandle = state.childHandle
                    this.label = 1
                    yielder.nextValue = childHandle
                    yielder.state = 3
                    yielder.nextStep = this
                    RuntimeChecks.probeSuspended(this)
                    return suspended
                }
                // Any other state that is not incomplete has nothing to yield, and an incomplete
                // state with no node list also ends here.
                if (state !is IncompleteState) {
                    return Unit
                }
                // Iteration begins at the node after the head, and the loop stops once it comes
                // back to the head, which serves as the sentinel.
                val nodeList = state.nodeList() ?: return Unit
                child = nodeList.next() as LinkedNode
                list = nodeList
            }

            1 -> {
                Intrinsics.throwOnFailure(result)
                return Unit
            }

            2 -> {
                val previous = innerNode
                list = outerJob
                yielder = receiver as YieldingIterator
                Intrinsics.throwOnFailure(result)
                // Continues from the node after the one last yielded, so no handle is yielded
                // twice.
                child = previous!!.nextNode()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // Nodes that are not ChildJobHandler are skipped without suspending.
        while (child != list) {
            // 遇到子任务节点时交出并挂起，恢复后从下一个节点继续
            if (child is ChildJobHandler) {
                val childHandle = child.childHandle
                this.receiver = yielder
                this.outerJob = list
                this.innerNode = child
                this.label = 2
                yielder.nextValue = childHandle
                yielder.state = 3
                yielder.nextStep = this
                RuntimeChecks.probeSuspended(this)
                return suspended
            }
            child = child.nextNode()
        }
        // 遍历到链表尾部，结束
        return Unit
    }

    fun describe(): String {
        // An instance with no completion is rendered through LambdaRenderer instead of the base
        // toString.
        if (completion == null) {
            return LambdaRenderer.factory.renderLambdaToString(this)
        }
        return super.toString()
    }

    override fun toString(): String {
        return describe()
    }

    override fun getArity(): Int {
        return arity
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each call runs on a new instance, so label and the saved nodes always start from zero
        // and null.
        return (this.create(p1 as YieldingIterator?, p2 as Continuation<Any?>?) as SuspendLambdaImpl).invokeSuspend(Unit)
    }
}
