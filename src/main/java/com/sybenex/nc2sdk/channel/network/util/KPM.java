package com.sybenex.nc2sdk.channel.network.util;

/**
 * An implementation of Knuth-Morris-Pratt algorithm
 * for efficiently searching text for a given pattern.
 */
public class KPM {

    /**
     * Computes the failure array of a provided pattern.
     * The failure array indicates for every index, the
     * longest proper prefix which is also a suffix.
     *
     * @param pattern the pattern to be used
     * @return the resulting failure array
     */
    private static int[] computeFailure(final byte[] pattern)
    {
        final int[] failure = new int[pattern.length];

        int j = 0;
        for (int i = 1; i < pattern.length; i++) {
            while (j > 0 && pattern[j] != pattern[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == pattern[i]) {
                j++;
            }
            failure[i] = j;
        }

        return failure;
    }

    /**
     * Searches for the first occurrence of the given
     * pattern.
     *
     * @param text The text to be searched
     * @param pattern The pattern to be searched
     * @return The first occurrence of the given pattern, or -1 if the pattern did not occur
     */
    public static int indexOf(final byte[] text, final byte[] pattern)
    {
        final int[] failure = computeFailure(pattern);

        int j = 0;
        for (int i = 0; i < text.length; i++) {
            while (j > 0 && pattern[j] != text[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == text[i]) {
                j++;
            }
            if (j == pattern.length) {
                return i - pattern.length + 1;
            }
        }
        return -1;
    }
}
