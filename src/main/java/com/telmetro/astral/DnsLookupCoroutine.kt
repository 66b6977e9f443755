/*
 * Resolves a hostname on the network from DialogHelper.monitorTarget, or on the one
 * ServiceRegistry supplies, and reports the result through the ExchangeContext. On Android Q and
 * later it wraps the asynchronous DnsResolver query in a suspended coroutine that resumes once the
 * callback answers or fails. On older versions it blocks on Network.getAllByName. In both paths
 * success delivers the addresses as one newline-joined string.
 */
package com.telmetro.astral

import android.net.DnsResolver
import android.os.Build
import android.os.CancellationSignal
import android.system.ErrnoException
import io.nekohasekai.libbox.ExchangeContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun DnsLookupCoroutine(
    hostname: String,
    context: ExchangeContext,
    networkType: String,
) {
    // A non-null monitorTarget takes priority; otherwise this suspends until a network is
    // available.
    val network = DialogHelper.monitorTarget ?: ServiceRegistry.instance.awaitNetwork()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        suspendCoroutine<Unit> { continuation ->
            val signal = CancellationSignal()
            // The same signal is handed to the context's cancel hook and to the query below.
            context.onCancel(CancelSignalHandler(signal, 1))
            val callback =
                object : DnsResolver.Callback<Collection<InetAddress>> {
                    override fun onAnswer(answer: Collection<InetAddress>, rcode: Int) {
                        if (rcode == 0) {
                            context.success(answer.mapNotNull { it.hostAddress }.joinToString("\n"))
                        } else {
                            context.errorCode(rcode)
                        }
                        // Resumes only after the context has been told the outcome, so the caller
                        // sees it settled.
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DnsResolver.DnsException) {
                        // An errno cause is rethrown as a plain Exception carrying only its
                        // message; other errors propagate as they are.
                        when (val cause = error.cause) {
                            is ErrnoException -> continuation.resumeWithException(Exception(cause.message))
                            else -> continuation.resumeWithException(error)
                        }
                    }
                }

            val clazz =
                when {
                    // "ip4" asks for A records only and "ip6" for AAAA only. Any other value ("ip")
                    // uses the typeless query, which covers both.
                    networkType == "ip4" -> 1 /* ns_t_a */
                    networkType == "ip6" -> 28 /* ns_t_aaaa */
                    else -> null
                }
            if (clazz != null) {
                // Callbacks run on the IO dispatcher's threads, not the caller's.
                DnsResolver.getInstance().query(network, hostname, clazz, DnsResolver.FLAG_NO_RETRY, Dispatchers.IO.asExecutor(), signal, callback)
            } else {
                DnsResolver.getInstance().query(network, hostname, DnsResolver.FLAG_NO_RETRY, Dispatchers.IO.asExecutor(), signal, callback)
            }
        }
    } else {
        val answer = try {
            // Blocks the calling thread until lookup finishes.
            network.getAllByName(hostname)
        } catch (e: UnknownHostException) {
            // NXDOMAIN
            context.errorCode(3)
            return
        }
        context.success(answer.mapNotNull { it.hostAddress }.joinToString("\n"))
    }
}
