/*
 * Shows a titled, scrollable list of Device entries and reports the one the user picks. show sizes
 * the RecyclerView from the list length, hands the list to CheckDeviceControlAdapter, and relays
 * the adapter's pick to the caller's CallBackListener before dismissing. The list and listener
 * come from the constructor; because the relay reads the listener field at pick time,
 * setCallBackListener can replace it after show.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.adapter.CheckDeviceControlAdapter;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Utils;

import java.util.List;

public class DialogWithCheckCenterControl {

    Context context;
    Dialog dialog;
    CheckDeviceControlAdapter adapter;
    List<Device> datas;
    RecyclerView recyclerView;
    String msg;
    TextView txt_title;
    public CallBackListener callBackListener;

    public DialogWithCheckCenterControl(Context context, String msg, List<Device> datas, CallBackListener callBackListener) {
        this.context = context;
        this.msg = msg;
        this.datas = datas;
        this.callBackListener = callBackListener;
    }

    public void show() {
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // Requested on the window before setContentView further down, which Android requires for
        // feature requests.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable());

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_check_room, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(false);

        // More than five rows get a fixed 250dp and scroll; otherwise the height is rows times
        // 48dp plus 10dp, so 3 devices give 154dp and an empty list gives 10dp. datas must not be
        // null here.
        if (datas.size() > 5) {
            ViewGroup.LayoutParams layp = recyclerView.getLayoutParams();
            layp.height = Utils.dp2px(context, 250);
            recyclerView.setLayoutParams(layp);
        } else {
            ViewGroup.LayoutParams layp = recyclerView.getLayoutParams();
            layp.height = Utils.dp2px(context, (datas.size() * 48) + 10);
            recyclerView.setLayoutParams(layp);
        }

        txt_title.setText(msg);
        adapter = new CheckDeviceControlAdapter(context, datas);
        recyclerView.setAdapter(adapter);
        adapter.setCallBackListener(new CheckDeviceControlAdapter.CallBackListener() {
            @Override
            public void CallBack(Device data) {
                // A pick is forwarded only while the dialog is showing, and the caller's callback
                // runs before the dismiss.
                if (dialog != null && dialog.isShowing()) {
                    callBackListener.CallBack(data);
                    dialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        // The back key closes the dialog without calling the listener, so the caller gets no
        // Device in that case.
        dialog.setCancelable(true);

        if (Build.VERSION.SDK_INT >= 14) {
            try {
                int divierId = context.getResources().getIdentifier(
                        "android:id/titleDivider", null, null);
                View divider = dialog.findViewById(divierId);
                // The title divider is found by name at runtime and made transparent if it exists;
                // any exception is ignored and the dialog still shows.
                if (divider != null) {
                    divider.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } catch (Exception e) {

            }
        }

        dialog.show();
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        public void CallBack(Device data);
    }

}
