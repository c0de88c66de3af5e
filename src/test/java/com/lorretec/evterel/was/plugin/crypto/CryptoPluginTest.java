package com.lorretec.evterel.was.plugin.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;

import stubserver.StubServer;

/** Plugin "crypto": AES text both ways (no key fails, a wrong key gives no plain text), files obscured and restored to a new file and in place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class CryptoPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void textAndFiles() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        String[] r = page.call("crypto", "AESEncode", "text", "季度预算 42", "key", "k-2024-notes-key");
        Matcher m = Pattern.compile("\\{retCode:'0',text:'([A-Za-z0-9+/=]+)'\\}").matcher(r[1]);
        assertTrue(r[1], m.matches());
        assertEquals("{retCode:'0',text:'季度预算 42'}", page.call("crypto", "AESDecode", "text", m.group(1), "key", "k-2024-notes-key")[1]);
        String[] wrong = page.call("crypto", "AESDecode", "text", m.group(1), "key", "another-key-0000");
        assertTrue(wrong[1], !wrong[1].contains("季度预算"));
        assertEquals("9", page.call("crypto", "AESEncode", "text", "季度预算 42")[0]);

        byte[] plain = "第一行\nsecond line\n".getBytes("UTF-8");
        assertEquals("0", page.call("file", "saveFileContent", "filepath", "private://plain.txt", "content", new String(plain, "UTF-8"))[0]);
        File dir = new File(Constants.APPTRANSFILE + "A1001");
        assertEquals("{}", page.call("crypto", "obscureFile", "sourceFile", "private://plain.txt", "outputFile", "private://secret.bin")[1]);
        byte[] secret = Files.readAllBytes(new File(dir, "secret.bin").toPath());
        assertEquals(plain.length, secret.length);
        assertFalse(Arrays.equals(plain, secret));
        page.call("crypto", "restoreFile", "sourceFile", "private://secret.bin", "outputFile", "private://again.txt");
        assertArrayEquals(plain, Files.readAllBytes(new File(dir, "again.txt").toPath()));

        // in place with another code: obscured, then restored with the same code
        page.call("crypto", "obscureFile", "sourceFile", "private://plain.txt", "obscure", "87654321", "dealSourceFile", "true");
        assertFalse(Arrays.equals(plain, Files.readAllBytes(new File(dir, "plain.txt").toPath())));
        page.call("crypto", "restoreFile", "sourceFile", "private://plain.txt", "obscure", "87654321", "dealSourceFile", "true");
        assertArrayEquals(plain, Files.readAllBytes(new File(dir, "plain.txt").toPath()));

        // a file that is not there
        assertEquals("9", page.call("crypto", "obscureFile", "sourceFile", "private://none.txt", "outputFile", "private://x.bin")[0]);
    }
}
