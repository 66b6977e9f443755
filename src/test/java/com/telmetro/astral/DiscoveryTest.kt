/*
 * Checks endpoint discovery. On start the resolved endpoint is TestApp.url and the install is
 * reported. The lowest-delay endpoint is kept. Three failing sources end in the failure toast with
 * no endpoint. Error reports appear in the backend's state.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun startFindsTheStandInAndReportsTheInstall() {
        TestApp.start()
        assertEquals(TestApp.url, AppHelper.resolveEndpoint())
        TestApp.waitFor { AppHelper.getSettingsStore().decodeBool("IS_INSTALL_REPORTED") }
        // The install counts as reported only once this device's id appears in the state returned
        // from /_admin/state.
        val installs = TestApp.call("/_admin/state").toString()
        assertTrue(installs.contains(AppHelper.getDeviceId()))
    }

    @Test
    fun theFastestEndpointIsKept() {
        AppHelper.saveDynamicEndpoint("http://first", 300)
        AppHelper.saveDynamicEndpoint("http://slower", 500)
        assertEquals("http://first", AppHelper.resolveEndpoint())
        AppHelper.saveDynamicEndpoint("http://faster", 100)
        assertEquals("http://faster", AppHelper.resolveEndpoint())
        assertEquals(100L, AppHelper.getSettingsStore().decodeLong("DYNAMIC_ENDPOINT_DELAY"))
    }

    @Test
    fun noAnsweringSourceEndsInTheFailurePath() {
        val activity = TestApp.start().get()
        // Removing DYNAMIC_ENDPOINT and clearing toasts means the null endpoint and the toast
        // checked at the end come from this run only.
        AppHelper.getSettingsStore().removeValueForKey("DYNAMIC_ENDPOINT")
        ShadowToast.reset()
        val select = Any()
        val errors = ErrorCounter()
        val valid = ValidCounter()
        val ready = EndpointReadyAction(0, activity as MainActivity, null)
        // the default list (two endpoints, neither answers), the temporary endpoint, the remote list
        val collector = EndpointListCollector(select, errors, valid, activity, ready)
        val listErrors = ErrorCounter()
        val listValid = ValidCounter()
        // Every handler gets a null reply and elapsed -1. The two list pings share their own
        // counters with a total of 2, and together they report to the outer collector as one
        // source.
        EndpointPingHandler(listErrors, "http://a", listValid, collector, 2).invoke(null, -1)
        EndpointPingHandler(listErrors, "http://b", listValid, collector, 2).invoke(null, -1)
        TempEndpointHandler(select, errors, "http://tmp", valid, activity, ready).invoke(null, -1)
        EndpointPingHandler(select, errors, valid, activity, ready).invoke(null, -1)

        // Three errors, one for each source: the default list, the temporary endpoint and the
        // remote list. With none answering, no endpoint resolves and connect_fail is shown.
        assertEquals(3, errors.count)
        assertEquals(null, AppHelper.resolveEndpoint())
        assertEquals(activity.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun errorReportsReachTheStandIn() {
        TestApp.start()
        // The nanoTime suffix makes this report unique, so finding it in errorReports proves this
        // call delivered it.
        val error = "error at: test ${System.nanoTime()}"
        AppHelper.reportError(AppHelper.getDeviceId(), error)
        TestApp.waitFor { TestApp.call("/_admin/state").getJSONArray("errorReports").toString().contains(error) }
    }
}
