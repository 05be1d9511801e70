package com.meldelix.chess;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;

public class BitmapBackgroundListener
  implements WFCustomServerDialog.OnCustomDialogImageDownloadListener
{
  final WFCustomServerDialogFragment fragment;
  final ImageView imageView;
  
  public BitmapBackgroundListener(WFCustomServerDialogFragment paramWFCustomServerDialogFragment, ImageView paramImageView)
  {
    this.fragment = paramWFCustomServerDialogFragment;
    this.imageView = paramImageView;
  }
  
  public void onBitmapRetrieved(Bitmap paramBitmap)
  {
    // The bitmap is set as the background, so it stretches to the view's bounds instead of
    // following the ImageView's scale type.
    this.imageView.setBackgroundDrawable(new BitmapDrawable(paramBitmap));
  }
}
