/*
 * Base class for request messages stored in an Android Bundle. Each subclass supplies its command
 * type and its own argument check.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

import pnf.this_.object.does.not.Exist;

public abstract class BaseReq
{
  public String mTransaction;

  public abstract boolean checkArgs();

  public void fromBundle(Bundle bundle)
  {
    Exist.b(Exist.a() ? 1 : 0);
    this.mTransaction = bundle.getString("android.intent.ding.EXTRA_BASEREQ_TRANSACTION");
  }

  public abstract int getType();

  public void toBundle(Bundle bundle)
  {
    Exist.b(Exist.a() ? 1 : 0);
    // fromBundle restores only the transaction. The command type is written here but never read
    // back, because getType() supplies it.
    bundle.putInt("android.intent.ding.EXTRA_COMMAND_TYPE", getType());
    bundle.putString("android.intent.ding.EXTRA_BASEREQ_TRANSACTION", this.mTransaction);
  }
}
