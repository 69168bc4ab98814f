/*
 * An EditText that wraps each InputConnection it creates in DelBugFixInputConnection, passing
 * itself and the default connection. A PasswordClearer can be stored in the public
 * delKeyEventListener field, either directly or through the setter.
 */
package com.cmcc.migupaysdk.customview.passwordview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import pay.DelBugFixInputConnection;
import pay.PasswordClearer;

/**
 * EditText子类，包装InputConnection以处理删除键事件
 */

public class ImeDelBugFixedEditText extends EditText
{
  public PasswordClearer delKeyEventListener;

  public ImeDelBugFixedEditText(Context context)
  {
    super(context);
  }

  public ImeDelBugFixedEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs)
  {
    // A new wrapper is created on each call, around the connection the parent class builds for
    // these outAttrs.
    return new DelBugFixInputConnection(this, super.onCreateInputConnection(outAttrs));
  }

  public void setDelKeyEventListener(PasswordClearer delKeyEventListener)
  {
    this.delKeyEventListener = delKeyEventListener;
  }
}
