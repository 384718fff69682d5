/*
 * Integration tests for OpenOfficeConverter against a soffice process that the test launches
 * itself. The process sits in a static field shared by both methods. The first method converts
 * while the office is down, expecting false, and then starts it. The second reuses that process
 * through the early return in startOffice. assertConverts and write keep their files in a per-test
 * temporary folder and check that the HTML holds both an html tag and the source text. stopOffice
 * shuts down the service and the process once, after all tests.
 */
package com.peldelia.docserver.convert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * Runs against a real headless office that the test starts on port 8100. Methods run in name
 * order: the first one needs the office still down.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenOfficeConverterTest {
    /**
     * Null until startOffice launches soffice; static so that it survives across test instances
     * and reaches the AfterClass hook.
     */
    private static Process office;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void convertsOnceOfficeListens() throws Throwable {
        File rtf = write("a.rtf", "{\\rtf1\\ansi Hello rtf\\par}");
        File html = new File(dir.getRoot(), "a.html");
        // The office is not started yet, so the conversion is expected to report false rather than
        // throw.
        assertFalse(new OpenOfficeConverter().toHtmlFile(rtf.getPath(), html.getPath()));
        // A failed start keeps no connection, so the next try is refused the same way.
        assertFalse(new OpenOfficeConverter().toHtmlFile(rtf.getPath(), html.getPath()));

        startOffice();
        // The first conversion connects lazily to the office that already listens.
        assertConverts(rtf, "Hello rtf");
        assertConverts(write("b.txt", "Hello txt"), "Hello txt");
        // A source file that does not exist is expected to raise IllegalArgumentException instead
        // of returning false.
        try {
            new OpenOfficeConverter().toHtmlFile(new File(dir.getRoot(), "none.rtf").getPath(),
                    html.getPath());
            fail("a missing source was converted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void restartStopAndCheck() throws Throwable {
        startOffice();
        // Against the running office, startService(false) is expected to report false and
        // startService(true) to report true.
        assertFalse(OpenOfficeConverter.startService(false));
        assertTrue(OpenOfficeConverter.startService(true));
        OpenOfficeConverter.stopService();
        assertFalse(OpenOfficeConverter.connection.isConnected());
        // After stopService the soffice process still listens on its port, so the check and the
        // next conversion are expected to succeed.
        assertTrue(OpenOfficeConverter.checkService());
        assertConverts(write("c.txt", "After stop"), "After stop");
    }

    @AfterClass
    public static void stopOffice() throws Exception {
        // stopService runs inside try so that the process is still destroyed if it throws; waitFor
        // lets soffice exit before the JVM does.
        try {
            OpenOfficeConverter.stopService();
        } finally {
            if (office != null) {
                office.destroy();
                office.waitFor();
            }
        }
    }

    private void assertConverts(File src, String text) throws Throwable {
        File html = new File(dir.getRoot(), src.getName() + ".html");
        assertTrue(new OpenOfficeConverter().toHtmlFile(src.getPath(), html.getPath()));
        String out = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(out, out.contains("<html") && out.contains(text));
    }

    private File write(String name, String text) throws Exception {
        File f = dir.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static void startOffice() throws Exception {
        if (office != null) {
            return;
        }
        office = new ProcessBuilder("soffice", "--headless", "--norestore",
                "--accept=socket,host=localhost,port=8100;urp;").redirectErrorStream(true)
                .redirectOutput(new File("target/soffice.log")).start();
        // Polls the port by opening and at once closing a socket: 240 tries at 500 ms each allow
        // up to 120 seconds for the office to start listening.
        for (int i = 0; i < 240; i++) {
            try (Socket s = new Socket("localhost", 8100)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(500);
            }
        }
        fail("office did not listen on port 8100");
    }
}
