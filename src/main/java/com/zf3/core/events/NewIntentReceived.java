package com.zf3.core.events;

/**
 * Event with no data, posted by GameActivity.
 */
public class NewIntentReceived {
}
