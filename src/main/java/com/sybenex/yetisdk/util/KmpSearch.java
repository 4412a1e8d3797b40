/*
 * Knuth-Morris-Pratt search that returns the start index of the first match in data, or -1 if
 * there is none.
 */
package com.sybenex.yetisdk.util;

public class KmpSearch {
  private static int[] computeFailure(byte[] findBytes) {
    int[] failure = new int[findBytes.length];
    int j = 0;
    for (int i = 1; i < findBytes.length; i++) {
      while (j > 0 && findBytes[j] != findBytes[i]) {
        j = failure[j - 1];
      }
      if (findBytes[j] == findBytes[i]) {
        j++;
      }
      // failure[i] is the longest proper prefix of findBytes[0..i] that is also its suffix; for
      // ABAB it is [0, 0, 1, 2].
      failure[i] = j;
    }
    return failure;
  }

  public static int indexOf(byte[] data, byte[] findBytes) {
    int[] failure = computeFailure(findBytes);
    int j = 0;
    for (int i = 0; i < data.length; i++) {
      while (j > 0 && findBytes[j] != data[i]) {
        j = failure[j - 1];
      }
      // An empty pattern throws ArrayIndexOutOfBoundsException here unless data is empty.
      if (findBytes[j] == data[i]) {
        j++;
      }
      if (j == findBytes.length) {
        return i - findBytes.length + 1;
      }
    }
    return -1;
  }
}
