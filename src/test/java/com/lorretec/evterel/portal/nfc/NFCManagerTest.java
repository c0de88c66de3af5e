package com.lorretec.evterel.portal.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.nfc.INfcTag;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * NFC login card (nothing in the app calls it yet): a MIFARE Classic card gets the user name and password written into
 * its first free sector, that sector's key A is changed, and the card is read back with that key. Robolectric plays no
 * card, so the card is played here behind the tag's service interface (INfcTag), as the NFC service would.
 */
@RunWith(RobolectricTestRunner.class)
public class NFCManagerTest {

    @Test
    public void aMifareCardIsWrittenAndReadBack() {
        Card card = new Card();
        Tag tag = card.tag();
        // Robolectric's shadow of the tag technologies connects without marking the tag as the real connect() does
        tag.setConnectedTechnology(TagTechnology.MIFARE_CLASSIC);
        NFCManager nfc = NFCManager.getInstance();
        assertNull(nfc.getNfcType(null, tag));
        assertNull(nfc.getNfcType(NfcA.class.getName(), tag));
        INFCBase base = nfc.getNfcType(MifareClassic.class.getName(), tag);
        assertTrue(base instanceof NFCMifareClassic);

        // written to sector 5 (the first one tried), whose key A then becomes the app's key
        assertTrue(base.writeData("zhangsan".getBytes(StandardCharsets.UTF_8), "123456".getBytes(StandardCharsets.UTF_8)));
        assertEquals("zhangsan", text(card.blocks[20]));
        assertEquals("123456", text(card.blocks[21]));
        assertEquals("XXXXXX", new String(Arrays.copyOf(card.blocks[23], 6), StandardCharsets.US_ASCII));

        // read back with that key
        String[][] got = new String[1][];
        base.setNFCReadOver((done, info) -> got[0] = info);
        base.readData();
        assertEquals("zhangsan", got[0][0].trim());
        assertEquals("123456", got[0][1].trim());

        // a card written before: sector 5 no longer opens with the default key but with the app's, and is written again
        assertTrue(nfc.getNfcType(MifareClassic.class.getName(), tag).writeData("lisi".getBytes(StandardCharsets.UTF_8), "654321".getBytes(StandardCharsets.UTF_8)));
        assertEquals("lisi", text(card.blocks[20]));
    }

    private static String text(byte[] block) {
        return new String(block, StandardCharsets.UTF_8).replace("\0", "");
    }

    /** A MIFARE Classic 1K card (16 sectors of 4 blocks, key A in each trailer, all keys FFFFFFFFFFFF at first) on an NFC-A tag. */
    static final class Card {
        final byte[] uid = {1, 2, 3, 4};
        final byte[][] blocks = new byte[64][16];
        private int authenticated = -1;

        Card() {
            for (int s = 0; s < 16; s++) Arrays.fill(blocks[s * 4 + 3], 0, 6, (byte) 0xFF);
        }

        Tag tag() {
            Bundle nfcA = new Bundle();
            nfcA.putShort("sak", (short) 0x08);
            nfcA.putByteArray("atqa", new byte[] {0x04, 0x00});
            INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class}, (p, m, a) -> {
                switch (m.getName()) {
                    case "connect": return 0;
                    case "reconnect": authenticated = -1; return 0;
                    case "transceive": return transceive((byte[]) a[1]);
                    case "isPresent": case "isTagUpToDate": return true;
                    case "getMaxTransceiveLength": return 253;
                    case "getTimeout": case "setTimeout": return 0;
                    case "resetTimeouts": return null;
                    default: throw new UnsupportedOperationException(m.getName());
                }
            });
            return new Tag(uid, new int[] {TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC}, new Bundle[] {nfcA, new Bundle()}, 1, 0L, service);
        }

        private TransceiveResult transceive(byte[] cmd) {
            int block = cmd[1] & 0xff;
            if (block >= blocks.length) return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
            switch (cmd[0] & 0xff) {
                case 0x60: { // authenticate with key A: block, uid, key
                    byte[] key = Arrays.copyOfRange(cmd, 6, 12);
                    boolean ok = Arrays.equals(key, Arrays.copyOf(blocks[(block / 4) * 4 + 3], 6));
                    authenticated = ok ? block / 4 : -1;
                    return new TransceiveResult(ok ? TransceiveResult.RESULT_SUCCESS : TransceiveResult.RESULT_FAILURE, new byte[0]);
                }
                case 0x30: // read
                    if (authenticated != block / 4) return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
                    return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, blocks[block].clone());
                case 0xA0: // write
                    if (authenticated != block / 4) return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
                    blocks[block] = Arrays.copyOfRange(cmd, 2, 18);
                    return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
                default:
                    return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
            }
        }
    }
}
