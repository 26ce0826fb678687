/*
 * Holds one int and one char in public mutable fields.
 */
package com.lorrivel.aes;

public final class IntCharPair {

  public int intValue;
  public char charValue;
}
