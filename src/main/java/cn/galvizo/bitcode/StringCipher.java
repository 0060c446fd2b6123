/*
 * A single static XOR routine with a repeating key; applying it twice with the same key gives back
 * the original text.
 */
package cn.galvizo.bitcode;

/**
 * Field encoding of the quote protocol (password fields, user keys): each UTF-16 unit is XORed
 * with the key's units in turn, out[i] = in[i] ^ key[i % key.length]. It keeps the length, and the
 * same call decodes. An empty text or key comes back unchanged.
 */
public final class StringCipher
{
	private StringCipher()
	{
	}

	/** Encodes with the key text, e.g. String.valueOf(AppConfig.encodeKey). */
	public static String encode(String text, String key)
	{
		if (text.length() == 0 || key == null || key.length() == 0)
			return text;

		char[] out = text.toCharArray();
		for (int i = 0; i < out.length; i++)
			out[i] = (char) (out[i] ^ key.charAt(i % key.length()));
		return new String(out);
	}
}
