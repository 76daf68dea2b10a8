package com.selvitra.config;

/**
 * Row-transposition cipher of the test packages (key 4312567: seven columns, read in the order of
 * their key digits). Decrypt undoes the server's encryption of an mcq file.
 */
public class RowTransposition {
	static final int[] READ_ORDER = { 2, 3, 1, 0, 4, 5, 6 };

	public String Decrypt(String text) throws Exception {
		String cipher = text.replace("\r", "").replace("\n", "");
		if (cipher.length() % READ_ORDER.length != 0)
			throw new Exception("Invalid encrypted text");
		int rows = cipher.length() / READ_ORDER.length;
		char[] plain = new char[cipher.length()];
		for (int k = 0; k < READ_ORDER.length; k++)
			for (int row = 0; row < rows; row++)
				plain[row * READ_ORDER.length + READ_ORDER[k]] = cipher.charAt(k * rows + row);
		return new String(plain).replaceAll(" +$", "");
	}
}
