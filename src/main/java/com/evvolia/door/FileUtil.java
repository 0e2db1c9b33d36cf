/*
 * Static helpers for connectivity and storage checks, text cleanup, reading files as raw bytes or
 * decoded text, detecting byte-order marks, and decoding Base64 text XORed with a key.
 * readFileDecode and decodeString record the charset they used in the shared static msLastCharset,
 * so a caller must read it right after the call. Each later decode overwrites it.
 */
package com.evvolia.door;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.loopj.android.http.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class FileUtil {

    public static String msLastCharset = null;

    /**
     * Returns true whenever an active network info object exists; any exception, such as a null
     * service, gives false.
     */
    public static final boolean isNetworkConnected(Context ctx)
    {
        try {
            ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if ( netInfo != null )
                return true;
        } catch (Exception e) {}

        return false;
    }

    public static final boolean isExternalMounted() {

        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        // Only a fully mounted state counts, so read-only media also return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }

        return mExternalStorageAvailable;
    }

    /**
     * A null input returns null and an empty input returns an empty string. Otherwise CRLF is
     * normalized, the escaped sequences for colon, backslash and closing bracket are unescaped,
     * and only non-empty lines are kept, each ending in a newline; for example, "a\r\n\r\nb"
     * becomes "a\nb\n".
     */
    public static final String removeEmptyLine(String result)
    {
        String strReturn = null;

        if ( result != null ) {
            strReturn = "";
            // 개행문자 변경
            result = result.replace("\r\n", "\n");
            result = result.replace("\\:", ":");
            result = result.replace("\\\\", "\\");
            result = result.replace("\\]", "]");
            final String splits[] = result.split("\n");

            for (String split : splits) {
                if (!TextUtils.isEmpty(split)) {
                    strReturn += split + "\n";
                }
            }
        }
        return strReturn;
    }

    /**
     * The buffer is sized from file.length() and decoded with the platform default charset, with
     * no BOM handling.
     */
    public static final String readFile(String filepath) throws IOException
    {
        File file = new File(filepath);
        int nLen = (int)file.length();
        byte[] buffer = new byte[nLen];
        FileInputStream in = new FileInputStream(file);
        in.read(buffer);
        in.close();
        System.out.println("readFileDecode(Charset-" + nLen + ")" + filepath );

        return new String(buffer);
    }

    public static final byte[] readFileData(String filepath) throws IOException
    {
        File file = new File(filepath);
        byte[] buffer = new byte[(int)file.length()];
        FileInputStream in = new FileInputStream(file);
        in.read(buffer);
        in.close();

        return buffer;
    }

    /**
     * Buffers of 4 bytes or fewer return null even if they start with a BOM. UTF-32LE is tested
     * before UTF-16LE because both begin with FF FE; for example, FF FE 00 00 41 is reported as
     * UTF-32LE.
     */
    public static final String checkBOM( byte[] buffer )
    {
        String charsetname = null;

        if ( buffer.length <= 4 ) return null;

        if ( buffer.length > 3) {
            if ( buffer[0] == (byte)0xEF && buffer[1] == (byte)0xBB && buffer[2] == (byte)0xBF) {
                charsetname = "UTF-8";
            }
        }

        if ( charsetname == null ) {
            if ( buffer[0] == (byte)0xFE && buffer[1] == (byte)0xFF) {
                charsetname = "UTF-16BE";
            }
            else if ( buffer[0] == (byte)0xFF&&buffer[1] == (byte)0xFE&&buffer[2] == (byte)0&&buffer[3] == (byte)0 ) {
                charsetname = "UTF-32LE";
            }
            else if ( buffer[0] == (byte)0xFF && buffer[1] == (byte)0xFE) {
                charsetname = "UTF-16LE";
            }
            else if ( buffer[0] == (byte)0&&buffer[1] == (byte)0&&buffer[2] == (byte)0xFE && buffer[3] == (byte)0xFF ) {
                charsetname = "UTF-32BE";
            }
        }

        return charsetname;
    }

    /**
     * A detected BOM overrides charsetname and is skipped through the offset and length; for
     * example, a 13-byte file starting EF BB BF decodes 10 bytes from offset 3 as UTF-8. With no
     * BOM, the given charset is used, or the default charset if it is null. The decoder from
     * newDecoder reports malformed input by throwing a CharacterCodingException, which is an
     * IOException.
     */
    public static final String readFileDecode(String filepath, String charsetname) throws IOException
    {
        File file = new File(filepath);
        int nOffset=0, nLen = (int)file.length();
        byte[] buffer = new byte[nLen];
        FileInputStream in = new FileInputStream(file);
        in.read(buffer);
        in.close();

        if ( buffer.length > 4 ) {

            if ( buffer.length > 3) {
                if ( buffer[0] == (byte)0xEF && buffer[1] == (byte)0xBB && buffer[2] == (byte)0xBF) {
                    charsetname = "UTF-8";
                    nOffset = 3;
                    nLen -= 3;
                }
            }

            if ( nOffset == 0 ) {
                if ( buffer[0] == (byte)0xFE && buffer[1] == (byte)0xFF) {
                    charsetname = "UTF-16BE";
                    nOffset = 2;
                    nLen -= 2;
                }
                else if ( buffer[0] == (byte)0xFF&&buffer[1] == (byte)0xFE&&buffer[2] == (byte)0&&buffer[3] == (byte)0 ) {
                    charsetname = "UTF-32LE";
                    nOffset = 4;
                    nLen -= 4;
                }
                else if ( buffer[0] == (byte)0xFF && buffer[1] == (byte)0xFE) {
                    charsetname = "UTF-16LE";
                    nOffset = 2;
                    nLen -= 2;
                }
                else if ( buffer[0] == (byte)0&&buffer[1] == (byte)0&&buffer[2] == (byte)0xFE && buffer[3] == (byte)0xFF ) {
                    charsetname = "UTF-32BE";
                    nOffset = 4;
                    nLen -= 4;
                }
            }
        }


        ByteBuffer bb = ByteBuffer.wrap( buffer, nOffset, nLen );

        Charset charset = null;
        if (charsetname == null)
            charset = Charset.defaultCharset();
        else
            charset = Charset.forName(charsetname);

        msLastCharset = charset.toString();

        System.out.println("readFileDecode(Charset-" + msLastCharset + " " + nLen + ")" + filepath );

        return charset.newDecoder().decode(bb).toString();
    }

    /**
     * This uses the same charset choice as readFileDecode but skips no BOM. Decoding advances the
     * buffer's position, and a decoding error is printed and yields null.
     */
    public static final String decodeString(ByteBuffer bb, String charsetname)
    {
        Charset charset = null;
        if (charsetname == null)
            charset = Charset.defaultCharset();
        else
            charset = Charset.forName(charsetname);

        msLastCharset = charset.toString();

        String strRet = null;
        try {
            strRet = charset.newDecoder().decode(bb).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strRet;
    }

    public static final String encodePassword(String strKey, String strText)
    {
        byte[] bKey = strKey.getBytes();
        byte[] bText = strText.getBytes();

        int nLen   = bText.length;
        int nKeyLen= bKey.length;
        for ( int i=0; i<nLen; i++ ) {
            bText[i] ^= bKey[i%nKeyLen];
        }

        return strKey;
    }

    /**
     * The Base64 text is decoded, and each byte is XORed with the key byte at i % nKeyLen, so a
     * 3-byte key is reused from its first byte at index 3. The result is decoded with the default
     * charset. An empty key with non-empty text throws ArithmeticException from the modulo.
     */
    public static final String decodePassword(String strKey, String strText)
    {
        byte[] bKey = strKey.getBytes();

        byte[] bText= Base64.decode(strText,Base64.DEFAULT);
        int nLen   = bText.length;
        int nKeyLen= bKey.length;
        for ( int i=0; i<nLen; i++ ) {
            bText[i] ^= bKey[i%nKeyLen];
        }

        return Charset.defaultCharset().decode( ByteBuffer.wrap( bText ) ).toString();
    }
}
