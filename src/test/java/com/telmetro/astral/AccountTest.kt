/*
 * Drives the account screens under Robolectric: registering with a mailed code, the message for
 * each login reply code, failed logins, logout from the profile, and password reset. Each test
 * starts from TestApp.reset. It checks results in AppHelper's user store, on the main view model,
 * or in the latest toast. A screen opened from another is built from that screen's next started
 * intent, so the test follows the real navigation, extras included.
 */
package com.telmetro.astral

import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.telmetro.astral.ui.LoginActivity
import com.telmetro.astral.ui.ProfileActivity
import com.telmetro.astral.ui.RegisterActivity
import com.telmetro.astral.ui.ResetPasswordActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun setUp() = TestApp.reset()

    /**
     * Sets the text directly without key events, so only the field's final content matters.
     */
    private fun type(activity: android.app.Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun registerWithTheMailedCodeThenLogInFromTheMenu() {
        val main = TestApp.start().get()
        // The nanoTime suffix gives every run a distinct address, so registering never meets an
        // account made earlier.
        val email = "new-${System.nanoTime()}@example.com"

        main.findViewById<View>(R.id.new_user_register).performClick()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        type(register, R.id.register_email_input, email)
        // mailCode wraps the send-code click and returns the code, which is then typed into the
        // code field.
        val code = TestApp.mailCode { register.findViewById<View>(R.id.send_vcode_btn).performClick() }
        type(register, R.id.register_vcode_input, code)
        type(register, R.id.register_password_input, "secret-1")
        register.findViewById<View>(R.id.confirm_register).performClick()
        // Registration counts as done once the register screen finishes itself; only after that is
        // the login flow driven.
        TestApp.waitFor { register.isFinishing }

        // Position 0 of the side menu is expected to start the login screen for a signed-out user,
        // which is what the next line builds.
        main.findViewById<ListView>(R.id.side_menu_list).performItemClick(null, 0, 0)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        type(login, R.id.login_email_input, email)
        type(login, R.id.login_password_input, "secret-1")
        login.findViewById<View>(R.id.submit_login).performClick()
        TestApp.waitFor { login.isFinishing }

        // After login, the store must hold the same email and a non-empty session id; the !! turns
        // a missing session into a NullPointerException.
        assertEquals(email, AppHelper.getUserStore().decodeString("USER_VERIFIED_EMAIL"))
        assertTrue(AppHelper.getUserStore().decodeString("USER_VERIFY_SESSION_ID")!!.isNotEmpty())
        assertEquals(3, main.viewModel.selectedIndex.value)
        // settle(100) runs before the menu is read, because the first entry is expected to change
        // to PROFILE once signed in.
        TestApp.settle(100)
        assertEquals("PROFILE", main.menuItems[0]["code"])
    }

    @Test
    fun eachLoginReplyCodeHasItsMessage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Maps each reply code to the toast that ScreenResponseHandler kind 5 must show. 203 and
        // 204 share the device-limit text, 400 and 500 show fixed English strings, and 999 falls
        // to the network error.
        val expected = mapOf(
            201 to login.getString(R.string.user_not_exist),
            202 to login.getString(R.string.email_password_mismatch),
            203 to login.getString(R.string.login_device_limit_reached),
            204 to login.getString(R.string.login_device_limit_reached),
            300 to login.getString(R.string.please_update_version),
            400 to "Lack of parameters.",
            500 to "Error occur.",
            999 to login.getString(R.string.network_error),
        )
        for ((code, message) in expected) {
            // The handler is called directly with a built reply and elapsed 0, so no request is
            // made; settle(0) runs before the toast is read.
            ScreenResponseHandler(login, 5).invoke(JSONObject().put("code", code), 0L)
            TestApp.settle(0)
            assertEquals("code $code", message, ShadowToast.getTextOfLatestToast())
        }
        // A reply with no code expects connect_fail, which differs from the network error an
        // unknown code such as 999 gets.
        ScreenResponseHandler(login, 5).invoke(JSONObject(), 0L)
        TestApp.settle(0)
        assertEquals(login.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongPasswordAndEmptyFieldsDoNotLogIn() {
        val email = "wrong-${System.nanoTime()}@example.com"
        TestApp.account(email, "right-1")
        TestApp.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With both fields empty, the toast is asserted with no wait, so the check must happen
        // right on the click, before any request.
        login.findViewById<View>(R.id.submit_login).performClick()
        assertEquals(login.getString(R.string.fill_in_all_fields), ShadowToast.getTextOfLatestToast())

        type(login, R.id.login_email_input, email)
        type(login, R.id.login_password_input, "wrong-1")
        login.findViewById<View>(R.id.submit_login).performClick()
        // The mismatch toast comes only after the reply, so the test waits for that text and then
        // checks that no session id was stored.
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == login.getString(R.string.email_password_mismatch) }
        assertNull(AppHelper.getUserStore().decodeString("USER_VERIFY_SESSION_ID"))
    }

    @Test
    fun logoutFromTheProfileClearsTheSession() {
        val email = "out-${System.nanoTime()}@example.com"
        TestApp.account(email, "secret-2")
        val main = TestApp.start().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.login_email_input, email)
        type(login, R.id.login_password_input, "secret-2")
        login.findViewById<View>(R.id.submit_login).performClick()
        TestApp.waitFor { login.isFinishing }

        // The profile screen is built directly and relies on the session the login just stored.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.logout_btn).performClick()
        TestApp.waitFor { profile.isFinishing }

        // Logout must clear both the session id and the user id, and reset the main screen's
        // selectedIndex from its signed-in value to 0.
        assertNull(AppHelper.getUserStore().decodeString("USER_VERIFY_SESSION_ID"))
        assertNull(AppHelper.getUserStore().decodeString("USER_VERIFY_USER_ID"))
        assertEquals(0, main.viewModel.selectedIndex.value)
    }

    @Test
    fun aSignedInUserResetsThePasswordWithTheMailedCode() {
        val email = "reset-${System.nanoTime()}@example.com"
        TestApp.account(email, "old-pass")
        TestApp.start()
        // signIn sets up the session without the login screen, so the reset screen opens with the
        // account's email already known.
        TestApp.signIn(email, "old-pass")
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        val emailInput = reset.findViewById<EditText>(R.id.reset_email_address_input)
        assertEquals(email, emailInput.text.toString())
        // For a signed-in user the email field is filled in and disabled, so the code can only go
        // to the account's own address.
        assertFalse(emailInput.isEnabled)

        val code = TestApp.mailCode { reset.findViewById<View>(R.id.reset_password_send_vcode_btn).performClick() }
        type(reset, R.id.reset_vcode_input, code)
        type(reset, R.id.reset_password_input, "new-pass")
        // The reset screen's confirm button has the id confirm_register.
        reset.findViewById<View>(R.id.confirm_register).performClick()
        TestApp.waitFor { reset.isFinishing }
        // Proves the new password by logging in through TestApp.call with deviceId web; code 200
        // means the backend accepted it.
        val login = TestApp.call("/user/login", JSONObject().put("email", email).put("password", "new-pass").put("deviceId", "web"))
        assertEquals(200, login.getInt("code"))
    }
}
