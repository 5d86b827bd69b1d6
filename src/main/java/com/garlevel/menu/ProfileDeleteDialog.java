/*
 * Shows a delete-profile confirmation that displays the stored profile's device id and deletion
 * key. Confirm dismisses the dialog and stores the device id as an integer in
 * ServerConstant.delete_user_id. It then asks RestHelper to delete the profile, passing separate
 * success and error callbacks. On success the Singular custom user id is cleared and a success
 * alert is posted whose OK button wipes local state and ends the process. Cancel only dismisses.
 */
package com.garlevel.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import android.app.AlertDialog;

import com.android.volley.VolleyError;
import com.garlevel.mancala.R;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.gamealive.GameAliveResponce;
import com.gamealive.RestHelper;
import com.server.ServerConstant;
import com.singular.sdk.Singular;

import org.json.JSONObject;

public class ProfileDeleteDialog extends Dialog {
    Activity activity = null;

    /**
     * Only passes its arguments to Dialog: no layout, text or buttons are set up and activity
     * stays null.
     */
    public ProfileDeleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
    }

    /**
     * Inflates the delete_profile layout with the app theme and fills both text views from
     * ServerConstant.USER_PROFILE before wiring the buttons.
     */
    public ProfileDeleteDialog(Activity context) {
        super(context, R.style.Theme_MyTheme);
        activity = context;
        setContentView(R.layout.delete_profile);


        TextView secretKeyText = (TextView) findViewById(R.id.txt_secreteKey);
        TextView userId = (TextView) findViewById(R.id.txt_userid);

        userId.setText(ServerConstant.USER_PROFILE.getDeviceid());
        secretKeyText.setText(ServerConstant.USER_PROFILE.getSecreteKeyDeleteion());

        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before the request starts, so confirm cannot
                // be tapped again on it.
                dismiss();
                try {
                    // The id must be non-null and non-empty; a non-numeric id makes parseInt
                    // throw, the catch below absorbs it, and no request is sent.
                    if (ServerConstant.USER_PROFILE != null && ServerConstant.USER_PROFILE.getDeviceid() != null && ServerConstant.USER_PROFILE.getDeviceid().length() > 0) {
                        ServerConstant.delete_user_id = Integer.parseInt(ServerConstant.USER_PROFILE.getDeviceid());
                        RestHelper.getInst().deleteProfile(new GameAliveResponce() {
                                                               @Override
                                                               public void handleResponce(JSONObject jsonObject, VolleyError volleyError) {
                                                                   try {
                                                                       // A null jsonObject throws here and lands in the
                                                                       // catch, in which case the success alert is not
                                                                       // shown.
                                                                       System.out.println("VOLLEY: deleteProfile onSucess: " + jsonObject.toString());
                                                                       Singular.unsetCustomUserId();
                                                                       showSucessMessage();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }
                                                               }
                                                           }, new GameAliveResponce() {
                                                               @Override
                                                               public void handleResponce(JSONObject jsonObject, VolleyError volleyError) {
                                                                   // The error path only logs; the dialog is already
                                                                   // dismissed, so the user sees no message.
                                                                   System.out.println("VOLLEY: deleteProfile onError: " + volleyError);
                                                               }
                                                           }
                        );
                    }
                } catch (Exception ex) {
                }
            }
        });

        Button btn_cancel = (Button) findViewById(R.id.btn_delete_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The alert uses GameActivity as its context rather than this dismissed dialog, and it is
     * built inside a runnable posted to GameActivity's handler.
     */
    private void showSucessMessage() {

        GameActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(GameActivity.getInstance());
                    alertDialog.setMessage("Profile deleted successfully.");
                    alertDialog.setTitle("Delete Profile");
                    // Neither the back key nor a touch outside closes the alert, leaving OK as the
                    // only way out.
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", (dialog, which) -> {
                        dialog.cancel();
                        GlobalStorage.getInstance().clear();
                        ServerConstant.USER_PROFILE.deleteOrResetRms();
                        GameActivity.getInstance().finish();
                        // Killing the process after finish drops all static state, such as
                        // USER_PROFILE and singleton instances, so the next launch starts fresh.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    });

                    AlertDialog alert11 = alertDialog.create();
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalStorage.getInstance().clear();
                    ServerConstant.USER_PROFILE.deleteOrResetRms();
                    GameActivity.getInstance().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }


            }
        });

    }
}
