/*
 * Callback contract that receives either a whole request or just its id.
 */
package com.google.android.gms.games.e;

@Deprecated
public abstract interface d_2
{
  public abstract void a(a_2 request);
  
  public abstract void e(String requestId);
}
