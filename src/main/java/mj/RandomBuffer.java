/*
 * Builds a pseudo-random string of 16 to 31 characters from a seed number. It hides the string at
 * seed-derived positions inside a 2048-character block of random filler, marks the end with a
 * terminator character, then reads it back from the same positions to confirm the round trip.
 * generateBuffer and generateNumbers both seed java.util.Random with the same number, so the text
 * and the positions can be reproduced. The filler and the choice of terminator change on every
 * call. Filler and buffer share one character set, terminators use another, and the two sets must
 * not overlap.
 */
package mj;

import java.util.Random;

public class RandomBuffer {

    /**
     * Returns the seed's buffer string; the embedding and retrieval only verify it, and a mismatch
     * repeats the whole call recursively.
     */
    public static String getBuffer(int number) throws Exception {
        int seed = number;
        Random random = new Random();
        char[] characters = new char[2048];
        String allowedCharacters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ13579)-@<~@%*";
        String terminatorCharacters = "02468(+=?>!$^_";
        // The terminator must be recognisable among filler and buffer characters, so any character
        // shared by both sets stops the method with an exception.
        for (int i = 0; i < terminatorCharacters.length(); i++) {
            for (int j = 0; j < allowedCharacters.length(); j++) {
                if (terminatorCharacters.charAt(i) == allowedCharacters.charAt(j)) {
                    throw new Exception("*** Duplicate character (" + allowedCharacters.charAt(j) + ") ***");
                }
            }
        }
        for (int i = 0; i < characters.length; i++) {
            characters[i] = allowedCharacters.charAt(random.nextInt(allowedCharacters.length()));
        }

        String s = new String(characters);
        String buffer = generateBuffer(allowedCharacters, number);
        // One position is drawn for each buffer character plus one for the terminator; a
        // 20-character buffer takes 21 distinct positions in 0 to 2047.
        int[] embedNumbers = generateNumbers(buffer.length() + 1, seed, characters.length);
        int index = 0;
        int[][] indexes = new int[2][buffer.length()]; // [0]=embedded, [1]=retrieved
        for (int i = 0; i < buffer.length(); i++) {
            indexes[0][i] = 0;
            indexes[1][i] = 0;
        }
        for (int i = 0; i < buffer.length(); i++) {
            index = embedNumbers[i];
            indexes[0][i] = index;
            characters[index] = buffer.charAt(i);
        }
        index = embedNumbers[buffer.length()];
        int terminatorIndex = new Random().nextInt(terminatorCharacters.length());
        characters[index] = terminatorCharacters.charAt(terminatorIndex);
        // Retrieve the buffer again using the same seed, stopping at the terminator
        String retrievedBuffer = "";
        boolean finished = false;
        // The same seed and range give the same draws, so the first positions here equal
        // embedNumbers; 100 exceeds the largest count needed, which is 32.
        int[] retrieveNumbers = generateNumbers(100, seed, characters.length);
        int bufferIndex = -1;
        do {
            bufferIndex++;
            index = retrieveNumbers[bufferIndex];
            char retrievedChar = characters[index];
            if (terminatorCharacters.contains("" + characters[index])) {
                finished = true;
            } else {
                if (bufferIndex < buffer.length()) {
                    indexes[1][bufferIndex] = index;
                }
                retrievedBuffer = retrievedBuffer + characters[index];
                // Bounds the read at 50 characters, above the 31-character maximum buffer length.
                if (retrievedBuffer.length() > 50) {
                    throw new Exception("*** Failed to retrieve buffer - so far: " + retrievedBuffer);
                }
            }
        } while (!finished);
        if (!buffer.equals(retrievedBuffer)) {
            return getBuffer(number);
        }
        return buffer;
    }

    private static String generateBuffer(String allowedCharacters, int number) throws Exception {
        Random random = new Random(number);
        // nextInt(16) returns 0 to 15, so the length is 16 to 31 and is fixed for a given number.
        int length = 16 + random.nextInt(16);
        String buffer = "";
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(allowedCharacters.length());
            buffer = buffer + allowedCharacters.charAt(index);
        }
        return buffer;
    }

    /**
     * Draws distinct values in 0 to range-1 by rejecting repeats, so numberOfNumbers must not
     * exceed range or the loop cannot finish.
     */
    private static int[] generateNumbers(int numberOfNumbers, int seed, int range) throws Exception {
        if (numberOfNumbers < 1) {
            throw new Exception("*** Uninitialised argument");
        }
        Random random = new Random(seed);
        int[] numbers = new int[numberOfNumbers];
        int i = 0;
        while (i < numberOfNumbers) {
            int number = random.nextInt(range);
            boolean isDuplicate = false;
            for (int j = 0; j < i; j++) {
                if (number == numbers[j]) {
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                numbers[i] = number;
                i++;
            }
        }
        return numbers;
    }
}
