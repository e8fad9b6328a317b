/*
 * Builds an 18-character random string from uppercase letters and digits.
 */
package app.image;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class SaltGenerator {
    public static final String generateSalt() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        while (sb.length() < 18) {
            // nextFloat is in [0,1), so times 36 truncates to an index from 0 to 35, always inside
            // the 36-character alphabet.
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".charAt((int) (random.nextFloat() * 36.0f)));
        }
        String salt = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(salt, "salt.toString()");
        return salt;
    }
}
