package com.selvarel.cipher;

/**
 * A mutable int that can be handed to code which changes it in place.
 */
public final class IntHolder
{
  /**
   * Integer value is assigned to this field.
   */
  public int value;
}
