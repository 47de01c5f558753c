/*
 * Checks what works with no crate: the starting layout, connection failures with nothing
 * answering, File > Exit run in a child JVM, and the window's private reply parsers and status
 * translators called through reflection. Each test gets a fresh window, which is disposed
 * afterwards.
 */
package obralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs and rules that need no crate: start, connection errors, exit, and the status and reply parsing. */
public class ObraLorWithoutCrateTest {
    private GuiDriver gui;

    @Before
    public void openWindow() throws Exception {
        gui = new GuiDriver();
    }

    @After
    public void closeWindow() throws Exception {
        GuiDriver.edt(gui.app::dispose);
    }

    /** Job 15 runs in a JVM of its own: it opens the window, chooses File > Exit, and returns 3 if the program goes on. */
    public static void main(String[] args) throws Exception {
        // press waits for the Exit action, so if the action ends the JVM the next lines never run.
        new GuiDriver().press("jMI_Exit");
        Thread.sleep(5000);
        // Exit code 3 tells a program that kept running apart from the clean 0 that
        // exitEndsTheProgram expects.
        System.exit(3);
    }

    @Test
    public void startOpensTheWindowWithItsMenusAndOnlyTheBanner() {
        assertEquals("VME8100 Manager", gui.app.getTitle());
        assertTrue(gui.app.isShowing());
        JMenuBar menus = gui.get("jMenuBar1");
        assertEquals("File", menus.getMenu(0).getText());
        assertEquals("Configurations", menus.getMenu(1).getText());
        assertFalse(menus.getMenu(1).isEnabled());
        assertEquals("About", menus.getMenu(2).getText());
        // The banner is identified by its icon's width of 559 pixels.
        assertEquals(559, gui.<JLabel>get("jLabel1").getIcon().getIconWidth());
        // These panels are expected to stay hidden until a connection is made.
        for (String panel : new String[] {"jPanel3", "jPanel4", "jPanel5"}) {
            assertFalse(panel, gui.<JPanel>get(panel).isVisible());
        }
    }

    @Test
    public void connectionErrorsAreReportedAndCancelClosesTheDialog() throws Exception {
        // With no crate running, a TCP connect is expected to fail; answer(0) dismisses the error
        // dialog and returns its message.
        gui.connect(1, "localhost");
        assertEquals("Connection Error!", GuiDriver.answer(0));
        JDialog dialog = gui.get("ConnDlg");
        assertTrue(dialog.isShowing());
        gui.press("jb_Close");
        assertFalse(dialog.isShowing());

        // A missing device and an empty name are each expected to raise two dialogs in turn: the
        // port error, then the general connection error.
        for (String port : new String[] {"/dev/ttyNoSuchPort", ""}) {
            gui.connect(0, port);
            assertEquals("@ RS232 Port Not Found", GuiDriver.answer(0));
            assertEquals("Connection Error!", GuiDriver.answer(0));
            // The RS232 form has its own close button, jb_Close1.
            gui.press("jb_Close1");
            assertFalse(dialog.isShowing());
        }
        assertTrue(gui.app.isEnabled());
        assertFalse(gui.<Boolean>get("IsConnected"));
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        // Runs this class's main in a child JVM with the same class path; inheritIO puts its
        // output in the test log.
        Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), getClass().getName()).inheritIO().start();
        // The 60 s bound stops a hung child from blocking the build.
        if (!program.waitFor(60, TimeUnit.SECONDS)) {
            program.destroyForcibly();
            fail("the program did not end");
        }
        assertEquals(0, program.exitValue());
    }

    @Test
    public void channelStatusShowsTheFirstAlarmInItsOrder() throws Throwable {
        // Pairs a status word with its expected label, showing the precedence: 0x0080 gives Cal
        // over Ovc (0x0002), Ovc beats Ovt (0x0010), Ovt beats Ovp (0x0004), and Ovp beats Uvp
        // (0x0008); bits 0x0001 and 0x0020 alone read as Ok.
        Object[][] cases = {
            {0, "Ok"}, {1, "Ok"}, {0x0080 | 0x0002, "Cal"}, {0x0002 | 0x0010 | 0x0004 | 0x0008, "Ovc"},
            {0x0010 | 0x0004, "Ovt"}, {0x0004 | 0x0008, "Ovp"}, {0x0008, "Uvp"}, {0x0020 | 0x0001, "Ok"}};
        for (Object[] c : cases) {
            // Integer arguments make call look up the method's int parameter.
            assertEquals("status " + c[0], c[1], gui.call("TraslateChannelStatus", c[0]));
        }
    }

    @Test
    public void crateStatusBitsEachMarkTheirOwnFailure() throws Throwable {
        ObraLor.CrateStatus none = (ObraLor.CrateStatus) gui.call("TraslateCrateStatus", 0);
        assertFalse(none.getPowerOn());
        assertTrue(((ObraLor.CrateStatus) gui.call("TraslateCrateStatus", 0x0001)).getPowerOn());

        // Names and bits pair by index: each single bit should make its own getter return "Fail"
        // and every other getter "Ok", without turning power on.
        String[] names = {"VCC", "Temp", "AC", "SysFail", "Fan1", "Fan2", "Fan3", "FanTemp"};
        int[] bits = {0x0002, 0x0004, 0x0008, 0x0010, 0x0400, 0x0800, 0x1000, 0x2000};
        for (int b = 0; b < bits.length; b++) {
            ObraLor.CrateStatus status = (ObraLor.CrateStatus) gui.call("TraslateCrateStatus", bits[b]);
            assertFalse(status.getPowerOn());
            for (int n = 0; n < names.length; n++) {
                Object shown = ObraLor.CrateStatus.class.getMethod("get" + names[n]).invoke(status);
                assertEquals(names[n] + " for bit " + bits[b], n == b ? "Fail" : "Ok", shown);
            }
        }
    }

    @Test
    public void repliesAreParsedAndAnErrorReplyIsRejected() throws Throwable {
        // The trailing "\r\n" must not break the float parse.
        assertEquals(3.5f, gui.call("RetrieveFloatValue", "#CMD:OK,VAL:3.5\r\n"));
        assertEquals(6, gui.call("RetrieveIntValue", "#CMD:OK,VAL:6"));
        assertEquals("+5V", gui.call("RetrieveStringValue", "#CMD:OK,VAL:+5V"));
        assertEquals("OK", gui.call("RetrieveResultValue", "#CMD:OK"));
        // call rethrows the method's own exception, so the catch sees it directly with the message
        // "ERR".
        for (String parser : new String[] {"RetrieveFloatValue", "RetrieveIntValue", "RetrieveStringValue"}) {
            try {
                gui.call(parser, "#CMD:ERR");
                fail(parser + " took an error reply");
            } catch (Exception e) {
                assertEquals("ERR", e.getMessage());
            }
        }
        // The result parser returns "ERR" instead of throwing.
        assertEquals("ERR", gui.call("RetrieveResultValue", "#CMD:ERR"));
    }
}
