/*
 * Exposes text encryption and file scrambling to web pages under the plugin name "crypto".
 * AESEncode and AESDecode run on the calling thread and convert between UTF-8 text and Base64
 * ciphertext with AES under the caller's key. obscureFile and restoreFile each start a new thread
 * and hand the file work to Encrypt. Each branch answers through sendResult, or through sendError
 * if an exception is thrown, and an unrecognised method gets no reply. Because Encrypt XORs bytes
 * with the key, obscureFile and restoreFile run the same steps, and a second pass with the same
 * key gives back the original bytes.
 */
package com.lorretec.evterel.was.plugin.crypto;

import com.lorretec.common.crypto.AES;
import com.lorretec.common.crypto.Base64;
import com.lorretec.common.log.Log;
import com.lorretec.evterel.was.plugin.FilePathParser;
import com.lorretec.evterel.was.plugin.Plugin;
import com.lorretec.evterel.was.plugin.PluginResult;
import com.lorretec.evterel.was.webruntime.WasWebview;

import java.util.Map;

public class CryptoPlugin extends Plugin
{
    private static final String TAG = "Plugin";
    public CryptoPlugin()
    {
        name = "crypto";
    }

    @Override
    public void doMethod(final String appID, String method, final Map<String, String> args, final String callbackID, final WasWebview webview)
    {
        Log.info("Plugin",  "CryptoPlugin.doMethod(" + method + ")");
        // Text goes from UTF-8 bytes through AES.encrypt to Base64, and retCode "0" marks success.
        // A missing "text" argument makes getBytes throw, which the catch reports through
        // sendError.
        if("AESEncode".equals(method))
        {
            try
            {
                String plainText = args.get("text");
                String key = args.get("key");
                byte[] data = plainText.getBytes("utf-8");
                byte[] encryptData = AES.encrypt(key, data);
                String result = Base64.encodeBytes(encryptData);
                PluginResult r = new PluginResult();
                r.addParam("retCode","0");
                r.addParam("text",result);
                sendResult(callbackID,r,webview);
            }catch(Exception e)
            {
                Log.error("Plugin","AESEncode failed!",e);
                sendError(callbackID,9,e,webview);
            }
        }
        else if("AESDecode".equals(method))
        {
            try
            {
                String encodeText = args.get("text");
                String key = args.get("key");
                // Undoes AESEncode step by step: Base64 is decoded first, then decrypted, then
                // read as UTF-8.
                byte[] data = Base64.decode(encodeText);
                byte[] decryptData = AES.decrypt(key, data);
                String result = new String(decryptData,"utf-8");

                // The result is cut at the first '\0' character. For example, a decrypted
                // "abc\0\0\0" is returned as "abc", while text with no NUL is returned whole.
                StringBuffer sb = new StringBuffer(result.length());// 取出字符数组 ..
                for(int i=0; i < result.length(); i++)
                {
                    char c = result.charAt(i);
                    if(c != '\0')
                    {
                        sb.append(c);
                    }
                    else
                    {
                        break;
                    }
                }

                PluginResult r = new PluginResult();
                r.addParam("retCode","0");
                r.addParam("text",sb.toString());
                sendResult(callbackID,r,webview);
            } catch (Exception e)
            {
                Log.error("Plugin","AESDecode failed!",e);
                sendError(callbackID,9,e,webview);
            }
        }
        else if("obscureFile".equals(method))
        {
//            sourceFile:将要混淆的文件路径
//            outputFile:混淆后的文件路径
//            obscure:混淆码，默认为12345678
//            将要混淆的文件经过混淆码'异或'运算后,生成新的文件。新文件大小和原文件大小一样。
           new Thread(new Runnable() {
                // The file work runs on this separate thread, so doMethod returns at once and the
                // reply is sent from here when the work ends or fails.
                @Override
                public void run() {
                    try {
                        String sourceFilePath = args.get("sourceFile");
                        // The page's relative path is turned into a full path for this appID
                        // before any file is touched.
                        String sourceFile = FilePathParser.createFullPath(appID,sourceFilePath);
                        String obscure = args.get("obscure");
                        // An absent or empty "obscure" falls back to the default "12345678"; the
                        // bytes of the string become the XOR key.
                        if(obscure == null || obscure.equals(""))
                        {
                            obscure = "12345678";// 默认因子
                        }


                        String outputFile;
                        PluginResult result = null;
                        // Boolean.valueOf gives true only for "true" in any letter case. A missing
                        // or other value therefore means writing a separate output file and
                        // leaving the source unchanged.
                        boolean dealSourceFile = Boolean.valueOf(args.get("dealSourceFile"));
                        if(!dealSourceFile){// 是否是在源文件上加解密货（默认否）

                            String outputFilePath = args.get("outputFile");
                            // The output path is worked out by builderSdcardPathIfNeed from the
                            // requested outputFile and the source path. It is then made full like
                            // the source path.
                            String outputFileTemp = FilePathParser.builderSdcardPathIfNeed(appID ,outputFilePath,sourceFilePath);
                            outputFile = FilePathParser.createFullPath(appID,outputFileTemp);
                            Encrypt.getEncryptDates(sourceFile,outputFile,obscure.getBytes());
                            Log.info("Plugin","obscureFile>>sourceFile>>" + sourceFile + "outputFile>>" + outputFile);

                            // Only when the page gave no outputFile does the reply carry the
                            // chosen path under "outputFile", so the page learns where the file
                            // went. Otherwise result stays null and the reply has no data.
                            if(outputFilePath == null || outputFilePath.equals(""))
                            {
                                result = new PluginResult();
                                result.addParam("outputFile",outputFileTemp);
                            }
                        }else{
                            Log.info("Plugin","obscureFile>>sourceFile>>" + sourceFile);
                            // In-place mode rewrites only the head of the source file, the same
                            // span getEncryptDates would change, and replies with no data.
                            Encrypt.confuseFileHead(sourceFile,obscure.getBytes());
                        }
                        sendResult(callbackID,result,webview);
                    }catch(Exception e)
                    {
                        Log.error("Plugin","obscureFile failed!",e);
                        sendError(callbackID,9,e,webview);
                    }
                }
            }).start();

        }
        else if("restoreFile".equals(method))
        {
//            sourceFile:将要还原的文件路径
//            outputFile:还原后的文件路径
//            obscure:混淆码，默认为12345678
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Mirrors obscureFile step for step, because XOR with the same key undoes an
                    // earlier XOR.
                    try {
                        String sourceFilePath = args.get("sourceFile");
                        String sourceFile = FilePathParser.createFullPath(appID,sourceFilePath);
                        String obscure = args.get("obscure");
                        if(obscure == null || obscure.equals(""))
                        {
                            obscure = "12345678";
                        }

                        PluginResult result = null;
                        boolean dealSourceFile = Boolean.valueOf(args.get("dealSourceFile"));
                        if(!dealSourceFile){
                            String outputFilePath = args.get("outputFile");
                            String outputFileTemp = FilePathParser.builderSdcardPathIfNeed(appID ,outputFilePath,sourceFilePath);
                            String outputFile = FilePathParser.createFullPath(appID,outputFileTemp);
                            Encrypt.getEncryptDates(sourceFile,outputFile, obscure.getBytes());
                            Log.info("Plugin","restoreFile>>sourceFile>>" + sourceFile + "outputFile>>" + outputFile);
                            // As in obscureFile, the generated output path is returned only when
                            // the page supplied none.
                            if(outputFilePath == null || outputFilePath.equals("")){
                                result = new PluginResult();
                                result.addParam("outputFile",outputFileTemp);
                            }
                        }
                        else{
                            // Reapplying the key to the head of the source file restores the bytes
                            // that obscureFile changed in place.
                            Encrypt.confuseFileHead(sourceFile,obscure.getBytes());
                        }
                        sendResult(callbackID,result,webview);
                    } catch (Exception e)
                    {
                        Log.error("Plugin","restoreFile failed!",e);
                        sendError(callbackID,9,e,webview);
                    }
                }
            }).start();

        }
    }

}
