/*
 * Turns save text into AES/CBC/PKCS5 ciphertext with a key and IV fixed in the code, and back
 * again from a hex string; bytesToHex writes the ciphertext as lowercase hex, which is the form
 * decrypt reads.
 */
package com.obdevia.myplant.save;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The save file's cipher: AES with a key kept in the code. The file holds the hex of the bytes.
 */
public class Crypter {

    private static final byte[] KEY = "obdevia-myplant!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "myplant-savefile".getBytes(StandardCharsets.UTF_8);

    /**
     * Each call builds a fresh cipher, so encrypt and decrypt never share state.
     */
    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public byte[] encrypt(String text) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(String hex) throws Exception {
        // Two hex characters make one byte; on an odd length the last character is dropped.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return cipher(Cipher.DECRYPT_MODE).doFinal(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte is formatted unsigned, so every byte gives exactly two characters,
            // for example -1 gives "ff" and 15 gives "0f".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
