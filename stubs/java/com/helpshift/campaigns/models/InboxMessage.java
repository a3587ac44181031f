package com.helpshift.campaigns.models;

/**
 * Stand-in for a Helpshift campaign inbox message.
 */
public class InboxMessage {
}
