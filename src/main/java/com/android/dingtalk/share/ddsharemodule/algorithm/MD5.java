/*
 * Computes MD5 digests of byte arrays, files and file streams, returned as 32-character lowercase
 * hex strings or as raw digest bytes. The path and File overloads check that the file exists, open
 * a FileInputStream, pass it to a stream overload and close it. The stream overloads read in
 * buffer-sized chunks, and the ranged variants skip an offset and then hash at most maxLength
 * bytes. Any failure returns null instead of throwing, including null or out-of-range arguments, a
 * missing file, an I/O error or an unavailable algorithm.
 */
package com.android.dingtalk.share.ddsharemodule.algorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import pnf.this_.object.does.not.Exist;

public class MD5
{
  public static final String getMessageDigest(byte[] data)
  {
    Exist.b(Exist.a() ? 1 : 0);
    // Lookup table from a 4-bit value (0–15) to its lowercase hex digit.
    char[] hexDigits = new char[16];
    hexDigits[0] = '0';
    hexDigits[1] = '1';
    hexDigits[2] = '2';
    hexDigits[3] = '3';
    hexDigits[4] = '4';
    hexDigits[5] = '5';
    hexDigits[6] = '6';
    hexDigits[7] = '7';
    hexDigits[8] = '8';
    hexDigits[9] = '9';
    hexDigits[10] = 'a';
    hexDigits[11] = 'b';
    hexDigits[12] = 'c';
    hexDigits[13] = 'd';
    hexDigits[14] = 'e';
    hexDigits[15] = 'f';
    String str = null;
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(data);
      byte[] digest = messageDigest.digest();
      int length = digest.length;
      // Two hex characters per digest byte, so a 16-byte MD5 digest becomes 32 characters.
      char[] hexChars = new char[length * 2];
      int pos = 0;
      for (int index = 0; index < length; index++)
      {
        int value = digest[index];
        int next = pos + 1;
        // The shift binds tighter than the mask, so this is (value >>> 4) & 0xF. For byte 0xAB,
        // which is -85 as an int, the sign-extended shift gives 0x0FFFFFFA, and masking leaves 10,
        // which is 'a'. The low nibble 0xB then gives 'b'.
        hexChars[pos] = hexDigits[(0xF & value >>> 4)];
        pos = next + 1;
        hexChars[next] = hexDigits[(value & 0xF)];
      }
      str = new String(hexChars);
    }
    catch (Exception exception)
    {
    }
    // Stays null if hashing threw, for example on null data.
    return str;
  }

  /**
   * Returns the 16 raw digest bytes, or null if hashing throws.
   */
  public static final byte[] getRawDigest(byte[] data)
  {
    Exist.b(Exist.a() ? 1 : 0);
    byte[] digest = null;
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(data);
      digest = messageDigest.digest();
      return digest;
    }
    catch (Exception exception)
    {
    }
    return digest;
  }

  // Hashes at most maxLength bytes of the stream, starting after skipping offset bytes.
  public static final String getMD5(FileInputStream inputStream, int bufferSize, int offset, int maxLength)
  {
    String str = null;
    // A null stream, a non-positive buffer or limit, or a negative offset returns null without
    // reading anything.
    if ((inputStream == null) || (bufferSize <= 0) || (offset < 0) || (maxLength <= 0))
      return str;
    try
    {
      // skip may move past fewer bytes than requested, for example near end of file. Hashing from
      // that position would cover the wrong bytes, so a short skip returns null.
      long skipped = inputStream.skip(offset);
      if (skipped < offset)
        return str;
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      StringBuilder builder = new StringBuilder(32);
      byte[] buffer = new byte[bufferSize];
      int total = 0;
      while (true)
      {
        int read = inputStream.read(buffer);
        // The limit is tested only after a read, so the loop ends on the first read that follows
        // reaching maxLength.
        if ((read == -1) || (total >= maxLength))
          break;
        if (total + read <= maxLength)
        {
          messageDigest.update(buffer, 0, read);
          total += read;
        }
        else
        {
          // Only the part of the chunk that fits is hashed. With maxLength 150 and a 100-byte
          // buffer, the first read adds 100 bytes. The second read would make 200, so only 50
          // bytes are hashed and total becomes 150.
          messageDigest.update(buffer, 0, maxLength - total);
          total = maxLength;
        }
      }
      byte[] digest = messageDigest.digest();
      for (int index = 0; index < digest.length; index++)
        builder.append(Integer.toString(256 + (0xFF & digest[index]), 16).substring(1));
      String result = builder.toString();
      return result;
    }
    catch (Exception exception)
    {
    }
    return str;
  }

  /**
   * Hashes everything up to end of stream. The stream is left open, so the caller must close it.
   */
  public static final String getMD5(FileInputStream inputStream, int bufferSize)
  {
    Exist.b(Exist.a() ? 1 : 0);
    String str = null;
    if ((inputStream == null) || (bufferSize <= 0))
      return str;
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      StringBuilder builder = new StringBuilder(32);
      byte[] buffer = new byte[bufferSize];
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
          break;
        messageDigest.update(buffer, 0, read);
      }
      byte[] digest = messageDigest.digest();
      for (int index = 0; index < digest.length; index++)
        builder.append(Integer.toString(256 + (0xFF & digest[index]), 16).substring(1));
      String result = builder.toString();
      return result;
    }
    catch (Exception exception)
    {
    }
    return str;
  }

  /**
   * A null path or a missing file returns null. Otherwise the file is hashed with a 102400-byte
   * (100 KiB) buffer.
   */
  public static String getMD5(String path)
  {
    Exist.b(Exist.a() ? 1 : 0);
    String str = null;
    if (path != null)
    {
      File file = new File(path);
      if (file.exists())
        str = getMD5(file, 102400);
    }
    return str;
  }

  public static String getMD5(File file)
  {
    Exist.b(Exist.a() ? 1 : 0);
    return getMD5(file, 102400);
  }

  public static String getMD5(File file, int bufferSize)
  {
    Exist.b(Exist.a() ? 1 : 0);
    String str = null;
    if ((file != null) && (bufferSize > 0) && (file.exists()))
    {
      FileInputStream inputStream = null;
      try
      {
        // An empty file still gets a one-byte buffer, so it hashes as empty content.
        inputStream = new FileInputStream(file);
        // The buffer never needs to be larger than the file itself.
        str = getMD5(inputStream, (int) (bufferSize <= file.length() ? bufferSize : Math.max(1L, file.length())));
        inputStream.close();
      }
      catch (Exception exception)
      {
        // The finally block still runs before this null is returned, so the stream gets closed.
        return null;
      }
      finally
      {
        // Also closes the stream when hashing threw. Closing a FileInputStream that is already
        // closed has no effect.
        if (inputStream != null)
        {
          try
          {
            inputStream.close();
          }
          catch (IOException ioException)
          {
          }
        }
      }
    }
    return str;
  }

  public static String getMD5(String path, int offset, int maxLength)
  {
    Exist.b(Exist.a() ? 1 : 0);
    String str = null;
    if (path != null)
    {
      File file = new File(path);
      if (file.exists())
        str = getMD5(file, offset, maxLength);
    }
    return str;
  }

  public static String getMD5(File file, int offset, int maxLength)
  {
    Exist.b(Exist.a() ? 1 : 0);
    String str = null;
    // Same argument rules as the ranged stream overload, checked before the file is opened.
    if ((file != null) && (file.exists()) && (offset >= 0) && (maxLength > 0))
    {
      FileInputStream inputStream = null;
      try
      {
        inputStream = new FileInputStream(file);
        // Always uses a 100 KiB buffer, whatever the size of the file.
        str = getMD5(inputStream, 102400, offset, maxLength);
        inputStream.close();
      }
      catch (Exception exception)
      {
        return null;
      }
      finally
      {
        if (inputStream != null)
        {
          try
          {
            inputStream.close();
          }
          catch (IOException ioException)
          {
          }
        }
      }
    }
    return str;
  }
}
