/*
 * Sets the brand before starting the app, then walks the e-mail register and forget screens of the
 * DET and VANHIOT brands from their own login screens. Each forget flow ends with a mail in the
 * cloud's outbox. The first test takes the new password as the mail's last word and logs in with
 * it; the others check how the mail starts.
 */
package com.prirolia.activities.login;

import com.jiachang.smart.R;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.differentprogect.ProjectConf;
import com.prirolia.differentprogect.ProjectConfEnum;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The e-mail register and forget screens of the brands that use them, reached from their own start. */
public class EMailScreensTest extends LoginTestBase {

    @Test
    public void agentBrandRegistersByMailAndMailsANewPassword() {
        // Set before the app starts, so the login screen reached is the Agent_ one asserted below.
        ProjectConf.getInstance().setProgectConf(ProjectConfEnum.DET);
        toLoginScreen();
        assertTrue(phone.top() instanceof Agent_LoginActivity);
        phone.tap("layout_regist");
        assertTrue(phone.top() instanceof Agent_EMailRegisterActivity);
        fillAndSubmit("anna", "anna@example.com", "pw1234");
        waitForToast(text(R.string.register_success));
        waitFor(() -> phone.top() instanceof Agent_LoginActivity, 3);
        // The account is keyed by the user name plus a suffix, and the suffix differs from the
        // VANHIOT one in the third test.
        assertEquals("anna@example.com", cloud(() -> cloud.state().account("anna%10023").user.getEmail()));

        phone.tap("layout_forget");
        assertTrue(phone.top() instanceof Agent_EMailForgetpwActivity);
        fillAndSubmit("anna", "anna@example.com", null);
        waitForToast(text(R.string.mail_success));
        waitFor(() -> phone.top() instanceof Agent_LoginActivity, 3);
        String mail = cloud(() -> cloud.state().outbox.get("anna@example.com"));
        phone.type("et_userName", "anna");
        // The new password is the last space-separated word of the mail.
        phone.type("et_password", mail.substring(mail.lastIndexOf(' ') + 1));
        phone.tap("login");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 10);
    }

    @Test
    public void agentBrandMailsANewPasswordToAnAddressTypedWithASpaceAfterIt() {
        ProjectConf.getInstance().setProgectConf(ProjectConfEnum.DET);
        toLoginScreen();
        phone.tap("layout_regist");
        fillAndSubmit("anna", "anna@example.com", "pw1234");
        waitForToast(text(R.string.register_success));
        waitFor(() -> phone.top() instanceof Agent_LoginActivity, 3);

        phone.tap("layout_forget");
        // The address ends in a space, yet the mail is filed under the address without it, so the
        // space is dropped before the request reaches the outbox.
        fillAndSubmit("anna", "anna@example.com ", null);
        waitForToast(text(R.string.mail_success));
        // The mail names the account by its key, the user name plus the suffix.
        assertTrue(cloud(() -> cloud.state().outbox.get("anna@example.com")).startsWith("new password for anna%10023"));
    }

    @Test
    public void yunHaiBrandRegistersByMailAndMailsANewPassword() {
        ProjectConf.getInstance().setProgectConf(ProjectConfEnum.VANHIOT);
        toLoginScreen();
        assertTrue(phone.top() instanceof YunHai_LoginActivity);
        phone.tap("layout_regist");
        assertTrue(phone.top() instanceof YunHai_EMailRegisterActivity);
        fillAndSubmit("bert", "bert@example.com", "pw1234");
        waitForToast(text(R.string.register_success));
        waitFor(() -> phone.top() instanceof YunHai_LoginActivity, 3);
        assertEquals("pw1234", cloud(() -> cloud.state().account("bert%20000").user.getPass()));

        phone.tap("layout_forget");
        assertTrue(phone.top() instanceof YunHai_EMailForgetpwActivity);
        fillAndSubmit("bert", "bert@example.com", null);
        waitForToast(text(R.string.mail_success));
        waitFor(() -> phone.top() instanceof YunHai_LoginActivity, 3);
        assertTrue(cloud(() -> cloud.state().outbox.get("bert@example.com")).startsWith("new password for bert%20000"));
    }

    /**
     * A null password leaves the password field untouched, as the forget calls do.
     */
    private void fillAndSubmit(String name, String email, String password) {
        phone.type("user_name", name);
        phone.type("email", email);
        if (password != null) phone.type("et_newpwd_edittext", password);
        phone.tap("submit");
    }
}
