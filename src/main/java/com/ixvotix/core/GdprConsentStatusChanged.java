package com.ixvotix.core;

/**
 * Event with no data, posted on the ad event bus by AndroidAdSettings when the engine reports
 * that the player's GDPR consent changed. Read the new status from AndroidAdSettings.
 */
public class GdprConsentStatusChanged {
}
