/*
 * Encrypts and decrypts strings with AES/CBC, using a fresh random key and IV per message and
 * carrying both inside the output in morphed form. encryptString generates a 32-character key and
 * a 16-character IV and morphs each through applyMorphRules, using the fixed list from
 * buildMorphRules. It then joins key, IV and ciphertext with a fixed delimiter, putting 12 random
 * characters in front of the Base64 ciphertext. decryptString splits on that delimiter, reverses
 * the morph, drops the 12-character prefix and decrypts. Failures in either method return an empty
 * string instead of throwing.
 */
package com.garrilia.telematics.Utility;

import android.content.Context;
import android.util.Base64;

import com.garrilia.telematics.model.MorphRulesModel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MorphCipherHelper {
    private final Context context;

    public MorphCipherHelper(Context context) {
        this.context = context;
    }

    /**
     * Order matters, because applyMorphRules tries rules in this order and takes the first match.
     * Each rule pairs one raw character with a 12-character replacement, and a new list is built
     * on every call.
     */
    public static ArrayList<MorphRulesModel> buildMorphRules(){
        ArrayList<MorphRulesModel> morphRules = new ArrayList<>();
        MorphRulesModel morphModel = new MorphRulesModel("R", "Ef4YsO2cbQZ2");
        MorphRulesModel morphModel2 = new MorphRulesModel("W", "U4Bai5Qn1ZCp");
        MorphRulesModel morphModel3 = new MorphRulesModel("q", "zR2H8Cd5maEc");
        MorphRulesModel morphModel4 = new MorphRulesModel("a", "yUz4P1a7Dz6v");
        MorphRulesModel morphModel5 = new MorphRulesModel("E", "Xm5VaT2B7c9a");
        morphRules.add(morphModel);
        morphRules.add(morphModel2);
        morphRules.add(morphModel3);
        morphRules.add(morphModel4);
        morphRules.add(morphModel5);
        return morphRules;
    }

    /**
     * Each character is drawn independently with SecureRandom from the ASCII set below, so each
     * character is one UTF-8 byte. Length 32 therefore yields a 32-byte AES-256 key, and length 16
     * yields the 16-byte IV that CBC needs.
     */
    public static String generateRandomString(int length) {
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int randomIndex = secureRandom.nextInt(characters.length());
            result.append(characters.charAt(randomIndex));
        }
        return result.toString();
    }

    /**
     * Scans the input left to right. At each position it tries every rule in list order; on the
     * first whose source matches there, it emits that rule's target and skips past the match, and
     * with no match it copies the character. isOriginal true maps raw to morphed and false maps
     * back. Example: forward "aX" gives "yUz4P1a7Dz6vX"; reversing that, the fourth rule's 12
     * characters match at 0 and give "a", then "X" is copied, giving "aX".
     */
    public static String applyMorphRules(String inputText, boolean isOriginal) {
        ArrayList<MorphRulesModel> allMorphRules = buildMorphRules();
        char[] inputChars = inputText.toCharArray();
        ArrayList<Character> finalArrayList = new ArrayList<>();
        if (inputChars != null && inputChars.length > 0.) {
            for (int i = 0; i < inputChars.length; i++) {
                for (int j = 0; j < allMorphRules.size(); j++) {
                    MorphRulesModel morphModelObj = allMorphRules.get(j);
                    String previous, morphed;
                    if (isOriginal) {
                        previous = morphModelObj.getRawValue();
                        morphed = morphModelObj.getMorphedValue();
                    } else {
                        previous = morphModelObj.getMorphedValue();
                        morphed = morphModelObj.getRawValue();
                    }

                    char[] previousArray = previous.toCharArray();
                    char[] newArray = morphed.toCharArray();
                    int charArrayLength = previousArray.length;
                    // A rule whose source would run past the end of the input cannot match here.
                    // When that happens on the last rule, the current character is copied, so each
                    // unmatched position is still emitted once.
                    if (i + charArrayLength <= inputChars.length) {
                        int r = 0;
                        Character[] charBox = new Character[charArrayLength];
                        for (int k = i; k <= i + charArrayLength - 1; k++) {
                            charBox[r] = inputChars[k];
                            r++;
                        }
                        boolean isValidMatch = true;
                        for (int x = 0; x < previousArray.length; x++) {
                            if (charBox[x] != previousArray[x]) {
                                isValidMatch = false;
                                break;
                            }
                        }
                        if (isValidMatch) {
                            for (int r1 = 0; r1 < newArray.length; r1++) {
                                finalArrayList.add(newArray[r1]);
                            }
                            // Moves i to the match's last character; the loop's i++ then lands on
                            // the character after the match.
                            i = i + charArrayLength - 1;
                            break;
                        }
                        // The plain character is emitted only after the last rule has been tried
                        // without a match.
                        if (j == allMorphRules.size() - 1) {
                            finalArrayList.add(inputChars[i]);
                        }
                    } else if (j == allMorphRules.size() - 1) {
                        finalArrayList.add(inputChars[i]);
                    }
                }
            }
            String finalString = "";
            for (Character ch : finalArrayList) {
                finalString += ch;
            }
            return finalString;
        }
        // Empty input returns this fixed message text, not an empty string.
        return "input Char Array is null or empty";
    }

    public String decryptString(String textToDecrypt) {
        String decryptedText = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String delimiter = "rE7pRxTGlqT6";
            // split treats the delimiter as a regular expression and drops trailing empty parts.
            // Anything other than exactly key, IV and body returns an empty string.
            String[] split = textToDecrypt.split(delimiter);
            if (split.length != 3) {
                AppUtility.logChunked("decryptWithDynamicKeys", "split.length is less than 3 so returning with empty for input " + textToDecrypt);
                return "";
            }

            String actualKey = applyMorphRules(split[0], false);
            String actualIV = applyMorphRules(split[1], false);
            // Removes the 12 random characters that encryptString puts in front of the Base64
            // text. A body shorter than 12 throws, is caught below, and the method returns empty.
            String actualEncryptedString = split[2].substring(12);
            byte[] input = actualEncryptedString.getBytes(utf8);
            IvParameterSpec iv = new IvParameterSpec(actualIV.getBytes(StandardCharsets.UTF_8));
            byte[] digest = actualKey.getBytes(StandardCharsets.UTF_8);
            Key key = new SecretKeySpec(digest, "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts. The
            // plaintext bytes become a String in the platform default charset.
            decryptedText = new String(cipher.doFinal(Base64.decode(input, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedText;
    }

    public String encryptString(String textToEncrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            final byte[] inputBytes = textToEncrypt.getBytes(utf8);

            String realIV = generateRandomString(16);
            String realKey = generateRandomString(32);
            // The key and IV are the UTF-8 bytes of the random strings, which decryptString
            // rebuilds the same way after reversing the morph.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(realKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(realIV.getBytes(StandardCharsets.UTF_8)));
            String eText = new String(Base64.encode(cipher.doFinal(inputBytes), Base64.DEFAULT));
            String morphedKey = applyMorphRules(realKey, true);
            String morphedIV = applyMorphRules(realIV, true);
            String delimiter = "rE7pRxTGlqT6";

            String paddingFor95Padding = generateRandomString(12);

            // Layout: morphed key, delimiter, morphed IV, delimiter, then 12 random characters
            // joined directly to the Base64 ciphertext with no separator.
            String finalEncryptedString = morphedKey + delimiter + morphedIV + delimiter + paddingFor95Padding + eText;
            return finalEncryptedString;
        } catch (Exception e) {
            AppUtility.logChunked("encryptWithDynamicKeys", "Exception : " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }
    private static final Charset utf8 = StandardCharsets.UTF_8;
    /**
     * One SecureRandom instance is reused by every generateRandomString call.
     */
    private static final SecureRandom secureRandom = new SecureRandom();
}
