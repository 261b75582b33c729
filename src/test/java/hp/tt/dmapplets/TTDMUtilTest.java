/*
 * Checks that size2str cuts a size to three figures in the largest unit up to TB without rounding,
 * so 1.999 MB shows as 1.99 MB and 2048 TB stays in TB. Also checks that h2l reads hex values
 * written with an 0x prefix.
 */
package hp.tt.dmapplets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TTDMUtilTest {

    @Test
    void sizesAreTruncatedToThreeFiguresInTheirUnit() {
        assertEquals("512 Bytes", TTDMUtil.size2str(512));
        assertEquals("1.5 KB", TTDMUtil.size2str(1536));
        assertEquals("1.99 MB", TTDMUtil.size2str(1024 * 1024 * 1.999));
        assertEquals("42.8 GB", TTDMUtil.size2str(42.87 * 1024 * 1024 * 1024));
        assertEquals("2048 TB", TTDMUtil.size2str(2048.0 * 1024 * 1024 * 1024 * 1024));
    }

    @Test
    void hexValuesSkipTheirPrefix() {
        assertEquals(0x500000000L, TTDMUtil.h2l("0x500000000"));
        assertEquals(255, TTDMUtil.h2l("0xff"));
    }
}
