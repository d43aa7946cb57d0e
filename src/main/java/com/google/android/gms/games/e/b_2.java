/*
 * Hands a DataHolder to the superclass and supplies two hooks: one builds a g from the inherited
 * a, a row index and a count, and the other names the key column.
 */
package com.google.android.gms.games.e;

import com.google.android.gms.common.data.DataHolder;

@Deprecated
public final class b_2 extends com.google.android.gms.common.data.e_2
{
  public b_2(DataHolder holder)
  {
    super(holder);
  }
  
  @Override
  protected final Object a(int rowIndex, int rowCount)
  {
    return new g(a, rowIndex, rowCount);
  }
  
  // Column that identifies each request.
  @Override
  protected final String b()
  {
    return "external_request_id";
  }
}
