/*
 * Shows modal AlertDialogs whose content comes from custom layouts and wires their buttons to
 * caller callbacks. Each method creates the dialog, shows it, replaces its window content, looks
 * the views up by id, relabels or hides buttons, and sets listeners that dismiss the dialog and
 * call back. The confirm/cancel variants share one layout and one two-method callback, but which
 * button fires OnClick and which fires dismiss differs by method. Back press closes any of them
 * with no callback, while a touch outside does not close them.
 */
package com.obveren.myutils.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obveren.myutils.R;

public class DiaLogUtils {
    /**
     * Callback pair for the two-button dialogs; callers must pass a non-null instance, since every
     * wired button calls into it without a null check.
     */
    public interface OnOKClickLisenter {
        public void OnClick();

        /**
         * Fired by whichever button a method treats as cancel; never fired on back press, which
         * cancels the dialog silently.
         */
        void dismiss();

    }

    /**
     * Receives the input dialog's text once it is not the empty string.
     */
    public interface OnEdAfterListener {
        public void OnClick(String content);
    }

    /**
     * 显示提示对话框, 点击确认按钮回调 OnClick, 点击关闭按钮回调 dismiss
     *
     * @param textContent 提示内容
     */


    public static void showDialog(Context mContext, String textContent,
                                  final OnOKClickLisenter onOKClickLisenter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        // Shown before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace content set earlier; the ids looked up below exist only after
        // this replacement.
        alertDialog.show();
        alertDialog.getWindow()
                .setContentView(R.layout.check_version_update_dialog_new);

        // The casts require the layout to supply Buttons for btn_cancel and btn_update and a
        // TextView for tv_upgrade_text, or they throw ClassCastException.
        Button closeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_cancel);

        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(
                R.id.tv_upgrade_text);
        // Only the message is set; the title and both button labels keep the layout's defaults.
        upgradeText.setText(textContent);

        Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_update);
        // btn_update confirms here: the dialog closes, then OnClick runs.
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });
        // btn_cancel reports dismiss here; several other variants turn this same id into the
        // confirm button.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();

            }
        });
        // Back press cancels without calling either callback; touches outside are ignored.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog is already showing from the earlier call, so this one leaves it on screen.
        alertDialog.show();

    }


    //自定义确认取消对话框
    public static void showDialog(Context mContext, String titles, String rightname, String textContent,
                                  final OnOKClickLisenter onOKClickLisenter) {
        // Same layout as the three-argument showDialog with the roles swapped: btn_update,
        // relabeled 取消, reports dismiss, and btn_cancel, labeled rightname, reports OnClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow()
                .setContentView(R.layout.check_version_update_dialog_new);
        Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_update);
        // Both buttons get the same text color, so neither is marked as the primary action.
        upgradeBtn.setTextColor(Color.parseColor("#6ea4ff"));
        upgradeBtn.setText("取消");
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });

        Button closeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_cancel);
        closeBtn.setTextColor(Color.parseColor("#6ea4ff"));
        closeBtn.setText(rightname);

        TextView title = (TextView) alertDialog.getWindow().findViewById(
                R.id.title);
        // titles fills the layout's title view, which the three-argument showDialog leaves at its
        // default.
        title.setText(titles);

        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(
                R.id.tv_upgrade_text);
        upgradeText.setText(textContent);


        // Attached after relabeling; clicking the rightname button closes the dialog, then calls
        // OnClick.
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();

            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }


    //自定义确认取消对话框2
    public static void showDialog2(Context mContext, String titles, String rightname, String textContent,
                                   final OnOKClickLisenter onOKClickLisenter) {
        // Same as the five-argument showDialog except that btn_update is hidden, leaving rightname
        // as the only button, so OnClick is the only callback a tap can reach.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow()
                .setContentView(R.layout.check_version_update_dialog_new);
        Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_update);
        upgradeBtn.setTextColor(Color.parseColor("#6ea4ff"));
        upgradeBtn.setText("取消");

        // GONE hides the button and frees its space; the listener set on it below stays attached
        // but cannot be tapped.
        upgradeBtn.setVisibility(View.GONE);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });

        Button closeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_cancel);
        closeBtn.setTextColor(Color.parseColor("#6ea4ff"));
        closeBtn.setText(rightname);

        TextView title = (TextView) alertDialog.getWindow().findViewById(
                R.id.title);
        title.setText(titles);

        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(
                R.id.tv_upgrade_text);
        upgradeText.setText(textContent);


        // The only visible button: it closes the dialog, then calls OnClick.
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();

            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }


    /**
     * 显示输入姓名对话框, 输入不为空时回调输入内容
     *
     */


    public static void showDialog2(Context mContext,
                                   final OnEdAfterListener onOKClickLisenter) {
        // Uses the shurudialog layout with an EditText and two text buttons; cancel just closes
        // the dialog with no callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow()
                .setContentView(R.layout.shurudialog);

        // The layout must contain ed, btn_cancle and btn_ok; both buttons are TextViews here.
        final EditText ed= (EditText) alertDialog.getWindow().findViewById(
                R.id.ed);
        TextView closeBtn = (TextView) alertDialog.getWindow().findViewById(
                R.id.btn_cancle);
        TextView ok = (TextView) alertDialog.getWindow().findViewById(
                R.id.btn_ok);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected, so whitespace-only text passes to the
                // callback. The callback runs before dismiss here, the reverse of the other
                // dialogs.
                if(!ed.getText().toString().equals("")){
                    onOKClickLisenter.OnClick(ed.getText().toString());
                    alertDialog.dismiss();
                }else{
                    // On empty input the dialog stays open and a short toast asks for the name.
                    Toast.makeText(mContext,"请输入姓名",Toast.LENGTH_SHORT).show();
                }

            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }





    //自定义确认取消对话框3
    public static void showDialog3(Context mContext, String titles, String rightname, String textContent,
                                   final OnOKClickLisenter onOKClickLisenter) {
        // Builds the same dialog as the four-argument showDialog2: btn_update hidden, btn_cancel
        // labeled rightname and calling OnClick after closing.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow()
                .setContentView(R.layout.check_version_update_dialog_new);
        Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_update);
        upgradeBtn.setTextColor(Color.parseColor("#6ea4ff"));
        upgradeBtn.setText("取消");
        upgradeBtn.setVisibility(View.GONE);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();
            }
        });

        Button closeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_cancel);
        closeBtn.setTextColor(Color.parseColor("#6ea4ff"));
        closeBtn.setText(rightname);

        TextView title = (TextView) alertDialog.getWindow().findViewById(
                R.id.title);
        title.setText(titles);

        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(
                R.id.tv_upgrade_text);
        upgradeText.setText(textContent);


        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();

            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }


    //自定义确认取消对话框5
    public static void showDialog5(Context mContext, String titles, String rightname, String textContent,
                                   final OnOKClickLisenter onOKClickLisenter) {
        // Keeps both buttons with the roles of the three-argument showDialog: btn_update, labeled
        // rightname, closes then calls OnClick, and btn_cancel, relabeled 取消, closes then calls
        // dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow()
                .setContentView(R.layout.check_version_update_dialog_new);
        Button upgradeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_update);
        upgradeBtn.setTextColor(Color.parseColor("#6ea4ff"));
        upgradeBtn.setText(rightname);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onOKClickLisenter.OnClick();
            }
        });

        Button closeBtn = (Button) alertDialog.getWindow().findViewById(
                R.id.btn_cancel);
        closeBtn.setTextColor(Color.parseColor("#6ea4ff"));
        closeBtn.setText("取消");

        TextView title = (TextView) alertDialog.getWindow().findViewById(
                R.id.title);
        title.setText(titles);

        TextView upgradeText = (TextView) alertDialog.getWindow().findViewById(
                R.id.tv_upgrade_text);
        upgradeText.setText(textContent);


        // btn_cancel reports dismiss here, as in the three-argument form, so a tap reaches either
        // callback depending on the button.
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onOKClickLisenter.dismiss();

            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

}
