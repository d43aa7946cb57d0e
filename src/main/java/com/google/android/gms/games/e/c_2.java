/*
 * Keeps a parcelable snapshot of a request. The copying constructor reads each getter of another
 * a_2, clones its data bytes, freezes each recipient and records that recipient's status in a
 * Bundle keyed by recipient id. f_2 rebuilds instances through the package-private constructor
 * from the ids that writeToParcel emits. The static a, a and b helpers compute hash, equality and
 * text through the a_2 getters alone, and the instance methods delegate to them.
 */
package com.google.android.gms.games.e;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.s;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.i;
import com.google.android.gms.games.internal.j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public final class c_2 extends j
  implements a_2
{
  public static final Parcelable.Creator<c_2> CREATOR = new f_2();
  private final byte[] c;
  private final int f;
  private final long g;
  private final long h;
  private final GameEntity a;
  /**
   * Maps recipient id to status; it is read by a(String) and written as field 11.
   */
  private final Bundle i;
  private final ArrayList<PlayerEntity> e;
  private final PlayerEntity b;
  private final String d;
  private final int j;

  /**
   * Stores the given values as they are, with no copying; f_2 calls it after decoding a parcel.
   */
  c_2(GameEntity game, PlayerEntity sender, byte[] data, String requestId, ArrayList<PlayerEntity> recipients, int type, long creationTimestamp, long expirationTimestamp, Bundle recipientStatuses, int status)
  {
    this.a = game;
    this.b = sender;
    this.c = data;
    this.d = requestId;
    this.e = recipients;
    this.f = type;
    this.g = creationTimestamp;
    this.h = expirationTimestamp;
    this.i = recipientStatuses;
    this.j = status;
  }
  
  // Copies the given request, freezing each recipient and keeping its status by id.
  public c_2(a_2 request)
  {
    this.a = new GameEntity(request.b());
    this.b = new PlayerEntity(request.T());
    this.d = request.getRequestId();
    this.f = request.getType();
    this.g = request.d();
    this.h = request.ja();
    this.j = request.getStatus();
    byte[] requestData = request.getData();
    // A null source leaves c null; otherwise c gets its own array, so later writes to the source's
    // array do not show here.
    if (requestData == null)
    {
      this.c = null;
    }
    else
    {
      this.c = new byte[requestData.length];
      System.arraycopy(requestData, 0, this.c, 0, requestData.length);
    }
    List<i> recipientList = request.Ha();
    int count = recipientList.size();
    this.e = new ArrayList<>(count);
    this.i = new Bundle();
    for (int index = 0; index < count; index++)
    {
      // The cast below needs freeze() to return a PlayerEntity; any other i implementation throws
      // ClassCastException.
      i recipient = recipientList.get(index).freeze();
      String recipientId = recipient.Sa();
      this.e.add((PlayerEntity)recipient);
      // If two recipients share an id, both stay in e, but the Bundle keeps only the second put.
      this.i.putInt(recipientId, request.a(recipientId));
    }
  }
  
  static int a(a_2 request)
  {
    // Mixes the hash of the statuses array, times 31, with s.a over seven getter values. getData()
    // and getStatus() are not part of it, just as in the equality check below.
    return 31 * Arrays.hashCode(c(request)) + s.a(new Object[] { request.b(), request.Ha(), request.getRequestId(), request.T(), Integer.valueOf(request.getType()), Long.valueOf(request.d()), Long.valueOf(request.ja()) });
  }
  
  static boolean a(a_2 request, Object other)
  {
    // A null or non-request argument fails this check before the identity test runs.
    if (!(other instanceof a_2))
    {
      return false;
    }
    if (request == other) {
      return true;
    }
    a_2 otherRequest = (a_2)other;
    // Statuses are compared as arrays in recipient order, so [1, 0] against [0, 1] makes the whole
    // result false.
    return (s.a(otherRequest.b(), request.b())) && (s.a(otherRequest.Ha(), request.Ha())) && (s.a(otherRequest.getRequestId(), request.getRequestId())) && (s.a(otherRequest.T(), request.T())) && (Arrays.equals(c(otherRequest), c(request))) && (s.a(Integer.valueOf(otherRequest.getType()), Integer.valueOf(request.getType()))) && (s.a(Long.valueOf(otherRequest.d()), Long.valueOf(request.d()))) && (s.a(Long.valueOf(otherRequest.ja()), Long.valueOf(request.ja())));
  }
  
  static String b(a_2 request)
  {
    // The text covers the game, sender, recipients, data, id, type and both timestamps, but
    // neither the per-recipient statuses nor getStatus().
    s.a_2 helper = s.a(request);
    helper.a("Game", request.b());
    helper.a("Sender", request.T());
    helper.a("Recipients", request.Ha());
    helper.a("Data", request.getData());
    helper.a("RequestId", request.getRequestId());
    helper.a("Type", request.getType());
    helper.a("CreationTimestamp", request.d());
    helper.a("ExpirationTimestamp", request.ja());
    return helper.toString();
  }
  
  // Statuses of all recipients, in recipient order.
  private static int[] c(a_2 request)
  {
    List<i> recipientList = request.Ha();
    int count = recipientList.size();
    int[] statuses = new int[count];
    for (int index = 0; index < count; index++) {
      // Example: recipients with ids p1 and p2 and statuses 1 and 0 give [1, 0]; an empty
      // recipient list gives an empty array.
      statuses[index] = request.a(recipientList.get(index).Sa());
    }
    return statuses;
  }
  
  @Override
  public final List<i> Ha()
  {
    // Returns a new list on each call, so callers who add or remove entries leave e unchanged.
    return new ArrayList<>(this.e);
  }
  
  @Override
  public final i T()
  {
    return this.b;
  }
  
  @Override
  public final int a(String recipientId)
  {
    // An id with no stored status yields 0.
    return this.i.getInt(recipientId, 0);
  }
  
  @Override
  public final com.google.android.gms.games.a_2 b()
  {
    return this.a;
  }
  
  @Override
  public final long d()
  {
    return this.g;
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    return a(this, obj);
  }
  
  @Override
  public final a_2 freeze()
  {
    return this;
  }
  
  @Override
  public final byte[] getData()
  {
    return this.c;
  }
  
  @Override
  public final String getRequestId()
  {
    return this.d;
  }
  
  @Override
  public final int getStatus()
  {
    return this.j;
  }
  
  @Override
  public final int getType()
  {
    return this.f;
  }
  
  @Override
  public final int hashCode()
  {
    return a(this);
  }
  
  @Override
  public final long ja()
  {
    return this.h;
  }
  
  @Override
  public final String toString()
  {
    return b(this);
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    int start = com.google.android.gms.common.internal.a.c_2.a(parcel);
    com.google.android.gms.common.internal.a.c_2.a(parcel, 1, b(), flags, false);
    com.google.android.gms.common.internal.a.c_2.a(parcel, 2, T(), flags, false);
    com.google.android.gms.common.internal.a.c_2.a(parcel, 3, getData(), false);
    com.google.android.gms.common.internal.a.c_2.a(parcel, 4, getRequestId(), false);
    // Field ids run from 1 to 12, with 6 and 8 unused; f_2 reads the same ids, so a change here
    // needs a matching case there.
    com.google.android.gms.common.internal.a.c_2.b(parcel, 5, Ha(), false);
    com.google.android.gms.common.internal.a.c_2.a(parcel, 7, getType());
    com.google.android.gms.common.internal.a.c_2.a(parcel, 9, d());
    com.google.android.gms.common.internal.a.c_2.a(parcel, 10, ja());
    com.google.android.gms.common.internal.a.c_2.a(parcel, 11, this.i, false);
    com.google.android.gms.common.internal.a.c_2.a(parcel, 12, getStatus());
    com.google.android.gms.common.internal.a.c_2.a(parcel, start);
  }
}
