/*
 * Unit-tests FileUtil's helpers: text clean-up, byte-order-mark detection, reading files as
 * decoded text, a String or raw bytes, and reading network and external storage state from
 * Robolectric's shadows. Files are built in a temporary folder that JUnit removes after each test.
 */
package com.evvolia.door;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Appends each part in turn, so a BOM and a body given separately end up as one file.
     */
    private String file(byte[]... parts) throws Exception {
        File f = folder.newFile();
        for (byte[] part : parts) Files.write(f.toPath(), part, StandardOpenOption.APPEND);
        return f.getPath();
    }

    /**
     * Takes ints so values above 127, such as 0xEF, can be written without a cast at each call.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void removeEmptyLineDropsBlankLinesAndUnescapes() {
        // CRLF becomes LF, the blank lines go, and backslash escapes lose their backslash: \:
        // gives :, \\ gives \ and \] gives ].
        assertEquals("a\nb:c\\d]\n", FileUtil.removeEmptyLine("a\r\n\r\nb\\:c\\\\d\\]\n\n"));
        assertNull(FileUtil.removeEmptyLine(null));
    }

    @Test
    public void checkBomNamesTheCharset() {
        assertEquals("UTF-8", FileUtil.checkBOM(bytes(0xEF, 0xBB, 0xBF, 'a', 'b')));
        assertEquals("UTF-16BE", FileUtil.checkBOM(bytes(0xFE, 0xFF, 0, 'a', 0)));
        assertEquals("UTF-16LE", FileUtil.checkBOM(bytes(0xFF, 0xFE, 'a', 0, 'b')));
        assertEquals("UTF-32BE", FileUtil.checkBOM(bytes(0, 0, 0xFE, 0xFF, 0)));
        assertNull(FileUtil.checkBOM(bytes('p', 'l', 'a', 'i', 'n')));
        // The UTF-8 mark alone is not enough here: this four-byte input still answers null.
        assertNull(FileUtil.checkBOM(bytes(0xEF, 0xBB, 0xBF, 'a')));
    }

    @Test
    public void readFileDecodeSkipsTheBomOrUsesTheGivenCharset() throws Exception {
        String text = "블록 깨기";
        assertEquals(text, FileUtil.readFileDecode(file(bytes(0xEF, 0xBB, 0xBF), text.getBytes(StandardCharsets.UTF_8)), null));
        // The charset found from the mark is kept in msLastCharset after the read.
        assertEquals(text, FileUtil.readFileDecode(file(bytes(0xFF, 0xFE), text.getBytes(StandardCharsets.UTF_16LE)), null));
        assertEquals("UTF-16LE", FileUtil.msLastCharset);
        // Without a mark, the given charset decodes the bytes.
        assertEquals(text, FileUtil.readFileDecode(file(text.getBytes(StandardCharsets.UTF_16BE)), "UTF-16BE"));
    }

    @Test
    public void readFileAndReadFileDataReturnTheContent() throws Exception {
        String path = file("level 1\nlevel 2".getBytes());
        assertEquals("level 1\nlevel 2", FileUtil.readFile(path));
        assertArrayEquals("level 1\nlevel 2".getBytes(), FileUtil.readFileData(path));
    }

    @Test
    public void networkAndStorageStateAreRead() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FileUtil.isNetworkConnected(app));
        // Robolectric starts with a connected network; clearing the active network info must turn
        // the answer false.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(FileUtil.isNetworkConnected(app));

        // Only the reported storage state changes between these two checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(FileUtil.isExternalMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(FileUtil.isExternalMounted());
    }
}
