/*
 * Encrypts and decrypts text with AES-256 in CBC mode, deriving both the key and the IV from one
 * passphrase string. Each static call runs PBKDF2-HMAC-SHA1 on the passphrase, which is also its
 * own salt, splits the 48-byte result into key and IV, and transforms the text. Plaintext is
 * handled as UTF-16LE bytes and ciphertext as Base64, and any checked crypto failure is logged and
 * turned into an empty string.
 */
package org.cocos2dx.lib;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {
    /**
     * Volatile so that a thread seeing a non-null value also sees a fully constructed object under
     * the double-checked locking below.
     */
    private static volatile AES256Cipher INSTANCE = null;

    /**
     * Lazily creates the single instance: the outer check skips the lock once the instance exists,
     * and the inner check stops two threads that both passed the first check from each
     * constructing one.
     */
    public static AES256Cipher getInstance( ) {
      if (INSTANCE == null){
         synchronized(AES256Cipher.class){
            if(INSTANCE == null){
                INSTANCE = new AES256Cipher();
            }   
         }
      }
      return INSTANCE;
    }
    
    public static String AES_Encode(String strTxt, String str64Key) {
    	try {
    		// UTF-16LE gives two bytes per character, so "ab" becomes 4 bytes and pads to one
    		// 16-byte block; AES_Decode must use the same charset.
    		byte[] txtby = strTxt.getBytes( "UTF-16LE" );
    		byte[] salt = str64Key.getBytes("ASCII");
                        
    		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    		// 384 bits is 48 bytes, exactly a 32-byte AES-256 key plus the 16-byte IV split off
    		// below; the iteration count and salt must match AES_Decode or decryption fails.
    		KeySpec spec = new PBEKeySpec(str64Key.toCharArray(), salt, 100, 384);
    		SecretKey tmp = factory.generateSecret(spec);
    		SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
    	        
    		byte[] totalkey = secret.getEncoded();
    		        
    		byte[] secretkey = new byte[32];
    		System.arraycopy(totalkey, 0, secretkey, 0, secretkey.length);
    		        
    		byte[] ivkey = new byte[16];
    		// Bytes 32 to 47 become the IV, so a given passphrase and text always produce the same
    		// output.
    		System.arraycopy(totalkey, 32, ivkey, 0, ivkey.length);
    		        
    		Key key = new SecretKeySpec( secretkey, "Rijndael" );
    		Cipher cph = Cipher.getInstance( "AES/CBC/PKCS7Padding" );	     	   
    		cph.init( Cipher.ENCRYPT_MODE, key, new IvParameterSpec( ivkey ) );
    		        
    		byte[] ety = cph.doFinal( txtby );
    		// Flag 0 is Base64.DEFAULT, which wraps long output with line breaks; AES_Decode
    		// decodes with the same flag.
    		return Base64.encodeToString( ety, 0 );
    	} catch ( IllegalBlockSizeException e ) {
    		Log.e("ClayPangAES", "error: IllegalBlockSizeException - " + e);
    	} catch ( BadPaddingException e ) {
    		Log.e("ClayPangAES", "error: BadPaddingException - " + e);
    	} catch (NoSuchAlgorithmException e) {
    		Log.e("ClayPangAES", "error: NoSuchAlgorithmException - " + e);
    	} catch (NoSuchPaddingException e) {
    		Log.e("ClayPangAES", "error: NoSuchPaddingException - " + e);
    	} catch ( InvalidKeyException e ) {
    		Log.e("ClayPangAES", "error: InvalidKeyException - " + e);
    	} catch (InvalidKeySpecException e) {
    		Log.e("ClayPangAES", "error: InvalidKeySpecException - " + e);
    	} catch ( InvalidAlgorithmParameterException e) {
    		Log.e("ClayPangAES", "error: InvalidAlgorithmParameterException - " + e);
    	} catch ( UnsupportedEncodingException e ) {
    		Log.e("ClayPangAES", "error: UnsupportedEncodingException - " + e);
    	}
    	// Reached only after a logged checked exception; a null argument throws an uncaught
    	// NullPointerException instead.
    	return "";
    }
    
    public static String AES_Decode(String strTxt, String str64Key) { 
    	try {
    		byte[] ety = strTxt.getBytes();
    		byte[] salt = str64Key.getBytes("ASCII");
                        
    		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    		KeySpec spec = new PBEKeySpec(str64Key.toCharArray(), salt, 100, 384);
    		SecretKey tmp = factory.generateSecret(spec);
    		SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
    	        
    		byte[] totalkey = secret.getEncoded();
    		        
    		byte[] secretkey = new byte[32];
    		System.arraycopy(totalkey, 0, secretkey, 0, secretkey.length);
    		        
    		byte[] ivkey = new byte[16];
    		System.arraycopy(totalkey, 32, ivkey, 0, ivkey.length);
    		        
    		Cipher cph = Cipher.getInstance( "AES/CBC/PKCS7Padding" );
    		Key key = new SecretKeySpec( secretkey, "Rijndael" );
    		cph.init( Cipher.DECRYPT_MODE, key, new IvParameterSpec( ivkey ) );
    	    		        
    		// A wrong passphrase usually surfaces here as BadPaddingException and is logged below,
    		// while malformed Base64 makes Base64.decode throw IllegalArgumentException, which
    		// escapes this method.
    		byte[] de = cph.doFinal( Base64.decode(ety, 0) );   		        
    		return new String(de, "UTF-16LE");
    	} catch ( IllegalBlockSizeException e ) {
    		Log.e("ClayPangAES", "error: IllegalBlockSizeException - " + e);
    	} catch ( BadPaddingException e ) {
    		Log.e("ClayPangAES", "error: BadPaddingException - " + e);
    	} catch (NoSuchAlgorithmException e) {
    		Log.e("ClayPangAES", "error: NoSuchAlgorithmException - " + e);
    	} catch (NoSuchPaddingException e) {
    		Log.e("ClayPangAES", "error: NoSuchPaddingException - " + e);
    	} catch ( InvalidKeyException e ) {
    		Log.e("ClayPangAES", "error: InvalidKeyException - " + e);
    	} catch (InvalidKeySpecException e) {
    		Log.e("ClayPangAES", "error: InvalidKeySpecException - " + e);
    	} catch ( InvalidAlgorithmParameterException e) {
    		Log.e("ClayPangAES", "error: InvalidAlgorithmParameterException - " + e);
    	} catch ( UnsupportedEncodingException e ) {
    		Log.e("ClayPangAES", "error: UnsupportedEncodingException - " + e);
    	}
    	// This empty result cannot be told apart from decrypting an empty plaintext.
    	return "";
    }
}
