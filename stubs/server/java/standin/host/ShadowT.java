/*
 * Keys are SHA-256 digests of fixed phrases, so e's output, a random 12-byte IV then AES-GCM
 * ciphertext with a 128-bit tag, decrypts with d in any later host run; AES takes the digest's
 * first 16 bytes.
 */
package standin.host;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import li.etc.c.p.T;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's native library "cpt" behind {@link T} (registered in
 * robolectric.properties): e/d encrypt and decrypt with AES-GCM under a key of this host, mc signs
 * with HMAC-SHA256 under the API key or, for the gateway host, the alternative key. The stand-in
 * server checks signatures with {@link #sign}.
 */
@Implements(T.class)
public class ShadowT {
  private static final byte[] STORAGE_KEY = digest("host storage key");
  private static final byte[] API_KEY = digest("host api signing key");
  private static final byte[] GATEWAY_KEY = digest("host gateway signing key");
  private static final SecureRandom RANDOM = new SecureRandom();

  @Implementation
  protected static byte[] e(byte[] source) {
    try {
      byte[] iv = new byte[12];
      RANDOM.nextBytes(iv);
      Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv);
      byte[] sealed = cipher.doFinal(source);
      return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
    } catch (GeneralSecurityException ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Implementation
  protected static byte[] d(byte[] source) {
    try {
      Cipher cipher = cipher(Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(source, 12));
      return cipher.doFinal(source, 12, source.length - 12);
    } catch (GeneralSecurityException ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Implementation
  protected static byte[] mc(boolean isAlt, byte[] source) {
    return sign(isAlt, source);
  }

  @Implementation
  protected static byte[] digestBytes(byte[] source) {
    try {
      return MessageDigest.getInstance("SHA-256").digest(source);
    } catch (GeneralSecurityException ex) {
      throw new IllegalStateException(ex);
    }
  }

  public static byte[] sign(boolean isAlt, byte[] source) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(isAlt ? GATEWAY_KEY : API_KEY, "HmacSHA256"));
      return mac.doFinal(source);
    } catch (GeneralSecurityException ex) {
      throw new IllegalStateException(ex);
    }
  }

  private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(mode, new SecretKeySpec(STORAGE_KEY, 0, 16, "AES"), new GCMParameterSpec(128, iv));
    return cipher;
  }

  private static byte[] digest(String text) {
    try {
      return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    } catch (GeneralSecurityException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
