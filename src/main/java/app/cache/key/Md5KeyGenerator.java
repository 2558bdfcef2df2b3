/*
 * Derives a key as the base-36 text of the absolute value of the MD5 digest of the input's bytes.
 */
package app.cache.key;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.nostra13.universalimageloader.utils.L;

public class Md5KeyGenerator implements KeyGenerator {

    private byte[] digestMd5(byte[] src) {
        byte[] result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(src);
            result = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }
        return result;
    }

    @Override
    public String generate(String originKey) {
        // getBytes uses the platform default charset, so the same string yields the same key only
        // under the same charset.
        byte[] md5 = digestMd5(originKey.getBytes());
        // The digest is read as a signed two's-complement number and made non-negative; for
        // example bytes 01 00 give 256, written as 74 in base 36.
        return new BigInteger(md5).abs().toString(Character.MAX_RADIX);
    }
}
