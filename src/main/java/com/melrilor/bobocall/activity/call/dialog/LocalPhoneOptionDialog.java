/*
 * Full-screen dialog of actions for a local call record, offering texting the record's number,
 * cancelling, or tapping the background to close.
 */
package com.melrilor.bobocall.activity.call.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.utils.SendMessage;

/**
 * 点击本地联系人记录弹出的对话框
 */
public class LocalPhoneOptionDialog {
    private Context context;
    private AlertDialog dlg;
    private Record record;
    public LocalPhoneOptionDialog(Context context) {
        this.context=context;

    }
    @SuppressLint("NewApi")
    public void showDialog(final Record record){
        dlg=new AlertDialog.Builder(context,R.style.Dialog_Fullscreen).create();
        // The dialog is shown before its window content is replaced, so the window exists and the
        // custom layout is not overwritten by the default one.
        dlg.show();
        //获取窗口对象
        Window window=dlg.getWindow();
        //设置窗口布局文件
        window.setContentView(R.layout.fragment_item_next_local_click_dialog);
        // The views are looked up only after setContentView, because before it these ids are not
        // in the window.
        RelativeLayout reLayout=(RelativeLayout)window.findViewById(R.id.relatlayout);
        Button button=(Button)window.findViewById(R.id.ibtn1);
        Button button1=(Button)window.findViewById(R.id.ibtn2);
        Button btn3=(Button)window.findViewById(R.id.ibtn3);
        Button btn4=(Button)window.findViewById(R.id.ibtn4);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the record captured by this call, not the field, then closes the dialog.
                SendMessage.sendMsg(context,record.getUserTelNumber());
                dlg.dismiss();
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        // Tapping the background layout closes the dialog with no action.
        reLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }

        });

    }



}
