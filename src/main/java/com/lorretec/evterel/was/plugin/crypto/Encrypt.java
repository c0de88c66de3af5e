/*
 * Static helpers that XOR the head of a file with a key: getEncryptDates copies a file while
 * changing its head, and confuseFileHead rewrites the head in place. Byte i, for i below
 * key.length, is XORed with key[i], and all later bytes are left as they are. Output therefore has
 * the same size as input, and a second run with the same key restores the original.
 */
package com.lorretec.evterel.was.plugin.crypto;

import android.util.Log;

import com.lorretec.evterel.was.plugin.FilePathParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Encrypt
{
    private static String TAG = "Encrypt";

    public static void getEncryptDates(String fileInPath, String fileOutPath, byte[] key) throws IOException
    {
        // The output file and its parent directories are created when missing, before the streams
        // are opened.
        File file = new File(fileOutPath);
        if (!file.exists())
        {
            Log.i(TAG, "The outputFile does not exite,so we make a new File!");

            File parent = file.getParentFile();
            FilePathParser.createDirs(parent.toString());
            file.createNewFile();
        }
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try
        {
            in = new BufferedInputStream(new FileInputStream(fileInPath));
            out = new BufferedOutputStream(new FileOutputStream(fileOutPath));

            int len;
            byte[] buf = new byte[2048];
            int keyLen = key.length;
            //计数器
            int position = 0;
            while (true)
            {
                len = in.read(buf);
                if (len == -1)
                {
                    break;
                }
                // position counts key bytes already used across reads. With an 8-byte key, the
                // first read XORs bytes 0 to 7 and position reaches 8. That check then fails for
                // every later read, so the rest is copied unchanged. A key longer than 2048 bytes
                // carries on into the next buffer.
                if (keyLen > position)
                {
                    for (int i = 0; i < len; i++)
                    {
                        buf[i] ^= key[position];//OBSCURE因子游标
                        position++;
                        // Stops at the end of the key, so bytes in the same buffer beyond the head
                        // stay as read.
                        if (keyLen <= position) {
                            break;
                        }
                    }
                }
                // The whole chunk is written, so changed and unchanged bytes keep their order and
                // the file keeps its length.
                out.write(buf, 0, len);
            }

            out.flush();
        } finally
        {
            if (in != null)
            {
                // Close errors are swallowed, so a failing close of the input neither skips
                // closing the output nor hides an exception from the copy.
                try
                {
                    in.close();
                } catch (Exception e)
                {
                }
            }

            if (out != null)
            {
                try
                {
                    out.close();
                } catch (Exception e)
                {
                }
            }
        }
    }

    public static void confuseFileHead(String fileInPath,byte[] key) throws Exception
    {
        File sourceFile = new File(fileInPath);

        if (sourceFile.exists())
        {
            RandomAccessFile rf = null;
            try
            {
                rf = new RandomAccessFile(sourceFile, "rw");
                rf.seek(0);//文件头设置游标位置

                byte[] head;
                // The head is min(file length, key length). For example, a 5-byte file with an
                // 8-byte key has all 5 bytes XORed with key[0..4].
                if(rf.length() < key.length)
                {
                    head = new byte[(int) rf.length()];//防止文件长度小于OBSCURE的长度
                }
                else {
                    head = new byte[key.length];
                }
                rf.read(head);

                byte[] buf = new byte[head.length];//文件头混淆后生成的新byte[]
                for (int i=0;i<head.length;i++) {
                    buf[i] = (byte)(head[i]^key[i]);
                }
                // Reading moved the file pointer past the head, so it is reset to overwrite the
                // same bytes.
                rf.seek(0);//设置游标为文件头

                rf.write(buf);//向文件写入混淆后的内容
            }
            finally
            {
                if (rf != null)
                {
                    rf.close();
                }
            }
        }
        else
        {
            // A missing file becomes an IOException, which CryptoPlugin's catch reports to the
            // page through sendError.
            throw new IOException("File does not exist: " + fileInPath);
        }
    }
}
