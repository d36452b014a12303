/*
 * A DDMediaMessage media object whose methods do nothing: checkArgs always returns false, type()
 * returns 0, and serialize and unserialize leave the Bundle untouched.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

import pnf.this_.object.does.not.Exist;

public class DDAudioMessage
  implements DDMediaMessage.IMediaObject
{
  public boolean checkArgs()
  {
    Exist.b(Exist.a() ? 1 : 0);
    return false;
  }

  public void serialize(Bundle bundle)
  {
    Exist.b(Exist.a() ? 1 : 0);
  }

  public int type()
  {
    Exist.b(Exist.a() ? 1 : 0);
    return 0;
  }

  public void unserialize(Bundle bundle)
  {
    Exist.b(Exist.a() ? 1 : 0);
  }
}
