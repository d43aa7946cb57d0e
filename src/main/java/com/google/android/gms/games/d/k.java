/*
 * Rebuilds an e_2 object from a Parcel. createFromParcel reads fields tagged with ids 1 to 17 into
 * sixteen locals and hands them to the e_2 constructor in id order. It decodes the game with
 * GameEntity.CREATOR, two Uris with Uri.CREATOR and a list with b_2.CREATOR. newArray gives the
 * platform typed arrays for bulk reads.
 */
package com.google.android.gms.games.d;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GameEntity;

import java.util.ArrayList;

public final class k
  implements Parcelable.Creator
{
  @Override
  public final e_2 createFromParcel(Parcel parcel)
  {
    // Each local keeps its default, 0 or null, when its id never appears, so a parcel lacking some
    // ids still yields an object with those parts zero or null.
    int firstInt = 0;
    int secondInt = 0;
    ArrayList entries = null;
    long firstLong = 0L;
    long secondLong = 0L;
    Uri firstUri = null;
    long thirdLong = 0L;
    long fourthLong = 0L;
    Uri secondUri = null;
    long fifthLong = 0L;
    String firstString = null;
    String secondString = null;
    String thirdString = null;
    String fourthString = null;
    GameEntity game = null;
    String fifthString = null;
    int end = com.google.android.gms.common.internal.a.b_2.b(parcel);
    // Read each field by its id until the end of the object; unknown ids are skipped.
    while (parcel.dataPosition() < end)
    {
      int header = com.google.android.gms.common.internal.a.b_2.a(parcel);
      // There is no case 11, so a field with that id lands in the default branch along with any
      // other unlisted id.
      switch (com.google.android.gms.common.internal.a.b_2.a(header))
      {
      default: 
        com.google.android.gms.common.internal.a.b_2.s(parcel, header);
        break;
      case 1: 
        // The nested object is decoded by the creator passed in, so its layout is whatever
        // GameEntity.CREATOR reads.
        game = com.google.android.gms.common.internal.a.b_2.a(parcel, header, GameEntity.CREATOR);
        break;
      case 2: 
        firstString = com.google.android.gms.common.internal.a.b_2.d(parcel, header);
        break;
      case 3: 
        firstLong = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 4: 
        firstUri = com.google.android.gms.common.internal.a.b_2.a(parcel, header, Uri.CREATOR);
        break;
      case 5: 
        secondString = com.google.android.gms.common.internal.a.b_2.d(parcel, header);
        break;
      case 6: 
        thirdString = com.google.android.gms.common.internal.a.b_2.d(parcel, header);
        break;
      case 7: 
        secondLong = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 8: 
        thirdLong = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 9: 
        secondUri = com.google.android.gms.common.internal.a.b_2.a(parcel, header, Uri.CREATOR);
        break;
      case 10: 
        fourthString = com.google.android.gms.common.internal.a.b_2.d(parcel, header);
        break;
      case 12: 
        fifthString = com.google.android.gms.common.internal.a.b_2.d(parcel, header);
        break;
      case 13: 
        fourthLong = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 14: 
        fifthLong = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 15: 
        firstInt = com.google.android.gms.common.internal.a.b_2.n(parcel, header);
        break;
      case 16: 
        secondInt = com.google.android.gms.common.internal.a.b_2.n(parcel, header);
        break;
      case 17: 
        // Each element of the list is built by b_2.CREATOR; as the last case, this one needs no
        // break.
        entries = com.google.android.gms.common.internal.a.b_2.c(parcel, header, b_2.CREATOR);
      }
    }
    com.google.android.gms.common.internal.a.b_2.g(parcel, end);
    // Arguments follow id order with 11 skipped, from game (id 1) to entries (id 17). Swapping two
    // locals of the same type here would still compile but would mix up fields, for example the
    // longs from ids 13 and 14.
    return new e_2(game, firstString, firstLong, firstUri, secondString, thirdString, secondLong, thirdLong, secondUri, fourthString, fifthString, fourthLong, fifthLong, firstInt, secondInt, entries);
  }
  
  @Override
  public final e_2[] newArray(int size)
  {
    return new e_2[size];
  }
}
