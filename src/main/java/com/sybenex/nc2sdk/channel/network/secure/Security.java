/*
 * Byte-array encrypt and decrypt contract, implemented here by the RC4 stream cipher.
 */
package com.sybenex.nc2sdk.channel.network.secure;

public interface Security {

	byte[] decrypt(byte[] src);

	byte[] encrypt(byte[] src);

}
