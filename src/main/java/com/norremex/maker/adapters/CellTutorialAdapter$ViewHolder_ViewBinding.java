/*
 * Binds the title, description and image views of a CellTutorialAdapter.ViewHolder to a
 * cell_tutorial row, and nulls them on unbind.
 */
package com.norremex.maker.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norremex.maker.R;

public class CellTutorialAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CellTutorialAdapter.ViewHolder target;

  public CellTutorialAdapter$ViewHolder_ViewBinding(CellTutorialAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, naming the field in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CellTutorialAdapter.ViewHolder target = this.target;
    // A second unbind on the same instance throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDesc = null;
    target.imgView = null;
  }
}
