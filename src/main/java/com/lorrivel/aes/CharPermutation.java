package com.lorrivel.aes;

public final class CharPermutation {

  public int fromIndex;
  public int toIndex;

  /**
   * Reorders the values: those whose bit in the permutation equals onBits fill the first four
   * slots, the others go from index 4 onwards, falling back to the lower slots when that is full.
   */
  public static char[] permute(final long permutation, final char[] values, int onBits) {
    int lowerIndex = 0;
    int upperIndex = 4;
    char[] answer = new char[values.length];
    for (int i=0; i < values.length; i++) {
      if ((((permutation >>> i) & 1L) == onBits) && lowerIndex < 4) {
        answer[lowerIndex] = values[i];
        lowerIndex++;
      }
      else {
        if (upperIndex < values.length) {
          answer[upperIndex] = values[i];
          upperIndex++;
        }
        else {
          answer[lowerIndex] = values[i];
          lowerIndex++;
        }
      }
    }
    return answer;
  }

}
