/*
 * Rebuilds a c_2 from a Parcel. createFromParcel matches each field id written by
 * c_2.writeToParcel to a local, then passes the locals straight to c_2's package-private
 * constructor, which keeps them without copying. newArray supplies typed arrays.
 */
package com.google.android.gms.games.e;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;

import java.util.ArrayList;

public final class f_2
  implements Parcelable.Creator
{
  @Override
  public final c_2 createFromParcel(Parcel parcel)
  {
    // Any id missing from the parcel leaves its default, 0 for numbers and null for objects; a
    // missing id 11 leaves recipientStatuses null, and that null becomes the new object's Bundle
    // field.
    int type = 0;
    long creationTimestamp = 0L;
    long expirationTimestamp = 0L;
    int status = 0;
    Bundle recipientStatuses = null;
    ArrayList recipients = null;
    String requestId = null;
    byte[] data = null;
    PlayerEntity sender = null;
    GameEntity game = null;
    int end = com.google.android.gms.common.internal.a.b_2.b(parcel);
    // Read each field by its id until the end of the object; unknown ids are skipped.
    while (parcel.dataPosition() < end)
    {
      int header = com.google.android.gms.common.internal.a.b_2.a(parcel);
      // Ids 6 and 8 have no case and, like any other unlisted id, go to the default branch.
      switch (com.google.android.gms.common.internal.a.b_2.a(header))
      {
      default: 
        com.google.android.gms.common.internal.a.b_2.s(parcel, header);
        break;
      case 1: 
        game = com.google.android.gms.common.internal.a.b_2.a(parcel, header, GameEntity.CREATOR);
        break;
      case 2: 
        sender = com.google.android.gms.common.internal.a.b_2.a(parcel, header, PlayerEntity.CREATOR);
        break;
      case 3: 
        data = com.google.android.gms.common.internal.a.b_2.c(parcel, header);
        break;
      case 4: 
        requestId = com.google.android.gms.common.internal.a.b_2.d(parcel, header);
        break;
      case 5: 
        // Each recipient is decoded with PlayerEntity.CREATOR, the same creator used for the
        // sender.
        recipients = com.google.android.gms.common.internal.a.b_2.c(parcel, header, PlayerEntity.CREATOR);
        break;
      case 7: 
        type = com.google.android.gms.common.internal.a.b_2.n(parcel, header);
        break;
      case 9: 
        creationTimestamp = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 10: 
        expirationTimestamp = com.google.android.gms.common.internal.a.b_2.p(parcel, header);
        break;
      case 11: 
        // The Bundle maps recipient ids to statuses, in the form built by c_2's copying
        // constructor.
        recipientStatuses = com.google.android.gms.common.internal.a.b_2.b(parcel, header);
        break;
      case 12: 
        status = com.google.android.gms.common.internal.a.b_2.n(parcel, header);
      }
    }
    com.google.android.gms.common.internal.a.b_2.g(parcel, end);
    // Arguments follow id order: 1, 2, 3, 4, 5, 7, 9, 10, 11, 12.
    c_2 request = new c_2(game, sender, data, requestId, recipients, type, creationTimestamp, expirationTimestamp, recipientStatuses, status);
    return request;
  }
  
  @Override
  public final c_2[] newArray(int size)
  {
    return new c_2[size];
  }
}
