/*
 * Opens the password editor from the profile screen. The intent only names the PasswordEditor
 * class and carries no extras, so no profile data goes along.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.Editor.PasswordEditor;

class PasswordEditorClickListener
  implements View.OnClickListener
{
  final ProfileInfoActivity activity;

  PasswordEditorClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, PasswordEditor.class);
    this.activity.startActivity(intent);
  }
}
