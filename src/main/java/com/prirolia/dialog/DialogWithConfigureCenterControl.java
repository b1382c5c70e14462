/*
 * Builds and shows a centered dialog that cannot be cancelled and guides configuration, with a
 * pulsing indicator image and a password field that is prefilled from the constructor and can be
 * toggled between masked and visible. show() inflates the layout, looks up every view, starts the
 * pulse, wires the click handlers and only then shows the window. startAnim and stopAnim use
 * flash_ball, which only show() assigns, so they must not run before show(). The return image
 * dismisses the dialog and calls Finish. The next button reports the trimmed password and the
 * isPlayPwd flag shared with the toggle through CallBack, then dismisses.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.custom_view.OldPwdEditText;

/**
 * 控制中心目录下进入配置指引对话框
 */
public class DialogWithConfigureCenterControl {
    Context context;
    Dialog dialog;
    View view;
    ImageView flash_ball;
    ImageView img_return;
    TextView txt_next;
    TextView txt_config_flash;
    TextView txt_config_flash_btn;
    Button btn_router_pwd;
    Button btn_flash;
    /**
     * Receives Finish and CallBack; the handlers call it without a null check, so it must be
     * non-null when a button is tapped.
     */
    public CallBackListener callBackListener;

    OldPwdEditText myEditText;
    ImageView iv_oldpwd;
    EditText et_oldpwd_edittext;
    /**
     * True while the toggle has set the field to masked input; it starts true, so the first tap on
     * iv_oldpwd reveals the text.
     */
    boolean isPlayPwd = true;
    String wifiPwd;

    public DialogWithConfigureCenterControl(Context context, String wifiPwd, CallBackListener callBackListener) {
        this.context = context;
        this.wifiPwd = wifiPwd;
        this.callBackListener = callBackListener;
    }

    public void show() {
        dialog = new Dialog(context, R.style.myDialogTheme);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable());

        view = LayoutInflater.from(context).inflate(R.layout.view_dialog_configure_center_control, null);
        btn_router_pwd = (Button) view.findViewById(R.id.btn_router_pwd);
        btn_flash = (Button) view.findViewById(R.id.btn_flash);
        flash_ball = (ImageView) view.findViewById(R.id.flash_ball);
        txt_next = (TextView) view.findViewById(R.id.txt_next);
        txt_config_flash = (TextView) view.findViewById(R.id.txt_config_flash);
        txt_config_flash_btn = (TextView) view.findViewById(R.id.txt_config_flash_btn);

        myEditText = (OldPwdEditText) view.findViewById(R.id.et_Pwd);

        et_oldpwd_edittext = (EditText) view.findViewById(R.id.et_oldpwd_edittext);

        iv_oldpwd = (ImageView) view.findViewById(R.id.iv_oldpwd);
        img_return = (ImageView) view.findViewById(R.id.img_return);
        // A null or empty wifiPwd leaves whatever text the layout gives the field.
        if (wifiPwd != null && wifiPwd.length() > 0) {
            et_oldpwd_edittext.setText(wifiPwd);
        }

        // Runs as soon as the views exist, before the dialog is shown; the pulse keeps going until
        // stopAnim clears it.
        startAnim();

        img_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Finish is called even when the dialog was already closed, so a double tap can
                // report it twice.
                callBackListener.Finish();
            }
        });

        iv_oldpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isPlayPwd) {
                    // Changing the input type can move the cursor, so the next lines put the
                    // selection back at the end of the text.
                    et_oldpwd_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_oldpwd.setBackgroundResource(R.drawable.display_pwd_selected);
                    Editable etable = et_oldpwd_edittext.getText();
                    Selection.setSelection(etable, etable.length());
                    isPlayPwd = false;
                } else {
                    et_oldpwd_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_oldpwd.setBackgroundResource(R.drawable.display_pwd);
                    Editable etable = et_oldpwd_edittext.getText();
                    Selection.setSelection(etable, etable.length());
                    isPlayPwd = true;
                }

            }
        });

        txt_config_flash_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    // Only this handler clears the animation before dismissing; the return and
                    // next buttons dismiss with the pulse still set on flash_ball.
                    stopAnim();
                    dialog.dismiss();
                }
            }
        });

        txt_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The callback runs before dismiss, so it reads the field while the dialog is
                // still up; the flag is true when the text was masked at tap time.
                callBackListener.CallBack(et_oldpwd_edittext.getText().toString().trim(), isPlayPwd);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        window.setContentView(view);
        // The back key and outside touches cannot close it, so the return, next and flash buttons
        // are the only way out.
        dialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= 14) {
            try {// 去掉系统自带的分割线
                // The lookup may find nothing and the null check covers that; any exception is
                // swallowed so that dialog.show() below still runs.
                int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(divierId);
                if (divider != null) {
                    divider.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } catch (Exception e) {

            }
        }
        dialog.show();
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        // Fades from fully opaque to 30% over 1000 ms and repeats without end; with the default
        // restart mode each cycle jumps back to opaque.
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.3f);
        alpha.setDuration(1000);
        alpha.setRepeatCount(AlphaAnimation.INFINITE);
        flash_ball.startAnimation(alpha);
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        flash_ball.clearAnimation();
    }

    /**
     * Implemented by the caller; Finish marks leaving through the return image, and CallBack
     * delivers the entered password and its masking flag.
     */
    public interface CallBackListener {
        public void Finish();

        public void CallBack(String pwd, boolean isPlayPwd);
    }
}
