/*
 * Declares reading a list of requests out of a Bundle, plus two empty nested interfaces that each
 * only combine h and j.
 */
package com.google.android.gms.games.e;

import android.os.Bundle;

import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.j;

import java.util.ArrayList;

@Deprecated
public abstract interface e_2
{
  public abstract ArrayList<com.google.android.gms.games.e.a_2> getGameRequestsFromBundle(Bundle bundle);

  public static abstract interface a_2
    extends h,
    j
  {
  }
  
  public static abstract interface b_2
    extends h,
    j
  {
  }
}
