package com.norremex.maker.helpers;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Handles the two-choice dialog: first item sends feedback mail, any other opens the VK chat.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
  final Activity activity;

  ConfirmDialogListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // Index 0 is the first item in the list.
    if (which == 0) {
      // Send mail
      AppHelper.sendFeedbackEmail(activity, "");
    } else
      AppHelper.openVkChat(activity);
  }
}
