/*
 * Reads a file, pads it to a multiple of 16 bytes with a filler byte, encrypts it with AES in ECB
 * mode with no padding through the Bouncy Castle provider, and writes the cipher text to a second
 * file. main takes five required arguments from ArgumentsManager and checks the algorithm and bit
 * size against anchored patterns. It then turns the password into key bytes with getKeyBytes,
 * calls encrypt and prints the diagnostic lines that encrypt returns. Any exception raised along
 * the way is handed to Utilities.reportException.
 */
package mj;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AESEncrypter {

	private static final String[] ALGORITHMS = {"AES"};
	private static final String[] BIT_SIZES = {"128", "192", "256"};
	/**
	 * Built from the array as an anchored alternation, giving "^(AES)$", so "AES256" or " AES"
	 * does not match.
	 */
	private static final String ALGORITHMS_STRING = "^(" + Utilities.join(ALGORITHMS, "|") + ")$";
	/**
	 * Gives "^(128|192|256)$"; the anchors reject values such as "1280" or "12".
	 */
	private static final String BIT_SIZES_STRING = "^(" + Utilities.join(BIT_SIZES, "|") + ")$";

	/**
	 * AES block length in bytes; the padded plain text length must be a multiple of this for the
	 * NoPadding cipher.
	 */
	private static final int BLOCK_SIZE = 16;
	public static final byte FILLER_BYTE = -1;
	public static final byte ALTERNATIVE_FILLER_BYTE = -2;
	
	public static void main(String[] argStrings) throws Exception {
		try {
			String[] requiredArguments = {"plain_text_file_name", "password", "encrypted_file_name", "algorithm", "number_of_bits"};
			String[] optionalArguments = {};
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments, true);
			String plainTextFilename = ArgumentsManager.get(requiredArguments[0]).trim();
			String keyString =         ArgumentsManager.get(requiredArguments[1]).trim();
			String encryptedFilename = ArgumentsManager.get(requiredArguments[2]).trim();
			// Upper-casing lets "aes" pass the case-sensitive pattern check.
			String algorithm =         ArgumentsManager.get(requiredArguments[3]).trim().toUpperCase();
			String numberOfBitsString =ArgumentsManager.get(requiredArguments[4]).trim();
			if (! algorithm.matches(ALGORITHMS_STRING)) {
				throw new Exception("*** Algorithm must be one of (" + Utilities.join(ALGORITHMS, ", ") + ")");
			}
			if (! numberOfBitsString.matches(BIT_SIZES_STRING)) {
				throw new Exception("*** Bit size must be one of (" + Utilities.join(BIT_SIZES, ", ") + ")");
			}
			int numberOfBits = Integer.parseInt(numberOfBitsString);
			ArrayList<String> outputLines = encrypt(new File(plainTextFilename), getKeyBytes(keyString, numberOfBits), encryptedFilename, algorithm, numberOfBits);
			if (outputLines == null) {
				throw new Exception("*** Encryption failed to return diagnostics");
			}
			for (String outputLine : outputLines) {
				System.out.println(outputLine);
			}
		} catch (Exception exception) { Utilities.reportException(exception); }
	}

	public static ArrayList<String> encrypt(File plainTextFile, byte[] keyBytes, String encryptedFilename, String algorithm, int numberOfBits) throws Exception {
		if ((plainTextFile == null) || (keyBytes == null) || (keyBytes.length == 0) || (encryptedFilename == null) || (algorithm == null) || (numberOfBits < 0)) { throw new Exception("*** Uninitialised argument(s)"); }
		if (! algorithm.matches(ALGORITHMS_STRING)) {
			throw new Exception("*** Algorithm must be one of (" + Utilities.join(ALGORITHMS, ", ") + ")");
		}
		// The int is turned into a string so the same pattern check as main can be reused.
		if (! ("" + numberOfBits).matches(BIT_SIZES_STRING)) {
			throw new Exception("*** Bit size must be one of (" + Utilities.join(BIT_SIZES, ", ") + ")");
		}
		ArrayList<String> outputLines = new ArrayList<String>();
		if (! plainTextFile.exists()) { throw new Exception("*** Cannot locate plain text file (" + plainTextFile.getPath() + ") ***"); }
		if (! plainTextFile.isFile()) { throw new Exception("*** Plain text 'file' (" + plainTextFile.getPath() + ") is not a file ***"); }
		// Must run before Cipher.getInstance asks for the "BC" provider by name; adding a provider
		// that is already installed leaves the list unchanged.
		Security.addProvider(new BouncyCastleProvider());
		byte[] rawInput = Utilities.readBinaryFile(plainTextFile.getPath());
		byte[] plainText = null;
		// Always adds between 1 and 16 bytes, so there is always at least one filler byte: 20
		// bytes pad to 32, 32 bytes pad to 48, and an empty file pads to 16.
		plainText = new byte[rawInput.length + (BLOCK_SIZE - (rawInput.length % BLOCK_SIZE))];
		// Use a filler that differs from the last data byte so the padding can be told apart
		byte fillerByte = FILLER_BYTE;
		// An empty input keeps FILLER_BYTE.
		if ((rawInput.length > 0) && (rawInput[rawInput.length - 1] == fillerByte)) {
			fillerByte = ALTERNATIVE_FILLER_BYTE;
		}
		for (int i = 0; i < plainText.length; i++) {
			if (i < rawInput.length) {
				plainText[i] = rawInput[i];
			} else {
				plainText[i] = fillerByte;
			}
		}
		SecretKeySpec key = new SecretKeySpec(keyBytes, algorithm);
		// NoPadding works because the input is already a whole number of blocks; otherwise doFinal
		// would throw IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding","BC");
		// The output buffer is the same size as the input because ECB without padding adds no
		// bytes.
		byte[] cipherText = new byte[plainText.length];
		cipher.init(Cipher.ENCRYPT_MODE, key);
		int ctLength = cipher.update(plainText, 0, plainText.length, cipherText, 0);
		ctLength += cipher.doFinal(cipherText, ctLength);
		File outputFile = new File(encryptedFilename);
		// Stops a directory being opened as the output; an existing regular file is overwritten.
		if ((outputFile.exists()) && (! outputFile.isFile())) {
			throw new Exception("*** Encrypted 'file' (" + encryptedFilename + ") already exists and is not a file ***");
		}
		FileOutputStream out = new FileOutputStream(outputFile);
		out.write(cipherText, 0, cipherText.length);
		out.close();
		if (! outputFile.exists()) { throw new Exception("*** Failed to write output file (" + encryptedFilename + ") ***"); }
		outputLines.add("Plain text file          : " + plainTextFile.getPath());
		outputLines.add("Block size               : " + BLOCK_SIZE);
		outputLines.add("Plain text length        : " + rawInput.length);
		outputLines.add("Padded plain text length : " + plainText.length);
		// Decodes the padded key bytes, so the trailing spaces added by getKeyBytes are part of
		// this text.
		outputLines.add("Password                 : " + new String(keyBytes));
		outputLines.add("Padded key length        : " + keyBytes.length);
		outputLines.add("Cipher text length       : " + cipherText.length);
		outputLines.add("Cipher text file         : " + encryptedFilename);
		return outputLines;
	}

	/**
	 * Pads the password with spaces up to the next multiple of 8 characters, with a minimum of 16.
	 * numberOfBits only caps the length, so the key size follows the password length. With 256
	 * bits, "secret" (6 characters) becomes 16 bytes and a 20-character password becomes 24 bytes.
	 */
	public static byte[] getKeyBytes(String keyString, int numberOfBits) throws Exception {
		if ((keyString == null) || (numberOfBits < 0)) { throw new Exception("*** Uninitialised argument(s)"); }
		if (! ("" + numberOfBits).matches(BIT_SIZES_STRING)) {
			throw new Exception("*** Bit size must be one of (" + Utilities.join(BIT_SIZES, ", ") + ")");
		}
		if (keyString.length() == 0) { throw new Exception("*** Key is empty ***"); }
		// Character limits are 16, 24 and 32 for 128, 192 and 256 bits.
		if (keyString.length() > (numberOfBits / 8)) { throw new Exception("*** Key is " + keyString.length() + " characters - limit is " + (numberOfBits / 8) + " ***"); }
		int keyLength = 8 * ((keyString.length() + 7) / 8);
		if (keyLength < 16) { keyLength = 16; }
		int keyPaddingLength = keyLength - keyString.length();
		// Sixteen spaces are enough: the largest padding is 15, for a one-character password
		// raised to 16.
		String padding = "                ";
		String keyPadding = padding.substring(0, keyPaddingLength);
		// getBytes uses the platform default charset, so non-ASCII characters can give more bytes
		// than characters.
		return (keyString + keyPadding).getBytes();
	}

}
