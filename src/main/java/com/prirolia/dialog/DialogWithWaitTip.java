/*
 * Shows a centered, untitled, cancelable Android dialog with a message and a spinning loading
 * icon, and reports its dismissal through an optional callback. The img and txt views are found
 * only inside show(), so seText and setImage must not be called before it. cancel, setCancelable
 * and isNull all act on the Dialog made by the latest show().
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;

public class DialogWithWaitTip {
    ImageView img;
    TextView txt;
    Dialog dialog;
    Context context;
    String str_content;
    /**
     * Read when the dialog is dismissed, so a listener set after show() is still called; null
     * means no callback.
     */
    public CallBackListener callBackListener;

    public DialogWithWaitTip(Context context, String str_content) {
        this.context = context;
        this.str_content = str_content;
    }

    public DialogWithWaitTip(Context context, String str_content, CallBackListener callBackListener) {
        this.context = context;
        this.str_content = str_content;
        this.callBackListener = callBackListener;
    }

    public void show() {
        // Each call makes a fresh Dialog and overwrites the field, so after two calls cancel() can
        // reach only the second one.
        dialog = new Dialog(context);
        Window w = dialog.getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setGravity(Gravity.CENTER);
        w.setBackgroundDrawable(new ColorDrawable());
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_dialog_with_wait_tip, null);
        
        img = (ImageView) view.findViewById(R.id.img);
        txt = (TextView) view.findViewById(R.id.txt);
        
        seText(str_content);
        setImage(false);
        
        // Posted to the main looper, so the spin starts after the current main-thread message;
        // called from the main thread, that is after show() returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
                img.startAnimation(hyperspaceJumpAnimation);
            }
        });
        w.setContentView(view);
        dialog.setCancelable(true);
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                // The platform title divider is looked up by name and made transparent if present;
                // any exception is swallowed so the dialog still shows.
                int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(divierId);
                if (divider != null)
                    divider.setBackgroundColor(Color.parseColor("#00000000"));
            } catch (Exception e) {
            }
        }
        // Runs on every dismissal, whether through cancel() or a back-press cancel that
        // setCancelable(true) allows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBackListener != null) {
                    callBackListener.CallBack();
                }
            }
        });
        if (context != null) {
            dialog.show();
        }
    }

    public void seText(String str) {
        txt.setText(str);
    }

    /**
     * A null argument throws NullPointerException on unboxing. Clearing the animation first means
     * either image stays still until show() runs again.
     */
    public void setImage(Boolean is) {
        img.clearAnimation();
        if (is) {
            img.setImageResource(R.drawable.check);
        } else {
            img.setImageResource(R.drawable.loading_icon);
        }
    }

    public void cancel() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * True only before the first show(); dismissal does not clear the field, so a closed dialog
     * still reports false.
     */
    public Boolean isNull() {
        if (dialog == null) {
            return true;
        } else {
            return false;
        }
    }

    public void setCancelable(Boolean is) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.setCancelable(is);
            }
        }
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        public void CallBack();
    }
}
