/*
 * Declares an empty final class with no fields or methods.
 */
package com.garrilia.telematics;

public final class ConstantsHolder {
}
