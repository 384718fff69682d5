/*
 * Checks ConvertConfigs against the shipped configs.properties on the classpath. The typed getters
 * return 0, false or the given default for missing keys, and values stay cached until dataExpired
 * forces a reload.
 */
package com.peldelia.docserver.convert.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class ConvertConfigsTest {

    @Test
    public void readsShippedFileAndDefaults() {
        assertEquals(8100, ConvertConfigs.getInt("port"));
        assertEquals(0, ConvertConfigs.getInt("missing"));
        assertEquals(7, ConvertConfigs.getInt("missing", 7));
        assertEquals("d", ConvertConfigs.getString("missing", "d"));
        assertFalse(ConvertConfigs.getBoolean("missing"));
    }

    @Test
    public void dataExpiredReloadsFile() throws Exception {
        // Resolves the resource to a file on disk so the test can rewrite it; this works only
        // while resources are an unpacked directory.
        Path file = new File(ConvertConfigs.class.getResource("/configs/configs.properties").toURI())
                .toPath();
        byte[] shipped = Files.readAllBytes(file);
        ConvertConfigs.getString("port"); // loaded and cached before the file changes
        try {
            Files.write(file, "flag=TRUE\nbad=x\n".getBytes("ISO-8859-1"));
            // Still false because the earlier read cached the shipped values; only dataExpired
            // picks up the rewritten file.
            assertFalse(ConvertConfigs.getBoolean("flag"));

            ConvertConfigs.getInstance().dataExpired();
            assertTrue(ConvertConfigs.getBoolean("flag"));
            try {
                ConvertConfigs.getInt("bad");
                throw new AssertionError("a non-numeric value parsed");
            } catch (NumberFormatException expected) {
            }
        } finally {
            // Restores the shipped bytes and reloads, so later tests again see port 8100.
            Files.write(file, shipped);
            ConvertConfigs.getInstance().dataExpired();
        }
    }
}
