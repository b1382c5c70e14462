/*
 * Drives the register and forgotten-password screens reached from the JiaChang login, typing into
 * views by id and reading results from toasts and the cloud's state. The code the screens ask for
 * is read from the message the cloud files in its outbox under the number, so each flow completes
 * without a real SMS. The last test checks that the screens stop bad inputs, with no code issued
 * and nothing sent.
 */
package com.prirolia.activities.login;


import com.jiachang.smart.R;
import com.prirolia.activities.other.MainActivity_v2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register and forgotten password by SMS code, from the login screen, and the checks of their inputs. */
public class AccountTest extends LoginTestBase {

    @Test
    public void registerByPhoneAndSmsCodeThenLogInWithTheNewAccount() {
        toLoginScreen();
        phone.tap("layout_regist");
        assertTrue(phone.top() instanceof Agent_RegisterActivity);
        phone.type("user_name", "13900000009");
        phone.tap("txt_verification_code");
        // The expected toast is the two strings joined with no space between them.
        waitForToast(text(R.string.get_verification_code) + text(R.string.success));
        phone.type("edit_verification_code", code("13900000009"));
        phone.type("et_newpwd_edittext", "pw1234");
        phone.type("et_confirmpwd_edittext", "pw1234");
        phone.tap("submit");
        waitForToast(text(R.string.register_success));
        waitFor(() -> phone.top() instanceof JiaChang_LoginActivity, 3);
        // The account is looked up by the number plus its suffix, and its stored password must be
        // the one just set.
        assertEquals("pw1234", cloud(() -> cloud.state().account("13900000009%10020").user.getPass()));

        phone.type("et_userName", "13900000009");
        phone.type("et_password", "pw1234");
        phone.tap("login");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 10);
    }

    @Test
    public void forgottenPasswordIsChangedBySmsCode() {
        toLoginScreen();
        phone.tap("layout_forget");
        assertTrue(phone.top() instanceof Agent_ForgetpwActivity);
        phone.type("user_name", "13800000000");
        phone.tap("txt_verification_code");
        waitForToast(text(R.string.get_verification_code) + text(R.string.success));
        phone.type("edit_verification_code", code("13800000000"));
        phone.type("et_newpwd_edittext", "newpw9");
        phone.type("et_confirmpwd_edittext", "newpw9");
        phone.tap("submit");
        waitForToast(text(R.string.modeifyPwd_success));
        waitFor(() -> phone.top() instanceof JiaChang_LoginActivity, 3);
        assertEquals("newpw9", cloud(() -> cloud.state().account("13800000000%10020").user.getPass()));
    }

    @Test
    public void registerAndForgetScreensRefuseBadInputBeforeAskingTheCloud() {
        toLoginScreen();
        phone.tap("layout_regist");
        phone.type("user_name", "1390000000");                 // ten digits: not a mobile number
        phone.tap("txt_verification_code");
        // The refusal shows as a toast, and the button keeps its get-code text.
        assertEquals(text(R.string.inputcorrectphone), phone.newToasts().get(0));
        assertEquals(text(R.string.get_verification_code), text("txt_verification_code"));
        phone.type("user_name", "13900000009");
        // Five digits, so submit is refused because the code does not have six.
        phone.type("edit_verification_code", "12345");
        phone.tap("submit");
        assertEquals(text(R.string.set_6_verification_code), phone.newToasts().get(0));
        phone.type("edit_verification_code", "123456");
        phone.type("et_newpwd_edittext", "pw1234");
        // The confirmation differs by one character, so submit is refused as a mismatch and no
        // dialog opens.
        phone.type("et_confirmpwd_edittext", "pw1235");
        phone.tap("submit");
        assertEquals(text(R.string.twoinputerror), phone.newToasts().get(0));
        assertTrue(phone.dialogs().isEmpty());
        phone.back();

        phone.tap("layout_forget");
        // Eleven digits but starting with 2, so it is refused like the ten-digit number above.
        phone.type("user_name", "23800000000");
        phone.tap("txt_verification_code");
        assertEquals(text(R.string.inputcorrectphone), phone.newToasts().get(0));
        phone.type("user_name", "13800000000");
        phone.type("edit_verification_code", "123456");
        phone.type("et_newpwd_edittext", "pw1234");
        // No confirmation is typed, so the forget screen refuses the empty new password.
        phone.tap("submit");
        assertEquals(text(R.string.newpassnotnull), phone.newToasts().get(0));
        // A second passes so that any request that did go out would reach the cloud before its
        // outbox and codes are checked empty.
        phone.waitSeconds(1);
        assertNull(cloud(() -> cloud.state().outbox.get("13900000009")));
        assertTrue(cloud(() -> cloud.state().codes.isEmpty()));
    }

    /** The code in the SMS the cloud sent to this phone. */
    private String code(String to) {
        // The code is the message's last space-separated word; if no message was filed, sms is
        // null and this line throws.
        String sms = cloud(() -> cloud.state().outbox.get(to));
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }
}
