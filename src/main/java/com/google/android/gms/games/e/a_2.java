package com.google.android.gms.games.e;

import android.os.Parcelable;

import com.google.android.gms.games.i;

import java.util.List;

@Deprecated
public abstract interface a_2
  extends Parcelable, com.google.android.gms.common.data.f_2<a_2>
{
  // Creation timestamp.
  public abstract long d();

  public abstract byte[] getData();

  // Game the request belongs to.
  public abstract com.google.android.gms.games.a_2 b();

  // Expiration timestamp.
  public abstract long ja();

  // Status recorded for the given recipient.
  public abstract int a(String recipientId);
  
  // Recipients of the request.
  public abstract List<i> Ha();

  public abstract String getRequestId();
  
  // Sender of the request.
  public abstract i T();

  public abstract int getStatus();
  
  public abstract int getType();
}
