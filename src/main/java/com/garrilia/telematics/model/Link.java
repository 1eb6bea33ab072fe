package com.garrilia.telematics.model;

/**
 * The link part of an image upload reply.
 */
public class Link {
}
