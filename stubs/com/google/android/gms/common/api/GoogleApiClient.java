package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API client, which this build can't have. PlayGamesHelper hands one
 * out; nothing calls into it.
 */
public class GoogleApiClient {
}
