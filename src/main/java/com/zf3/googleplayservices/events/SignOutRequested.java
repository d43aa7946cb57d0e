/*
 * Event with no data, posted on the bus just before a sign-out.
 */
package com.zf3.googleplayservices.events;

public class SignOutRequested {
    public SignOutRequested() {
    }
}
