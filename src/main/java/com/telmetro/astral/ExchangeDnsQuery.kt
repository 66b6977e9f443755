/*
 * Forwards a raw DNS message to DnsResolver.rawQuery on the monitored network, or on the one
 * ServiceRegistry supplies, and suspends until the callback fires. A zero rcode hands the raw
 * answer bytes back through rawSuccess, any other rcode goes to errorCode, and resolver failures
 * resume the coroutine with an exception.
 */
package com.telmetro.astral

import android.net.DnsResolver
import android.os.CancellationSignal
import android.system.ErrnoException
import io.nekohasekai.libbox.ExchangeContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun ExchangeDnsQuery(
    context: ExchangeContext,
    message: ByteArray,
) {
    val network = DialogHelper.monitorTarget ?: ServiceRegistry.instance.awaitNetwork()
    suspendCoroutine<Unit> { continuation ->
        val signal = CancellationSignal()
        // The signal is handed to both the context's cancel hook and rawQuery.
        context.onCancel(CancelSignalHandler(signal, 0))
        val callback =
            object : DnsResolver.Callback<ByteArray> {
                override fun onAnswer(
                    answer: ByteArray,
                    rcode: Int,
                ) {
                    if (rcode == 0) {
                        context.rawSuccess(answer)
                    } else {
                        context.errorCode(rcode)
                    }
                    // Resumes only after the context has been given the answer or the error code.
                    continuation.resume(Unit)
                }

                override fun onError(error: DnsResolver.DnsException) {
                    when (val cause = error.cause) {
                        is ErrnoException -> continuation.resumeWithException(Exception(cause.message))
                        else -> continuation.resumeWithException(error)
                    }
                }
            }
        DnsResolver.getInstance().rawQuery(network, message, DnsResolver.FLAG_NO_RETRY, Dispatchers.IO.asExecutor(), signal, callback)
    }
}
