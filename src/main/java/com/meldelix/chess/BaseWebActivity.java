package com.meldelix.chess;

import android.os.Bundle;
import android.view.KeyEvent;

public abstract class BaseWebActivity extends BaseActivity implements BaseFragment.Listener
{
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The layout is set before attachFragment so its views, including the one named by
    // getFragmentContainerId, already exist.
    setContentView(getLayoutId());
    attachFragment();
  }
  
  @Override
  public void onWebDone()
  {
    closeScreen();
  }

  @Override
  public int getLayoutId()
  {
    return com.meldelix.wfframework.R.layout.web_activity;
  }

  @Override
  public int getFragmentContainerId()
  {
    return com.meldelix.wfframework.R.id.web_fragment_root;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // the menu key is swallowed
    if (keyCode == KeyEvent.KEYCODE_MENU)
    {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onWebClosed(BaseFragment fragment)
  {
    // Closing finishes the activity directly, whereas onWebDone goes through closeScreen.
    finish();
  }
}
