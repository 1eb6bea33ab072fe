package com.garrilia.telematics.model;

/**
 * A notification sub type, kept in Notification beside the types.
 */
public class SubNotificationTypesList {
}
