/*
 * Rebuilds a b_2 object from a Parcel under the platform's Parcelable.Creator contract.
 * createFromParcel matches each encoded field by id, 1 to 6, to a local and then passes all six
 * locals to the b_2 constructor in id order. newArray supplies typed arrays of the requested size.
 */
package com.google.android.gms.games.d;

import android.os.Parcel;
import android.os.Parcelable;

public final class i
  implements Parcelable.Creator
{
  @Override
  public final b_2 createFromParcel(Parcel parcel)
  {
    // Defaults hold for any id absent from the parcel: the strings and the byte array stay null,
    // and the numbers stay 0.
    String firstString = null;
    long firstLong = 0L;
    long secondLong = 0L;
    byte[] bytes = null;
    String secondString = null;
    int end = com.google.android.gms.common.internal.a.b_2.b(parcel);
    int firstInt = 0;
    // Read each field by its id until the end of the object; unknown ids are skipped.
    while (parcel.dataPosition() < end)
    {
      int header = com.google.android.gms.common.internal.a.b_2.a(parcel);
      // Ids may arrive in any order, and if one repeats, its last value wins because each case
      // overwrites the local.
      switch (com.google.android.gms.common.internal.a.b_2.a(header))
      {
      default: 
        com.google.android.gms.common.internal.a.b_2.s(parcel, header);
        break;
      case 1: 
        firstString = com.google.android.gms.common.internal.a.b_2.d(parcel, header);
        break;
      case 2: 
        firstLong = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 3: 
        secondLong = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 4: 
        bytes = com.google.android.gms.common.internal.a.b_2.c(parcel, header);
        break;
      case 5: 
        firstInt = com.google.android.gms.common.internal.a.b_2.n(parcel, header);
        break;
      case 6: 
        secondString = com.google.android.gms.common.internal.a.b_2.d(parcel, header);
      }
    }
    com.google.android.gms.common.internal.a.b_2.g(parcel, end);
    return new b_2(firstString, firstLong, secondLong, bytes, firstInt, secondString);
  }
  
  @Override
  public final b_2[] newArray(int size)
  {
    // Every slot of the new array starts null.
    return new b_2[size];
  }
}
