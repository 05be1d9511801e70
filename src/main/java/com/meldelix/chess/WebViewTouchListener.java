/*
 * Shows the soft keyboard when a touch goes down on an editable field in a web view, giving the
 * view focus first. It always returns false, so the web view still handles every touch itself.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.meldelix.wfframework.ui.general.GWFWebView;

public class WebViewTouchListener implements View.OnTouchListener {

   final GWFWebView webView;
   final Context context;

   public WebViewTouchListener(GWFWebView webView, Context context) {
      this.webView = webView;
      this.context = context;
   }
   
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      
      // The cast means this listener may only be attached to a WebView; any other view throws
      // ClassCastException.
      WebView.HitTestResult result = ((WebView)view).getHitTestResult();

      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         if (result != null && result.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE) {

            // An editable field is being touched
            InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is requested before showSoftInput because the input method opens only for a
            // focused view.
            if (imm != null) {
               view.requestFocus();
               imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }

         }

      }

      return false;
   }
}
