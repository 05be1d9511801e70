package com.meldelix.chess;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;

/**
 * Receives the image downloaded for a custom server dialog and shows it in the given image view.
 * The image is wrapped in a BitmapDrawable and applied as the view's background.
 */
public class BitmapBackgroundListener
  implements WFCustomServerDialog.OnCustomDialogImageDownloadListener
{
  final WFCustomServerDialogFragment fragment;
  final ImageView imageView;
  
  public BitmapBackgroundListener(WFCustomServerDialogFragment fragment, ImageView imageView)
  {
    this.fragment = fragment;
    this.imageView = imageView;
  }
  
  public void onBitmapRetrieved(Bitmap bitmap)
  {
    // Applied as the background rather than the image content, so the bitmap is drawn to fill the
    // view's bounds.
    this.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
  }
}
