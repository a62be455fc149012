/*
 * Base64 encoding and decoding with the standard alphabet and '=' padding. A 256-entry table maps
 * each byte to its 6-bit value or -1, and decode simply skips bytes that map to -1.
 */
package com.rd.buildeducationxz.util.allinmobilepay;

/**
 * Base64 编码与解码
 */
public class Base64 {
	private static byte[] codes = new byte[256];
	/**
	 * Index 64 is the padding character.
	 */
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();
	// 预留字符为'='

	static {
		for (int i = 0; i < 256; i++)
			codes[i] = -1;
		for (int i = 'A'; i <= 'Z'; i++)
			codes[i] = (byte) (i - 'A');
		for (int i = 'a'; i <= 'z'; i++)
			codes[i] = (byte) (i + 26 - 'a');
		for (int i = '0'; i <= '9'; i++)
			codes[i] = (byte) (i + 52 - '0');
		codes['+'] = 62;
		codes['/'] = 63;
	}

	/**
	 * 对输入的二进制数据进行BASE64编码处理,返回一个char数组
	 */
	public static char[] encode(byte[] in) {
		int inlen = in.length;

		// Every started 3-byte group yields 4 characters, e.g. 5 bytes give ((5+2)/3)*4 = 8.
		char[] out = new char[((inlen + 2) / 3) * 4];
		// 输出的长度必须是4的倍数,如果不足,用"="号填充

		int sixbit = 0;
		int fourbyte = 0;
		int outindex = 0;
		int rest = 0;
		// Each pass packs up to three bytes into a 24-bit int; rest counts how many bytes followed
		// the first.
		for (int i = 0; i < inlen;) {
			rest = 0;
			sixbit = (int) in[i++] & 0xFF;
			fourbyte = sixbit << 8;
			if (i < inlen) {
				sixbit = (int) in[i++] & 0xFF;
				fourbyte |= sixbit;
				rest = 1;
			}
			// Shifting even when a byte is missing keeps the group aligned to 24 bits.
			fourbyte <<= 8;
			if (i < inlen) {
				sixbit = (int) in[i++] & 0xFF;
				fourbyte |= sixbit;
				rest = 2;
			}
			// Characters are filled from last to first, taking the low 6 bits after each shift;
			// one leftover byte (rest 0) ends with two '=', two bytes (rest 1) with one.
			out[outindex + 3] = alphabet[rest == 2 ? fourbyte & 0x3f : 64];
			fourbyte >>= 6;
			out[outindex + 2] = alphabet[rest == 0 ? 64 : fourbyte & 0x3f];
			fourbyte >>= 6;
			out[outindex + 1] = alphabet[fourbyte & 0x3f];
			fourbyte >>= 6;
			out[outindex + 0] = alphabet[fourbyte & 0x3f];
			outindex += 4;
		}
		return out;
	}

	public static byte[] decode(byte[] in) {
		// The output size is 3 bytes per 4 input bytes, minus one for each trailing '='.
		// Non-alphabet bytes such as line breaks still count here, so the array can end with
		// unused zero bytes.
		int blocks = (in.length + 3) / 4 * 3;
		if ((in.length > 0) && (in[in.length - 1] == '='))
			blocks--;
		if ((in.length > 1) && (in[in.length - 2] == '='))
			blocks--;

		byte[] out = new byte[blocks];

		int bits = 0, buf = 0, outlen = 0;
		for (int i = 0; i < in.length; i++) {
			// '=' and any other non-alphabet byte map to -1 and are skipped.
			byte x = codes[in[i] & 0xFF];
			if (x >= 0) {
				buf = (buf << 6) | x;
				bits += 6;

				// A byte is emitted as soon as 8 bits are gathered; fewer than 8 leftover bits at
				// the end are dropped.
				if (bits >= 8) {
					bits -= 8;
					out[outlen++] = (byte) ((buf >> bits) & 0xff);
				}
			}
		}
		return out;
	}
}
